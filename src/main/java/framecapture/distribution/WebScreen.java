/*
 * Applet that plays received video and audio in a VideoScreen. init builds the components on the
 * event dispatch thread. Clicking the Config label shows a Config panel in a dialog, reads one
 * video address and one audio address from it, and starts a thread that runs initialiseReceiver.
 * That method creates a VideoReceiver for each given address, pauses briefly, stops the screen's
 * devices and closes the previous player windows. It then hands one audio player and one video
 * player to the screen and resizes everything. The receivers, their player windows and the init
 * flags are fields shared between these steps.
 */
package framecapture.distribution;

import framecapture.VideoReceiver;
import framecapture.VideoReceiver.PlayerWindow;
import framecapture.gui.VideoScreen;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.media.Player;
import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

public class WebScreen extends JApplet {

    //initialiser les déclarations
    VideoReceiver vidRec=null;
    VideoReceiver audRec=null;
    boolean isVideoInit=false,isAudioInit=false;
    String audioLink=null,videoLink=null;
    /**
     * One Config panel is created with the applet and shown again on each click, so the address
     * fields are always read from this same instance.
     */
    Config conf=new Config();
    /**
     * Null until the first successful setup; it then refers to the video receiver's own list, not
     * a copy, so clearing it also empties that receiver's list.
     */
    ArrayList<PlayerWindow> playerWindows=null;
    @Override
    public void init() {
        try {
            // Components are built on the event dispatch thread, and init() blocks until that
            // finishes; the loading label starts hidden and is shown only while receivers
            // initialise; exceptions, including interruption, are only printed.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    initComponents();
                    loading.setVisible(false);
                    doLayout();
                    repaint();
                    start();
                    setSize(1000,800);
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void showConf(){
        JOptionPane.showConfirmDialog(rootPane, conf);
        // An empty field yields null instead of a one-element array, which makes
        // initialiseReceiver skip that stream; the fields are read after the dialog closes,
        // whichever button closed it.
        String adrvideo[]=!"".equals(conf.getVideoAddress().getText()) ? new String[]{conf.getVideoAddress().getText()} : null;
        String adraudio[]=!"".equals(conf.getAudioAddresse().getText()) ? new String[]{conf.getAudioAddresse().getText()} : null;

        try {
            // Setup runs on a new thread so the click handler returns at once; the local class can
            // use adrvideo and adraudio because they are never reassigned.
            class MonThread extends Thread {
                @Override
                public void run() {
                    initialiseReceiver(adrvideo, adraudio);
                    loading.setVisible(false);
                }
            }
            MonThread monThread = new MonThread();
            monThread.start();
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }
    public void removeAllPlayerWindows(){
        if(playerWindows !=null){
            try{
                // Each window is closed inside its own try, so one failing close does not stop the
                // rest; removeAll given the list itself then leaves it empty.
                for(int i = 0; i< playerWindows.size(); i++){
                    try{
                        playerWindows.get(i).close();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try{
                    playerWindows.removeAll(playerWindows);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void initialiseReceiver(String adrvideo[],String adraudio[]){
        loading.setVisible(true);
        repaint();
        doLayout();
        // A stream is built only when at least one address was given, and the error message
        // appears only when addresses were given and initialize() returned false.
        if(adrvideo != null && adrvideo.length > 0){
            vidRec=new VideoReceiver(adrvideo);
            isVideoInit=vidRec.initialize();
        }
        if(adrvideo != null && adrvideo.length > 0 && !isVideoInit){
            JOptionPane.showMessageDialog(rootPane, "Impossible d'initialiser le suorce video");
        }     
        JOptionPane.showMessageDialog(rootPane, "debut test");
        if(adraudio != null && adraudio.length >0){
            audRec=new VideoReceiver(adraudio);
            isAudioInit=audRec.initialize();
        }
        if(adraudio != null && adraudio.length > 0 && !isAudioInit){
            JOptionPane.showMessageDialog(rootPane, "Impossible d'initialiser le suorce audio");
        }
        try {
            System.out.print("trying to add frame");
            JOptionPane.showMessageDialog(rootPane, "attention Ajout");
            // Each unfinished receiver gets one fixed one-second pause; isDone() is not checked
            // again, so setup continues even if a receiver is still not done.
            if(isVideoInit && !vidRec.isDone()){
                Thread.sleep(1000);
            }
            if(isAudioInit && !audRec.isDone()){
                Thread.sleep(1000);
            }
            JOptionPane.showMessageDialog(rootPane, "donne"+isAudioInit + "-" + isVideoInit);
            // With neither receiver initialised the method returns here, leaving the loading label
            // visible and the current screen untouched.
            if(isAudioInit || isVideoInit){
                try{
                    // The screen's current devices are stopped and the old windows closed before
                    // new players are attached; a failure to stop is printed and setup continues.
                    vsc.stopDevices();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                removeAllPlayerWindows();
                
                JOptionPane.showMessageDialog(rootPane, "vidage réeussi");
                // When no video receiver exists an empty list is used, so the loop below picks no
                // window and video stays null.
                playerWindows=vidRec != null ? vidRec.playerWindows : new ArrayList<PlayerWindow>();
                // Without audio, the one-slot array keeps a null, so audio below is null; with
                // audio it holds one player per audio window in list order, for example two
                // windows give a length-2 array.
                Player otherPlayer[]=new Player[1];
                if(isAudioInit){
                    ArrayList<PlayerWindow> audioPlayerWindows=audRec.playerWindows;
                    otherPlayer=new Player[audioPlayerWindows.size()];
                    for(int i=0;i<audioPlayerWindows.size();i++){
                        PlayerWindow pw=audioPlayerWindows.get(i);
                        otherPlayer[i]=pw.pan.player;
                    }
                }
                PlayerWindow pw=null;
                // Only the last window is kept by the loop, so with three video windows the third
                // window's player is the one handed to the screen.
                for(int i=0;i<playerWindows.size();i++){
                    System.out.println("Adding a framme");
                    JOptionPane.showMessageDialog(rootPane, "Ajouter les frames");
                    pw=playerWindows.get(i);
                }
                Player audio=otherPlayer[0];
                Player video=null;
                if (pw!=null && pw.pan!=null && pw.pan.player!=null)
                    video=pw.pan.player;
                // Both branches pass the first audio player and the last video window's player;
                // video is null when there is no window or player.
                if(otherPlayer.length > 0 && video != null) vsc.initializeCall(otherPlayer[0], pw.pan.player);
                else vsc.initializeCall(audio,video);
                System.out.println("finished");
            }else{
                return;
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The applet, the screen and the layered pane are resized to the current size so the new
        // players fill the area before the loading label is hidden.
        resize(this.getSize());
        vsc.resize(this.getSize());
        jLayeredPane1.resize(this.getSize());
        JOptionPane.showMessageDialog(rootPane, "finished");
        loading.setVisible(false);
        doLayout();
        repaint();
    }

    /** This method is called from within the init() method to
     * initialize the form.
     */
    private void initComponents() {

        jLayeredPane1 = new JLayeredPane();
        loading = new JLabel();
        jLabel1 = new JLabel();
        vsc = new VideoScreen();

        loading.setText("Loading...");
        // Children of the layered pane are placed with absolute bounds; the screen covers 640 by
        // 340 from the origin, and the Config label sits at y 280 over it.
        loading.setBounds(150, 150, 150, 14);
        jLayeredPane1.add(loading, JLayeredPane.DEFAULT_LAYER);

        jLabel1.setText("Config");
        jLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                jLabel1MouseReleased(evt);
            }
        });
        jLabel1.setBounds(0, 280, 60, 14);
        jLayeredPane1.add(jLabel1, JLayeredPane.DEFAULT_LAYER);

        vsc.setBounds(0, 0, 640, 340);
        jLayeredPane1.add(vsc, JLayeredPane.DEFAULT_LAYER);

        // The layered pane fills the content pane, preferring 643 by 338 and growing without
        // limit.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
            );
    }

    /**
     * Releasing the mouse on the Config label opens the configuration dialog and, once it closes,
     * starts receiver setup.
     */
    private void jLabel1MouseReleased(MouseEvent evt) {
        showConf();
    }

    // Variables declaration
    private JLabel jLabel1;
    private JLayeredPane jLayeredPane1;
    private JLabel loading;
    private VideoScreen vsc;
    // End of variables declaration

}
