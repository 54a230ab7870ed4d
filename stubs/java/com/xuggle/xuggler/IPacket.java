/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler;

import org.bytedeco.javacv.Frame;

/** An encoded unit waiting for IContainer.writePacket: a picture or a run of samples. */
public class IPacket {

    Frame frame;

    public static IPacket make() {
        return new IPacket();
    }

    public boolean isComplete() {
        return frame != null;
    }

    public void delete() {
        frame = null;
    }
}
