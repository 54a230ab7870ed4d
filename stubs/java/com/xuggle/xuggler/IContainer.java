/*
 * Stand-in for Xuggler (no registry serves it): only the members logic.encoder calls.
 * The real work is handed on to FFmpeg through JavaCV.
 */
package com.xuggle.xuggler;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

/** An output file: FFmpeg's recorder is made and started at writeHeader, once the streams are set. */
public class IContainer {

    public enum Type {
        WRITE
    }

    private String url;
    private final List<IStream> streams = new ArrayList<>();
    private FFmpegFrameRecorder recorder;

    public static IContainer make() {
        return new IContainer();
    }

    /**
     * Xuggler opens the file here. This stub only keeps the URL and makes the file at writeHeader.
     */
    public int open(String url, Type type, IContainerFormat format) {
        if (url == null || this.url != null)
            return -1;
        this.url = url;
        return 0;
    }

    public IStream addNewStream(ICodec.ID codec) {
        IStream stream = new IStream(codec);
        streams.add(stream);
        return stream;
    }

    public int writeHeader() {
        if (url == null || recorder != null)
            return -1;
        IStreamCoder video = null, audio = null;
        for (IStream stream : streams) {
            IStreamCoder coder = stream.getStreamCoder();
            if (!coder.opened)
                return -1;
            if (coder.codec == ICodec.ID.CODEC_ID_H264)
                video = coder;
            else
                audio = coder;
        }
        FFmpegFrameRecorder r = new FFmpegFrameRecorder(url, video == null ? 0 : video.width,
                video == null ? 0 : video.height, audio == null ? 0 : audio.channels);
        if (video != null) {
            r.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            r.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            r.setFrameRate((double) video.frameRate.getNumerator() / video.frameRate.getDenominator());
            r.setVideoBitrate(video.bitRate);
            r.setGopSize(video.pictures);
        }
        if (audio != null) {
            r.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            r.setSampleRate(audio.sampleRate);
        }
        try {
            r.start();
        } catch (Exception ex) {
            return -1;
        }
        recorder = r;
        return 0;
    }

    /** A picture goes in at its own time stamp (microseconds), samples in order. */
    public int writePacket(IPacket packet) {
        if (recorder == null || !packet.isComplete())
            return -1;
        Frame frame = packet.frame;
        try {
            if (frame.image != null) {
                int number = (int) Math.round(frame.timestamp * recorder.getFrameRate() / 1000000);
                // a picture on a frame already written is left out
                if (number < recorder.getFrameNumber())
                    return 0;
                recorder.setFrameNumber(number);
            }
            recorder.record(frame);
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

    public int writeTrailer() {
        if (recorder == null)
            return -1;
        try {
            recorder.stop();
            recorder.release();
            return 0;
        } catch (Exception ex) {
            return -1;
        } finally {
            recorder = null;
        }
    }

    /** writes the trailer where the header is written and the trailer is not, and frees the file */
    public int close() {
        url = null;
        return recorder == null ? 0 : writeTrailer();
    }

    public boolean isOpened() {
        return recorder != null;
    }
}
