/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.mediatool;

import com.xuggle.xuggler.IAudioSamples;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IPacket;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IRational;
import com.xuggle.xuggler.IStreamCoder;
import com.xuggle.xuggler.video.ConverterFactory;
import com.xuggle.xuggler.video.IConverter;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Writes through an IContainer; its header goes out with the first frame. */
class MediaWriter implements IMediaWriter {

    private final IContainer container;
    private final Map<Integer, IStreamCoder> coders = new HashMap<>();
    private final IPacket packet = IPacket.make();
    private IConverter converter;

    MediaWriter(String url, IContainer container) {
        this.container = container;
        if (container.open(url, IContainer.Type.WRITE, null) < 0)
            throw new IllegalArgumentException("could not open " + url);
    }

    @Override
    public int addVideoStream(int inputIndex, int streamId, ICodec.ID codecId, IRational frameRate, int width, int height) {
        IStreamCoder coder = addStream(inputIndex, streamId, codecId);
        coder.setFrameRate(frameRate);
        coder.setTimeBase(IRational.make(frameRate.getDenominator(), frameRate.getNumerator()));
        coder.setWidth(width);
        coder.setHeight(height);
        coder.setPixelType(IPixelFormat.Type.YUV420P);
        return coder.open(null, null) < 0 ? -1 : inputIndex;
    }

    @Override
    public int addAudioStream(int inputIndex, int streamId, int channelCount, int sampleRate) {
        // This stub always picks AAC, whereas Xuggler's MediaWriter guesses the audio codec from
        // the output container's format.
        IStreamCoder coder = addStream(inputIndex, streamId, ICodec.ID.CODEC_ID_AAC);
        coder.setChannels(channelCount);
        coder.setSampleRate(sampleRate);
        coder.setSampleFormat(IAudioSamples.Format.FMT_S16);
        return coder.open(null, null) < 0 ? -1 : inputIndex;
    }

    private IStreamCoder addStream(int inputIndex, int streamId, ICodec.ID codecId) {
        com.xuggle.xuggler.IStream stream = container.addNewStream(codecId);
        stream.setId(streamId);
        coders.put(inputIndex, stream.getStreamCoder());
        return stream.getStreamCoder();
    }

    @Override
    public void encodeVideo(int streamIndex, BufferedImage image, long timeStamp, TimeUnit timeUnit) {
        IStreamCoder coder = coders.get(streamIndex);
        if (converter == null)
            converter = ConverterFactory.createConverter(ConverterFactory.findDescriptor(image), coder.getPixelType(),
                    coder.getWidth(), coder.getHeight(), image.getWidth(), image.getHeight());
        write(coder.encodeVideo(packet, converter.toPicture(image, TimeUnit.MICROSECONDS.convert(timeStamp, timeUnit)), 0));
    }

    @Override
    public void encodeAudio(int streamIndex, IAudioSamples samples) {
        IStreamCoder coder = coders.get(streamIndex);
        for (long consumed = 0; consumed < samples.getNumSamples();) {
            int taken = coder.encodeAudio(packet, samples, consumed);
            write(taken);
            consumed += taken;
        }
    }

    private void write(int encoded) {
        if (encoded < 0)
            throw new RuntimeException("failed to encode");
        if (!container.isOpened() && container.writeHeader() < 0)
            throw new RuntimeException("could not write header");
        if (container.writePacket(packet) < 0)
            throw new RuntimeException("could not write packet");
        packet.delete();
    }

    @Override
    public boolean isOpen() {
        return container.isOpened();
    }

    /**
     * This stub only writes the trailer, whereas Xuggler's MediaWriter also closes the stream
     * coders and the container it opened.
     */
    @Override
    public void close() {
        if (container.isOpened() && container.writeTrailer() < 0)
            throw new RuntimeException("could not write trailer");
    }
}
