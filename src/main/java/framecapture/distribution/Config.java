/*
 * Builds a panel with a labelled video field above a labelled audio field, laid out by GroupLayout
 * in two columns. The label texts come from the idat bundle. Callers work with the values through
 * the two getters, which return the live text fields rather than their text.
 */
package framecapture.distribution;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The web viewer's sessions to receive: video and audio, each "address/port". */
public class Config extends JPanel {

    /** Creates new form Config */
    public Config() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        videoLabel = new JLabel();
        videoAddress = new JTextField();
        audioLabel = new JLabel();
        audioAddresse = new JTextField();

        // getBundle throws MissingResourceException when the bundle is absent, so this panel
        // cannot be built without it.
        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat");
        videoLabel.setText(bundle.getString("Config.videoLabel.text")); // NOI18N
        audioLabel.setText(bundle.getString("Config.audioLabel.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form one column and fields another, 18 pixels apart; the fields prefer 180 pixels
        // and stretch up to Short.MAX_VALUE, so extra width goes to them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(videoLabel)
                    .addComponent(audioLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(videoAddress, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(audioAddresse, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row aligns label and field on their baseline, and the fields keep their preferred
        // height; the final container gap takes any extra height, so the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(videoLabel)
                    .addComponent(videoAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(audioLabel)
                    .addComponent(audioAddresse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * The field itself is handed out, so text a caller reads or sets is what the panel shows.
     */
    public JTextField getVideoAddress() {
        return videoAddress;
    }

    public JTextField getAudioAddresse() {
        return audioAddresse;
    }

    // Variables declaration - do not modify
    private JTextField audioAddresse;
    private JLabel audioLabel;
    private JTextField videoAddress;
    private JLabel videoLabel;
    // End of variables declaration

}
