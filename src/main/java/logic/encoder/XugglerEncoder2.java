/*
 * Encodes captured video frames to H.264 and 16-bit audio samples to AAC, and muxes both into one
 * output file through Xuggler's container API. ready opens the container, configures and opens
 * both stream coders, and writes the header. encode then routes each frame to encodeImage or
 * encodeAudio, which turn the data into packets and write the complete ones. close drains both
 * coders, writes the trailer and closes everything. The settings inherited from Encoder are read
 * in ready, so they must be set before it is called.
 */
package logic.encoder;

import com.xuggle.xuggler.IAudioSamples;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IContainerFormat;
import com.xuggle.xuggler.IMetaData;
import com.xuggle.xuggler.IPacket;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IRational;
import com.xuggle.xuggler.IStream;
import com.xuggle.xuggler.IStreamCoder;
import com.xuggle.xuggler.IVideoPicture;
import com.xuggle.xuggler.video.ConverterFactory;
import com.xuggle.xuggler.video.IConverter;

import entity.Frame;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import logic.Util;

public class XugglerEncoder2 extends Encoder{
	
	private IContainer outContainer = IContainer.make();
	private IStream videoStream;
	private IStream audioStream;
	private IStreamCoder videoStreamCoder;
	private IStreamCoder audioStreamCoder;
	private IRational rate;
	private IConverter vconverter;

	/**
	 * 准备编码器
	 */
	@Override
	public void ready() {
		super.ready();
		
		int retval;
		rate = IRational.make(frameRate, 1);
		
		// A null container format leaves the choice of format to the library. If opening fails,
		// the error is only traced and no streams or coders are created.
		retval = this.outContainer.open(this.output, IContainer.Type.WRITE,
				(IContainerFormat) null);
		if (retval < 0)
			Util.traceError("could not open output file");
		else {
			// video
			videoStream = outContainer.addNewStream(ICodec.ID.CODEC_ID_H264);
			videoStream.setId(0);
			videoStreamCoder = videoStream.getStreamCoder();

			// keyFrameInterval sets the group-of-pictures length, which is 30 pictures with the
			// default.
			videoStreamCoder.setNumPicturesInGroupOfPictures(keyFrameInterval);

			videoStreamCoder.setBitRate(bitRate);
			videoStreamCoder.setBitRateTolerance(tolerance);

			int width = imgSize.width;
			int height = imgSize.height;

			videoStreamCoder.setPixelType(IPixelFormat.Type.YUV420P);
			videoStreamCoder.setHeight(height);
			videoStreamCoder.setWidth(width);
			// It causes the encoder to set its quality setting to "client
			// specified".
			videoStreamCoder.setFlag(IStreamCoder.Flags.FLAG_QSCALE, true);
			// Qscale 0 is high quality/high bitrate/bigger video size/le cpu
			// usage, Qscale 255 is lowest quality/lower bitrate/smaller video
			// size/less cpu usage
			videoStreamCoder.setGlobalQuality(0);

			videoStreamCoder.setFrameRate(rate);
			// The time base is the inverse of the frame rate. A frameRate of 24 gives a rate of
			// 24/1 and a time base of 1/24.
			videoStreamCoder.setTimeBase(IRational.make(rate.getDenominator(),
					rate.getNumerator()));
			retval = videoStreamCoder.open((IMetaData) null, (IMetaData) null);
			if (retval < 0)
				throw new IllegalStateException("could not open video encoder");

			// audio
			audioStream = outContainer.addNewStream(ICodec.ID.CODEC_ID_AAC);

			audioStreamCoder = audioStream.getStreamCoder();
			audioStreamCoder.setChannels(channels);
			audioStreamCoder.setSampleRate(sampleRate);
			audioStreamCoder.setSampleFormat(IAudioSamples.Format.FMT_S16);
			audioStreamCoder.setFlag(IStreamCoder.Flags.FLAG_QSCALE, true);

			retval = audioStreamCoder.open((IMetaData) null, (IMetaData) null);
			if (retval < 0)
				throw new IllegalStateException("could not open audio encoder");
			
			// The header is written only after both streams are added and their coders opened.
			retval = this.outContainer.writeHeader();
			if (retval < 0)
				Util.traceError("could not write file header");
		}
	}
	
	/**
	 * 编码帧数据
	 */
	@Override
	public void encode(Frame frame) throws Exception {
		if (frame.type == Frame.Type.VIDEO) {
			encodeImage((BufferedImage) frame.data, frame.timeStamp);
		} else {
			if (frame.data == null || frame.byteRead == 0) {
				return;
			}
			encodeAudio((short[]) frame.data, frame.byteRead, frame.timeStamp);
		}
		// Releases the frame's data reference once it has been encoded. Audio frames with no data
		// return earlier and keep theirs.
		frame.data = null;
	}

