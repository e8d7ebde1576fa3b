/*
 * Opens RTP receive sessions and shows each incoming stream in its own player panel. initialize
 * blocks the caller until update, which runs on an RTP thread, reports a first stream through
 * dataReceived and a notifyAll on dataSync, or until DATA_WAIT has passed. playerWindows is read
 * and changed only while holding dataSync, both by update and by start, stop and close. close
 * frees both the players and the RTPManagers, and initialize calls it itself when no data came.
 */
package framecapture;

import framecapture.distribution.PlayerPanel;
import framecapture.gui.CallPanel;

import java.net.InetAddress;
import java.util.ArrayList;

import javax.media.Manager;
import javax.media.Player;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStream;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.swing.JPanel;

import tools.GlobalFunctions;

/**
 * Receives RTP sessions ("address/port" each): one RTPManager per session, bound to
 * my address (myIpAdress) on the session's port, and a realized, started player in a
 * PlayerWindow for each stream that arrives.
 */
public class VideoReceiver implements ReceiveStreamListener {

    static final long DATA_WAIT = 60000; // how long initialize() waits for a stream
    String[] sessions;
    CallPanel callp = null;
    RTPManager[] mgrs;
    public ArrayList<PlayerWindow> playerWindows = new ArrayList<PlayerWindow>();
    public Object dataSync = new Object();
    public boolean dataReceived = false;

    public VideoReceiver(String[] sessions) {
        this.sessions = sessions;
    }

    public VideoReceiver(String[] sessions, CallPanel callp) {
        this.sessions = sessions;
        this.callp = callp;
    }

    /** Opens the sessions and waits until a stream came (or a caller ended the wait). */
    public boolean initialize() {
        try {
            mgrs = new RTPManager[sessions.length];
            for (int i = 0; i < sessions.length; i++) {
                // A missing slash or a port that is not a number throws, and initialize then
                // returns false.
                String[] adr = sessions[i].split("/");
                int port = Integer.parseInt(adr[1]);
                GlobalFunctions.p("Opening RTP session " + adr[0] + " port " + port);
                mgrs[i] = RTPManager.newInstance();
                mgrs[i].addReceiveStreamListener(this);
                // Binds locally to the configured address on the same port as the remote target.
                mgrs[i].initialize(new SessionAddress(InetAddress.getByName(Main.getConf().myIpAdress), port));
                mgrs[i].addTarget(new SessionAddress(InetAddress.getByName(adr[0]), port));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The deadline is fixed once, so wakeups by notifyAll or spurious ones only wait for the
        // time left.
        long end = System.currentTimeMillis() + DATA_WAIT;
        synchronized (dataSync) {
            try {
                while (!dataReceived && System.currentTimeMillis() < end) {
                    dataSync.wait(end - System.currentTimeMillis());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!dataReceived) {
                GlobalFunctions.p("No RTP data received");
            }
        }
        if (!dataReceived) {
            close(); // frees the ports, so that the sessions can be opened again
        }
        return dataReceived;
    }

    /** True when every session gave its player. */
    public boolean isDone() {
        // The test is >= because one session can deliver more than one stream, each adding a
        // window.
        return playerWindows.size() >= sessions.length;
    }

    public void start() {
        synchronized (dataSync) {
            for (PlayerWindow pw : playerWindows) {
                pw.player.start();
            }
        }
    }

    public void stop() {
        synchronized (dataSync) {
            for (PlayerWindow pw : playerWindows) {
                pw.player.stop();
            }
        }
    }

    public void close() {
        synchronized (dataSync) {
            for (PlayerWindow pw : playerWindows) {
                pw.close();
            }
            playerWindows.clear();
        }
        // mgrs is null if initialize was never called, and entries after a failed session stay
        // null.
        if (mgrs != null) {
            for (RTPManager mgr : mgrs) {
                if (mgr != null) {
                    mgr.removeTargets("Closing session");
                    mgr.dispose();
                }
            }
        }
    }

    public void update(ReceiveStreamEvent evt) {
        // Only new streams matter here, and all other RTP events are ignored.
        if (!(evt instanceof NewReceiveStreamEvent)) {
            return;
        }
        ReceiveStream stream = ((NewReceiveStreamEvent) evt).getReceiveStream();
        try {
            GlobalFunctions.p("New RTP stream " + stream.getDataSource().getContentType());
            // Blocks until the player is realized, and it is started before being listed so
            // start() callers find it playing.
            Player p = Manager.createRealizedPlayer(stream.getDataSource());
            PlayerWindow pw = new PlayerWindow(p, stream);
            pw.initialize();
            p.start();
            synchronized (dataSync) {
                playerWindows.add(pw);
                dataReceived = true;
                dataSync.notifyAll();
            }
            if (callp != null) {
                callp.getLblMsg().setText(GlobalFunctions.getAppBundle().getString("VideoReceiver.lblMsg.text"));
            }
        } catch (Exception e) {
            // On failure the stream gets no window and dataReceived is left unchanged, so
            // initialize keeps waiting.
            e.printStackTrace();
        }
    }

    public static class PlayerWindow extends JPanel {

	public Player player;
	ReceiveStream stream;
	public PlayerPanel pan;

	PlayerWindow(Player player, ReceiveStream stream) {

		this.player = player;
		this.stream = stream;
	}

	public void initialize() {
		pan = new PlayerPanel(player);
		add(pan);
	}

	public void close() {
		// Close and deallocate each have their own try, so a failure in one still lets the other
		// run before the panel is hidden.
		try {
			player.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
		player.deallocate();
			}catch (Exception e) {
			e.printStackTrace();
		}
		setVisible(false);
	}

	public void addNotify() {
		super.addNotify();
	}
    }
}
