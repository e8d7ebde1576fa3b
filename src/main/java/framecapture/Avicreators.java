package framecapture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

import tools.GlobalFunctions;

/**
 * L'enregistreur : ecrit un film AVI dans le fichier out par un Processor et
 * un DataSink JMF. Les images viennent d'une source de capture, ou, sans
 * source video, des images qu'on lui donne (setImageRecorded) au nombre
 * d'images par seconde fixe, quand on enregistre (setRecord). doIt prepare le
 * Processor sans le demarrer : l'appelant le demarre et l'arrete (pause), et
 * finit le fichier en le fermant ou par setFileDone(true).
 */
public class Avicreators implements ControllerListener {

    /*
     * La source des images d'un enregistrement : la derniere image donnee
     * (setImageRecorded), le nombre d'images par seconde et l'etat
     * d'enregistrement. ImageSourceStream y prend les images qu'il pousse.
     */
    private BufferedImage imageRecorded = null;
    /**
     * 0 or less makes ImageSourceStream take the latest image on every frame it pushes.
     */
    private int nbreImagesParSeconde = 0;
    private boolean record = false;
    /**
     * setFileDone notifies on this lock once it has set fileDone, so other threads can wait on it
     * for the file to end.
     */
    public Object waitFileSync = new Object();
    private boolean fileDone = false;
    private Processor processor = null;
    private DataSink dsink = null;
    private MediaLocator out = null;
    /**
     * This flag is sticky: one setRecord(true) keeps it true, and it is never reset. setFileDone
     * deletes the file only while it is still false.
     */
    private boolean recorded = false;
    private final Object waitSync = new Object();
    /**
     * Once an error event sets this, every later waitForState throws, including those of later
     * doIt calls on this object.
     */
    private boolean failed = false;
    private static final int NS = Format.NOT_SPECIFIED;
    /** RGB 24 bits, une des formes que l'AVI accepte telles quelles */
    private static final Format RGB24 = new RGBFormat(null, NS, null, NS, 24, NS, NS, NS, NS, NS, NS, NS);

    public Avicreators() {
    }

    /** Film des images donnees (et d'une piste audio si audio n'est pas null). */
    public void doIt(int width, int height, float frameRate, MediaLocator out,
            DataSource audio, AudioFormat audioFormat, BufferedImage[] images) {
        // The data source gets this recorder so that its stream can read the image, the sampling
        // rate and the record state from it.
        DataSource video = new ImageDataSource(width, height, frameRate, images, this);
        write(video, audio, audioFormat, out);
    }

    /** Film des sources de capture ; sans source video, des images donnees au format video. */
    public void doIt(DataSource video, VideoFormat videoFormat, DataSource audio, AudioFormat audioFormat,
            MediaLocator out, BufferedImage[] images) {
        // Without a video source, videoFormat must not be null, because its size and frame rate
        // are read here.
        if (video == null) {
            doIt(videoFormat.getSize().width, videoFormat.getSize().height, videoFormat.getFrameRate(),
                    out, audio, audioFormat, images);
        } else {
            // The Gate drops what the capture source sends while the processor is stopped or not
            // recording.
            write(new Gate(video), audio, audioFormat, out);
        }
    }

    public void doIt(int width, int height, int frameRate, MediaLocator out, BufferedImage[] images) {
        doIt(width, height, (float) frameRate, out, null, null, images);
    }

