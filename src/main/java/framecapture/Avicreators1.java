package framecapture;

import java.awt.image.BufferedImage;

/**
 * La source des images d'un enregistrement : la derniere image donnee
 * (setImageRecorded), le nombre d'images par seconde et l'etat
 * d'enregistrement. ImageSourceStream y prend les images qu'il pousse ;
 * Avicreators (l'enregistreur) en herite et la partage ainsi avec son flux.
 */
public class Avicreators1 {

    private BufferedImage imageRecorded = null;
    private int nbreImagesParSeconde = 0;
    private boolean record = false;

    public Avicreators1() {
    }

    public synchronized BufferedImage getImageRecorded() {
        return imageRecorded;
    }

    public synchronized void setImageRecorded(BufferedImage imageRecorded) {
        this.imageRecorded = imageRecorded;
    }

    public synchronized int getNbreImagesParSeconde() {
        return nbreImagesParSeconde;
    }

    public synchronized void setNbreImagesParSeconde(int nbreImagesParSeconde) {
        this.nbreImagesParSeconde = nbreImagesParSeconde;
    }

    public synchronized boolean isRecord() {
        return record;
    }

    public synchronized void setRecord(boolean record) {
        this.record = record;
    }
}
