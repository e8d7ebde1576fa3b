/*
 * Stands in for the DirectSound microphone of JMF's native Windows pack (locators "dsound:",
 * "dsound://"): LINEAR PCM, 8000 Hz, 16 bits, mono, signed little endian, a 440 Hz tone in
 * buffers of 40 ms.
 */
package standin.media.protocol.dsound;

import javax.media.format.AudioFormat;
import standin.CaptureSource;

public class DataSource extends CaptureSource {

    public static final AudioFormat FORMAT = new AudioFormat(AudioFormat.LINEAR, 8000, 16, 1,
            AudioFormat.LITTLE_ENDIAN, AudioFormat.SIGNED);

    private static final int SAMPLES = 320;
    private long sample;

    public DataSource() {
        super("dsound:Stand-in microphone", "dsound://", FORMAT, 40);
    }

    /**
     * Ignores millis and generates a tone, where DirectSound records the microphone.
     */
    protected Object capture(long millis) {
        byte[] data = new byte[SAMPLES * 2];
        for (int i = 0; i < SAMPLES; i++, sample++) {
            int v = (int) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
            data[2 * i] = (byte) v;
            data[2 * i + 1] = (byte) (v >> 8);
        }
        return data;
    }
}
