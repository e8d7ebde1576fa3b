package framecapture.gui;

import static org.junit.Assert.*;

import framecapture.DeviceConnectionsTest;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.media.MediaLocator;
import javax.swing.JFrame;

import org.junit.Test;

public class MyWebcamTest {

    /** My webcam's VideoScreen, built as the main window builds it, grabs frames that change. */
    @Test
    public void webcamScreenGrabsMovingFrames() throws Exception {
        DeviceConnectionsTest.chooseCaptureDevices(false);
        VideoScreen screen = new VideoScreen(new MediaLocator("file:" + System.getProperty("user.home") + File.separator + "record.avi"));
        JFrame frame = new JFrame();
        frame.add(screen);
        frame.pack();
        frame.setVisible(true);
        int[] first = grab(screen);
        boolean moved = false;
        for (int i = 0; i < 50 && !moved; i++) {
            Thread.sleep(100);
            moved = !Arrays.equals(first, grab(screen));
        }
        assertTrue(moved);
        frame.dispose();
    }

    private static int[] grab(VideoScreen screen) throws InterruptedException {
        for (int i = 0; i < 50 && screen.getImage() == null; i++) {
            screen.grabRecord();
            Thread.sleep(100);
        }
        screen.grabRecord();
        Image img = screen.getImage();
        BufferedImage rgb = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(img, 0, 0, null);
        return rgb.getRGB(0, 0, rgb.getWidth(), rgb.getHeight(), null, 0, rgb.getWidth());
    }
}
