package framecapture.gui;

import framecapture.modele.Contact;

import tools.GlobalFunctions;

/**
 * The cell of one contact in the contact lists (the contact window and the main window):
 * its state, with the images of the main window's status combo, and its name.
 */
public class ContactGUI extends javax.swing.JPanel {

    /** images and bundle keys of Contact.OFFLINE, AVAILABLE, OCCUPIED and AWAY, as in the status combo */
    private static final String[] STATE_IMAGES = {"status_offline", "status_online", "status_busy", "status_away"};
    private static final String[] STATE_KEYS = {"stathorligne", "statEnligne", "statOccupe", "stateabsent"};

    private Contact cnt = null;

    /** Creates new form ContactGUI */
    public ContactGUI(Contact cnt) {
        this.cnt = cnt;
        initComponents();
        int state = cnt.getState() >= 0 && cnt.getState() < STATE_IMAGES.length ? cnt.getState() : Contact.OFFLINE;
        stateLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/" + STATE_IMAGES[state] + ".png")));
        nameLabel.setText(cnt.getContactName() + " " + cnt.getSurname());
        setToolTipText(GlobalFunctions.getAppBundle().getString(STATE_KEYS[state]) + " - " + cnt.getIpAdresse());
    }

    public Contact getCnt() {
        return cnt;
    }

    /** the lists add their cells (from any thread) without laying themselves out again: lay out the list holding this cell */
    @Override
    public void addNotify() {
        super.addNotify();
        revalidate();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        stateLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        nameLabel.setForeground(new java.awt.Color(0, 0, 204));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(stateLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addGap(2, 2, 2))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
            .addComponent(stateLabel)
            .addComponent(nameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel stateLabel;
    // End of variables declaration
}
