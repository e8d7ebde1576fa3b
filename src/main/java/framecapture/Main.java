package framecapture;

import framecapture.gui.ConfigurationGUI;
import framecapture.gui.Prinframe;

import java.util.Locale;

import tools.GlobalFunctions;

/**
 * Starts FrameCapture: loads the saved configuration, applies its language,
 * asks for the settings on a first run, starts the call server and opens the main window.
 */
public class Main {

    private static MyConfigurations conf = null;
    private static Prinframe prinframe = null;
    private static ConfigurationGUI frm = null;
    private static MessageManager messageManager = null;

    public static void main(String[] args) {
        Locale.setDefault(new Locale(getConf().locale));
        if (getConf().storageDoc == null || getConf().audioFile == null) {
            getFrm().setVisible(true);
        }
        prinframe = new Prinframe(getConf().password, getConf().storageDoc,
                Integer.parseInt(getConf().niv), Integer.parseInt(getConf().delaiLancementVideoSuv));
        messageManager = new MessageManager(getConf().serverPort);
        DeviceConnections.loadDVTConfig();
        prinframe.setVisible(true);
    }

    /**
     * @return the saved configuration, or a new one on a first run
     */
    public static synchronized MyConfigurations getConf() {
        if (conf == null) {
            if (MyConfigurations.mainPageConfigFile.exists()) {
                conf = (MyConfigurations) GlobalFunctions.loadObject(MyConfigurations.mainPageConfigFile);
            }
            if (conf == null) {
                conf = new MyConfigurations();
            }
        }
        return conf;
    }

    public static Prinframe getPrinframe() {
        return prinframe;
    }

    public static synchronized ConfigurationGUI getFrm() {
        if (frm == null) {
            frm = new ConfigurationGUI(prinframe, true);
        }
        return frm;
    }
}
