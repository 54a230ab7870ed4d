/*
 * Captures speaker output as PCM through native methods from a bundled DLL. The DLL is loaded
 * once, when the class initialises, and only on systems other than Linux, Mac and XP. open passes
 * the shared Configuration to the native initialiser once and records whether it succeeded.
 * capture then turns each native PCM buffer into a NATIVE_AUDIO Frame of 16-bit samples stamped
 * relative to startCapture.
 */
package logic.grabber;

import gui.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import logic.Util;

public class NativeAudioCapturer implements IGrabber {
	public long startCapture;
	/**
	 * Static, so each constructor call replaces the one configuration that open passes to
	 * initalize.
	 */
	public static Configuration config;
	/**
	 * Set by the static loader and again by open; false means native capture could not be loaded
	 * or initialised.
	 */
	public static boolean speakerDeviceIsOk;
	public void setBufferSize(int b) {
		bufferSize = b;
	}
	
	public native boolean initalize(Configuration config);
	public native void start();
	public native byte[] capturePCMData();
	public native void pause();
	public native void resume();
	public native void close();

	public NativeAudioCapturer() {
		config = new Configuration();
	}
	
	public boolean open() {
		if (!hasOpened) {
			speakerDeviceIsOk = initalize(config);
			// A failed initialisation leaves hasOpened false, so a later call to open tries again.
			hasOpened = speakerDeviceIsOk;
		}
		return hasOpened;
	}

	@Override
	public entity.Frame capture() throws Exception {
		entity.Frame frame = new entity.Frame();
		frame.type = entity.Frame.Type.NATIVE_AUDIO;
		byte[] data = capturePCMData();
		// bufferSize must be set through setBufferSize first, because it fixes how many bytes are
		// converted. For example, 1920 bytes gives 960 samples, which is the count stored in
		// byteRead.
		frame.data = Util.byteToShortArray(data, bufferSize);
		frame.timeStamp = System.nanoTime() - startCapture;
		frame.byteRead = bufferSize / 2;
		return frame;
	}
	
	public boolean hasOpened = false;
	
	// Extracts the bundled native library to a temp file and loads it; unsupported platforms skip it
	static {
		if (Frame.system == Frame.OS.LINUX || Frame.system == Frame.OS.MAC || Frame.system == Frame.OS.WIN_XP) {
			speakerDeviceIsOk = false;
		} else {
			try {
				System.loadLibrary("kernel32");
				System.loadLibrary("ole32");
				System.loadLibrary("mscoree");
			    File dll = File.createTempFile("NativeAudioCapturer", ".dll");
			    // The copy is deleted right after loading, and deleteOnExit covers the case where
			    // that delete does not happen.
			    dll.deleteOnExit();
			    try (InputStream in = NativeAudioCapturer.class.getResource("/NativeAudioCapturer.dll").openStream();
			            FileOutputStream out = new FileOutputStream(dll)) {
			        byte[] buf = new byte[1024];
			        int i;
			        while((i = in.read(buf)) != -1) {
			            out.write(buf, 0, i);
			        }
			    }
			    System.load(dll.toString());
			    dll.delete();
			    speakerDeviceIsOk = true;
			} catch (Throwable ex) {
				Util.traceError(ex.getMessage());
				speakerDeviceIsOk = false;
			}
		}		
	}
	
	/**
	 * Audio settings handed to the native initialiser; their setters are visible only within the
	 * package.
	 */
	public class Configuration {
		public int bitPerSample, sampleRate, latency, channels;
		void setBitPerSample(int b) {
			bitPerSample = b;
		}
		void setSampleRate(int sr) {
			sampleRate = sr;
		}
		void setChannels(int c) {
			channels = c;
		}
		void setLatency(int latency) {
			this.latency = latency;
		}
        
    }
	public int bufferSize;
}
