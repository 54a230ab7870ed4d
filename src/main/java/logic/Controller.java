/*
 * Runs a screen recording: the constructor sets up the grabbers, the encoder and two queues, and
 * start launches threads that share the volatile state field. A mouse thread samples the pointer
 * into mouses. A screen thread composites each capture with the cursor and pushes video frames
 * into frames. An optional audio thread pushes speaker, microphone or mixed frames into the same
 * queue, and the encoder thread drains it and then exits the JVM. Callers must call setRect,
 * setMouseStyle and openMicrophone/openSpeaker before ready, and ready before start, because those
 * calls set imgSize, hasMouse, hasAudio and graphics, which the threads read.
 */
package logic;

import assets.IconManager;

import entity.Frame;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import logic.encoder.Encoder;
import logic.encoder.XugglerEncoder2;
import logic.event.RecordEvent;
import logic.grabber.MicrophoneGrabber;
import logic.grabber.MouseGrabber;
import logic.grabber.NativeAudioCapturer;
import logic.grabber.ScreenGrabber;

import com.github.kwhat.jnativehook.GlobalScreen;

public class Controller {
	
	/**
	 * A source records only when both its device flag and its open flag are true; the speaker flag
	 * comes from NativeAudioCapturer and its open(), and the microphone flag comes from
	 * openMicrophone.
	 */
	private Boolean speakerDeviceIsOk = false;
	private Boolean microphoneDeviceIsOk = false;
	private Boolean openMicrophone = false;
	private Boolean openSpeaker = false;
	private Boolean hasMouse = false;
	/**
	 * Both are derived in ready(): hasAudio decides whether createThread builds the audio thread,
	 * and needToMix decides whether speaker and microphone samples are mixed into one frame.
	 */
	private Boolean hasAudio = false;
	private Boolean needToMix = false;
	
	/**
	 * Built as 96x96 images by setMouseStyle; the active icon is drawn while the button is down.
	 */
	private BufferedImage activeMouseIcon;
	private BufferedImage mouseIcon;
	
	/* 捕获器 */
	protected NativeAudioCapturer nacapturer;
	protected ScreenGrabber scapturer;
	protected MicrophoneGrabber acapturer;
	protected MouseGrabber mcapturer;
	
	/* 编码器 */
	protected Encoder encoder;

	/* 线程 */
	protected Thread encoderThread;
	protected Thread screenCaptureThread;
	protected Thread mouseCaptureThread;
	protected Thread audioCaptureThread;
	
	/* 队列 */
	protected ArrayBlockingQueue<Frame> frames;
	/**
	 * The mouse thread fills this queue and the screen thread drains it, each element holding a
	 * Point and a relative timestamp.
	 */
	protected ArrayBlockingQueue<Frame> mouses;
	
	/* 状态 */
	protected volatile RecordEvent state = RecordEvent.RECORD_UNREADY;
	/**
	 * Elapsed milliseconds at which pause() ran, kept at Long.MAX_VALUE while not paused.
	 */
	protected long stopTime = Long.MAX_VALUE;
	
	//视频画面尺寸、大小
	protected Dimension imgSize;
	/**
	 * Canvas where the screen and the cursor are composed; frames copy it at imgSize.
	 */
	protected BufferedImage img;
	protected BufferedImage screenCapture;
	protected Graphics2D graphics;
	
	/**
	 * Wall-clock base in milliseconds; every video and mouse timestamp is relative to it, and
	 * resume shifts it.
	 */
	protected long startCaptureTime;
	
	/**
	 * Each video frame is stamped with this value, which holds the time of the previous capture or
	 * mouse sample, so a frame carries the time of its content.
	 */
	protected long prevScreenCaptureTime;
	
	/**
	 * Set to minus half the icon size, so the icon is centred on the pointer.
	 */
	protected Point cursorOffset;
	protected Point prevDrawnMouseLocation;
	protected Boolean prevMousePressed = false;
	
