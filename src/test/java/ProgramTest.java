/*
 * End-to-end tests that start Entrance in a temporary folder through Child, wait for words it
 * prints, then move, click, drag and press hot keys on the real screen. Each test checks what the
 * run leaves behind: the exit code, the log text, the saved config.json and the video file.
 * FFmpegFrameGrabber opens that file to check codecs, size, length, drawn mouse icons and recorded
 * sound. Toolbar coordinates are computed from the screen width, and the program field holds the
 * one running child, which is killed after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.Map;

import gui.Child;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program as a user runs it: Entrance in its own JVM, driven with the mouse and the hot keys. */
class ProgramTest {

    @TempDir
    File dir;
    Child program;

    // the toolbar: centred at the top, 324 wide; its buttons 52 wide from x + 6
    static final int BAR = (Toolkit.getDefaultToolkit().getScreenSize().width - 324) / 2;
    static final int BUTTON_Y = 49;
    /**
     * START and STOP hit the centres of the second and third buttons: 6 + 52 + 26 = 84 and 6 + 2 *
     * 52 + 26 = 136.
     */
    static final int START = BAR + 84, STOP = BAR + 136, CLOSE = BAR + 308;

    @AfterEach
    void end() {
        // Null when a test failed before it started any child.
        if (program != null)
            program.kill();
    }

    void start(String output, JSONObject setting, Map<String, String> environment) throws Exception {
        // Without a setting, no file exists at the path given to -setting when the program starts.
        if (setting != null)
            Files.write(new File(dir, "config.json").toPath(), setting.toString().getBytes());
        // Paths are relative to dir, the child's working folder, so the output and the setting
        // land in the temporary folder.
        program = new Child(dir, environment, "Entrance", "-lang", "0", "-output", output, "-setting", "config.json");
        program.waitForOutput("initialize");
        // Robot input follows only 1.5 s after the initialize line.
        Thread.sleep(1500);
    }

    /** drags a 405 x 307 area at 300, 300: the video is 400 x 300 */
    static void dragArea() {
        // From 300, 300 to 705, 607; the video size checked later is 400 x 300, not the dragged
        // size.
        Child.drag(300, 300, 705, 607);
    }

    static boolean toolbarShown() {
        // A point 40 px into the bar and 40 px down counts as toolbar when all three channels
        // exceed 200, that is, when it is near white.
        Color c = Child.pixel(BAR + 40, 40);
        return c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() > 200;
    }

