package framecapture;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import javax.media.Buffer;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.util.BufferToImage;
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
            assertTrue(receiver.initialize());
            FrameGrabbingControl fgc = (FrameGrabbingControl) receiver.playerWindows.get(0).player
                    .getControl("javax.media.control.FrameGrabbingControl");
            Image image = null;
            for (int i = 0; i < 50 && image == null; i++) {
                Thread.sleep(100);
                Buffer frame = fgc.grabFrame();
                if (frame.getFormat() != null) {
                    image = new BufferToImage((VideoFormat) frame.getFormat()).createImage(frame);
                }
            }
            assertNotNull(image);
            vt.stop();
        } finally {
            receiver.close();
        }
    }
}
