/*
 * Stands in for the Video for Windows webcam of JMF's native Windows pack (locators "vfw:",
 * "vfw://0"): 320x240 RGB frames at 15 frames a second, a pattern that moves with the time.
 */
package standin.media.protocol.vfw;

import java.awt.Dimension;
import javax.media.Format;
import javax.media.format.RGBFormat;
import standin.CaptureSource;

public class DataSource extends CaptureSource {

    static final int W = 320, H = 240;

    public static final RGBFormat FORMAT = new RGBFormat(new Dimension(W, H), W * H, Format.intArray,
            15f, 32, 0xFF0000, 0xFF00, 0xFF, 1, W, Format.FALSE, Format.NOT_SPECIFIED);

    public DataSource() {
        super("vfw:Stand-in webcam:0", "vfw://0", FORMAT, 1000 / 15);
    }

    /** colour bands sliding to the right, and a white bar going down */
    protected Object capture(long millis) {
        int[] pixels = new int[W * H];
        int shift = (int) (millis / 10);
        int bar = (int) (millis / 20 % H);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int v = (x - shift) & 0xFF;
                pixels[y * W + x] = Math.abs(y - bar) < 4 ? 0xFFFFFF : (v << 16) | ((255 - v) << 8) | (y & 0xFF);
            }
        }
        return pixels;
    }
}
