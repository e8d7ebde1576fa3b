/*
 * Lets the user pick one audio and one video capture device from JMF's CaptureDeviceManager, a
 * format for each, and whether each kind is used. The constructor lists, for each kind, the
 * devices offering at least one format of that kind, and ticks the kind only when such a device
 * exists. Selecting a device refills its format combo through fillFormats. Callers set a saved
 * choice through the setters, show the modal dialog and read the choice back through the getters
 * after it hides. Devices are always looked up again by their displayed name through
 * CaptureDeviceManager.getDevice.
 */
package framecapture.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import tools.GlobalFunctions;

/**
 * Chooses the audio and the video capture devices of the CaptureDeviceManager, their formats,
 * and whether each is used. DeviceConnections reads the choice once the dialog is closed.
 */
public class DeviceSelectorTool extends JDialog {

    /** Creates new form DeviceSelectorTool */
    public DeviceSelectorTool(Frame owner, boolean modal) {
        super(owner, modal);
        initComponents();
        // The device listeners are installed in initComponents before this runs, so adding the
        // first name, which selects it, also fills that device's formats.
        fillDevices(audioDeviceCombo, AudioFormat.class);
        fillDevices(videoDeviceCombo, VideoFormat.class);
        // A kind is ticked only when at least one device was found for it, so an empty list starts
        // unchecked.
        audioCheck.setSelected(audioDeviceCombo.getItemCount() > 0);
        videoCheck.setSelected(videoDeviceCombo.getItemCount() > 0);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        audioCheck = new JCheckBox();
        audioDeviceCombo = new JComboBox<>();
        audioFormatLabel = new JLabel();
        audioFormatCombo = new JComboBox<>();
        videoCheck = new JCheckBox();
        videoDeviceCombo = new JComboBox<>();
        videoFormatLabel = new JLabel();
        videoFormatCombo = new JComboBox<>();
        okButton = new JButton();

        // Closing only hides the dialog, so the getters still read the choice afterwards, just as
        // after OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat");
        setTitle(bundle.getString("DeviceSelectorTool.title")); // NOI18N
        setIconImage(GlobalFunctions.getAppIconImage().getImage());

        audioCheck.setText(bundle.getString("DeviceSelectorTool.audioCheck.text")); // NOI18N
        // Runs on every change of the selected device, including the selections made by setLocator
        // and setFormat.
        audioDeviceCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillFormats(audioDeviceCombo, audioFormatCombo, AudioFormat.class);
            }
        });
        audioFormatLabel.setText(bundle.getString("DeviceSelectorTool.audioFormatLabel.text")); // NOI18N

        videoCheck.setText(bundle.getString("DeviceSelectorTool.videoCheck.text")); // NOI18N
        videoDeviceCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillFormats(videoDeviceCombo, videoFormatCombo, VideoFormat.class);
            }
        });
        videoFormatLabel.setText(bundle.getString("DeviceSelectorTool.videoFormatLabel.text")); // NOI18N

        okButton.setText(bundle.getString("DeviceSelectorTool.okButton.text")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(audioCheck)
                    .addComponent(audioFormatLabel)
                    .addComponent(videoCheck)
                    .addComponent(videoFormatLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(audioDeviceCombo, 0, 380, Short.MAX_VALUE)
                    .addComponent(audioFormatCombo, 0, 380, Short.MAX_VALUE)
                    .addComponent(videoDeviceCombo, 0, 380, Short.MAX_VALUE)
                    .addComponent(videoFormatCombo, 0, 380, Short.MAX_VALUE)
                    .addComponent(okButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(audioCheck)
                    .addComponent(audioDeviceCombo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(audioFormatLabel)
                    .addComponent(audioFormatCombo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(videoCheck)
                    .addComponent(videoDeviceCombo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(videoFormatLabel)
                    .addComponent(videoFormatCombo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(okButton)
                .addContainerGap())
        );

        pack();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // Hiding ends the modal showing, which returns control to the caller that opened the
        // dialog.
        setVisible(false);
    }

    /** lists by name the capture devices that have formats of the given kind */
    private void fillDevices(JComboBox<String> devices, Class<? extends Format> kind) {
        // The format argument is null, so the whole device list is walked; its elements are plain
        // Objects, hence the cast.
        for (Object o : CaptureDeviceManager.getDeviceList(null)) {
            CaptureDeviceInfo device = (CaptureDeviceInfo) o;
            // A device is kept when any one of its formats is of the given kind, so a device
            // offering both audio and video formats appears in both lists.
            if (Arrays.stream(device.getFormats()).anyMatch(kind::isInstance)) {
                devices.addItem(device.getName());
            }
        }
        // Logs how many devices were listed for this kind.
        GlobalFunctions.p("capture devices of " + kind.getSimpleName() + ": " + devices.getItemCount());
    }

    /** lists the formats of the selected device, keeping the selected format if the device has it */
    private void fillFormats(JComboBox<String> devices, JComboBox<Format> formats, Class<? extends Format> kind) {
        // removeAllItems drops the selection, so it is kept here and restored afterwards when the
        // new device offers an equal format.
        Object old = formats.getSelectedItem();
        formats.removeAllItems();
        CaptureDeviceInfo device = CaptureDeviceManager.getDevice((String) devices.getSelectedItem());
        // With no device found the format list is left empty.
        if (device != null) {
            for (Format f : device.getFormats()) {
                if (kind.isInstance(f)) {
                    formats.addItem(f);
                }
            }
        }
        if (old != null) {
            // On this non-editable combo, an item that is not in the list is not selected; the
            // selection then stays on the first format added.
            formats.setSelectedItem(old);
        }
    }

    /**
     * Returns null when no device is registered under the selected name.
     */
    private MediaLocator getLocator(JComboBox<String> devices) {
        CaptureDeviceInfo device = CaptureDeviceManager.getDevice((String) devices.getSelectedItem());
        return device == null ? null : device.getLocator();
    }

    private void setLocator(JComboBox<String> devices, MediaLocator locator) {
        for (int i = 0; i < devices.getItemCount(); i++) {
            // Both sides go through String.valueOf, so a null locator compares as the text "null";
            // every match is selected, so the last one wins, and with no match the selection stays
            // as it was.
            if (String.valueOf(locator).equals(String.valueOf(CaptureDeviceManager.getDevice(devices.getItemAt(i)).getLocator()))) {
                devices.setSelectedIndex(i);
            }
        }
    }

    /** selects the format, and first a device that has it if the selected one does not */
    private void setFormat(JComboBox<String> devices, JComboBox<Format> formats, Format format) {
        // Stops as soon as the format combo holds the format, and each selection refills that
        // combo through the device listener. Example: device A lacks the format and device B has
        // it, so A is skipped, B is selected, its formats fill the combo and the loop ends; if the
        // current device already has the format, no device is changed.
        for (int i = 0; i < devices.getItemCount() && ((DefaultComboBoxModel<Format>) formats.getModel()).getIndexOf(format) < 0; i++) {
            if (Arrays.asList(CaptureDeviceManager.getDevice(devices.getItemAt(i)).getFormats()).contains(format)) {
                devices.setSelectedIndex(i);
            }
        }
        // When no device offers the format, the combo's current selection is left as it was.
        formats.setSelectedItem(format);
    }

    public boolean isAudioEnabled() {
        return audioCheck.isSelected();
    }

    public void setAudioEnabled(Boolean enabled) {
        // A null argument unticks the box, like false.
        audioCheck.setSelected(Boolean.TRUE.equals(enabled));
    }

    public boolean isVideoEnabled() {
        return videoCheck.isSelected();
    }

    public void setVideoEnabled(Boolean enabled) {
        videoCheck.setSelected(Boolean.TRUE.equals(enabled));
    }

    public AudioFormat getAudioFormat() {
        // Returns null when the combo is empty, as when no audio device was found.
        return (AudioFormat) audioFormatCombo.getSelectedItem();
    }

    public void setAudioFormat(AudioFormat format) {
        // May change the selected audio device to one that offers this format.
        setFormat(audioDeviceCombo, audioFormatCombo, format);
    }

    public VideoFormat getVideoFormat() {
        return (VideoFormat) videoFormatCombo.getSelectedItem();
    }

    public void setVideoFormat(VideoFormat format) {
        setFormat(videoDeviceCombo, videoFormatCombo, format);
    }

    public MediaLocator getAudioLocator() {
        return getLocator(audioDeviceCombo);
    }

    public void setAudioLocator(MediaLocator locator) {
        setLocator(audioDeviceCombo, locator);
    }

    public MediaLocator getVideoLocator() {
        return getLocator(videoDeviceCombo);
    }

    public void setVideoLocator(MediaLocator locator) {
        setLocator(videoDeviceCombo, locator);
    }

    // Variables declaration - do not modify
    private JCheckBox audioCheck;
    private JComboBox<String> audioDeviceCombo;
    private JComboBox<Format> audioFormatCombo;
    private JLabel audioFormatLabel;
    private JButton okButton;
    private JCheckBox videoCheck;
    private JComboBox<String> videoDeviceCombo;
    private JComboBox<Format> videoFormatCombo;
    private JLabel videoFormatLabel;
    // End of variables declaration
}
