/*
 * Presents an array of BufferedImages to JMF as a push-buffer source with one ImageSourceStream
 * built from the given size and frame rate. connect and disconnect do nothing, and the source has
 * no locator. It reports raw content, unbounded duration and no controls. start and stop toggle
 * the stream and set its started flag, which decides whether frames flow.
 */
package framecapture;

import javax.media.MediaLocator;
import javax.media.Time;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class ImageDataSource extends PushBufferDataSource {
    private ImageSourceStream[] streams = null;
    /**
     * Default image source, used by the constructor that is not given one.
     */
    Avicreators imageSource = new Avicreators();
    public ImageDataSource(int width, int height, float frameRate,
	java.awt.image.BufferedImage[] im, Avicreators imageSource) {
	this.imageSource=imageSource;
        streams = new ImageSourceStream[1];
	streams[0] = new ImageSourceStream(width, height, frameRate, im, imageSource);
    }

    public ImageDataSource(int width, int height, float frameRate,
	java.awt.image.BufferedImage[] im) {
        streams = new ImageSourceStream[1];
	streams[0] = new ImageSourceStream(width, height, frameRate, im, imageSource);
    }

    @Override
    public void setLocator(MediaLocator source) {}

    @Override
    public MediaLocator getLocator() {
	return null;
    }

    @Override
    public String getContentType() {
	return "raw";
    }
    
    @Override
   // for javax.media.protocol.DataSource
    public void connect() {}

    @Override
   //for javax.media.protocol.DataSource
    public void disconnect() {}

    @Override
   //for javax.media.protocol.DataSource
    public void start() {
        
        System.out.println("starting datasource  .....");
	// Guarded so start and stop do nothing when the stream array is missing.
	if (streams != null && streams[0] != null) {
	    streams[0].start(true);
            streams[0].started=true;
	}
    }
    @Override
   // for javax.media.protocol.DataSource
    public void stop() {
	if (streams != null && streams[0] != null) {
	    streams[0].start(false);
            streams[0].started=false;
            System.err.println("stopping the steams");
	}
    }
    @Override
    public Time getDuration() {
        System.out.println("dur is " + streams[0]);
	return DURATION_UNBOUNDED;
    }

    public Object[] getControls() {
	return new Object[0];
    }

    @Override
  //for javax.media.protocol.DataSource
    public Object getControl(String controlType) {
	// Loads the named class and returns the first control that is an instance of it; getControls
	// returns an empty array, so this returns null, as it also does for an unknown class name.
	try {
	    Class cls = Class.forName(controlType);
	    Object cs[] = getControls();
	    for (int i = 0; i < cs.length; i++) {
		if (cls.isInstance(cs[i])) {
		    return cs[i];
		}
	    }
            return null;
	} catch (Exception e) {
	    return null;
	}
    }
    @Override
    //for   PushBufferDataSource
    public PushBufferStream[] getStreams() {
	return streams;
    }
}
