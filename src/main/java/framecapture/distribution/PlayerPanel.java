/*
 * Puts a JMF Player's video in the centre and its controls below, sized to fit both.
 */
package framecapture.distribution;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.media.Player;
import javax.swing.JPanel;

public class PlayerPanel extends JPanel {

    /**
     * Either stays null when the player has no such component, which getPreferredSize checks.
     */
    public Component vc, cc;
	public Player player;

    public PlayerPanel(Player player) {
		this.player=player;
        setLayout(new BorderLayout());
        if ((vc = player.getVisualComponent()) != null)
            add("Center", vc);
        if ((cc = player.getControlPanelComponent()) != null)
            add("South", cc);
    }

    /**
     * Width from video, else controls, at least 160; heights add: video 320x240 with controls
     * 200x25 gives 320x265, controls alone 100x25 give 160x25.
     */
    public Dimension getPreferredSize() {
        int w = 0, h = 0;
        if (vc != null) {
            Dimension size = vc.getPreferredSize();
            w = size.width;
            h = size.height;
        }
        if (cc != null) {
            Dimension size = cc.getPreferredSize();
            if (w == 0)
                w = size.width;
            h += size.height;
        }
        if (w < 160) w = 160;
        return new Dimension(w, h);
    }
}
