package framecapture.gui;

import framecapture.Fchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import tools.GlobalFunctions;

/**
 * PlayerList is the play list of a VideoScreen: the files it plays one after the other.
 * Files are added with a file chooser; the chosen one is played by the VideoScreen,
 * and when a file ends its PlayerComponent asks for the next one.
 */
public class PlayerList extends JFrame {

    private VideoScreen vs = null;
    private DefaultListModel files = new DefaultListModel();
    private int current = -1;//index du fichier en lecture

    /** Creates new form PlayerList */
    public PlayerList(VideoScreen vs) {
        this.vs = vs;
        setIconImage(GlobalFunctions.getAppIconImage().getImage());
        initComponents();
    }

    /**
     * ajoute un fichier à la liste; le premier ajouté est celui en lecture
     */
    public void addFile(File file) {
        files.addElement(file);
        if (current < 0) {
            current = files.size() - 1;
        }
    }

    public void showFrame() {
        setVisible(true);
        toFront();
    }

    /**
     * lit le fichier qui suit celui en lecture, s'il y en a un
     */
    public void playNextFile() {
        if (current + 1 < files.size()) {
            play(current + 1);
        }
    }

    void play(int index) {
        current = index;
        lstFiles.setSelectedIndex(index);
        GlobalFunctions.p("play list: playing " + files.get(index));
        vs.switchToNextFile((File) files.get(index));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        lstFiles = new JList();
        btnAdd = new JButton();
        btnPlay = new JButton();

        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat");
        setTitle(bundle.getString("PlayerList.title")); // NOI18N

        lstFiles.setModel(files);
        lstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(lstFiles);

        btnAdd.setText(bundle.getString("PlayerList.btnAdd.text")); // NOI18N
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });

        btnPlay.setText(bundle.getString("PlayerList.btnPlay.text")); // NOI18N
        btnPlay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPlayActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnAdd)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnPlay)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnAdd)
                    .addComponent(btnPlay))
                .addContainerGap())
        );

        pack();
    }

    private void btnAddActionPerformed(ActionEvent evt) {
        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat");
        Fchooser fc = new Fchooser(bundle.getString("PlayerList.btnAdd.text"), bundle.getString("PlayerList.fileFilter.text"),
                new String[]{"avi", "mov", "wav", "au", "aiff"}, bundle.getString("PlayerList.title"), JFileChooser.FILES_ONLY, true);
        if (fc.getFalert() != null) {
            for (File file : fc.getfalerttable()) {
                addFile(file);
            }
        }
    }

    private void btnPlayActionPerformed(ActionEvent evt) {
        if (lstFiles.getSelectedIndex() >= 0) {
            play(lstFiles.getSelectedIndex());
        }
    }

    // Variables declaration - do not modify
    private JButton btnAdd;
    private JButton btnPlay;
    private JScrollPane jScrollPane1;
    private JList lstFiles;
    // End of variables declaration

}
