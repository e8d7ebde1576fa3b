/*
 * Stands in for the native JPEG encoder of JMF's Windows pack, which JPEG/RTP needs: a codec from
 * 32-bit RGB (int per pixel) to JPEG, the work done by javax.imageio.
 */
package standin;

import com.sun.image.codec.jpeg.JPEGCodec;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Format;
import javax.media.format.JPEGFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;

public class JpegEncoder extends PlainPlugIn implements Codec {

    static final RGBFormat RGB = new RGBFormat(null, Format.NOT_SPECIFIED, Format.intArray,
            Format.NOT_SPECIFIED, 32, 0xFF0000, 0xFF00, 0xFF, 1, Format.NOT_SPECIFIED, Format.FALSE,
            Format.NOT_SPECIFIED);

    private RGBFormat input;
    private Format output;

    public Format[] getSupportedInputFormats() {
        return new Format[] {RGB};
    }

    public Format[] getSupportedOutputFormats(Format in) {
        if (in == null) {
            return new Format[] {new JPEGFormat()};
        }
        VideoFormat v = (VideoFormat) in;
        return new Format[] {new JPEGFormat(v.getSize(), Format.NOT_SPECIFIED, Format.byteArray,
                v.getFrameRate(), 75, JPEGFormat.DEC_420)};
    }

    public Format setInputFormat(Format format) {
        input = (RGBFormat) format;
        return format;
    }

    public Format setOutputFormat(Format format) {
        output = format;
        return format;
    }

    public int process(Buffer in, Buffer out) {
        out.setFlags(in.getFlags() | Buffer.FLAG_KEY_FRAME);
        out.setTimeStamp(in.getTimeStamp());
        out.setSequenceNumber(in.getSequenceNumber());
        out.setFormat(output);
        out.setOffset(0);
        out.setLength(0);
        if (in.isEOM()) {
            return BUFFER_PROCESSED_OK;
        }
        Dimension d = input.getSize();
        BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, d.width, d.height, (int[]) in.getData(), in.getOffset(), input.getLineStride());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            JPEGCodec.createJPEGEncoder(jpeg).encode(image);
        } catch (IOException e) {
            return BUFFER_PROCESSED_FAILED;
        }
        out.setData(jpeg.toByteArray());
        out.setLength(jpeg.size());
        return BUFFER_PROCESSED_OK;
    }
}
