/*
 * Holds one peer's contact details (names, phone, mails, IP and audio, video and message ports) as
 * a Serializable value, checks the name and IP typed for it with Swing dialogs, and talks to that
 * peer over the network. The presence methods build a nine-string message from the local
 * configuration returned by Main.getConf(). They send it through ClientMessageSocket to the peer's
 * IP on the configured server port and turn the reply into a state number, which refreshState
 * stores. Calls go through a CallPanel that is built lazily and kept in a transient field, so it
 * is never saved with the contact and is rebuilt after loading.
 */
package framecapture.modele;

import framecapture.ClientMessageSocket;
import framecapture.InterfaceModif.FCFrame;
import framecapture.Main;
import framecapture.MyConfigurations;
import framecapture.gui.CallPanel;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import tools.GlobalFunctions;

public class Contact implements Serializable{

    /**
     * Presence codes. The network methods return OFFLINE on failure; otherwise they return
     * whatever integer the peer sent back.
     */
    public static final int OFFLINE = 0;
    public static final int AVAILABLE = 1;
    public static final int OCCUPIED = 2;
    public static final int AWAY = 3;
   
   
    private static final long serialVersionUID = 7946273269434840536L; // the one the saved files have
    /**
     * Every text field starts as the empty string rather than null, so equals and toString work on
     * a contact made with the no-argument constructor.
     */
    private String name = "", surname = "", phone = "", webMail = "", localMail = "", ipAdresse = "";
    private int videoPort = 0, audioPort = 0, messagePort = 0;
    private boolean useLocalName = true;
    private String LocalName = "";
    /**
     * Set when the object is created; in this class only setLastmodified changes it later, and
     * neither ModifyContact version touches it.
     */
    private Date lastmodified = new Date();
    /**
     * Transient, so serialization skips it and a loaded contact has null here until
     * getInitCallPanel builds a new panel; its accessors synchronize on this contact.
     */
    private transient CallPanel callPanel = null;
    /**
     * Last known presence; only refreshState and setState write it, and it is saved along with the
     * contact.
     */
    private int state = OFFLINE;


    private JTextField jTextField1;

    public Contact() {
    }

    /**
     * Stores the arguments as given, without any check; the last parameter goes into LocalName.
     */
    public Contact(String name, String surname, String phone, String web_email, String locale_email, String ipAdresse, int audioPort, int videoPort, int messagePort, boolean useLocalName, String nomCarteResau) {
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.webMail = web_email;
        this.localMail = locale_email;
        this.ipAdresse = ipAdresse;
        this.audioPort = audioPort;
        this.videoPort = videoPort;
        this.messagePort = messagePort;
        this.useLocalName = useLocalName;
        this.LocalName = nomCarteResau;
    }

    /**
     * Same as the int constructor but parses the ports; a port such as "80a" or "" throws
     * NumberFormatException and no contact is created.
     */
    public Contact(String name, String surname, String phone, String web_email, String locale_email, String ipAdresse, String audioPort, String videoPort, String messagePort, boolean useLocalName, String nomCarteResau) {
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.webMail = web_email;
        this.localMail = locale_email;
        this.ipAdresse = ipAdresse;
        this.audioPort = Integer.parseInt(audioPort);
        this.videoPort = Integer.parseInt(videoPort);
        this.messagePort = Integer.parseInt(messagePort);
        this.useLocalName = useLocalName;
        this.LocalName = nomCarteResau;
    }

    /**
     * Replaces the nine identity fields but leaves useLocalName, LocalName, state and lastmodified
     * as they were.
     */
    public void ModifyContact(String name, String surname, String phone, String web_email, String locale_email, String ipAdresse, int audioPort, int videoPort, int messagePort) {
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.webMail = web_email;
        this.localMail = locale_email;
        this.ipAdresse = ipAdresse;
        this.audioPort = audioPort;
        this.videoPort = videoPort;
        this.messagePort = messagePort;
    }

