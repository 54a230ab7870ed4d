/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler;

import org.bytedeco.javacv.Frame;

public class IVideoPicture {

    Frame frame;

    /** timeStamp in microseconds */
    public IVideoPicture(Frame frame, long timeStamp) {
        this.frame = frame;
        frame.timestamp = timeStamp;
    }

    // the quality comes from the stream's bit rate
    public void setQuality(int quality) {
    }

    public void delete() {
        frame = null;
    }
}
