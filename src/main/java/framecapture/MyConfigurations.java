/*
 * Holds the user's settings and network parameters as one serializable object, with static data
 * file locations and static request strings shared with the messaging code. The constructor builds
 * the static contact for the local user from the default name, address and ports, and replaces the
 * address with the local host's address. testAndGetVals and generateLocalPorts draw random even
 * ports from two Random generators. generatePorts fills six port fields through testAndGetVals.
 */
package framecapture;

import framecapture.modele.Contact;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.MediaLocator;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.rtp.SessionAddress;
import javax.swing.JOptionPane;

import tools.GlobalFunctions;

public class MyConfigurations implements Serializable{

    /**
     * Resolved once, at class load, from the user.home property plus the file separator.
     */
    public static File contactFileList=new File(MyConfigurations.userDir()+"contact.fmcnt");
    public static File missedCallFileList=new File(MyConfigurations.userDir()+"MissedCallHistory.fmcnt");
    public static File mainPageConfigFile=new File(MyConfigurations.userDir()+"MainPageConfigFile.fmcnt");
    public static File deviceConfigFile=new File(MyConfigurations.userDir()+"DeviceConfigFile.fmcnt");
    public static String transmiterInit="<!--transmitterInitialised-->";
    public int videoBufferSize=250;
    /**
     * MessageManager matches these strings as substrings of the request word.
     */
    public static String videoChatString="vidC";
    public static String audioChatString="audC";
    public static String texteChatString="texteC";
    public static String audioReceiveString="audReceive";
    public static String videoReceiveString="vidReceive";

    // compte
    public String nompre="";
    public String password="";
    public String email="";
    public String niv="0";
    public String delaiLancementVideoSuv="0";
    public File storageDoc=null;
    public File audioFile=null;
    public String locale="en";
    
    /**
     * Sent as text to peers that ask for this side's status.
     */
    public int status=0;

    // reseau
    public String myIpAdress="127.0.0.1";
    public String name="Alex Martin";
    public int serverPort=4700;
    public int audioport=5800;
    public int videoport=5900;
    public int messageport=21222;
    public static int webcamTransmitAudioPort=6102;
    public static int webcamTransmitVideoPort=6110;

    public int next_audioport=5850;
    public int next_videoport=5950;
    public int next_messageport=21222;
    //JMF parameter
   
    public MediaLocator audioMediaLocator=null;
    public MediaLocator videoMediaLocator=null;
    public AudioFormat audioFormat=null;
    public VideoFormat videoFormat=null;

    /**
     * Null until set; MessageManager unboxes them when answering a call, so they must hold a value
     * by then.
     */
    public Boolean isVideoEnabled=null;
    public Boolean isAudioEnabled=null;

    private static int localIpused=5200;
    public static SessionAddress localAudioAddres=null;
    public static SessionAddress destAudioAddres=null;
    public static SessionAddress destVideoAddres=null;
    public static SessionAddress localVideoAddres=null;

    /**
     * Static, so each new configuration, loadMyConact and loadConfigFromContact all replace the
     * same local contact.
     */
    public static Contact me=null;
    



  /**
   * Creates a new <code>MyConfigurations</code> instance.
   *
   */
  public MyConfigurations() {
      me=new Contact();
      me.setName(nompre);
      me.setIpAdresse(myIpAdress);
      rb=new Random();
      rb2=new Random();
       try {
            myIpAdress=InetAddress.getLocalHost().getHostAddress();
            me.setIpAdresse(myIpAdress);
        } catch (UnknownHostException ex) {
            Logger.getLogger(MyConfigurations.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(me!=null){
            me.setAudioPort(audioport);
            me.setMessagePort(messageport);
            me.setVideoPort(videoport);

        }

  }
public void loadMyConact(Contact myCont){
    me=myCont;
}
public static void loadConfigFromContact(Contact ctc){
    me=ctc;
}



Random rb;Random rb2;
/**
 * Makes at most two attempts; after two failures it returns the last port drawn.
 */
public int testAndGetVals(String IpAdresse){

    boolean error=true;
    int trials=0;
    int ret=0;

    while(error && trials<2){
        ret=0;
        trials++;
        try{

        // pick an even random port of at least 7000
        while(ret%2!=0 || ret<7000){

            // The sum lies in 2000..51998, so the half lies in 1000..25999. Odd halves become 1
            // and fail the loop test, so only even values of at least 7000 leave the loop. For
            // example, 20000+2000+6000=28000, halved to 14000, which is accepted.
            ret=(rb.nextInt(30000)+2000+rb2.nextInt(20000))/2;
            if(ret%2!=0)ret=1;
            Thread.currentThread().sleep(40);
        }

        // The check runs only when a security manager is installed; otherwise the first port drawn
        // is returned. A "Connection refused" or "Connection timed out" message still accepts the
        // port, while "Network is unreachable" shows a dialog and returns 0.
        if(System.getSecurityManager()!=null)System.getSecurityManager().checkConnect(IpAdresse, ret);
        error=false;
        } catch(Exception e){
            if(e.getMessage()!=null){
            if(e.getMessage().contains("Connection refused")){error=false;
            GlobalFunctions.p("Connection refus\u00e9e:"+ret+"-"+trials);return ret;}
            if(e.getMessage().contains("Connection timed out")){error=false;
            GlobalFunctions.p("Connection time out"+ret+"-"+trials);return ret;
            }else error=true;}
            if(e.getMessage()!=null && e.getMessage().contains("Network is unreachable")){

                JOptionPane.showMessageDialog(null,"Impossible de joindre l'h\u00f4te");
            return 0;
            }
            e.printStackTrace();
    }
    }
    return ret;
}

public int generateLocalPorts(){
    int ret=0;
        
        try{
            

        // pick an even random port of at least 5000
        while(ret%2!=0 || ret<5000){

            ret=(rb.nextInt(30000)+2000+rb2.nextInt(20000))/2;
            if(ret%2!=0)ret=1;
            Thread.sleep(40);
        }

        // Binding and closing the socket shows the port is free locally at that moment; on any
        // failure a fresh port is drawn recursively.
        ServerSocket server=new ServerSocket(ret);
        server.close();
        
        } catch(Exception e){
    e.printStackTrace();
    ret=generateLocalPorts();
    }
        return ret;
}

/**
 * Each call draws independently, so the six ports may coincide.
 */
public void generatePorts(String IpAdresse){
    try {
        videoport=testAndGetVals(IpAdresse);
       audioport=testAndGetVals(IpAdresse);
        next_messageport=testAndGetVals(IpAdresse);
        messageport=testAndGetVals(IpAdresse);
        next_videoport=testAndGetVals(IpAdresse);
        next_audioport=testAndGetVals(IpAdresse);

    } catch (Exception e) {
        e.printStackTrace();
    }

}

public static String userDir(){
    return System.getProperty("user.home")+File.separator;
}
}// end of MyConfigurations
