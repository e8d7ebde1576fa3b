/*
 * Stands in for the native JPEG decoder of JMF's Windows pack (the cross-platform JMF only has a
 * JPEG renderer, whose frames cannot be grabbed as images): a codec from JPEG to 32-bit RGB
 * (int per pixel), the work done by javax.imageio.
 */
package standin;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Format;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;

public class JpegDecoder extends PlainPlugIn implements Codec {

    private VideoFormat input;

    static RGBFormat rgb(Dimension size, float frameRate) {
        int w = size == null ? Format.NOT_SPECIFIED : size.width;
        int h = size == null ? Format.NOT_SPECIFIED : size.height;
        return new RGBFormat(size, size == null ? Format.NOT_SPECIFIED : w * h, Format.intArray,
                frameRate, 32, 0xFF0000, 0xFF00, 0xFF, 1, w, Format.FALSE, Format.NOT_SPECIFIED);
    }

    public Format[] getSupportedInputFormats() {
        return new Format[] {new VideoFormat(VideoFormat.JPEG)};
    }

    public Format[] getSupportedOutputFormats(Format in) {
        if (in == null) {
            return new Format[] {rgb(null, Format.NOT_SPECIFIED)};
        }
        VideoFormat v = (VideoFormat) in;
        return new Format[] {rgb(v.getSize(), v.getFrameRate())};
    }

    public Format setInputFormat(Format format) {
        input = (VideoFormat) format;
        return format;
    }

    public Format setOutputFormat(Format format) {
        return format;
    }

    public int process(Buffer in, Buffer out) {
        out.setFlags(in.getFlags());
        out.setTimeStamp(in.getTimeStamp());
        out.setSequenceNumber(in.getSequenceNumber());
        out.setOffset(0);
        out.setLength(0);
        if (in.isEOM()) {
            return BUFFER_PROCESSED_OK;
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream((byte[]) in.getData(), in.getOffset(), in.getLength()));
        } catch (IOException e) {
            return BUFFER_PROCESSED_FAILED;
        }
        int w = image.getWidth(), h = image.getHeight();
        // the array of the buffer given back is filled again: a new array each frame makes JMF's renderer keep an image for each
        Object data = out.getData();
        out.setData(image.getRGB(0, 0, w, h, data instanceof int[] && ((int[]) data).length >= w * h ? (int[]) data : null, 0, w));
        out.setLength(w * h);
        out.setFormat(rgb(new Dimension(w, h), input.getFrameRate()));
        return BUFFER_PROCESSED_OK;
    }
}
