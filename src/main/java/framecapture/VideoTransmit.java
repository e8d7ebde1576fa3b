/*
 * Captures media from a JMF locator or an existing DataSource and sends it over RTP to one host,
 * with one RTPManager per output stream of a Processor. startTransmition drives the path:
 * createProcessor opens the source with retries, builds a Processor and sets each track to an RTP
 * encoding (JPEG or DVI, or H.263 in the merged audio/video mode), then realizes it;
 * createTransmitter opens one session per stream on ports derived from the configured port and
 * starts sending. The processor, its output DataSource and the rtpMgrs array are shared state that
 * stop, addPeer and removePeer use afterwards, so those calls belong after a started transmission.
 * The object also listens to its own sessions and adds each new participant as a peer.
 */
package framecapture;

import java.awt.Dimension;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.IncompatibleSourceException;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSinkException;
import javax.media.NoDataSourceException;
import javax.media.NoProcessorException;
import javax.media.Processor;
import javax.media.ProcessorModel;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;
import javax.media.format.UnsupportedFormatException;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.Participant;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SendStream;
import javax.media.rtp.SendStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.SessionListener;
import javax.media.rtp.event.NewParticipantEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.SendStreamEvent;
import javax.media.rtp.event.SessionEvent;

import tools.GlobalFunctions;

/**
 * Runs startTransmition on its own thread through run, and receives RTP session, send, receive and
 * controller events through the interfaces it implements; only the session callback acts, the
 * others just log.
 */
