/*
 * Stands in for what the capture devices of JMF's native Windows pack share (the Video for Windows
 * webcam and the DirectSound microphone, see media/protocol/vfw and media/protocol/dsound): a
 * PushBufferDataSource and CaptureDevice of one fixed format. One object is the DataSource, its
 * single stream and its FormatControl; while started, a thread pushes one buffer every period,
 * computed by the subclass and stamped, as JMF's own capture does, with the system time base.
 */
package standin;

import java.lang.reflect.Array;
import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.SystemTimeBase;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public abstract class CaptureSource extends PushBufferDataSource
        implements CaptureDevice, PushBufferStream, FormatControl, Runnable {

    private final CaptureDeviceInfo info;
    private final long period;
    private volatile Thread thread;
    private volatile BufferTransferHandler handler;
    private long sequence;
    private final SystemTimeBase clock = new SystemTimeBase();

    protected CaptureSource(String name, String locator, Format format, long periodMillis) {
        info = new CaptureDeviceInfo(name, new MediaLocator(locator), new Format[] {format});
        period = periodMillis;
    }

    /** the data (an array) captured at the given time, in milliseconds of JMF's system time base */
    protected abstract Object capture(long millis);

    public CaptureDeviceInfo getCaptureDeviceInfo() {
        return info;
    }

    public FormatControl[] getFormatControls() {
        return new FormatControl[] {this};
    }

    public PushBufferStream[] getStreams() {
        return new PushBufferStream[] {this};
    }

    public String getContentType() {
        return ContentDescriptor.RAW;
    }

    public void connect() {
    }

    public void disconnect() {
        stop();
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, info.getName());
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void stop() {
        thread = null;
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }

    public Object[] getControls() {
        return new Object[] {this};
    }

    public Object getControl(String type) {
        return FormatControl.class.getName().equals(type) ? this : null;
    }

    public void run() {
        long next = System.currentTimeMillis();
        while (thread == Thread.currentThread()) {
            next += period;
            long wait = next - System.currentTimeMillis();
            try {
                Thread.sleep(Math.max(wait, 0));
            } catch (InterruptedException e) {
                return;
            }
            BufferTransferHandler h = handler;
            if (h != null) {
                h.transferData(this);
            }
        }
    }

    // the stream

    public void read(Buffer buffer) {
        long now = clock.getNanoseconds();
        Object data = capture(now / 1000000);
        buffer.setData(data);
        buffer.setOffset(0);
        buffer.setLength(Array.getLength(data));
        buffer.setFormat(getFormat());
        buffer.setTimeStamp(now);
        buffer.setSequenceNumber(sequence++);
        buffer.setFlags(Buffer.FLAG_LIVE_DATA | Buffer.FLAG_SYSTEM_TIME | Buffer.FLAG_KEY_FRAME);
    }

    public void setTransferHandler(BufferTransferHandler handler) {
        this.handler = handler;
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

    // the FormatControl: one fixed format

    public Format getFormat() {
        return info.getFormats()[0];
    }

    public Format setFormat(Format format) {
        return format.matches(getFormat()) ? getFormat() : null;
    }

    public Format[] getSupportedFormats() {
        return info.getFormats();
    }

    public boolean isEnabled() {
        return true;
    }

    public void setEnabled(boolean enabled) {
    }

    public java.awt.Component getControlComponent() {
        return null;
    }
}
