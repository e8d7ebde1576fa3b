/*
 * Shows live, received or file video in a Swing panel with two toolbars, adjusts and overlays each
 * frame, and drives recording, scheduled recording and network transmission of the same media.
 * Each paintComponent call first pulls the newest frame from the main player or the call video
 * player through grabRecord. It then applies the contrast, brightness, negative, gray and filter
 * settings kept by DisplayPanel and draws the ImagePanel overlays and the date; because setImage
 * itself repaints, this becomes a loop paced by a 100 ms wait. Recording runs in the inner Record
 * thread, which prepares an Avicreators recorder from whichever sources exist, leaves it paused,
 * then keeps repainting off screen and handing frames to the recorder while the schedule decides
 * between startRecord and pauseRecord. The constructors choose the source: a given player, a file,
 * capture devices through DeviceConnections, or network locators.
 */
package framecapture.gui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import framecapture.Avicreators;
import framecapture.DeviceConnections;
import framecapture.Fchooser;
import framecapture.ImageDataSource;
import framecapture.InterfaceModif.PlayerComponent;
import framecapture.Main;
import framecapture.MyConfigurations;
import framecapture.VideoTransmit;
import framecapture.modele.Programmation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Buffer;
import javax.media.CannotRealizeException;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.control.FormatControl;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.protocol.SourceCloneable;
import javax.media.util.BufferToImage;
import javax.swing.DebugGraphics;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import tools.GlobalFunctions;

/**
 * Cette classe permet de gérer la capture réseau(video/ audio ou les deux.
 * chaque appel de la méthode paintComponent permet de récupérer l'image actuelle.
 * soit du device soit de la transmission réseau.
 * l'image récupérée est remise à jour dans la variable d'instance d'image.
 * chaque appel à une méthode pause ou stop permet de pauser ou d'arrêter le traitement.
 * en fait le paintComponent est toujours appelé mais il ne sera plus rien remis à jour.
 */
public class VideoScreen extends DisplayPanel
{

    /**
     * Returns the shared static point itself, so a caller that moves it shifts the drawn delete
     * and resize markers and the hit tests in isInSelectedItemDelete and isResizedSelected for
     * every VideoScreen at once.
     */
    public static Point getDeleteItemButton() {
        return deleteItemButton;
    }

    /**
     * ces variables sont à null car elles seront initialisée au fur et à mesure.
     * chaque variable est à vérifier avant usage.
     */
    private ImagePanel[] im = new ImagePanel[30];
    /**
     * X is subtracted from an overlay's right edge; Y is the text baseline offset below its top
     * and, subtracted from its bottom edge, places the resize box. With (15,10), a 200-wide
     * overlay at x=100 gets its marker boxes starting near x=285. Being static, reset() restores
     * it for all panels.
     */
    private static Point deleteItemButton = new Point(15,10);
    /**
     * Latest frame stored by grabRecord through setImage; paintComponent draws the adjusted frame
     * only when this is non-null, and recordFrame and saveImage do nothing while it is null.
     */
    private Image image = null;
    private Component videoScreen = null;
    /**
     * Drawn stretched over the rectangle from rectstart to rectend, using their width and height
     * fields as x and y coordinates, on each pass over a present overlay and only when all three
     * are set.
     */
    private Image selectedIamge = null;
    private JPanel contvs = new JPanel();
    /**
     * Graphics last passed to treatGraphics and returned by getGr; it is stored as given, not
     * disposed.
     */
    private Graphics gr = null;//pour peindre le graphics
    private Dimension rectstart = null;//pour peindre le rectangle de sélection
    private int selectedItem = 0;//l'item selectionné
    private Dimension rectend = null;//pour peindre le rectangle de sélection
    /**
     * Set to true by setIm, setVideoScreen and setVideoScreenSize, and set back to false by the
     * next paint that receives a non-null Graphics.
     */
    private boolean update = false;//si une variable a changé, vérifier cette variable avant l'usage
    /**
     * Side length in pixels of the delete and resize boxes and the point size of the overlay label
     * font; it is static, so a change applies to every VideoScreen, while mapolice keeps the size
     * it was built with at class load.
     */
    private static int textHeight = 14;//ceci est la taille du bouton à sélectionner le 'super jlabel'
    /**
     * Flipped by jButton6; when true the current date and time are drawn over each painted frame,
     * so they also end up in saved pictures.
     */
    private boolean afficherDate = true;//si à vrai on affiche la date sur la capture
    //Déclaration des playerrs et communication media
    private Player player = null;
    /**
     * Video and audio sources that Record and transmit clone from; set by the network and device
     * constructors or through setVidDs and setAudDs, and whichever of them is null decides the
     * branch Record.run takes.
     */
    private DataSource vidDs = null;
    private DataSource audDs = null;
    private Player alternativePlayer = null;
    private static Font mapolice = new Font("Courier", Font.BOLD, textHeight);
    private Format currFormat = null;
    private VideoFormat currentFormat = null;
    /**
     * Top offset where the frame and the Loading text start, leaving room for the two 25-pixel
     * toolbars; static, so the zero that saveImage sets for its snapshot is seen by every
     * VideoScreen until it is restored.
     */
    private static int tbHeight = 70;//Hauteur de la toolbar où sont placés les menus
    /**
     * Replaced by each Record.run and created by the video-only recording constructor; every
     * record, pause and stop method checks it and its processor for null before use.
     */
    private Avicreators recorder = null;
    private VideoFormat vdFm = null;
    private AudioFormat audFm = null;
    private MediaLocator outMl = null;
    private MediaLocator audioMl = null;
    private DataSource ds = null;
    private DataSource ds1 = null;
    /**
     * True once a file player is in use; it sends transmit down the single-file streaming branch
     * instead of the separate audio and video transmitters.
     */
    private boolean isReadingAFile = false;//true si on lit un fichier
    /**
     * Single transmitter used for file streaming: created by the first transmit() while reading a
     * file and repointed at the current file on later calls.
     */
    private VideoTransmit vt = null;
    private Record rc = null;
    protected Thread recordThread = null;
    /**
     * Local schedule dialog opened by scheduleRecordBtn; recordFrame reads its Programmation array
     * when the global record configuration is not applied.
     */
    private ProgLect progLect = new ProgLect();
    /**
     * Frames per second handed to the recorder on each recordFrame call; starts at 12 and takes
     * the rate of a schedule entry whenever one is active.
     */
    private int nbreImPerSecond = 12;
    private PlayerList pl = null;
    private Player callAudioPlayer = null,  callVideoPlayer = null;
    /**
     * Device connection, assigned in this class by the device constructor; Record's fallback, its
     * branch without clones, and transmit take sources from it when the stored ones are missing or
     * not cloneable.
     */
    DeviceConnections dc = null;
    private JButton btnOpen;
    private JButton jButton1;
    private JButton jButton11;
    private JButton jButton14;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton8;
    private JButton jButton9;
    private JToggleButton jToggleButton1;
    private JToggleButton jToggleButton2;
    private JToolBar jToolBar1;
    private JButton pauseBtn;
    private JButton pauseRecordBtn;
    private PlayerComponent plComp;
    private JButton playBtn;
    private JToggleButton recordBtn;
    private JButton scheduleRecordBtn;
    private JButton stopRecordBtn;
    private JToolBar tb;
    private BindingGroup bindingGroup;

    /**
     * If building the components throws, the half-built children are removed and initComponents
     * runs once more; a second failure propagates to the caller.
     */
    public VideoScreen()
    {
        try {
            initComponents();
        } catch (Exception e) {
            //on vide les composants partiellement créés puis on réessaie
            removeAll();
            initComponents();
        }
    }

    public VideoScreen(Player pl)
    {
        // The player is stored before the toolbars are built; no record thread is started here, so
        // recording waits for startRecord to create one.
        player = pl;
        try {
            initComponents();
        } catch (Exception e) {
            //on vide les composants partiellement créés puis on réessaie
            removeAll();
            initComponents();
        }
    }

    /**
    ce constructeur peut être utilisé pour les formats audio et vidéo
    (pour n'avoir le format audio ou vidéo il faut mettre le paramètre
    à null)
     */
    public VideoScreen(MediaLocator outMl,VideoFormat vdfm,MediaLocator audioMl,AudioFormat audFm)
    {
        // Only stores the locators and formats; no source, player or record thread is created, so
        // they are read when startRecord later launches a Record.
        initComponents();
        this.outMl = outMl;
        this.vdFm = vdfm;
        this.audioMl = audioMl;
        this.audFm = audFm;
        plComp.setVisible(false);
    }

