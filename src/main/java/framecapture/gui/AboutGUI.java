/*
 * Shows a dialog with the application's title in bold, a description image and a localized text,
 * stacked and centred, and exposes the help page's address as a static string.
 */
package framecapture.gui;

import framecapture.InterfaceModif.FCFrame;

import tools.GlobalFunctions;

/**
 * The About window: the program's name and version, and its description image.
 */
public class AboutGUI extends javax.swing.JDialog {

    /** the address of the program's help, opened by the main window's help label */
    public static String helpLink = AboutGUI.class.getResource("/framecapture/help/index.html").toString();

    public AboutGUI() {
        initComponents();
        // Centring on the screen needs the size that pack gave the dialog in initComponents, so it
        // has to come after that call.
        setLocationRelativeTo(null);
    }

    private void initComponents() {

        lblName = new javax.swing.JLabel();
        lblImage = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        // Closing only hides the dialog, so the same instance can be shown again with its content
        // intact.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("framecapture/lang/idat"); // NOI18N
        // The title reuses a key from the main window's menu entries, so it follows that entry's
        // text in each language.
        setTitle(bundle.getString("Prinframe.jMenuItem2.text_1")); // NOI18N
        setIconImage(GlobalFunctions.getAppIconImage().getImage());

        lblName.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
        // A new FCFrame is built only to read its title, so the name shown here always matches the
        // main frame's title.
        lblName.setText(new FCFrame().getTitle());

        lblImage.setIcon(GlobalFunctions.getAppDescriptionIconImage());

        jLabel1.setText(bundle.getString("AboutGUI.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Automatic gaps space the three centred rows, so no explicit gaps are needed in the
        // groups below.
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
            .addComponent(lblName)
            .addComponent(lblImage)
            .addComponent(jLabel1)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(lblName)
            .addComponent(lblImage)
            .addComponent(jLabel1)
        );

        // Sizes the dialog to its components' preferred sizes, which the centring in the
        // constructor then uses.
        pack();
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblImage;
    private javax.swing.JLabel lblName;
    // End of variables declaration
}
