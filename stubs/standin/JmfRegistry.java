/*
 * Stands in for the installer of JMF's native Windows pack: registers the stand-ins (the webcam and
 * the microphone with their protocol prefix, the JPEG codecs, the audio renderer), takes out the
 * renderers that cannot work here, and commits it all to the jmf.properties found on the class
 * path (the build runs it after compiling, so it lands in the build's class-path directory).
 */
package standin;

import java.util.Vector;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Codec;
import javax.media.PackageManager;
import javax.media.PlugInManager;
import javax.media.Renderer;

public class JmfRegistry {

    public static void main(String[] args) throws Exception {
        Vector<String> prefixes = PackageManager.getProtocolPrefixList();
        if (!prefixes.contains("standin")) {
            prefixes.add("standin");
            PackageManager.setProtocolPrefixList(prefixes);
        }
        PackageManager.commitProtocolPrefixList();

        for (CaptureSource device : new CaptureSource[] {
                new standin.media.protocol.vfw.DataSource(), new standin.media.protocol.dsound.DataSource()}) {
            CaptureDeviceInfo info = device.getCaptureDeviceInfo();
            for (Object old : CaptureDeviceManager.getDeviceList(null)) {
                if (((CaptureDeviceInfo) old).getName().equals(info.getName())) {
                    CaptureDeviceManager.removeDevice((CaptureDeviceInfo) old);
                }
            }
            CaptureDeviceManager.addDevice(info);
        }
        CaptureDeviceManager.commit();

        for (Codec codec : new Codec[] {new JpegEncoder(), new JpegDecoder()}) {
            // taken out first, so that a registry written before gets the codecs' formats of now
            PlugInManager.removePlugIn(codec.getClass().getName(), PlugInManager.CODEC);
            PlugInManager.addPlugIn(codec.getClass().getName(), codec.getSupportedInputFormats(),
                    codec.getSupportedOutputFormats(null), PlugInManager.CODEC);
        }
        Renderer sound = new AudioRenderer();
        PlugInManager.addPlugIn(sound.getClass().getName(), sound.getSupportedInputFormats(), null,
                PlugInManager.RENDERER);
        PlugInManager.removePlugIn("com.sun.media.renderer.video.JPEGRenderer", PlugInManager.RENDERER);
        PlugInManager.removePlugIn("com.sun.media.renderer.audio.JavaSoundRenderer", PlugInManager.RENDERER);
        PlugInManager.removePlugIn("com.sun.media.renderer.audio.SunAudioRenderer", PlugInManager.RENDERER);
        PlugInManager.commit();
        for (Object device : CaptureDeviceManager.getDeviceList(null)) {
            System.out.println("JMF capture device: " + ((CaptureDeviceInfo) device).getName());
        }
    }
}