public class VideoTransmit implements Runnable, ReceiveStreamListener,
        SendStreamListener, SessionListener, ControllerListener {

    /**
     * Source opened by createProcessor when no DataSource was passed in; in audio/video mode it
     * holds the audio locator.
     */
    private MediaLocator locator;
    private String ipAddress;
    /**
     * Kept as text and parsed wherever it is used; createTransmitter derives every session port
     * from it and returns null when it is not numeric.
     */
    private String port;
    /**
     * When true, enabled audio tracks are re-encoded as DVI_RTP with the sample rate and channels
     * of the configured audio format.
     */
    private Boolean transmitAudio = false;
    private Processor processor = null;
    private DataSink rtptransmitter = null;
    /**
     * Processor output that createTransmitter splits into send streams; addPeer and removePeer
     * start it again after changing targets.
     */
    private DataSource dataOutput = null;
    /**
     * Either passed in or opened from locator; when already set, createProcessor skips opening and
     * its retry loop.
     */
    private DataSource localDataSource = null;
    /**
     * Second source, used only in audio/video mode, opened from otherLocator and merged with
     * localDataSource.
     */
    private DataSource otherDataSource = null;
    /**
     * One manager per output stream; index i matches the stream index passed to createSendStream.
     * Filled by createTransmitter.
     */
    private RTPManager rtpMgrs[];
    /**
     * Set only by the two-locator constructor; selects the merged H.263/DVI processor path.
     */
    private boolean audioVideoTransmit = false;
    /**
     * When true, run returns without starting a transmission.
     */
    private boolean DoNotTransmit = false;
    /**
     * Becomes true at the end of createTransmitter, even when the processor did not reach Started
     * within the wait.
     */
    private boolean transmiting = false;
    private MediaLocator otherLocator = null;
    private SessionAddress localAddr,  destAddr;
    /**
     * Ports added as targets; addPeer appends one entry per manager and removePeer drops one per
     * manager, so repeated values are expected.
     */
    private LinkedList<Integer> lsPortsUsed = new LinkedList<Integer>();

    /**
     * Video from a locator; the source itself is opened later by createProcessor.
     */
    public VideoTransmit(MediaLocator locator, String ipAddress, String port) {
        this.locator = locator;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public VideoTransmit(MediaLocator locator, String ipAddress, String port, boolean transmitAudio) {
        this.locator = locator;
        this.ipAddress = ipAddress;
        this.port = port;
        this.transmitAudio = transmitAudio;
    }

    /**
     * Takes an already created source, so createProcessor goes straight to building the processor.
     */
    public VideoTransmit(DataSource localDs, String ipAddress, String port, boolean transmitAudio) {
        this.localDataSource = localDs;
        this.ipAddress = ipAddress;
        this.port = port;
        this.transmitAudio = transmitAudio;
    }
    public VideoTransmit(DataSource localDs, String ipAddress,  String port, boolean transmitAudio, SessionAddress localAddr, SessionAddress destAddr) {
        this.localDataSource = localDs;
        this.ipAddress = ipAddress;
        this.port = port;
        this.transmitAudio = transmitAudio;
        this.localAddr = localAddr;
        this.destAddr = destAddr;
    }

    /**
     * Audio/video mode: the audio locator becomes locator and the video one otherLocator, and
     * transmitAudio is forced false so the tracks go through the mixed-format branch of
     * createProcessor.
     */
    public VideoTransmit(MediaLocator Audiolocator, MediaLocator Videolocator, String ipAddress, String port) {
        this.locator = Audiolocator;
        this.ipAddress = ipAddress;
        this.port = port;
        this.transmitAudio = false;
        this.audioVideoTransmit = true;
        otherLocator = Videolocator;
    }

    /**
     * Builds the processor, then the RTP sessions, in that order because createTransmitter reads
     * the dataOutput set by createProcessor. Errors from opening the source or building the
     * processor propagate; host, session-address and format errors from the transmitter are logged
     * and reported as "transmitter not created", as is the null returned for an unparsable port.
     */
    public synchronized String startTransmition() throws IOException, NoDataSourceException, NoProcessorException, NoDataSinkException {
        createProcessor();
        String started = null;

        try {
            started = createTransmitter();
        } catch (UnknownHostException ex) {
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        } catch (InvalidSessionAddressException ex) {
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        } catch (UnsupportedFormatException ex) {
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }

        return started != null ? "created transmitter" : "transmitter not created";
    }

    /**
     * Tears down in order: stops and closes the processor, disposes every created RTP manager,
     * then closes the data sink if one is set. It expects processor and rtpMgrs to have been set
     * by startTransmition.
     */
    public void stop() {
        processor.stop();
        processor.close();
        for (RTPManager rtpmgr : rtpMgrs) {
            if (rtpmgr != null) {
                rtpmgr.dispose();
            }
        }
        processor = null;
        if (rtptransmitter != null) {
            rtptransmitter.close();
        }
        rtptransmitter = null;
    }

    /**
     * Opens the source or sources, builds a Processor with RAW_RTP output, chooses per-track
     * formats by mode, then realizes it and keeps its output in dataOutput. Any failure before the
     * track setup is rethrown as NoProcessorException carrying the original message.
     */
    public void createProcessor() throws IOException, NoDataSourceException, NoProcessorException {
        try {
            boolean restart = true;
            boolean firstLocator = true;
            boolean error = false;
            int trials = 0;

            // Opening is retried with a one-second pause after each failure, counting failed
            // trials in trials, with at most ten per pass through the loop.
            if (getLocalDataSource() == null) {
                while (restart && trials < 10) {
                    restart = false;
                    try {
                        if (!audioVideoTransmit) {
                            if (error || getLocalDataSource() == null) {
                                setLocalDataSource(Manager.createDataSource(locator));
                                getLocalDataSource().start();
                                restart = false;
                                error = false;
                            }
                        } else {
                            // Moves on to the second locator once the first source opened without
                            // error, or after nine failed trials on the first, resetting trials
                            // for it. Example: audio opens on pass one, pass two sees no error and
                            // a source, so it opens otherLocator and the loop ends.
                            if (trials == 9 || !error && getLocalDataSource() != null) {
                                firstLocator = false;
                                restart = true;
                                trials = 0;
                                GlobalFunctions.p("iii");
                            }
                            if (firstLocator) {
                                setLocalDataSource(Manager.createDataSource(locator));
                                getLocalDataSource().start();
                                restart = true;
                                GlobalFunctions.p("iiiooo");

                            } else {
                                setOtherDataSource(Manager.createDataSource(otherLocator));
                                getOtherDataSource().start();
                                GlobalFunctions.p("iiisss");
                                restart = false;
                            }
                            error = false;
                        }
                    } catch (Exception e) {
                        // Any failure marks error so the next pass reopens the source; the sleep
                        // puts one second between attempts.
                        error = true;
                        try {
                            Thread.sleep(1000);
                        } catch (Exception es) {
                        }
                        e.printStackTrace();
                        restart = true;
                        trials++;
                    }
                }
            }

            if (!audioVideoTransmit) {

                processor = Manager.createProcessor(getLocalDataSource());

            } else {
                // Merges the video source (first) and the audio source into one; if they are
                // incompatible the exception is printed and the merged source stays null.
                DataSource mixedDataSource = null;
                //Try creating a merge of two input data sources;
                // the sources must be the same type.
                try {
                    DataSource dArray[] = new DataSource[2];
                    dArray[0] = getOtherDataSource();
                    dArray[1] = getLocalDataSource();
                    mixedDataSource = Manager.createMergingDataSource(dArray);

                } catch (IncompatibleSourceException ise) {
                    ise.printStackTrace();
                }
                // The model asks for an already realized processor whose output is raw RTP with
                // H.263 video and DVI audio.
                FileTypeDescriptor outFileTypeDescriptor = new FileTypeDescriptor(FileTypeDescriptor.RAW_RTP);
                Format outFormats[] = new Format[2];
                outFormats[0] = new VideoFormat(VideoFormat.H263_RTP);
                outFormats[1] = new AudioFormat(AudioFormat.DVI_RTP);
                ProcessorModel processorModel = new ProcessorModel(mixedDataSource, outFormats, outFileTypeDescriptor);

                processor = Manager.createRealizedProcessor(processorModel);
            }



            // The processor must be at least Configured before setContentDescriptor and
            // getTrackControls; for the realized processor from the model the loop in configure
            // does nothing.
            processor = configure(processor);

            ContentDescriptor cd = new ContentDescriptor(ContentDescriptor.RAW_RTP);
            processor.setContentDescriptor(cd);
        } catch (Exception e) {
            GlobalFunctions.p("erreur dans video transmit " + e.getMessage());
            e.printStackTrace();
            throw new NoProcessorException(e.getMessage());
        }
        // Track setup follows one of three modes: audio only, video only, or merged audio/video.
        if (transmitAudio) {
            TrackControl track[] = processor.getTrackControls();
            for (int i = 0; i < track.length; i++) {
                if (track[i].getFormat() instanceof AudioFormat) {

                    Format format = track[i].getFormat();

                    if (track[i].isEnabled()
                            && format instanceof AudioFormat) {
                        // Sample rate and channels come from the application's configured audio
                        // format, not from the track; 4 is the DVI sample size in bits.
                        AudioFormat aud = Main.getConf().audioFormat;
                        AudioFormat dviFormat = new AudioFormat(AudioFormat.DVI_RTP, aud.getSampleRate(), 4, aud.getChannels());

                        track[i].setFormat(dviFormat);
                        System.err.println(
                                "Track audio 1 " + i + " est transmis as :"
                                + dviFormat);
                        track[i].setEnabled(true);
                    } else {
                        // A disabled audio track is kept disabled; tracks that are not audio are
                        // left as they are.
                        track[i].setEnabled(false);
                    }
                }
            }
        } else if (!audioVideoTransmit) {
            TrackControl[] track =
                    processor.getTrackControls();
            boolean oneisenalbled = false;
            for (int i = 0; i < track.length; i++) {

                Format format = track[i].getFormat();
                // A video track is re-encoded as JPEG_RTP keeping its own size, data length, type
                // and rate; checkForVideoSizes then applies the configured video size, rounded
                // down to multiples of 8.
                if (format instanceof VideoFormat && !oneisenalbled) {
                    VideoFormat vf = (VideoFormat) format;
                    VideoFormat jpegFormat = new VideoFormat(VideoFormat.JPEG_RTP, vf.getSize(), vf.getMaxDataLength(), vf.getDataType(), vf.getFrameRate());
                    System.err.println("Testing formatts" + Main.getConf().videoFormat + " and " + jpegFormat);
                    track[i].setFormat(checkForVideoSizes(Main.getConf().videoFormat, jpegFormat));
                    track[i].setEnabled(true);
                    System.err.println(
                            "Track video _" + i + " est transmis as :"
                            + track[i].getFormat());

                } else if (track[i].isEnabled()
                        && format instanceof VideoFormat && !oneisenalbled) {

                    VideoFormat jpegFormat = new VideoFormat(VideoFormat.JPEG_RTP, DeviceConnections.getDvt().getVideoFormat().getSize(), Format.NOT_SPECIFIED, Format.byteArray, DeviceConnections.getDvt().getVideoFormat().getFrameRate());
                    track[i].setFormat(jpegFormat);

                    System.err.println(
                            "Track video" + i + " est transmis as :"
                            + format);

                    track[i].setEnabled(true);
                } else {
                    // In video-only mode every non-video track, audio included, is disabled.
                    track[i].setEnabled(false);
                }

            }
        } else {

            TrackControl[] track =
                    processor.getTrackControls();
            for (int i = 0; i < track.length; i++) {

                Format format = track[i].getFormat();
                if (track[i].isEnabled()
                        && format instanceof VideoFormat) {

                    // Video takes the first format the track reports as supported.
                    Format jpegFormat =
                            track[i].getSupportedFormats()[0];
                    track[i].setFormat(jpegFormat);

                    System.err.println(
                            "Track video" + i + " est transmis as :"
                            + format);

                    track[i].setEnabled(true);
                } else if (track[i].isEnabled() && format instanceof AudioFormat) {

                    if (track[i].isEnabled()
                            && format instanceof AudioFormat) {
                        // Unlike the audio-only branch, sample rate and channels come from the
                        // track's own format.
                        AudioFormat aud = (AudioFormat) track[i].getFormat();
                        AudioFormat dviFormat = new AudioFormat(AudioFormat.DVI_RTP, aud.getSampleRate(), 4, aud.getChannels());

                        track[i].setFormat(dviFormat);
                        System.err.println(
                                "Track audio " + i + " est transmis as :"
                                + track[i].getSupportedFormats()[0]);
                    } else {
                        track[i].setEnabled(false);
                    }
                } else {
                    track[i].setEnabled(false);
                }

            }

        }

        //realize the processor
        processor = realize(processor);
        // get the processor's output data source
        dataOutput = processor.getDataOutput();

        GlobalFunctions.p("finished creating processor");
    }

    /**
     * Adjusts a video size for the chosen RTP encoding: original supplies the size, supported the
     * encoding. JPEG sizes are rounded down to multiples of 8, so 350x290 becomes 344x288; H.263
     * widths snap to 128x96 below 128, 176x144 below 176 and 352x288 otherwise, so width 160 gives
     * 176x144. Any other encoding returns supported unchanged.
     */
    Format checkForVideoSizes(Format original, Format supported) {

        int width, height;
        Dimension size = ((VideoFormat) original).getSize();
        Format jpegFmt = new Format(VideoFormat.JPEG_RTP);
        Format h263Fmt = new Format(VideoFormat.H263_RTP);

        if (supported.matches(jpegFmt)) {
            // For JPEG, make sure width and height are divisible by 8.
            width = (size.width % 8 == 0 ? size.width :
                    size.width / 8 * 8);
            height = (size.height % 8 == 0 ? size.height :
                    size.height / 8 * 8);
        } else if (supported.matches(h263Fmt)) {
            // For H.263, we only support some specific sizes.
            if (size.width < 128) {
                width = 128;
                height = 96;
            } else if (size.width < 176) {
                width = 176;
                height = 144;
            } else {
                width = 352;
                height = 288;
            }
        } else {
            // We don't know this particular format.
            // We'll just leave it alone then.
            return supported;
        }

        // A format carrying only the new size is intersected with supported, giving supported's
        // encoding and other attributes together with the adjusted size.
        return (new VideoFormat(null,
                new Dimension(width, height),
                Format.NOT_SPECIFIED,
                null,
                Format.NOT_SPECIFIED)).intersects(supported);
    }

//Use this method to bring the processor to the configured state.
    public Processor configure(Processor p) {
        // configure() is asynchronous, so it is called again on each pass, with no pause, until
        // the processor reports Configured or a later state.
        while (p.getState() < Processor.Configured) {
            p.configure();
        }
        return p;
    }

    /**
     * Brings p to Realized the same way configure brings it to Configured, calling the
     * asynchronous realize until that state is reached.
     */
    public static Processor realize(Processor p) {
        //Use this method to bring the processor to the realized state.

        while (p.getState() < Processor.Realized) {
            p.realize();
        }
        return p;
    }

//Use this method to define the output content type
    public static Processor SetSupportedFormat(Processor p) {

        // Sets raw RTP output and gives each track the last format in its supported list,
        // disabling tracks that support none; p must already be Configured.
        ContentDescriptor cd = new ContentDescriptor(ContentDescriptor.RAW_RTP);
        p.setContentDescriptor(cd);
        TrackControl track[] = p.getTrackControls();
        for (int i = 0; i < track.length; i++) {

            Format suppFormats[] = track[i].getSupportedFormats();
            if (suppFormats.length > 0) {
                track[i].setFormat(suppFormats[suppFormats.length - 1]);

                System.err.println(
                        "Track _ " + i + " est transmis as :"
                        + suppFormats[suppFormats.length - 1]);
            } else {
                track[i].setEnabled(false);
            }

        }
        return p;
    }

    private synchronized String createTransmitter() throws UnknownHostException, InvalidSessionAddressException,
            IOException, UnsupportedFormatException {

        // The processor's RTP output is treated as a push-buffer source, and each of its streams
        // gets its own RTPManager.
        PushBufferDataSource pbds = (PushBufferDataSource) dataOutput;
        PushBufferStream pbss[] = pbds.getStreams();
        rtpMgrs = new RTPManager[pbss.length];
        SessionAddress localAddr = null, destAddr = null, otherAdress = null;
        int port = 0;
        try {
            // A non-numeric port ends the method here with null, which startTransmition reports as
            // not created.
            port = Integer.parseInt(this.port);
            port -= 4;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        for (int i = 0; i < pbss.length; i++) {
            rtpMgrs[i] = RTPManager.newInstance();

            // Each stream takes a block of six ports starting four below the configured one.
            // Example with port 22006: stream 0 binds 22002 and sends to 22004 (22006 is only
            // logged as other), stream 1 binds 22008 and sends to 22010. Local and destination
            // addresses both use ipAddress.
            port = Integer.parseInt(this.port) - 4 + 6 * i;
            InetAddress ipAddr = InetAddress.getByName(ipAddress);
            localAddr = new SessionAddress(ipAddr, port);
            destAddr = new SessionAddress(ipAddr, port + 2);
            otherAdress = new SessionAddress(ipAddr, port + 4);

            GlobalFunctions.p(
                    "before: port " + port + "adresse " + destAddr + " local " + localAddr
                    + " \n other" + otherAdress + " uri" + rtpMgrs[i].toString());

            try {
                // This object receives the session's events, so update(SessionEvent) can add new
                // participants as peers.
                rtpMgrs[i].addSessionListener(this);
                rtpMgrs[i].addReceiveStreamListener(this);
                rtpMgrs[i].addSendStreamListener(this);

                // Initialization errors are only printed; the loop still adds the target and
                // creates the send stream on this manager.
                rtpMgrs[i].initialize(localAddr);

            } catch (Exception e) {
                e.printStackTrace();
            }

            //DO NOT MODIFY HERE, THIS CONNECTS TWO TRANSMISSION EXTREMITIES TOGHEATHER(SENDER AND RECEIVER)
            rtpMgrs[i].addTarget(destAddr);
            SendStream sendStream;

            // Stream i of the processor output goes out through manager i, and dataOutput is
            // started once per stream.
            sendStream = rtpMgrs[i].createSendStream(dataOutput, i);
            dataOutput.start();
            sendStream.start();
            GlobalFunctions.p("started transmitting");

            GlobalFunctions.p(
                    "port " + port + "adresse " + destAddr + " local " + localAddr
                    + " \n other" + otherAdress + " uri" + rtpMgrs[i].toString());
        }
        // The processor is started on its own thread while this method polls its state up to ten
        // times at 500 ms, so it waits about five seconds at most and goes on whether or not
        // Started was reached.
        Thread th = new Thread("starting processor") {

            public void run() {
                processor.start();

            }
        };
        th.start();
        for (int i = 0; i < 10; i++) {
            int state = processor.getState();
            if (state == Processor.Started) {
                break;
            } else {
                GlobalFunctions.p("Waiting for processor to be started in transmiter 500 mils");
                try {
                    Thread.currentThread().sleep(500);
                } catch (InterruptedException ex) {
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        }

        transmiting = true;
        // port here holds the local port of the last stream.
        return "Video Stream started" + port;
    }

    public static void main(String[] args) {

        VideoTransmit vt = null;
        try {
            try {
                vt = new VideoTransmit(Manager.createDataSource(new MediaLocator("dsound://")),
                        "169.254.195.210", "22006", true);
            } catch (IOException ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoDataSourceException ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (Exception ex) {
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        }
        VideoTransmit vt1 = null;
        try {
            try {
                vt1 = new VideoTransmit(Manager.createDataSource(new MediaLocator("vfw://")),
                        InetAddress.getLocalHost().getHostAddress(), "22014", false);
            } catch (IOException ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoDataSourceException ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        catch (Exception ex) {
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        }

        Thread tr1 = new Thread(vt1);
        tr1.start();
        try {
            Thread tr = new Thread(vt);
            tr.start();
        }
        catch (Exception e) {
            GlobalFunctions.p("erreur :" + e.getMessage());
            e.printStackTrace();
        }

        GlobalFunctions.p("bon");
    }

    // Starts the transmission unless transmitting is disabled
    public void run() {
        // The text returned by startTransmition is printed; every exception is logged or printed,
        // so the thread ends quietly on failure.
        try {
            if (!DoNotTransmit) {
                GlobalFunctions.p(startTransmition());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoDataSourceException ex) {
            ex.printStackTrace();
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoProcessorException ex) {
            ex.printStackTrace();
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoDataSinkException ex) {
            ex.printStackTrace();
            Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();

        }

    }

    /*************************************************************************
     * ReceiveStreamListener
     ************************************************************************/
    public synchronized void update(ReceiveStreamEvent rse) {
        // Only logs the event.
        System.err.println(
                "  Got a receive stream ");


    }

    /** ************************************************************************
     * SessionListener **************************************************************************
     */

    public synchronized void update(SessionEvent se) {
        // A new participant is added as a peer of the session manager that raised the event.
        if (se instanceof NewParticipantEvent) {
            Participant p = ((NewParticipantEvent) se).getParticipant();
            System.err.println(
                    se.getSource() + ((NewParticipantEvent) se).getSource().toString() + "  - A new participant had just joined: " + p.getCNAME());
            // The host is the part of the CNAME after '@'; without an '@', indexOf gives -1 and
            // the whole CNAME is used.
            String hostName = p.getCNAME().substring(p.getCNAME().indexOf('@') + 1);

            InetAddress ipAddr = null;
            SessionAddress peerSessionAddress = null;
            try {
                ipAddr = InetAddress.getByName(hostName);
                GlobalFunctions.p("error while adding peer with address" + ipAddr + " and port" + Integer.parseInt(port));
                // The first attempt uses the configured port for the peer.
                peerSessionAddress = new SessionAddress(
                        ipAddr, Integer.parseInt(port));
                for (Object peer : se.getSessionManager().getPeers().toArray()) {
                    GlobalFunctions.p("*Peer-" + peer);
                }
                se.getSessionManager().addPeer(peerSessionAddress);
            } catch (UnknownHostException ex) {
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                ex.printStackTrace();
            } catch (IOException io) {
                // On an I/O failure it tries again six ports higher, the spacing createTransmitter
                // uses between streams; with port 22006 that is 22012.
                try {
                    GlobalFunctions.p("error while adding peer with address in io exception" + ipAddr + " and port" + (Integer.parseInt(port) + 6));
                    peerSessionAddress = new SessionAddress(
                            ipAddr, (Integer.parseInt(port) + 6));
                    se.getSessionManager().addPeer(peerSessionAddress);
                    GlobalFunctions.p("peer added");
                } catch (IOException ex) {
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                    ex.printStackTrace();
                } catch (InvalidSessionAddressException ex) {
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                    ex.printStackTrace();
                }

                io.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        System.err.println(
                "  Got a session ");
    }

    /** ************************************************************************
     * ControllerListener **************************************************************************
     */
    public void controllerUpdate(ControllerEvent ce) {
        // Only logs the event source.
        System.err.println(
                "  Controller update " + ce.getSource());
    }

    public void update(SendStreamEvent sse) {
        GlobalFunctions.p("updated send stream");
    }

    /**
     * Uses the configured port for the new target.
     */
    public void addPeer(String ip) {
        addPeer(ip, port);
    }
    int cpt = 0;

    /**
     * Adds ip:port with a TTL of 128 as an extra target on every RTP manager, so all streams go to
     * the same port, and starts dataOutput again after each manager. Requires rtpMgrs from
     * createTransmitter; an unknown host is logged and the loop moves to the next manager.
     */
    public synchronized void addPeer(String ip, String port) {
        for (RTPManager rtpmgr : rtpMgrs) {
            try {
                InetAddress ipAddr = InetAddress.getByName(ip);

                SessionAddress peerAddress = new SessionAddress(ipAddr, Integer.parseInt(port), 128);
                try {
                    rtpmgr.addTarget(peerAddress);
                    // Recorded once per manager, and only after addTarget succeeded.
                    lsPortsUsed.add(Integer.parseInt(port));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                GlobalFunctions.p(
                        "Peer with ip:" + ipAddr.getHostAddress() + " param ip=" + ip + " added, port:" + port);


            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                dataOutput.start();
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Counterpart of addPeer: removes the target from each created manager with a reason text,
     * drops one matching port entry per manager, then starts dataOutput again.
     */
    public void removePeer(String ip, String port) {
        for (RTPManager rtpmgr : rtpMgrs) {
            if (rtpmgr != null) {
                try {
                    InetAddress ipAddr = InetAddress.getByName(ip);
                    SessionAddress peerAddress = new SessionAddress(ipAddr, Integer.parseInt(port), 128);
                    try {
                        rtpmgr.removeTarget(peerAddress, "client disconntected");
                        // The list holds Integers, so the string port is parsed for the
                        // comparison; removeFirstOccurrence leaves other entries for the same port
                        // from other managers or peers.
                        lsPortsUsed.removeFirstOccurrence(new Integer(port));
                        GlobalFunctions.p("Peer with ip:" + ip + " removed, port:" + port);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dataOutput.start();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (UnknownHostException ex) {
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);

                }
            }
        }




    }

    public DataSource getLocalDataSource() {
        return localDataSource;
    }

    public void setLocalDataSource(DataSource localDataSource) {
        this.localDataSource = localDataSource;
    }

    public DataSource getOtherDataSource() {
        return otherDataSource;
    }

    public void setOtherDataSource(DataSource otherDataSource) {
        this.otherDataSource = otherDataSource;
    }

    /**
     * True once createTransmitter has started every send stream.
     */
    public boolean isTransmiting() {
        return transmiting;
    }
}
