package framecapture.gui;

import framecapture.InterfaceModif.FCFrame;

/**
 * The player window: holds the MediaPlayer panel.
 */
public class Lecteur extends FCFrame {

    public Lecteur() {
        getContentPane().add(new MediaPlayer());
        pack();
    }
}
