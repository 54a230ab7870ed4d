/*
 * Maps each UI text key to an English and a Chinese string and returns the one for the current
 * language. The static block fills a shared map once when the class loads. getDescription indexes
 * each stored two-entry array by the static lang field, so changing lang changes every later
 * lookup without rebuilding the map.
 */
package logic;

import java.util.HashMap;

public class Language {

	/**
	 * Chooses the array slot that getDescription reads. It must hold EN or CN, because any other
	 * value indexes past the end of the two-entry array.
	 */
	public static int lang = 0;
	public static int EN = 0;
	public static int CN = 1;
	
	/**
	 * Static initializers run in textual order, so this map and the key constants are set before
	 * the static block below uses them. Moving them below that block would leave a null map or
	 * null keys when createDescription runs.
	 */
	private static HashMap<String, String[]> descriptions = new HashMap<String,String[]>();
	
	public static String START = "start";
	public static String PAUSE = "pause";
	public static String END = "end";
	public static String EXIT = "exit";
	public static String POINT = "point";
	public static String SHAPE = "shape";
	public static String PRESS = "press";
	public static String SCREEN_AREA = "screen_area";
	public static String SELECT_AREA = "select_area";
	public static String PROGRAM_AREA = "program_area";
	public static String CUSTOM_AREA = "custom_area";
	public static String LOCK = "lock";
	public static String UNLOCK = "unlock";
	public static String SETTING = "setting";
	public static String EXPORT = "export";
	public static String MICROPHONE_ENABLED = "micro_enabled";
	public static String MICROPHONE_DISABLED = "micro_disabled";
	public static String SPEAKER_ENABLED = "speaker_enabled";
	public static String SPEAKER_DISABLED = "speaker_disabled";
	public static String TIPS = "tips";
	public static String DRAG = "drag";
	public static String QUALITY = "quality";
	public static String OUTPUT_SETTING = "output_setting";
	public static String STANDARD = "quality_standard";
	public static String HIGH = "quality_high";
	public static String VERY_HIGH = "quality_very_high";
	public static String STOP_TIPS = "stop_tips";
	public static String HOT_KEYS = "hot_keys";

	
	static{
		// Each key constant declared above gets exactly one entry here. A key without an entry
		// would make getDescription throw.
		createDescription(START, "Start recording", "开始录制");
		createDescription(PAUSE, "Pause", "暂停录制");
		createDescription(END, "End recording", "结束录制");
		createDescription(EXIT, "Exit", "退出");
		createDescription(POINT, "Mouse point", "鼠标指针");
		createDescription(SHAPE, "Mouse shape", "鼠标图形");
		createDescription(PRESS, "Press style", "鼠标点击");
		createDescription(SCREEN_AREA, "Full screen recording", "全屏录制");
		createDescription(SELECT_AREA, "Area recording", "区域录制");
		createDescription(PROGRAM_AREA, "Program Area", "程序区域录制");
		createDescription(CUSTOM_AREA, "Custom Area", "自定义录制");
		createDescription(LOCK, "Lock Ratio", "锁定比例");
		createDescription(UNLOCK, "Unlock Ratio", "不锁定比例");
		createDescription(SETTING, "Setting", "设置");
		createDescription(EXPORT, "Set export format", "设置输出格式");
		createDescription(MICROPHONE_ENABLED, "Recording microphone", "录入麦克风声音");
		createDescription(MICROPHONE_DISABLED, "Non recording microphone", "不录入麦克风声音");
		createDescription(SPEAKER_ENABLED, "Recording speaker", "录入扬声器声音");
		createDescription(SPEAKER_DISABLED, "Non recording speaker", "不录入扬声器声音");
		createDescription(STOP_TIPS, "ALT + SHIFT + Q Stop Recording", "ALT + SHIFT + Q 结束录制");
		// The html tags and br breaks let a component that renders HTML text show each hotkey on
		// its own line.
		createDescription(HOT_KEYS, "<html><body>HotKeys：<br>ALT + SHIFT + S —— Start Recording <br>ALT + SHIFT + SPACE —— Resume/Pause <br>ALT + SHIFT + Q —— Stop Recording</body></html>",
								"<html><body>快捷键：<br>ALT + SHIFT + S —— 开始录制 <br>ALT + SHIFT + SPACE —— 继续/暂停 <br>ALT + SHIFT + Q —— 结束录制</body></html>");
		createDescription(TIPS, "Click the red-dashed area, or drag a area.", "点击红色虚线区域，或者拖拽出一片区域作为录制区域");
		createDescription(DRAG, "Drag it", "拖动");
		createDescription(QUALITY, "Video Quality", "输出画质");
		createDescription(OUTPUT_SETTING, "Quality Setting", "输出设置");
		createDescription(STANDARD, "Standard", "标清");
		createDescription(HIGH, "High", "高清");
		createDescription(VERY_HIGH, "Very High", "超清");
	}
		
	
	public static String getDescription(String key){
		// A key that was never registered throws NullPointerException, because get returns null
		// and the array is then indexed. For example, with lang = 1, getDescription(DRAG) returns
		// the second string registered for DRAG.
		return descriptions.get(key)[lang];
	}

	private static void createDescription(String key, String en, String cn)
	{
		// Slots are filled by the EN and CN index values, so the array's order follows those
		// constants.
		String[] description = new String[2];
		description[EN] = en;
		description[CN] = cn;
		// Registering the same key again replaces the earlier pair, because put overwrites it.
		descriptions.put(key, description);
	}
	
}
