/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.mediatool;

import com.xuggle.xuggler.IAudioSamples;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IRational;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

public interface IMediaWriter {

    int addVideoStream(int inputIndex, int streamId, ICodec.ID codecId, IRational frameRate, int width, int height);

    int addAudioStream(int inputIndex, int streamId, int channelCount, int sampleRate);

    void encodeVideo(int streamIndex, BufferedImage image, long timeStamp, TimeUnit timeUnit);

    void encodeAudio(int streamIndex, IAudioSamples samples);

    boolean isOpen();

    void close();
}
