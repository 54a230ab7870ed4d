/*
 * Builds gui.Frame inside this test JVM on the Swing event thread, pointed at a config.json and an
 * output file in a temporary folder. Tests drive it with Child's Robot on the real screen, or with
 * doClick and hand-fired focus events. Private fields of the frame and its parts are read by
 * reflection, and the capture area is compared as a Rectangle. Icons are loaded once for all
 * tests, and each test resets the language and disposes its frame.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import assets.IconManager;

import gui.component.RButton;
import gui.component.RListView;
import gui.component.RTabbedPane;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import logic.Cache;
import logic.Language;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** gui.Frame as Entrance opens it, in this JVM, driven with the mouse where a user drags. */
class FrameTest {

    @TempDir
    File dir;
    Frame frame;

    @BeforeAll
    static void icons() throws Exception {
        // Constructed once before all tests; the icon assertions compare with IconManager.getIcon.
        new IconManager();
    }

    @AfterEach
    void close() throws Exception {
        // Language.lang is static, so a test that switches to Chinese would otherwise leave it set
        // for the next test.
        Language.lang = Language.EN;
        if (frame != null)
            SwingUtilities.invokeAndWait(frame::dispose);
    }

    void open(JSONObject setting) throws Exception {
        // Cache.path is set before the frame is built, so the settings stay in the temporary
        // folder.
        Cache.path = new File(dir, "config.json").getPath();
        if (setting != null)
            Files.write(new File(Cache.path).toPath(), setting.toString().getBytes());
        // The frame is built on the event thread; a checked exception is rethrown unchecked so
        // invokeAndWait reports it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                frame = new Frame(new File(dir, "out.mp4").getPath(), Toolkit.getDefaultToolkit().getScreenSize());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // One second passes before the robot uses the screen.
        Child.robot.delay(1000);
    }