    /**
     * On success this leaves the processor Prefetched and the sink started. On failure it prints
     * the error, closes what was opened, and leaves processor and out unchanged.
     */
    private void write(DataSource video, DataSource audio, AudioFormat audioFormat, MediaLocator out) {
        Processor p = null;
        try {
            // The audio goes through a Gate too, so pauses drop it as they drop the video. A
            // source that is not a PushBufferDataSource fails in the Gate's cast and ends in the
            // catch below.
            DataSource ds = audio == null ? video : Manager.createMergingDataSource(new DataSource[]{video, new Gate(audio)});
            p = Manager.createProcessor(ds);
            p.addControllerListener(this);
            p.configure();
            // configure() only starts the transition, and track formats can only be set once the
            // processor is Configured.
            waitForState(p, Processor.Configured);
            // The output type must be set before realize(). Otherwise the processor realizes to a
            // player rather than to a file output.
            p.setContentDescriptor(new FileTypeDescriptor(FileTypeDescriptor.MSVIDEO));
            for (TrackControl tc : p.getTrackControls()) {
                // For an audio track, audioFormat may be null. Then nothing is preferred and the
                // first supported format is used.
                Format wanted = tc.getFormat() instanceof VideoFormat ? RGB24 : audioFormat;
                Format[] supported = tc.getSupportedFormats();
                // A track that has no format the AVI accepts is disabled instead of making
                // realize() fail.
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
            p.realize();
            waitForState(p, Processor.Realized);
            // dsink is set as soon as it exists, so the catch below can close it if a later step
            // fails.
            dsink = Manager.createDataSink(p.getDataOutput(), out);
            dsink.open();
            dsink.start();
            // le prefetch attend les premieres donnees : ici plutot qu'au debut de l'enregistrement
            p.prefetch();
            waitForState(p, Processor.Prefetched);
            // processor and out are only set once every step has worked, so setFileDone does
            // nothing after a failed write.
            processor = p;
            this.out = out;
            GlobalFunctions.p("recorder ready: " + out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (p != null) {
                    p.close();
                }
            } catch (Exception ex) {
                GlobalFunctions.p("nothing recorded to this file: " + ex);
            }
            if (dsink != null) {
                dsink.close();
            }
        }
    }

    /**
     * Polls every 100 ms as well as waking on events. There is no time limit: it returns once the
     * state is reached and throws once an error event came.
     */
    private void waitForState(Processor p, int state) throws InterruptedException {
        synchronized (waitSync) {
            while (p.getState() < state && !failed) {
                waitSync.wait(100);
            }
        }
        if (failed) {
            throw new IllegalStateException("the recorder's processor failed");
        }
    }

    public void controllerUpdate(ControllerEvent evt) {
        synchronized (waitSync) {
            // Any other event only wakes the waiter, which then checks the processor's state
            // again.
            failed |= evt instanceof ControllerErrorEvent;
            waitSync.notifyAll();
        }
    }

    public synchronized BufferedImage getImageRecorded() {
        return imageRecorded;
    }

    public synchronized void setImageRecorded(BufferedImage imageRecorded) {
        this.imageRecorded = imageRecorded;
    }

    public synchronized int getNbreImagesParSeconde() {
        return nbreImagesParSeconde;
    }

    public synchronized void setNbreImagesParSeconde(int nbreImagesParSeconde) {
        this.nbreImagesParSeconde = nbreImagesParSeconde;
    }

    public synchronized boolean isRecord() {
        return record;
    }

    public synchronized void setRecord(boolean record) {
        this.record = record;
        // Pausing later does not clear recorded; only starting a recording sets it.
        recorded |= record;
    }

    /**
     * true : le fichier est fini. Ferme le Processor (la fin du flux ecrit
     * l'index de l'AVI) et le DataSink, s'ils ne le sont pas deja ; efface
     * le fichier si rien n'y a ete enregistre (il ne se lirait pas).
     */
    public void setFileDone(boolean fileDone) {
        synchronized (waitFileSync) {
            // Only the first true acts. A repeated call, or one made after a failed write, just
            // sets the flag and notifies.
            if (fileDone && !this.fileDone && processor != null) {
                try {
                    // Closing the processor comes before closing the sink, so the end of the
                    // stream reaches the file before it is closed.
                    processor.close();
                } catch (Exception e) {
                    // le multiplexeur AVI de JMF echoue a se fermer s'il n'a rien recu
                    GlobalFunctions.p("nothing recorded to this file: " + e);
                }
                dsink.close();
                if (!recorded) {
                    // For "file:/dir/x.avi", getRemainder gives "/dir/x.avi".
                    new File(out.getRemainder()).delete();
                }
            }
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

    /**
     * Une source de capture vue par le Processor : ses buffers ne passent que
     * quand elle est demarree et que l'on enregistre ; sinon ils sont jetes
     * (la source d'une capture continue d'envoyer quand le Processor s'arrete).
     */
    private class Gate extends PushBufferDataSource {

        private PushBufferDataSource source;
        private PushBufferStream[] streams;
        /**
         * start and stop run on the caller's thread, while the capture thread reads this flag in
         * transferData.
         */
        private volatile boolean started = false;

        Gate(DataSource source) {
            this.source = (PushBufferDataSource) source;
        }

        /**
         * The streams are wrapped only once, so the processor always gets the same GateStream
         * objects.
         */
        public PushBufferStream[] getStreams() {
            if (streams == null) {
                PushBufferStream[] in = source.getStreams();
                streams = new PushBufferStream[in.length];
                for (int i = 0; i < in.length; i++) {
                    streams[i] = new GateStream(in[i]);
                }
            }
            return streams;
        }

        public void start() throws IOException {
            source.start();
            started = true;
        }

        /** la source reste demarree : elle sert aussi a l'ecran */
        public void stop() throws IOException {
            // Only the gate closes; buffers from here on are drained in transferData.
            started = false;
        }

        public void connect() throws IOException {
            source.connect();
        }

        public void disconnect() {
            source.disconnect();
        }

        public String getContentType() {
            return source.getContentType();
        }

        public Object getControl(String type) {
            return source.getControl(type);
        }

        public Object[] getControls() {
            return source.getControls();
        }

        public Time getDuration() {
            return source.getDuration();
        }

        private class GateStream implements PushBufferStream, BufferTransferHandler {

            private PushBufferStream stream;
            private BufferTransferHandler handler;
            private long lastTime, step, outTime;
            /**
             * True before the first buffer that passes and after each dropped one. The next buffer
             * that passes then does not measure a step from the old timestamp.
             */
            private boolean gap = true;

            GateStream(PushBufferStream stream) {
                this.stream = stream;
            }

            /**
             * A dropped buffer is still read from the source, then discarded.
             */
            public void transferData(PushBufferStream s) {
                if (started && isRecord() && handler != null) {
                    handler.transferData(this);
                } else {
                    try {
                        stream.read(new Buffer());
                        gap = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void setTransferHandler(BufferTransferHandler handler) {
                this.handler = handler;
                // The wrapper takes the source's pushes itself, so every buffer goes through the
                // gate.
                stream.setTransferHandler(this);
            }

            public void read(Buffer buffer) throws IOException {
                stream.read(buffer);
                // le temps (du film, non plus de l'horloge) ne compte que ce qui passe : une pause ne laisse pas de trou
                long time = buffer.getTimeStamp();
                // After a gap, step keeps the last interval (0 before any buffer). For example,
                // buffers at 1.000 s and 1.033 s set step to 33 ms; a buffer at 5.000 s after a
                // pause moves outTime by 33 ms, not by 3.967 s.
                if (!gap) {
                    step = time - lastTime;
                }
                outTime += step;
                lastTime = time;
                gap = false;
                buffer.setTimeStamp(outTime);
                // With the flag cleared, the rewritten timestamp is taken as film time instead of
                // system clock time.
                buffer.setFlags(buffer.getFlags() & ~Buffer.FLAG_SYSTEM_TIME);
            }

            public Format getFormat() {
                return stream.getFormat();
            }

            public ContentDescriptor getContentDescriptor() {
                return stream.getContentDescriptor();
            }

            public long getContentLength() {
                return stream.getContentLength();
            }

            public boolean endOfStream() {
                return stream.endOfStream();
            }

            public Object[] getControls() {
                return stream.getControls();
            }

            public Object getControl(String type) {
                return stream.getControl(type);
            }
        }
    }
}
