package framecapture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import framecapture.distribution.WebScreen;
import framecapture.gui.VideoScreen;
import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.util.Vector;
import javax.media.Buffer;
import javax.media.Controller;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoProcessorException;
import javax.media.PackageManager;
import javax.media.Player;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.util.BufferToImage;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.Timer;
import org.junit.Test;

public class VideoReceiverTest {

    /** The webcam sent by VideoTransmit over 127.0.0.1 comes out of VideoReceiver as images. */
    @Test
    public void receivedVideoGrabsAsImages() throws Exception {
        DataSource webcam = Manager.createDataSource(new MediaLocator("vfw://0"));
        // the format the device configuration keeps for the webcam
        Main.getConf().videoFormat = (VideoFormat) ((CaptureDevice) webcam).getFormatControls()[0].getFormat();
        VideoTransmit vt = new VideoTransmit(webcam, "127.0.0.1", "22510", false);
        new Thread(vt).start();
        // VideoTransmit sends to its port - 2
        VideoReceiver receiver = new VideoReceiver(new String[] {"127.0.0.1/22508"});
        try {
            // True only once the session has given a stream; playerWindows then holds its player.
            assertTrue(receiver.initialize());
            FrameGrabbingControl fgc = (FrameGrabbingControl) receiver.playerWindows.get(0).player
                    .getControl("javax.media.control.FrameGrabbingControl");
            Image image = null;
            // At most 50 grabs, 100 ms apart (5 s). A frame with no format is skipped.
            for (int i = 0; i < 50 && image == null; i++) {
                Thread.sleep(100);
                Buffer frame = fgc.grabFrame();
                if (frame.getFormat() != null) {
                    image = new BufferToImage((VideoFormat) frame.getFormat()).createImage(frame);
                }
            }
            assertNotNull(image);
            // The sender is stopped only after an image came. close runs in finally even when an
            // assertion fails.
            vt.stop();
        } finally {
            receiver.close();
        }
    }

    /** A session that gave nothing can be opened again, and then receives. */
    @Test
    public void sessionThatGaveNothingOpensAgain() throws Exception {
        // Nothing sends to 22558 yet, so the first receiver gives false. The sender at 22560 then
        // sends to 22560 − 2 = 22558, the same session.
        assertFalse(new VideoReceiver(new String[] {"127.0.0.1/22558"}).initialize());
        DataSource webcam = Manager.createDataSource(new MediaLocator("vfw://0"));
        Main.getConf().videoFormat = (VideoFormat) ((CaptureDevice) webcam).getFormatControls()[0].getFormat();
        assertReceives(new VideoTransmit(webcam, "127.0.0.1", "22560", false), "127.0.0.1/22558");
    }

    /** starts the sender and receives it at the session; the sender stops once the received player has started: a sender stopped before leaves its prefetch failed and its close hanging */
    static void assertReceives(VideoTransmit vt, String session) throws Exception {
        new Thread(vt).start();
        VideoReceiver receiver = new VideoReceiver(new String[] {session});
        try {
            assertTrue(receiver.initialize());
            Player player = receiver.playerWindows.get(0).player;
            // Waits up to 10 s for Started and does not assert on it.
            for (int i = 0; i < 100 && player.getState() != Controller.Started; i++) {
                Thread.sleep(100);
            }
            vt.stop();
        } finally {
            receiver.close();
        }
    }

    /** VideoTransmit made from a locator alone opens the device itself and sends. */
    @Test
    public void transmitsFromALocator() throws Exception {
        DataSource webcam = Manager.createDataSource(new MediaLocator("vfw://0"));
        Main.getConf().videoFormat = (VideoFormat) ((CaptureDevice) webcam).getFormatControls()[0].getFormat();
        // Port 22520 sends to 22518.
        assertReceives(new VideoTransmit(new MediaLocator("vfw://0"), "127.0.0.1", "22520"), "127.0.0.1/22518");
    }

    /** A processor that cannot be made is reported as such (JMF here has no H.263 encoder). */
    @Test(expected = NoProcessorException.class)
    public void processorFailureIsReported() throws Exception {
        new VideoTransmit(new MediaLocator("dsound://"), new MediaLocator("vfw://0"), "127.0.0.1", "22540").createProcessor();
    }

    /** With no webcam, starting the call's video gives up and leaves TransmissionManager usable. */
    @Test
    public void videoWithoutWebcamGivesUp() throws Exception {
        // PackageManager's prefix list is global to the JVM. A copy is changed, and the original
        // is put back in finally.
        Main.getConf().isVideoEnabled = false;
        Main.getConf().isAudioEnabled = false;
        Vector<String> prefixes = PackageManager.getProtocolPrefixList();
        Vector<String> noWebcam = new Vector<String>(prefixes);
        noWebcam.remove("standin"); // no DataSource for vfw: locators
        PackageManager.setProtocolPrefixList(noWebcam);
        try {
            // Daemon, so a startVideo that hangs does not keep the JVM alive. The join gives it 60
            // s.
            Thread start = new Thread(TransmissionManager::startVideo);
            start.setDaemon(true);
            start.start();
            start.join(60000);
            assertFalse(start.isAlive());
            assertFalse(TransmissionManager.isVideoStarted());
        } finally {
            PackageManager.setProtocolPrefixList(prefixes);
        }
    }

    /** The web viewer given only an audio session plays it in its screen. */
    @Test
    public void webViewerPlaysAudioAlone() throws Exception {
        DataSource microphone = Manager.createDataSource(new MediaLocator("dsound://"));
        Main.getConf().audioFormat = (AudioFormat) ((CaptureDevice) microphone).getFormatControls()[0].getFormat();
        // Port 22530 sends to 22528, the session given to the viewer.
        VideoTransmit vt = new VideoTransmit(microphone, "127.0.0.1", "22530", true);
        new Thread(vt).start();
        WebScreen ws = new WebScreen();
        JFrame frame = new JFrame("WebScreen");
        frame.add(ws);
        frame.setSize(1000, 800);
        frame.setVisible(true);
        ws.init();
        Timer ok = new Timer(200, e -> { // answers the viewer's messages
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        ok.start();
        try {
            ws.initialiseReceiver(null, new String[] {"127.0.0.1/22528"});
            VideoScreen vsc = null;
            // The VideoScreen is looked for in the first component of the content pane. If none is
            // found, vsc stays null and the next line throws.
            for (Component c : ((JLayeredPane) ws.getContentPane().getComponent(0)).getComponents()) {
                if (c instanceof VideoScreen) {
                    vsc = (VideoScreen) c;
                }
            }
            assertNotNull(vsc.getCallAudioPlayer());
            vt.stop();
        } finally {
            ok.stop();
            frame.dispose();
        }
    }
}
