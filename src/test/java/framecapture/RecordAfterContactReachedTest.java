package framecapture;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;

import javax.media.MediaLocator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** In a JVM of its own: a contact is reached (ClientMessageSocket installs the security manager) before JMF is first used. */
public class RecordAfterContactReachedTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void recordFileIsWrittenAfterAContactWasReached() throws Exception {
        // Nothing ever accepts on this socket; the connection only waits in its backlog.
        ServerSocket contact = new ServerSocket(0);
        new ClientMessageSocket("127.0.0.1", contact.getLocalPort(), new String[]{"thims", "1"}, 1);
        contact.close();
        assertNotNull(System.getSecurityManager());

        File file = new File(dir.getRoot(), "after.avi");
        // 160×120 at 10, with a one-element frame array whose element is null.
        new Avicreators().doIt(160, 120, 10, new MediaLocator("file:" + file.getAbsolutePath()), new BufferedImage[1]);
        assertTrue(file.exists());
    }
}
