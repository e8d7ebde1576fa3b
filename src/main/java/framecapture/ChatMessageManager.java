/*
 * Keeps a two-way text channel with one peer and turns some incoming texts into call actions.
 * run(), on its own thread, tries once a second, up to 60 times, to start a MessageReceiver on
 * serverPort and to open the outgoing socket to writtingIP:writingPort. The receiver hands each
 * accepted connection to a MyMessageSocketListener thread, which reads texts ending in '\r' and
 * passes them to updateTextField. updateTextField either acts on a marker through the CallPanel or
 * appends the text as HTML to the editor pane. close() ends everything by closing both sockets and
 * setting the stopped flag that the listener loops test.
 */
package framecapture;

import framecapture.call.callHistory.CallHistory;
import framecapture.gui.AnswerCallGUI;
import framecapture.gui.CallPanel;
import framecapture.modele.Contact;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import tools.GlobalFunctions;

/**
 * Une classe qui permet de crer un serveur qui recoit  les messages 
 */
public class ChatMessageManager extends Thread{
    
    /**
     * Returns the static lock shared by every instance; it starts as the ChatMessageManager class
     * object.
     */
    public static Object getClassLock() {
        return classLock;
    }

    /**
     * The field is static, so this replaces the lock for all instances at once.
     */
    public static void setClassLock(Object aClassLock) {
        classLock = aClassLock;
    }
    private String nom = "";
    private int serverPort = 0;
    /**
     * Outgoing socket to the peer, null until run() connects; sendTexte sends only when both this
     * and out are set.
     */
    private Socket socketContact = null;
    /**
     * Server socket created by MessageReceiver; close() closes it, which makes the pending accept
     * fail with a "closed" message and ends the receiver thread.
     */
    private ServerSocket server = null;
    private int writingPort = 0;
    /**
     * Set only by close(); every listener loop tests it and stops reading once it is true.
     */
    private boolean stopped = false;

    /**
     * the outputStream
     */
    private BufferedWriter out = null;
    private String writtingIP ="";
    /**
     * Becomes true after the first accepted connection; from then on run() no longer starts new
     * receivers.
     */
    private boolean startedReceiver = false;
    private MessageReceiver msgRc = null;
    /**
     * Editor pane and its HTML document that received messages are appended to.
     */
    private JEditorPane screen = null;
    private HTMLDocument screendoc = null;
    
    private CallPanel callp=null;
    private static Object classLock=ChatMessageManager.class;
    
    /**
     * The call markers are HTML comments, so updateTextField matches them with contains() and
     * handles them instead of displaying them.
     */
    public static final String CALL_BY_AUDIO_MESSAGE="<!--call_audio_by_message-->";
    public static final String CALL_BY_VIDEO_MESSAGE="<!--call_video_by_message-->";

    /**
     * Only stores the settings; no socket is opened until start() runs run().
     */
    public ChatMessageManager(int serverPort, int writingPort, String writtingIP, JEditorPane screen, HTMLDocument screendoc, CallPanel p) {
        this.serverPort = serverPort;
        this.writingPort = writingPort;
        this.screendoc = screendoc;
        this.writtingIP = writtingIP;
        this.screen=screen;
        this.callp=p;

}

    /**
     * Counts one-second waits over all sendTexte calls on this object; once it reaches 20, a call
     * made while unconnected sleeps once and returns without sending.
     */
    private int sendWaitCounts = 0;

