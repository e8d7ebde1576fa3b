package framecapture;

import static org.junit.Assert.*;

import framecapture.gui.DeviceSelectorTool;
import framecapture.gui.SmallScreenOfMe;

import javax.media.Manager;
import javax.media.Player;

import org.junit.Test;

public class DeviceConnectionsTest {

    /** saves in the configuration the devices and formats that the device dialog offers first, as its OK does */
    public static void chooseCaptureDevices(boolean audio) {
        DeviceSelectorTool dialog = new DeviceSelectorTool(null, true);
        MyConfigurations conf = Main.getConf();
        conf.isVideoEnabled = true;
        conf.isAudioEnabled = audio;
        conf.videoMediaLocator = dialog.getVideoLocator();
        conf.videoFormat = dialog.getVideoFormat();
        conf.audioMediaLocator = dialog.getAudioLocator();
        conf.audioFormat = dialog.getAudioFormat();
        dialog.dispose();
    }

    /** The devices of the configuration open, a player of the webcam realizes, and the preview shows it. */
    @Test
    public void configuredDevicesOpen() throws Exception {
        chooseCaptureDevices(true);
        DeviceConnections.loadDVTConfig();
        assertNotNull(Main.getConf().videoFormat);
        assertEquals(Main.getConf().videoFormat, DeviceConnections.getDvt().getVideoFormat());
        assertEquals(0, DeviceConnections.show());
        assertNotNull(DeviceConnections.getAudioClone());
        Player player = Manager.createRealizedPlayer(DeviceConnections.getVideoClone());
        assertNotNull(player.getVisualComponent());
        player.close();

        SmallScreenOfMe preview = new SmallScreenOfMe();
        preview.addScreen();
        assertTrue(preview.isStarted());
        assertSame(DeviceConnections.getVidPl().getVisualComponent(), preview.playerComponent);
    }
}
