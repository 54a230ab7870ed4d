/*
 * Records signed little-endian PCM from a microphone through Java Sound. open builds the format
 * and line and must succeed before start, flush, close or capture, because the line is null until
 * then. Each capture blocks reading bufferSize bytes and wraps them as 16-bit samples in an audio
 * Frame stamped relative to startCapture.
 */
package logic.grabber;

import entity.Frame;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import logic.Util;

public class MicrophoneGrabber implements IGrabber
{
	private AudioFormat _format;
	private TargetDataLine _line;
	private byte _audioBytes[];
	private Frame _frame;
	public long startCapture;
	/**
	 * With the default of 1920 bytes, each capture yields 960 16-bit samples, split among the
	 * channels.
	 */
	public int bufferSize = 1920;
	
	public boolean open(int sampleRate, int bitPerSample, int channels) throws Exception
	{
		
		_format = new AudioFormat(sampleRate, bitPerSample, channels, true, false);
		
		DataLine.Info info = new DataLine.Info(TargetDataLine.class, _format);
		
        if(!AudioSystem.isLineSupported(info)) {
        	Util.traceError("Please checkout your microphone device.");
        	return false;
        }
        
        try {
			_line = (TargetDataLine) AudioSystem.getLine(info);
			// Opens the line with its own default buffer size, which is separate from bufferSize.
			_line.open(_format, _line.getBufferSize());
		} catch (Throwable ex) {
			Util.traceError(ex.getMessage());
			return false;
		}
        return true;
	}
	
	public void start() throws Exception
	{
		_line.start();
	}
	
	public void flush()
	{
		_line.flush();
	}
	
	public void close()
	{
		_line.close();
	}
	
	@Override
	public Frame capture() throws Exception
	{	
		_frame = new Frame();
		_frame.type = Frame.Type.AUDIO;
		// startCapture must hold a System.nanoTime value for this difference to be in nanoseconds.
		_frame.timeStamp = System.nanoTime() - startCapture;

		_audioBytes = new byte[bufferSize];
		_frame.byteRead = _line.read(_audioBytes, 0, bufferSize);
		_frame.data = Util.byteToShortArray(_audioBytes, _frame.byteRead);
		// byteRead now counts 16-bit samples instead of bytes
		_frame.byteRead /= 2;
		
		return _frame;
	}
	
}