    /**
     * Compares the same nine fields that ModifyContact sets; useLocalName, LocalName, state,
     * lastmodified and the call panel are ignored, so two copies of one peer with different states
     * compare equal. A null argument gives false.
     */
    public boolean equals(Contact cnt) {
        if (cnt == null) {
            return false;
        }
        if (name.equals(cnt.getContactName())
                && this.getSurname().equals(cnt.getSurname())
                && this.getPhone().equals(cnt.getPhone())
                && this.getWebMail().equals(cnt.getWebMail())
                && this.getLocalMail().equals(cnt.getLocalMail())
                && this.getIpAdresse().equals(cnt.getIpAdresse())
                && this.getAudioPort() == cnt.getAudioPort()
                && this.getVideoPort() == cnt.getVideoPort()
                && this.getMessagePort() == cnt.getMessagePort()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts d only when it is non-blank and does not match the pattern; otherwise it shows a
     * dialog naming field c and throws a plain Exception, which callers treat as the failure
     * signal.
     */
    void verifytext(String d, String c) throws Exception {
        if (!d.trim().isEmpty() && !d.matches("(a-z)*")) {
            return;
        }
        JOptionPane.showMessageDialog(null, "Verifier la valeur du champ texte :" + c);
        throw new Exception();
    }

    @Override
    public String toString() {
         return "" + name + " " + getSurname() + " : " + getIpAdresse();
    }

    /**
     * Blank input and any value that does not parse as an int, such as "12a", both show the field
     * dialog and throw; "12" returns normally.
     */
    void verifyint(String d, String c) throws Exception {
        if (d.trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Verifier la valeur du champ texte :" + c);
            throw new Exception();
        }
        try {
            Integer.parseInt(d);
            return;
        } catch (Exception e) {
        }
        JOptionPane.showMessageDialog(null, "Verifier la valeur du champ texte :" + c);
        throw new Exception();
    }

    /**
     * Checks only the name and the IP; phone, mails and ports are not looked at. A bad name
     * returns false after verifytext's own dialog.
     */
    public boolean verifyAllFields() {
        try {
            verifytext(name, " nom ");
            try {
                // A blank IP first gets the field dialog from verifytext and then, through the
                // inner catch, the general IP dialog as well.
                verifytext(ipAdresse, " Adresse IP ");
                // Resolves the text as a host; an unresolvable value throws UnknownHostException
                // and ends in the IP dialog and false.
                InetAddress.getByName(ipAdresse);
                // A failure to resolve the local host also lands in the inner catch, so it is
                // reported to the user as an invalid IP.
                InetAddress.getLocalHost();
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "Veuillez entrer une adresse ip valide");
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Asks the peer for its state. Returns OFFLINE when no socket was made, when the reply is not
     * an integer, or on any other exception; otherwise returns the peer's number as sent, without
     * checking it against the four constants.
     */
    public int searchContactState() {
        java.lang.System.gc();
        int state = Contact.OFFLINE;
        try {
            MyConfigurations infos = Main.getConf();
            // Nine entries: the local name, the local status, six "0" entries and a fixed last
            // string; notifyMyStateChange sends the same array.
            String[] myInfos = {infos.name, Main.getConf().status + "", "0", "0", "0", "0", "0", "0", "thims"};
            ClientMessageSocket msg = new ClientMessageSocket(getIpAdresse(), Main.getConf().serverPort, myInfos, 5);
            // A null client means no connection was made, so the peer is taken as offline.
            if (msg.getClient() == null) {
                return state;
            }
            try {
                // The socket is closed before the result is read; a null or non-numeric result
                // makes parseInt throw NumberFormatException, which yields OFFLINE.
                msg.getClient().close();
                return Integer.parseInt(msg.getResult());
            } catch (Exception ei) {
                ei.printStackTrace();
                if (msg.getClient() != null) {
                    msg.getClient().close();
                    msg = null;
                }
                return Contact.OFFLINE;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return Contact.OFFLINE;
        }
    }

    /**
     * Same exchange as searchContactState, with 10 instead of 5 as the last constructor argument;
     * it sends the configured local status and returns the peer's reply parsed the same way.
     */
    public int notifyMyStateChange() {
        java.lang.System.gc();
        int state = Contact.OFFLINE;
        try {
            MyConfigurations infos = Main.getConf();
            String[] myInfos = {infos.name, Main.getConf().status + "", "0", "0", "0", "0", "0", "0", "thims"};
            ClientMessageSocket msg = new ClientMessageSocket(getIpAdresse(), Main.getConf().serverPort, myInfos,
                    10);
            if (msg.getClient() == null) {
                return state;
            }
            try {
                msg.getClient().close();
                return Integer.parseInt(msg.getResult());
            } catch (Exception ei) {
                ei.printStackTrace();
                if (msg.getClient() != null) {
                    msg.getClient().close();
                    msg = null;
                }
                return Contact.OFFLINE;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return Contact.OFFLINE;
        }
    }

    /**
     * Sends "0", the OFFLINE value, in place of the configured status, with 1 as the last
     * constructor argument; the reply is handled like the other two methods.
     */
    public int notifyQuittApp() {
        java.lang.System.gc();
        int state = Contact.OFFLINE;
        try {
            MyConfigurations infos = Main.getConf();
            String[] myInfos = {infos.name, "0", "0", "0", "0", "0", "0", "0", "thims"};
            ClientMessageSocket msg = new ClientMessageSocket(getIpAdresse(), Main.getConf().serverPort, myInfos,
                    1);
            if (msg.getClient() == null) {
                return state;
            }
            try {
                msg.getClient().close();
                return Integer.parseInt(msg.getResult());
            } catch (Exception ei) {
                ei.printStackTrace();
                if (msg.getClient() != null) {
                    msg.getClient().close();
                    msg = null;
                }
                return Contact.OFFLINE;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return Contact.OFFLINE;
        }
    }

    /**
     * Overwrites state with the query result, so any connection failure sets this contact to
     * OFFLINE.
     */
    public void refreshState() {
        this.state = searchContactState();
    }

    private void initComponents() {

        jTextField1 = new javax.swing.JTextField();

        jTextField1.setText("jTextField1");

        setLayout(null);
    }

    public String getContactName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebMail() {
        return webMail;
    }

    public void setWebMail(String webMail) {
        this.webMail = webMail;
    }

    public String getLocalMail() {
        return localMail;
    }

    public void setLocalMail(String localMail) {
        this.localMail = localMail;
    }

    public String getIpAdresse() {
        return ipAdresse;
    }

    public void setIpAdresse(String ipAdresse) {
        this.ipAdresse = ipAdresse;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getMessagePort() {
        return messagePort;
    }

    public void setMessagePort(int messagePort) {
        this.messagePort = messagePort;
    }

    public boolean isUseLocalName() {
        return useLocalName;
    }

    public void setUseLocalName(boolean useLocalName) {
        this.useLocalName = useLocalName;
    }

    public String getLocalName() {
        return LocalName;
    }

    public void setLocalName(String nomCarteMachine) {
        this.LocalName = nomCarteMachine;
    }

    private void setLayout(Object object) {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    /**
     * Same as the string constructor, but if a port fails to parse, the text fields and any ports
     * parsed before it have already been replaced when the exception leaves.
     */
    public void ModifyContact(String name, String surname, String phone, String web_email, String locale_email, String ipAdresse, String audioPort, String videoPort, String messagePort, boolean useLocalName, String nomCarteResau) {
        this.name = name;
        this.surname = surname;
        this.phone = phone;
        this.webMail = web_email;
        this.localMail = locale_email;
        this.ipAdresse = ipAdresse;
        this.audioPort = Integer.parseInt(audioPort);
        this.videoPort = Integer.parseInt(videoPort);
        this.messagePort = Integer.parseInt(messagePort);
        this.useLocalName = useLocalName;
        this.LocalName = nomCarteResau;
    }

    public synchronized CallPanel getCallPanel() {
        return callPanel;
    }

    public synchronized void setCallPanel(CallPanel callPanel) {
        this.callPanel = callPanel;
    }

    /**
     * Builds the panel only once: a new panel is placed in a new FCFrame with the application
     * icon, packed, and handed its frame through setFcFrame. Because it is synchronized with the
     * getter and setter, threads calling at the same time share one panel.
     */
    public synchronized CallPanel getInitCallPanel() {
        if (callPanel == null) {
            callPanel = new CallPanel();
            FCFrame main = new FCFrame(callPanel);
            main.setIconImage(GlobalFunctions.getAppIconImage().getImage());
            main.add(callPanel);
            main.pack();
            callPanel.setFcFrame(main);
        }
        return callPanel;
    }

    /**
     * Makes sure the panel exists and sets what it may receive, then either starts a fresh call or
     * passes the media flags to the session already open.
     */
    public void doCall(boolean canReceiveAudio, boolean canRecievVideo, boolean audioreceive, boolean videoreceive, boolean audioTransmit, boolean VideoTransmit, int serverPort) {
        GlobalFunctions.p("starting to do call");
        CallPanel call = getInitCallPanel();
        call.setCanReceiveAudio(canReceiveAudio);
        call.setCanReceiveVideo(canRecievVideo);
        // Call is used only when the previous call is closed and no chat is open; otherwise the
        // existing session is kept and initTransmitAndReceive gets the same flags.
        if (call.isClosedCall() && !call.isChatLunched()) {
            call.Call(this, audioreceive, videoreceive, audioTransmit, VideoTransmit, serverPort);
        } else {
            call.initTransmitAndReceive(this, audioreceive, videoreceive, audioTransmit, VideoTransmit, serverPort);
        }
        // On both paths, messagePort is then overwritten with the locally configured server port,
        // replacing the value entered for the contact.
        this.setMessagePort(Main.getConf().serverPort);
    }
}
