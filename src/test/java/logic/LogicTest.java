/*
 * Tests of the logic classes in this JVM: XugglerEncoder1 writes a real mp4 that is read back with
 * FFmpegFrameGrabber, and the controller pauses and resumes a live microphone. Smaller tests cover
 * event dispatch, PCM conversion, the settings file and bit rates.
 */
package logic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Frame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;

import logic.encoder.Encoder;
import logic.encoder.XugglerEncoder1;
import logic.event.EventTrigger;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogicTest {

    @TempDir
    File dir;

    @BeforeAll
    static void soundBeforeFFmpeg() {
        // Java Sound takes the system's libasound only while FFmpeg's own is not yet loaded
        AudioSystem.getMixerInfo();
    }

    @Test
    void writerEncoderWritesVideoAndPcm() throws Exception {
        XugglerEncoder1 encoder = new XugglerEncoder1();
        String output = new File(dir, "writer.mp4").getPath();
        encoder.setOutput(output);
        // Set to 325 x 248, yet the file must come out 320 x 240, the size of the images passed
        // in.
        encoder.setRect(325, 248);
        encoder.ready();
        for (int i = 0; i < 48; i++) {
            Frame video = new Frame();
            video.type = Frame.Type.VIDEO;
            // Timestamps in ms at 24 frames per second, so 48 frames span the 2 s checked below.
            video.timeStamp = i * 1000 / 24;
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.RED);
            g.fillRect(0, 0, 320, 240);
            g.dispose();
            video.data = image;
            encoder.encode(video);

            Frame audio = new Frame();
            audio.type = Frame.Type.AUDIO;
            // 8000 bytes per video frame, which at 48000 Hz and 4 bytes per sample frame is 1/24 s
            // of silence, matching each video frame.
            audio.data = new byte[48000 * 4 / 24];
            audio.byteRead = 48000 * 4 / 24;
            encoder.encode(audio);
        }
        // Still open after all frames; close finishes the file before it is read.
        assertTrue(encoder.isOpen());
        encoder.close();

        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(output)) {
            grabber.start();
            assertEquals(avcodec.AV_CODEC_ID_H264, grabber.getVideoCodec());
            assertEquals(320, grabber.getImageWidth());
            assertEquals(240, grabber.getImageHeight());
            assertEquals(avcodec.AV_CODEC_ID_AAC, grabber.getAudioCodec());
            assertEquals(2.0, grabber.getLengthInTime() / 1e6, 0.2);
        }
    }

    @Test
    void resumedAudioClockGoesOnFromTheRecordedTime() throws Exception {
        Controller controller = new Controller();
        // Needs a working microphone; without one the test fails here.
        assertTrue(controller.openMicrophone());
        controller.setMouseStyle("none", "none", "none");
        controller.setOutput(new File(dir, "resume.mp4").getPath());
        controller.setRect(0, 0, 200, 200);
        controller.ready();
        controller.start();
        Thread.sleep(500);
        controller.pause();
        Thread.sleep(1000);
        controller.resume();
        // Read right after resume; with the 1 s pause left out, the audio clock shows about the
        // 500 ms recorded, so anything from 0.4 to 1 s passes.
        long recorded = System.nanoTime() - controller.acapturer.startCapture;
        // left paused: stopping ends this JVM
        controller.pause();
        assertTrue(recorded > 400000000L && recorded < 1000000000L, "audio clock " + recorded + " ns");
    }

    @Test
    void eventsGoToTheListenerOfTheirName() throws Exception {
        EventTrigger trigger = new EventTrigger();
        List<String> got = new ArrayList<>();
        trigger.addEventListener("record", (type, data) -> got.add(type + ":" + data));
        // A second listener for the same name must not be called, as the assertion demands.
        trigger.addEventListener("record", (type, data) -> got.add("second"));
        trigger.addEventListener("stop", (type, data) -> got.add(type));
        trigger.dispatchEvent("record", 1);
        // pause has no listener and adds nothing.
        trigger.dispatchEvent("pause", 2);
        assertEquals(List.of("record:1"), got);
    }

    @Test
    void pcmBytesAreLittleEndianSigned() {
        byte[] bytes = { 0x34, 0x12, (byte) 0xFF, (byte) 0xFF, 0x00, (byte) 0x80, 0x7F };
        // Length 7 gives 3 samples: 34 12 is 0x1234, FF FF is -1, 00 80 is -32768, and the odd
        // last byte 7F is dropped.
        assertArrayEquals(new short[] { 0x1234, -1, Short.MIN_VALUE }, Util.byteToShortArray(bytes, 7));
    }

    @Test
    void settingsSaveAndLoad() {
        Cache.path = new File(dir, "config.json").getPath();
        // No file at the path yet, so load returns null.
        assertNull(Cache.load());
        Cache.save(new JSONObject().put("lock", true).put("ratio", 1.5f));
        JSONObject loaded = Cache.load();
        assertEquals(true, loaded.getBoolean("lock"));
        // The float 1.5 comes back as a double.
        assertEquals(1.5, loaded.getDouble("ratio"), 1e-6);
    }

    @Test
    void qualityChoosesTheBitRate() {
        Encoder encoder = new Encoder();
        // a quality read back from the settings file is another String object
        encoder.setQuality(new String(Language.STANDARD));
        // Bit rates in bits per second: 50 thousand for standard, 800 thousand for high, 1.2
        // million for very high.
        assertEquals(50 * 1000, encoder.getBitRate());
        encoder.setQuality(new String(Language.HIGH));
        assertEquals(800 * 1000, encoder.getBitRate());
        encoder.setQuality(Language.VERY_HIGH);
        assertEquals(1200 * 1000, encoder.getBitRate());
    }
}
