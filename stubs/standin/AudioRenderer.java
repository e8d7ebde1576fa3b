/*
 * Stands in for the sound card (JMF's JavaSound and SunAudio renderers find none here): an audio
 * Renderer that takes LINEAR audio and consumes it in real time from its format, silently, with
 * the volume control that players offer.
 */
package standin;

import com.sun.media.controls.GainControlAdapter;
import javax.media.Buffer;
import javax.media.Format;
import javax.media.Renderer;
import javax.media.format.AudioFormat;

public class AudioRenderer extends PlainPlugIn implements Renderer {

    /**
     * Volume changes do nothing here, as nothing is played, unlike a real renderer's gain control.
     */
    private final Object[] controls = {new GainControlAdapter()};
    private double bytesPerSecond;
    private long started;
    private long consumed;
    private volatile boolean running;

    public Format[] getSupportedInputFormats() {
        return new Format[] {new AudioFormat(AudioFormat.LINEAR)};
    }

    public Format setInputFormat(Format format) {
        AudioFormat a = (AudioFormat) format;
        bytesPerSecond = a.getSampleRate() * a.getChannels() * a.getSampleSizeInBits() / 8;
        return format;
    }

    public void start() {
        started = System.nanoTime();
        consumed = 0;
        running = true;
    }

    public void stop() {
        running = false;
    }

    /** takes nothing until started (JMF offers the buffer again), then returns when it would have been played */
    public int process(Buffer buffer) {
        if (!running) {
            return INPUT_BUFFER_NOT_CONSUMED;
        }
        consumed += buffer.getLength();
        long due = started + (long) (consumed / bytesPerSecond * 1e9);
        long wait = (due - System.nanoTime()) / 1000000;
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return BUFFER_PROCESSED_OK;
    }

    public Object[] getControls() {
        return controls;
    }

    public Object getControl(String type) {
        return type.equals("javax.media.GainControl") ? controls[0] : null;
    }
}
