package framecapture;

import java.awt.image.BufferedImage;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.AudioFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

import tools.GlobalFunctions;

/**
 * L'enregistreur : ecrit un film AVI dans le fichier out par un Processor et
 * un DataSink JMF. Les images viennent d'une source de capture, ou, sans
 * source video, des images qu'on lui donne (setImageRecorded) au nombre
 * d'images par seconde fixe. doIt prepare le Processor sans le demarrer :
 * l'appelant le demarre et l'arrete (pause) ; quand il l'a ferme, il signale
 * la fin du fichier par waitFileSync et setFileDone.
 */
public class Avicreators extends Avicreators1 implements ControllerListener, DataSinkListener {

    public Object waitFileSync = new Object();
    private boolean fileDone = false;
    private Processor processor = null;
    private DataSink dsink = null;
    private final Object waitSync = new Object();
    private boolean failed = false;
    private static final int NS = Format.NOT_SPECIFIED;
    /** RGB 24 bits, une des formes que l'AVI accepte telles quelles */
    private static final Format RGB24 = new RGBFormat(null, NS, null, NS, 24, NS, NS, NS, NS, NS, NS, NS);

    public Avicreators() {
    }

    /** Film des images donnees (et d'une piste audio si audio n'est pas null). */
    public void doIt(int width, int height, float frameRate, MediaLocator out,
            DataSource audio, AudioFormat audioFormat, BufferedImage[] images) {
        DataSource video = new ImageDataSource(width, height, frameRate, images, this);
        write(video, audio, audioFormat, out);
    }

    /** Film des sources de capture ; sans source video, des images donnees au format video. */
    public void doIt(DataSource video, VideoFormat videoFormat, DataSource audio, AudioFormat audioFormat,
            MediaLocator out, BufferedImage[] images) {
        if (video == null) {
            doIt(videoFormat.getSize().width, videoFormat.getSize().height, videoFormat.getFrameRate(),
                    out, audio, audioFormat, images);
        } else {
            write(video, audio, audioFormat, out);
        }
    }

    public void doIt(int width, int height, int frameRate, MediaLocator out, BufferedImage[] images) {
        doIt(width, height, (float) frameRate, out, null, null, images);
    }

    private void write(DataSource video, DataSource audio, AudioFormat audioFormat,
            MediaLocator out) {
        try {
            DataSource ds = audio == null ? video : Manager.createMergingDataSource(new DataSource[]{video, audio});
            processor = Manager.createProcessor(ds);
            processor.addControllerListener(this);
            processor.configure();
            waitForState(Processor.Configured);
            processor.setContentDescriptor(new FileTypeDescriptor(FileTypeDescriptor.MSVIDEO));
            for (TrackControl tc : processor.getTrackControls()) {
                Format wanted = tc.getFormat() instanceof VideoFormat ? RGB24 : audioFormat;
                Format[] supported = tc.getSupportedFormats();
                if (supported.length == 0) {
                    tc.setEnabled(false);
                    continue;
                }
                Format chosen = supported[0];
                for (Format f : supported) {
                    if (f.matches(wanted)) {
                        chosen = f;
                        break;
                    }
                }
                tc.setFormat(chosen);
            }
            processor.realize();
            waitForState(Processor.Realized);
            dsink = Manager.createDataSink(processor.getDataOutput(), out);
            dsink.addDataSinkListener(this);
            dsink.open();
            dsink.start();
            // le prefetch attend les premieres donnees : ici plutot qu'au debut de l'enregistrement
            processor.prefetch();
            waitForState(Processor.Prefetched);
            GlobalFunctions.p("recorder ready: " + out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void waitForState(int state) throws InterruptedException {
        synchronized (waitSync) {
            while (processor.getState() < state && !failed) {
                waitSync.wait(100);
            }
        }
        if (failed) {
            throw new IllegalStateException("the recorder's processor failed");
        }
    }

    public void controllerUpdate(ControllerEvent evt) {
        synchronized (waitSync) {
            failed |= evt instanceof ControllerErrorEvent;
            waitSync.notifyAll();
        }
    }

    public void dataSinkUpdate(DataSinkEvent evt) {
        if (evt instanceof EndOfStreamEvent || evt instanceof DataSinkErrorEvent) {
            GlobalFunctions.p("record file written: " + evt);
            setFileDone(true);
        }
    }

    public void setFileDone(boolean fileDone) {
        synchronized (waitFileSync) {
            this.fileDone = fileDone;
            waitFileSync.notifyAll();
        }
    }

    public Processor getProcessor() {
        return processor;
    }

    public DataSink getDsink() {
        return dsink;
    }
}
