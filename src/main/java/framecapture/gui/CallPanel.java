package framecapture.gui;

import framecapture.ChatMessageManager;
import framecapture.DeviceConnections;
import framecapture.InterfaceModif.FCFrame;
import framecapture.Main;
import framecapture.MyConfigurations;
import framecapture.TransmissionManager;
import framecapture.VideoReceiver;
import framecapture.VideoTransmit;
import framecapture.call.callHistory.CallHistory;
import framecapture.modele.Contact;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import tools.GlobalFunctions;

public class CallPanel extends javax.swing.JPanel 
{

    ////<editor-fold defaultstate="collapsed" desc="Variables">
    private ContactList cntLst = null;
    private Contact contactToCal = null;
    private VideoReceiver receiver = null;

    private DataSource trasmitVideoDataSource = null;
    private DataSource trasmitaudioDataSource = null;
    private int myAudioPort = 22000;
    private int myVideoPort = 22010;
    private int myMessagePort = 22020;

    private boolean chatLunched = false;
    private ChatMessageManager cmg = null;
    /*
     * Document for the typingbox
     */
    private HTMLEditorKit kit = new HTMLEditorKit();
    private HTMLDocument doc = new HTMLDocument();
    /*
     * Document of the screen = editorScreen
     */
    private HTMLEditorKit screenkit = new HTMLEditorKit();
    private HTMLDocument screendoc = new HTMLDocument();
    
    private VideoTransmit vt = null;
    private VideoTransmit vt1 = null;
    private CallPanel thisCallPanel = this;
    private TransmitThread trans = null;
    private int contactServerPort = 100;
    private Date duration = new Date();
    private boolean initReceiver = false;
    private boolean receivingAudio = false;
    private boolean receivingVideo = false;
    private boolean transmittingAudio = false;
    private boolean transmittingVideo = false;
    private boolean closedCall = true;
    private CallHistory callHist = new CallHistory();
    public int historyType = CallHistory.EmittedCallType; // set to received by the answering side
    private CallCurrentUpdates call = null;
    private DeviceConnections con = new DeviceConnections();
    private JFrame fcFrame = null;
    private Object transmitInitialised = new Object();
    private Thread receiverThread = null;
    private Thread closingThread = null;

    private Boolean canReceiveVideo = false;
    private Boolean canReceiveAudio = false;
    private CallPanel callPane = null;

    ////</editor-fold>
    ////<editor-fold defaultstate="collapsed" desc="Constructors">
    public CallPanel() {
        initComponents();
        init();
        loadContactCombo();
        initialiseChatField();
        repaint();
        call = new CallCurrentUpdates();
        call.start();
        init();
    }

