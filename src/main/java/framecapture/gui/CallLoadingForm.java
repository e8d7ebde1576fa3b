/*
 * Swing panel that fills itself with one animated busy label carrying localized text, and can
 * optionally hold the contact being called.
 */
package framecapture.gui;

import framecapture.modele.Contact;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXBusyLabel;

public class CallLoadingForm extends JPanel {

	/**
	 * Stays null when the panel is built with the no-argument constructor.
	 */
	Contact contactToCall=null;
    /** Creates new form CallLoadingForm */
    public CallLoadingForm() {
        initComponents();
    }
    public CallLoadingForm(Contact contactToCall) {
        initComponents();
		// Assigned after initComponents, so building the layout never depends on the contact.
		this.contactToCall=contactToCall;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jXBusyLabel1 = new JXBusyLabel();

        jXBusyLabel1.setBackground(new Color(255, 255, 255));

		// getBundle and getString throw MissingResourceException if the bundle or key is absent,
		// which aborts construction.
		ResourceBundle bundle=ResourceBundle.getBundle("framecapture/lang/idat");
        jXBusyLabel1.setText(bundle.getString("CallLoadingForm.jXBusyLabel1.text")); // NOI18N
        // Starts the spinner animation at once, before the panel is shown.
        jXBusyLabel1.setBusy(true);
        jXBusyLabel1.setOpaque(true);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // A maximum of Short.MAX_VALUE lets the label stretch across the full panel width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jXBusyLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The same sizing stretches the label to the full panel height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jXBusyLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }


    // Variables declaration
    private JXBusyLabel jXBusyLabel1;
    // End of variables declaration

}