	public int frameRate = 24;
	/**
	 * Integer division gives 41 ms at 24 fps; it is computed once, so a later change to frameRate
	 * leaves it unchanged.
	 */
	public int frameInterval = 1000 / frameRate;
	
	public int sampleRate = 48000;
	public int bitPerSample = 16;
	public int channels = 2;
	
	/**
	 * Milliseconds the audio thread sleeps between reads; it is replaced by the native capturer's
	 * configuration when the speaker opens.
	 */
	public int latency = 5;
	
	public Controller() throws Exception{	
		
		// Resets global logging and silences the jnativehook logger.
		LogManager.getLogManager().reset();
        Logger logger = Logger.getLogger(GlobalScreen.class.getPackage().getName());
        logger.setLevel(Level.OFF);
        
		encoder = new XugglerEncoder2();
		
		scapturer = new ScreenGrabber();
		acapturer = new MicrophoneGrabber();
		speakerDeviceIsOk = NativeAudioCapturer.speakerDeviceIsOk;
		if(speakerDeviceIsOk){
			nacapturer = new NativeAudioCapturer();
			speakerDeviceIsOk = nacapturer.open();
			if(speakerDeviceIsOk){
				// The speaker's format becomes the format that openMicrophone later uses, so both
				// streams match for mixing.
				latency = NativeAudioCapturer.config.latency;
				sampleRate = NativeAudioCapturer.config.sampleRate;
				channels = NativeAudioCapturer.config.channels;
				bitPerSample = NativeAudioCapturer.config.bitPerSample;
			}
		}
		mcapturer = new MouseGrabber();
		
		// Capacities of 9600 and 119600; ArrayBlockingQueue.add throws IllegalStateException when
		// full, which ends the adding thread through its catch and stop().
		frames = new ArrayBlockingQueue<Frame>(40 * 240);
		mouses = new ArrayBlockingQueue<Frame>(10 * 11960);
		// Until the first mouse sample, the cursor position lies far outside the canvas, so
		// nothing visible is drawn.
		prevDrawnMouseLocation = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		// Mouse button events reach mcapturer from here until stop removes the listener.
		GlobalScreen.addNativeMouseListener(mcapturer);
	}
	
	public void start() throws Exception {
		// Set before the threads exist, so that their loops do not exit on the first pass.
		state = RecordEvent.RECORDING;
		prevScreenCaptureTime = 0;
		//设置启动时间
		startCaptureTime = System.currentTimeMillis();
		mcapturer.setStartCapture(startCaptureTime);
		//创建线程(编码、屏幕、音频、鼠标)
		createThread();
		//启动音频线程
		if((openSpeaker & speakerDeviceIsOk) | (microphoneDeviceIsOk & openMicrophone)){
			if(openSpeaker & speakerDeviceIsOk){
				nacapturer.startCapture = System.nanoTime();
				nacapturer.start();
			}
			if(microphoneDeviceIsOk & openMicrophone){
				acapturer.startCapture = System.nanoTime();
				acapturer.start();
				// drop what the line held before the recording
				acapturer.flush();
			}
			// This thread exists only if ready() set hasAudio from these same flags.
			audioCaptureThread.start();
		}
        //启动编码线程
		encoderThread.start();
		//启动屏幕线程
		screenCaptureThread.start();
		//启动鼠标线程
		if(hasMouse){
			mouseCaptureThread.start();
		}
		System.out.println("start");
	}