	/**
	 * 编码音频数据
	 * @param samples
	 * @param length
	 * @param timeStamp
	 */
	public void encodeAudio(short[] samples, int length, long timeStamp) {
		int retval = 0;
		IPacket packet = null;

		// length counts interleaved shorts, so 1,920 shorts with 2 channels give 960 samples per
		// channel.
		int sampleCount = length / channels;

		if (null == samples)
			Util.traceError("NULL input samples");
		if (IAudioSamples.Format.FMT_S16 != audioStreamCoder.getSampleFormat())
			Util.traceError("stream is not 16 bit audio");

		IAudioSamples audioFrame = IAudioSamples.make(sampleCount, channels);

		audioFrame.put(samples, 0, 0, length);
		audioFrame.setComplete(true, sampleCount, sampleRate, channels,
				audioStreamCoder.getSampleFormat(), 0L);
		// The audio time stamp is read as nanoseconds and converted to microseconds, so
		// 2,000,000,000 ns becomes 2,000,000 µs. Video time stamps arrive in milliseconds instead.
		audioFrame.setPts(TimeUnit.MICROSECONDS.convert(timeStamp, TimeUnit.NANOSECONDS));
		// encodeAudio returns how many samples it took, so each pass resumes at consumed until the
		// whole frame is used, and a negative return stops the loop. Each pass makes a new packet,
		// which the finally block frees, and only complete packets are written.
		for (int consumed = 0; consumed < audioFrame.getNumSamples();) {
			packet = IPacket.make();
			try {
				retval = audioStreamCoder.encodeAudio(packet, audioFrame,
						consumed);
				if (retval < 0) {
					Util.traceError("failed to encode audio");
					break;
				}
				consumed += retval;
				if (packet.isComplete()) {
					retval = outContainer.writePacket(packet);
					if (retval < 0) {
						Util.traceError("could not save packet to container");
						break;
					}
				}
			} finally {
				if (null != packet)
					packet.delete();
			}
		}
		audioFrame.delete();
	}

	/**
	 * 编码视频帧数据
	 * @param originalImage
	 * @param timeStamp
	 * @throws Exception
	 */
	public void encodeImage(BufferedImage originalImage, long timeStamp) throws Exception {
		int retval = 0;
		IPacket packet = IPacket.make();

		// The converter is built from the first image and reused afterward, so later images must
		// match the first one's type and size.
		if (vconverter == null) {

			vconverter = ConverterFactory.createConverter(
					ConverterFactory.findDescriptor(originalImage),
					videoStreamCoder.getPixelType(),
					videoStreamCoder.getWidth(),
					videoStreamCoder.getHeight(),
					originalImage.getWidth(),
					originalImage.getHeight());
		}

		// Multiplying milliseconds by 1000 gives microseconds, so 40 ms becomes 40,000.
		IVideoPicture outFrame = vconverter.toPicture(originalImage, timeStamp*1000L);//毫秒转换为微秒
		outFrame.setQuality(0);

		// The coder may hold a picture without producing a full packet, so a packet is written
		// only when it is complete. Whatever the coder still holds is drained in close.
		retval = videoStreamCoder.encodeVideo(packet, outFrame, 0);
		if (retval < 0)
			Util.traceError("could not encode video");
		else if (packet.isComplete()) {
			retval = outContainer.writePacket(packet);
			if (retval < 0)
				Util.traceError("could not save packet to container");
		}
		packet.delete();
		
		outFrame.delete();
		originalImage.flush();
	}
	/**
	 * 关闭编码器
	 */
	@Override
	public void close() {
		// write what the coders still hold
		IPacket packet = IPacket.make();
		// Passing null input flushes each coder. Each loop stops at the first error or incomplete
		// packet, and the same packet is reused for every write.
		while (videoStreamCoder.encodeVideo(packet, null, 0) >= 0 && packet.isComplete())
			outContainer.writePacket(packet);
		while (audioStreamCoder.encodeAudio(packet, null, 0) >= 0 && packet.isComplete())
			outContainer.writePacket(packet);
		packet.delete();
		// The trailer follows the last packet and is written before the coders and the container
		// are closed.
		int retval = outContainer.writeTrailer();
		if (retval < 0){
			Util.traceError("Could not write trailer to output file");
		}
		videoStreamCoder.close();
		audioStreamCoder.close();
		outContainer.close();
	}
	/**
	 * 判断编码器是否打开
	 */
	@Override
	public Boolean isOpen(){
		// Reports the container's open state, which is false before ready or after a failed open.
		return this.outContainer.isOpened();
	}
}
