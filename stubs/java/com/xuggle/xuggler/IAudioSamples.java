/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler;

import com.xuggle.ferry.IBuffer;

import java.nio.ByteOrder;

/** Interleaved signed 16-bit samples. */
public class IAudioSamples {

    public enum Format {
        FMT_S16
    }

    short[] data;
    int channels;
    int sampleRate;
    private long numSamples;

    private IAudioSamples(short[] data, int channels) {
        this.data = data;
        this.channels = channels;
    }

    public static IAudioSamples make(long numSamples, long channels) {
        return new IAudioSamples(new short[(int) (numSamples * channels)], (int) channels);
    }

    /** little-endian bytes of the buffer */
    public static IAudioSamples make(IBuffer buffer, int channels, Format format) {
        java.nio.ShortBuffer in = buffer.getByteBuffer().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] data = new short[in.remaining()];
        in.get(data);
        return new IAudioSamples(data, channels);
    }

    public void put(short[] src, int srcPos, int destPos, int length) {
        System.arraycopy(src, srcPos, data, destPos, length);
    }

    public void setComplete(boolean complete, long numSamples, int sampleRate, int channels, Format format, long pts) {
        this.numSamples = numSamples;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    // samples are written in order
    public void setPts(long pts) {
    }

    public long getNumSamples() {
        return numSamples;
    }

    /** bytes of one sample on all channels */
    public long getSampleSize() {
        return 2L * channels;
    }

    public void delete() {
        data = null;
    }
}