    /**recevoir et enregistrer
     * deux medialocator for audio and video
     */
    public VideoScreen(MediaLocator outMl,MediaLocator videoLocator,VideoFormat vdfm,MediaLocator audioMl,AudioFormat audFm)
    {
        initComponents();
        this.outMl = outMl;
        this.vdFm = vdfm;
        this.audioMl = audioMl;
        plComp.setVisible(false);
        this.audFm = audFm;
        plComp.setVisible(false);
        // Up to 10 tries, one second apart, to open the video locator and wrap it in a cloneable
        // source; if the stream becomes reachable on the fourth try, three failures are printed
        // and about three seconds pass first.
        if(videoLocator != null)
        {
            Boolean restart = true;
            int trials = 0;
            while (restart && trials < 10)
            {
                try {
                    ds = Manager.createDataSource(videoLocator);
                    vidDs = Manager.createCloneableDataSource(ds);
                    GlobalFunctions.p("the duration is "+vidDs.getDuration().toString());
                    restart = false;
                    GlobalFunctions.p("video started");
                } catch (Exception e) {
                    try
                    {
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException ex)
                    {
                        Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    restart = true;
                    e.printStackTrace();
                }
                trials++;
            }
        }
        if (audioMl != null)
        {

            Boolean restart = true;
            int trials = 0;
            // Audio gets the same 10 tries but without a pause between them, so they pass almost
            // at once when the locator is not yet reachable.
            while (restart && trials < 10)
            {
                try {
                    ds1 = Manager.createDataSource(audioMl);
                    audDs = Manager.createCloneableDataSource(ds1);
                    restart = false;
                    GlobalFunctions.p("audio started");
                } catch (Exception e) {
                    restart = true;
                    e.printStackTrace();
                }
                trials++;
            }
        }
        // The Record object exists before any player starts, but its thread is started only when
        // every step of the try below completes without exception.
        rc = new Record();
        try {
            // Players on the cloneable sources themselves are started first; after a two-second
            // wait the displayed player is built on a clone of the video source, and grabRecord
            // reads its frames from that clone player.
            Player pl1 = Manager.createPlayer(vidDs);
            pl1.start();
            Player pl2 = Manager.createPlayer(audDs);
            pl2.start();
            try
            {
                Thread.currentThread().sleep(2000);
            } catch (InterruptedException ex)
            {
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            }
            Player pl = Manager.createPlayer(((SourceCloneable)vidDs).createClone());
            pl.start();
            setPlayer(pl);
            GlobalFunctions.p("\n player started... " + outMl);
            recordThread = new Thread(getRc());
            recordThread.start();
        } catch (IOException ex)
        {
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        } catch (Exception ex)
        {
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }

    public VideoScreen(MediaLocator fileLocator,String sup)//lire un fichier
    {

        try {
            initComponents();
            pl = new PlayerList(this);
            // With a null locator only the toolbars and an empty playlist exist. Otherwise the
            // file plays at once, outMl points to it so transmit streams this file, the
            // PlayerComponent is shown and bound to the player, and the file is added to the
            // playlist.
            if (fileLocator != null)
            {
                setPlayer(Manager.createPlayer(fileLocator));
                getPlayer().start();
                outMl = fileLocator;
                isReadingAFile = true;

                plComp.setVisible(true);
                plComp.setPl(player);
                plComp.start();
                pl.addFile(new File(fileLocator.getURL().getPath()));
            }
        } catch (NoPlayerException e)
        {
            // Shown when no player can be built for the file; other failures are only logged.
            JOptionPane.showMessageDialog(videoScreen, "Sorry, Un able to read file","Un able to read file" , JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**Enregistrer les données du devicesConnection
     * ce constructeur recupère les données de la class device connection il suffit juste de
     * fournir un medialocator outmal.
     */


    public VideoScreen(MediaLocator outMl)
    {
        initComponents();
        plComp.setVisible(false);
        // Opens the device connection window; the audio locator, the clones and the formats below
        // come from it or from the global configuration, and the enabled flags decide which device
        // is started.
        dc = new DeviceConnections();
        dc.show();
        this.outMl = outMl;

        this.vdFm = Main.getConf().videoFormat;
        audioMl = dc.getDvt().getAudioLocator();

        this.audFm = Main.getConf().audioFormat;
        //START WEBCAM AND AUDIO DEVICES

        if (Main.getConf().isVideoEnabled)
        {
            dc.startVideo();
            vidDs = dc.getVideoClone();
        }
        if(Main.getConf().isAudioEnabled)
        {
            dc.startAudio();
            audDs = dc.getAudioClone();
        }

        // The panel shows the video clone through a realized player; when video is disabled no
        // display player is created and the panel shows the application icon.
        if (Main.getConf().isVideoEnabled)
        {
            try {
                try {
                    Player pl = Manager.createRealizedPlayer(vidDs);
                    pl.start();
                    setPlayer(pl);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                    Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The record thread starts at once, but Record.run pauses the prepared recorder, so
        // nothing is written until startRecord or a schedule restarts it.
        rc = new Record();

        GlobalFunctions.p("\n player started... " + outMl);
        
        recordThread = new Thread(rc);
        recordThread.start();


        // Opening other files is disabled while this panel records from devices.
        btnOpen.setEnabled(false);
    }


    /**enregistrer un fichier
     *ce constructeur prend en compte uniquement la capture vidéo
     *il reçoit un fichier media et un videoformat.
     */
    public VideoScreen(MediaLocator outMl,VideoFormat vdfm) //for only video format
    {
        initComponents();
        this.outMl = outMl;
        this.vdFm = vdfm;
        // Prepares a recorder for the given output without a Record thread; the frame size comes
        // from the format and the images slot holds one entry.
        recorder = new Avicreators();
        plComp.setVisible(false);
        if(vdFm != null)
        {
            int width,height;
            // The double size is turned to text and cut at the dot, so a width of 320.0 becomes
            // "320.0", then "320", then 320.
            width = Integer.parseInt((vdFm.getSize().getWidth()+"").substring(0,(vdFm.getSize().getWidth()+"").indexOf(".")));
            height = Integer.parseInt((vdFm.getSize().getHeight()+"").substring(0,(vdFm.getSize().getHeight()+"").indexOf(".")));
            recorder.doIt(width, height,vdFm.getFrameRate(), outMl, null,null, new BufferedImage[1]);
        }
        // The processor is stopped right after preparation, so writing begins only when
        // startRecord restarts it.
        recorder.getProcessor().stop();
    }

    public void createMyUI()
    {
        // Hides the recording controls, leaving the image, playback, storage, transmit, open and
        // add buttons visible.
        pauseRecordBtn.setVisible(false);
        recordBtn.setVisible(false);
        stopRecordBtn.setVisible(false);
        scheduleRecordBtn.setVisible(false);

    }

    public void initializeCall(Player callAudioPlayer,Player callVideoPlayer)
    {
        // The PlayerComponent is hidden first and shown again only for an audio call, with its
        // progress bar and length label hidden since a live call has no fixed length.
        getPlComp().setVisible(false);
        if (callAudioPlayer != null)
        {
            setCallAudioPlayer(callAudioPlayer);
            getPlComp().setPl(callAudioPlayer);
            getPlComp().getProgressBar().setVisible(false);
            getPlComp().getLblLength().setVisible(false);
            getPlComp().setVisible(true);
        }
        if (callVideoPlayer != null)
        {
            setCallVideoPlayer(callVideoPlayer);
        }
        // Each call player is started in its own try, so a failing audio start does not keep the
        // video call from starting.
        try
        {
            if (getCallAudioPlayer() != null)
            {
                getCallAudioPlayer().start();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (getCallVideoPlayer() != null)
            {
                getCallVideoPlayer().start();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Permet de mettre le recorder en mode d'enregistrement.
     * Si le recordthread n'est pas encore lancé il sera lancé automatiquement
     */
    public void startRecord()//just in order to start recording
    {

        if (getRc() == null)
        {
            rc = new Record();
        }
        // recorder is assigned by Record.run on the new thread, so right after a thread is
        // launched here it may still be null or the previous recorder, in which case this call
        // starts no processor.
        if (recordThread == null)
        {
            recordThread = new Thread(getRc());
            recordThread.start();
        }
        if (recorder != null && recorder.getProcessor() != null )
        {

            try {
                if (recorder.getProcessor().getState() !=  recorder.getProcessor().Started) {

                    // Retries start every 100 ms with no upper bound until the processor reports
                    // Started; only then is record mode set and the record button disabled, which
                    // through the binding enables the pause-record button. If the processor is
                    // already Started nothing here runs.
                    while (true) {

                        if (recorder.getProcessor().getState() ==  recorder.getProcessor().Started) {
                            break;
                        } else {
                            recorder.getProcessor().start();
                            GlobalFunctions.p("trying to start processor");
                        }
                        Thread.currentThread().sleep(100);
                    }
                    recorder.setRecord(true);
                    getRecordBtn().setEnabled(false);

                    GlobalFunctions.p("recorder processor started");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    public void continueRecord()
    {
        if (recorder != null && recorder.getProcessor() != null )
        {
            // Restarts the processor directly, without the wait loop or the setRecord call used by
            // startRecord.
            recorder.getProcessor().start();
            getRecordBtn().setEnabled(false);
        }
    }
    public void pauseRecord()//just in order to pause recording
    {
        if (recorder != null && recorder.getProcessor() != null )
        {
            // Stopping rather than closing keeps the processor reusable by startRecord;
            // re-enabling the record button disables pause-record through the binding.
            recorder.getProcessor().stop();
            getRecordBtn().setEnabled(true);
        }
        // Disabling pauseBtn enables playBtn through the binding playBtn.enabled =
        // !pauseBtn.enabled; this runs even when no recorder exists.
        getPauseBtn().setEnabled(false);

        GlobalFunctions.p("recorder paused");
    }

    public void stopRecord()
    {
        try {


            // Processor shutdown, data sink stop and data sink close each sit in their own try so
            // a failure still lets the later steps run; the processor is closed, so a new Record
            // is needed before recording again.
            if (recorder != null)
            {

                try {

                    if (recorder.getProcessor() != null)
                    {

                        recorder.getProcessor().stop();

                        recorder.getProcessor().close();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {

                    if (recorder.getDsink() != null)
                    {

                        recorder.getDsink().stop();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {

                    if (recorder.getDsink() != null)
                    {
                        recorder.getDsink().close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Threads waiting on waitFileSync are woken and the file is marked done only after
                // the sink has been stopped and closed.
                synchronized(recorder.waitFileSync)
                {
                    recorder.waitFileSync.notifyAll();
                }
                recorder.setFileDone(true);
            }
            try
            {

                // Players are stopped but not closed, so start() can resume playback after
                // recording ends.
                if (player != null)
                {
                    player.stop();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                if (alternativePlayer != null)
                {
                    alternativePlayer.stop();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {


                if (callAudioPlayer != null)
                {
                    callAudioPlayer.stop();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {

                if (callVideoPlayer != null)
                {
                    callVideoPlayer.stop();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            if (callAudioPlayer != null)
            {

                callAudioPlayer.stop();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (callVideoPlayer != null)
            {
                callVideoPlayer.stop();

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Re-enabled whatever failed above, which through the binding disables the pause-record
        // button.
        getRecordBtn().setEnabled(true);
    }

    /**
     * cette méthode arrête la capture réseau et même device
     */
    public void stopPlayers()
    {
        // Stops, without closing or deallocating, the main, alternative and both call players,
        // each in its own try, so start() can resume any of them.
        if (player != null)
        {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (alternativePlayer != null)
        {
            try {
                alternativePlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try
        {
            if (callAudioPlayer != null)
            {

                callAudioPlayer.stop();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (callVideoPlayer != null)
            {
                callVideoPlayer.stop();

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * cette méthode arrête la capture depuis le périphérique
     * @see DeviceConnections
     */
    public void stopDevices()
    {

        if (player != null)
        {
            // Each stop sits in its own try so one failing player does not keep the others from
            // stopping.
            try
            {
                player.stop();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (alternativePlayer != null)
        {
            try
            {
                alternativePlayer.stop();

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (getDs() != null)
        {
        }

        try
        {
            if (callAudioPlayer != null)
            {
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (callVideoPlayer != null)
            {
                callVideoPlayer.stop();

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (player != null)
            {
                player.stop();

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Also stops the PlayerComponent; an error there is printed so stopRecordBtn's handler
            // still completes.
            getPlComp().stop();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * cette méthode reprend la capture réseau
     */
    public void start()
    {
            if (player != null)
            {
                try
                {
                    // The main player is started only when not already Started; the alternative
                    // and call players are started without that check.
                    if (player.getState() != player.Started)
                    {
                        player.start();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (alternativePlayer != null)
            {
                try
                {
                    alternativePlayer.start();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        try
        {
            if (callAudioPlayer != null)
            {
                callAudioPlayer.start();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (callVideoPlayer != null)
            {
                callVideoPlayer.start();

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Enabling pauseBtn disables playBtn through the binding, so only one of the two is usable
        // at a time.
        getPauseBtn().setEnabled(true);
    }


    /**
     * dessine les éléments sur l'objet graphique et le conserve
     */
    public void treatGraphics(Graphics g)
    {
        int len = 0;
        if (im != null)
        {
            for (ImagePanel imp : getIm())
            {
                if (imp != null)
                {
                    len++;
                }
            }
            // Counting non-null entries and then walking indices 0..len-1 reaches every overlay
            // only when they are packed at the front, as reorganiseImagePans leaves them; [A,
            // null, B] gives len 2 and reaches A and the empty slot.
            for (int i = 0; i < len; i++)
            {
                g.drawImage(getIm()[i].getImage(),
                        getIm()[i].getX(),
                        getIm()[i].getY(),
                        getIm()[i].getWidth(),
                        getIm()[i].getHeight(),
                        this);
                repaint();
                doLayout();
            }
        }
        // The Graphics is kept so getGr can hand it out later.
        gr = g;
    }


    public void switchToNextFile()
    {
        // The playlist is created once with this panel and reused by later calls; the
        // PlayerComponent gets the same list before its window is shown.
        if (pl == null)
        {
            pl = new PlayerList(this);
        }
        if (getPlComp() != null)
        {
            getPlComp().setpList(pl);
        }
        pl.showFrame();
    }
    public void switchToNextFile(File file)
    {

        // A null or missing file leaves the current player untouched.
        if (file != null && file.exists())
        {
            if (getPlayer() != null)
            {
                try {
                    // The old player is stopped, closed and deallocated before being replaced; a
                    // failure here is printed and the switch continues.
                    getPlayer().stop();
                    getPlayer().close();
                    getPlayer().deallocate();
                    getPlComp().setVisible(true);
                    getPlComp().stop();

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The new player reads a data source on the file's URL; outMl and isReadingAFile
                // make transmit and Record use this file, and a running transmission is repointed
                // at it through transmit().
                setPlayer(Manager.createPlayer(Manager.createDataSource(file.toURI().toURL())));
                outMl = new MediaLocator(file.toURI().toURL());
                isReadingAFile = true;
                getPlComp().setPl(player);
                getPlComp().start();
                if (getVt() != null)
                {
                    transmit();
                }
            } catch (NoDataSourceException ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoPlayerException ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }


    @Override
    public synchronized void paintComponent(Graphics g)
    {

        int len = 0;
        // Grabbing first means each paint shows the newest frame; since setImage itself calls
        // repaint, painting keeps looping while a player delivers frames.
        grabRecord();
        if(isUpdate()&& g != null)
        {
            update = false;
        }
        if (image != null)
        {
            // The frame is handed to DisplayPanel, whose adjusted copy is what getPanel_image
            // returns below.
            setDisImage(image);
            createBufferedImage();

            // The sign of each counter picks the operation and the signed value is passed on:
            // contrast -2 calls contrastDecLUT(-2), brightness 3 calls brightenLUT(3), and zero
            // skips both.
            if (getNbreContraste() > 0)
            {
                contrastIncLUT(getNbreContraste());
            }
            else if(getNbreContraste() < 0)
            {
                contrastDecLUT( getNbreContraste());
            }


            if (getNbreLum() > 0)
            {
                brightenLUT(getNbreLum());
            }
            else if(getNbreLum() < 0)
            {
                darkenLUT(getNbreLum());
            }

            if (isNegatif())
            {
                reverseLUT();//Inverser les couleurs de l'image
            }
            if (isGray())
            {
                grayOut();//Mettre en gris l'image
            }

            // A failing filter is ignored so the frame is still drawn with the other adjustments.
            try
            {
                applyFilter();//Appliquer le filtre
            } catch (Exception e)
            {
            }
            // Stretched to the full width and to the height left below tbHeight; in a 640x480
            // panel the frame fills 640x410 starting at y=70.
            g.drawImage(getPanel_image(), 0, tbHeight, getWidth(), getHeight() - tbHeight, this);

        }
        else if(image == null && (player != null || alternativePlayer != null || callAudioPlayer != null || callVideoPlayer != null))
        {
            // Shown while some player exists but no frame has been stored yet; with no player at
            // all the application icon fills the area instead.
            g.drawString("Loading...........", 5, tbHeight + 40);

        }
        else {
            g.drawImage(GlobalFunctions.getAppIconImage().getImage(), 0, tbHeight, getWidth(), getHeight() - tbHeight, this);
        }


        if (im != null)
        {
            for (ImagePanel imp : im)
            {
                if (imp != null)
                {
                    len++;
                }
            }
            for (int i = 0; i < len; i++)
            {

                // The null check keeps a gap in an unpacked array from being dereferenced.
                if (im[i] != null)
                {
                    if (im[i].getImage() != null)
                    {
                        g.drawImage(im[i].getImage(),
                                im[i].getX(),
                                im[i].getY(),
                                im[i].getWidth(),
                                im[i].getHeight(),
                                this);
                    }
                    
                    if(rectstart != null && rectend != null && selectedIamge != null)
                    {

                        g.drawImage(selectedIamge, (int)getRectstart().getWidth(), (int)getRectstart().getHeight(),(int)getRectend().getWidth() - (int)getRectstart().getWidth(),(int)getRectend().getHeight() - (int)getRectstart().getHeight(), this);
                    }
                    // The label is drawn in blue at 10 pixels below the overlay's top edge.
                    if(im[i].getChaine() != null)
                    {
                        g.setColor(Color.blue);
                        g.setFont(mapolice);
                        g.drawString(im[i].getChaine(), im[i].getX(),im[i].getY()+10);
                    }


                    if(i == selectedItem)
                    {
                        // For a selected overlay at (100,50) sized 200x100 the outline uses the
                        // current color, then a red 14x14 box goes at (288,50), a blue " X" at
                        // (286,60) and a blue 14x14 box at (287,139); the hit tests use boxes
                        // starting at (285,50) and (285,139).
                        g.drawRect(im[i].getX(), im[i].getY(), im[i].getWidth(), im[i].getHeight());
                        g.setColor(Color.red);
                            g.fillRect((int)(im[i].getX()+im[i].getWidth()-VideoScreen.getDeleteItemButton().getX()+3),
                                    im[i].getY(),
                                    VideoScreen.textHeight,VideoScreen.textHeight);

                            Font mapolice = new Font("Courier", Font.BOLD, textHeight);
                            g.setFont(mapolice);
                            g.setColor(Color.BLUE);
                            g.drawString(" X",(int)(im[i].getX()+im[i].getWidth()-VideoScreen.getDeleteItemButton().getX()+1), (int)(im[i].getY()+VideoScreen.getDeleteItemButton().getY()));
                            g.fillRect((int)(im[i].getX()+im[i].getWidth()-VideoScreen.getDeleteItemButton().getX())+2,
                                    (int)(im[i].getY()+im[i].getHeight()-VideoScreen.getDeleteItemButton().getY())-1,
                                    VideoScreen.textHeight,VideoScreen.textHeight);
                        GlobalFunctions.p("out hor de la");
                    }
                }
                
            }
        }

        // Drawn in red 30 pixels below tbHeight after the overlays, so it sits above them and
        // appears in saved pictures too.
        if (isAfficherDate()) {
            g.setColor(Color.red);
            g.setFont(new Font("Verdanna",Font.BOLD,15));
            g.drawString(new Date().toLocaleString(),5,tbHeight+30);
        }
        
        // wait releases this panel's monitor while pausing for up to 100 ms, so grabRecord and
        // other synchronized calls can run meanwhile; Record threads that call paintComponent are
        // paced by the same wait.
        try {
            //limite la fréquence de rafraîchissement
            this.wait(100);

        } catch (InterruptedException ex) {
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * sauvegarde l'image dans le répertoire donné
     */
    public void saveImage(String filename)
    {

        // Nothing is written until a frame has been stored.
        if (getImage() != null)
        {
            // The picture is 20 pixels shorter than the panel and, with tbHeight at 0, the frame
            // is painted from the top, so a 640x480 panel gives a 640x460 picture holding the top
            // 460 rows of the drawing.
            BufferedImage buim = new BufferedImage(getWidth(), getHeight()-20, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = buim.createGraphics();

            try
            {
                int orgtbHeight = tbHeight;
                jToolBar1.setVisible(false);
                getTb().setVisible(false);
                // tbHeight is static, so the zero applies to every VideoScreen until it is
                // restored after this paint.
                tbHeight = 0;
                paintComponent(g2d);
                
                tbHeight = orgtbHeight;
                repaint();
                try
                {
                    

                    // The name is P plus the locale date and time, with colons, commas and spaces
                    // turned into underscores so no ':' reaches the file name.
                    filename = (filename + File.separator+"P"+new Date().toLocaleString().replace(":", "_").replace(",", "_").replace(" ", "_")+".jpg");
                    FileOutputStream out = new FileOutputStream(filename);
                    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(buim);
                    // Encodes at quality 1.0, the highest setting of this encoder.
                    param.setQuality(1f, false);
                    encoder.setJPEGEncodeParam(param);
                    encoder.encode(buim);
                    out.close();
                    GlobalFunctions.p("Enregistrement réussi" + filename);
                    // On systems whose file separator is a backslash, the saved picture is passed
                    // to cmd.exe so the shell opens it with its associated program.
                    if (File.separatorChar == '\\')
                    Runtime.getRuntime().exec("cmd.exe /c \"" + filename + "\"");
                    // The toolbars come back only after the file has been written.
                    jToolBar1.setVisible(true);
                    getTb().setVisible(true);
                    repaint();
                }
                catch (Exception ez)
                {
                    GlobalFunctions.p("Error saving JPEG : " + ez.getMessage());
                    ez.printStackTrace();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void initComponents()
    {
        // Builds the image toolbar tb and the playback and record toolbar jToolBar1; icons load
        // from the classpath and texts from the framecapture/lang/idat bundle, so a missing bundle
        // or key throws here.
        bindingGroup = new BindingGroup();

        tb = new JToolBar();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jToggleButton1 = new JToggleButton();
        jToggleButton2 = new JToggleButton();
        jButton6 = new JButton();
        jButton5 = new JButton();
        jButton14 = new JButton();
        jToolBar1 = new JToolBar();
        playBtn = new JButton();
        pauseBtn = new JButton();
        recordBtn = new JToggleButton();
        pauseRecordBtn = new JButton();
        stopRecordBtn = new JButton();
        jButton9 = new JButton();
        jButton11 = new JButton();
        btnOpen = new JButton();
        scheduleRecordBtn = new JButton();
        jButton8 = new JButton();
        plComp = new PlayerComponent();

        setBackground(new Color(255, 255, 255));
        setForeground(new Color(0, 0, 255));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
        setDoubleBuffered(false);
        setFocusCycleRoot(true);
        setFocusable(false);
        setInheritsPopupMenu(true);
        setOpaque(false);

        tb.setBackground(new Color(255, 255, 255));
        tb.setFloatable(false);
        tb.setRollover(true);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/contrast_decrease.png")));
        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat");
        jButton1.setText(bundle.getString("VideoScreen.jButton1.text"));
        jButton1.setToolTipText(bundle.getString("VideoScreen.jButton1.toolTipText"));
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setOpaque(false);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        tb.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/contrast_increase.png")));
        jButton2.setText(bundle.getString("VideoScreen.jButton2.text"));
        jButton2.setToolTipText(bundle.getString("VideoScreen.jButton2.toolTipText"));
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setOpaque(false);
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        tb.add(jButton2);

        jButton3.setText(bundle.getString("VideoScreen.jButton3.text"));
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setOpaque(false);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        tb.add(jButton3);

        jButton4.setText(bundle.getString("VideoScreen.jButton4.text"));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setOpaque(false);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        tb.add(jButton4);

        jToggleButton1.setText(bundle.getString("VideoScreen.jToggleButton1.text"));
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        tb.add(jToggleButton1);

        jToggleButton2.setText(bundle.getString("VideoScreen.jToggleButton2.text"));
        jToggleButton2.setFocusable(false);
        jToggleButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton2ActionPerformed(evt);
            }
        });
        tb.add(jToggleButton2);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/date.png")));
        jButton6.setToolTipText(bundle.getString("VideoScreen.jButton6.toolTipText"));
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton6.setOpaque(false);
        jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        tb.add(jButton6);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/refresh.png")));
        jButton5.setToolTipText(bundle.getString("VideoScreen.jButton5.toolTipText"));
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setOpaque(false);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        tb.add(jButton5);

        jButton14.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/photography.png")));
        jButton14.setToolTipText(bundle.getString("VideoScreen.jButton14.toolTipText"));
        jButton14.setFocusable(false);
        jButton14.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton14.setOpaque(false);
        jButton14.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton14.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });
        tb.add(jButton14);

        jToolBar1.setBackground(new Color(255, 255, 255));
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        playBtn.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/control_play_blue.png")));
        playBtn.setToolTipText(bundle.getString("VideoScreen.playBtn.toolTipText"));
        playBtn.setFocusable(false);
        playBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        playBtn.setOpaque(false);
        playBtn.setVerticalTextPosition(SwingConstants.BOTTOM);

        // playBtn.selected follows !pauseBtn.selected and playBtn.enabled follows
        // !pauseBtn.enabled, so enabling one of the two disables the other.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, pauseBtn, ELProperty.create("${!selected}"), playBtn, BeanProperty.create("selected"), "");
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, pauseBtn, ELProperty.create("${!enabled}"), playBtn, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        playBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(playBtn);

        pauseBtn.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/control_pause.png")));
        pauseBtn.setToolTipText(bundle.getString("VideoScreen.pauseBtn.toolTipText"));
        pauseBtn.setFocusable(false);
        pauseBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        pauseBtn.setOpaque(false);
        pauseBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        pauseBtn.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                pauseBtnItemStateChanged(evt);
            }
        });
        pauseBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pauseBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(pauseBtn);

        recordBtn.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/stop_1.png")));
        recordBtn.setToolTipText(bundle.getString("VideoScreen.recordBtn.toolTipText"));
        recordBtn.setFocusable(false);
        recordBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        recordBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        recordBtn.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                recordBtnItemStateChanged(evt);
            }
        });
        recordBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recordBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(recordBtn);

        pauseRecordBtn.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/stop.png")));
        pauseRecordBtn.setToolTipText(bundle.getString("VideoScreen.pauseRecordBtn.toolTipText"));
        pauseRecordBtn.setFocusable(false);
        pauseRecordBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        pauseRecordBtn.setOpaque(false);
        pauseRecordBtn.setVerticalTextPosition(SwingConstants.BOTTOM);

        // pauseRecordBtn.enabled follows !recordBtn.enabled, which is why the record methods only
        // toggle recordBtn.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, recordBtn, ELProperty.create("${!enabled}"), pauseRecordBtn, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        pauseRecordBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pauseRecordBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(pauseRecordBtn);

        stopRecordBtn.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/cross.png")));
        stopRecordBtn.setToolTipText(bundle.getString("VideoScreen.stopRecordBtn.toolTipText"));
        stopRecordBtn.setFocusable(false);
        stopRecordBtn.setOpaque(false);
        stopRecordBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        stopRecordBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopRecordBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(stopRecordBtn);

        jButton9.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/Storage.png")));
        jButton9.setToolTipText(bundle.getString("VideoScreen.jButton9.toolTipText"));
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton9.setOpaque(false);
        jButton9.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton9);

        jButton11.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/transmit.png")));
        jButton11.setToolTipText(bundle.getString("VideoScreen.jButton11.toolTipText"));
        jButton11.setFocusable(false);
        jButton11.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton11.setOpaque(false);
        jButton11.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton11);

        btnOpen.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/showreel.png")));
        btnOpen.setToolTipText(bundle.getString("VideoScreen.btnOpen.toolTipText"));
        btnOpen.setFocusable(false);
        btnOpen.setHorizontalTextPosition(SwingConstants.CENTER);
        btnOpen.setOpaque(false);
        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOpenActionPerformed(evt);
            }
        });
        jToolBar1.add(btnOpen);

        scheduleRecordBtn.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/hourglass_add.png")));
        scheduleRecordBtn.setToolTipText(bundle.getString("VideoScreen.scheduleRecordBtn.toolTipText"));
        scheduleRecordBtn.setFocusable(false);
        scheduleRecordBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        scheduleRecordBtn.setOpaque(false);
        scheduleRecordBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        scheduleRecordBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scheduleRecordBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(scheduleRecordBtn);

        jButton8.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/plus.png")));
        jButton8.setText(bundle.getString("VideoScreen.jButton8.text"));
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton8.setOpaque(false);
        jButton8.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both toolbars and the PlayerComponent span the width; vertically the toolbars take 25
        // pixels each and a gap of at least 198 pixels pushes the PlayerComponent to the bottom.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tb, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
            .addComponent(plComp, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(tb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 198, Short.MAX_VALUE)
                .addComponent(plComp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Bindings take effect only once the group is bound, so this stays the last step.
        bindingGroup.bind();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Each click moves the contrast counter by one step, and its sign decides in
        // paintComponent whether contrast is raised or lowered.
        setNbreContraste(getNbreContraste() - 1);
        repaint();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        setNbreContraste(getNbreContraste() + 1);
        repaint();
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        // The change shows on the next paint, as no repaint is requested here.
        setNbreLum(getNbreLum() - 1);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        setNbreLum(getNbreLum() + 1);
    }

    private void jToggleButton1ActionPerformed(ActionEvent evt) {
        if (isGray()) {
            setGray(false);
        } else {
            setGray(true);
        }
        repaint();
    }

    private void jToggleButton2ActionPerformed(ActionEvent evt) {
        if (isNegatif()) {
            setIsNegatif(false);
        } else {
            setIsNegatif(true);
        }
        repaint();
    }

    private void jButton5ActionPerformed(ActionEvent evt) {
        init();
    }

    private void jButton6ActionPerformed(ActionEvent evt) {
        if (isAfficherDate()) {
            setAfficherDate(false);
        } else {
            setAfficherDate(true);
        }
    }

    private void recordBtnActionPerformed(ActionEvent evt) {
        startRecord();
    }

    private void pauseBtnActionPerformed(ActionEvent evt) {
        // Pausing also stops every player, so the picture freezes until playBtn calls start().
        pauseRecord();
        stopPlayers();
    }

    private void pauseBtnItemStateChanged(ItemEvent evt) {
    }

    private void pauseRecordBtnActionPerformed(ActionEvent evt) {
        pauseRecord();
    }

    private void recordBtnItemStateChanged(ItemEvent evt) {
    }

    private void jButton9ActionPerformed(ActionEvent evt) {
        StorageInfo();
    }

    private void stopRecordBtnActionPerformed(ActionEvent evt) {
        // Each step sits in its own try so a failing recorder shutdown still lets the devices
        // stop.
        try {
            stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopDevices();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jButton11ActionPerformed(ActionEvent evt) {
        transmit();
    }

    private void playBtnActionPerformed(ActionEvent evt) {
        start();
    }

    private void btnOpenActionPerformed(ActionEvent evt) {
        switchToNextFile();
    }

    private void jButton14ActionPerformed(ActionEvent evt) {
        // Saves the current picture into the configured storage folder.
        saveImage(Main.getConf().storageDoc.getAbsolutePath());
    }

    private void scheduleRecordBtnActionPerformed(ActionEvent evt) {
        progLect.setVisible(true);
    }

    private void jButton8ActionPerformed(ActionEvent evt) {
        Main.getPrinframe().getAddsFrame().setVisible(true);
    }

    //Capture les images en boucle
    public class GrabRecord implements Runnable {


        public void run()
        {
            // Grabs a frame about every 70 ms for as long as the thread lives; an interrupt is
            // logged and the loop continues.
            while (true)
            {
                grabRecord();
                try {
                    Thread.sleep(70);
                } catch (InterruptedException ex) {
                    Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    //Il sera exécuté lorsqu'on démarre l'enregistrement des données capturées
    public class Record implements Runnable {

        /**
         * Snapshot of the local schedule, refreshed on each recordFrame call.
         */
        private Programmation[] pg;
        public void run()
        {
            // A fresh recorder replaces the field on every run, so the record, pause and stop
            // buttons act on the file this Record prepares.
            recorder = new Avicreators();
            if (getVdFm()  == null) //without webcam (with audio or alone)
            {
                // Missing format and output fall back to the configured video format and a file in
                // the storage folder.
                setVdFm(Main.getConf().videoFormat );
            }
            if (getOutMl() == null)
            {
                // Spaces in the date text become underscores and colons become dots, so a time
                // part hh:mm:ss turns into hh.mm.ss in the file name.
                setOutMl( new MediaLocator("file:"+ Main.getConf().storageDoc.getAbsolutePath() + File.separator +"Record"+ new Date().toLocaleString().toLowerCase().replace(" ", "_").replace(":", ".") + ".avi"));
            }

            GlobalFunctions.p("video format is not null in Videoscrean"+ getOutMl());
            try
            {
                DataSource audioDs = null,videoDs = null ;

                if (callAudioPlayer != null || callVideoPlayer != null)
                {
                    // videoDs is still null at this test, so it turns on whether the audio source
                    // is already cloneable: if not, each present source is wrapped in a new
                    // cloneable source and a clone of it is recorded; if so, clones are taken
                    // directly from vidDs and audDs.
                    if (!(videoDs instanceof SourceCloneable) && !(getAudDs() instanceof SourceCloneable))
                    {

                        if (getVidDs() != null)
                        {
                            videoDs = Manager.createCloneableDataSource(getVidDs());
                            videoDs = ((SourceCloneable) videoDs).createClone();
                        }
                        if (getAudDs() != null)
                        {
                            audioDs = Manager.createCloneableDataSource(getAudDs());
                            audioDs = ((SourceCloneable) audioDs).createClone();
                        }
                        // During calls the configured formats are used rather than the ones stored
                        // on this panel.
                        recorder.doIt(videoDs,Main.getConf().videoFormat,audioDs,Main.getConf().audioFormat, getOutMl(), new BufferedImage[1]);
                    }
                    else
                    {

                        if (getVidDs() != null)
                        {
                            videoDs = ((SourceCloneable) getVidDs()).createClone();
                        }
                        if (getAudDs() != null)
                        {
                            audioDs = ((SourceCloneable) getAudDs()).createClone();
                        }
                        recorder.doIt(videoDs,Main.getConf().videoFormat,audioDs,Main.getConf().audioFormat, getOutMl(), new BufferedImage[1]);
                    }


                }
                else if (getPlayer() != null && vidDs == null && audDs == null)//only player for one file
                {
                    // Reached with a player and no stored sources, as when reading a file; only
                    // the configured size and frame rate are passed, the rate cast to int so 12.5
                    // fps becomes 12.
                    recorder.doIt(Main.getConf().videoFormat.getSize().width,
                            Main.getConf().videoFormat.getSize().height,
                            (int) Main.getConf().videoFormat.getFrameRate(), outMl, new BufferedImage[1]);
                }
                else if (vidDs != null && audDs == null) //video without audio
                {
                    // The video-only case uses the same size-and-rate form; the video source
                    // itself is not handed to the recorder.
                    recorder.doIt(Main.getConf().videoFormat.getSize().width,
                            Main.getConf().videoFormat.getSize().height,
                            (int) Main.getConf().videoFormat.getFrameRate(), outMl, new BufferedImage[1]);
                }
                else//video and audio
                {


                    // Covers the remaining cases, audio with or without video among them. With a
                    // cloneable video source, clones are recorded with this panel's own formats,
                    // after the same null-videoDs test as above decides whether the sources are
                    // wrapped first.
                    if (getVidDs() instanceof SourceCloneable)//create clones sources
                    {
                        if (!(videoDs instanceof SourceCloneable) && !(getAudDs() instanceof SourceCloneable))
                        {

                            if (getVidDs() != null)
                            {
                                videoDs = Manager.createCloneableDataSource(getVidDs());
                                videoDs = ((SourceCloneable) videoDs).createClone();
                            }
                            if (getAudDs() != null)
                            {
                                audioDs = Manager.createCloneableDataSource(getAudDs());
                                audioDs = ((SourceCloneable) audioDs).createClone();
                            }
                            recorder.doIt(videoDs,getVdFm(),audioDs,getAudFm(), getOutMl(), new BufferedImage[1]);
                        }
                        else
                        {

                            if (getVidDs() != null)
                            {
                                videoDs = ((SourceCloneable) getVidDs()).createClone();
                            }
                            if (getAudDs() != null)
                            {
                                audioDs = ((SourceCloneable) getAudDs()).createClone();
                            }
                            recorder.doIt(videoDs,getVdFm(),audioDs,getAudFm(), getOutMl(), new BufferedImage[1]);
                        }
                        GlobalFunctions.p("clone created, video format=" + getVdFm() + " audio format=" + getAudFm());

                    }
                    else //without clones
                    {
                        // Without cloneable sources the device connection supplies them, according
                        // to the enabled flags in the configuration.
                        if (Main.getConf().isAudioEnabled)
                        {
                            if (audioDs == null)
                            {
                                audioDs = dc.getAudioCloneInit();
                            }
                            audioDs.start();
                            audioDs.start();
                        }
                        if (Main.getConf().isVideoEnabled)
                        {
                            videoDs = dc.getVideoClone();
                        }
                        recorder.doIt(videoDs, Main.getConf().videoFormat,audioDs,Main.getConf().audioFormat, getOutMl(), new BufferedImage[1]);
                        GlobalFunctions.p("dc, video format=" + getVdFm() + " audio format=" + getAudFm());
                    }
                }

                GlobalFunctions.p("recorder started (but it is not yet recording)");
            }

            catch (Exception e)
            {
                // Any failure above falls back to recording the device connection's clones with
                // this panel's formats.
                recorder.doIt(dc.getVideoClone(),getVdFm(),dc.getAudioClone(),getAudFm(), getOutMl(), new BufferedImage[1]);
                e.printStackTrace();
            }
            catch (Throwable e)
            {
                recorder.doIt(dc.getVideoClone(),getVdFm(),dc.getAudioClone(),getAudFm(), getOutMl(), new BufferedImage[1]);
                e.printStackTrace();
            }

            // Pausing right after preparation means nothing is written until startRecord or an
            // active schedule restarts the processor.
            pauseRecord();
            // Runs while this object is still the panel's rc; StorageInfo installs a new Record,
            // which ends this loop after its current pass. Each pass waits 70 ms, then records a
            // frame.
            while (rc == this)//a new Record (another record file) ends this one
            {
                synchronized (this) {
                    try {
                        this.wait(70);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                recordFrame();
            }

        }
        /**recording function
         */
        public int recordFrame()
        {
            // The current rate is pushed on every pass, so a schedule change takes effect on the
            // next frame.
            VideoScreen.this.recorder.setNbreImagesParSeconde(nbreImPerSecond );
            
            if (VideoScreen.this.getImage() != null)
            {
                // Painting into a throwaway image runs the grab and adjustment steps and the 100
                // ms wait; what reaches the recorder is DisplayPanel's adjusted frame from
                // getPanel_image, not this image.
                BufferedImage buim = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = buim.createGraphics();
                paintComponent(g2d);
                VideoScreen.this.recorder.setImageRecorded(getPanel_image());
            }
            try {
                pg = progLect.getPg();

                // The flag chooses between the main frame's schedule and this panel's own schedule
                // dialog; both branches follow the same rules.
                if (GlobalFunctions.APPLY_GLOBAL_RECORD_CONFIGS)
                {
                    int els = 0;
                    boolean hasModified = false;
                    for (Programmation prog : Main.getPrinframe().getPg())
                    {
                        if (prog != null)
                        {
                            // getDay() gives 0 for Sunday to 6 for Saturday. The first non-null
                            // entry active now on an allowed day sets the rate and starts
                            // recording, and the scan stops there; with entries [inactive,
                            // active], els is 1 and recording starts.
                            if (prog.estMaintenant() && Main.getPrinframe().getProgLect().containsDay(new Date().getDay()))
                            {
                                setNbreImPerSecond(prog.getNbreImagesSeconde());
                                hasModified = true;
                                startRecord();
                                break;
                            }
                            els++;
                        }
                    }
                    // If at least one entry was checked and none matched, recording is paused;
                    // with no entries or only nulls the recording state is left as it is. The
                    // return value is -1 on every path.
                    if (els != 0 && !hasModified)
                    {
                        pauseRecord();
                        return -1;
                    }
                    return -1;
                }
                    else
                    {
                        int els = 0;
                        boolean hasModified = false;
                        // A null local schedule leaves els at 0, so recording is neither started
                        // nor paused.
                        if (pg != null)
                        {
                            for (Programmation prog : pg)
                            {
                                if (prog != null)
                                {
                                    if (prog.estMaintenant() && progLect.containsDay(new Date().getDay()))
                                    {
                                        setNbreImPerSecond(prog.getNbreImagesSeconde());
                                        hasModified = true;
                                        startRecord();
                                        break;
                                    }
                                    els++;
                                }
                            }
                        }
                            if (els != 0 && !hasModified)
                            {
                                pauseRecord();
                                return -1;
                            }
                            return -1;
                        }
                    }
                    catch (Exception e)
                    {
                    e.printStackTrace();
                }
            return -1;
            }
        }

    public static void main(String args[])
    {
        try
        {
            JFrame jf = new JFrame();
            VideoScreen vs = new VideoScreen();
            jf.getContentPane().add(vs);
            jf.setVisible(true);
            jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // A 100x100, 12 fps image source feeds a realized player that becomes this panel's
            // player, so grabRecord reads its frames.
            ImageDataSource ds = new ImageDataSource(100, 100, 12, new BufferedImage[1], new Avicreators());
            ds.connect();
            ds.start();
            final Player pl = Manager.createRealizedPlayer(ds);
            pl.start();
            vs.setPlayer(pl);

        } catch (CannotRealizeException ex)
        {
            ex.printStackTrace();
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoPlayerException ex)
        {
            ex.printStackTrace();
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex)
        {
            ex.printStackTrace();
            Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public ImagePanel[] getIm() {
        return im;
    }

    public void setIm(ImagePanel[] im) {
        // Replacing the array flags an update and repaints, so the new overlays appear at once.
        this.im = im;
        update = true;
        repaint();
    }

    public void setVideoScreen(Component videoScreen) {
        // Keeps the component, adds it to contvs, flags an update and repaints.
        this.videoScreen = videoScreen;
        contvs.add(videoScreen, BorderLayout.CENTER);
        update = true;
        repaint();
    }
    public Component getVideoScreen() {
        return videoScreen;
    }

    public void setVideoScreenSize(Dimension d) {
        // Only a component already set is resized; the update flag and repaint happen either way.
        if (videoScreen != null) {
            videoScreen.setSize(d);
        }
        update = true;
        repaint();
    }

    public Image getSelectedIamge() {
        return selectedIamge;
    }

    public void setSelectedIamge(Image selectedIamge) {
        this.selectedIamge = selectedIamge;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int item) {
        this.selectedItem = item;
    }
    public void setItemAt(int pos,ImagePanel value)
    {
        // pos must lie in 0..29 for the initial array, and after reset() the array is null until
        // setIm supplies one; nothing here repacks the array, which reorganiseImagePans does.
        this.im[pos] = value;
    }

    public void setItemPos(Point p,int pos)
    {
        try {
            // A null slot or an index outside the array is printed and ignored; the panel repaints
            // in both cases.
            this.im[pos].setLocation(p);
        }
        catch (Exception e)
        {
            GlobalFunctions.p("erreur da ffectation de valeur");
        }
        repaint();
    }
    public ImagePanel getItemAtPos(int pos)
    {
        return this.im[pos];
    }

    /**
     * utile dans la visulition du 'superjlabel'
     */

    public boolean isInSelectedItemDelete(int pos,Point p)
    {
        // For an overlay at (100,50) sized 200x100 the box starts at (285,50) and is 14 pixels
        // square; the strict comparisons make points on its border miss, so (290,55) hits and
        // (285,55) does not.
        if (im[pos] != null)
        {
            int x, y, width, height;
            x = (int) (im[pos].getX()+im[pos].getWidth()-VideoScreen.getDeleteItemButton().getX());
            y = im[pos].getY();
            height = VideoScreen.textHeight;
            width = VideoScreen.textHeight;
            if (p.getX() > x && p.getY() > y && p.getX() < (x + width) && p.getY() < (y + height))
            {
                return true;
            }
            else {

                return false;
            }
        }
        else {

            return false;
        }
    }
    /**
     *
     * @return A boolean to know if the item cursor is inside on the revized zone
     */
    public Boolean isResizedSelected(int itemPos,Point p)
    {

        try {
            int x, y, width, height;

            // For an overlay at (100,50) sized 200x100 the box starts at (285,139), so (290,145)
            // hits; an empty slot or a bad index lands in the catch and returns false.
            x = (int) (im[itemPos].getX() + im[itemPos].getWidth() - VideoScreen.getDeleteItemButton().getX());
            y = (int) (im[itemPos].getY() + im[itemPos].getHeight() - VideoScreen.getDeleteItemButton().getY())-1;
            height = VideoScreen.textHeight;
            width = VideoScreen.textHeight;

            if (p.getX() > x && p.getY() > y && p.getX() < (x + width) && p.getY() < (y + height))
            {

                return true;
            }
            else {

                return false;
            }
        }
        catch (Exception e)
        {
            GlobalFunctions.p("" + e.getMessage() + " video screen , method resized, itempos=" + itemPos + " valeur de l'image a la position:" + im[itemPos] + " bouton de suppression:" + getDeleteItemButton());
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Reorganise the image panels
     */
    public void reorganiseImagePans()
    {
        // Moves non-null overlays forward into the first gaps while keeping their order; [A, null,
        // B, null, C] becomes [A, B, C, null, null], with lastEmptyCell stepping 1, 2, 3.
        if (getIm() != null)
        {
            ImagePanel prev = null;
            int lastEmptyCell = -1;
            int i = 0;
            for (ImagePanel img : getIm())
            {
                if (img != null )
                {
                    if ( lastEmptyCell > -1 && lastEmptyCell < i)
                    {
                        setItemAt(lastEmptyCell, img);
                        setItemAt(i, null);
                        lastEmptyCell++;
                    }
                }
                else if (lastEmptyCell == -1) {
                    lastEmptyCell = i;
                }
                i++;
            }
        }
    }
    public void resizeItem(int pos,Point endPoint)
    {
        int width, height;
        width = (int) endPoint.getX() - im[pos].getX();
        height = (int) endPoint.getY() - im[pos].getY();
        // Both sides must exceed 10 pixels to take the new size; otherwise the overlay shrinks to
        // 10x10, so dragging from (100,50) to (180,55) gives 80x5 and ends at 10x10.
        if (width > 10 && height > 10)
        {

            im[pos].setSize(width,height);
        }
        else {
            im[pos].setSize(10, 10);
        }
    }
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        // Storing a frame requests a repaint, which grabs the next frame, keeping the paint loop
        // going.
        this.image = image;
        repaint();
    }
    public Dimension getRectstart() {
        return rectstart;
    }

    public void setRectstart(Dimension rectstart) {
        this.rectstart = rectstart;
    }

    public Dimension getRectend() {
        return rectend;
    }

    public void setRectend(Dimension rectend) {
        // Only setting the end point repaints, so callers set rectstart first.
        this.rectend = rectend;
        repaint();
    }

    @Override
    public void reset() {
        // Clears the overlays and selection; with im null the overlay drawing is skipped and the
        // indexing methods fail until setIm supplies a new array. The static offset and textHeight
        // are reset for every VideoScreen.
        im = null;
        image = null;
        videoScreen = null;
        selectedIamge = null;
        contvs = new JPanel();
        gr = null;//pour peindre le graphics
        rectstart = null;//pour peindre le rectangle de sélection
        selectedItem = 0;//l'item selectionné
        rectend = null;//pour peindre le rectangle de sélection
        update = false;
        VideoScreen.deleteItemButton = new Point(15,10);
        //le bouton dans l'image qui permet de la supprimer
        VideoScreen.textHeight = 14;
    }

    public boolean isAfficherDate() {
        return afficherDate;
    }

    public void setAfficherDate(boolean afficherDate) {
        this.afficherDate = afficherDate;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getAlternativePlayer() {
        return alternativePlayer;
    }

    public void setAlternativePlayer(Player alternativePlayer) {
        this.alternativePlayer = alternativePlayer;
    }

    private void StorageInfo() {
        MediaLocator oldMl = getOutMl();
        try {
            // The folder comes from Fchooser's getFalert and the name from a prompt; a cancelled
            // or blank name leaves outMl unchanged.
            Fchooser fc = new Fchooser("Valider", "Dossiers", "*", "Choisir le dossier de stockage du fichier", JFileChooser.DIRECTORIES_ONLY);
            String fileName = JOptionPane.showInputDialog("Veuillez entrer le nom du fichier");
            if (fileName != null && !fileName.trim().equals("")) {
                setOutMl(new MediaLocator("file:" + fc.getFalert().getAbsolutePath() + File.separator + fileName));
                // A prepared recorder already targets another file, so that file is marked done
                // and a new Record thread prepares the new output; installing the new rc ends the
                // old Record's loop.
                if (recorder != null && recorder.getProcessor() != null) {//the prepared recorder writes another file: finish it, prepare this one
                    recorder.setFileDone(true);
                    rc = new Record();
                    recordThread = new Thread(rc);
                    recordThread.start();
                }
                GlobalFunctions.p("recors file:=" + fc.getFalert().getAbsolutePath() + "" + fileName);
            } else {
                GlobalFunctions.p("recors file:=" + fc.getFalert().getAbsolutePath() + "" + fileName);
            }
        } catch (Exception e) {
            // Any failure restores the previous output so recording keeps its former target.
            setOutMl(oldMl);
            e.printStackTrace();
        }
    }

    public synchronized void grabRecord()
    {
        if (getPlayer() != null)
        {
            try
            {



                // Frames come from the player's FrameGrabbingControl; a player without one, or a
                // grab that yields no buffer, including after an OutOfMemoryError, leaves the last
                // stored image in place.
                FrameGrabbingControl fgc = (FrameGrabbingControl) getPlayer().getControl("javax.media.control.FrameGrabbingControl");
                if (fgc == null)
                {
                    GlobalFunctions.p("fgc == null in video screen with get player: grab record function");
                    return;
                }
                Buffer buf = null;
                try
                {
                    buf = fgc.grabFrame();
                } catch (OutOfMemoryError e)
                {
                    System.gc();
                    e.printStackTrace();
                }
                if (buf == null)
                {
                    GlobalFunctions.p("****buf == null****");
                    return;
                }
                BufferToImage btoi = new BufferToImage((VideoFormat) buf.getFormat());
                if (btoi == null)
                {
                    GlobalFunctions.p("***btoi == null***");
                }

                FormatControl formatControl = (FormatControl) getPlayer().getControl("javax.media.control.FormatControl");
                if (formatControl == null)
                {
                    GlobalFunctions.p("formatControl == null");
                }
                // The player's FormatControl format is preferred; without that control the
                // buffer's own format is used.
                currFormat = formatControl == null ? buf.getFormat() : formatControl.getFormat();
                if (currFormat == null)
                {
                    GlobalFunctions.p("currFormat == null");
                }
                currentFormat = (VideoFormat) currFormat;
                if (currentFormat == null)
                {
                    GlobalFunctions.p("currentFormat == null");

                }
                BufferedImage biim = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                try
                {
                    Image img = btoi.createImage(buf);

                    Graphics2D g2 = biim.createGraphics();
                    if (img == null)
                    {
                        GlobalFunctions.p("l image est null..");
                        g2.drawImage(GlobalFunctions.getAppIconImage().getImage(), null, null);
                    }
                    else {
                        g2.drawImage(img, null, null);
                        
                    }
                    // The grabbed frame replaces the stored one and repaints; when the buffer
                    // could not be converted the stored image becomes null, so paintComponent
                    // shows Loading instead.
                    setImage(img);

                    
                    System.gc();

                } catch (OutOfMemoryError e)
                {
                    GlobalFunctions.p("got a probs creating image error in videoscreen:" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e)
                {
                    GlobalFunctions.p("got a probs creating image error in videoscreen:" + e.getMessage());
                    e.printStackTrace();
                }
            } catch (Exception ei)
            {
                GlobalFunctions.p("got a probs creating image error in videoscreen:" + ei.getMessage());
                ei.printStackTrace();
            }
        }
        // The call video player is read after the main player in the same pass, so when both exist
        // its frame replaces the main one; this branch also hands the recorder a panel-sized image
        // of the frame and flushes the previous image.
        if (getCallVideoPlayer() != null)
        {
            int i;
            {
                try
                {
                    FrameGrabbingControl fgc = (FrameGrabbingControl) getCallVideoPlayer().getControl("javax.media.control.FrameGrabbingControl");
                    if (fgc != null)
                    {
                        Buffer buf = fgc.grabFrame();
                        BufferToImage btoi = new BufferToImage((VideoFormat) buf.getFormat());
                        if (btoi == null)
                        {
                            GlobalFunctions.p("btoi == null");
                        }

                        FormatControl formatControl = (FormatControl) getCallVideoPlayer().getControl("javax.media.control.FormatControl");
                        if (formatControl == null)
                        {
                            GlobalFunctions.p("formatControl == null");
                        }
                        currFormat = formatControl == null ? buf.getFormat() : formatControl.getFormat();

                        if (currFormat == null)
                        {
                            GlobalFunctions.p("currFormat == null");
                        }
                        currentFormat = (VideoFormat) currFormat;
                        if (currentFormat == null)
                        {
                            GlobalFunctions.p("currentFormat == null");

                        }
                        BufferedImage biim = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                        try
                        {
                            Image img = btoi.createImage(buf);
                            Graphics2D g2 = biim.createGraphics();
                            g2.drawImage(img, null, null);
                            if (recorder != null)
                            {
                                recorder.setImageRecorded(biim);
                            }

                            if (getImage() != null)
                            {
                                getImage().flush();
                            }
                            setImage(img);
                        } catch (OutOfMemoryError e)
                        {
                            GlobalFunctions.p("got a probs creating image error in videoscreen:" + e.getMessage());
                            e.printStackTrace();
                        } catch (Exception e)
                        {
                            GlobalFunctions.p("got a probs creating image error in videoscreen:" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        GlobalFunctions.p("fgc == null in video screen");
                    }
                } catch (Exception ei) {
                    GlobalFunctions.p("got a probs creating image error in videoscreen:" + ei.getMessage());
                    ei.printStackTrace();
                }
            }
        }
    }
    public Player getCallAudioPlayer() {
        return callAudioPlayer;
    }

    public void setCallAudioPlayer(Player callAudioPlayer) {
        this.callAudioPlayer = callAudioPlayer;
    }

    public Player getCallVideoPlayer() {
        return callVideoPlayer;
    }

    public void setCallVideoPlayer(Player callVideoPlayer) {
        this.callVideoPlayer = callVideoPlayer;
    }

    public ProgLect getProgLect() {
        return progLect;
    }

    public void setProgLect(ProgLect progLect) {
        this.progLect = progLect;
    }

    public int getNbreImPerSecond() {
        return nbreImPerSecond;
    }

    public void setNbreImPerSecond(int nbreImPerSecond) {
        this.nbreImPerSecond = nbreImPerSecond;
    }


    public JToggleButton getRecordBtn() {
        return recordBtn;
    }

    public Graphics getGr() {
        return gr;
    }

    public boolean isUpdate() {
        return update;
    }

    public DataSource getVidDs() {
        return vidDs;
    }

    public void setVidDs(DataSource vidDs) {
        this.vidDs = vidDs;
    }

    public DataSource getAudDs() {
        return audDs;
    }

    public void setAudDs(DataSource audDs) {
        this.audDs = audDs;
    }

    public VideoFormat getVdFm() {
        return vdFm;
    }

    public void setVdFm(VideoFormat vdFm) {
        this.vdFm = vdFm;
    }

    public AudioFormat getAudFm() {
        return audFm;
    }

    public void setAudFm(AudioFormat audFm) {
        this.audFm = audFm;
    }

    public MediaLocator getOutMl() {
        return outMl;
    }

    public void setOutMl(MediaLocator outMl) {
        this.outMl = outMl;
    }

    public MediaLocator getAudioMl() {
        return audioMl;
    }

    public void setAudioMl(MediaLocator audioMl) {
        this.audioMl = audioMl;
    }

    public DataSource getDs() {
        return ds;
    }

    public void setDs(DataSource ds) {
        this.ds = ds;
    }

    public DataSource getDs1() {
        return ds1;
    }

    public void setDs1(DataSource ds1) {
        this.ds1 = ds1;
    }

    public boolean isIsReadingAFile() {
        return isReadingAFile;
    }

    public VideoTransmit getVt() {
        return vt;
    }

    public Record getRc() {
        return rc;
    }



    public JButton getPauseBtn() {
        return pauseBtn;
    }

    public PlayerComponent getPlComp() {
        return plComp;
    }

    public JButton getPlayBtn() {
        return playBtn;
    }

    public JButton getPauseRecordBtn() {
        return pauseRecordBtn;
    }

    public JToolBar getTb() {
        return tb;
    }

    public void transmit()
    {

        // While a file plays, its locator is streamed by one transmitter; the first one is created
        // only when the player already has a visual component.
        if (getPlayer() != null && isIsReadingAFile())
        {
            try {

                if (getPlayer().getVisualComponent() != null &&
                        getVt() == null)
                {
                    // Sends a new data source on the current file to this machine's own address on
                    // port 22004, running on its own thread.
                    vt = new VideoTransmit(Manager.createDataSource(getOutMl()),
                            InetAddress.getLocalHost().getHostAddress(),
                            "22004", true);
                    new Thread(vt).start();

                } else if (getVt() != null) {
                    // Later calls reuse the transmitter: its source is stopped, pointed at the
                    // current outMl and a new processor is built, which is how switchToNextFile
                    // moves a running stream to the next file.
                    getVt().getLocalDataSource().stop();
                    getVt().getLocalDataSource().setLocator(getOutMl());
                    getVt().createProcessor();
                }

            } catch (Exception ex)
            {
                ex.printStackTrace();
                Logger.getLogger(VideoScreen.class.getName()).log(Level.SEVERE, null, ex);
            }
            return;

        }
        // Otherwise audio and video go out as two separate transmitters to the configured address
        // and ports, each from a clone of the stored source when it is cloneable and from the
        // device connection otherwise; a flag stays false when its source is missing.
        boolean transmitAudio = false,transmitVideo = false;
        if (getAudDs() != null)
        {
            transmitAudio = true;
        }
        if (getVidDs() != null)
        {
            transmitVideo = true;
         }
        VideoTransmit audioVt = null;
        VideoTransmit videoVt = null;
        try
        {
            if (transmitAudio)
            {
                audioVt = new VideoTransmit(getAudDs() instanceof SourceCloneable ? ((SourceCloneable) getAudDs()).createClone() : dc.getAudioClone(),
                        Main.getConf().myIpAdress,
                        MyConfigurations.webcamTransmitAudioPort + "", true);
            }
            if (transmitVideo)
            {
                videoVt = new VideoTransmit(getVidDs() instanceof SourceCloneable ? ((SourceCloneable) getVidDs()).createClone() : dc.getVideoClone(),
                        Main.getConf().myIpAdress,
                        MyConfigurations.webcamTransmitVideoPort + "", false);
            }
        } catch (Exception ex)
        {
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        }

        try
        {
            // Each transmitter runs on its own thread, so the audio and video streams start
            // independently.
            if (transmitAudio) {
                new Thread(audioVt).start();
            }
            if (transmitVideo)
            {
                new Thread(videoVt).start();
            }
        } catch (Exception e)
        {
            GlobalFunctions.p("erreur :" + e.getMessage());
            e.printStackTrace();
        }
        GlobalFunctions.p("bon");
    }
}
