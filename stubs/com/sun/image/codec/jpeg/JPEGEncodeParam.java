/*
 * Stands in for com.sun.image.codec.jpeg.JPEGEncodeParam of the old JDKs: the quality only.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    /** quality from 0 (smallest file) to 1 (best picture); every JPEG written here is baseline */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
