/*
 * Small static helpers: errors are printed to standard error, whole files are read and written as
 * UTF-8 text, and little-endian PCM bytes become 16-bit samples.
 */
package logic;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Util {

	public static void traceError(String message) {
		System.err.println(message);
	}

	public static void writeFile(String path, String text) {
		try {
			Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException ex) {
			traceError(ex.getMessage());
		}
	}

	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			traceError(ex.getMessage());
			// A failed read is only printed, so callers get null and must check for it.
			return null;
		}
	}

	// little-endian signed 16-bit PCM: length bytes in, length / 2 samples out
	public static short[] byteToShortArray(byte[] bytes, int length) {
		short[] samples = new short[length / 2];
		for (int i = 0; i < samples.length; i++) {
			// The low byte is masked so it adds as unsigned, while the high byte keeps its sign:
			// 0x00, 0x80 gives -32768.
			samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
		}
		return samples;
	}
}
