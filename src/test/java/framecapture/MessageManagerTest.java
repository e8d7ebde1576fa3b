package framecapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import framecapture.gui.CallPanel;
import framecapture.gui.ContactList;
import framecapture.modele.Contact;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The call server of a running program (Main) and the chat, spoken to over loopback. */
public class MessageManagerTest {

    static Contact peer;

    @BeforeClass
    public static void startProgram() throws Exception {
        // The home folder has to exist before the ring file is written into it.
        File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        // Deleted so that no contacts or main page settings from an earlier run are read back.
        MyConfigurations.contactFileList.delete();
        MyConfigurations.mainPageConfigFile.delete();
        MyConfigurations conf = Main.getConf();
        conf.storageDoc = home;
        conf.audioFile = new File(home, "ring.wav");
        // 8000 Hz, 16-bit, mono, signed, little-endian. 800 frames of 2 bytes fill the 1600 zero
        // bytes, which is 0.1 s of silence.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), format, 800),
                AudioFileFormat.Type.WAVE, conf.audioFile);
        // Every setting goes in before Main.main, which starts the program on this configuration.
        conf.isAudioEnabled = false;
        conf.isVideoEnabled = false;
        // The port is free when picked but released again, so another process could take it before
        // the server binds it.
        conf.serverPort = freePort();
        conf.status = Contact.AWAY;
        Main.main(new String[0]);
        peer = new Contact("Peer", "", "", "", "", "127.0.0.1", 3600, 3700, conf.serverPort, false, "");
        Main.getPrinframe().getCl().addConctact(peer);
    }

    /** sends the lines as ClientMessageSocket does, returns the first line of the answer */
    static String ask(String... lines) throws Exception {
        Socket s = new Socket("127.0.0.1", Main.getConf().serverPort);
        Writer out = new java.io.OutputStreamWriter(s.getOutputStream());
        for (String line : lines) {
            out.write(line + "\r\n");
        }
        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        for (int i = 0; i < 200 && !in.ready(); i++) {
            Thread.sleep(100);
        }
        String answer = "";
        while (in.ready()) {
            answer += (char) in.read();
        }
        s.close();
        return answer.trim();
    }

    /**
     * Port 0 lets the system choose. The socket is closed before returning, so the caller can bind
     * that port.
     */
    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }

    /**
     * Null entries are skipped. Gives the first contact with that address, or null.
     */
    static Contact contactOf(String ip) {
        for (Contact c : Main.getPrinframe().getCl().getListeContact()) {
            if (c != null && c.getIpAdresse().equals(ip)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void answersStatusQuestionAndTakesStatusChange() throws Exception {
        // Nine lines: a name, seven numbers, a keyword. The answer is this program's own status,
        // AWAY as set in startProgram.
        assertEquals("" + Contact.AWAY, ask("Peer", "2", "0", "0", "0", "0", "0", "0", "wiys"));
        // The status is taken in after the answer is sent, so the contact's state is polled for up
        // to 5 s.
        assertEquals("" + Contact.AWAY, ask("Peer", "" + Contact.OCCUPIED, "0", "0", "0", "0", "0", "0", "thims"));
        for (int i = 0; i < 50 && contactOf("127.0.0.1").getState() != Contact.OCCUPIED; i++) {
            Thread.sleep(100);
        }
        assertEquals(Contact.OCCUPIED, contactOf("127.0.0.1").getState());
    }

    /** a chat call is answered without a dialog; the callee's chat then connects back and shows our text */
    @Test
    public void chatCallAnsweredAndTextShown() throws Exception {
        // The fourth line is our chat port, which the callee connects back to. The sixth is where
        // the callee's chat listens.
        ServerSocket mine = new ServerSocket(freePort());
        int theirs = freePort();
        String answer = ask("Peer", "3600", "3700", "" + mine.getLocalPort(), "5850", "" + theirs, "5950",
                "" + Main.getConf().serverPort, "call");
        assertTrue(answer, answer.startsWith("a"));
        mine.setSoTimeout(20000);
        // Blocks up to 20 s; a timeout throws and fails the test.
        mine.accept();
        CallPanel callee = null;
        // Keeps the last panel in the collection. It stays null if none shows up within 5 s.
        for (int i = 0; i < 50 && callee == null; i++, Thread.sleep(100)) {
            for (CallPanel p : MessageManager.getColCallPan()) {
                callee = p;
            }
        }
        Socket toCallee = connect(theirs);
        // The text ends in a lone "\r".
        toCallee.getOutputStream().write("<html><body><b>hello</b></body></html>\r".getBytes());
        toCallee.getOutputStream().flush();
        waitForText(callee, "hello");
    }

    /** text typed with its formatting in one call window shows in the other's, both ways, also two lines sent at once */
    @Test
    public void chatBetweenTwoCallPanels() throws Exception {
        int portA = freePort(), portB = freePort();
        // Each panel's own port is the other's peer port, so the two chats connect to each other.
        CallPanel a = chatPanel("Bea", portA, portB), b = chatPanel("Abe", portB, portA);
        a.getTypingBox().setText("<html><body><b>bold</b> <i>text</i></body></html>");
        a.addTextToScreenAndSend();
        a.getTypingBox().setText("<html><body>right after</body></html>");
        a.addTextToScreenAndSend();
        waitForText(b, "<b>bold</b>");
        waitForText(b, "right after");
        b.getTypingBox().setText("<html><body><u>back</u></body></html>");
        b.addTextToScreenAndSend();
        waitForText(a, "<u>back</u>");
    }

    /** the call server closes the connection once it has answered */
    @Test
    public void callServerClosesConnectionAfterAnswer() throws Exception {
        Socket s = new Socket("127.0.0.1", Main.getConf().serverPort);
        s.getOutputStream().write("Peer\r\n2\r\n0\r\n0\r\n0\r\n0\r\n0\r\n0\r\nwiys\r\n".getBytes());
        s.setSoTimeout(20000);
        // '0' + AWAY is the code of the status digit, which holds only for statuses 0 to 9. The
        // read after it must give -1, end of stream.
        assertEquals('0' + Contact.AWAY, s.getInputStream().read());
        assertEquals(-1, s.getInputStream().read());
        s.close();
    }

    /** a callee's answer that comes in two pieces is read whole */
    @Test
    public void callAnswerInTwoPiecesReadWhole() throws Exception {
        final ServerSocket callee = new ServerSocket(freePort());
        new Thread() {
            public void run() {
                try (Socket s = callee.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    for (int i = 0; i < 9; i++) {
                        in.readLine();
                    }
                    s.getOutputStream().write(("a;" + MyConfigurations.audioReceiveString).getBytes());
                    Thread.sleep(3000);
                    s.getOutputStream().write((";" + MyConfigurations.videoReceiveString + "\r\n\n").getBytes());
                    callee.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        String result = new ClientMessageSocket("127.0.0.1", callee.getLocalPort(),
                new String[]{"Peer", "3600", "3700", "9422", "5850", "9000", "5950", "4700", "call"}).getResult();
        assertTrue(result, result.contains(MyConfigurations.videoReceiveString));
    }

    /** a peer that closes the chat connection in the middle of a text: what came is shown */
    @Test
    public void chatTextCutByClosedConnectionShown() throws Exception {
        int port = freePort();
        // The connection is closed before any end of line is sent.
        CallPanel p = chatPanel("Cut", port, freePort());
        Socket s = connect(port);
        s.getOutputStream().write("<html><body>cut off".getBytes());
        s.close();
        waitForText(p, "cut off");
    }

    /** a closed chat stops waiting for connections */
    @Test
    public void closedChatStopsListening() throws Exception {
        CallPanel p = chatPanel("Gone", freePort(), freePort());
        // Waits up to 10 s for the server to exist, so that close has a listener to stop.
        for (int i = 0; i < 100 && p.getCmg().getServer() == null; i++) {
            Thread.sleep(100);
        }
        Thread receiver = p.getCmg().getMsgRc();
        p.getCmg().close();
        receiver.join(10000);
        assertFalse(receiver.isAlive());
    }

    /** a call window built on the contact list has its components before it is registered */
    @Test
    public void callPanelOnContactList() {
        // The contact list holds Peer from startProgram, so the combo has at least one item.
        CallPanel p = new CallPanel(Main.getPrinframe().getCl());
        assertNotNull(p.getVsc());
        assertTrue(p.getContactCombo().getItemCount() > 0);
    }

    /** the call button of a call window with no chat yet starts nothing and fails nowhere */
    @Test
    public void callButtonWithoutChat() throws Exception {
        // lunchChat is never called on this panel.
        final CallPanel p = new Contact("Nobody", "", "", "", "", "127.0.0.1", 3600, 3700, freePort(), false, "")
                .getInitCallPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p.getCallButton().doClick();
            }
        });
        assertTrue(p.isClosedCall());
    }

    /** a call started without validation leaves the stored contacts as they were */
    @Test
    public void callWithoutValidationKeepsContacts() throws Exception {
        ContactList cl = Main.getPrinframe().getCl();
        // The first stored contact's text before the call, compared again after it.
        String first = "" + cl.getListeContact()[0];
        Contact other = new Contact("Other", "", "", "", "", "127.0.0.3", 3600, 3700, freePort(), false, "");
        cl.call(other, false);
        CallPanel opened = null;
        for (int i = 0; i < 100 && opened == null; i++, Thread.sleep(100)) {
            // Iterates over a copy of the collection.
            for (Object cp : ContactList.getColCallPanel().toArray()) {
                // Compared by identity: the panel must hold this very Contact object.
                if (((CallPanel) cp).getContactToCal() == other) {
                    opened = (CallPanel) cp;
                }
            }
        }
        assertNotNull(opened);
        assertEquals(first, "" + cl.getListeContact()[0]);
    }

    /** a connection to the local port, once something listens on it */
    static Socket connect(int port) throws InterruptedException {
        // Tries 50 times, 200 ms apart (10 s). Gives null if nothing listens by then.
        Socket s = null;
        for (int i = 0; i < 50 && s == null; i++) {
            try {
                s = new Socket("127.0.0.1", port);
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        return s;
    }

    static CallPanel chatPanel(String peerName, int myPort, int peerPort) {
        Contact c = new Contact(peerName, "", "", "", "", "127.0.0.1", 3600, 3700, peerPort, false, "");
        CallPanel p = c.getInitCallPanel();
        // The ports are set before lunchChat starts the chat.
        p.setMyMessagePort(myPort);
        p.setContactToCal(c);
        p.lunchChat(c, true);
        return p;
    }

    /** the chat's thread writes the screen by setText, which empties it for a moment: the read that held the text is kept */
    static void waitForText(CallPanel p, String text) throws Exception {
        String seen = text(p);
        for (int i = 0; i < 100 && !seen.contains(text); i++) {
            Thread.sleep(100);
            seen = text(p);
        }
        assertTrue(seen, seen.contains(text));
    }

    /** the chat screen's text; the chat's own thread may be writing it meanwhile, then it is read again */
    static String text(CallPanel p) throws Exception {
        // At most 11 reads, 50 ms apart; the eleventh failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                return p.getEditorScreen().getText();
            } catch (RuntimeException e) {
                if (i == 10) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }
}
