/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler;

import java.nio.ShortBuffer;
import java.util.Arrays;

import org.bytedeco.javacv.Frame;

/** Keeps a stream's settings; encoding hands the picture or samples to the packet. */
public class IStreamCoder {

    public enum Flags {
        FLAG_QSCALE
    }

    final ICodec.ID codec;
    int width, height, bitRate, bitRateTolerance, pictures, channels, sampleRate, globalQuality;
    boolean qscale, opened;
    IRational frameRate, timeBase;
    private IPixelFormat.Type pixelType;
    private IAudioSamples.Format sampleFormat;

    IStreamCoder(ICodec.ID codec) {
        this.codec = codec;
    }

    /**
     * Unlike Xuggler, which opens the codec here, this stub only checks that the settings
     * IContainer.writeHeader needs are present, and it ignores both options arguments.
     */
    public int open(IMetaData options, IMetaData unsetOptions) {
        if (codec == ICodec.ID.CODEC_ID_H264)
            opened = width > 0 && height > 0 && frameRate != null && pixelType != null;
        else
            opened = channels > 0 && sampleRate > 0;
        return opened ? 0 : -1;
    }

    /** @return bytes taken, negative on failure; a null picture flushes, and nothing is held here */
    public int encodeVideo(IPacket packet, IVideoPicture picture, int suggestedBufferSize) {
        if (!opened || codec != ICodec.ID.CODEC_ID_H264 || (picture != null && picture.frame == null))
            return -1;
        packet.frame = picture == null ? null : picture.frame;
        return 0;
    }

    /** @return samples taken from startingSample on, negative on failure; null samples flush, and nothing is held here */
    public int encodeAudio(IPacket packet, IAudioSamples samples, long startingSample) {
        if (!opened || codec != ICodec.ID.CODEC_ID_AAC || (samples != null && startingSample > samples.getNumSamples()))
            return -1;
        if (samples == null) {
            packet.frame = null;
            return 0;
        }
        int taken = (int) (samples.getNumSamples() - startingSample);
        int from = (int) startingSample * samples.channels;
        Frame frame = new Frame();
        frame.sampleRate = samples.sampleRate;
        frame.audioChannels = samples.channels;
        frame.samples = new ShortBuffer[] { ShortBuffer.wrap(Arrays.copyOfRange(samples.data, from, from + taken * samples.channels)) };
        packet.frame = frame;
        return taken;
    }

    public int close() {
        opened = false;
        return 0;
    }

    public void setNumPicturesInGroupOfPictures(int pictures) {
        this.pictures = pictures;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setBitRateTolerance(int bitRateTolerance) {
        this.bitRateTolerance = bitRateTolerance;
    }

    public void setPixelType(IPixelFormat.Type pixelType) {
        this.pixelType = pixelType;
    }

    public IPixelFormat.Type getPixelType() {
        return pixelType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The flag argument is ignored and only the value is kept, in qscale. Like timeBase,
     * globalQuality and bitRateTolerance, it is stored but no stub reads it, whereas Xuggler hands
     * these to the encoder.
     */
    public void setFlag(Flags flag, boolean value) {
        qscale = value;
    }

    public void setGlobalQuality(int globalQuality) {
        this.globalQuality = globalQuality;
    }

    public void setFrameRate(IRational frameRate) {
        this.frameRate = frameRate;
    }

    public void setTimeBase(IRational timeBase) {
        this.timeBase = timeBase;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleFormat(IAudioSamples.Format sampleFormat) {
        this.sampleFormat = sampleFormat;
    }

    public IAudioSamples.Format getSampleFormat() {
        return sampleFormat;
    }
}
