/*
 * Runs the main window of a capture and calling tool. It builds the Swing controls and menus, then
 * creates helper frames for the webcam view, overlay picker, contacts and player. Webcam, file and
 * network streams each open in their own frame through AddInternalFrame runnables on new threads.
 * The background ViewComparer loop saves any pending snapshot, applies recording schedules,
 * compares the last two grabbed frames, and switches recording and the alert sound on or off.
 * Mouse listeners on video screens draw, move, resize and delete overlay panels taken from po. All
 * of these share outer fields such as posX/posY, isMoved/isResized, imagePanels,
 * currentImage/previousImage, nombreImagesSeconde and pendingSaveName.
 */
package framecapture.gui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import framecapture.Avicreators;
import framecapture.DeviceConnections;
import framecapture.Fchooser;
import framecapture.InterfaceModif.FCFrame;
import framecapture.Main;
import framecapture.MessageManager;
import framecapture.VideoReceiver;
import framecapture.VideoTransmit;
import framecapture.cmptintimge;
import framecapture.modele.Programmation;
import framecapture.principal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.control.FormatControl;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.util.BufferToImage;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import tools.GlobalFunctions;

/**
 * Two constructors build the window differently: the no-argument one assigns screen and registers
 * its listeners, while the four-argument one stores the storage folder, password, detection level
 * and countdown but leaves screen unassigned. Both call initComponents before createUI, because
 * createUI configures widgets that initComponents creates.
 */
public class Prinframe extends FCFrame {

    private Thread threadMyCam = null;
    /**
     * Holds the thread that runs the VideoTransmit started by ipVoiceCall.
     */
    private Thread threadMyVoice;
    public DropTarget dt = null;
    /**
     * Assigned in createUI. statusComboItemStateChanged and closeWindow call it without a null
     * check, so createUI must run before either handler can fire.
     */
    private ContactList cl = null;
    /**
     * Frame wrapping smallScreenOfMe, sized 200x200 in createUI and shown by jMenuItem23.
     */
    private FCFrame webCamControlFrame = null;
    /**
     * Frame holding the overlay picker po, shown from jMenuItem24 through getAddsFrame.
     */
    private FCFrame addsFrame = null;
    /**
     * Frame that holds the ContactList. initContactFrame dereferences it, so createUI must have
     * created it first.
     */
    private FCFrame contactFrame = null;
    /**
     * Frame holding a VideoScreen with no media source, shown by jMenuItem18.
     */
    private FCFrame playerFrame = null;
    /**
     * Created lazily by AddInternalFrame on the first connectMyWebCam call; later calls only show
     * it again.
     */
    private FCFrame webcamFrame = null;
    /**
     * Created on the first About request and reused after that.
     */
    private AboutGUI about = null;

    public Prinframe() {
        try {
            // The look and feel is set before initComponents so the new components use it. If it
            // fails, the trace is printed and the default look stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // initComponents must come first, since createUI reads smallScreenOfMe, po, pfListContact
        // and statusCombo.
        initComponents();
        setLocationRelativeTo(null);
        createUI();
        // The screen that frameListenRealeased, the contrast and brightness methods, and
        // grabtreatcomp all draw on.
        screen = new VideoScreen();
        // Two separate listener instances are used for clicks and for motion, so each keeps its
        // own lastEvent. Both still write the shared posX/posY and drag flags.
        frameListener ecouteur = new frameListener();
        screen.addMouseListener(ecouteur);
        frameListener ecouteur1 = new frameListener();
        screen.addMouseMotionListener(ecouteur1);
        // Starts the endless snapshot, schedule and comparison loop described at ViewComparer.
        viewComparer.start();
        // screen was assigned a few lines above, so this thread's null check finds it set and it
        // creates nothing.
        VideoScreenThread rs = new VideoScreenThread();
        rs.start();
        // Run last, so the saved address can be reselected once the combo's listener is in place.
        loadIpAdressCombo();
    }

    /**
     * Refills the combo with every address the local host name resolves to and reselects the one
     * stored in the configuration. Adding the first item auto-selects it and fires the item
     * listener, which overwrites myIpAdress. That is why the saved value is read first and
     * restored with setSelectedItem. If the host name cannot be resolved, the error is logged and
     * the combo stays empty.
     */
    public void loadIpAdressCombo() {
        ipadresses.removeAllItems();
        try {
            // Read before any addItem, because the first addition fires ipadressesItemStateChanged
            // and saves that first address over this value.
            String savedIpAddress = Main.getConf().myIpAdress;
            InetAddress savedAddress = null;
            /*
             * Returns the address of the local host. This is achieved by
             * retrieving the name of the host from the system, then resolving
             * that name into an InetAddress. Note: The resolved address may be
             * cached for a short period of time.
             */
            //retrieves all ip of machine
            InetAddress.getLocalHost();
            // Resolves the local host name to all of its addresses, for example one IPv4 and one
            // IPv6 entry for a machine with both.
            InetAddress[] allByName = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
            for (InetAddress addresse : allByName) {
                ipadresses.addItem(addresse);
                // Matched on the textual host address, since the configuration stores only that
                // string.
                if (addresse.getHostAddress().equals(savedIpAddress)) {
                    savedAddress = addresse;
                }
            }
            // If nothing matches, the first added address stays selected, and the listener has
            // already saved it as the new configured address.
            if (savedAddress != null) {
                ipadresses.setSelectedItem(savedAddress);
            }
            ipadresses.repaint();
        } catch (UnknownHostException ex) {
            Logger.getLogger(Prinframe.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Creates every widget, connects each listener to its private handler, lays out jPanel1 and
     * the content pane with GroupLayout, installs the menu bar and packs the window. It only
     * builds the frame; createUI fills the combos and creates the helper frames afterwards.
     */
    private void initComponents() {
        panobjet1 = new framecapture.gui.Panobjet();
        smallScreenOfMe = new SmallScreenOfMe();
        po = new framecapture.gui.Panobjet();
        jButton1 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        ipadresses = new javax.swing.JComboBox<>();
        jToolBar3 = new javax.swing.JToolBar();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        statusCombo = new javax.swing.JComboBox<>();
        jButton2 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        pfListContact = new javax.swing.JList<>();
        jLabel1 = new javax.swing.JLabel();
        menuB = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        camActivate = new javax.swing.JMenuItem();
        maWebCam = new javax.swing.JMenuItem();
        jMenuItem18 = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        jMenuItem15 = new javax.swing.JMenuItem();
        jRadioButtonMenuItem1 = new javax.swing.JRadioButtonMenuItem();
        jMenu7 = new javax.swing.JMenu();
        jMenuItem19 = new javax.swing.JMenuItem();
        jMenu8 = new javax.swing.JMenu();
        mnItEng = new javax.swing.JMenuItem();
        mnItFr = new javax.swing.JMenuItem();
        jMenu9 = new javax.swing.JMenu();
        jMenuItem22 = new javax.swing.JMenuItem();
        jMenuItem23 = new javax.swing.JMenuItem();
        jMenuItem24 = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        jMenuItem2 = new javax.swing.JMenuItem();

        panobjet1.setBackground(java.awt.Color.white);
        panobjet1.setForeground(new java.awt.Color(0, 0, 204));

        smallScreenOfMe.setBackground(java.awt.Color.white);
        // The bundle is resolved with the default locale at this moment. A language change from
        // changerLang therefore only shows in frames built later, which is why the user is asked
        // to restart.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("framecapture/lang/idat");
        smallScreenOfMe.setBorder(javax.swing.BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(new Color(51, 51, 255), new Color(153, 153, 255)), bundle.getString("Prinframe.smallScreenOfMe.border.title_1"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        smallScreenOfMe.setForeground(new java.awt.Color(0, 0, 204));
        // Keeps smallScreenOfMe and its player component, when present, at the size the resize
        // event reports.
        smallScreenOfMe.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                smallScreenOfMeComponentResized(evt);
            }
        });

        po.setBackground(java.awt.Color.white);
        po.setForeground(new java.awt.Color(0, 0, 204));
        po.setOpaque(true);

        // Closing does nothing by itself, so the window stays open until closeWindow gets a yes
        // and calls System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        // Both close events go to closeWindow. windowClosing is the one a title-bar close produces
        // under DO_NOTHING_ON_CLOSE.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jButton1.setText(bundle.getString("Prinframe.jButton1.text_1")); // NOI18N

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setForeground(new java.awt.Color(0, 0, 255));

        ipadresses.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        ipadresses.setForeground(new java.awt.Color(0, 0, 255));
        // Fires for both deselection and selection, and each event saves that item's address, so
        // the last event in a change decides what is stored.
        ipadresses.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ipadressesItemStateChanged(evt);
            }
        });

        jToolBar3.setBackground(new java.awt.Color(255, 255, 255));
        jToolBar3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jToolBar3.setFloatable(false);
        jToolBar3.setForeground(new java.awt.Color(0, 0, 204));
        jToolBar3.setRollover(true);

        jButton3.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton3.setForeground(new java.awt.Color(0, 0, 255));
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/contact.png"))); // NOI18N
        jButton3.setText(bundle.getString("Prinframe.jButton3.text_1")); // NOI18N
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Maximum and preferred width of 100 px with height 39 keeps the toolbar buttons the same
        // size.
        jButton3.setMaximumSize(new java.awt.Dimension(100, 39));
        jButton3.setOpaque(false);
        jButton3.setPreferredSize(new java.awt.Dimension(100, 39));
        jButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton3);

