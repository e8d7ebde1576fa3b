/*
 * Stands in for the native JPEG encoder of JMF's Windows pack, which JPEG/RTP needs: a codec from
 * 24-bit RGB in a byte[] (three bytes a pixel in any order, rows top-down or bottom-up, as the
 * Video for Windows webcam and AVI files give it) to JPEG, the work done by javax.imageio.
 */
package standin;

import com.sun.image.codec.jpeg.JPEGCodec;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Format;
import javax.media.format.JPEGFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;

public class JpegEncoder extends PlainPlugIn implements Codec {

    private static final RGBFormat RGB = new RGBFormat(null, Format.NOT_SPECIFIED, Format.byteArray,
            Format.NOT_SPECIFIED, 24, Format.NOT_SPECIFIED, Format.NOT_SPECIFIED, Format.NOT_SPECIFIED, 3,
            Format.NOT_SPECIFIED, Format.NOT_SPECIFIED, Format.NOT_SPECIFIED);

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
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        byte[] data = (byte[]) in.getData();
        // for byte data the masks are the 1-based positions of red, green and blue in a pixel
        int r = input.getRedMask() - 1, g = input.getGreenMask() - 1, b = input.getBlueMask() - 1;
        boolean flipped = input.getFlipped() == Format.TRUE;
        for (int y = 0; y < d.height; y++) {
            int p = in.getOffset() + (flipped ? d.height - 1 - y : y) * input.getLineStride();
            for (int x = 0; x < d.width; x++, p += 3) {
                pixels[y * d.width + x] = (data[p + r] & 0xFF) << 16 | (data[p + g] & 0xFF) << 8 | data[p + b] & 0xFF;
            }
        }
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
