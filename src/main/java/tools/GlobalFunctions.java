/*
 * Static helpers shared across the program: they serialize objects to files and read them back,
 * build RTP session addresses cached in MyConfigurations static fields, turn durations into
 * displayable times, load localized text and icons, and list hosts on the local network. The four
 * address getters read Main.getConf() and rebuild their cached field whenever it is null or its
 * host differs from the configured IP, so they only reflect the configuration once it is loaded.
 * Save and load report success or failure on standard output through p and swallow exceptions
 * rather than rethrowing.
 */
package tools;

import framecapture.Main;
import framecapture.MyConfigurations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.rtp.SessionAddress;
import javax.swing.ImageIcon;

public class GlobalFunctions
{

    public static boolean APPLY_GLOBAL_RECORD_CONFIGS = true;
    //save serializable objects.
    public static void saveObject(File fileDest, Object obj)
    {
        // Starts as null so the close after the try runs on both paths; if the stream never
        // opened, out.close() throws a NullPointerException that the empty catch absorbs.
        ObjectOutputStream out = null;
        try
        {
            out = new ObjectOutputStream(new FileOutputStream(fileDest));
            out.writeObject(obj);
            p("Enregistremennt Reusi");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            try{
                p("Enregistrement échoue");
            }catch(Exception e){e.printStackTrace();}
        }
        try{out.close();}catch(Exception k){}
    }

