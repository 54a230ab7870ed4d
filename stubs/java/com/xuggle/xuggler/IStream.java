/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler;

public class IStream {

    private final IStreamCoder coder;
    private int id;

    IStream(ICodec.ID codec) {
        coder = new IStreamCoder(codec);
    }

    public void setId(int id) {
        this.id = id;
    }

    public IStreamCoder getStreamCoder() {
        return coder;
    }
}