	/**
	 * Builds new Thread objects, since a Thread can be started only once.
	 */
	public void createThread() {
		
		//编码线程
		encoderThread = new Thread() {

			@Override
			public void run() {
				// Exit code: it becomes 0 only after a clean close, and an exception leaves it at
				// 1.
				int status = 1;
				try {
					while(true) {
						// The loop ends only once stopped and empty, so frames queued before stop
						// are still encoded.
						if(frames.isEmpty() && state == RecordEvent.RECORD_STOP) {
							break;
						}
						if(!frames.isEmpty()) {
							// take cannot block here, because this thread is the only consumer of
							// frames.
							encoder.encode(frames.take());
						}
						while(frames.isEmpty() && state == RecordEvent.RECORD_PAUSED) {
							Thread.sleep(frameInterval);
						}
						// Sleeps for one frame interval when idle rather than spinning.
						if(frames.isEmpty()) {
							Thread.sleep(frameInterval);
						}
					}
					System.out.println("end");
					encoderThread.interrupt();
					if(encoder.isOpen()){
						encoder.close();
					}
					status = 0;
				} catch (Throwable ex) {
					System.out.println("error :" + ex.getMessage());
					stop();
				} finally {
					// Runs on both paths, so the end of encoding always terminates the process.
					System.exit(status);
				}
			}
		};
		encoderThread.setPriority(Thread.MAX_PRIORITY);
		//截屏及鼠标线程
		screenCaptureThread = new Thread() {
			@Override
			public void run() {
				try {
					while(true) {
						//状态退出条件
						if(state == RecordEvent.RECORD_STOP && mouses.isEmpty()){
							break;
						}
						//上次截图
						BufferedImage previousScreenCapture = screenCapture;
						//截屏
						long timeBeforeCapture = System.currentTimeMillis() - startCaptureTime;
						// When paused or stopped, no capture happens and screenCapture keeps its
						// last image.
						if((state != RecordEvent.RECORD_PAUSED) && (state != RecordEvent.RECORD_STOP)) {
							screenCapture = scapturer.capture();
						}
						//结束时间
						long timeAfterCapture = System.currentTimeMillis() - startCaptureTime;
						// On the first pass there is no earlier capture, so the new one is used.
						if(previousScreenCapture == null){
							previousScreenCapture = screenCapture;
						}
						//绘制图片
						graphics.drawImage(previousScreenCapture, 0, 0, null);
						//合并当前鼠标位置(获取鼠标队列所有截屏中间位置的鼠标)
						boolean hasMouseCapture = false;
						Frame mouse = null;
						// Each mouse sample taken before this capture ended yields one frame with
						// the cursor at that sample.
						while(hasMouse && (!mouses.isEmpty()) && (mouses.peek().timeStamp < timeAfterCapture)) {
							mouse = mouses.take();
							//鼠标截取时间早于截图开始时间时,改用本次截图
							if(mouse.timeStamp < timeBeforeCapture){
								previousScreenCapture = screenCapture;
								graphics.drawImage(previousScreenCapture, 0, 0, null);
							}
							//鼠标是否按下
							prevMousePressed = mouse.mouseDown;
							//鼠标位置
							Point p = (Point)mouse.data;
							//绘制鼠标
							prevDrawnMouseLocation.setLocation(p.x - scapturer.screen.x, p.y - scapturer.screen.y);
							hasMouseCapture = true;
							if(prevMousePressed){
								graphics.drawImage(activeMouseIcon, prevDrawnMouseLocation.x + cursorOffset.x, prevDrawnMouseLocation.y + cursorOffset.y, null);
							}else{
								graphics.drawImage(mouseIcon, prevDrawnMouseLocation.x + cursorOffset.x, prevDrawnMouseLocation.y + cursorOffset.y, null);
							}
							//创建帧
							Frame frame = new Frame();
							//帧类型
							frame.type = Frame.Type.VIDEO;
							// A false result calls stop(), which sets RECORD_STOP while recording.
							if(!frame.copyImageToData(img, imgSize.width, imgSize.height)){
								stop();
							}
							//时间戳
							frame.timeStamp = prevScreenCaptureTime;
							//添加到帧队列(用于后台压缩)
							frames.add(frame);
							//下一帧时间戳
							prevScreenCaptureTime = mouse.timeStamp;
							// Copies the same rectangle from previousScreenCapture back over the
							// cursor area, so the next composite starts without the old cursor.
							p = prevDrawnMouseLocation;
							//绘制原来截图
							graphics.drawImage(previousScreenCapture, p.x + cursorOffset.x, p.y + cursorOffset.y
									, p.x + cursorOffset.x + mouseIcon.getWidth(), p.y + cursorOffset.y + mouseIcon.getHeight(), p.x + cursorOffset.x, p.y + cursorOffset.y
									, p.x + cursorOffset.x + mouseIcon.getWidth(), p.y + cursorOffset.y + mouseIcon.getHeight(), null);
						}
						// When no sample arrived this round, one frame is emitted with the cursor
						// at its last known position.
						if(!hasMouseCapture) {
							Point p = prevDrawnMouseLocation;
							//绘制鼠标
							if(p != null && hasMouse){
								if(prevMousePressed){
									graphics.drawImage(activeMouseIcon, prevDrawnMouseLocation.x + cursorOffset.x, prevDrawnMouseLocation.y + cursorOffset.y, null);
								}else{
									graphics.drawImage(mouseIcon, prevDrawnMouseLocation.x + cursorOffset.x, prevDrawnMouseLocation.y + cursorOffset.y, null);
								}
							}
							//创建视频帧
							Frame frame = new Frame();
							//帧类型
							frame.type = Frame.Type.VIDEO;
							if(!frame.copyImageToData(img, imgSize.width, imgSize.height)){
								stop();
							}
							//时间戳
							frame.timeStamp = prevScreenCaptureTime;
							//添加到帧队列(用于后台压缩)
							frames.add(frame);
							//下一次时间戳
							prevScreenCaptureTime = timeAfterCapture;
							//绘制原来截图
							if(hasMouse){
								graphics.drawImage(previousScreenCapture, p.x + cursorOffset.x, p.y + cursorOffset.y
										, p.x + cursorOffset.x + mouseIcon.getWidth(), p.y + cursorOffset.y + mouseIcon.getHeight(), p.x + cursorOffset.x, p.y + cursorOffset.y
										, p.x + cursorOffset.x + mouseIcon.getWidth(), p.y + cursorOffset.y + mouseIcon.getHeight(), null);
							}
						}
						while (state == RecordEvent.RECORD_PAUSED) {
							Thread.sleep(frameInterval);
						}
						// One frame interval between rounds, about 41 ms at 24 fps.
						Thread.sleep(frameInterval);
					}
				} catch (Throwable ex) {
					// Any error ends recording through stop().
					Util.traceError(ex.getMessage());
					stop();
				}
			}
			
		};
		//音频线程
		if(hasAudio) {
			audioCaptureThread = new Thread() {

				@Override
				public void run() {
					try {
						while(true) {
							if (state == RecordEvent.RECORD_STOP) {
								break;
							}
							// Reads happen only while RECORDING; any other non-stop state just
							// sleeps.
							if(state == RecordEvent.RECORDING){
								//混音
								if(needToMix){
									//扬声器
									Frame speakerFrame = nacapturer.capture();
									// The speaker frame drives the timing, and its byteRead is
									// used as the element count for mixing.
									if(speakerFrame.byteRead > 0 && speakerFrame.data != null){
										//麦克风
										acapturer.bufferSize = speakerFrame.byteRead * 2;
										Frame microphoneFrame = acapturer.capture();
										//混音
										short[] output = mix((short[])microphoneFrame.data, (short[])speakerFrame.data, speakerFrame.byteRead);
										//创建音频帧
										Frame frame = new Frame();
										// 数据量
										frame.byteRead = speakerFrame.byteRead;
										// 帧类型
										frame.type = Frame.Type.AUDIO;
										// 时间戳
										frame.timeStamp = speakerFrame.timeStamp;
										// 数据存储(采样数据)
										frame.data = output;
										
										// Drops the references to the source buffers once they
										// have been mixed.
										speakerFrame.data = null;
										speakerFrame = null;
										microphoneFrame.data = null;
										microphoneFrame = null;
										//向帧队列添加音频帧
										frames.add(frame);
									}
								}else if(openMicrophone & microphoneDeviceIsOk) {
									frames.add(acapturer.capture());
								}else if(openSpeaker & speakerDeviceIsOk) {
									frames.add(nacapturer.capture());
								}
							}
							while(state == RecordEvent.RECORD_PAUSED) {
								Thread.sleep(latency);
							}
							Thread.sleep(latency);
						}
						// Devices are closed only after a normal stop, not after an exception.
						if(openSpeaker & speakerDeviceIsOk){
							nacapturer.close();
						}
						if(openMicrophone & microphoneDeviceIsOk){
							acapturer.close();
						}
					} catch (Throwable ex) {
						Util.traceError(ex.getMessage());
						stop();
					}
				}
			};
		}
		//鼠标线程
		if(hasMouse) {
			// Samples the pointer once per frame interval.
			mouseCaptureThread = new Thread() {
					
				@Override
				public void run() {
					try {
						while(true) {
							if (state == RecordEvent.RECORD_STOP) {
								break;
							}
							mouses.add(mcapturer.capture());
							while (state == RecordEvent.RECORD_PAUSED) {
								Thread.sleep(frameInterval);
							}
							Thread.sleep(frameInterval);
						}
					} catch (Throwable ex) {
						Util.traceError(ex.getMessage());
						stop();
					}
				}
			};
		}
	}
		
