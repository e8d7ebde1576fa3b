package framecapture;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.Controller;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AvicreatorsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Recorded as VideoScreen records: 2 s, a pause of 1 s, 1 s more, stop: a 3 s movie of the frame size. */
    @Test
    public void recordsHandedFramesToAviThatPlays() throws Exception {
        File file = new File(dir.getRoot(), "rec.avi");
        Avicreators recorder = new Avicreators();
        recorder.doIt(160, 120, 10, new MediaLocator("file:" + file.getAbsolutePath()), new BufferedImage[1]);
        recorder.getProcessor().stop();
        BufferedImage frame = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics g = frame.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 320, 240);
        recorder.setNbreImagesParSeconde(12);
        recorder.setImageRecorded(frame);

        start(recorder);
        recorder.setRecord(true);
        Thread.sleep(2000);
        recorder.getProcessor().stop();
        Thread.sleep(1000);
        start(recorder);
        Thread.sleep(1000);
        recorder.getProcessor().stop();
        recorder.getProcessor().close();
        recorder.getDsink().stop();
        recorder.getDsink().close();

        Player player = Manager.createRealizedPlayer(new MediaLocator("file:" + file.getAbsolutePath()));
        assertEquals(new Dimension(160, 120), player.getVisualComponent().getPreferredSize());
        assertEquals(3.0, player.getDuration().getSeconds(), 0.5);
        player.close();
    }

    private static void start(Avicreators recorder) throws InterruptedException {
        while (recorder.getProcessor().getState() != Controller.Started) {
            recorder.getProcessor().start();
            Thread.sleep(100);
        }
    }
}
