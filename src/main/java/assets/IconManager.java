/*
 * Keeps one shared table of Swing icons, keyed by the string constants declared here and loaded
 * from image files on the classpath. Constructing an IconManager builds a new HashMap, loads every
 * listed image into it and stores it in the static componentIcon field, replacing any earlier
 * table. Callers then fetch icons through the static getIcon, with no reference to the instance.
 * Until the constructor has run at least once, the field is null and getIcon throws
 * NullPointerException.
 */
package assets;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class IconManager {

    /**
     * Public, static and reassigned by each constructor call, so every lookup sees the most
     * recently built table. It is null before the first construction, and calling the constructor
     * again reloads every image into a fresh map.
     */
    public static Map<String, ImageIcon> componentIcon;

    /**
     * The constants are the map's only index, so each must have a distinct value; a second put
     * with an equal string would silently replace the first icon. A key that has no put in the
     * constructor makes getIcon return null rather than fail.
     */
    public static final String DROP_DOWN = "drop_down";
    public static final String MOUSE = "mouse";
    public static final String MOUSE_ACTIVE = "mouse_active";
    
    /**
     * Each numbered 1 and 2 pair names two separate images under two separate keys. Which one of a
     * pair is shown is decided by the caller; this class only stores both.
     */
    public static final String SELECT_AREA_1 = "select_area1";
    public static final String SELECT_AREA_2 = "select_area2";
    public static final String SCREEN_AREA_1 = "screen_area1";
    public static final String SCREEN_AREA_2 = "screen_area2";
    public static final String CUSTOM_AREA_1 = "custom_area1";
    public static final String CUSTOM_AREA_2 = "custom_area2";
    public static final String LOCK = "lock";
    public static final String UN_LOCK = "unlock";
    public static final String SPEAKER_1 = "speaker1";
    public static final String SPEAKER_2 = "speaker2";
    public static final String NO_SPEAKER_1 = "no_speaker1";
    public static final String NO_SPEAKER_2 = "no_speaker2";
    public static final String MICROPHONE_1 = "microphone1";
    public static final String MICROPHONE_2 = "microphone2";
    public static final String NO_MICROPHONE_1 = "no_microphone1";
    public static final String NO_MICROPHONE_2 = "no_microphone2";
    
    /**
     * The three close keys each load their own file: close.png, close-entered.png and
     * close-pressed.png.
     */
    public static final String DRAG = "drag";
    public static final String CLOSE = "close";
    public static final String CLOSE_ENTERED = "close_entered";
    public static final String CLOSE_PRESSED = "close_pressed";

    /**
     * QUICK_START, QUICK_PAUSE and QUICK_STOP load the quick-start, quick-pause and quick-stop
     * images, files distinct from those used by START, END and PAUSE.
     */
    public static final String START_1 = "start1";
    public static final String START_2 = "start2";
    public static final String END_1 = "end1";
    public static final String END_2 = "end2";
    public static final String QUICK_START = "quick_start";
    public static final String QUICK_PAUSE = "quick_pause";
    public static final String QUICK_STOP = "quick_stop";

    /**
     * PAUSE is declared here, apart from START and END, and the constructor loads it from
     * stop.png, not from a file named after the key.
     */
    public static final String SETTING_1 = "setting1";
    public static final String SETTING_2 = "setting2";
    public static final String PAUSE = "pause";

    public static final String EXPORT_1 = "export1";
    public static final String EXPORT_2 = "export2";
    
    public static final String SELECTED = "selected";
    
    public static final String NONE = "none";

    /**
     * POINT keys follow the pattern point{n}_{size}, with n from 1 to 4 and size large, middle or
     * small. That gives twelve keys, all loaded from the mouses folder.
     */
    public static final String POINT_1_LARGE = "point1_large";
    public static final String POINT_1_MIDDLE = "point1_middle";
    public static final String POINT_1_SMALL = "point1_small";
    public static final String POINT_2_LARGE = "point2_large";
    public static final String POINT_2_MIDDLE = "point2_middle";
    public static final String POINT_2_SMALL = "point2_small";
    public static final String POINT_3_LARGE = "point3_large";
    public static final String POINT_3_MIDDLE = "point3_middle";
    public static final String POINT_3_SMALL = "point3_small";
    public static final String POINT_4_LARGE = "point4_large";
    public static final String POINT_4_MIDDLE = "point4_middle";
    public static final String POINT_4_SMALL = "point4_small";

    /**
     * SETTING_POINT keys reuse the POINT numbering and sizes, but their strings differ and they
     * load from mousesetting/points. The two sets therefore never overwrite each other in the map.
     */
    public static final String SETTING_POINT_1_LARGE = "setting_point1_large";
    public static final String SETTING_POINT_1_MIDDLE = "setting_point1_middle";
    public static final String SETTING_POINT_1_SMALL = "setting_point1_small";
    public static final String SETTING_POINT_2_LARGE = "setting_point2_large";
    public static final String SETTING_POINT_2_MIDDLE = "setting_point2_middle";
    public static final String SETTING_POINT_2_SMALL = "setting_point2_small";
    public static final String SETTING_POINT_3_LARGE = "setting_point3_large";
    public static final String SETTING_POINT_3_MIDDLE = "setting_point3_middle";
    public static final String SETTING_POINT_3_SMALL = "setting_point3_small";
    public static final String SETTING_POINT_4_LARGE = "setting_point4_large";
    public static final String SETTING_POINT_4_MIDDLE = "setting_point4_middle";
    public static final String SETTING_POINT_4_SMALL = "setting_point4_small";
    
    /**
     * SETTING_PRESS has twelve keys, press number 1 to 4 times three sizes, all loaded from
     * mousesetting/press.
     */
    public static final String SETTING_PRESS_1_LARGE = "setting_press1_large";
    public static final String SETTING_PRESS_1_MIDDLE = "setting_press1_middle";
    public static final String SETTING_PRESS_1_SMALL = "setting_press1_small";
    public static final String SETTING_PRESS_2_LARGE = "setting_press2_large";
    public static final String SETTING_PRESS_2_MIDDLE = "setting_press2_middle";
    public static final String SETTING_PRESS_2_SMALL = "setting_press2_small";
    public static final String SETTING_PRESS_3_LARGE = "setting_press3_large";
    public static final String SETTING_PRESS_3_MIDDLE = "setting_press3_middle";
    public static final String SETTING_PRESS_3_SMALL = "setting_press3_small";
    public static final String SETTING_PRESS_4_LARGE = "setting_press4_large";
    public static final String SETTING_PRESS_4_MIDDLE = "setting_press4_middle";
    public static final String SETTING_PRESS_4_SMALL = "setting_press4_small";

    /**
     * SETTING_SHAPE has twelve keys on the same number-and-size scheme, all loaded from
     * mousesetting/shapes.
     */
    public static final String SETTING_SHAPE_1_LARGE = "setting_shape1_large";
    public static final String SETTING_SHAPE_1_MIDDLE = "setting_shape1_middle";
    public static final String SETTING_SHAPE_1_SMALL = "setting_shape1_small";
    public static final String SETTING_SHAPE_2_LARGE = "setting_shape2_large";
    public static final String SETTING_SHAPE_2_MIDDLE = "setting_shape2_middle";
    public static final String SETTING_SHAPE_2_SMALL = "setting_shape2_small";
    public static final String SETTING_SHAPE_3_LARGE = "setting_shape3_large";
    public static final String SETTING_SHAPE_3_MIDDLE = "setting_shape3_middle";
    public static final String SETTING_SHAPE_3_SMALL = "setting_shape3_small";
    public static final String SETTING_SHAPE_4_LARGE = "setting_shape4_large";
    public static final String SETTING_SHAPE_4_MIDDLE = "setting_shape4_middle";
    public static final String SETTING_SHAPE_4_SMALL = "setting_shape4_small";

    /**
     * Each path starts with a slash, so getClass().getResource resolves it from the classpath root
     * rather than from the assets package. If a file is absent, getResource returns null and the
     * ImageIcon(URL) constructor throws NullPointerException, so one missing image aborts
     * construction.
     */
    public IconManager() {
        // Assigned before any image loads, so a failure in a later put leaves this field pointing
        // at a partly filled map instead of the previous one.
        componentIcon = new HashMap<String, ImageIcon>();
        // ImageIcon(URL) loads the image before returning, so the whole table is read eagerly
        // here, one file per put, rather than on first lookup.
        componentIcon.put(DROP_DOWN, new ImageIcon(getClass().getResource("/assets/images/buttons/drop-down.png")));
        // MOUSE and MOUSE_ACTIVE come from the mouses folder, while DROP_DOWN and the area, lock,
        // speaker and microphone keys load from buttons.
        componentIcon.put(MOUSE, new ImageIcon(getClass().getResource("/assets/images/mouses/mouse.png")));
        componentIcon.put(MOUSE_ACTIVE, new ImageIcon(getClass().getResource("/assets/images/mouses/active-mouse.png")));
        componentIcon.put(SELECT_AREA_1, new ImageIcon(getClass().getResource("/assets/images/buttons/select-area1.png")));
        componentIcon.put(SELECT_AREA_2, new ImageIcon(getClass().getResource("/assets/images/buttons/select-area2.png")));
        componentIcon.put(SCREEN_AREA_1, new ImageIcon(getClass().getResource("/assets/images/buttons/screen-area1.png")));
        componentIcon.put(SCREEN_AREA_2, new ImageIcon(getClass().getResource("/assets/images/buttons/screen-area2.png")));
        componentIcon.put(CUSTOM_AREA_1, new ImageIcon(getClass().getResource("/assets/images/buttons/custom-area1.png")));
        componentIcon.put(CUSTOM_AREA_2, new ImageIcon(getClass().getResource("/assets/images/buttons/custom-area2.png")));
        componentIcon.put(LOCK, new ImageIcon(getClass().getResource("/assets/images/buttons/lock.png")));
        componentIcon.put(UN_LOCK, new ImageIcon(getClass().getResource("/assets/images/buttons/unlock.png")));
        componentIcon.put(SPEAKER_1, new ImageIcon(getClass().getResource("/assets/images/buttons/speaker1.png")));
        componentIcon.put(SPEAKER_2, new ImageIcon(getClass().getResource("/assets/images/buttons/speaker2.png")));
        componentIcon.put(NO_SPEAKER_1, new ImageIcon(getClass().getResource("/assets/images/buttons/no-speaker1.png")));
        componentIcon.put(NO_SPEAKER_2, new ImageIcon(getClass().getResource("/assets/images/buttons/no-speaker2.png")));
        // The microphone keys load micro*.png files, so these file names do not match the key
        // strings the way most others do.
        componentIcon.put(MICROPHONE_1, new ImageIcon(getClass().getResource("/assets/images/buttons/micro1.png")));
        componentIcon.put(MICROPHONE_2, new ImageIcon(getClass().getResource("/assets/images/buttons/micro2.png")));
        componentIcon.put(NO_MICROPHONE_1, new ImageIcon(getClass().getResource("/assets/images/buttons/no-micro1.png")));
        componentIcon.put(NO_MICROPHONE_2, new ImageIcon(getClass().getResource("/assets/images/buttons/no-micro2.png")));
        componentIcon.put(DRAG, new ImageIcon(getClass().getResource("/assets/images/buttons/drag.png")));
        componentIcon.put(CLOSE, new ImageIcon(getClass().getResource("/assets/images/buttons/close.png")));
        componentIcon.put(CLOSE_ENTERED, new ImageIcon(getClass().getResource("/assets/images/buttons/close-entered.png")));
        componentIcon.put(CLOSE_PRESSED, new ImageIcon(getClass().getResource("/assets/images/buttons/close-pressed.png")));
        // Puts do not follow declaration order. That is harmless because every key is distinct and
        // HashMap keeps no insertion order.
        componentIcon.put(START_1, new ImageIcon(getClass().getResource("/assets/images/buttons/start1.png")));
        componentIcon.put(START_2, new ImageIcon(getClass().getResource("/assets/images/buttons/start2.png")));
        componentIcon.put(PAUSE, new ImageIcon(getClass().getResource("/assets/images/buttons/stop.png")));
        componentIcon.put(END_1, new ImageIcon(getClass().getResource("/assets/images/buttons/end1.png")));
        componentIcon.put(END_2, new ImageIcon(getClass().getResource("/assets/images/buttons/end2.png")));
        componentIcon.put(SETTING_1, new ImageIcon(getClass().getResource("/assets/images/buttons/setting1.png")));
        componentIcon.put(SETTING_2, new ImageIcon(getClass().getResource("/assets/images/buttons/setting2.png")));
        componentIcon.put(EXPORT_1, new ImageIcon(getClass().getResource("/assets/images/buttons/export1.png")));
        componentIcon.put(EXPORT_2, new ImageIcon(getClass().getResource("/assets/images/buttons/export2.png")));
        // These two paths sit directly under images, not under buttons or mouses, matching the
        // separate SELECTED and NONE constants.
        componentIcon.put(SELECTED, new ImageIcon(getClass().getResource("/assets/images/selected.png")));
        componentIcon.put(NONE, new ImageIcon(getClass().getResource("/assets/images/none.png")));
        componentIcon.put(QUICK_PAUSE, new ImageIcon(getClass().getResource("/assets/images/buttons/quick-pause.png")));
        componentIcon.put(QUICK_START, new ImageIcon(getClass().getResource("/assets/images/buttons/quick-start.png")));
        componentIcon.put(QUICK_STOP, new ImageIcon(getClass().getResource("/assets/images/buttons/quick-stop.png")));
        // Example: POINT_2_MIDDLE is "point2_middle" and loads mouses/point2-middle.png. Keys use
        // underscores where file names use hyphens.
        componentIcon.put(POINT_1_LARGE, new ImageIcon(getClass().getResource("/assets/images/mouses/point1-large.png")));
        componentIcon.put(POINT_1_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mouses/point1-middle.png")));
        componentIcon.put(POINT_1_SMALL, new ImageIcon(getClass().getResource("/assets/images/mouses/point1-small.png")));
        componentIcon.put(POINT_2_LARGE, new ImageIcon(getClass().getResource("/assets/images/mouses/point2-large.png")));
        componentIcon.put(POINT_2_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mouses/point2-middle.png")));
        componentIcon.put(POINT_2_SMALL, new ImageIcon(getClass().getResource("/assets/images/mouses/point2-small.png")));
        componentIcon.put(POINT_3_LARGE, new ImageIcon(getClass().getResource("/assets/images/mouses/point3-large.png")));
        componentIcon.put(POINT_3_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mouses/point3-middle.png")));
        componentIcon.put(POINT_3_SMALL, new ImageIcon(getClass().getResource("/assets/images/mouses/point3-small.png")));
        componentIcon.put(POINT_4_LARGE, new ImageIcon(getClass().getResource("/assets/images/mouses/point4-large.png")));
        componentIcon.put(POINT_4_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mouses/point4-middle.png")));
        componentIcon.put(POINT_4_SMALL, new ImageIcon(getClass().getResource("/assets/images/mouses/point4-small.png")));
        
        // The file names repeat the POINT group's, e.g. point1-large.png, but the folder is
        // mousesetting/points. The same name in a different folder gives a different image under a
        // different key.
        componentIcon.put(SETTING_POINT_1_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point1-large.png")));
        componentIcon.put(SETTING_POINT_1_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point1-middle.png")));
        componentIcon.put(SETTING_POINT_1_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point1-small.png")));
        componentIcon.put(SETTING_POINT_2_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point2-large.png")));
        componentIcon.put(SETTING_POINT_2_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point2-middle.png")));
        componentIcon.put(SETTING_POINT_2_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point2-small.png")));
        componentIcon.put(SETTING_POINT_3_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point3-large.png")));
        componentIcon.put(SETTING_POINT_3_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point3-middle.png")));
        componentIcon.put(SETTING_POINT_3_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point3-small.png")));
        componentIcon.put(SETTING_POINT_4_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point4-large.png")));
        componentIcon.put(SETTING_POINT_4_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point4-middle.png")));
        componentIcon.put(SETTING_POINT_4_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/points/point4-small.png")));

        // Twelve press images, four numbers times three sizes; e.g. SETTING_PRESS_3_SMALL loads
        // mousesetting/press/press3-small.png.
        componentIcon.put(SETTING_PRESS_1_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press1-large.png")));
        componentIcon.put(SETTING_PRESS_1_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press1-middle.png")));
        componentIcon.put(SETTING_PRESS_1_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press1-small.png")));
        componentIcon.put(SETTING_PRESS_2_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press2-large.png")));
        componentIcon.put(SETTING_PRESS_2_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press2-middle.png")));
        componentIcon.put(SETTING_PRESS_2_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press2-small.png")));
        componentIcon.put(SETTING_PRESS_3_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press3-large.png")));
        componentIcon.put(SETTING_PRESS_3_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press3-middle.png")));
        componentIcon.put(SETTING_PRESS_3_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press3-small.png")));
        componentIcon.put(SETTING_PRESS_4_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press4-large.png")));
        componentIcon.put(SETTING_PRESS_4_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press4-middle.png")));
        componentIcon.put(SETTING_PRESS_4_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/press/press4-small.png")));

        // The last twelve entries load the shape images; e.g. SETTING_SHAPE_4_LARGE loads
        // mousesetting/shapes/shape4-large.png, completing the table.
        componentIcon.put(SETTING_SHAPE_1_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape1-large.png")));
        componentIcon.put(SETTING_SHAPE_1_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape1-middle.png")));
        componentIcon.put(SETTING_SHAPE_1_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape1-small.png")));
        componentIcon.put(SETTING_SHAPE_2_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape2-large.png")));
        componentIcon.put(SETTING_SHAPE_2_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape2-middle.png")));
        componentIcon.put(SETTING_SHAPE_2_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape2-small.png")));
        componentIcon.put(SETTING_SHAPE_3_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape3-large.png")));
        componentIcon.put(SETTING_SHAPE_3_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape3-middle.png")));
        componentIcon.put(SETTING_SHAPE_3_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape3-small.png")));
        componentIcon.put(SETTING_SHAPE_4_LARGE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape4-large.png")));
        componentIcon.put(SETTING_SHAPE_4_MIDDLE, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape4-middle.png")));
        componentIcon.put(SETTING_SHAPE_4_SMALL, new ImageIcon(getClass().getResource("/assets/images/mousesetting/shapes/shape4-small.png")));
    }

    /**
     * Plain HashMap lookup: it returns the icon stored under key, or null when the key was never
     * put. A null key also returns null, since HashMap accepts null lookups. It throws
     * NullPointerException if no IconManager has been constructed yet, because componentIcon is
     * still null then.
     */
    public static ImageIcon getIcon(String key) {
        return componentIcon.get(key);
    }

}