	public void resume() throws Exception {
		state = RecordEvent.RECORDING;
		// Shifts the base by the paused span: paused at 10000 ms and resumed at 25000 ms elapsed
		// gives startCaptureTime += 15000, so timestamps continue from 10 s.
		startCaptureTime += (System.currentTimeMillis() - startCaptureTime) - stopTime;
		
		mcapturer.setStartCapture(startCaptureTime);
		
		stopTime = Long.MAX_VALUE;
		if(hasAudio){
			// the audio clock (nanoseconds) goes on from the recorded time
			long audioStart = System.nanoTime() - (System.currentTimeMillis() - startCaptureTime) * 1000000;
			if(openSpeaker & speakerDeviceIsOk){
				nacapturer.startCapture = audioStart;
				nacapturer.resume();
			}
			if(openMicrophone & microphoneDeviceIsOk){
				acapturer.startCapture = audioStart;
				// Discards microphone data buffered during the pause.
				acapturer.flush();
			}
		}
	}
	
	/**
	 * Threads keep running but idle while paused; resume uses stopTime to remove the gap.
	 */
	public void pause() throws Exception {
		state = RecordEvent.RECORD_PAUSED;
		stopTime = System.currentTimeMillis() - startCaptureTime;
	}
	
	/**
	 * While recording, this only sets RECORD_STOP, and the threads drain and the encoder thread
	 * exits the JVM. In any other state it exits at once, closing the encoder first when paused or
	 * already stopped.
	 */
	public void stop() {
		if(state != RecordEvent.RECORDING){
			if(state != RecordEvent.RECORD_UNREADY && state != RecordEvent.RECORD_READY){
				if(encoder.isOpen()){
					encoder.close();
				}
			}
			if(GlobalScreen.isNativeHookRegistered()){
				GlobalScreen.removeNativeMouseListener(mcapturer);
			}
			System.exit(0);
		}else{
			state = RecordEvent.RECORD_STOP;
			if(GlobalScreen.isNativeHookRegistered()){
				GlobalScreen.removeNativeMouseListener(mcapturer);
			}
		}
	}
	
