package framecapture.gui;

import framecapture.DeviceConnections;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.media.Player;
import javax.swing.JPanel;

import tools.GlobalFunctions;

/**
 * The panel of the webcam control window: a small preview of my webcam, showing the visual
 * component of the video player that DeviceConnections opens on the capture device.
 */
public class SmallScreenOfMe extends JPanel {

    public Component playerComponent = null;
    private boolean started = false;

    /** Creates new form SmallScreenOfMe */
    public SmallScreenOfMe() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        setLayout(new BorderLayout());
    }

    /**
     * Shows the visual component of the capture device's video player, once it exists.
     */
    public void addScreen() {
        Player vidPl = DeviceConnections.getVidPl();
        if (vidPl != null && vidPl.getVisualComponent() != null) {
            playerComponent = vidPl.getVisualComponent();
            add(playerComponent, BorderLayout.CENTER);
            started = true;
            revalidate();
            repaint();
            GlobalFunctions.p("small screen of me started");
        }
    }

    public boolean isStarted() {
        return started;
    }

    // Variables declaration - do not modify
    // End of variables declaration
}
