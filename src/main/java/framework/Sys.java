/*
 * A static settings store. Timing and display switches have fixed defaults; the data names and
 * start position stay null or 0 until loadSetting reads them. setValue matches names exactly and
 * ignores names it does not know.
 */
package framework;

import framework.util.Tool;

import javax.microedition.lcdui.Font;

/**
 * Settings and switches of the game. Global extends it, so all of them are also read as Global.X.
 * The font and the frame timing are set when the class loads, because SimpleGame's static
 * fields use them; the data names come from /rpg/setting.txt through loadSetting.
 */
public class Sys {

	/**
	 * Frame period of the game loop in ms. Movie changes it and sets it back to 85.
	 */
	public static int INTERVAL = 85;
	/**
	 * Animation time added per tick. Movie sets 50 while it plays and 100 afterwards.
	 */
	public static int FRAME_PER_MM = 100;

	/**
	 * Debug and display switches with their defaults; nothing in this class changes them.
	 */
	public static boolean ENABLE_LOG = false;
	public static boolean SHOW_FPS = false;
	public static boolean DEBUG_ON = false;
	public static boolean NPC_SHOW_NAME = true;
	public static boolean SHOW_TASK = true;
	/**
	 * Must stay false: Global.Fire() is always true while it is set.
	 */
	public static boolean AUTO_FIRE = false;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/**
	 * Computed once from the font above, so replacing font later leaves this at the old height.
	 */
	public static int fontHeight = font.getHeight();

	/**
	 * Names of the definition tables, read as /rpg/def/<name>.bin.
	 */
	public static String defItem;
	public static String defNpc;
	public static String defEnemy;
	public static String defMission;
	/**
	 * Map and tile where a new game starts, and its script under /rpg/script/.
	 */
	public static String initMap;
	/**
	 * initX and initY are parsed as integers. A non-numeric value throws NumberFormatException out
	 * of loadSetting, and the lines after it are not read.
	 */
	public static int initX;
	public static int initY;
	public static String initScript;
	/**
	 * Sprite names under /rpg/sprite/ of the task marks and the emotion bubbles above roles.
	 */
	public static String roleTask;
	public static String roleEmo;

	public Sys() {
	}

	/**
	 * Reads /rpg/setting.txt: UTF-8 text, one "name=value" a line, "#" starts a comment line.
	 */
	public static void loadSetting() {
		String[] lines = Tool.readLines("/rpg/setting.txt");
		for (int i = 0; i < lines.length; i++) {
			// Trimming first lets the "#" and "=" checks ignore leading spaces.
			String line = lines[i].trim();
			int eq = line.indexOf('=');
			// Lines without "=" are skipped, blank lines included. The split is at the first "=",
			// so "a = b = c" gives name "a" and value "b = c".
			if (line.startsWith("#") || eq < 0) {
				continue;
			}
			setValue(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
	}

	/**
	 * A name that appears twice in the file keeps its last value.
	 */
	private static void setValue(String name, String value) {
		if (name.equals("defItem")) {
			defItem = value;
		} else if (name.equals("defNpc")) {
			defNpc = value;
		} else if (name.equals("defEnemy")) {
			defEnemy = value;
		} else if (name.equals("defMission")) {
			defMission = value;
		} else if (name.equals("initMap")) {
			initMap = value;
		} else if (name.equals("initX")) {
			initX = Integer.parseInt(value);
		} else if (name.equals("initY")) {
			initY = Integer.parseInt(value);
		} else if (name.equals("initScript")) {
			initScript = value;
		} else if (name.equals("roleTask")) {
			roleTask = value;
		} else if (name.equals("roleEmo")) {
			roleEmo = value;
		}
	}
}