	public RecordEvent getState(){
		return this.state;
	}

	public void setRect(int x, int y, int w, int h) {
		scapturer.setRect(x, y, w, h);
		// Rounds each side down to a multiple of 10, for example 1366x768 becomes 1360x760, and
		// the encoder gets that size.
		imgSize = new Dimension((w - (w%10)), (h - (h%10)));
		encoder.setRect(imgSize.width, imgSize.height);
	}
	
	public boolean openMicrophone() throws Exception{
		openMicrophone = true;
		// Opens the microphone with the current format, which is the speaker's when the speaker
		// opened in the constructor.
		microphoneDeviceIsOk = acapturer.open(sampleRate, bitPerSample, channels);
		return microphoneDeviceIsOk & openMicrophone;
	}
	
	public void closeMicrophone(){
		openMicrophone = false;
		acapturer.close();
	}
	
	public boolean openSpeaker() throws Exception{
		openSpeaker = true;
		// Nothing to open here, because the speaker device was opened in the constructor.
		return speakerDeviceIsOk & openSpeaker;
	}
	
	public void closeSpeaker(){
		openSpeaker = false;
	}
	
	public void setQuality(String q){
		encoder.setQuality(q);
	}
	
	public String getQuality(){
		return encoder.getQuality();
	}
	