    static FFmpegFrameGrabber open(File video) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        // SHORT mode makes audio frames carry a ShortBuffer, as the microphone test casts them.
        grabber.setSampleMode(FrameGrabber.SampleMode.SHORT);
        grabber.start();
        return grabber;
    }

    @Test
    void refusesBadStart() throws Exception {
        // With no arguments at all, the program must exit with 255 and ask for language and
        // output.
        program = new Child(dir, "Entrance");
        assertEquals(255, program.exitCode(30));
        assertTrue(program.output().contains("Please set Language and Output"));

        // Language and setting but no output still exit with 255.
        program = new Child(dir, "Entrance", "-lang", "0", "-setting", "config.json");
        assertEquals(255, program.exitCode(30));
        assertTrue(program.output().contains("Set output path."));
    }

    @Test
    void startsWithToolbarAndCreatesOutputFolders() throws Exception {
        // The missing folders new/dir under the working folder must be made at start.
        start("new/dir/out.mp4", null, Map.of());
        assertTrue(new File(dir, "new/dir").isDirectory());
        assertTrue(toolbarShown());
        // Null means the program is still running after one more second.
        assertNull(program.exitCode(1));
    }

    @Test
    void closeButtonBeforeRecordingJustEnds() throws Exception {
        start("out.mp4", null, Map.of());
        // Close sits at y 13, above the row that start and stop use.
        Child.click(CLOSE, 13);
        assertNotNull(program.exitCode(10));
        // Nothing was recorded, so no video file exists.
        assertTrue(!new File(dir, "out.mp4").exists());
    }

    @Test
    void recordsAreaWithMouseIconsAndToolbarSlides() throws Exception {
        // Large point and press icons, so their colours cover the pixels sampled below.
        JSONObject setting = new JSONObject().put("point", "setting_point1_large").put("press", "setting_press1_large")
                .put("quality", "quality_standard");
        start("out.mp4", setting, Map.of());
        dragArea();
        Child.click(START, BUTTON_Y);
        program.waitForOutput("start");
        // 500, 450 is the centre of the 400 x 300 area at 300, 300, which is pixel 200, 150 of
        // each frame; leaving the bar here should slide it up.
        Child.move(500, 450);
        Thread.sleep(1000);
        assertTrue(!toolbarShown(), "slides up when the pointer leaves it");
        // The button is held for one second, so some frames show the press icon.
        Child.robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(1000);
        Child.robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(1000);
        // Touching the top edge above the bar must bring it back.
        Child.move(BAR + 200, 0);
        Thread.sleep(1000);
        assertTrue(toolbarShown(), "slides down at the top edge");
        Child.click(STOP, BUTTON_Y);
        // Stop must end the program with exit code 0.
        assertEquals(0, program.exitCode(20));

        // The setting passed in must still be in config.json after the run.
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(dir, "config.json").toPath())));
        assertEquals("setting_point1_large", saved.getString("point"));
        try (FFmpegFrameGrabber grabber = open(new File(dir, "out.mp4"))) {
            assertEquals(avcodec.AV_CODEC_ID_H264, grabber.getVideoCodec());
            assertEquals(400, grabber.getImageWidth());
            assertEquals(300, grabber.getImageHeight());
            // Length is in microseconds, so more than 2 s of the roughly 4 s between start and
            // stop.
            assertTrue(grabber.getLengthInTime() > 2000000);
            boolean point = false, press = false;
            Java2DFrameConverter converter = new Java2DFrameConverter();
            for (Frame f; (f = grabber.grabImage()) != null;) {
                BufferedImage image = converter.convert(f);
                // The pointer stood at the centre; point counts as seen from a red centre alone,
                // press from a red centre with a blue pixel 25 px to its right.
                Color centre = new Color(image.getRGB(200, 150)), beside = new Color(image.getRGB(225, 150));
                point |= centre.getRed() > 150 && centre.getBlue() < 100;
                press |= centre.getRed() > 150 && beside.getBlue() > 150 && beside.getRed() < 100;
            }
            assertTrue(point, "the point icon is drawn at the pointer");
            assertTrue(press, "the press icon is drawn while the button is down");
        }
    }

    @Test
    void hotKeysPauseResumeAndRecordMicrophone() throws Exception {
        // Point icon off and microphone on from the start.
        start("out.mp4", new JSONObject().put("openMicrophone", true).put("point", "none"), Map.of());
        dragArea();
        // The pointer is parked outside the dragged area.
        Child.move(900, 700);
        // Alt + Shift + S starts recording, Space toggles pause, Q stops.
        Child.hotKey(KeyEvent.VK_S);
        program.waitForOutput("start");
        // Wall time from the start line to the stop key: 2 s recording, 3 s paused, 2 s recording,
        // plus robot delays.
        long begin = System.currentTimeMillis();
        Thread.sleep(2000);
        Child.hotKey(KeyEvent.VK_SPACE);
        Thread.sleep(3000);
        Child.hotKey(KeyEvent.VK_SPACE);
        Thread.sleep(2000);
        Child.hotKey(KeyEvent.VK_Q);
        long elapsed = System.currentTimeMillis() - begin;
        assertEquals(0, program.exitCode(20));

        try (FFmpegFrameGrabber grabber = open(new File(dir, "out.mp4"))) {
            long video = grabber.getLengthInTime() / 1000;
            // Video length in ms must pass 2.5 s and fall at least 2 s short of the wall time, so
            // the 3 s pause was left out.
            assertTrue(video > 2500 && video < elapsed - 2000, "paused time left out: " + video + " of " + elapsed);
            assertEquals(avcodec.AV_CODEC_ID_AAC, grabber.getAudioCodec());
            long samples = 0, crossings = 0, loud = 0;
            short last = 0;
            for (Frame f; (f = grabber.grabSamples()) != null;) {
                ShortBuffer b = (ShortBuffer) f.samples[0];
                // Only the first channel is read, stepping by the channel count; the i + 1 < limit
                // test drops a last lone sample.
                for (int i = 0; i + 1 < b.limit(); i += f.audioChannels, samples++) {
                    short s = b.get(i);
                    // A change of sign is one zero crossing, and zero counts as positive.
                    if ((s >= 0) != (last >= 0))
                        crossings++;
                    if (Math.abs(s) > 1000)
                        loud++;
                    last = s;
                }
            }
            double seconds = samples / (double) grabber.getSampleRate();
            // Audio and video lengths must agree within 1.5 s.
            assertTrue(Math.abs(seconds * 1000 - video) < 1500, "audio " + seconds + " s, video " + video + " ms");
            // A tone crosses zero twice per period, so crossings / 2 / seconds is its frequency:
            // 3520 crossings over 4 s give 440 Hz, and the microphone input must carry 440 Hz
            // within 40 Hz.
            assertEquals(440, crossings / 2 / seconds, 40);
            // More than half of the samples must exceed 1000 in magnitude, so near silence fails.
            assertTrue(loud > samples / 2);
        }
    }

    @Test
    void settingsWithoutSettingPathGoToTheHomeFolder() throws Exception {
        // JAVA_TOOL_OPTIONS moves user.home to dir for the child, and no -setting is given, so
        // config.json is expected in that home folder once recording starts.
        program = new Child(dir, Map.of("JAVA_TOOL_OPTIONS", "-Duser.home=" + dir), "Entrance", "-lang", "0", "-output", "out.mp4");
        program.waitForOutput("initialize");
        Thread.sleep(1500);
        dragArea();
        Child.hotKey(KeyEvent.VK_S);
        program.waitForOutput("start");
        assertTrue(new File(dir, "config.json").isFile());
    }

    @Test
    void demoMainsOpenTheirWindows() throws Exception {
        // Each of these classes is started as a main of its own.
        for (String main : new String[] { "gui.SnapCrab", "gui.component.RDialog", "gui.RCountDown" }) {
            program = new Child(dir, main);
            // Still running after 4 s with no Exception in its log counts as a working window;
            // each is killed before the next starts.
            assertNull(program.exitCode(4), main);
            assertTrue(!program.output().contains("Exception"), main);
            program.kill();
        }
    }

    @Test
    void microphoneStaysOffWithoutDevice() throws Exception {
        // A PulseAudio server path that does not exist leaves the child with no microphone.
        start("out.mp4", new JSONObject().put("openMicrophone", true), Map.of("PULSE_SERVER", "unix:/nonexistent"));
        program.waitForOutput("Please checkout your microphone device.");
        assertTrue(program.output().contains("Please checkout your microphone device."));
        dragArea();
        Child.hotKey(KeyEvent.VK_S);
        program.waitForOutput("start");
        Child.hotKey(KeyEvent.VK_Q);
        // Any exit code is accepted here.
        assertNotNull(program.exitCode(20));
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(dir, "config.json").toPath())));
        // The microphone that failed to open is saved as off.
        assertEquals(false, saved.getBoolean("openMicrophone"));
    }
}
