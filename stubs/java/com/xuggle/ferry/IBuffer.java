/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.ferry;

import java.nio.ByteBuffer;

public class IBuffer {

    private final ByteBuffer bytes;

    private IBuffer(ByteBuffer bytes) {
        this.bytes = bytes;
    }

    public static IBuffer make(Object requestor, byte[] buffer, int offset, int length) {
        return new IBuffer(ByteBuffer.wrap(buffer, offset, length).slice());
    }

    public ByteBuffer getByteBuffer() {
        return bytes.duplicate();
    }
}
