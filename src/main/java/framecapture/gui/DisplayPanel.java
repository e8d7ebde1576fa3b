package framecapture.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;

import javax.swing.JPanel;

/**
 * Panneau d'affichage: garde l'image courante et lui applique les effets
 * (contraste, luminosité, négatif, gris).
 * Pour chaque image: setDisImage, createBufferedImage, puis les méthodes *LUT
 * qui se composent en une seule table, grayOut, et enfin applyFilter.
 */
public class DisplayPanel extends JPanel {

    private static final double PAS_CONTRASTE = 0.2;//facteur de contraste par niveau
    private static final int PAS_LUM = 20;//luminosité ajoutée par niveau
    private Image disImage = null;//l'image reçue
    private BufferedImage panel_image = null;//l'image traitée
    private int[] lut = new int[256];//table composée des effets de l'image en cours
    private int nbreContraste = 0;
    private int nbreLum = 0;
    private boolean negatif = false;
    private boolean gray = false;

    public void setDisImage(Image img) {
        disImage = img;
    }

    /**
     * copie l'image reçue dans panel_image et remet la table à l'identité
     */
    public void createBufferedImage() {
        panel_image = new BufferedImage(disImage.getWidth(null), disImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
        panel_image.createGraphics().drawImage(disImage, 0, 0, null);
        for (int i = 0; i < 256; i++) {
            lut[i] = i;
        }
    }

    private void compose(double facteur, double ajout) {
        for (int i = 0; i < 256; i++) {
            int v = (int) Math.round((lut[i] - 128) * facteur + 128 + ajout);
            lut[i] = Math.max(0, Math.min(255, v));
        }
    }

    public void contrastIncLUT(int niveau) {
        compose(1 + PAS_CONTRASTE * niveau, 0);
    }

    /** @param niveau le niveau (négatif) de contraste */
    public void contrastDecLUT(int niveau) {
        compose(1 / (1 + PAS_CONTRASTE * Math.abs(niveau)), 0);
    }

    public void brightenLUT(int niveau) {
        compose(1, PAS_LUM * niveau);
    }

    /** @param niveau le niveau (négatif) de luminosité */
    public void darkenLUT(int niveau) {
        compose(1, -PAS_LUM * Math.abs(niveau));
    }

    public void reverseLUT() {
        for (int i = 0; i < 256; i++) {
            lut[i] = 255 - lut[i];
        }
    }

    /**
     * met l'image en cours en niveaux de gris
     */
    public void grayOut() {
        for (int y = 0; y < panel_image.getHeight(); y++) {
            for (int x = 0; x < panel_image.getWidth(); x++) {
                int rgb = panel_image.getRGB(x, y);
                int g = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff) + 500) / 1000;
                panel_image.setRGB(x, y, (g << 16) | (g << 8) | g);
            }
        }
    }

    /**
     * applique la table composée à l'image en cours
     */
    public void applyFilter() {
        byte[] table = new byte[256];
        for (int i = 0; i < 256; i++) {
            table[i] = (byte) lut[i];
        }
        panel_image = new LookupOp(new ByteLookupTable(0, table), null).filter(panel_image, null);
    }

    public BufferedImage getPanel_image() {
        return panel_image;
    }

    /**
     * oublie l'image en cours
     */
    public void reset() {
        disImage = null;
        panel_image = null;
    }

    /**
     * enlève tous les effets
     */
    public void init() {
        nbreContraste = 0;
        nbreLum = 0;
        negatif = false;
        gray = false;
        repaint();
    }

    public int getNbreContraste() {
        return nbreContraste;
    }

    public void setNbreContraste(int nbreContraste) {
        this.nbreContraste = nbreContraste;
    }

    public int getNbreLum() {
        return nbreLum;
    }

    public void setNbreLum(int nbreLum) {
        this.nbreLum = nbreLum;
    }

    public boolean isNegatif() {
        return negatif;
    }

    public void setIsNegatif(boolean negatif) {
        this.negatif = negatif;
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }
}
