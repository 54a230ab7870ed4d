/*
 * Starts a main class in a fresh JVM using the test's own java binary and class path, inside a
 * given folder, with stdout and stderr merged into a log file there. A shared Robot drives the
 * real screen for every child. Tests read the log to wait for and check output, wait for or force
 * the exit, and use the static mouse and key helpers.
 */
package gui;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A program run in its own JVM, as a user starts it, driven with java.awt.Robot on the shared screen. */
public class Child {

    public final Process process;
    /**
     * main + ".log" inside the run folder; a second Child of the same main in the same folder
     * truncates and rewrites it.
     */
    final File log;
    public static Robot robot;

    static {
        try {
            robot = new Robot();
            // 40 ms after every Robot event, on top of the explicit delays below.
            robot.setAutoDelay(40);
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public Child(File dir, String main, String... args) throws Exception {
        this(dir, Map.of(), main, args);
    }

    public Child(File dir, Map<String, String> environment, String main, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), main));
        command.addAll(Arrays.asList(args));
        log = new File(dir, main + ".log");
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log);
        // The given variables are added to the inherited environment, replacing any with the same
        // name.
        builder.environment().putAll(environment);
        process = builder.start();
    }

    public String output() throws Exception {
        return new String(Files.readAllBytes(log.toPath()));
    }

    public void waitForOutput(String text) throws Exception {
        // Polls every 100 ms for at most 300 rounds, about 30 s, and returns without error if the
        // text never shows, so the caller's later checks are what fail.
        for (int i = 0; i < 300 && !output().contains(text); i++)
            Thread.sleep(100);
    }

    /** the exit code, or null while it still runs after the given seconds */
    public Integer exitCode(int seconds) throws Exception {
        return process.waitFor(seconds, TimeUnit.SECONDS) ? process.exitValue() : null;
    }

    public void kill() {
        process.destroyForcibly();
    }

    public static void move(int x, int y) {
        robot.mouseMove(x, y);
        robot.delay(300);
    }

    public static void click(int x, int y) {
        move(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(500);
    }

    public static void drag(int x1, int y1, int x2, int y2) {
        move(x1, y1);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++)
            robot.mouseMove(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(500);
    }

    /** ALT + SHIFT + key */
    public static void hotKey(int key) {
        robot.keyPress(KeyEvent.VK_ALT);
        robot.keyPress(KeyEvent.VK_SHIFT);
        robot.keyPress(key);
        robot.keyRelease(key);
        // Keys are released in the reverse order of pressing.
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_ALT);
        robot.delay(500);
    }

    public static Color pixel(int x, int y) {
        return robot.getPixelColor(x, y);
    }
}
