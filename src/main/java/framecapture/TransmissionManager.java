/*
 * Keeps one audio and one video transmitter for the whole process in static fields. startAudio and
 * startVideo each read the configured port and ask the shared DeviceConnections for a data source.
 * When it returns none, they build a source straight from a media locator instead, then wrap it in
 * a VideoTransmit and run it. The peer methods forward to whichever transmitter exists, so peers
 * added before a start call are ignored.
 */
package framecapture;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.protocol.DataSource;

import tools.GlobalFunctions;

public class TransmissionManager {

    /**
     * This is the same Class monitor that the static synchronized methods below acquire.
     */
    static Object classLock = TransmissionManager.class;
    static boolean transmitAudio = true;
    static boolean transmitVideo = true;

    /**
     * Shared device holder; the start methods ask it to start the device and then take its data
     * source.
     */
    static DeviceConnections con = new DeviceConnections();
    private static DataSource trasmitaudioDataSource;
    private static VideoTransmit audioTransmister = null;
    private static int myAudioPort = -1;
    private static int myVideoPort = -1;
    private static DataSource trasmitVideoDataSource;
    private static VideoTransmit videoTransmitter = null;

    /**
     * A new transmitter is built only when isAudioStarted is false, but the run step at the end
     * happens either way. An existing transmitter that is not transmitting is therefore run again
     * rather than replaced.
     */
    public static synchronized void startAudio() { //this could only happen one by one

        myAudioPort = Main.getConf().audioport;

        transmitAudio = true;
        if (!isAudioStarted()) {

            try {
                try {
                    if (transmitAudio) {
                        con.startAudio();
                        trasmitaudioDataSource = con.getAudCDS();
                    }

                    if (transmitAudio) {
                        if (trasmitaudioDataSource == null) {
                        	GlobalFunctions.p("trasmitaudioDataSource==null");
                            // Makes up to ten attempts with no pause between them. A failed
                            // attempt only prints its exception, and the loop exits at once when a
                            // transmitter already exists, including one left from an earlier
                            // start.
                            for (int tries = 0; tries < 10; tries++) {
                                try {
                                    if (audioTransmister != null) {
                                        break;
                                    }
                                    //capture from the configured media locator
                                    DataSource audioDS = Manager.createDataSource(Main.getConf().audioMediaLocator);
                                    // The true flag is what this call passes for audio; startVideo
                                    // passes false.
                                    audioTransmister = new VideoTransmit(audioDS, Main.getConf().myIpAdress, "" + myAudioPort, true,
                                            GlobalFunctions.getLocalAudioSessionAddress(), GlobalFunctions.getDestinationAudioSessionAddress());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                        	GlobalFunctions.p("trasmitaudioDataSource!=null");
                            //capture form local dev
                            audioTransmister = new VideoTransmit(trasmitaudioDataSource, Main.getConf().myIpAdress, "" + myAudioPort, true,
                                    GlobalFunctions.getLocalAudioSessionAddress(), GlobalFunctions.getDestinationAudioSessionAddress());
                            GlobalFunctions.p("audioTransmister="+audioTransmister);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Runs outside the not-started check, so a transmitter that is already transmitting is run
        // again too.
        try {
            if (audioTransmister != null) {
                audioTransmister.run();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Follows the same steps as startAudio, except that the fallback source comes from the vfw
     * locator and sleeps between failed tries.
     */
    public static synchronized void startVideo() { //this could only happen one by one

        myVideoPort = Main.getConf().videoport;
        transmitVideo = true;

        if (!isVideoStarted()) {

            try {
                try {
                    if (transmitVideo) {
                        con.startVideo();                   
                        trasmitVideoDataSource = con.getVideoClone();

                    }

                    if (transmitVideo) {

                        if (trasmitVideoDataSource == null) {
                            // Clearing the field first means a failed fallback leaves no
                            // transmitter, so the run step below is skipped.
                            videoTransmitter = null;
                            DataSource videoDS = null;
                            // retry every second, ten times at most, until the capture device is available
                            for (int tries = 0; videoDS == null && tries < 10; tries++) {
                                try {
                                    // Sleeps one second only when creation throws, for at most ten
                                    // tries. The loop ends as soon as a source is returned.
                                    videoDS = Manager.createDataSource(new MediaLocator("vfw://"));
                                } catch (Exception e) {
                                    // If the sleep is interrupted, the exception leaves the loop
                                    // and is caught by the handler below, and no transmitter is
                                    // built.
                                    Thread.currentThread().sleep(1000 * 1);
                                }
                            }
                            //capturing from the vfw capture device
                            if (videoDS != null) {
                                videoTransmitter = new VideoTransmit(videoDS, Main.getConf().myIpAdress, "" + myVideoPort, false,
                                        GlobalFunctions.getLocalVideoSessionAddress(), GlobalFunctions.getDestinationVideoSessionAddress());
                            }
                        } else {
                            //capture form local dev
                            videoTransmitter = new VideoTransmit(trasmitVideoDataSource, Main.getConf().myIpAdress, "" + myVideoPort, false,
                                    GlobalFunctions.getLocalVideoSessionAddress(), GlobalFunctions.getDestinationVideoSessionAddress());
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.getLogger(VideoTransmit.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        try {
            if (videoTransmitter != null) {
                videoTransmitter.run();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * True only when a transmitter exists and reports that it is transmitting; a built but stopped
     * one counts as not started.
     */
    public static synchronized boolean isAudioStarted() {
        return audioTransmister != null && audioTransmister.isTransmiting();
    }

    public static synchronized boolean isVideoStarted() {
        return videoTransmitter != null && videoTransmitter.isTransmiting();
    }

    /**
     * The field is not cleared, so a later startAudio finds this transmitter and runs it again.
     * With no transmitter built, the call throws and the exception is only printed.
     */
    public static synchronized void stopAudio() {
        try {
            audioTransmister.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors stopAudio for the video transmitter.
     */
    public static synchronized void stopVideo() {
        try {
            videoTransmitter.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Locks the instance, while the calls inside also take the class lock; audio always starts
     * before video.
     */
    public synchronized void startAll() {
        startAudio();
        startVideo();
    }

    public synchronized void stopAll() {
        stopAudio();
        stopVideo();
    }

    /**
     * vid && audio
     * @param ip
     */
    public static synchronized void addPeer(String ip) {
        // Each transmitter that is null is skipped without error, so this has effect only after
        // the matching start call.
        if (videoTransmitter != null) {
            videoTransmitter.addPeer(ip);
        }
        if (audioTransmister != null) {
            audioTransmister.addPeer(ip);
        }
    }

    public static synchronized void addVideoPeer(String ip, Integer port) {
        if (videoTransmitter != null) {
            // The port is sent as a string; a null Integer throws here, but only when a video
            // transmitter exists.
            videoTransmitter.addPeer(ip, port.toString());
        }
    }

    public static synchronized void addAudioPeer(String ip, Integer port) {
        if (audioTransmister != null) {
            audioTransmister.addPeer(ip, port.toString());
        }
    }

    /**
     * Removal takes the same ip and port string form as addVideoPeer.
     */
    public static synchronized void removeVideoPeer(String ip, Integer port) {
        if (videoTransmitter != null) {
            videoTransmitter.removePeer(ip, port.toString());
        }
    }

    /**
     * Same rule as removeVideoPeer, applied to the audio transmitter.
     */
    public static synchronized void removeAudioPeer(String ip, Integer port) {
        if (audioTransmister != null) {
            audioTransmister.removePeer(ip, port.toString());
        }
    }
}
