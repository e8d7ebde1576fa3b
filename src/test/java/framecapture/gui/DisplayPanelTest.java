package framecapture.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The effects of a VideoScreen on a known frame, painted the way the screen paints each frame.
 */
public class DisplayPanelTest {

    /** paints a frame whose first pixel is (100,150,200) and returns that pixel after the effects */
    private static Color paint(VideoScreen vs) {
        BufferedImage frame = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        frame.setRGB(0, 0, new Color(100, 150, 200).getRGB());
        vs.setImage(frame);
        // Painted off screen on a 50×100 image's graphics.
        vs.paintComponent(new BufferedImage(50, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
        return new Color(vs.getPanel_image().getRGB(0, 0));
    }

    @Test
    public void eachEffectChangesTheFrame() {
        VideoScreen vs = new VideoScreen();
        vs.setNbreContraste(1);
        // Contrast 1 expects each channel pushed away from 128 by 1.2: 128 + (100 − 128) × 1.2 =
        // 94.4, giving 94. Contrast −1 divides by 1.2: 128 − 28/1.2 ≈ 104.7, giving 105.
        assertEquals(new Color(94, 154, 214), paint(vs));
        vs.setNbreContraste(-1);
        assertEquals(new Color(105, 146, 188), paint(vs));
        vs.setNbreContraste(0);
        vs.setNbreLum(1);
        // Brightness ±1 expects ±20 on each channel. Negative expects 255 − x.
        assertEquals(new Color(120, 170, 220), paint(vs));
        vs.setNbreLum(-1);
        assertEquals(new Color(80, 130, 180), paint(vs));
        vs.setNbreLum(0);
        vs.setIsNegatif(true);
        assertEquals(new Color(155, 105, 55), paint(vs));
        vs.setIsNegatif(false);
        vs.setGray(true);
        // 0.299×100 + 0.587×150 + 0.114×200 = 140.75, giving 141.
        assertEquals(new Color(141, 141, 141), paint(vs));
    }

    @Test
    public void effectsAddUpAndRefreshTakesThemAway() {
        VideoScreen vs = new VideoScreen();
        vs.setNbreContraste(1);
        vs.setNbreLum(1);
        vs.setIsNegatif(true);
        vs.setGray(true);
        // gray 141, contrast 144, brighter 164, negative 91
        assertEquals(new Color(91, 91, 91), paint(vs));
        // init takes every effect away.
        vs.init();
        assertEquals(new Color(100, 150, 200), paint(vs));
    }
}
