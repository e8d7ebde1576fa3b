package framecapture.distribution;

import javax.media.Player;
import javax.media.rtp.ReceiveStream;
import javax.swing.JPanel;

class PlayerWindow extends JPanel {

	public Player player;
	ReceiveStream stream;
	PlayerPanel pan;

	PlayerWindow(Player player, ReceiveStream stream) {

		this.player = player;
		this.stream = stream;
	}

	public void initialize() {
		pan = new PlayerPanel(player);
		add(pan);
	}

	public void close() {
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
