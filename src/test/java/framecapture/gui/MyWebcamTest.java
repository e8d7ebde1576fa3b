package framecapture.gui;

import static org.junit.Assert.*;

import framecapture.DeviceConnections;
import framecapture.DeviceConnectionsTest;
import framecapture.Main;
import framecapture.MyConfigurations;
import framecapture.VideoReceiver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MyWebcamTest {

    /** My webcam's VideoScreen, built as the main window builds it, grabs frames that change. */
    @Test
    public void webcamScreenGrabsMovingFrames() throws Exception {
        DeviceConnectionsTest.chooseCaptureDevices(false);
        // The screen reads record.avi from the user's home folder.
        VideoScreen screen = new VideoScreen(new MediaLocator("file:" + System.getProperty("user.home") + File.separator + "record.avi"));
        JFrame frame = new JFrame();
        frame.add(screen);
        frame.pack();
        frame.setVisible(true);
        int[] first = grab(screen);
        boolean moved = false;
        // Polls up to 50 times, 100 ms apart (about 5 s), and stops at the first grab whose pixels
        // differ from the first one.
        for (int i = 0; i < 50 && !moved; i++) {
            Thread.sleep(100);
            moved = !Arrays.equals(first, grab(screen));
        }
        assertTrue(moved);
        frame.dispose();
    }

    /**
     * Calls grabRecord until the screen holds an image (at most 50 tries), grabs once more, and
     * draws the image onto a TYPE_INT_RGB copy so getRGB gives packed pixels that Arrays.equals
     * can compare whatever the source image type.
     */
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

    /** The grab loop of a screen goes on: frames that change come in without the screen being painted. */
    @Test
    public void grabLoopKeepsGrabbing() throws Exception {
        // The player is realized and started before the screen is built on it, so frames are
        // already flowing.
        Player cam = Manager.createRealizedPlayer(new MediaLocator("vfw://0"));
        cam.start();
        VideoScreen screen = new VideoScreen(cam);
        screen.setSize(320, 310);
        // GrabRecord is an inner class of this screen; its thread is a daemon so it does not keep
        // the JVM alive after the test.
        Thread loop = new Thread(screen.new GrabRecord());
        loop.setDaemon(true);
        loop.start();
        for (int i = 0; i < 50 && screen.getImage() == null; i++) {
            Thread.sleep(100);
        }
        Image first = screen.getImage();
        // Identity is compared: a new Image object counts as a new frame; the wait lasts up to
        // about 5 s.
        for (int i = 0; i < 50 && screen.getImage() == first; i++) {
            Thread.sleep(100);
        }
        assertNotSame(first, screen.getImage());
        cam.close();
    }

    /** Choose the record file, a folder chosen and the file name cancelled: the record file stays as it was. */
    @Test
    public void cancelledFileNameKeepsTheRecordFile() throws Exception {
        File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        VideoScreen screen = new VideoScreen();
        MediaLocator before = new MediaLocator("file:" + home.getAbsolutePath() + File.separator + "record.avi");
        screen.setOutMl(before);
        // The chooser button is located by its tool tip, read from the same bundle the screen
        // uses.
        String tip = ResourceBundle.getBundle("framecapture/lang/idat").getString("VideoScreen.jButton9.toolTipText");
        AbstractButton choose = find(screen, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
        // invokeLater, because the click opens a modal chooser that would block invokeAndWait.
        SwingUtilities.invokeLater(choose::doClick);
        JFileChooser chooser = waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(home);
            chooser.approveSelection();
        });
        JOptionPane name = waitFor(JOptionPane.class);
        // Setting the value to CANCEL_OPTION closes the name prompt as if cancelled.
        SwingUtilities.invokeAndWait(() -> name.setValue(JOptionPane.CANCEL_OPTION));
        // An empty task run with invokeAndWait returns only after the events queued before it, so
        // the code after the prompt has finished when the assertion runs.
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(before, screen.getOutMl());
    }

    /** My webcam from a main window built without a storage folder (new Prinframe()): the webcam window opens. */
    @Test
    public void webcamOpensWithoutAStorageFolder() throws Exception {
        DeviceConnectionsTest.chooseCaptureDevices(false);
        // The no-argument constructor builds the window without a storage folder.
        Prinframe frame = new Prinframe();
        frame.connectMyWebCam();
        // The webcam window opens on its own, so the test waits for its VideoScreen to show.
        VideoScreen screen = waitFor(VideoScreen.class);
        assertNotNull(screen.getPlayer());
        SwingUtilities.getWindowAncestor(screen).dispose();
        frame.dispose();
    }

    /** Transmit on a screen built on locators sends the screen's own video (no webcam opened from the configuration). */
    @Test
    public void screenOnLocatorsTransmitsItsVideo() throws Exception {
        // The capture devices are cleared so transmit cannot take a webcam from the configuration
        // and must use the locators given to the screen.
        DeviceConnections.setVidCDS(null);
        DeviceConnections.setAudCDS(null);
        Main.getConf().myIpAdress = "127.0.0.1";
        File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        VideoScreen screen = new VideoScreen(new MediaLocator("file:" + home.getAbsolutePath() + File.separator + "located.avi"),
                new MediaLocator("vfw://0"), null, new MediaLocator("dsound://"), null);
        screen.transmit();
        // VideoTransmit sends to its port - 2
        VideoReceiver receiver = new VideoReceiver(new String[] {"127.0.0.1/" + (MyConfigurations.webcamTransmitVideoPort - 2)});
        // Passes only if a receiver can initialize on that address and port.
        assertTrue(receiver.initialize());
    }

    /** the first component of that type in a showing window, waited for */
    private static <T extends Component> T waitFor(Class<T> type) throws InterruptedException {
        // 100 tries, 100 ms apart, allow about 10 s before failing with an AssertionError.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Only showing windows are searched, so windows disposed by earlier tests are
                // skipped.
                T found = w.isShowing() ? find(w, type, c -> true) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Same depth-first search as in CallHistoryTest, but a component of the type is returned only
     * if test accepts it.
     */
    private static <T extends Component> T find(Component c, Class<T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
