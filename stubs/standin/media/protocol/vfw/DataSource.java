/*
 * Stands in for the Video for Windows webcam of JMF's native Windows pack (locators "vfw:",
 * "vfw://0"): 320x240 RGB frames at 15 frames a second, as VFW gives them: 24-bit RGB in a byte[]
 * (bytes blue, green, red), rows bottom-up; a pattern that moves with the time.
 */
package standin.media.protocol.vfw;

import java.awt.Dimension;
import javax.media.Format;
import javax.media.format.RGBFormat;
import standin.CaptureSource;

public class DataSource extends CaptureSource {

    static final int W = 320, H = 240;

    public static final RGBFormat FORMAT = new RGBFormat(new Dimension(W, H), W * H * 3, Format.byteArray,
            15f, 24, 3, 2, 1, 3, W * 3, Format.TRUE, Format.NOT_SPECIFIED);

    public DataSource() {
        super("vfw:Stand-in webcam:0", "vfw://0", FORMAT, 1000 / 15);
    }

    /** colour bands sliding to the right, and a white bar going down */
    protected Object capture(long millis) {
        byte[] pixels = new byte[W * H * 3];
        int shift = (int) (millis / 10);
        int bar = (int) (millis / 20 % H);
        for (int y = 0; y < H; y++) {
            int row = (H - 1 - y) * W * 3;
            for (int x = 0; x < W; x++) {
                int v = (x - shift) & 0xFF;
                boolean white = Math.abs(y - bar) < 4;
                pixels[row + 3 * x] = (byte) (white ? 255 : y);
                pixels[row + 3 * x + 1] = (byte) (white ? 255 : 255 - v);
                pixels[row + 3 * x + 2] = (byte) (white ? 255 : v);
            }
        }
        return pixels;
    }
}
