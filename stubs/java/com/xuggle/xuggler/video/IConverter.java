/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler.video;

import com.xuggle.xuggler.IVideoPicture;

import java.awt.image.BufferedImage;

public interface IConverter {

    /** timeStamp in microseconds */
    IVideoPicture toPicture(BufferedImage image, long timeStamp);
}
