/*
 * Records a short AVI of a blank image with Avicreators and writes a 3 s silent WAV into a
 * temporary folder, queues both in the player list of a VideoScreen, and checks that when the AVI
 * ends the screen moves on to a player for the WAV whose media time advances.
 */
package framecapture.gui;

import static org.junit.Assert.*;

import framecapture.Avicreators;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.media.MediaLocator;
import javax.media.Player;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerListTest {

    /**
     * The rule gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The Ctrl+P player: open, an AVI recorded by the program and a 3 s WAV in the list; the AVI (video only) ends, the WAV plays. */
    @Test
    public void playsTheNextFileWhenOneEnds() throws Exception {
        File avi = new File(dir.getRoot(), "rec.avi");
        Avicreators recorder = new Avicreators();
        // 160 by 120 at 10 frames a second into rec.avi; one blank image is recorded for the 4.5 s
        // the processor runs.
        recorder.doIt(160, 120, 10, new MediaLocator("file:" + avi.getAbsolutePath()), new BufferedImage[1]);
        recorder.setImageRecorded(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB));
        recorder.setRecord(true);
        recorder.getProcessor().start();
        Thread.sleep(4500);
        recorder.getProcessor().close();
        recorder.getDsink().close();
        File wav = new File(dir.getRoot(), "tone.wav");
        // 48000 zero bytes of 16-bit mono at 8000 Hz are 24000 frames of 2 bytes, which is 3 s,
        // the duration asserted below.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[48000]), new AudioFormat(8000, 16, 1, true, false), 24000),
                AudioFileFormat.Type.WAVE, wav);

        VideoScreen vs = new VideoScreen(null, "");
        vs.switchToNextFile();
        PlayerList list = vs.getPlComp().getPList();
        list.addFile(avi);
        list.addFile(wav);
        list.play(0);
        Player first = vs.getPlayer();
        // Waits up to 15 s for the screen to hold a different player, which happens when the AVI
        // ends.
        for (int i = 0; i < 150 && vs.getPlayer() == first; i++) {
            Thread.sleep(100);
        }
        assertEquals(3.0, vs.getPlayer().getDuration().getSeconds(), 0.01);
        Thread.sleep(1500);
        // A media time past 0.5 s after 1.5 s shows the WAV is playing, not only loaded.
        assertTrue(vs.getPlayer().getMediaTime().getSeconds() > 0.5);
        list.dispose();
    }
}
