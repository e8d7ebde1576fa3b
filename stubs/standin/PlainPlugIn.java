/*
 * Part of the stand-ins for the native plug-ins of JMF's Windows pack (JpegEncoder, JpegDecoder,
 * AudioRenderer): the PlugIn members that they all answer the same way.
 */
package standin;

import javax.media.PlugIn;

public abstract class PlainPlugIn implements PlugIn {

    public String getName() {
        return getClass().getSimpleName();
    }

    public void open() {
    }

    public void close() {
    }

    public void reset() {
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Object getControl(String type) {
        return null;
    }
}