    @SuppressWarnings("unchecked")
    <T> T get(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Walks up the superclasses until one declares the field, so inherited private fields are
        // found; a name that no class declares ends in a NullPointerException once the walk passes
        // Object.
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException ex) {
                type = type.getSuperclass();
            }
        }
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        // The result leaves the event thread in an AtomicReference and is read after invokeAndWait
        // has returned.
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return result.get();
    }

    static void click(Component c) throws Exception {
        Point p = onEdt(() -> c.getLocationOnScreen());
        // Clicks the centre of the component on screen.
        Child.click(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
    }

    void type(String field, String text) throws Exception {
        JTextField f = get(frame, field);
        SwingUtilities.invokeAndWait(() -> {
            f.setText(text);
            // Every focus listener hears a focus loss, so whatever the frame does when the field
            // loses focus runs without moving keyboard focus.
            for (FocusListener l : f.getFocusListeners())
                l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
    }

    Rectangle area() throws Exception {
        SnapCrab crab = get(frame, "snapCrab");
        // A copy of the rectangle, taken on the event thread.
        return onEdt(() -> new Rectangle(crab.rect));
    }

    @Test
    void chineseTexts() throws Exception {
        // Set before open, so the frame is built with Chinese texts.
        Language.lang = Language.CN;
        open(null);
        RButton start = get(frame, "startBtn");
        JLabel tips = get(get(frame, "snapCrab"), "drawTips");
        assertEquals("开始录制", start.getToolTipText());
        assertEquals("点击红色虚线区域，或者拖拽出一片区域作为录制区域", tips.getText());
    }

    @Test
    void dragAnArea() throws Exception {
        open(null);
        // Before any area is picked, the drawing tip is on screen.
        assertTrue(((JLabel) get(get(frame, "snapCrab"), "drawTips")).isShowing());
        // a click without a drag picks nothing and leaves the drawing on
        Child.click(500, 500);
        // 300, 300 to 700, 600 gives x 300, y 300, 400 x 300.
        Child.drag(300, 300, 700, 600);
        assertEquals(new Rectangle(300, 300, 400, 300), area());
        SnapCrab crab = get(frame, "snapCrab");
        assertEquals("400 x 300", ((JLabel) get(crab, "captureSize")).getText());
        // Once an area exists, its resize dots exist and start is enabled.
        assertNotNull(get(crab, "controls"));
        assertTrue(((RButton) get(frame, "startBtn")).isEnabled());
    }

    @Test
    void fullScreenFromTheCaptureTypeCombo() throws Exception {
        open(null);
        ComboPopup capture = get(frame, "capture");
        click(capture);
        RListView list = get(capture, "listView");
        // Item 1 of the capture list selects the whole screen, Frame.screen.
        click(list.getItem(1));
        assertEquals(new Rectangle(Frame.screen), area());
        assertEquals(Language.getDescription(Language.SCREEN_AREA), capture.getToolTipText());
    }

    @Test
    void resizeKeepsMinimumAndMoveStaysOnScreen() throws Exception {
        open(null);
        Child.drag(300, 300, 700, 600);
        SnapCrab.ControlDot[] dots = get(get(frame, "snapCrab"), "controls");
        Point corner = onEdt(() -> dots[3].getLocationOnScreen());
        // dots[3] is dragged 353 px left and 253 px up; 400 - 353 = 47 and 300 - 253 = 47 would be
        // too small, so both sides stop at the 200 minimum while the corner at 300, 300 stays.
        Child.drag(corner.x + 3, corner.y + 3, corner.x - 350, corner.y - 250);
        assertEquals(new Rectangle(300, 300, 200, 200), area());

        SnapCrab.ControlHand hand = get(get(frame, "snapCrab"), "controlHand");
        Point p = onEdt(() -> hand.getLocationOnScreen());
        // The hand moves right to 5 px short of the screen edge and 50 px down; x is held so the
        // 200 wide area ends at the edge, and y becomes 300 + 50 = 350.
        Child.drag(p.x + 24, p.y + 24, Frame.screen.width - 5, p.y + 74);
        assertEquals(new Rectangle(Frame.screen.width - 200, 350, 200, 200), area());
    }

    @Test
    void typedSizeAndLockedRatio() throws Exception {
        open(null);
        Child.drag(300, 300, 700, 600);
        // With the ratio unlocked, typing a width changes only the width.
        type("areaW", "600");
        assertEquals(new Rectangle(300, 300, 600, 300), area());
        // Text that is not a number is rejected, and the field shows the old height again.
        type("areaH", "abc");
        assertEquals("300", ((JTextField) get(frame, "areaH")).getText());

        SwingUtilities.invokeAndWait(((RButton) get(frame, "lock"))::doClick);
        assertSame(IconManager.getIcon("lock"), ((RButton) get(frame, "lock")).getIcon());
        // With the lock on, a width of 400 gives 400 / 2 = 200 at the 600 x 300 area's ratio of 2.
        type("areaW", "400");
        assertEquals(new Rectangle(300, 300, 400, 200), area());
    }

    @Test
    void settingsDialogTabsAndItems() throws Exception {
        open(null);
        click(get(frame, "setting"));
        JDialog dialog = get(frame, "settingDialog");
        assertTrue(dialog.isShowing());
        RTabbedPane tabs = get(frame, "settingPanel");
        // Four tabs, with quality the last at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals(Language.getDescription(Language.QUALITY), tabs.getTitleAt(3));

        RListView points = get(frame, "mousePointPanel");
        // Item 5 of the point list is setting_point1_middle.
        click(points.getItem(5));
        assertEquals("setting_point1_middle", get(frame, "point"));

        // The quality tab is selected first, so its list is on screen for the robot to click.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(3));
        RListView quality = get(frame, "qualityPanel");
        click(quality.getItem(2));
        assertEquals(Language.STANDARD, get(frame, "quality"));

        // The dialog's close control is the first child of its content pane.
        Component close = dialog.getContentPane().getComponent(0);
        click(close);
        assertFalse(dialog.isShowing());
    }

    @Test
    void microphoneOnAndOff() throws Exception {
        open(null);
        RButton microphone = get(frame, "microphone");
        // The first click turns the microphone on and the second turns it off again, each
        // switching icon and tooltip.
        SwingUtilities.invokeAndWait(microphone::doClick);
        assertSame(IconManager.getIcon("microphone1"), microphone.getIcon());
        assertEquals(Language.getDescription(Language.MICROPHONE_ENABLED), microphone.getToolTipText());
        SwingUtilities.invokeAndWait(microphone::doClick);
        assertSame(IconManager.getIcon("no_microphone1"), microphone.getIcon());
        assertEquals(false, get(frame, "openMicrophone"));
    }

    @Test
    void settingsRestored() throws Exception {
        // Every setting is written to config.json before the frame is built and must come back in
        // fields, icons and list selections.
        open(new JSONObject().put("openMicrophone", true).put("point", "setting_point2_small").put("shape", "setting_shape1_large")
                .put("press", "none").put("quality", Language.HIGH).put("lock", true).put("ratio", 2.0));
        assertEquals(true, get(frame, "openMicrophone"));
        assertSame(IconManager.getIcon("microphone1"), ((RButton) get(frame, "microphone")).getIcon());
        assertEquals("setting_point2_small", ((RListView) get(frame, "mousePointPanel")).getSelectedItem().getActionCommand());
        assertEquals("setting_shape1_large", ((RListView) get(frame, "mouseShapePanel")).getSelectedItem().getActionCommand());
        assertEquals(Language.HIGH, ((RListView) get(frame, "qualityPanel")).getSelectedItem().getActionCommand());
        assertEquals(true, get(frame, "lockRatio"));
        assertSame(IconManager.getIcon("lock"), ((RButton) get(frame, "lock")).getIcon());

        Child.drag(300, 300, 700, 600);
        type("areaW", "500");
        // The restored lock and ratio 2.0 give 500 / 2 = 250.
        assertEquals(new Rectangle(300, 300, 500, 250), area());
    }
}
