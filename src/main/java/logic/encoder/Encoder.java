/*
 * Holds the shared encoding settings and their setters, with no-op encode and close for subclasses
 * to override. Callers set the size, output and rates first, then call ready, which allocates a
 * BGR image of the set size.
 */
package logic.encoder;

import entity.Frame;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import logic.Language;

/**
 * 编码基础类
 */
public class Encoder implements IEncoder{

	protected int frameRate = 24;
	protected int channels = 2;
	protected int sampleRate = 48000;
	protected int bitRate = 1200000;
	protected int keyFrameInterval = 30;
	/**
	 * 10*1000 gives 10,000, which XugglerEncoder2 passes as the bit rate tolerance.
	 */
	protected int tolerance = 10*1000;
	protected String quality = Language.VERY_HIGH;
	protected String output;
	protected Dimension imgSize;
	protected BufferedImage img = null;
	
	public Encoder(){
		imgSize = new Dimension();
	}
	
	@Override
	public void ready() {
		// The constructor leaves imgSize at 0 by 0, so setRect must be called before this.
		img = new BufferedImage(imgSize.width, imgSize.height, BufferedImage.TYPE_3BYTE_BGR);
	}

	@Override
	public void encode(Frame frame) throws Exception {
	}

	@Override
	public void close() {
		
	}
	
	public Boolean isOpen(){
		return false;
	}

	public void setRect(int w, int h) {
		imgSize.width = w;
		imgSize.height = h;
	}

	public void setChannels(int c) {
		channels = c;
	}

	public void setSampleRate(int s) {
		sampleRate = s;
	}

	public void setOutput(String o) {
		output = o;
	}

	public int getFrameRate() {
		return this.frameRate;
	}

	/**
	 * @param frameRate the frameRate to set
	 */
	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void setBitRate(int b) {
		bitRate = b;
	}
	
	public int getBitRate(){
		return bitRate;
	}

	public void setTolerance(int b) {
		tolerance = b;
	}
	
	public int getTolerance(){
		return tolerance;
	}

	public void setKeyFrameInterval(int k) {
		keyFrameInterval = k;
	}
	
	public int getKeyFrameInterval(){
		return keyFrameInterval;
	}

	public void setQuality(String q) {
		this.quality = q;
		// STANDARD gives 50,000 and HIGH gives 800,000. Any other string, VERY_HIGH included,
		// gives 1,200,000, the same as the default. A null q throws on the equals call.
		if(q.equals(Language.STANDARD))
			bitRate = 50*1000;
		else if(q.equals(Language.HIGH))
			bitRate = 800*1000;
		else
			bitRate = 1200*1000;
	}
	
	public String getQuality(){
		return quality;
	}
}
