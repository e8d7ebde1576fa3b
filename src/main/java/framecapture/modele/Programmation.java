/*
 * Describes one capture schedule: a start and an end time held as "HH:MM" text and a
 * frames-per-second count. estMaintenant tells whether the current local time falls inside that
 * window. The times are parsed again on each check by getHeur and getMin, which return -1 for
 * anything they cannot read, and any -1 turns the check to false.
 */
package framecapture.modele;

import java.util.Date;

public class Programmation {

    /**
     * Times are "H:MM" or "HH:MM"; anything after a second colon is ignored, and a value without a
     * colon makes every check return false.
     */
    private String heurDepart = "00:00";
    private String heurFin = "00:00";
    private int nbreImagesSeconde = 0;

    /**
     * Package-private, so only classes in this package can build a schedule with values; nothing
     * here checks the format.
     */
    Programmation(String heurDepart, String heurFin, int nbImagesSeconde) {

        this.heurDepart = heurDepart;
        this.heurFin = heurFin;
        this.nbreImagesSeconde = nbImagesSeconde;
    }

    // Constructeur vide : debut et fin a 00:00
    // et nbreImagesSeconde = 0
    public Programmation() {
    }

    public String getHeurDepart() {
        return heurDepart;
    }

    public void setHeurDepart(String heurDepart) {
        this.heurDepart = heurDepart;
    }

    public String getHeurFin() {
        return heurFin;
    }

    public void setHeurFin(String heurFin) {
        this.heurFin = heurFin;
    }

    public int getNbreImagesSeconde() {
        return nbreImagesSeconde;
    }

    public void setNbreImagesSeconde(int nbreImagesSeconde) {
        this.nbreImagesSeconde = nbreImagesSeconde;
    }

    /** 
     * retourne la representation textuelle d'un element de 
     * type programmation
     */
    @Override
    public String toString() {
        String chaine = " Debut:" + heurDepart + " Fin:" + heurFin + " Nombre Image:"
                + nbreImagesSeconde;
        return chaine;
    }

    /**
     * Cette methode verifie si nous somme dans cet intervalle
     * 
     * @return true si on est dans l'intervalle sinon false
     */

    public boolean estMaintenant() {
        // A null start means there is no schedule, so the window is never active.
        if (heurDepart == null || heurDepart == "00:00") {
            return false;
        }
        Date dt = new Date();
        // Date.getHours and getMinutes are deprecated and read the JVM's default time zone.
        int heur = dt.getHours()/* 00-23*/;
        int min = dt.getMinutes()/* 00-59*/;

        // Any time that cannot be parsed, such as "8h30" or a null end, disables the window
        // instead of throwing.
        if (getHeur(heurDepart) == -1 || getMin(heurDepart) == -1
                || getHeur(heurFin) == -1 || getMin(heurFin) == -1) {
            return false;
        }

        // Both ends are inclusive, and minutes matter only on the start and end hours. For
        // 08:30–10:15: 09:05 and 10:15 give true, 08:20 and 10:16 give false. A window that wraps
        // past midnight, such as 22:00–02:00, never matches, because no hour is both at least 22
        // and at most 2.
        if (getHeur(heurDepart) <= heur && getHeur(heurFin) >= heur) {
            if (getMin(heurDepart) <= min || getHeur(heurDepart) != heur) {
                if (getMin(heurFin) >= min || getHeur(heurFin) != heur) {
                    return true;
                }
            }
        }
        return false;
    }

    // fonction pour recuperer l'heure

    private int getHeur(String ch) {
        try {
            int i = Integer.parseInt(ch.split(":")[0]);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // fonction pour recuperer les min
    private int getMin(String ch) {
        try {
            int i = Integer.parseInt(ch.split(":")[1]);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