        jButton4.setBackground(new java.awt.Color(255, 255, 255));
        jButton4.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton4.setForeground(new java.awt.Color(0, 0, 255));
        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/featured.png"))); // NOI18N
        jButton4.setText(bundle.getString("Prinframe.jButton4.text")); // NOI18N
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton4.setPreferredSize(new java.awt.Dimension(100, 39));
        jButton4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton4);

        jButton5.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jButton5.setForeground(new java.awt.Color(0, 0, 255));
        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/webcam.png"))); // NOI18N
        jButton5.setText(bundle.getString("Prinframe.jButton5.text_1")); // NOI18N
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton5.setOpaque(false);
        jButton5.setPreferredSize(new java.awt.Dimension(60, 39));
        jButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton5);

        statusCombo.setForeground(new java.awt.Color(0, 0, 204));
        // Adding items to this combo in createUI fires this listener too, so cl has to be set
        // before the items are added.
        statusCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                statusComboItemStateChanged(evt);
            }
        });
        statusCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statusComboActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/arrow_refresh_small.png"))); // NOI18N
        jButton2.setText(bundle.getString("Prinframe.jButton2.text_1")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setForeground(new java.awt.Color(0, 0, 204));
        jScrollPane1.setViewportBorder(javax.swing.BorderFactory.createTitledBorder(null, bundle.getString("Prinframe.jScrollPane1.viewportBorder.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, new java.awt.Color(0, 0, 255))); // NOI18N

        pfListContact.setForeground(new java.awt.Color(0, 0, 204));
        // A placeholder height that loadPFContactList replaces with one computed from the contact
        // rows.
        pfListContact.setPreferredSize(new java.awt.Dimension(200, 4000));
        // The list is used as a container of ContactGUI components rather than through a list
        // model, so row count and renderer matter less than the layout set in createUI.
        pfListContact.setVisibleRowCount(2);
        jScrollPane1.setViewportView(pfListContact);

        jLabel1.setText(bundle.getString("Prinframe.jLabel1.text_1")); // NOI18N
        jLabel1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jLabel1MouseReleased(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the label stretches beside a status combo fixed at 113 px, while the
        // toolbar, the address row with its refresh button, and the contact scroll pane span the
        // full width.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(statusCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jToolBar3, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(ipadresses, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2))
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        // Vertically, the toolbar is fixed at 52 px and the contact scroll pane, with a default
        // height of 136, takes any extra height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(statusCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(jButton2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ipadresses))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jToolBar3, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE))
        );

        menuB.setBackground(new java.awt.Color(255, 255, 255));
        // mousePressed goes to an empty handler. Only dragging on the menu bar has an effect.
        menuB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                menuBMousePressed(evt);
            }
        });
        // Each drag moves the window's top-left corner to the pointer's screen position.
        menuB.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                menuBMouseDragged(evt);
            }
        });

        jMenu1.setBackground(new java.awt.Color(255, 255, 255));
        menuB.add(jMenu1);

        jMenu2.setBackground(new java.awt.Color(255, 255, 255));
        jMenu2.setMnemonic('F');
        jMenu2.setText(bundle.getString("Prinframe.jMenu2.text_1")); // NOI18N

        // Ctrl+A prompts for IP camera addresses, Ctrl+C opens the local webcam and Ctrl+P shows
        // the player frame.
        camActivate.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.KeyEvent.CTRL_MASK));
        camActivate.setBackground(new java.awt.Color(255, 255, 255));
        camActivate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/camera_add.png"))); // NOI18N
        camActivate.setText(bundle.getString("Prinframe.camActivate.text_1")); // NOI18N
        camActivate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                camActivateActionPerformed(evt);
            }
        });
        jMenu2.add(camActivate);

        maWebCam.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.KeyEvent.CTRL_MASK));
        maWebCam.setBackground(new java.awt.Color(255, 255, 255));
        maWebCam.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/webcam.png"))); // NOI18N
        maWebCam.setText(bundle.getString("Prinframe.maWebCam.text_1")); // NOI18N
        maWebCam.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maWebCamActionPerformed(evt);
            }
        });
        jMenu2.add(maWebCam);

        jMenuItem18.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItem18.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem18.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/showreel.png"))); // NOI18N
        jMenuItem18.setText(bundle.getString("Prinframe.jMenuItem18.text")); // NOI18N
        jMenuItem18.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem18ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem18);

        menuB.add(jMenu2);

        jMenu4.setMnemonic('S');
        jMenu4.setText(bundle.getString("Prinframe.jMenu4.text_1")); // NOI18N

        jMenuItem15.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItem15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/config.png"))); // NOI18N
        jMenuItem15.setText(bundle.getString("Prinframe.jMenuItem15.text_1")); // NOI18N
        jMenuItem15.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem15ActionPerformed(evt);
            }
        });
        jMenu4.add(jMenuItem15);

        // Starts selected to match applyConfig's initial true. The handler flips the flag without
        // reading this item, so the two stay in step only while the flag is changed through this
        // item.
        jRadioButtonMenuItem1.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, java.awt.event.KeyEvent.CTRL_MASK));
        jRadioButtonMenuItem1.setSelected(true);
        jRadioButtonMenuItem1.setText(bundle.getString("Prinframe.jRadioButtonMenuItem1.text")); // NOI18N
        jRadioButtonMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItem1ActionPerformed(evt);
            }
        });
        jMenu4.add(jRadioButtonMenuItem1);

        menuB.add(jMenu4);

        jMenu7.setBackground(new java.awt.Color(255, 255, 255));
        jMenu7.setMnemonic('o');
        jMenu7.setText(bundle.getString("Prinframe.jMenu7.text")); // NOI18N

        jMenuItem19.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItem19.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem19.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/config.png"))); // NOI18N
        jMenuItem19.setText(bundle.getString("Prinframe.jMenuItem19.text")); // NOI18N
        jMenuItem19.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem19ActionPerformed(evt);
            }
        });
        jMenu7.add(jMenuItem19);

        jMenu8.setBackground(new java.awt.Color(255, 255, 255));
        // Language submenu. createUI disables the entry for the language already in use.
        jMenu8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/delicious.png"))); // NOI18N
        jMenu8.setText(bundle.getString("Prinframe.jMenu8.text")); // NOI18N

        mnItEng.setBackground(new java.awt.Color(255, 255, 255));
        mnItEng.setText(bundle.getString("Prinframe.mnItEng.text")); // NOI18N
        mnItEng.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnItEngActionPerformed(evt);
            }
        });
        jMenu8.add(mnItEng);

        mnItFr.setBackground(new java.awt.Color(255, 255, 255));
        mnItFr.setText(bundle.getString("Prinframe.mnItFr.text")); // NOI18N
        mnItFr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnItFrActionPerformed(evt);
            }
        });
        jMenu8.add(mnItFr);

        jMenu7.add(jMenu8);

        menuB.add(jMenu7);

        jMenu9.setBackground(new java.awt.Color(255, 255, 255));
        jMenu9.setMnemonic('n');
        jMenu9.setText(bundle.getString("Prinframe.jMenu9.text")); // NOI18N

        jMenuItem22.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItem22.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem22.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/settings.png"))); // NOI18N
        jMenuItem22.setText(bundle.getString("Prinframe.jMenuItem22.text")); // NOI18N
        jMenuItem22.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem22ActionPerformed(evt);
            }
        });
        jMenu9.add(jMenuItem22);

        jMenuItem23.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItem23.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem23.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/webcam.png"))); // NOI18N
        jMenuItem23.setText(bundle.getString("Prinframe.jMenuItem23.text")); // NOI18N
        jMenuItem23.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem23ActionPerformed(evt);
            }
        });
        jMenu9.add(jMenuItem23);

        jMenuItem24.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItem24.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem24.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/plus.png"))); // NOI18N
        jMenuItem24.setText(bundle.getString("Prinframe.jMenuItem24.text")); // NOI18N
        jMenuItem24.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem24ActionPerformed(evt);
            }
        });
        jMenu9.add(jMenuItem24);

        menuB.add(jMenu9);

        jMenu3.setText(bundle.getString("Prinframe.jMenu3.text_1")); // NOI18N

        jMenuItem2.setText(bundle.getString("Prinframe.jMenuItem2.text_1")); // NOI18N
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu3.add(jMenuItem2);

        menuB.add(jMenu3);

        // The menu bar goes on the frame rather than inside jPanel1, so dragging it moves the
        // whole window.
        setJMenuBar(menuB);

        // The content pane holds only jPanel1, stretched in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Packs to the preferred sizes from the layouts; the constructors then center the window.
        pack();
    }

    /**
     * Sends every close path through the confirmation in closeWindow.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        closeWindow();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosed(evt);
    }

    private void formMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void ipCallActionPerformed(java.awt.event.ActionEvent evt) {
        connectMyWebCam();
    }

    /**
     * The combo holds InetAddress objects, so the item is cast back and only its host address text
     * is stored and saved.
     */
    private void ipadressesItemStateChanged(java.awt.event.ItemEvent evt) {
        InetAddress inetAdd = (InetAddress) evt.getItem();
        Main.getConf().myIpAdress = inetAdd.getHostAddress() + "";
        GlobalFunctions.SaveConfigurations(Main.getConf());
    }

    /**
     * Keeps the embedded player component the same size as its container.
     */
    private void smallScreenOfMeComponentResized(java.awt.event.ComponentEvent evt) {
        smallScreenOfMe.setSize(evt.getComponent().getSize());
        if (smallScreenOfMe.playerComponent != null) {
            smallScreenOfMe.playerComponent.setSize(evt.getComponent().getSize());
        }
    }

    /**
     * initContactFrame dereferences contactFrame, which createUI creates.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        //feature  les carnets adresse
        initContactFrame();
        contactFrame.setVisible(true);
    }

    /**
     * Uses cl after initContactFrame has packed the contact frame.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        initContactFrame();
        cl.showCallHistory();
    }

    /**
     * The saved index follows the item order added in createUI: 0 offline, 1 online, 2 busy, 3
     * away. Every contact is then told about the change.
     */
    private void statusComboItemStateChanged(java.awt.event.ItemEvent evt) {
        Main.getConf().status = statusCombo.getSelectedIndex();
        GlobalFunctions.SaveConfigurations(Main.getConf());
        //notifieChange all contact
        cl.notifyAllOfStateChange();
        GlobalFunctions.p("Status changed to" + Main.getConf().status);
    }

    /**
     * Reads the pointer's screen location, so the window follows the pointer while the menu bar is
     * dragged.
     */
    private void menuBMouseDragged(java.awt.event.MouseEvent evt) {
        setLocation(evt.getLocationOnScreen());
    }

    private void menuBMousePressed(java.awt.event.MouseEvent evt) {
    }

    private void jMenuItem24ActionPerformed(java.awt.event.ActionEvent evt) {
        getAddsFrame().setVisible(true);
    }

    private void jMenuItem23ActionPerformed(java.awt.event.ActionEvent evt) {
        // webCamControlFrame exists only after createUI has run.
        webCamControlFrame.setVisible(true);
    }

    private void jMenuItem22ActionPerformed(java.awt.event.ActionEvent evt) {
        Main.getFrm().setVisible(true);
    }

    private void mnItFrActionPerformed(java.awt.event.ActionEvent evt) {
        // Both language items store a code and ask for a restart instead of rebuilding the
        // interface.
        changerLang("fr");
    }

    private void mnItEngActionPerformed(java.awt.event.ActionEvent evt) {
        changerLang("en");
    }

    private void jMenuItem19ActionPerformed(java.awt.event.ActionEvent evt) {
        DeviceConnections.showAndConfigureDvt();

    }

    /**
     * Flips both the local flag and the global one. When applyConfig is false, compareViews skips
     * schedule checks and always runs motion detection.
     */
    private void jRadioButtonMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (applyConfig) {
            applyConfig = false;
            GlobalFunctions.APPLY_GLOBAL_RECORD_CONFIGS = false;
        } else {
            applyConfig = true;
            GlobalFunctions.APPLY_GLOBAL_RECORD_CONFIGS = true;
        }
    }

    private void jMenuItem15ActionPerformed(java.awt.event.ActionEvent evt) {

        // Shows the schedule window progLect, which ViewComparer reads once per pass.
        ListeDesProgrammation();
    }

    private void maWebCamActionPerformed(java.awt.event.ActionEvent evt) {
        connectMyWebCam();
    }

    private void camActivateActionPerformed(java.awt.event.ActionEvent evt) {
        addIPCam();
    }

    private void statusComboActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jMenuItem18ActionPerformed(java.awt.event.ActionEvent evt) {
        // The repaint lets the embedded VideoScreen draw once the frame is visible.
        playerFrame.setVisible(true);
        playerFrame.repaint();

    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        connectMyWebCam();
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Rebuilds the address list, which picks up addresses that changed since startup.
        loadIpAdressCombo();
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        // The About window is built only once and shown again on later requests.
        if (about == null) {
            about = new AboutGUI();
        }
        about.setVisible(true);
    }

    private void jLabel1MouseReleased(java.awt.event.MouseEvent evt) {
        // Opens the help link in the system browser. Without Desktop support or the BROWSE action
        // nothing happens, and any URL or browse error is only printed.
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {

            try {
                desktop.browse(new URL(AboutGUI.helpLink).toURI());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SmallScreenOfMe getSmallScreenOfMe() {
        return smallScreenOfMe;
    }

    public void setSmallScreenOfMe(SmallScreenOfMe smallScreenOfMe) {
        this.smallScreenOfMe = smallScreenOfMe;
    }

    /**
     * Rebuilds the contact area by adding each ContactGUI as a child component of the list, laid
     * out by the FlowLayout from createUI. The preferred height is recomputed on each addition so
     * the scroll pane can scroll. The renderer gives component values a white or light grey
     * background and wraps any other value in a JLabel.
     */
    public void loadPFContactList() {
        // Removes previously added children so a second call does not duplicate every contact.
        pfListContact.removeAll();
        pfListContact.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if (value instanceof Component) {
                    if (!isSelected && !cellHasFocus) {
                        ((Component) value).setBackground(Color.WHITE);
                    } else {
                        ((Component) value).setBackground(Color.LIGHT_GRAY);
                    }

                    return (Component) value;
                }
                return new JLabel(value.toString());
            }
        });
        // Iterates the collection that ContactList exposes statically, so it shows every
        // ContactGUI registered there.
        for (ContactGUI cnt : ContactList.getColContactGui()) {
            cnt.setVisible(true);
            cnt.repaint();
            cnt.updateUI();
            pfListContact.add(cnt);
            // With a child count of 3 after an addition and contacts 40 px high, rowCount is 2 and
            // the height becomes 2 × (40 + 5) = 90. A count of 1 gives 0, which is raised to 1 so
            // the height is never zero.
            int rowCount = pfListContact.getComponentCount() - 1;
            if (rowCount == 0) {
                rowCount = 1;
            }
            GlobalFunctions.p(rowCount + "dddddddd" + cnt.getCnt());
            pfListContact.setPreferredSize(new Dimension(pfListContact.getWidth(), (rowCount) * (int) (cnt.getPreferredSize().getHeight() + 5)));

        }
        pfListContact.repaint();
        jScrollPane1.repaint();
        repaint();
    }

    /**
     * The first call builds the webcam frame on a background thread, and later calls just show the
     * stored frame.
     */
    public void connectMyWebCam() {

        if (webcamFrame == null) {
            AddInternalFrame addin = new AddInternalFrame();
            addin.ConnectMyWebCam = true;
            Thread ths = new Thread(addin);
            ths.start();
        } else {
            webcamFrame.setVisible(true);
        }

    }

    public ContactList getCl() {
        return cl;
    }

    public void setCl(ContactList cl) {
        this.cl = cl;
    }

    /**
     * Registers one shared listener instance for both clicks and motion on a screen created
     * elsewhere.
     */
    void addListennersToVIdeoScreen(VideoScreen vsc) {
        frameListener frm = new frameListener();
        vsc.addMouseListener(frm);
        vsc.addMouseMotionListener(frm);
    }

    public FCFrame getWebCamControlFrame() {
        return webCamControlFrame;
    }

    public FCFrame getAddsFrame() {
        return addsFrame;
    }

    /**
     * The entered text is split on spaces, and each part becomes one session address for
     * VideoReceiver. Cancelling the dialog returns null, the split throws, and the exception is
     * printed, so no receiver starts.
     */
    public void addIPCam() {
        String ipText = JOptionPane.showInputDialog(GlobalFunctions.getAppBundle().getString("ipcamdialogmsg"));
        try {
            AddInternalFrame addi = new AddInternalFrame(ipText.split(" "));
            Thread tr = new Thread(addi);
            tr.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a yes/no dialog. On yes, it ends every call known to MessageManager and to
     * ContactList, tells contacts the app is closing, and exits the JVM. Each dropCall has its own
     * try, so one failing call does not stop the others. The outer try covers errors while getting
     * the collections.
     */
    public void closeWindow() {
        String texte = GlobalFunctions.getAppBundle().getString("CLOSE_APP");

        int res = JOptionPane.showConfirmDialog(this, texte, texte, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // YES_OPTION and OK_OPTION share the same value, so either test accepts the yes button. No
        // or closing the dialog leaves the application running.
        if (res == JOptionPane.YES_OPTION || res == JOptionPane.OK_OPTION) {
            try {
                for (CallPanel cp : MessageManager.getColCallPan()) {
                    try {
                        cp.dropCall();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed between the two call-dropping loops and outside any try, so an exception here
            // skips the second loop and the exit.
            cl.notifyAllClosingApp();
            try {
                for (CallPanel cp : ContactList.getColCallPanel()) {
                    try {
                        cp.dropCall();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.exit(0);
        }
    }

    /**
     * Stores the language code and sets the JVM default locale. Widgets already built keep their
     * text until the application starts again.
     */
    private void changerLang(String lang) {
        Main.getConf().locale = lang;
        GlobalFunctions.SaveConfigurations(Main.getConf());
        Locale locale = new Locale(Main.getConf().locale);
        Locale.setDefault(locale);
        JOptionPane.showMessageDialog(this, GlobalFunctions.getAppBundle().getString("restartLangueMessage"));
    }

    public Programmation[] getPg() {
        return programmations;
    }

    public ProgLect getProgLect() {
        return progLect;
    }

    /**
     * Creates and adds the ContactList only when cl is still null, which createUI normally
     * prevents. It packs the contact frame every time.
     */
    private void initContactFrame() {
        if (cl == null) {
            cl = new ContactList();
            contactFrame.add(cl);
            contactFrame.pack();
        }

        contactFrame.pack();
    }

    /**
     * Opens an extra plain JFrame containing its own new ContactList, separate from cl.
     */
    class Call extends Thread {

        @Override
        public void run() {
            JFrame jframe = new JFrame();
            jframe.add(new ContactList());
            jframe.pack();
            jframe.show();

        }
    }

    /**
     * Lets the user pick a single file and plays it in a new frame through the fileLocator branch
     * of AddInternalFrame. A file that cannot become a URL is logged and nothing opens.
     */
    public void initialiseReadingOfFile() {
        try {
            Fchooser fc = new Fchooser("Valider", "Dossiers", "*", "Choisir le dossier de stockage du fichier", JFileChooser.FILES_ONLY);
            AddInternalFrame addIT = new AddInternalFrame(new MediaLocator(fc.getFalert().toURL()));
            Thread th = new Thread(addIT);
            th.start();
        } catch (MalformedURLException ex) {
            Logger.getLogger(Prinframe.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void ipVoiceCall() {
        try {
            VideoTransmit vt = new VideoTransmit(
                    new MediaLocator("dsound://"), "224.112.112.112", "22222");
            threadMyVoice = new Thread(vt);
            threadMyVoice.start();
            String[] sessionAddresses = new String[1];
            sessionAddresses[0] = "224.112.112.112" + "/" + "22222";
            AddInternalFrame addi = new AddInternalFrame(sessionAddresses);
            Thread tr = new Thread(addi);
            tr.start();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(videoScreen, "Erreur :Impossiblde de lancer vortre webcam.");
            e.printStackTrace();
        }
    }

    /**
     * Fields used by the capture, detection and overlay code below.
     */
    MediaLocator mediaLocator = null;
    Component videoScreen = null;
    Image videocomp1 = null;
    Buffer buf = null;
    String lastMessage = null;
    BufferToImage btoi = null;
    /**
     * Written by grabtreatcomp on each grab and compared with previousImage in compareViews.
     */
    BufferedImage currentImage = null;
    BufferedImage previousImage = null;
    Image frameImage = null;
    BufferedImage[] images = new BufferedImage[1];
    String filename = null;
    FormatControl formatControl = null;
    Format currFormat = null;
    VideoFormat currentFormat = null;
    Label messageerreur = new Label("");
    Player player = null;
    cmptintimge comparer = new cmptintimge();
    JFrame monitorFrame = new JFrame();
    principal principalFrame;
    /**
     * Countdown in seconds that comp waits before the grab loop starts, set by the four-argument
     * constructor.
     */
    int nbre = 0;
    Player alertPlayer = null;
    int vsSelectedImage = -1;
    File alertFile = null;
    int nbreimages = 0;
    List pendingItems = new LinkedList();
    /**
     * Detection level: compareViews raises an alert when the difference percentage reaches 100
     * minus this value.
     */
    int niveau = 0;
    String pass = "";
    /**
     * Storage folder. RecordTempIm, addimage and the webcam recording name build paths from it, so
     * it must be set before they run.
     */
    File dossier = null;
    Avicreators imageToMovie = new Avicreators();
    addimage imageAdder = null;
    /**
     * Fixed capacity of 30 overlay panels. A new panel is stored at the count of non-null entries,
     * so that count must stay below 30.
     */
    ImagePanel[] imagePanels = new ImagePanel[30];
    VideoScreen screen = null;
    ViewComparer viewComparer = new ViewComparer();
    /**
     * Images per second handed to Avicreators, replaced by the rate of any schedule active now.
     */
    private int nombreImagesSeconde = 2;
    /**
     * Point of the last press or click, used as one corner of the overlay rectangle being drawn.
     */
    private int posX = -1;
    private int posY = -1;
    /**
     * Drag modes set on press by frameListenRealeased, read by mouseDragged and cleared on
     * release.
     */
    private boolean isMoved = false;
    private boolean isResized = false;
    /**
     * Contrast and brightness steps are kept between minus and plus these values.
     */
    private int nbreContrast = 5;
    private int nbreLum = 5;
    private boolean isAlwaysRecording = false;
    /**
     * Slots for schedules, replaced on each ViewComparer pass by progLect.getPg().
     */
    private Programmation[] programmations = new Programmation[1000];
    private Integer[] selectedDays = new Integer[7];
    /**
     * Fields initialize top to bottom, so programmations and selectedDays already exist when
     * progLect receives them here.
     */
    private ProgLect progLect = new ProgLect(getPg(), selectedDays);
    /**
     * When true, compareViews obeys the schedules; jRadioButtonMenuItem1 toggles it.
     */
    private boolean applyConfig = true;
    /**
     * Frame size that addimage reads for its video.
     */
    private int tail_X_image = 100;
    private int tail_Y_image = 100;

    /**
     * Status text shown in the messageerreur label, fed by the comp countdown and by the detection
     * results in compareViews.
     */
    public void afficheerror(String val) {//Affiche les messages à titre indicatifs.
        if (val == "") {
            messageerreur.setVisible(false);
        } else {
            messageerreur.setVisible(true);
            messageerreur.setText(val);
        }

    }

    /**
     * Increases the screen's contrast by one step up to nbreContrast. With 5, a value of 5 is left
     * unchanged.
     */
    public void augmentCont() {
        int cont = screen.getNbreContraste();
        if (cont < nbreContrast) {
            screen.setNbreContraste(screen.getNbreContraste() + 1);
            screen.repaint();
        }
    }

    public void enleveCont() {
        int cont = screen.getNbreContraste();
        // Builds the lower bound by prefixing a minus sign, so with nbreContrast 5 the contrast
        // stops at -5.
        if (cont > Integer.parseInt("-" + nbreContrast)) {
            screen.setNbreContraste(screen.getNbreContraste() - 1);
            screen.repaint();
        }
    }

    /**
     * Increases brightness by one step up to nbreLum, repainting only when it changed.
     */
    public void lumAug() {
        int lum = screen.getNbreLum();
        if (lum < nbreLum) {
            screen.setNbreLum(screen.getNbreLum() + 1);
            screen.repaint();
        }
    }

    public void lumDeg() {
        int lum = screen.getNbreLum();
        // Same negated bound as for contrast: with nbreLum 5, brightness stops at -5.
        if (lum > Integer.parseInt("-" + nbreLum)) {
            screen.setNbreLum(screen.getNbreLum() - 1);
            screen.repaint();
        }
    }

    /**
     * Clears contrast, brightness, negative and grey on the screen, then calls its own reset and
     * repaints.
     */
    public void Reset() {
        screen.setNbreContraste(0);
        screen.setNbreLum(0);
        screen.setIsNegatif(false);
        screen.setGray(false);
        screen.reset();
        screen.repaint();
    }

    /**
     * Toggles the negative rendering of the screen and repaints it.
     */
    public void Negatif() {
        if (screen.isNegatif()) {
            screen.setIsNegatif(false);

        } else {
            screen.setIsNegatif(true);
        }
        screen.repaint();
    }

    /**
     * Toggles greyscale rendering of the screen and repaints it.
     */
    public void gris() {
        if (screen.isGray()) {
            screen.setGray(false);

        } else {
            screen.setGray(true);
        }
        screen.repaint();
    }

    /**
     * Drops every overlay by giving the screen a fresh, empty 30-slot array, then clears all
     * filters through Reset.
     */
    public void ReinitaliserCeci() {
        screen.setSelectedItem(-1);

        imagePanels = new ImagePanel[30];
        screen.setIm(imagePanels);
        screen.setIsNegatif(false);
        screen.setGray(false);
        screen.reset();
        screen.repaint();
        Reset();
    }

    /**
     * Copies the configured alert sound file for init to load, and always returns 1.
     */
    public int openf() {

        alertFile = Main.getConf().audioFile;
        return 1;
    }

    /**
     * Requires init to have created alertPlayer from alertFile.
     */
    public void play() {
        alertPlayer.start();
    }

    /**
     * Connects to the "vfw:" capture device and lists the available vfw data sources.
     */
    public synchronized void connect() {
        // Leaves player unchanged if realization fails, because the error is only printed. init
        // then fails when it starts player.
        mediaLocator = new MediaLocator("vfw:");
        try {
            try {
                player = Manager.createRealizedPlayer(mediaLocator);

                GlobalFunctions.p("**********");
                // Prints each data source class name JMF lists for the vfw protocol, asking for
                // the list again on every iteration.
                for (int i = 0; i < Manager.getDataSourceList("vfw").size(); i++) {

                    GlobalFunctions.p(Manager.getDataSourceList("vfw").elementAt(i));
                }
            } catch (Exception e) {
                GlobalFunctions.p("error realizing:" + e.getMessage());
                e.printStackTrace();
            }
        } catch (Throwable e) {
            throw e;
        }

    }

    /**
     * Handles presses and releases on a VideoScreen, but only while an overlay item is selected in
     * po. If a panel is under the pointer, the press starts a delete, resize or move. If none is
     * and the call is a release away from the press point, a new panel is built from po's item
     * over the dragged rectangle. Events from other sources are ignored.
     */
    public synchronized void frameListenRealeased(MouseEvent e, boolean update) {
        VideoScreen screen = null;
        if (e.getSource() instanceof VideoScreen) {
            screen = (VideoScreen) e.getSource();
            int len = 0;
            int valmodif = -1;
            // The panels are reorganised first, and the array is read back so len below counts the
            // screen's current entries.
            screen.reorganiseImagePans();
            imagePanels = screen.getIm();
            if (po.getSelectedItem() != null)
            {
                // find the image panel under the cursor
                for (ImagePanel imp : imagePanels) {
                    // len counts only non-null panels. valmodif ends as the index of the last
                    // panel containing the pointer.
                    if (imp != null) {
                        if (imp.getY() <= e.getY() && imp.getX() <= e.getX() && imp.getX() + imp.getWidth() >= e.getX() && imp.getY() + imp.getHeight() >= e.getY()) {
                            valmodif = len;
                        } else {
                            // A panel not under the pointer clears the selection. When a panel is
                            // hit, the branches below select it again, except on delete.
                            screen.setSelectedItem(-1);
                        }
                        len++;
                    }

                };

                if (valmodif > -1) {
                    // Deletion empties the slot both in the screen and in the local array so the
                    // two copies stay in step.
                    if (screen.isInSelectedItemDelete(valmodif, e.getPoint())) {
                        screen.setItemAt(valmodif, null);
                        imagePanels[valmodif] = null;
                        valmodif=-1;
                        repaint();
                        screen.repaint();
                    } else if (screen.isResizedSelected(valmodif, e.getPoint())) {
                        screen.setSelectedItem(valmodif);
                        isResized = true;
                    } else {
                        vsSelectedImage = valmodif;
                        screen.setSelectedItem(valmodif);
                        isMoved = true;
                    }
                } else {
                    isMoved = false;
                    // A press and release at the same point adds nothing, so plain clicks never
                    // create zero-size panels.
                    if (e.getPoint().equals(new Point(posX, posY))) {
                        return;
                    }
                    // Inside this block po has a selection, so only releases, where update is
                    // true, create a panel.
                    if (update || po.getSelectedItem() == null) {
                        // The new panel goes into the slot right after the counted panels.
                        imagePanels[len] = new ImagePanel();
                        if (po.getSelectedItem().getImage() != null) {
                            imagePanels[len].setImage(po.getSelectedItem().getImage());
                        }
                        if (po.getSelectedItem().getChaine() != null) {
                            imagePanels[len].setChaine(po.getSelectedItem().getChaine());
                        }
                        // Press (50,40) and release (150,120) give location (50,40) and size
                        // 100x80.
                        if (posX < e.getX()) {
                            imagePanels[len].setLocation(posX, posY);
                            imagePanels[len].setSize(e.getX() - posX, e.getY() - posY);

                        }
                        // For a release left of the press point the rectangle is first set from
                        // the release x. The block below then replaces it.
                        if (posX > e.getX()) {
                            imagePanels[len].setLocation(e.getX(), posY);
                            imagePanels[len].setSize(posX - (e.getX()), (e.getY() - posY));

                        }
                        // This last block decides the result. A release more than 2 px right of
                        // and below the press keeps the dragged rectangle. Otherwise, for a press
                        // at (50,40) and release at (20,30), the panel sits at (50,40) with size
                        // posX+10 by y+10, giving 60x40.
                        if (e.getX() > 2 + posX && e.getY() > 2 + posY) {
                            imagePanels[len].setLocation(posX, posY);
                            imagePanels[len].setSize(e.getX() - posX, e.getY() - posY);
                        } else {
                            imagePanels[len].setLocation(posX, posY);
                            imagePanels[len].setSize(posX + 10, e.getY() + 10);
                        }

                        GlobalFunctions.p("element ajouter");
                        // The screen gets the updated array, and the start and end points are
                        // cleared so the drag preview from mouseDragged disappears.
                        screen.setIm(imagePanels);
                        screen.setRectend(null);
                        screen.setRectstart(null);
                        screen.repaint();
                        screen.doLayout();
                        repaint();
                        doLayout();
                    }
                }

            }
        }
    }

    /**
     * Single entry point for the listener so clicks, presses and releases share one synchronized
     * path.
     */
    public synchronized void frameListen(MouseEvent e, boolean update) {
        frameListenRealeased(e, update);
    }

    /**
     * Starts live monitoring: it opens the capture player and loads alertPlayer from alertFile, so
     * openf must have run. It waits seven seconds for the camera, then starts the grab loop in
     * mont and the snapshot handoff in RecordTempIm. Any failure closes and deallocates the player
     * and prints the error. The seven-second sleep blocks the calling thread, which is why Global
     * runs it.
     */
    private void init() {

        try {
            mediaLocator = new MediaLocator("vfw:");
            connect();
            alertPlayer = Manager.createRealizedPlayer(alertFile.toURL());
            player.start();
            GlobalFunctions.p("test");
            // The player's visual component is used only to create an offscreen image below.
            videoScreen = player.getVisualComponent();

            screen.setLocation(0, 0);
            screen.addMouseListener(new frameListener());
            screen.addMouseMotionListener(new frameListener());
            Thread.currentThread();
            Thread.sleep(7000);
            videocomp1 = videoScreen.createImage(300, 300);
            // A null image is only printed; startup continues either way.
            if (videocomp1 == null) {
                System.out.print("Sa a la avleur null");
            }
            mont mont1 = new mont();
            mont1.start();
            mont2 mont2Thread = new mont2();
            mont2Thread.start();
            // Needs dossier set, because the snapshot name is built from its path.
            RecordTempIm();
        }
        catch (Exception e) {
            if (player != null) {
                player.close();
                player.deallocate();
            }
            System.err.println("U r Stupid..: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adapter shared by every video screen and frame. Press and click record the point in
     * posX/posY and forward with update false. Release forwards with update true and then clears
     * the move and resize modes. Dragging resizes, moves or previews depending on those modes.
     */
    public class frameListener implements MouseListener, MouseMotionListener {

        MouseEvent lastEvent = null;

        /**
         * Records the point before forwarding, because frameListenRealeased compares the release
         * point against it.
         */
        public synchronized void mouseClicked(MouseEvent e) {
            posX = e.getX();
            posY = e.getY();
            frameListen(e, false);
            lastEvent = e;
        }

        public synchronized void mousePressed(MouseEvent e) {
            posX = e.getX();
            posY = e.getY();
            frameListen(e, false);
            lastEvent = e;
        }

        /**
         * The modes are cleared only after forwarding, so the release is handled in the mode set
         * at the press.
         */
        public synchronized void mouseReleased(MouseEvent e) {
            frameListen(e, true);
            isMoved = false;
            isResized = false;
            lastEvent = null;
        }

        public synchronized void mouseEntered(MouseEvent e) {
        }

        public synchronized void mouseExited(MouseEvent e) {
        }

        /**
         * Resize mode wins over move mode. Without either, a drag with a po item selected draws a
         * preview rectangle from the press point.
         */
        public synchronized void mouseDragged(MouseEvent e) {
            System.out.print("Mouse dropped");
            VideoScreen screen = null;
            if (e.getSource() instanceof VideoScreen) {
                screen = (VideoScreen) e.getSource();
                if (isResized && screen.getSelectedItem() > -1) {
                    screen.resizeItem(screen.getSelectedItem(), new Point(e.getX(), e.getY()));
                    screen.repaint();
                } else if (isMoved) {
                    screen.setSelectedItem(vsSelectedImage);
                    screen.setItemPos(e.getPoint(), vsSelectedImage);
                } else if (po.getSelectedItem() != null) {
                    if (!isMoved) {
                        screen.setSelectedIamge(po.getSelectedItem().getImage());
                        screen.setRectstart(new Dimension(posX, posY));

                        // The preview end follows the pointer only once it is more than 2 px right
                        // and below the press. Otherwise it is fixed 10 px beyond it, so press
                        // (50,40) then drag to (51,41) previews to (60,50).
                        if (e.getX() > 2 + posX && e.getY() > 2 + posY) {
                            screen.setRectend(new Dimension(e.getX(), e.getY()));
                        } else {
                            screen.setRectend(new Dimension(posX + 10, posY + 10));
                        }

                        screen.repaint();
                        screen.doLayout();
                    }
                }
            }
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

    /**
     * Sets the snapshot base name, which is the folder, a backslash, and the GMT time text with
     * colons turned into dashes. It hands that name to ViewComparer through ResetIm, which writes
     * it to pendingSaveName.
     */
    public void RecordTempIm() {
        ResetIm rsi = new ResetIm();
        Date now = new Date();
        // The name is built with a backslash instead of File.separator.
        rsi.nomFich = dossier.getAbsolutePath() + "\\" + now.toGMTString().replace(":", "-");
        System.out.print(" started " + rsi.nomFich);
        rsi.start();
    }

    /** 
     * Creates the frame with the given storage folder, detection level and countdown.
     * @param password
     * @param folder
     * @param level
     * @param count
     */
    public Prinframe(String password, File folder, int level, int count) {
        // If building the components throws, the frame is emptied and built once more. A second
        // failure reaches the caller.
        try {
            initComponents();
        } catch (Exception e) {
            this.removeAll();
            initComponents();
        }
        // Hidden here, but createUI makes po visible again when it moves it into addsFrame.
        po.setVisible(false);
        pack();
        // The folder, password, level and countdown are stored before viewComparer starts, so its
        // first pass sees them.
        dossier = folder;
        pass = password;
        niveau = level;
        nbre = count;
        viewComparer.start();
        createUI();
        // Loads alertFile so a later init can build alertPlayer.
        openf();

        loadIpAdressCombo();
        setLocationRelativeTo(null);
    }

    /**
     * Builds the helper frames, sets the contact list and fills the status combo. The order
     * matters: cl is set before status items are added, because adding the first item fires
     * statusComboItemStateChanged, which uses cl. The stored status is read before that listener
     * overwrites it with index 0.
     */
    public void createUI() {
        pfListContact.validate();
        setCl(new ContactList());
        webCamControlFrame = new FCFrame();
        // Each helper frame title is a bundle text, a dash, and the frame's default title.
        webCamControlFrame.setTitle(GlobalFunctions.getAppBundle().getString("Prinframe.jMenuItem3.text") + "-" + webCamControlFrame.getTitle());
        webCamControlFrame.getContentPane().add(smallScreenOfMe);
        webCamControlFrame.setSize(200, 200);
        addsFrame = new FCFrame();
        po.setVisible(true);
        getAddsFrame().getContentPane().add(po);
        getAddsFrame().setSize(350, 300);
        getAddsFrame().setTitle(GlobalFunctions.getAppBundle().getString("Prinframe.jMenuItem4.text") + "-" + getAddsFrame().getTitle());
        contactFrame = new FCFrame();
        // Gives the contact list a left-aligned flow with 3 px horizontal and 2 px vertical gaps
        // for the ContactGUI children from loadPFContactList.
        pfListContact.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 2));
        statusCombo.validate();
        // This second FCFrame replaces the one assigned two lines above, and only this one
        // receives the title and the contact list.
        contactFrame = new FCFrame();
        contactFrame.setTitle(GlobalFunctions.getAppBundle().getString("Prinframe.jMenuItem2.text") + "-" + contactFrame.getTitle());
        playerFrame = new FCFrame();
        playerFrame.setTitle(GlobalFunctions.getAppBundle().getString("Prinframe.jMenuItem18.text") + "-" + playerFrame.getTitle());
        VideoScreen vsc = new VideoScreen(null, "");
        vsc.setBackground(Color.WHITE);
        playerFrame.getContentPane().add(vsc);
        playerFrame.setBackground(Color.WHITE);
        playerFrame.setLocationRelativeTo(null);
        playerFrame.pack();
        try {
            // Replaces the ContactList set at the top of this method with a new one that is placed
            // in contactFrame. Errors here are printed and the rest of createUI still runs.
            cl = new ContactList();
            contactFrame.add(cl);
            contactFrame.setSize(cl.getSize());
            loadPFContactList();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Read before the items are added, because the first addItem selects index 0 and the
        // listener saves that over the stored status.
        int statusinit = Main.getConf().status;
        // The combo items are the JLabels themselves. Selected ones turn light grey and the rest
        // white; non-component values are wrapped in a JLabel.
        statusCombo.setRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if (value instanceof Component) {
                    if (isSelected) {
                        ((Component) value).setBackground(Color.LIGHT_GRAY);
                    } else {
                        ((Component) value).setBackground(Color.WHITE);
                    }
                    return (Component) value;
                }
                return new JLabel(value.toString());
            }
        });
        statusCombo.addItem(new JLabel(GlobalFunctions.getAppBundle().getString("stathorligne"), new ImageIcon(getClass().getResource("/framecapture/image/status_offline.png")), javax.swing.SwingConstants.LEADING));
        statusCombo.addItem(new JLabel(GlobalFunctions.getAppBundle().getString("statEnligne"), new ImageIcon(getClass().getResource("/framecapture/image/status_online.png")), javax.swing.SwingConstants.LEADING));
        statusCombo.addItem(new JLabel(GlobalFunctions.getAppBundle().getString("statOccupe"), new ImageIcon(getClass().getResource("/framecapture/image/status_busy.png")), javax.swing.SwingConstants.LEADING));
        statusCombo.addItem(new JLabel(GlobalFunctions.getAppBundle().getString("stateabsent"), new ImageIcon(getClass().getResource("/framecapture/image/status_away.png")), javax.swing.SwingConstants.LEADING));
        // Restores the stored selection, firing the listener again so the restored index is saved
        // and broadcast.
        statusCombo.setSelectedIndex(statusinit);
        // Disables the menu item for the language in use: French if the locale contains fr,
        // English otherwise.
        if (Main.getConf().locale.contains("fr")) {
            mnItFr.setEnabled(false);
        } else {
            mnItEng.setEnabled(false);
        }
    }

    /**
     * Runs init on its own thread, so its seven-second wait and the loops it starts do not block
     * the caller.
     */
    public class Global extends Thread {

        @Override
        public void run() {
            init();
        }
    }

    /**
     * Opens a media frame on a worker thread, with the branch chosen by which constructor ran. The
     * no-argument form with ConnectMyWebCam opens the local webcam. The MediaLocator form plays a
     * file. The address form opens network receivers. The Component form sets none of these
     * fields, so run does nothing for it.
     */
    public class AddInternalFrame implements Runnable {

        String[] addresses = null;
        String[] alternativeAudioConfigs = null;
        Component screenElt = null;
        /**
         * Private, but connectMyWebCam sets it directly, since the outer class can reach its inner
         * class's private members.
         */
        private boolean ConnectMyWebCam = false;
        public MediaLocator fileLocator = null;

        AddInternalFrame(String[] addresses) {
            this.addresses = addresses;
        }

        AddInternalFrame(Component screenComponent) {
            this.screenElt = screenComponent;
        }

        AddInternalFrame(MediaLocator fileLocator) {
            this.fileLocator = fileLocator;
        }

        private AddInternalFrame() {
        }

        @Override
        public void run() {

            // The local branches are used only when no network addresses or audio configurations
            // were given.
            if (addresses == null && alternativeAudioConfigs == null) {
                // local webcam, recorded to an avi file in the storage folder
                if (ConnectMyWebCam) {
                    // Checked again on this thread, so the frame is built only if no earlier run
                    // created it.
                    if (webcamFrame == null) {
                        // With a folder set, the screen records to folder/record plus the locale
                        // date text with colons, commas and spaces turned into underscores, ending
                        // in .avi. Without a folder, the screen gets a null locator.
                        screenElt = new VideoScreen(dossier == null ? null : new MediaLocator("file:" + dossier.getAbsolutePath()
                                + File.separator + "record" + (new Date()).toLocaleString().replace(":", "_").replace(",", "_").replace(" ", "_") + ".avi"));

                        webcamFrame = new FCFrame();
                        webcamFrame.add(screenElt);
                        // Listeners go on both the frame and the screen, so overlay editing works
                        // on either one.
                        webcamFrame.addMouseListener(new frameListener());
                        webcamFrame.addMouseMotionListener(new frameListener());
                        screenElt.addMouseListener(new frameListener());
                        screenElt.addMouseMotionListener(new frameListener());
                        webcamFrame.pack();
                        webcamFrame.setLocationRelativeTo(null);
                        webcamFrame.show();
                        webcamFrame.setVisible(true);
                    } else {
                        webcamFrame.setVisible(true);
                    }
                    GlobalFunctions.p("finished setting all frames");
                }
                else // play a media file in its own frame
                {
                    // A file locator opens a new frame each time, unlike the single shared webcam
                    // frame.
                    if (fileLocator != null) {
                        VideoScreen vsc = new VideoScreen(fileLocator, "");
                        FCFrame fc = new FCFrame();
                        fc.add(vsc);
                        fc.addMouseListener(new frameListener());
                        fc.addMouseMotionListener(new frameListener());
                        vsc.addMouseListener(new frameListener());
                        vsc.addMouseMotionListener(new frameListener());
                        fc.pack();
                        fc.show();
                        fc.setVisible(true);
                        GlobalFunctions.p("finished setting all frames");
                    }

                }

            }
            else {
                // The network branch starts the receivers, waits up to two seconds for them to
                // finish setup, and opens one frame per video player window. If neither receiver
                // initializes, an error dialog is shown.
                VideoReceiver avReceive = null;
                if (addresses != null) {
                    avReceive = new VideoReceiver(addresses);
                }
                VideoReceiver audReceive = null;

                // When only audio configurations exist, they become the main address list.
                if (alternativeAudioConfigs != null && addresses == null) {
                    addresses = alternativeAudioConfigs;
                    alternativeAudioConfigs = null;
                }
                if (alternativeAudioConfigs != null) {
                    audReceive = new VideoReceiver(alternativeAudioConfigs);
                }
                boolean audioInit = false;
                if (audReceive != null) {
                    audioInit = audReceive.initialize();
                }
                boolean avInit = avReceive.initialize();
                if (!avInit && !audioInit) {
                    JOptionPane.showMessageDialog(Main.getPrinframe(), GlobalFunctions.getAppBundle().getString("RECEPTION_INIT_FAILED"));

                    System.err.println("Failed to initialize the sessions.");
                } else {
                    try {
                        GlobalFunctions.p("trying to add frame");
                        // Waits one second for each receiver still setting up before reading its
                        // player windows.
                        if (avInit && !avReceive.isDone()) {
                            Thread.sleep(1000);
                        }
                        if (audReceive != null && !audReceive.isDone()) {
                            Thread.sleep(1000);

                        }

                        ArrayList<VideoReceiver.PlayerWindow> playerWindows = avReceive.playerWindows;
                        Player[] otherPlayer = new Player[1];
                        // The audio players are collected from the audio receiver's windows. The
                        // frames below show only windows from the main receiver.
                        if (audioInit) {
                            ArrayList<VideoReceiver.PlayerWindow> audioPlayerWindows = audReceive.playerWindows;
                            otherPlayer = new Player[audioPlayerWindows.size()];

                            for (int i = 0; i < audioPlayerWindows.size(); i++) {
                                VideoReceiver.PlayerWindow pw = audioPlayerWindows.get(i);
                                otherPlayer[i] = pw.pan.player;
                            }

                        }

                        for (int i = 0; i < playerWindows.size(); i++) {
                            VideoReceiver.PlayerWindow pw = playerWindows.get(i);
                            VideoScreen vsc = new VideoScreen();
                            vsc.setLocation(10, 10);
                            vsc.setSize(300, 300);
                            vsc.addMouseListener(new frameListener());
                            vsc.addMouseMotionListener(new frameListener());
                            // A window's player is attached to the screen only when its vc field
                            // is non-null, so a window without one shows an empty screen.
                            if (pw.pan.vc != null) {
                                vsc.setPlayer(pw.pan.player);

                            }
                            FCFrame fc = new FCFrame();
                            fc.add(vsc);
                            fc.addMouseListener(new frameListener());
                            fc.addMouseMotionListener(new frameListener());
                            vsc.addMouseListener(new frameListener());
                            vsc.addMouseMotionListener(new frameListener());
                            fc.pack();
                            fc.show();
                            fc.setVisible(true);
                            GlobalFunctions.p("finished setting all frames");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Printed on every path out of the network branch, including the failure dialog.
                System.err.println("Exiting VideoReceiver");
            }
        }
    }

    /**
     * Counts down nbre seconds with a status message each second, then grabs frames without end.
     * With nbre 3 the messages show 3, 2 and 1 at one, two and three seconds. The method never
     * returns, because looping is never cleared.
     */
    public int comp()//Cette methode compare  l'image  d'arrière plan  et lance la comparison au premier passage
    {
        boolean looping = true;
        for (int i = nbre; i > 0; i--) {
            try {
                Thread.currentThread();
                Thread.sleep(1000);
            } catch (Exception ignored) {

            }
            GlobalFunctions.p("test");
            afficheerror("Plus que " + i + " seconde(s) avant le lansement de la surveillance");

        }
        // grab frames continuously
        while (looping) {
            grabtreatcomp();
        }
        return 0;
    }

    /**
     * Grabs one frame about every 25 ms. It draws the frame into an RGB image sized from the
     * current format and shows it on screen. It stores the image as currentImage for the
     * comparison, then hands Avicreators a paint of the whole screen for recording. It returns
     * early when the player has no frame-grabbing control or the grab yields no buffer.
     */
    public void grabtreatcomp() {

        try {
            Thread.currentThread();
            Thread.sleep(25);

        } catch (Exception e) {

        }

        FrameGrabbingControl fgc = (FrameGrabbingControl) player.getControl("javax.media.control.FrameGrabbingControl");
        if (fgc == null) {
            GlobalFunctions.p("fgc == null");
        }
        if (fgc == null) {
            return;
        }
        Buffer buf = fgc.grabFrame();

        this.buf = buf;

        if (buf == null) {
            GlobalFunctions.p("buf == null");
            return;
        }
        // The converter is created here, so the null test below is only a log line.
        BufferToImage btoi = new BufferToImage((VideoFormat) buf.getFormat());
        this.btoi = btoi;

        if (btoi == null) {
            GlobalFunctions.p("btoi == null");
        }

        formatControl = (FormatControl) player.getControl("javax.media.control.FormatControl");
        if (formatControl == null) {
            GlobalFunctions.p("formatControl == null");
        }

        // The format comes from the player's FormatControl when there is one, and from the grabbed
        // buffer otherwise. The later null checks only log, so a null format would throw at
        // getSize.
        currFormat = formatControl == null ? buf.getFormat() : formatControl.getFormat();

        if (currFormat == null) {
            GlobalFunctions.p("currFormat == null");
        }

        currentFormat = (VideoFormat) currFormat;
        if (currentFormat == null) {
            GlobalFunctions.p("currentFormat == null");
        }

        BufferedImage grabbed = new BufferedImage(
                currentFormat.getSize().width,
                currentFormat.getSize().height,
                BufferedImage.TYPE_INT_RGB);
        try {
            Image image = btoi.createImage(buf);
            Graphics2D g2 = grabbed.createGraphics();
            g2.drawImage(image, null, null);
            // The screen shows the raw converted image, while grabbed receives the same pixels for
            // comparison.
            screen.setImage(image);
            screen.repaint();

        } catch (OutOfMemoryError e) {
            GlobalFunctions.p("got a probs creating image error:" + e.getMessage());
        } catch (Exception e) {
            GlobalFunctions.p("got a probs creating image error:" + e.getMessage());
            e.printStackTrace();
        }

        // Stored even when drawing failed, so the comparison may receive a blank frame.
        currentImage = grabbed;

        // The recorded frame is whatever the screen paints at its current size, not the raw grab.
        BufferedImage buim = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = buim.createGraphics();
        try {
            screen.paint(g2d);
        } catch (Exception ex) {
        }
        imageToMovie.setImageRecorded(buim);

    }

    /**
     * Runs the comp countdown and grab loop on its own thread. comp never returns, so this thread
     * keeps running.
     */
    public class mont extends Thread {

        @Override
        public synchronized void run() {
            comp();
        }
    }

    public class mont2 extends Thread {

        @Override
        public void run() {
        }
    }

    /**
     * Builds a timestamped .avi path in dossier and sets the images-per-second rate on
     * Avicreators. Only that rate reaches the movie writer.
     */
    public class addimage extends Thread {

        @Override
        public void run() {
            int i = 0;

            // input the frame rate for the movie
            int frameRate = 100;
            BufferedImage[] de = null;
            int width = tail_X_image;
            int height = tail_Y_image;
            Date date = new Date();
            String outputURL = dossier.getAbsolutePath() + "\\" + "vid" + date.toGMTString().replace(":", "_").replace(",", "_").replace(" ", "_") + ".avi";
            MediaLocator oml = new MediaLocator("file:" + outputURL);

            imageToMovie.setNbreImagesParSeconde(nombreImagesSeconde);

        }
    }

    /**
     * Paints the screen into an RGB image and writes it as a JPEG at quality 1, the encoder's
     * highest. The file goes in the folder given by filename, named im plus the GMT time with
     * colons as dashes, plus .jpeg. A 300x300 window then shows the saved image without a date
     * overlay, and errors are logged.
     */
    public void saveimage(String filename) {//Sauve une image  jpeg au chemin d'accès suivant filename.

        BufferedImage buim = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = buim.createGraphics();
        screen.paint(g2d);
        FileOutputStream out = null;

        try {
            Date now = new Date();
            filename = filename + "\\im" + now.toGMTString().replace(":", "-") + ".jpeg";
            GlobalFunctions.p(filename + "\n");
            out = new FileOutputStream(filename);
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
            // the quality of the saved image is set through the encoder parameters
            JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(buim);
            // false leaves the encoder's quantization tables unforced to baseline.
            param.setQuality(1F, false);
            encoder.setJPEGEncodeParam(param);
            encoder.encode(buim);

            // The stream is closed only on the success path; after an exception it stays open.
            out.close();
            JFrame fm = new JFrame("image");

            VideoScreen vsc = new VideoScreen();
            vsc.setAfficherDate(false);
            vsc.setImage(buim);
            vsc.setSize(buim.getWidth(), buim.getHeight());
            vsc.repaint();
            fm.setContentPane(vsc);
            fm.repaint();
            fm.setSize(300, 300);
            fm.show();

        } catch (Exception ex) {
            GlobalFunctions.p("Error saving JPEG : " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Passes the snapshot base name to ViewComparer. nomFich starts as the password, but
     * RecordTempIm replaces it before the thread starts.
     */
    public class ResetIm extends Thread {

        String nomFich = pass;

        @Override
        public void run() {
            pendingSaveName = nomFich;

        }
    }
    /**
     * Marker file that limits saveImage to one write. It is fixed on the first call as that call's
     * name plus .jpg.exi.
     */
    File imageFile = null;

    /**
     * Writes one JPEG named filename.jpg from a paint of the screen, then creates the marker so
     * later calls do nothing. For a base shot, it writes shot.jpg and creates shot.jpg.exi, and
     * every later loop finds the marker and returns. Because imageFile is kept, a later call with
     * another name still checks the first marker.
     */
    public void saveImage(String filename) {//Sauve une image  jpeg au chemin d'accès suivant filename.
        if (imageFile == null) {
            imageFile = new File(filename+".jpg.exi");

        }
        if (!imageFile.exists()) {
            BufferedImage buim = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = buim.createGraphics();
            try {
                screen.paint(g2d);
                FileOutputStream out = null;

                try {
                    filename = filename +".jpg";
                    out = new FileOutputStream(filename);
                    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
                    // the quality of the saved image is set through the encoder parameters
                    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(buim);
                    param.setQuality(1F, false);
                    encoder.setJPEGEncodeParam(param);
                    encoder.encode(buim);

                    out.close();
                    GlobalFunctions.p("Enregistrement réussi");
                    // The marker is created only after a successful encode and close, so a failed
                    // write is tried again on the next pass.
                    try{imageFile.createNewFile();
                    } catch (Exception ignored) {

                    }
                } catch (Exception ex) {
                    GlobalFunctions.p("Error saving JPEG : " + ex.getMessage());
                    ex.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AWT panel that draws a single image at its top-left corner.
     */
    class ImagePanel1 extends Panel {

        public Image myimg = null;

        public ImagePanel1() {
            setLayout(null);
            setSize(320, 240);
        }

        public void setImage(Image img) {
            myimg = img;
            repaint();
        }

        @Override
        public void paint(Graphics g) {
            if (myimg != null) {
                g.drawImage(myimg, 0, 0, this);
            }
            // Calling repaint from paint schedules another paint, so the panel redraws for as long
            // as it is shown.
            repaint();
        }
    }

    /**
     * Endless monitoring loop: every pass sleeps 30 ms, saves any pending snapshot through
     * saveImage, then runs compareViews, which waits a further second. els and hasModified carry
     * the schedule counts of the current pass.
     */
    public class ViewComparer extends Thread {

        int els = 0;
        boolean hasModified = false;

        /**
         * Synchronized on the thread object itself, so it does not lock the frame's synchronized
         * mouse methods.
         */
        public synchronized void run() {
            while (true) {
                try{
                    Thread.currentThread();
                    Thread.sleep(30);}catch(Exception ignored){}
                // pendingSaveName is never cleared, so saveImage runs on every pass and the marker
                // file prevents repeat writes.
                if(pendingSaveName !=null)
                saveImage(pendingSaveName);
                if (compareViews() == -1) {
                    continue;
                }
            }
        }

        /**
         * One detection pass. It pushes the current frame rate, reloads the schedules and, when
         * applyConfig is on, checks whether any schedule is active now. It then compares the last
         * two grabbed frames and sets recording and the alert from the difference. The return
         * value is always -1.
         */
        public int compareViews() {
            // The rate is pushed before the schedule check, so a rate changed by a schedule
            // reaches Avicreators on the next pass.
            imageToMovie.setNbreImagesParSeconde(nombreImagesSeconde);
            try {
                Thread.sleep(1000);
                programmations = progLect.getPg();
                if (applyConfig) {
                    els = 0;
                    hasModified = false;
                    for (Programmation prog : getPg()) {
                        if (prog != null) {
                            // Date.getDay counts Sunday as 0 through Saturday as 6, and progLect
                            // decides whether today is among the selected days. If several
                            // schedules are active, the last one's rate is kept.
                            if (prog.estMaintenant() && progLect.containsDay(new Date().getDay())) {
                                nombreImagesSeconde = prog.getNbreImagesSeconde();
                                hasModified = true;
                            }
                            els++;
                        }

                    }
                    // When schedules exist but none is active, recording and the alert stop and
                    // the pass ends without detection. With no schedules, detection always runs.
                    if (els != 0 && !hasModified) {
                        afficheerror("Enregirstrement programmé. Etat :Arreter  ");
                        try {
                            imageToMovie.setRecord(false);
                            try {
                                alertPlayer.stop();
                                return -1;
                            } catch (Exception ex) {
                                return -1;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -1;
                        }
                    }

                }
                // previousImage takes the current frame even when it is null, so the first usable
                // pass compares against whatever was stored before.
                double difference = comparer.compIm(previousImage, currentImage);
                previousImage = currentImage;

                if (currentImage == null) {
                    return -1;
                }
                System.out.print(difference + " je suis tail=" + currentImage.getWidth() + " hauteur=" + currentImage.getHeight());

                // Difference relative to the frame's pixel count as a percentage. For 320x240,
                // which is 76800 pixels, a difference of 73000 gives about 95.05%. With niveau 10
                // the threshold is 90, so that frame raises the alert.
                double pourcentage = difference / (currentImage.getWidth() * currentImage.getHeight()) * 100;
                if (pourcentage >= 100 - niveau && !isAlwaysRecording) {
                    afficheerror("Vous avez un intrus . Niveau de détection:" + pourcentage + "%");
                    GlobalFunctions.p("l'etat de palert est" + alertPlayer.getState());
                    // The alert sound starts only when it is not already playing, so repeated
                    // detections do not restart it.
                    if (alertPlayer.getState() != Player.Started) {
                        play();
                    }
                    // Recording stays on while successive passes stay at or above the threshold,
                    // and nbreimages counts those passes.
                    imageToMovie.setRecord(true);
                    nbreimages++;
                    GlobalFunctions.p("l'etat de palert est" + alertPlayer.getState());

                } else {

                    // Below the threshold, recording is switched off and the measured percentage
                    // is shown with the level.
                    if (!isAlwaysRecording) {
                        imageToMovie.setRecord(false);
                        afficheerror("Aucun intru . Détection:" + pourcentage + "% niveau d'alert:" + niveau);
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
        
    }

    /**
     * Opens the schedule window whose contents ViewComparer reads on each pass.
     */
    public void ListeDesProgrammation() {
        progLect.setVisible(true);
    }
    /**
     * Snapshot base name set by ResetIm and read by ViewComparer on every pass.
     */
    String pendingSaveName = null;

    // Variables declaration - do not modify
    private JMenuItem camActivate;
    private JComboBox ipadresses;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JLabel jLabel1;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenu jMenu7;
    private JMenu jMenu8;
    private JMenu jMenu9;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem18;
    private JMenuItem jMenuItem19;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem22;
    private JMenuItem jMenuItem23;
    private JMenuItem jMenuItem24;
    private JPanel jPanel1;
    private JRadioButtonMenuItem jRadioButtonMenuItem1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar3;
    private JMenuItem maWebCam;
    private JMenuBar menuB;
    private JMenuItem mnItEng;
    private JMenuItem mnItFr;
    private Panobjet panobjet1;
    private JList pfListContact;
    private Panobjet po;
    private SmallScreenOfMe smallScreenOfMe;
    private JComboBox statusCombo;
    // End of variables declaration

    public static void main(String args[]) {
        // Builds and shows the window on the Swing event thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new Prinframe().setVisible(true);

            }
        });
    }

    public class ReaderThread extends Thread {

        @Override
        public void run() {
            // Opens a Lecteur window from this thread.
            new Lecteur().setVisible(true);
        }
    }

    /**
     * Creates the screen only if none exists yet. The no-argument constructor assigns screen
     * before starting this thread, so there it does nothing.
     */
    public class VideoScreenThread extends Thread {

        @Override
        public void run() {
            if (screen == null) {
                screen = new VideoScreen();
            }
        }
    }
}
