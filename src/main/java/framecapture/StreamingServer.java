package framecapture;

import java.io.IOException;
import java.net.InetAddress;

import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoProcessorException;
import javax.media.Processor;
import javax.media.control.TrackControl;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SessionAddress;

public class StreamingServer {

  static String destination = "203.0.113.208"; // where to send: main's argument, if given

  /**
   * Captures sound from "dsound://" and streams it over RTP.
   *
   */
public static void main(String [] args) {
    // The first command-line argument, if present, replaces the default destination.
    if (args.length > 0) destination = args[0];

    String CaptureAdresse="dsound://";
    MediaLocator CaptureLocator=new MediaLocator(CaptureAdresse);
    Processor CaptureProcessor=null;
    DataSource ds=null;


    try{
    try{
    // If no data source can be built, the error is printed and main stops.
    ds=Manager.createDataSource(CaptureLocator);
    }catch (Exception e){
        System.out.println("Erreur : "+e.getMessage());
        return;
    }

    CaptureProcessor=Manager.createProcessor(ds);
    configure(CaptureProcessor);
    SetSupportedFormat(CaptureProcessor);
    realize(CaptureProcessor);
    Demarre(CaptureProcessor);
    launchRTPManager(CaptureProcessor);
    }
    catch(IOException e){
        System.out.println("Erreur : "+e.getMessage());
    }
    catch(NoProcessorException e){
        System.out.println("Erreur : "+e.getMessage());
    }
}

public static Processor configure(Processor p){
    // configure is asynchronous in JMF, so the call is repeated until the state reaches
    // Configured.
    while (p.getState()<Processor.Configured){
        p.configure();
    }
    return p;
}

public static void SetSupportedFormat(Processor p){

    // The RAW_RTP content descriptor is set before formats are chosen. Each track takes its first
    // supported format, and tracks with none are disabled.
    ContentDescriptor cd=new ContentDescriptor(ContentDescriptor.RAW_RTP);
    p.setContentDescriptor(cd);
    TrackControl track[]=p.getTrackControls();
    for(int i=0;i<track.length;i++){
        Format[] suppFormats=track[i].getSupportedFormats();
        if(suppFormats.length>0){
            track[i].setFormat(suppFormats[0]);
            System.err.println("Track "+i +" est transmis as :"+suppFormats[0]);
        }else
            track[i].setEnabled(false);

    }
}

public static Processor realize(Processor p){
    // Same pattern as configure: realize is called repeatedly until the state reaches Realized.
    while(p.getState()<Processor.Realized)
        p.realize();
    return p;
}

public static void Demarre(Processor p){
    p.start();
    System.err.println("started");
}

public static void launchRTPManager(Processor p){

    //Coupling
    DataSource OutputSource=p.getDataOutput();

    // The processor's output is cast to a push buffer source; any other source type would throw
    // ClassCastException here, which nothing in this class catches.
    PushBufferDataSource pbds=(PushBufferDataSource)OutputSource;
    PushBufferStream[] pbss=pbds.getStreams();
    RTPManager[] rtpm=new RTPManager[pbss.length];


    for(int i=0;i<pbss.length;i++){
        try{
            rtpm[i]=RTPManager.newInstance();
            // Ports are spaced by two, leaving each odd port for RTCP; streams 0 and 1 use 22224
            // and 22226. The same port is used locally and at the destination.
            int port=22224+2*i;
            SessionAddress localaddr=new SessionAddress(InetAddress.getLocalHost(),port);
            rtpm[i].initialize(localaddr);
            SessionAddress destaddr=new SessionAddress(InetAddress.getByName(destination),port);
            rtpm[i].addTarget(destaddr);
            System.err.println("Creation RTP session 192.168.1.12 port : "+port);
            // Index i picks the matching output stream; a failure is printed and the loop goes on
            // to the next stream.
            SendStream sendStream=rtpm[i].createSendStream(OutputSource, i);
            sendStream.start();
            System.out.println("Started ");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
}// end of StreamingServer
