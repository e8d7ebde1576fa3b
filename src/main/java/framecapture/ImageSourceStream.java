/*
 * Generates the video of an AVI recording at a fixed rate from a still image that is refreshed
 * from time to time. start launches a thread that runs once per frame period and, while the
 * Avicreators is recording and a handler is set, asks the handler to pull a frame. read scales the
 * source's latest image into images[0], which is the caller's array, and hands out a copy with a
 * timestamp taken from the sequence number.
 */
package framecapture;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferStream;

/**
 * Le flux video de ImageDataSource : tant qu'il est demarre et que sa source
 * enregistre, il pousse frameRate images RGB par seconde, de la taille donnee.
 * L'image poussee (gardee dans images[0]) est reprise de la source
 * nbreImagesParSeconde fois par seconde (a chaque image si ce nombre est nul).
 */
public class ImageSourceStream implements PushBufferStream, Runnable {

    public volatile boolean started = false;
    private int width, height;
    private float frameRate;
    private BufferedImage[] images;
    private Avicreators source;
    private VideoFormat format;
    private BufferTransferHandler transferHandler = null;
    private Thread thread = null;
    private long seqNum = 0;
    private long lastSample = 0;

    public ImageSourceStream(int width, int height, float frameRate, BufferedImage[] images, Avicreators source) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.images = images;
        this.source = source;
        // Pixels are ints in TYPE_INT_RGB order (red 0xFF0000, green 0xFF00, blue 0xFF), so a
        // frame's raster array can be passed as is; one frame is width*height ints.
        format = new RGBFormat(new Dimension(width, height), width * height, Format.intArray, frameRate,
                32, 0xFF0000, 0xFF00, 0xFF);
    }

    public synchronized void start(boolean started) {
        this.started = started;
        // A restart while the previous thread is still alive reuses it, because started is true
        // again before that thread checks it.
        if (started && (thread == null || !thread.isAlive())) {
            thread = new Thread(this, "ImageSourceStream");
            thread.start();
        }
    }

    public void run() {
        // Truncated milliseconds: 25 fps gives 40 ms, and 30 fps gives 33 ms, slightly faster than
        // 30 per second.
        long period = (long) (1000 / frameRate);
        long next = System.currentTimeMillis();
        while (started) {
            if (source.isRecord() && transferHandler != null) {
                transferHandler.transferData(this);
            }
            next += period;
            long wait = next - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                // When the loop is behind, the schedule restarts from now, so missed frames are
                // dropped and not sent in a burst.
                next = System.currentTimeMillis();
            }
        }
    }

    public void read(Buffer buffer) {
        long now = System.currentTimeMillis();
        int ips = source.getNbreImagesParSeconde();
        BufferedImage im = source.getImageRecorded();
        // Resamples when there is no image yet, when ips is zero or negative, or when 1000/ips ms
        // have passed; with ips 4 that is every 250 ms.
        if (im != null && (images[0] == null || ips <= 0 || now - lastSample >= 1000 / ips)) {
            BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            frame.createGraphics().drawImage(im, 0, 0, width, height, null);
            images[0] = frame;
            lastSample = now;
        }
        // Cloned so a later resample does not change data already handed out; before the first
        // image the frame is all zero, which is black.
        buffer.setData(images[0] == null ? new int[width * height]
                : ((DataBufferInt) images[0].getRaster().getDataBuffer()).getData().clone());
        buffer.setOffset(0);
        buffer.setLength(width * height);
        buffer.setFormat(format);
        buffer.setSequenceNumber(seqNum);
        // Nanoseconds: frame 50 at 25 fps gets 2,000,000,000, which is 2 s.
        buffer.setTimeStamp((long) (seqNum * 1e9 / frameRate));
        buffer.setFlags(Buffer.FLAG_KEY_FRAME);
        seqNum++;
    }

    public Format getFormat() {
        return format;
    }

    public void setTransferHandler(BufferTransferHandler transferHandler) {
        this.transferHandler = transferHandler;
    }

    public ContentDescriptor getContentDescriptor() {
        return new ContentDescriptor(ContentDescriptor.RAW);
    }

    public long getContentLength() {
        return LENGTH_UNKNOWN;
    }

    public boolean endOfStream() {
        return false;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Object getControl(String type) {
        return null;
    }
}
