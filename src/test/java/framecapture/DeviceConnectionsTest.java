package framecapture;

import static org.junit.Assert.*;

import framecapture.gui.DeviceSelectorTool;
import framecapture.gui.SmallScreenOfMe;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.Manager;
import javax.media.Player;

import org.junit.Before;
import org.junit.Test;

public class DeviceConnectionsTest {

    /** as at the program's start: no device open yet */
    @Before
    public void noDeviceOpen() {
        // DeviceConnections keeps static state, so each test starts without devices from the one
        // before.
        DeviceConnections.setDvt(null);
        DeviceConnections.setAudCDS(null);
        DeviceConnections.setVidCDS(null);
        DeviceConnections.setVidPl(null);
        DeviceConnections.setAudioPl(null);
    }

    /** saves in the configuration the devices and formats that the device dialog offers first, as its OK does */
    public static void chooseCaptureDevices(boolean audio) {
        // The dialog is built but never shown; only its first offered choices are read.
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
        // show() returns 0 when the devices open.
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

    /** A configuration that has a video flag and no audio flag loads: video on, audio off. */
    @Test
    public void configurationWithoutAudioFlagLoads() {
        chooseCaptureDevices(false);
        // A null audio flag must load as audio off.
        Main.getConf().isAudioEnabled = null;
        DeviceConnections.loadDVTConfig();
        assertTrue(DeviceConnections.getDvt().isVideoEnabled());
        assertFalse(DeviceConnections.getDvt().isAudioEnabled());
    }

    /** With audio off, disconnecting all leaves no video source behind. */
    @Test
    public void disconnectAllWithoutAudio() {
        chooseCaptureDevices(false);
        DeviceConnections.loadDVTConfig();
        assertEquals(0, DeviceConnections.show());
        DeviceConnections.disconnectAll();
        assertNull(DeviceConnections.getVidCDS());
    }

    /** With audio and video off, asking for a clone of either gives none. */
    @Test
    public void noCloneOfADeviceThatIsOff() {
        chooseCaptureDevices(false);
        Main.getConf().isVideoEnabled = false;
        DeviceConnections.loadDVTConfig();
        // Both players and sources stay unset here, so the getters must return null rather than
        // open a device.
        assertNull(DeviceConnections.getVideoCloneInit());
        assertNull(DeviceConnections.getAudioCloneInit());
    }

    /** Refreshing the devices closes the webcam's player that it replaces. */
    @Test
    public void refreshClosesTheOldPlayer() throws Exception {
        chooseCaptureDevices(false);
        DeviceConnections.loadDVTConfig();
        assertEquals(0, DeviceConnections.show());
        CountDownLatch closed = new CountDownLatch(1);
        // The listener is added before refresh so the close event cannot be missed. The latch then
        // waits up to 10 s.
        DeviceConnections.getVidPl().addControllerListener(e -> {
            if (e instanceof ControllerClosedEvent) {
                closed.countDown();
            }
        });
        assertEquals(0, DeviceConnections.refresh());
        assertTrue(closed.await(10, TimeUnit.SECONDS));
    }

    /** An audio player whose device fails (started, it stays realized) does not hold the devices for ever. */
    @Test
    public void audioPlayerThatCannotStartIsLeft() throws Exception {
        chooseCaptureDevices(false);
        DeviceConnections.loadDVTConfig();
        // This player reports Realized forever and never reaches Started, so startAudio must give
        // up on its own.
        DeviceConnections.setAudioPl((Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[]{Player.class},
                (proxy, method, args) -> method.getName().equals("getState") ? Controller.Realized : null));
        Thread start = new Thread(DeviceConnections::startAudio);
        // It is a daemon thread, so a startAudio that never returns cannot keep the test JVM
        // alive.
        start.setDaemon(true);
        start.start();
        start.join(60000);
        assertFalse(start.isAlive());
    }
}