    /**
     * Returns the cached local audio address, recreating it from myIpAdress and audioport when
     * none exists or its host no longer matches; with no configuration the cached value, possibly
     * null, is returned unchanged.
     */
    public static SessionAddress getLocalAudioSessionAddress() {
        if(Main.getConf() != null && ((MyConfigurations.localAudioAddres != null && !MyConfigurations.localAudioAddres.getDataAddress().getHostAddress().equals(Main.getConf().myIpAdress)) || MyConfigurations.localAudioAddres == null))
        {
            try {
                // The third argument, 128, is the time-to-live handed to the JMF SessionAddress.
                MyConfigurations.localAudioAddres = new SessionAddress(InetAddress.getByName(Main.getConf().myIpAdress), Main.getConf().audioport, 128);
            } catch (UnknownHostException ex) {
                // On a failed lookup the previous cached address stays and is returned.
                ex.printStackTrace();
                Logger.getLogger(GlobalFunctions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return MyConfigurations.localAudioAddres;
    }

    /**
     * Same refresh rule as the local audio getter, and built from the same IP and audio port.
     */
    public static SessionAddress getDestinationAudioSessionAddress() {
        if(Main.getConf() != null && ((MyConfigurations.destAudioAddres != null && !MyConfigurations.destAudioAddres.getDataAddress().getHostAddress().equals(Main.getConf().myIpAdress)) || MyConfigurations.destAudioAddres == null))
        {
            try {
                MyConfigurations.destAudioAddres = new SessionAddress(InetAddress.getByName(Main.getConf().myIpAdress), Main.getConf().audioport, 128);
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
                Logger.getLogger(GlobalFunctions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return MyConfigurations.destAudioAddres;
    }

    /**
     * Same refresh rule, using videoport instead of audioport.
     */
    public static SessionAddress getLocalVideoSessionAddress() {
        if(Main.getConf() != null && ((MyConfigurations.localVideoAddres != null && !MyConfigurations.localVideoAddres.getDataAddress().getHostAddress().equals(Main.getConf().myIpAdress)) || MyConfigurations.localVideoAddres == null))
        {
            try {
                MyConfigurations.localVideoAddres = new SessionAddress(InetAddress.getByName(Main.getConf().myIpAdress), Main.getConf().videoport, 128);
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
                Logger.getLogger(GlobalFunctions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return MyConfigurations.localVideoAddres;
    }

    /**
     * Same refresh rule and the same IP and video port as the local video getter.
     */
    public static SessionAddress getDestinationVideoSessionAddress() {
        if(Main.getConf() != null && ((MyConfigurations.destVideoAddres != null && !MyConfigurations.destVideoAddres.getDataAddress().getHostAddress().equals(Main.getConf().myIpAdress)) || MyConfigurations.destVideoAddres == null))
        {
            try {
                MyConfigurations.destVideoAddres = new SessionAddress(InetAddress.getByName(Main.getConf().myIpAdress), Main.getConf().videoport, 128);
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
                Logger.getLogger(GlobalFunctions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return MyConfigurations.destVideoAddres;
    }
    
    /**
     * Returns the deserialized object, or null when the file cannot be opened or read or its class
     * is unknown.
     */
    public static Object loadObject(File file){
        Object obj = null;
        ObjectInputStream in = null;
        try{
            in = new ObjectInputStream(new FileInputStream(file));
            obj = in.readObject();
            p("Chargement de la configuration réussi");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            p("Chargement échoue");
        }
        // A stream that never opened leaves in null, and the resulting NullPointerException is
        // ignored here.
        try{in.close();}catch(Exception k){}
        return obj;
    }
    
    /**
     * Overwrites the file named by MyConfigurations.mainPageConfigFile with the serialized
     * configuration.
     */
    public static void SaveConfigurations(MyConfigurations myconf) {
        saveObject(MyConfigurations.mainPageConfigFile, myconf);
    }

    /** a duration as a Date whose getHours()-1, getMinutes() and getSeconds() show it, in any time zone */
    public static Date shownTime(long millis) {
        // For millis 90000 (1 min 30 s), adding an hour and removing the zone offset puts the Date
        // at 01:01:30 local time, so getHours()-1 is 0, getMinutes() 1 and getSeconds() 30.
        return new Date(millis + 3600000 - java.util.TimeZone.getDefault().getOffset(millis));
    }

    public static void p(Object message) {
        System.out.println(message);
    }
    
    public static ResourceBundle getAppBundle(){
        // Resolved for the default locale; a missing bundle throws MissingResourceException.
        return ResourceBundle.getBundle("framecapture/lang/idat");
    }
    
    public static ImageIcon getAppIconImage(){
        // Classpath-absolute resource path; the space in the file name is part of the name.
        return new ImageIcon(GlobalFunctions.class.getResource("/framecapture/image/fc logo web.png"));
    }
    
    public static ImageIcon getAppDescriptionIconImage(){
        return new ImageIcon(GlobalFunctions.class.getResource("/framecapture/image/framecapture sample logo.png"));
    }
    
    public static Collection<InetAddress> allIPAddresses() throws UnknownHostException {
        Collection<InetAddress> colAddress = new LinkedList<InetAddress>();
        String myAddress = InetAddress.getLocalHost().getHostName();
        String add;
        // Only a Windows desktop is scanned; on any other platform the returned list is empty.
        if ("windows".equalsIgnoreCase(System.getProperty("sun.desktop"))) {
            try {
                // Reads the whole output of net view one byte at a time, each byte cast straight
                // to a char.
                Process process = Runtime.getRuntime().exec("net view");
                int val = 0;
                String ch = "";
                while ((val = process.getInputStream().read()) != -1) {
                    ch += (char) val;
                }
                process.getInputStream().close(); process.getErrorStream().close(); process.getOutputStream().close();
                try { process.waitFor(); } catch (InterruptedException ie) { ie.printStackTrace(); }
                // Dropping line feeds and then splitting on carriage returns yields one entry per
                // output row.
                ch = ch.replaceAll("\n", "");
                for (String cha : ch.split("\r")) {
                    if (cha.trim().startsWith("\\\\")) {
                        // A row such as "\\PC-02" becomes "PC-02" once the backslashes and
                        // surrounding spaces are removed.
                        add = cha.replace("\\\\", "").trim();
                        p(myAddress + "-" + add);
                        // The local host name is skipped, compared without regard to case.
                        if (!add.equalsIgnoreCase(myAddress)) {
                            try {
                                // Names that fail to resolve are printed and left out of the
                                // result.
                                colAddress.add(InetAddress.getByName(add));
                            } catch(Exception e){e.printStackTrace();}
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.getLogger(GlobalFunctions.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return colAddress;
    }
}
