package framecapture.call.callHistory;

import framecapture.MyConfigurations;
import framecapture.gui.ContactList;
import framecapture.modele.Contact;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Cette classe definit l'historique des appels.
 * Elle etend la classe abstraite CallHistoryInt
 */

public class CallHistory extends CallHistoryInt{
 /**
  * Changing this value makes getAll hit an InvalidClassException on existing files and replace
  * each file with a history holding only the current call.
  */
 private static final long serialVersionUID = -3553889355402065216L; // the one the saved files have

 String message="";

 /**
  * Sauvegarde sur le fichier donne la liste passee en parametre,
  * suivie de l'appel courant.
  * @param fileDest
  * @param missedCallList
  */
 public void saveMissedCall(File fileDest, CallHistory[] missedCallList){
     ObjectOutputStream in = null;
        try {
            in = new ObjectOutputStream(new FileOutputStream(fileDest));

            /*
             * On recopie les elements non nuls de missedCallList
             * puis on ajoute l'appel courant a la fin.
             */
            CallHistory[] miss;
            int nbr = 0;
            for (CallHistory mis:missedCallList) {
                if ( mis != null) {
                    nbr++;
                }
            }
            // Null slots are dropped and one slot is added for the current call. For example, 5
            // entries with 3 non-null give an array of 4, with this call at index 3.
            miss = new CallHistory[nbr + 1];
            nbr = 0;
            for (CallHistory mis:missedCallList) {
                if ( mis != null) {
                    miss[nbr] = mis;
                    nbr++;
                }
            }
            miss[nbr] = this;


            // The whole array is one serialized object and the file is overwritten, not appended,
            // so getAll must read it back with a single readObject.
            in.writeObject(miss);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                JOptionPane.showMessageDialog(null, "Enregistrement échoue");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            in.close();
        } catch (Exception ep) {
        }
 }

 /**
  * recupere la liste des appels enregistres dans le fichier
  * @param historyFile le fichier
  * @param dateStart non utilise
  * @param dateEnd non utilise
  * @return la liste lue, ou un tableau d'un element nul en cas d'echec
  */
 @Override
 public CallHistory[] getAll( File historyFile, Date dateStart, Date dateEnd){
        ObjectInputStream in = null;
        FileInputStream file = null;

        // Callers loop over the result directly, so a failed read returns one null element rather
        // than a null array.
        CallHistory missedCallList[] = new CallHistory[1];
        try {
            file = new FileInputStream(historyFile);
            in = new ObjectInputStream(file);
            missedCallList = (CallHistory[]) in.readObject();
        } catch (InvalidClassException exp) {
            exp.printStackTrace();

            // The incompatible file is rewritten to hold only this call, while the caller still
            // gets the one-null array.
            this.saveMissedCall(historyFile, new CallHistory[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                file.close();
            } catch (Exception ep) {
            }

        }
        return missedCallList;
 }

    @Override
/**
 * Ajoute un appel a l'historique
 * en remplissant les differents attributs relatifs a la classe
 */
    public boolean add(Contact callingUser, Contact calledUser, Date duration, int type){
        this.calledUser = calledUser;
        this.callingUser = callingUser;
        // The call date is the moment of recording, not a value supplied by the caller.
        this.date = new Date();
        this.duration = duration;
        this.isRead = false;
        this.type = type;
        // Every add reads the full history and writes it back with this call appended. The date
        // arguments passed to getAll are not used.
        saveMissedCall(MyConfigurations.missedCallFileList,getAll(MyConfigurations.missedCallFileList,new Date(), duration ));
        return true;
    }

    @Override
    public boolean delete(CallHistoryInt infos) {
        return true;
    }

    public static boolean deleteStatic(CallHistoryInt infos) {
        return true;
    }
    public static boolean markUnread(CallHistoryInt infos) {
        return true;
    }

    @Override
    public String toString() {
        return "" + calledUser.getContactName() + ":" + date;
    }

    public static void main(String args[]) {
        CallHistory ms = new CallHistory();
        ContactList cs = new ContactList();
        for(int i=0;i<10;i++)
        ms.add(cs.loadContact(MyConfigurations.contactFileList)[0],cs.loadContact(MyConfigurations.contactFileList)[1],new Date(0), CallHistory.ReceivedCallType);
    }


}