    /**
     * Sends one message and blocks the caller while the connection is missing, sleeping one second
     * per retry.
     */
    public void sendTexte(String texte) {

        if (getSocketContact() != null && getOut() != null) {
            try {
                GlobalFunctions.p("text to send = " + texte);
                // sendTexte("hi") writes "hi\n  \r\n" and then a line separator; the listener
                // stops reading at '\r', so it receives "hi\n  \r", and the remaining "\n" and
                // separator begin the next text it reads.
                this.getOut().write(texte + "\n " + " \r\n");
                this.getOut().newLine();
                // Without the flush the message would sit in the buffer and never reach the peer.
                this.getOut().flush();
            } catch(SocketException se){
                // Only a reset or closed connection ends the call and this manager; any other
                // SocketException is dropped without notice.
                if(se.getMessage().contains("reset") || se.getMessage().contains("closed")){
                    GlobalFunctions.p("connection reset or closed");
                    JOptionPane.showMessageDialog(screen, GlobalFunctions.getAppBundle().getString("COMMUNICATION_CLOSED_OR_RESET"));
                    this.getCallp().closeCall();
                    this.close();
                    
                }
            }catch (IOException ex) {
                ex.printStackTrace();
                Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else {
            GlobalFunctions.p("trying to add texte when null in chat message manager texte:" + texte);
            // Tested again because run(), on its own thread, may have set the socket and writer
            // since the first test.
            if (getSocketContact() != null && getOut() != null) {
                this.sendTexte(texte);
            } else {
                try {
                    // la connexion n'est pas encore prete : on reessaie au plus 20 fois
                    Thread.currentThread().sleep(1000);
                    if (this.sendWaitCounts < 20) {
                        this.sendWaitCounts++;
                        this.sendTexte(texte);
                    }

                } catch (InterruptedException ex) {
                    Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        }
    }

    /**
     * ajoute du texte au text field 
     * @param texteToAdd :le texte a ajouter
     */
    public void updateTextField(String texteToAdd, Contact ctc) {
        // Markers are tested in order, so a text holding several is handled by the first one that
        // matches. The status branch does not return, so its text goes on to the display step as
        // well.
        try {

            // A bye ends only the call; the channel stays open for more texts.
            if(texteToAdd.contains("<--bye--/>")){
                this.getCallp().closeCall();

                // Wakes the threads waiting for the transmitter. If a receiver exists, its lock is
                // taken inside this one.
                synchronized (this.getCallp().getTransmitInitialised()) {
                    GlobalFunctions.p("transmit terminé");
                    this.getCallp().getTransmitInitialised().notifyAll();
                    if (this.getCallp().getReceiver() != null) {
                        synchronized (this.getCallp().getReceiver().dataSync) {
                            // The flag is set before notifyAll, so a woken waiter that checks it
                            // sees the data as received and stops waiting.
                            this.getCallp().getReceiver().dataReceived = true;
                            this.getCallp().getReceiver().dataSync.notifyAll();
                        }

                    }

                }
                this.getCallp().getLblMsg().setText(GlobalFunctions.getAppBundle().getString("CALL_ENDED_BY_USER"));
                return;
            }else if(texteToAdd.contains("<--closeAll--/>")){
                // Unlike bye, this also closes both sockets and stops the listeners.
                this.getCallp().closeCall();
                this.close();
                return;
            }else if(texteToAdd.contains("<--new status:-/>")){
                // "<--new status:-/> 2" becomes "2" and then state 2. A status that is not a
                // number throws NumberFormatException, which is not caught here and reaches the
                // listener's generic catch.
                String status=texteToAdd.replace("<--new status:-/>","").trim();
                GlobalFunctions.p("status ="+status);
               
                    
                this.getCallp().getContactToCal().setState(Integer.parseInt(status));
                
            }else if(texteToAdd.contains(ChatMessageManager.CALL_BY_AUDIO_MESSAGE)){
                // JOptionPane.YES_OPTION is 0, so both tests accept the same answer; any other
                // value counts as a refusal.
                int i = new AnswerCallGUI(Main.getPrinframe(), true, this.getCallp().getContactToCal()).showCallGUI(60);
                if (i == 0 || i == JOptionPane.YES_OPTION) {
                    // Set before initialising the call, so the call is recorded as a received one.
                    this.getCallp().historyType = CallHistory.ReceivedCallType;
                    this.getCallp().initTransmitAndReceiveFromClassPropetiesForAudio();

                } else {
                    // Sends a bye marker, which makes the peer's own updateTextField close its
                    // call.
                    this.sendTexte(" <--bye--/>");
                    return;

                }
                
                return;
            }else if(texteToAdd.contains(ChatMessageManager.CALL_BY_VIDEO_MESSAGE)){
                 // Handled like the audio request, except that an accepted call starts with video.
                 int i = new AnswerCallGUI(Main.getPrinframe(), true, this.getCallp().getContactToCal()).showCallGUI(60);
                if (i == 0 || i == JOptionPane.YES_OPTION) {
                    this.getCallp().historyType = CallHistory.ReceivedCallType;
                    this.getCallp().initTransmitAndReceiveFromClassPropetiesForVideo();

                } else {
                    this.sendTexte(" <--bye--/>");
                    return;

                }
                
                return;
            }
            // Text holding the transmitter-init marker is never displayed; it only wakes the
            // threads waiting on transmitInitialised.
            if (!texteToAdd.contains(MyConfigurations.transmiterInit)) {
                getScreen().setText(getScreen().getText() + "");
                // Shows the frame and restores it if it is minimised, so an incoming message is
                // always brought into view.
                this.getCallp().getFcFrame().setVisible(true);
                if (this.getCallp().getFcFrame().getState() == JFrame.ICONIFIED) {
                    this.getCallp().getFcFrame().setState(JFrame.NORMAL);
                }
                HTMLEditorKit html = (HTMLEditorKit) getScreen().getEditorKit();
                // Appends at the end of the document. Replacing "<body>" puts the sender's name on
                // a new line: "<body>hi" from contact X becomes "<body><br/> X: hi". Text without
                // a <body> tag is inserted without a name.
                html.insertHTML(this.getScreendoc(), this.getScreendoc().getLength(), texteToAdd.replace("<body>", "<body><br/> " + ctc.getContactName() + ": ") + "", 0, 0, HTML.Tag.HTML);
                GlobalFunctions.p("text to add: " + ctc.getContactName() + texteToAdd);
                getScreen().setText(getScreen().getText() + " \n");
            } else {
                synchronized (this.getCallp().getTransmitInitialised()) {
                    GlobalFunctions.p("transmit confirmed");
                    this.getCallp().getTransmitInitialised().notifyAll();
                }


            }
        } catch (BadLocationException ex) {
            Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Ferme la connection a l'interlocuteur et libère la socket saisie
     */
    public void close() {
        // Each close is in its own try, so a null or failing socket does not stop the other from
        // closing. Setting out to null afterwards sends later sendTexte calls into the waiting
        // branch.
        try {
            this.getSocketContact().close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            this.getServer().close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        this.setOut(null);
        this.setStopped(true);


    }

    /**
     * Runs up to 60 one-second rounds. A failed connect is logged and retried on the next round.
     * The loop breaks on the round after the socket is set, one second after it connects; after 60
     * failed rounds the thread ends unconnected.
     */
    public void run() {
        for (int i = 0; i < 60; i++) {
            try {
                Thread.currentThread().sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Starts a new receiver only while none has accepted a connection and no earlier one
            // is still alive, for example after one quit on BindException.
            if (!this.isStartedReceiver() && (this.getMsgRc() == null || !this.getMsgRc().isAlive())) {

                GlobalFunctions.p("serverport port :" + getServerPort() + "\n");
                try {
                    this.setMsgRc(new MessageReceiver(getServerPort()));
                    this.getMsgRc().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (this.getSocketContact() == null) {
                try {
                    GlobalFunctions.p("message ip= " + getWrittingIP() + " message port :" + getWritingPort() + "\n");
                    // Blocks until the peer accepts or refuses; a refusal throws, is logged and is
                    // retried on the next round.
                    setSocketContact(new Socket(getWrittingIP(), getWritingPort()));
                    // The writer is set after the socket, so for a moment the socket exists while
                    // out is still null; sendTexte tests both.
                    setOut(new BufferedWriter(new OutputStreamWriter(getSocketContact().getOutputStream())));
                } catch (UnknownHostException ex) {
                    ex.printStackTrace();
                    Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
                }

            } else {
                break;
            }

        }

    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public Socket getSocketContact() {
        return socketContact;
    }

    public void setSocketContact(Socket socketContact) {
        this.socketContact = socketContact;
    }

    public ServerSocket getServer() {
        return server;
    }

    public void setServer(ServerSocket server) {
        this.server = server;
    }

    public int getWritingPort() {
        return writingPort;
    }

    public void setWritingPort(int writingPort) {
        this.writingPort = writingPort;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public BufferedWriter getOut() {
        return out;
    }

    public void setOut(BufferedWriter out) {
        this.out = out;
    }

    /**
     * @return the writtingIP
     */
    public String getWrittingIP() {
        return writtingIP;
    }

    /**
     * @param writtingIP the writtingIP to set
     */
    public void setWrittingIP(String writtingIP) {
        this.writtingIP = writtingIP;
    }

    /**
     * @return the startedReceiver
     */
    public boolean isStartedReceiver() {
        return startedReceiver;
    }

    /**
     * @param startedReceiver the startedReceiver to set
     */
    public void setStartedReceiver(boolean startedReceiver) {
        this.startedReceiver = startedReceiver;
    }

    /**
     * @return the msgRc
     */
    public MessageReceiver getMsgRc() {
        return msgRc;
    }

    /**
     * @param msgRc the msgRc to set
     */
    public void setMsgRc(MessageReceiver msgRc) {
        this.msgRc = msgRc;
    }

    /**
     * @return the screen
     */
    public JEditorPane getScreen() {
        return screen;
    }

    /**
     * @param screen the screen to set
     */
    public void setScreen(JEditorPane screen) {
        this.screen = screen;
    }

    /**
     * @return the screendoc
     */
    public HTMLDocument getScreendoc() {
        return screendoc;
    }

    /**
     * @param screendoc the screendoc to set
     */
    public void setScreendoc(HTMLDocument screendoc) {
        this.screendoc = screendoc;
    }

    /**
     * @return the callp
     */
    public CallPanel getCallp() {
        return callp;
    }

    /**
     * @param callp the callp to set
     */
    public void setCallp(CallPanel callp) {
        this.callp = callp;
    }

    /**
     * Opens the server socket and accepts connections without end, starting one listener thread
     * for each. Each of up to 60 rounds begins with a one-second sleep. A BindException ends the
     * thread for good, while any other IOException while creating the socket is stored in error
     * and retried.
     */
    class MessageReceiver extends Thread {

        int port = 0;
        /**
         * Holds the message of the last IOException raised while creating the server socket.
         */
        String error = "";

        MessageReceiver(int port) {
            this.port = port;


        }

        public void run() {
            for (int i = 0; i < 60; i++) {
                if (getServer() == null) {
                    try {
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    try {
                        GlobalFunctions.p("initialising chat for port " + port);
                        setServer(new ServerSocket(port));

                        while (true) {
                            synchronized (this) {
                                try {

                                    MyMessageSocketListener client = new MyMessageSocketListener(getServer().accept());
                                    Thread th = new Thread(client);
                                    th.start();
                                    // Marks the receiver as started so that run() stops creating
                                    // new ones.
                                    ChatMessageManager.this.setStartedReceiver(true);
                                    // Waits about a second on this object's monitor before the
                                    // next accept.
                                    this.wait(1000);

                                } catch (SocketException ex) {
                                    // Only a closed socket ends the thread; other socket errors go
                                    // back to accept.
                                    if(ex.getMessage().contains("closed")){
                                        return; // close() closed the server socket
                                    }
                                } catch (IOException ex) {
                                    Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
                                    ex.printStackTrace();

                                } catch (Exception ex) {
                                    Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
                                    ex.printStackTrace();
                                }

                            }

                        }

                    } catch (BindException br) {
                        br.printStackTrace();
                        return;
                    } catch (IOException ex) {
                        error = "" + ex.getMessage();
                        Logger.getLogger(ChatMessageManager.class.getName()).log(Level.SEVERE, null, ex);
                    }
                   
                }
            }

        }
    }

    /**
     * Reads texts from one accepted socket until stopped is set, the peer closes the connection or
     * a read fails, then closes the socket.
     */
    class MyMessageSocketListener implements Runnable {

        Socket client = null;
        BufferedReader in = null;

        MyMessageSocketListener(Socket client) {
            this.client = client;


        }

        public void run() {
            if (client != null) {
                String texte = "";
                GlobalFunctions.p("started run");
                while (!isStopped()) {
                    texte = "";

                    try {

                        if (in == null) in = new BufferedReader(new InputStreamReader(client.getInputStream())); // one reader: a new one loses what the last read ahead
                        GlobalFunctions.p("initialised buffer reader");
                        int counts = 0;
                        // Polls every 100 ms instead of blocking in read, so a close() that sets
                        // stopped is noticed while no data arrives.
                        while (!in.ready() && !isStopped()) {
                            try {
                                Thread.currentThread().sleep(100);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(ClientMessageSocket.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            counts++;
                        }
                        if (isStopped()) break;
                        // The value starts as something other than '\r' so the loop runs at least
                        // once. The '\r' that ends a text is kept in it.
                        char c = '0';
                        int r = 0;
                        while (c != '\r' && (r = in.read()) != -1) { // -1: the peer closed the connection
                            c = (char) r;
                            texte += ""+c;
                        }
                        // Even a partial text cut off by end of stream is passed on before the
                        // loop exits.
                        updateTextField(texte, getCallp().getContactToCal());
                        GlobalFunctions.p("received texte:" + texte);
                        if (r == -1) break;
                        // Pauses 200 ms between texts.
                        Thread.currentThread().sleep(200);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break; // the connection is broken or closed
                    } catch (Exception e) {
                        // Other failures, such as a bad status number thrown from updateTextField,
                        // are printed, and reading goes on.
                        e.printStackTrace();
                    }
                }
                try {
                    // Runs whenever the loop ends, so the accepted socket is released however
                    // reading stopped.
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
    }
}
