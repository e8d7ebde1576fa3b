package framecapture.call.callHistory;

import framecapture.modele.Contact;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * cette classe definit l'ensemble des interfaces necessaires
 * pour pouvoir generer historique d'appels.
 * C'est une classe abstraite.
 */


public abstract class CallHistoryInt implements Serializable {
    /**
     * Saved history files depend on this value and on the field names and types below. Changing
     * either stops those files from being read.
     */
    private static final long serialVersionUID=564838022576470521L; // the one the saved files have
    /**
     * date de l'appel
     */
    Date date = null;
    /**
     * la duree de l'appel
     */
    Date duration = null;
    /**
     * La personne appellee.
     */
    Contact calledUser = null;
    /**
     * Contact qui appelle
     */
    Contact callingUser = null;
    /**
     * est un appel manque
     */
    public static int MissedCallType = 0;
    /**
     * Est un appel recu
     */
    public static int ReceivedCallType = 1;
    /**
     * on emis l'appel
     */
    public static int EmittedCallType = 2;
    /**
     * le type de l'appel
     */
    int type = 0;
    /**
     * lu ou pas
     */
    boolean isRead = false;


    /**
     * Gestion des erreurs
     */
    String error = "";

 /**
  * CallHistory ignores both dates and returns every stored call.
  */
 public abstract CallHistoryInt[] getAll(File historyFile, Date dateStart, Date dateEnd);
 /**
  * type is compared with MissedCallType, ReceivedCallType and EmittedCallType (0, 1, 2), so the
  * field default of 0 reads as a missed call.
  */
 public abstract boolean add(Contact callingUser, Contact calledUser, Date duration, int type);
 public abstract boolean delete(CallHistoryInt infos);
 @Override
 public abstract String toString();
}
