/*
 * Checks that Avicreators writes playable AVI files into a temporary folder, fed either by frames
 * handed to it or by a clone of a webcam source, and that a file with nothing recorded is deleted.
 * Most tests go through assertMovie, which starts and stops the recorder's processor as the
 * recording screen does and then opens the file with a JMF player to check its frame size and
 * length.
 */
package framecapture;

import static org.junit.Assert.*;

import framecapture.gui.VideoScreen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.Controller;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.media.protocol.SourceCloneable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AvicreatorsTest {

    /**
     * Each test gets a fresh folder that JUnit deletes afterwards, so the AVI files never meet
     * between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** From the frames VideoScreen hands it: 2 s, a pause of 1 s, 1 s more: a 3 s movie of the frame size. */
    @Test
    public void recordsHandedFramesToAviThatPlays() throws Exception {
        Avicreators recorder = new Avicreators();
        MediaLocator out = new MediaLocator("file:" + new File(dir.getRoot(), "frames.avi").getAbsolutePath());
        // The movie size is fixed here at 160 by 120; the 320 by 240 frame handed later must still
        // come out at this size.
        recorder.doIt(160, 120, 10, out, new BufferedImage[1]);
        BufferedImage frame = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics g = frame.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 320, 240);
        recorder.setNbreImagesParSeconde(12);
        recorder.setImageRecorded(frame);
        assertMovie(recorder, out, new Dimension(160, 120));
    }

    /** From a clone of the webcam, which goes on sending while the processor is stopped: the pause is not in the movie. */
    @Test
    public void pauseOfACaptureSourceIsNotRecorded() throws Exception {
        // The webcam source is made cloneable and its preview player is started before the clone
        // is taken, so the device keeps delivering while the recorder's processor is stopped.
        DataSource cam = Manager.createCloneableDataSource(Manager.createDataSource(new MediaLocator("vfw://0")));
        Player preview = Manager.createRealizedPlayer(cam);
        preview.start();
        DataSource clone = ((SourceCloneable) cam).createClone();
        Avicreators recorder = new Avicreators();
        MediaLocator out = new MediaLocator("file:" + new File(dir.getRoot(), "webcam.avi").getAbsolutePath());
        recorder.doIt(clone, null, null, null, out, new BufferedImage[1]);
        // No size was given to doIt, so the expected 320 by 240 comes from the source.
        assertMovie(recorder, out, new Dimension(320, 240));
        preview.close();
    }

    /** Finished without a recording (another record file was chosen): no unplayable file is left. */
    @Test
    public void fileWithNothingRecordedIsRemoved() throws Exception {
        File file = new File(dir.getRoot(), "empty.avi");
        Avicreators recorder = new Avicreators();
        recorder.doIt(160, 120, 10, new MediaLocator("file:" + file.getAbsolutePath()), new BufferedImage[1]);
        // doIt creates the file before anything is recorded; setFileDone must then remove it.
        assertTrue(file.exists());
        recorder.setFileDone(true);
        assertFalse(file.exists());
    }

    /** A screen built on the configured webcam's and microphone's locators records both, from clones of its sources. */
    @Test
    public void screenOnLocatorsRecordsItsSources() throws Exception {
        DeviceConnectionsTest.chooseCaptureDevices(true);
        MyConfigurations conf = Main.getConf();
        File file = new File(dir.getRoot(), "located.avi");
        VideoScreen screen = new VideoScreen(new MediaLocator("file:" + file.getAbsolutePath()),
                conf.videoMediaLocator, conf.videoFormat, conf.audioMediaLocator, conf.audioFormat);
        // Recording may not start on the first call, so startRecord is repeated every 100 ms until
        // the record button is disabled, giving up after 100 tries, about 10 s.
        for (int i = 0; i < 100 && screen.getRecordBtn().isEnabled(); i++) {
            screen.startRecord();
            Thread.sleep(100);
        }
        Thread.sleep(2000);
        screen.stopRecord();

        Player player = Manager.createRealizedPlayer(new MediaLocator("file:" + file.getAbsolutePath()));
        assertEquals(new Dimension(320, 240), player.getVisualComponent().getPreferredSize());
        // JMF offers a gain control only for audio, so this checks that the microphone was
        // recorded as well.
        assertNotNull(player.getGainControl());
        player.close();
    }

    /** records as VideoScreen does (start, pause, go on, stop) and opens the movie */
    private static void assertMovie(Avicreators recorder, MediaLocator out, Dimension size) throws Exception {
        recorder.getProcessor().stop();
        start(recorder);
        recorder.setRecord(true);
        Thread.sleep(2000);
        recorder.getProcessor().stop();
        Thread.sleep(1000);
        start(recorder);
        Thread.sleep(1000);
        recorder.getProcessor().stop();
        recorder.getProcessor().close();
        recorder.getDsink().close();

        Player player = Manager.createRealizedPlayer(out);
        assertEquals(size, player.getVisualComponent().getPreferredSize());
        // 2 s recorded, 1 s paused, 1 s recorded: the pause must be absent, so 3 s is expected,
        // with half a second allowed either way for start and stop delays.
        assertEquals(3.0, player.getDuration().getSeconds(), 0.5);
        player.close();
    }

    private static void start(Avicreators recorder) throws InterruptedException {
        // Processor.start works asynchronously, so it is called again every 100 ms until the state
        // reads Started.
        while (recorder.getProcessor().getState() != Controller.Started) {
            recorder.getProcessor().start();
            Thread.sleep(100);
        }
    }
}
