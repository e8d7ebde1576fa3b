/*
 * Edits the shared configuration object returned by Main.getConf: loadConf copies its fields into
 * the form, and saveConf copies the form back into that same object and writes it through
 * GlobalFunctions.SaveConfigurations. Two numeric settings are stored as strings but edited in
 * spinners, and the two paths are File objects shown as absolute path text, with null standing for
 * an empty field. The browse buttons fill the path fields through Fchooser. Save stores and hides,
 * while Cancel reloads the stored values over any edits and hides, so the next showing starts from
 * the configuration.
 */
package framecapture.gui;

import framecapture.Fchooser;
import framecapture.Main;
import framecapture.MyConfigurations;

import java.io.File;

import javax.swing.JFileChooser;

import tools.GlobalFunctions;

/**
 * The settings window: edits the account block of the configuration and saves it.
 */
public class ConfigurationGUI extends javax.swing.JDialog {

    public ConfigurationGUI(java.awt.Frame parent, boolean modal) {
        // Main passes true, so its setVisible(true) call blocks until Save or Cancel hides the
        // dialog, and the settings are saved before the main window is built from them; Main
        // creates this dialog before the main window exists, so parent can be null.
        super(parent, modal);
        initComponents();
        setIconImage(GlobalFunctions.getAppIconImage().getImage());
        // Needs the fields and spinner models that initComponents has just created.
        loadConf();
        setLocationRelativeTo(null);
    }

    /**
     * shows the values of the configuration in the fields
     */
    public void loadConf() {
        MyConfigurations conf = Main.getConf();
        nompre.setText(conf.nompre);
        email.setText(conf.email);
        password.setText(conf.password);
        // The stored text is parsed, so a configuration string that is not a number makes parseInt
        // throw NumberFormatException here.
        niv.setValue(Integer.parseInt(conf.niv));
        delai.setValue(Integer.parseInt(conf.delaiLancementVideoSuv));
        // A null path becomes empty text, and saveConf turns empty text back into null, so an
        // unset path round-trips unchanged.
        storageDoc.setText(conf.storageDoc == null ? "" : conf.storageDoc.getAbsolutePath());
        audioFile.setText(conf.audioFile == null ? "" : conf.audioFile.getAbsolutePath());
    }

    /**
     * puts the values of the fields in the configuration and saves it
     */
    public void saveConf() {
        MyConfigurations conf = Main.getConf();
        conf.nompre = nompre.getText();
        conf.email = email.getText();
        // getPassword returns a char array, which is turned into the String the configuration
        // keeps.
        conf.password = new String(password.getPassword());
        // The spinner holds an Integer, so a value of 25 is stored as "25", the form that loadConf
        // and Main parse back.
        conf.niv = niv.getValue().toString();
        conf.delaiLancementVideoSuv = delai.getValue().toString();
        // Trimmed text decides: blank or whitespace-only text gives null, and Main shows this
        // dialog at start whenever either path is null.
        conf.storageDoc = storageDoc.getText().trim().isEmpty() ? null : new File(storageDoc.getText().trim());
        conf.audioFile = audioFile.getText().trim().isEmpty() ? null : new File(audioFile.getText().trim());
        // The object saved is the one Main.getConf returns, so every other reader of the
        // configuration sees the new values at once.
        GlobalFunctions.SaveConfigurations(conf);
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        nompre = new javax.swing.JTextField();
        email = new javax.swing.JTextField();
        password = new javax.swing.JPasswordField();
        niv = new javax.swing.JSpinner();
        delai = new javax.swing.JSpinner();
        storageDoc = new javax.swing.JTextField();
        audioFile = new javax.swing.JTextField();
        storageBtn = new javax.swing.JButton();
        audioBtn = new javax.swing.JButton();
        saveBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("framecapture/lang/idat"); // NOI18N
        setTitle(bundle.getString("ConfigurationGUI.title")); // NOI18N

        jLabel1.setText(bundle.getString("ConfigurationGUI.jLabel1.text")); // NOI18N
        jLabel2.setText(bundle.getString("ConfigurationGUI.jLabel2.text")); // NOI18N
        jLabel3.setText(bundle.getString("ConfigurationGUI.jLabel3.text")); // NOI18N
        jLabel4.setText(bundle.getString("ConfigurationGUI.jLabel4.text")); // NOI18N
        jLabel5.setText(bundle.getString("ConfigurationGUI.jLabel5.text")); // NOI18N
        jLabel6.setText(bundle.getString("ConfigurationGUI.jLabel6.text")); // NOI18N
        jLabel7.setText(bundle.getString("ConfigurationGUI.jLabel7.text")); // NOI18N

        // Both spinners start at 0 with step 1; niv is bounded to 0..100 and delai to 0..3600.
        niv.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        delai.setModel(new javax.swing.SpinnerNumberModel(0, 0, 3600, 1));

        storageBtn.setText("...");
        // Each anonymous listener only forwards to a private handler below.
        storageBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                storageBtnActionPerformed(evt);
            }
        });

        audioBtn.setText("...");
        audioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                audioBtnActionPerformed(evt);
            }
        });

        saveBtn.setText(bundle.getString("ConfigurationGUI.saveBtn.text")); // NOI18N
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        cancelBtn.setText(bundle.getString("ConfigurationGUI.cancelBtn.text")); // NOI18N
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Automatic gaps space all rows and columns, so the groups below add none.
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels form one column and fields another; nompre's 300-pixel preferred width sets the
        // fields column, each path field shares its row with its browse button, and the Save and
        // Cancel pair is aligned to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nompre, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(email)
                    .addComponent(password)
                    .addComponent(niv)
                    .addComponent(delai)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(storageDoc)
                        .addComponent(storageBtn))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(audioFile)
                        .addComponent(audioBtn))))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(saveBtn)
                .addComponent(cancelBtn))
        );
        // One row per label, each baseline-aligned, with the fields kept at their preferred
        // height, and the button row last.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(nompre, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(email, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(password, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(niv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel5)
                .addComponent(delai, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(storageDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(storageBtn))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel7)
                .addComponent(audioFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(audioBtn))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(saveBtn)
                .addComponent(cancelBtn))
        );

        pack();
    }

    private void storageBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser is limited to directories and titled with this row's label; only a non-null
        // result replaces the field's text.
        Fchooser fc = new Fchooser("OK", "Dossiers", "*", jLabel6.getText(), JFileChooser.DIRECTORIES_ONLY);
        if (fc.getFalert() != null) {
            storageDoc.setText(fc.getFalert().getAbsolutePath());
        }
    }

    private void audioBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Same as the storage chooser, but for files, with "wav" as the filter argument.
        Fchooser fc = new Fchooser("OK", "Audio", "wav", jLabel7.getText(), JFileChooser.FILES_ONLY);
        if (fc.getFalert() != null) {
            audioFile.setText(fc.getFalert().getAbsolutePath());
        }
    }

    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Saving comes before hiding, so the blocked caller in Main resumes with the configuration
        // already written.
        saveConf();
        setVisible(false);
    }

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // The configuration object was not touched by the edits, so reloading it discards them
        // before the dialog hides.
        loadConf();
        setVisible(false);
    }

    // Variables declaration - do not modify
    private javax.swing.JButton audioBtn;
    private javax.swing.JTextField audioFile;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JSpinner delai;
    private javax.swing.JTextField email;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSpinner niv;
    private javax.swing.JTextField nompre;
    private javax.swing.JPasswordField password;
    private javax.swing.JButton saveBtn;
    private javax.swing.JButton storageBtn;
    private javax.swing.JTextField storageDoc;
    // End of variables declaration
}