    public CallPanel(ContactList cntList) {
        cntLst = cntList;
        Thread callpanelinit = new Thread() {

            @Override
            public synchronized void run() {
                initComponents();
                initialiseChatField();
                loadContactCombo();
                repaint();
            }
        };
        callpanelinit.start();
        try {
            callpanelinit.join(); // init() and the update thread use its components
        } catch (InterruptedException ex) {
            Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        call = new CallCurrentUpdates();
        call.start();
        init();
    }

    public CallPanel(ContactList cntList, int contactToCall, int contactPort) {
        initComponents();
        init();
        cntLst = cntList;
        Call(cntList.getListeContact()[contactToCall], true, true, true, true, contactPort);
        initialiseChatField();
        contactToCal = cntList.getListeContact()[contactToCall];
        loadContactCombo();
        call = new CallCurrentUpdates();
        call.start();
    }

    public CallPanel(ContactList cntList, int contactToCall,
            DataSource transmitVideoDs, DataSource transmitaudioDs,
            int contactPort) {
        initComponents();
        init();
        cntLst = cntList;
        this.trasmitVideoDataSource = transmitVideoDs;
        this.trasmitaudioDataSource = transmitaudioDs;
        Call(cntList.getListeContact()[contactToCall], true, true, true, true, contactPort);
        typingBox.setEditorKit(kit);
        typingBox.setDocument(doc);
        editorScreen.setEditorKit(screenkit);
        editorScreen.setDocument(screendoc);
        contactToCal = cntList.getListeContact()[contactToCall];
        loadContactCombo();
        call = new CallCurrentUpdates();
        call.start();
    }

    public CallPanel(ContactList cntList, int contactToCall,
            DataSource transmitVideoDs, DataSource transmitaudioDs,
            int videoPort, int audioPort, int messagePort, int contactPort) {
        initComponents();
        init();
        cntLst = cntList;
        this.trasmitVideoDataSource = transmitVideoDs;
        this.trasmitaudioDataSource = transmitaudioDs;
        this.myAudioPort = audioPort;
        this.myMessagePort = messagePort;
        this.myVideoPort = videoPort;
        Call(cntList.getListeContact()[contactToCall], true, true, true, true, contactPort);
        initialiseChatField();
        contactToCal = cntList.getListeContact()[contactToCall];
        loadContactCombo();
        call = new CallCurrentUpdates();
        call.start();
    }

    
    //</editor-fold>

    public void init() {
        Main.getPrinframe().addListennersToVIdeoScreen(vsc);

        callPane = this;
    }

    public void initialiseChatField() {
        getKit().createDefaultDocument();
        getTypingBox().setEditorKit(getKit());
        doc = (HTMLDocument) getKit().createDefaultDocument();
        getTypingBox().setDocument(getDoc());
        getScreenkit().createDefaultDocument();
        getEditorScreen().setEditorKit(getScreenkit());
        getEditorScreen().setDocument(getScreendoc());
    }

    public void loadContactCombo() {

        //get the values of the contact from the contact list if given,
        // otherwise load them from the contact file
        getContactCombo().removeAllItems();
        if (getCntLst() != null) {
            for (Contact cnt : getCntLst().getListeContact()) {
                if (cnt != null) {
                    getContactCombo().addItem(cnt);
                }
            }
        }
        if (getCntLst() == null) {
            setCntLst(new ContactList());
            getCntLst().loadContact(MyConfigurations.contactFileList);
            for (Contact cnt : getCntLst().getListeContact()) {
                if (cnt != null) {
                    getContactCombo().addItem(cnt);
                }
            }
        }
        if (getContactToCal() != null) {
            getContactCombo().setSelectedItem(getContactToCal());
        }
        Runtime.getRuntime().gc();
    }

    public void initReceiver(final Contact contact, final boolean audioReceive, final boolean videoReceive) {
        if (audioReceive || videoReceive) {
        } else {
            return;
        }
        receiverThread = new Thread("Receive Thread") {

            @Override
            public void run() {
                lblMsg.setBusy(true);
                getLblMsg().setText(GlobalFunctions.getAppBundle().getString("RECEPTION_INIT"));
                synchronized (getTransmitInitialised()) {
                    // wait for the transmitter to be initialised or for the timeout
                    try {
                        getTransmitInitialised().wait(640 * 10000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    if (contact != null) {
                        int nbre = 0;
                        if (audioReceive) {
                            nbre++;
                        }
                        if (videoReceive) {
                            nbre++;
                        }
                        String[] sessions = new String[nbre];
                        int i = 0;
                        if (audioReceive) {
                            sessions[i] = "" + contact.getIpAdresse() + "/" + contact.getAudioPort();
                            i++;
                        }
                        if (videoReceive) {
                            sessions[i] = "" + contact.getIpAdresse() + "/" + contact.getVideoPort();
                            i++;
                        }
                        setReceiver(new VideoReceiver(sessions, callPane));
                        getVsc().setVisible(false);
                        if (getReceiver() != null) {
                            initReceiver = getReceiver().initialize();
                        }

                        if (closedCall) {
                            return;
                        }

                        if (!isInitReceiver()) {
                            JOptionPane.showMessageDialog(vsc, GlobalFunctions.getAppBundle().getString("RECEPTION_INIT_FAILED"));
                            GlobalFunctions.p("Failed to initialize the sessions. dans callpanel; sessions = ");
                            for (String session : sessions) {
                                GlobalFunctions.p(session);
                            }
                        } else {
                            closedCall = false;
                            getVsc().setVisible(true);
                            try {
                                GlobalFunctions.p("trying to add frame in call panel");
                                if (isInitReceiver()) {
                                    if (!receiver.isDone()) {
                                        if (receiver.playerWindows.size() == sessions.length) {
                                            Thread.currentThread().sleep(1000);
                                            GlobalFunctions.p("- Trying to be done in call panel " + videoReceive + " \n");
                                        }
                                    }
                                }
                                int cpt = 0;
                                while (getReceiver() != null && getReceiver().playerWindows.size() != nbre) {
                                    Thread.currentThread().sleep(200);
                                    
                                    GlobalFunctions.p("- Trying 2 to be done in call panel " + videoReceive + " \n");
                                    if (cpt==10) {
                                        break;
                                    }else {
                                        cpt++;
                                    }
                                }
                                if (isInitReceiver()) {
                                    ArrayList<VideoReceiver.PlayerWindow> playerWindows = getReceiver().playerWindows;// Scan the player windows
                                    Player audioPlayer = null, videoPlayer = null;
                                    GlobalFunctions.p("- setting player windows");
                                   getAudioCheckBox().setSelected(false);
                                    getVideoCheckBox().setSelected(false);
                                    int timeOut = 0;
                                    while(playerWindows.size()!=nbre && timeOut<20) {
                                        Thread.currentThread().sleep(200);
                                        timeOut++;
                                        GlobalFunctions.p("Waiting for all the parts to be identified");
                                    } 
                                    for (i = 0; i < playerWindows.size(); i++) {
                                        GlobalFunctions.p("- entered player window");
                                        VideoReceiver.PlayerWindow pw = playerWindows.get(i);
                                        try {
                                            if (pw.player.getVisualComponent() != null && videoReceive) {
                                                GlobalFunctions.p("- identified the video");
                                                videoPlayer = pw.player;
                                                getVideoCheckBox().setSelected(true);
                                                receivingVideo = true;
                                            }
                                            if (pw.player.getVisualComponent() == null && audioReceive) {
                                                GlobalFunctions.p("- identified the audio");
                                                audioPlayer = pw.player;
                                                getAudioCheckBox().setSelected(true);
                                                receivingAudio = true;
                                            }
                                        } catch (Exception e) {
                                            GlobalFunctions.p("pw=" + pw + " ");
                                            e.printStackTrace();
                                        }

                                    }
                                    getLblMsg().setText("Starting reception...");
                                    getVsc().initializeCall(audioPlayer, videoPlayer);
                                    GlobalFunctions.p("initialised and ready for reading");

                                    if (isCalling()) {
                                        duration = new Date();
                                        getCalDuration().setVisible(true);
                                        getCalDuration().setText("00:00:00");
                                        getVsc().setVisible(true);
                                        getSplitPan().setDividerLocation(-10);
                                    }
                                    repaint();
                                    updateUI();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                getLblMsg().setText(null);
                lblMsg.setBusy(false);
            }
        };
        receiverThread.start();
    }

    public synchronized void Call(final Contact contact, final boolean audioReceive, final boolean videoReceive, final boolean audioTransmit, final boolean videoTransmit, int serverPort) {
        System.gc();
        if (!isClosedCall()) {
            if (fcFrame != null) {
                fcFrame.setVisible(true);
            }
        }
        contactServerPort = serverPort;

        lblMsg.setBusy(true);
        getLblMsg().setText("Starting chat...");
        lunchChat(contact, true);
        getLblMsg().setText("Chat started...");
        lblMsg.setBusy(false);
        initTransmitAndReceive(contact, audioReceive, videoReceive, audioTransmit, videoTransmit, serverPort);
    }

    public void initTransmitAndReceiveFromClassPropetiesForVideo() {
        
        initTransmitAndReceive(contactToCal, canReceiveAudio, canReceiveVideo, Main.getConf().isAudioEnabled,
                Main.getConf().isVideoEnabled, contactServerPort);
    }
    public void initTransmitAndReceiveFromClassPropetiesForAudio() {
        
        initTransmitAndReceive(contactToCal, canReceiveAudio, false, Main.getConf().isAudioEnabled,
                false, contactServerPort);
    }
    public void initTransmitAndReceive(final Contact contact, final boolean audioReceive, final boolean videoReceive, final boolean audioTransmit, final boolean videoTransmit, int serverPort) {
        setContactToCal(contact);
        initReceiver(contact, audioReceive, videoReceive);
        transmit(audioTransmit, videoTransmit);
    }

    public boolean isCalling() {
        return isInitReceiver() || !isClosedCall();
    }

    public String updateCallDuation() {
        if (isCalling()) {
            Date dt = GlobalFunctions.shownTime(new Date().getTime() - getDuration().getTime());
            String st = dt.getHours() - 1 + ":" + dt.getMinutes() + ":" + dt.getSeconds();
            getCalDuration().setText(st);
            return st;
        }
        return "";

    }

    public synchronized void transmit(final boolean transmitAudio, final boolean transmitVideo) {
        transmittingAudio = transmitAudio;
        transmittingVideo = transmitVideo;
        closedCall = closedCall && !transmitAudio && !transmitVideo; // open before the receiver's check, which may come first
        Thread transmitThread = new Thread() {

            @Override
            public synchronized void run() {

                if (transmitVideo && !TransmissionManager.isVideoStarted() && transmitAudio && !TransmissionManager.isAudioStarted()) {
                    TransmissionManager.startAudio();
                    TransmissionManager.startVideo();
                } else if (transmitAudio && !TransmissionManager.isAudioStarted()) {
                    TransmissionManager.startAudio();
                } else if (transmitVideo && !TransmissionManager.isVideoStarted()) {
                    TransmissionManager.startVideo();
                }
                if (transmitAudio || transmitVideo) {
                    closedCall = false;
                    dropCallButton.setVisible(true);
                    audioCallButton.setVisible(false);
                    videoCallBtn.setVisible(false);
                }
                try {
                    if (transmitAudio) TransmissionManager.addAudioPeer(getContactToCal().getIpAdresse(), myAudioPort);
                    if (transmitVideo) TransmissionManager.addVideoPeer(getContactToCal().getIpAdresse(), myVideoPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getCmg().sendTexte(" " + MyConfigurations.transmiterInit);
            }
        };
        transmitThread.start();
    }

    class CallCurrentUpdates extends Thread 
    {

        @Override
        public void run() {
            try {
                Date lastLheckTime = getDuration();
                while (true) {
                    Thread.currentThread().sleep(1000);
                    updateCallDuation();
                    if (isCalling()) {
                        if (getCallButton().isVisible()) {
                            getCallButton().setVisible(false);
                        }
                        if (!audioCallButton.isVisible()) {
                            getDropCallButton().setVisible(true);
                        }
                         
                        if (getContactCombo().isEnabled()) {
                            getContactCombo().setEnabled(false);
                        }
                        if (isReceivingAudio() || isReceivingVideo()) {
                            if (!vsc.isVisible()) {
                                getVsc().setVisible(true);
                                getSplitPan().setDividerLocation(-10);
                            }
                        }

                    } else {
                        if (!audioCallButton.isVisible()) {
                            getCallButton().setVisible(true);
                        }
                        if (getCallButton().isVisible()) {
                            getDropCallButton().setVisible(false);
                        }
                        if (!contactCombo.isEnabled()) {
                            getContactCombo().setEnabled(true);
                        }

                    }
                    //periodically check that the contact can still be reached
                    if (!isClosedCall()) {
                        if ((new Date().getTime() - lastLheckTime.getTime()) > 2 * 60 * 1000) {
                            try {
                                getContactToCal().refreshState();
                                lastLheckTime = new Date();
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
            }

    class TransmitThread extends Thread 
    
    {

        boolean transmitAudio = false, transmitVideo = false;

        TransmitThread(boolean audio, boolean video) {
            this.transmitAudio = audio;
            this.transmitVideo = video;
        }

        @Override
        public void run() {
            //this is for sound
            try {
                try {
                    if (transmitAudio) {
                        con.startAudio();
                        setTrasmitaudioDataSource(con.getAudioClone());
                    }
                    if (transmitAudio) {
                        if (getTrasmitaudioDataSource() == null) {
                            vt = new VideoTransmit(Manager.createDataSource(new MediaLocator("dsound://")),
                                    Main.getConf().myIpAdress, "" + getMyAudioPort(), true);
            
                        } else {
                            vt = new VideoTransmit(getTrasmitaudioDataSource(), Main.getConf().myIpAdress, ""
                                    + getMyAudioPort(), true);
            
                        }
                    }
                    getLblMsg().setText("Audio transmission started...");
                
                } catch (IOException ex) {
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NoDataSourceException ex) {
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (Exception ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                try {
                    if (transmitVideo) {
                        con.startVideo();
                        setTrasmitVideoDataSource(con.getVideoClone());
                    }
                    if (transmitVideo) {
                        if (getTrasmitVideoDataSource() == null) {
                            vt1 = null;
                            DataSource ds = null;
                            while (ds == null) {
                                try {
                                    ds = Manager.createDataSource(new MediaLocator("vfw://"));
                                } catch (Exception ex) {
                                    Thread.currentThread().sleep(1000);
                            
                                }
                            }
                            vt1 = new VideoTransmit(ds, Main.getConf().myIpAdress, "" + getMyVideoPort(), false);
                        } else {
                            vt1 = new VideoTransmit(getTrasmitVideoDataSource(), Main.getConf().myIpAdress, ""
                                    + getMyVideoPort(), false);
                        }
                    }
                    getLblMsg().setText("Video transmition started...");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (Exception ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                if (getVt1() != null) {
                    Thread tr1 = new Thread(getVt1());
                    tr1.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getVt() != null) {
                    Thread tr = new Thread(getVt());
                    tr.start();
                }
            } catch (Exception e) {
                GlobalFunctions.p("erreur :" + e.getMessage());
                e.printStackTrace();
            }
            GlobalFunctions.p("bon");
            
        } 
    }
    
    public void resizeWindow() {
        if (!vsc.isVisible()) {
            this.setSize(getEditorScreen().getWidth() + 50, getHeight());
        } else {
            this.setSize(getEditorScreen().getWidth() + getVsc().getWidth() + 50, getHeight());
        }
    }

    public void closeChat() {
        try {
            getCmg().sendTexte(" <--closeAll--/>");
            getCmg().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dropCall() {
        closeCall();
        Thread th = new Thread("Send by from call") {

            @Override
            public void run() {
                getCmg().sendTexte(" <--bye--/>");
            }
        };
        th.start();
    }
    public synchronized void closeCall() {
        Thread th = new Thread("Closing call") {

            @Override
            public synchronized void run() {

                // add call record to callHistory
                if (isCalling()) {
                    getCallHist().add(MyConfigurations.me, getContactToCal(),
                            new Date(new Date().getTime() - getDuration().getTime()), historyType);
                }
                historyType = CallHistory.EmittedCallType;
                
                try {
                    if (isTransmittingAudio())
                        TransmissionManager.removeAudioPeer(contactToCal.getIpAdresse(), myAudioPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                try {
                    if (isTransmittingVideo())
                        TransmissionManager.removeVideoPeer(contactToCal.getIpAdresse(), myVideoPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closedCall = true;
                destroyReceiver();
                lblMsg.setBusy(false);

                initReceiver = false;
                closedCall = true;
                audioCallButton.setVisible(true);
                videoCallBtn.setVisible(true);
                
                getDropCallButton().setVisible(false);
                try {
                    if (getVsc().getCallAudioPlayer() != null) {
                        getVsc().getCallAudioPlayer().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (getVsc().getAlternativePlayer() != null) {
                        getVsc().getAlternativePlayer().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    getVsc().stopRecord();
                    getVsc().stopDevices();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (getVt() != null) {
                    try {
                        getVt().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                if (getVt1() != null) {
                    try {
                        getVt1().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (getReceiver() != null) {
                    try {
                        getReceiver().stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (getTrans() != null) {
                    try {
                        getTrans().stop();
                    } catch (Exception e) {
                    }
                }
                // return to the inital state
                initReceiver = false;
                closedCall = true;
                audioCallButton.setVisible(true);
                videoCallBtn.setVisible(true);
                
                getDropCallButton().setVisible(false);
            }
        };
        closingThread = th;
        th.start();
    }

    public synchronized void destroyReceiver() {
        GlobalFunctions.p("begin");
        if (getReceiver() != null) {
            synchronized (getReceiver().dataSync) {
                getReceiver().dataReceived = true;
                getReceiver().dataSync.notifyAll();
            }
        }
        Thread stopRecever = new Thread() {

            public void run() {
                if (getReceiver() != null) {
                    try {
                        
                        receiverThread.interrupt();
                        if (getReceiver() != null) {
                            getReceiver().close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        stopRecever.start();
        initReceiver = false;
        audioCheckBox.setSelected(false);
        videoCheckBox.setSelected(false);
    }

    public void reOpenCall() {
        try {
            if (getVsc().getCallAudioPlayer() != null) {
                getVsc().getCallAudioPlayer().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getVsc().getAlternativePlayer() != null) {
                getVsc().getAlternativePlayer().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getReceiver() != null) {
            try {
                getReceiver().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (getTrans() != null) {
                getTrans().stop();
            }
        } catch (Exception e) {
        }
        initReceiver = true;
        closedCall = false;
    }

    //launch the chat using the message manager object
    public void lunchChat(Contact ctc, boolean bool) {
        if (!isChatLunched()) {
            cmg = new ChatMessageManager(getMyMessagePort(),
                    ctc.getMessagePort(), ctc.getIpAdresse(), getEditorScreen(),
                    getScreendoc(), this);
            getCmg().start();
        }
    }

    public void addTextToScreenAndSend() {
        if (!typingBox.getText().trim().isEmpty()) {
            try {
                getScreenkit().insertHTML(getScreendoc(), getScreendoc().getLength(),
                        getTypingBox().getText().replace("<body>", "<body><br/><font color='blue'> "
                + GlobalFunctions.getAppBundle().getString("ME") + ":</font>"),
                        0, 0, HTML.Tag.HTML);

                getEditorScreen().setText(getEditorScreen().getText() + " \n");
                GlobalFunctions.p("sent texte " + getTypingBox().getText());
                getCmg().sendTexte(getTypingBox().getText().replaceAll("\r", "") + "\r");
                getTypingBox().setText("");
            } catch (BadLocationException ex) {
                Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is invoked when the user presses the audio call button
     */
    public void recallByMessageForAudio() {
        if (getCmg() == null) {
            return; // no chat started with a contact: nobody to ask
        }
        getCmg().sendTexte(" " 
        +"<!--call_audio_by_message-->");
        initTransmitAndReceiveFromClassPropetiesForAudio();
    }
    /**
     * This method is invoked when the user presses the video call button
     */
    public void recallByMessageForVideo() {
        if (getCmg() == null) {
            return; // no chat started with a contact: nobody to ask
        }
        getCmg().sendTexte(" " 
        +"<!--call_video_by_message-->");
        initTransmitAndReceiveFromClassPropetiesForVideo();
    }
    
    

    /**
     * Closes the current call and calls the selected contact again
     */
    public void recall() {

        try {
            closeCall();
            destroyReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread recallThread = new Thread() {

            public void run() {
                try {
                    closingThread.join(); // the closing thread marks the call closed: it ends before the call reopens
                } catch (InterruptedException ex) {
                    Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
                closedCall = false;
                chatLunched = true;
                if (getContactCombo().getSelectedItem() instanceof Contact) {
                    setContactToCal((Contact) getContactCombo().getSelectedItem());
                }
                Main.getPrinframe().getCl().setAudioCall(audioCheckBox.isSelected());
                Main.getPrinframe().getCl().setVideoCall(videoCheckBox.isSelected());
                getContactToCal().setCallPanel(thisCallPanel);
                Main.getPrinframe().getCl().call(getContactToCal(), true);
            }
        };
        recallThread.start();
    }

    /**
     * This method is for applying all effect to a letter like bold, italic,...
     *
     * @param startTag
     * @param endTag
     */
    public void insertTagToTypingBox(String startTag, String endTag) {
        int selStart = getTypingBox().getSelectionStart();
        int selEnd = getTypingBox().getSelectionEnd();
        if (selStart == selEnd) {
            getTypingBox().setSelectionStart(getDoc().getLength());
        }

        try {
            String localStartTag = "", localEndTag = "";
            localStartTag += (getBoldButton().isSelected()) ? "<b>" : "";
            localStartTag += (getUnderlined().isSelected()) ? "<u>" : "";
            localStartTag += (getItalic().isSelected()) ? "<i>" : "";
            localEndTag += (getItalic().isSelected()) ? "</i>" : "";
            localEndTag += (getUnderlined().isSelected()) ? "</u>" : "";
            localEndTag += (getBoldButton().isSelected()) ? "</b>" : "";

            if (startTag.contains("font")) {
                localStartTag += startTag;
                localEndTag = endTag + localEndTag;
            }

            if (startTag.contains("color")) {
                localStartTag += startTag;
                localEndTag = endTag + localEndTag;
            }
            String selText = getTypingBox().getSelectedText();
            if (selText == null) {
                selText = "\u0001";
            } else {
                selText = selText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            }

            getKit().insertHTML(getDoc(), getTypingBox().getSelectionStart(), "<span>"
                    + localStartTag + selText + localEndTag + "</span>",
                    0, 0, HTML.Tag.SPAN);
            getTypingBox().replaceSelection("");

        } catch (BadLocationException ex) {
            Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        getTypingBox().setSelectionStart(selStart);
        getTypingBox().setSelectionEnd(selEnd);
    }

    /**
     * Creates a style from the selected formatting options
     * 
     * @return the default style with the selected attributes set
     */
    public Style creatStyle() {
        StyleContext st = new StyleContext();
        Style st1 = st.getStyle(st.DEFAULT_STYLE);

        if (getBoldButton().isSelected()) {
            StyleConstants.setBold(st1, true);
        }
        if (getUnderlined().isSelected()) {
            StyleConstants.setUnderline(st1, true);
        }
        if (getItalic().isSelected()) {
            StyleConstants.setItalic(st1, true);
        }
        StyleConstants.setFontSize(st1, Integer.parseInt(getFonts().getValue().toString()));
        if (getCol() != null) {
            StyleConstants.setForeground(st1, getCol());
        }
        return st1;
    }

    
    /**
     * Applies the current style to the selected text
     * @param tagBegin
     * @param tagEnd 
     */
    public void addTagToSelection(String tagBegin, String tagEnd) {
        if (getTypingBox().getSelectionEnd() > 0 && getTypingBox().getSelectedText() != null) {
            String val = "", newValue = "", actualValue = "", fieldBegin = "", fieldEnd = "";
            int start, end;
            try {
                val = getTypingBox().getSelectedText();
                actualValue = getTypingBox().getText();
                newValue = tagBegin + val + tagEnd;
                
                start = getTypingBox().getSelectionStart();
                end = getTypingBox().getSelectionEnd();
                actualValue = getTypingBox().getText(0, getTypingBox().getSelectionEnd());
                fieldBegin = getTypingBox().getText(0, start);
                fieldEnd = "" + actualValue.substring(end, actualValue.length());

                try {
                    getDoc().setCharacterAttributes(getTypingBox().getSelectionStart(), 
                            getTypingBox().getSelectionEnd() - getTypingBox().getSelectionStart(), creatStyle(), true);
                        
                    getKit().insertHTML(getDoc(), start,
                            "<b>iiio</b>", 0, 0, HTML.Tag.HTML);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
                }

                
            } catch (BadLocationException ex) {
                ex.printStackTrace();
                Logger.getLogger(CallPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
    }

    //put the selected text in bold
    public void putSelectedtextInBold() {
        insertTagToTypingBox("<b>", "</b>");
    }

    //put the selected text in italic
    public void putSelectedtextInItalic() {
        insertTagToTypingBox("<i>", "</i>");
    }

    //put the selected text underlined
    public void putSelectedtextUndelined() {
        insertTagToTypingBox("<u>", "</u>");
    }

    /**
     * Applies the font size chosen in the spinner
     */
    public void changeFontSize() {
        insertTagToTypingBox("<font size='" + getFonts().getValue() + "'>", "</font>");

    }
    private Color col = null;

    public void putCharColor() {
        col = JColorChooser.showDialog(this, "Couleur du text", Color.yellow);
        if (getCol() != null) {
            GlobalFunctions.p("color : " + getCol().toString() + " cc" + getCol().getColorSpace().toString() + " ee "
                    + getCol().getGreen());
            String stTag = String.format("%02x%02x%02x", getCol().getRed(), getCol().getGreen(), getCol().getBlue());

            insertTagToTypingBox("<font " + "color='#" + stTag + "'>", "</font>");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            closeCall();
        } catch (Exception e) {
        }
        super.finalize();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
     
    private void initComponents() {

        toolBar = new javax.swing.JToolBar();
        audioCallButton = new javax.swing.JButton();
        videoCallBtn = new javax.swing.JButton();

        dropCallButton = new javax.swing.JButton();
        audioCheckBox = new javax.swing.JCheckBox();  
        videoCheckBox = new javax.swing.JCheckBox();  
        callerName = new javax.swing.JLabel();
        contactCombo = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        calDuration = new javax.swing.JLabel();
        jToolBar2 = new javax.swing.JToolBar();
        lblMsg = new org.jdesktop.swingx.JXBusyLabel();
        splitPan = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        boldButton = new javax.swing.JToggleButton();
        jButton7 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        typingBox = new javax.swing.JEditorPane();
        italic = new javax.swing.JToggleButton();
        fonts = new javax.swing.JSpinner();
        jScrollPane1 = new javax.swing.JScrollPane();
        editorScreen = new javax.swing.JEditorPane();
        underlined = new javax.swing.JToggleButton();
        vsc = new VideoScreen();

        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(new java.awt.Color(0, 51, 204));
        setMinimumSize(new java.awt.Dimension(100, 100));

        toolBar.setBackground(new java.awt.Color(255, 255, 255));
        toolBar.setBorder(new org.jdesktop.swingx.border.DropShadowBorder());
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setMargin(new java.awt.Insets(2, 2, 2, 2));
        toolBar.setMinimumSize(new java.awt.Dimension(300, 33));

        audioCallButton.setForeground(new java.awt.Color(0, 0, 255));
        audioCallButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/sound.png"))); // NOI18N
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("framecapture/lang/idat"); // NOI18N
        audioCallButton.setText(bundle.getString("CallPanel.audioCallButton.text")); // NOI18N
        audioCallButton.setFocusable(false);
        audioCallButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        audioCallButton.setOpaque(false);
        audioCallButton.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        audioCallButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        audioCallButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                audioCallButtonActionPerformed(evt);
            }
        });
        toolBar.add(audioCallButton);

        videoCallBtn.setBackground(new java.awt.Color(255, 255, 255));
        videoCallBtn.setForeground(new java.awt.Color(0, 0, 204));
        videoCallBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/webcam.png"))); // NOI18N
        videoCallBtn.setText(bundle.getString("CallPanel.videoCallBtn.text")); // NOI18N
        videoCallBtn.setFocusable(false);
        videoCallBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        videoCallBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        videoCallBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                videoCallBtnActionPerformed(evt);
            }
        });
        toolBar.add(videoCallBtn);
        
        dropCallButton.setForeground(new java.awt.Color(0, 0, 255));
        dropCallButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/drop small logo.png"))); // NOI18N
        dropCallButton.setText(bundle.getString("CallPanel.dropCallButton.text")); // NOI18N
        dropCallButton.setFocusable(false);
        dropCallButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        dropCallButton.setOpaque(false);
        dropCallButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/drop small logo.png")));
        dropCallButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        dropCallButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dropCallButtonActionPerformed(evt);
            }
        });
        toolBar.add(dropCallButton);

        
        audioCheckBox.setText(bundle.getString("CallPanel.audioCheckBox.text"));
        audioCheckBox.setEnabled(false);
        audioCheckBox.setFocusable(false);
        audioCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        audioCheckBox.setOpaque(false);
        audioCheckBox.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toolBar.add(audioCheckBox);
        videoCheckBox.setText(bundle.getString("CallPanel.videoCheckBox.text"));
        videoCheckBox.setEnabled(false);
        videoCheckBox.setFocusable(false);
        videoCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        videoCheckBox.setOpaque(false);
        videoCheckBox.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        toolBar.add(videoCheckBox);
        
        callerName.setForeground(new java.awt.Color(0, 0, 255));
        callerName.setText(bundle.getString("CallPanel.callerName.text")); // NOI18N
        toolBar.add(callerName);

        contactCombo.setForeground(new java.awt.Color(0, 0, 255));
        contactCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        contactCombo.setMaximumSize(new java.awt.Dimension(100, 30));
        contactCombo.setOpaque(false);
        toolBar.add(contactCombo);

        jLabel1.setForeground(new java.awt.Color(0, 0, 255));
        jLabel1.setText(bundle.getString("CallPanel.jLabel1.text")); // NOI18N
        toolBar.add(jLabel1);

        calDuration.setForeground(new java.awt.Color(0, 0, 255));
        calDuration.setText(bundle.getString("CallPanel.calDuration.text")); // NOI18N
        toolBar.add(calDuration);

        jToolBar2.setBackground(new java.awt.Color(255, 255, 255));
        jToolBar2.setBorder(new org.jdesktop.swingx.border.DropShadowBorder());
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setToolTipText(bundle.getString("CallPanel.jToolBar2.toolTipText")); // NOI18N

        lblMsg.setText(bundle.getString("CallPanel.lblMsg.text")); // NOI18N
        jToolBar2.add(lblMsg);

        splitPan.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        splitPan.setDividerLocation(-10);
        splitPan.setMinimumSize(new java.awt.Dimension(70, 42));
        splitPan.setOneTouchExpandable(true);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(new org.jdesktop.swingx.border.DropShadowBorder());

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        boldButton.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        boldButton.setText(bundle.getString("CallPanel.boldButton.text")); // NOI18N
        boldButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boldButtonActionPerformed(evt);
            }
        });

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/color.png"))); // NOI18N
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        typingBox.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                typingBoxKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                typingBoxKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                typingBoxKeyTyped(evt);
            }
        });
        jScrollPane2.setViewportView(typingBox);

        italic.setFont(new java.awt.Font("Tahoma", 2, 11)); // NOI18N
        italic.setText(bundle.getString("CallPanel.italic.text")); // NOI18N
        italic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                italicActionPerformed(evt);
            }
        });

        fonts.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                fontsStateChanged(evt);
            }
        });

        editorScreen.setContentType(bundle.getString("CallPanel.editorScreen.contentType")); // NOI18N
        editorScreen.setEditable(false);
        editorScreen.setText(bundle.getString("CallPanel.editorScreen.text")); // NOI18N
        jScrollPane1.setViewportView(editorScreen);

        underlined.setText(bundle.getString("CallPanel.underlined.text")); // NOI18N
        underlined.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                underlinedActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(boldButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(italic, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(underlined, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(fonts, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton7, javax.swing.GroupLayout.PREFERRED_SIZE, 24, Short.MAX_VALUE))
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addGap(2, 2, 2)))
                )
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButton7)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(boldButton)
                        .addComponent(italic)
                        .addComponent(underlined)
                        .addComponent(fonts, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        splitPan.setLeftComponent(jPanel1);

        vsc.setBorder(new org.jdesktop.swingx.border.DropShadowBorder());
        splitPan.setRightComponent(vsc);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(toolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
            .addComponent(jToolBar2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(splitPan, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(splitPan, javax.swing.GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

    private void audioCallButtonActionPerformed(java.awt.event.ActionEvent evt) {
        recallByMessageForAudio();
    }

    private void dropCallButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(isCalling()) {
            dropCall();
        }
    }

    private void typingBoxKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER) {
            addTextToScreenAndSend();
        }
    }

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {
        putCharColor();
    }

    private void boldButtonActionPerformed(java.awt.event.ActionEvent evt) {
        putSelectedtextInBold();
    }

    private void typingBoxKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void typingBoxKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void italicActionPerformed(java.awt.event.ActionEvent evt) {
        putSelectedtextInItalic();
    }

    private void underlinedActionPerformed(java.awt.event.ActionEvent evt) {
        putSelectedtextUndelined();
    }

    private void fontsStateChanged(javax.swing.event.ChangeEvent evt) {
        changeFontSize();
    }

    private void videoCallBtnActionPerformed(java.awt.event.ActionEvent evt) {
        recallByMessageForVideo();
    }
     
    public static void main(String[] args) {
        FCFrame jf = new FCFrame();
        CallPanel cp = new CallPanel();
        cp.show();
        jf.add(cp);
        jf.show();

    }

    // Variables declaration
    private javax.swing.JButton audioCallButton;
    private javax.swing.JCheckBox audioCheckBox;
    private javax.swing.JToggleButton boldButton;
    private javax.swing.JLabel calDuration;
    private javax.swing.JLabel callerName;
    private javax.swing.JComboBox contactCombo;
    private javax.swing.JButton dropCallButton;
    private javax.swing.JEditorPane editorScreen;
    private javax.swing.JSpinner fonts;
    private javax.swing.JToggleButton italic;
    private javax.swing.JButton jButton7;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar2;
    private org.jdesktop.swingx.JXBusyLabel lblMsg;
    private javax.swing.JSplitPane splitPan;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JEditorPane typingBox;
    private javax.swing.JToggleButton underlined;
    private javax.swing.JButton videoCallBtn;
    private javax.swing.JCheckBox videoCheckBox;
    private VideoScreen vsc;
    // End of variables declaration

    public ChatMessageManager getCmg() 
    {
        return cmg;
    }

    public JLabel getLblMsg() 
    {
        return lblMsg;
    }

    public JFrame getFcFrame() {
        return fcFrame;
    }

    public void setFcFrame(JFrame fcFrame) {
        this.fcFrame = fcFrame;
    }

    public boolean isClosedCall() {
        return closedCall;
    }

    public boolean isChatLunched() {
        if (chatLunched == false) {
            return chatLunched;
        } else if (chatLunched == true) {
            if (getCmg().getSocketContact() != null && getCmg().getOut() != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public ContactList getCntLst() {
        return cntLst;
    }

    public Contact getContactToCal() {
        return contactToCal;
    }

    public VideoReceiver getReceiver() {
        return receiver;
    }

    public DataSource getTrasmitVideoDataSource() {
        return trasmitVideoDataSource;
    }

    public DataSource getTrasmitaudioDataSource() {
        return trasmitaudioDataSource;
    }

    public int getMyAudioPort() {
        return myAudioPort;
    }

    public int getMyVideoPort() 
    {
        return myVideoPort;
    }

    public int getMyMessagePort() 
    {
        return myMessagePort;
    }

    public HTMLEditorKit getKit() 
    {
        return kit;
    }

    public HTMLDocument getDoc()
    {
        return doc;
    }

    public HTMLEditorKit getScreenkit() 
    {
        return screenkit;
    }

    public HTMLDocument getScreendoc() 
    {
        return screendoc;
    }

    public VideoTransmit getVt() 
    {
        return vt;
    }

    public VideoTransmit getVt1() 
    {
        return vt1;
    }

    public TransmitThread getTrans() 
    {
        return trans;
    }

    public int getContactServerPort() 
    {
        return contactServerPort;
    }

    public Date getDuration() {
        return duration;
    }

    public boolean isInitReceiver() 
    {
        return initReceiver;
    }

    public boolean isReceivingAudio() 
    {
        return receivingAudio;
    }

    public boolean isReceivingVideo() 
    {
        return receivingVideo;
    }

    public boolean isTransmittingAudio() 
    {
        return transmittingAudio;
    }

    public boolean isTransmittingVideo() 
    {
        return transmittingVideo;
    }

    public CallHistory getCallHist()
    {
        return callHist;
    }

    public CallCurrentUpdates getCall() 
    {
        return call;
    }

    public DeviceConnections getCon()
    {
        return con;
    }

    public Color getCol() 
    {
        return col;
    }

    public JCheckBox getAudioCheckBox() 
    {
        return audioCheckBox;
    }

    public JToggleButton getBoldButton() 
    {
        return boldButton;
    }

    public JLabel getCalDuration() 
    {
        return calDuration;
    }

    public JButton getCallButton() 
    {
        return audioCallButton;
    }

    public JLabel getCallerName()
    {
        return callerName;
    }

    public JComboBox getContactCombo() 
    {
        return contactCombo;
    }

    public JButton getDropCallButton() 
    {
        return dropCallButton;
    }

    public JEditorPane getEditorScreen() 
    {
        return editorScreen;
    }

    public JSpinner getFonts() 
    {
        return fonts;
    }

    public JToggleButton getItalic() 
    {
        return italic;
    }

    public JButton getjButton7() 
    {
        return jButton7;
    }

    public JLabel getjLabel1() 
    {
        return jLabel1;
    }

    public JPanel getjPanel1() 
    {
        return jPanel1;
    }

    public JPanel getjPanel2() 
    {
        return jPanel2;
    }

    public JScrollPane getjScrollPane1() 
    {
        return jScrollPane1;
    }

    public JScrollPane getjScrollPane2() 
    {
        return jScrollPane2;
    }

    public JToolBar getjToolBar2() 
    {
        return jToolBar2;
    }

    public JSplitPane getSplitPan() 
    {
        return splitPan;
    }

    public JToolBar getToolBar() 
    {
        return toolBar;
    }

    public JEditorPane getTypingBox() 
    {
        return typingBox;
    }

    public JToggleButton getUnderlined() 
    {
        return underlined;
    }

    public JCheckBox getVideoCheckBox() 
    {
        return videoCheckBox;
    }

    public VideoScreen getVsc() 
    {
        return vsc;
    }

    public void setCntLst(ContactList cntLst) 
    {
        this.cntLst = cntLst;
    }

    public void setContactToCal(Contact contactToCal) 
    {
        this.contactToCal = contactToCal;
    }

    public void setReceiver(VideoReceiver receiver) 
    {
        this.receiver = receiver;
    }

    public void setTrasmitVideoDataSource(DataSource trasmitVideoDataSource) 
    {
        this.trasmitVideoDataSource = trasmitVideoDataSource;
    }

    public void setTrasmitaudioDataSource(DataSource trasmitaudioDataSource) 
    {
        this.trasmitaudioDataSource = trasmitaudioDataSource;
    }

    public void setMyAudioPort(int myAudioPort) 
    {
        this.myAudioPort = myAudioPort;
    }

    public void setMyVideoPort(int myVideoPort) 
    {
        this.myVideoPort = myVideoPort;
    }

    public void setMyMessagePort(int myMessagePort) 
    {
        this.myMessagePort = myMessagePort;
    }

    public Object getTransmitInitialised() 
    {
        return transmitInitialised;
    }

    public void setTransmitInitialised(Object transmitInitialised) 
    {
        this.transmitInitialised = transmitInitialised;
    }

    public Boolean getCanReceiveVideo() 
    {
        return canReceiveVideo;
    }

    public void setCanReceiveVideo(Boolean canReceiveVideo) 
    {
        this.canReceiveVideo = canReceiveVideo;
    }

    public Boolean getCanReceiveAudio()
    {
        return canReceiveAudio;
    }

    public void setCanReceiveAudio(Boolean canReceiveAudio) 
    {
        this.canReceiveAudio = canReceiveAudio;
    }
    
    
    
}
