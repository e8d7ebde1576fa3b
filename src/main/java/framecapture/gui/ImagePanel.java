package framecapture.gui;

import java.awt.Image;

import javax.swing.JPanel;

/**
 * Objet (image ou texte) posé sur un VideoScreen, qui le dessine lui-même
 * d'après les limites (position et taille) de ce panneau.
 */
public class ImagePanel extends JPanel {

    private Image myimg = null;
    private String chaine = null;

    public void setImage(Image img) {
        this.myimg = img;
    }

    public Image getImage() {
        return myimg;
    }

    public void setChaine(String ch) {
        this.chaine = ch;
    }

    public String getChaine() {
        return chaine;
    }
}
