/*
 * Starts the program from a configuration saved beforehand, then checks the main window, the call
 * server and that settings survive a save and reload. The second test collects the keys that the
 * sources pass to getString and checks that both language files hold each one.
 */
package framecapture;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import tools.GlobalFunctions;

public class MainTest {

    /** Main starts from a saved configuration: main window, call server, settings kept. */
    @Test
    public void startsFromTheSavedConfiguration() throws Exception {
        File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        MyConfigurations conf = new MyConfigurations();
        // Port 0 lets the system pick a free port; the socket closes at the end of the block, so
        // Main can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            conf.serverPort = s.getLocalPort();
        }
        conf.nompre = "Ada";
        conf.storageDoc = home;
        conf.audioFile = new File(home, "ring.wav");
        // 8000 Hz, 16-bit, mono PCM: the 16000 zero bytes are 8000 frames of 2 bytes, one second
        // of silence.
        AudioFormat pcm = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), pcm, 8000),
                AudioFileFormat.Type.WAVE, conf.audioFile);
        conf.isAudioEnabled = false;
        conf.isVideoEnabled = false;
        GlobalFunctions.SaveConfigurations(conf);

        Main.main(new String[0]);

        assertEquals("Ada", Main.getConf().nompre);
        assertNotNull(Main.getPrinframe());
        assertTrue(Main.getPrinframe().isVisible());
        // This throws and fails the test unless something listens on the configured port.
        new Socket("127.0.0.1", conf.serverPort).close();

        Main.getConf().nompre = "Grace";
        GlobalFunctions.SaveConfigurations(Main.getConf());
        // The configuration is reloaded from its file, so the assertions check what was written,
        // not the object in memory.
        MyConfigurations next = (MyConfigurations) GlobalFunctions.loadObject(MyConfigurations.mainPageConfigFile);
        assertEquals("Grace", next.nompre);
        assertEquals(home, next.storageDoc);
    }

    /** Both bundles hold every key that the code reads, and French differs from English. */
    @Test
    public void bundlesHoldEveryKey() throws Exception {
        Set<String> keys = new TreeSet<>();
        // Only keys written as a literal inside a getString call are found.
        Pattern p = Pattern.compile("getString\\(\"([^\"]+)\"\\)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast turns the stream's iterator into an Iterable for the loop; the try closes
            // the walk.
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // The empty suffix is the base bundle, "_fr" the French one.
        for (String lang : new String[]{"", "_fr"}) {
            Properties texts = new Properties();
            texts.load(getClass().getResourceAsStream("/framecapture/lang/idat" + lang + ".properties"));
            for (String k : keys) {
                assertTrue(k + lang, texts.containsKey(k));
            }
        }
        // The bundle is fetched under each default locale in turn and the two CLOSE_APP texts must
        // differ; the default locale stays English afterwards.
        Locale.setDefault(Locale.FRENCH);
        String fr = GlobalFunctions.getAppBundle().getString("CLOSE_APP");
        Locale.setDefault(Locale.ENGLISH);
        assertNotEquals(GlobalFunctions.getAppBundle().getString("CLOSE_APP"), fr);
    }
}