	public void setOutput(String s){
		encoder.setOutput(s);
	}
	
	public void setMouseStyle(String point, String shape, String press){
		// The cursor is disabled only when all three styles contain "none".
		if(point.indexOf("none") > -1 && shape.indexOf("none") > -1 && press.indexOf("none") > -1){
			hasMouse = false;
		}else {
			hasMouse = true;
			// Draws shape onto the normal icon, press onto the active icon and point onto both,
			// each centred, so a 32x32 image lands at (32,32).
			int w = 96;
			int h = 96;
			mouseIcon = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
			activeMouseIcon = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D g1 = (Graphics2D)mouseIcon.getGraphics();
			Graphics2D g2 = (Graphics2D)activeMouseIcon.getGraphics();
			if(shape.indexOf("none") < 0 && !shape.equals("")){
				Image img = IconManager.getIcon(shape).getImage();
				g1.drawImage(img, (w - img.getWidth(null))/2, (h - img.getHeight(null))/2, null);
			}
			if(press.indexOf("none") < 0 && !press.equals("")){
				Image img = IconManager.getIcon(press).getImage();
				g2.drawImage(img, (w - img.getWidth(null))/2, (h - img.getHeight(null))/2, null);
			}
			if(point.indexOf("none") < 0 && !point.equals("")){
				// The point key has "setting_" removed before the lookup.
				Image img = IconManager.getIcon(point.replace("setting_", "")).getImage();
				g1.drawImage(img, (w - img.getWidth(null))/2, (h - img.getHeight(null))/2, null);
				g2.drawImage(img, (w - img.getWidth(null))/2, (h - img.getHeight(null))/2, null);
			}
			g1.dispose();
			g2.dispose();
			// With 96x96 icons this gives (-48,-48).
			cursorOffset = new Point((int) (-mouseIcon.getWidth(null) * 0.5), (int) (-mouseIcon.getHeight(null) * 0.5));
		}
	}
	
	/**
	 * The canvas takes the capture region's size, and the audio flags are fixed here from the open
	 * calls made so far.
	 */
	public void ready() throws Exception {
		img = new BufferedImage(scapturer.screen.width, scapturer.screen.height, BufferedImage.TYPE_INT_ARGB);
		graphics = (Graphics2D)img.getGraphics();
		hasAudio =(openSpeaker & speakerDeviceIsOk) | (openMicrophone & microphoneDeviceIsOk);
		needToMix = (openSpeaker & speakerDeviceIsOk) & (openMicrophone & microphoneDeviceIsOk);
		encoder.setSampleRate(sampleRate);
		encoder.setChannels(channels);
		encoder.ready();
	}
	
	/**
	 * Reads the first length elements of both arrays. Same-sign pairs use a+b-ab/limit to stay in
	 * short range, for example 20000 and 20000 give 40000-12207=27793. Opposite signs are simply
	 * added, since that sum cannot overflow. Products are computed in int, and 32768 squared still
	 * fits.
	 */
	private short[] mix(short[] s1, short[] s2, int length) {
		short[] output = new short[length];
		for(int i = 0; i < length;i++) {
			if(s1[i] < 0 && s2[i] < 0) {
				output[i] = (short) ((s1[i] + s2[i]) - (s1[i] * s2[i]) / Short.MIN_VALUE);
			} else if(s1[i] > 0 && s2[i] > 0) {
				output[i] = (short) ((s1[i] + s2[i]) - (s1[i] * s2[i]) / Short.MAX_VALUE);
			} else {
				output[i] = (short) (s1[i] + s2[i]);
			}
		}
		return output;
	}
}
