package logic.encoder;

import com.xuggle.ferry.IBuffer;
import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;
import com.xuggle.xuggler.Global;
import com.xuggle.xuggler.IAudioSamples;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IRational;

import entity.Frame;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

/**
 * Writes through IMediaWriter. Audio is always 2 channels at 48000 Hz, whatever channels and
 * sampleRate hold.
 */
public class XugglerEncoder1 extends Encoder{

	/**
	 *  stream index, when call addAudioStream
	 */
	private final int audioStreamIndex = 1;
	/**
	 *  stream ID, when call addAudioStream
	 */
	private final int audioStreamId = 0;
	/**
	 * stream index, when call addVideoStream
	 */
	private final int videoStreamIndex = 0;
	/**
	 * stream ID, when call addVideoStream
	 */
	private final int videoStreamId = 0;
	
	private ICodec.ID formatID = ICodec.ID.CODEC_ID_H264;
	private IMediaWriter writer = null;// the writer to which we write the video/audio
	private IContainer container;
	
	public Boolean isClose = true;

	/**
	 * constructor
	 */
	public XugglerEncoder1() {
		imgSize = new Dimension();
		// Passed as is to makeWriter in ready.
		container = null;
	}
	/**
	 * 准备XUGGLE编码器
	 */
	@Override
	public void ready() {
		super.ready();
		// Video stream dimensions are rounded down to multiples of 10, so 1366x768 becomes
		// 1360x760. The img from super.ready keeps the full size.
		isClose = false;
		// frame rate of the video stream
		IRational f = IRational.make(frameRate, 1);

		// create the IMediaWriter that writes to the output
		this.writer = ToolFactory.makeWriter(output, container);

		// we have to call the function to add the audio and video streams to the URL we're writing to
		// streamIndex,streamId,codecID, timebase,width,height
		this.writer.addVideoStream(videoStreamIndex, videoStreamId, formatID, f, imgSize.width-imgSize.width%10, imgSize.height-imgSize.height%10);
		// streamIndex,streamId,channelCount, sampleRate
		this.writer.addAudioStream(audioStreamIndex, audioStreamId, 2, 48000);
	}
	/**
	 * 编码帧数据
	 */
	@Override
	public void encode(Frame frame) throws Exception {
		// Frames without data are dropped for both types.
		if(frame.data == null) return;
		if (frame.type == Frame.Type.VIDEO) {// set the pixels in the image here
			// Video data must be a BufferedImage. It replaces the image allocated in ready.
			img = (BufferedImage)frame.data;
			if (img != null){
				// Frame.timeStamp的计时单位为毫秒
				writer.encodeVideo(videoStreamIndex, img, frame.timeStamp, TimeUnit.MILLISECONDS);
			}

		} else {// audio
			if (frame.data == null || frame.byteRead == 0) {
				return;
			}
			
			// 注意：要把audio数据put进去
			IBuffer iBuf = IBuffer.make(null, (byte[])frame.data, 0, frame.byteRead);
			IAudioSamples audioFrame = IAudioSamples.make(iBuf, 2, IAudioSamples.Format.FMT_S16);
			// The sample count is bytes divided by sample size. For example, 4096 bytes at 4 bytes
			// per sample gives 1024. NO_PTS leaves the timestamp to the writer.
			audioFrame.setComplete(true, (frame.byteRead/audioFrame.getSampleSize()), 48000,2,IAudioSamples.Format.FMT_S16,Global.NO_PTS);
			// 注意：要使用audioStreamIndex = 1
			writer.encodeAudio(audioStreamIndex, audioFrame);
		}

	}
	
	@Override
	public Boolean isOpen(){
		// Throws NullPointerException if ready was never called.
		return writer.isOpen();
	}

	@Override
	public void close() {
		writer.close();
		// Set only after writer.close returns.
		isClose = true;
	}

	public void setFormatID(ICodec.ID id){
		this.formatID = id;
	}
}
