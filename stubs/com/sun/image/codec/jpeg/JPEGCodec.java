/*
 * Stands in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG encoder of the old JDKs (gone since
 * Java 7): only the member that the program calls; the work is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
