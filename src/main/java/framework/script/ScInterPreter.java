/*
 * Interprets the game's text scripts: LoadScript parses a file (or reuses a cached parse) into a
 * Script, regScript queues it, and run, called once per logic frame, moves queued scripts into
 * scriptList and steps each one through exec. exec fetches commands by pc and hands each to
 * execute, which handles control flow, variables and waits itself and passes every other op to
 * library, which calls the matching ScFuncLib function. Scripts share state through the static
 * lists, Global.sconst and the Global UI flags that paused reads. A script that waits keeps its pc
 * and wait state, and waiting decides each frame whether it may go on.
 */
package framework.script;

import framework.Global;
import framework.SimpleGame;
import framework.map.sprite.Role;
import framework.notifier.Notify;
import framework.script.bean.Calcable;
import framework.script.bean.Const;
import framework.script.bean.Msg;
import framework.storage.DataBase;
import framework.storage.Saveable;
import framework.util.CatLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 脚本解析器. Runs the registered scripts, a few commands each logic frame.
 *
 * Script file /rpg/script/NAME: UTF-8 text, one command a line, "#" starts a comment.
 * ":NAME" is a label. A command is its name and arguments: numbers (0x for hex), true/false and
 * names (variables: global const, then local, temp, then an item's count) fill the int slots in
 * order, "quoted texts" the string slots in order. Commands: the ScFuncLib functions in NAMES
 * (the game, the owner role and the script are supplied), "ext KIND ..." (ExtendCommand) or its
 * alias in EXT_NAMES, and goto L, if A OP B L (OP one of == != < <= > >=), var N V, set N V,
 * add N V, wait FRAMES, waitwalk, end.
 *
 * A script stops for the frame (and all scripts after it) when a text, list, choice or story box
 * or a blocking notice opens, or the screen leaves the map; it waits on its own for movies,
 * black-screen text, the chest dialog, walks and "wait". A monitor script starts over at the end
 * of its file on the next frame and never counts as an active script.
 */
public class ScInterPreter implements Saveable {
	/**
	 * The scripts run each frame, in registration order; exec removes a non-monitor script when it
	 * runs past its last command, runs end or throws.
	 */
	public static Vector scriptList = new Vector();
	/**
	 * Scripts registered since the last run(). They join scriptList there, so that clearScript (the
	 * map load right after initDefaultStart) does not drop the start script.
	 */
	static Vector pending = new Vector();
	/** parsed programs of the scripts loaded as quick, by path */
	private static Hashtable quick = new Hashtable();

	/**
	 * The index is the op code: the first nine names are handled in execute (OP_GOTO to OP_EXT),
	 * and every later index is a case of the same number in library. A new function must be
	 * appended here and given that case; for example loadMap, at index 20, is case 20.
	 */
	static final String[] NAMES = { "goto", "if", "var", "set", "add", "wait", "waitwalk", "end",
			"ext", "setConst", "enterShop", "showInfo", "setWeather", "showMsgBox", "showChoice2",
			"showListChoice", "showStory", "lockHero", "loadMonitorScript", "loadEvent", "loadMap",
			"removeAllUIItems", "loadGame", "saveGame", "setMainHero", "playMovie", "addTeam",
			"removeTeam", "walkNpc", "clearEnemy", "loadEnemy", "gameOver", "gameFinish", "shock",
			"splash", "revive", "blackScreen", "shutDownMap", "stopAllScripts", "SetSceneSize",
			"showNpcEmo", "playSound", "stopSound", "setMapSpriteVisible", "playAnimation",
			"playUIAnimation", "moveFocus", "startGame", "NpcPlayAction", "SetCameraLoc" };
	/**
	 * These must equal the positions of the names in NAMES, since Script.build stores the matching
	 * index as op.
	 */
	static final int OP_GOTO = 0, OP_IF = 1, OP_VAR = 2, OP_SET = 3, OP_ADD = 4, OP_WAIT = 5,
			OP_WAITWALK = 6, OP_END = 7, OP_EXT = 8;
	/** names of the ExtendCommand kinds (index = kind) as their comments give them */
	static final String[] EXT_NAMES = { null, null, "@SetLiZi", null, "@ClearEnemy", null, null,
			null, "@SetMapBaoXiang", "@时间流逝", "@SetF", "@setDire", "@SetPaoMaFlag", "@colorTeach",
			null, null, "@setlevel", "@ChangEquip", null, "@回到标题", null, null, "@奖励", "@卸载武器",
			null, "@setMapBelong", "@setopen", "@setclose", "@equip", null, null, null,
			"@发送计费请求", "@自动寻路开关" };

	/**
	 * Values of Script.wait: WAIT_NONE lets the script run on, and END makes exec drop it after
	 * the current command.
	 */
	static final int WAIT_NONE = 0, WAIT_FRAMES = 1, WAIT_WALK = 2, WAIT_MOVIE = 3, WAIT_LIZI = 4,
			WAIT_CHEST = 5, END = 6;
	/** commands one script may run in one frame (a loop without a wait goes on next frame) */
	static final int MAX_STEPS = 200;

	/**
	 * Supplies the current subsystem, the map (mm) and the movie player that run, paused and the
	 * commands read.
	 */
	private SimpleGame game;
	/**
	 * Runs every ext command, so it has to be set before a script reaches one; otherwise the call
	 * throws and exec ends that script.
	 */
	private ExtendScInterface ext;

	public ScInterPreter(SimpleGame game) {
		this.game = game;
	}

	public void setExtendScInterface(ExtendScInterface ext) {
		this.ext = ext;
	}

	/**
	 * Loads a script. A name without a leading "/" is under /rpg/script/ (map events pass bare
	 * names). Never null: a missing file gives a script that ends at once.
	 */
	public static Script LoadScript(String path, Role owner, boolean isQuick) {
		if (!path.startsWith("/")) {
			path = "/rpg/script/" + path;
		}
		// The cache is checked whatever isQuick is, so once a path was loaded as quick every later
		// load reuses that parse. Only the program is shared; each Script still gets its own pc,
		// wait state and variables.
		Object[] program = (Object[]) quick.get(path);
		if (program == null) {
			program = Script.parse(path);
			// Without isQuick the parse serves this one script only and is made again on the next
			// load.
			if (isQuick) {
				quick.put(path, program);
			}
		}
		return new Script(path, owner, program);
	}

	/**
	 * Queues sc, which starts on the next run, after the scripts already running; the flag is
	 * cleared at once so the game sees a script coming before run recomputes it.
	 */
	public static void regScript(Script sc) {
		pending.addElement(sc);
		if (!sc.isMonitorScript) {
			Global.noneActiveScript = false;
		}
	}

	/** Drops the running scripts (a map is loading); the ones registered since the last run stay. */
	public static void clearScript() {
		scriptList.removeAllElements();
	}

	/**
	 * The global constants of a new game, ScGlobalVars.vars (vars[2] receives the list box row).
	 * Called after Global.sconst.clear() when a game starts or loads, so no script of the last
	 * game stays either.
	 */
	public void loadDefaultVars() {
		scriptList.removeAllElements();
		pending.removeAllElements();
		for (int i = 0; i < ScGlobalVars.vars.length; i++) {
			// Every default is put anew at 0, replacing any constant of that name; load instead
			// adds only the missing ones.
			Global.sconst.put(ScGlobalVars.vars[i], new Const(ScGlobalVars.vars[i], 0));
		}
	}

	/** Once a logic frame (not while a box, a blocking notice, a fade or a purchase is up). */
	public void run() {
		// On the title cover nothing runs and the running scripts are dropped; queued ones stay in
		// pending until a map or movie is shown.
		if (game.currSubSys == game.cover) {
			scriptList.removeAllElements();
		} else if (game.currSubSys == game.mm || game.currSubSys == game.movie) {
			// Queued scripts join here, behind the running ones, so scripts registered during this
			// run wait for the next frame.
			for (int i = 0; i < pending.size(); i++) {
				scriptList.addElement(pending.elementAt(i));
			}
			pending.removeAllElements();
			// The loop iterates over a copy because exec and the commands it runs remove scripts
			// from scriptList (end, clearScript) while the loop is going.
			Object[] list = new Object[scriptList.size()];
			scriptList.copyInto(list);
			// paused is checked before each script, so once a box opens the later scripts keep
			// their place until a frame where nothing pauses them.
			for (int i = 0; i < list.length && !paused(); i++) {
				// Skips a script that an earlier one removed in this same frame.
				if (scriptList.contains(list[i])) {
					exec((Script) list[i]);
				}
			}
		}
		// Recomputed every frame from both lists; monitor scripts never count, so a map with only
		// monitor scripts reads as having none active.
		Global.noneActiveScript = !hasActive(scriptList) && !hasActive(pending);
	}

	private static boolean hasActive(Vector v) {
		for (int i = 0; i < v.size(); i++) {
			if (!((Script) v.elementAt(i)).isMonitorScript) return true;
		}
		return false;
	}

	/** true when no more script work may run this frame */
	private boolean paused() {
		// Any open box, a nonzero Global.islizi, a pending chargeID, the black-screen fade delay
		// or a screen other than the map or movie stops all scripts. exec checks this after every
		// command, so the command that opened a box is the last one run.
		if (Global.isTextBoxActive || Global.isListBoxActive || Global.isChoiceActive
				|| Global.isStoryScreenActive || Global.islizi != 0 || game.chargeID != -1
				|| game.mm.jianbianheipingDelay > 0
				|| (game.currSubSys != game.mm && game.currSubSys != game.movie)) {
			return true;
		}
		// Notices that are not blocking never pause scripts.
		for (int i = 0; i < Global.notify.size(); i++) {
			if (((Notify) Global.notify.elementAt(i)).blocking) return true;
		}
		return false;
	}

	/**
	 * Checked once at the start of a script's turn each frame: it returns true while the condition
	 * holds and clears wait once it no longer does, so the script continues in that same frame.
	 * Example: wait 3 runs on frame F; on F+1 to F+3 waitFrames counts 3 down to 0 and the script
	 * is skipped, and on F+4 it runs on.
	 */
	private boolean waiting(Script sc) {
		switch (sc.wait) {
		case WAIT_FRAMES:
			if (sc.waitFrames > 0) {
				sc.waitFrames--;
				return true;
			}
			break;
		case WAIT_WALK:
			// The owner has to both finish its path and stand still.
			if (sc.owner.inPath() || !sc.owner.isStand()) return true;
			break;
		case WAIT_MOVIE:
			if (game.movie.playing) return true;
			break;
		case WAIT_LIZI:
			if (Global.islizi != 0) return true;
			break;
		case WAIT_CHEST:
			if (game.mm.BaoXiang) return true;
			break;
		}
		// Every case that no longer waits ends here, and so does WAIT_NONE.
		sc.wait = WAIT_NONE;
		return false;
	}

	/** Runs sc until it waits, ends, is removed or the frame's script work must stop. */
	private void exec(Script sc) {
		// A waiting script uses none of the frame's steps; paused needs no check here because run
		// checks it before calling.
		if (waiting(sc)) return;
		// MAX_STEPS bounds a loop that jumps back without waiting: after 200 commands the script
		// yields and resumes at pc on the next frame.
		for (int n = 0; n < MAX_STEPS; n++) {
			// Running past the last command is how a script without end finishes; a jump to a
			// label at the end of the file lands here too.
			if (sc.pc >= sc.cmds.length) {
				if (sc.isMonitorScript) {
					// A monitor script restarts from the top on the next frame. Its temps are
					// cleared, but its locals keep their values because var lines do nothing when
					// run.
					sc.pc = 0;
					sc.tempVar.removeAllElements();
				} else {
					scriptList.removeElement(sc);
				}
				return;
			}
			// pc moves on before the command runs, so goto and if overwrite it with the target and
			// every other command continues with the next line.
			sc.curr = sc.cmds[sc.pc++];
			try {
				execute(sc);
			} catch (Exception e) {
				CatLog.printError(e);
				System.out.println("script error " + sc.path + ":" + sc.curr.line);
				sc.wait = END;
			}
			if (sc.wait == END) {
				scriptList.removeElement(sc);
				return;
			}
			// Stops after a command that set a wait, opened a box or removed this script.
			if (sc.wait != WAIT_NONE || paused() || !scriptList.contains(sc)) return;
		}
	}

	private void execute(Script sc) {
		Script.Command c = sc.curr;
		switch (c.op) {
		case OP_GOTO:
			jump(sc, sc.getName(0));
			break;
		case OP_IF:
			// The if slots are 0 value, 1 operator, 2 value and 3 label. Example: in if hp < 10
			// low, < and low do not parse as numbers, so they are names; with hp at 4, compare(4,
			// "<", 10) is true and pc jumps to low.
			if (compare(sc.getIntValue(0), sc.getName(1), sc.getIntValue(2))) {
				jump(sc, sc.getName(3));
			}
			break;
		case OP_VAR:// declared when loaded
			break;
		case OP_SET:
		case OP_ADD:
			// The name is looked up like any other, so a global constant, local, temp or item
			// count can be changed; an unknown name becomes a temp of this script at 0. set hp 5
			// stores 5; add hp 5 with hp at 10 stores 15; add on an unknown name stores the amount
			// itself.
			Calcable v = ScFuncLib.getCalcable(sc, sc.getName(0));
			if (v == null) {
				v = new Const(sc.getName(0), 0);
				sc.tempVar.addElement(v);
			}
			v.setValue(sc.getIntValue(1) + (c.op == OP_ADD ? v.getValue() : 0));
			break;
		case OP_WAIT:
			// The count is read now, so a variable argument is fixed at this point; wait 0 just
			// yields until the next frame.
			sc.waitFrames = sc.getIntValue(0);
			sc.wait = WAIT_FRAMES;
			break;
		case OP_WAITWALK:
			sc.wait = WAIT_WALK;
			break;
		case OP_END:
			sc.wait = END;
			break;
		case OP_EXT:
			// Slot 0 is the kind, taken from the alias or from ext's first argument; kinds 2 and 8
			// then hold the script until Global.islizi drops to 0 or the chest dialog closes.
			ext.execute(sc);
			switch (sc.getIntValue(0)) {
			case 2:
				sc.wait = WAIT_LIZI;
				break;
			case 8:
				sc.wait = WAIT_CHEST;
				break;
			}
			break;
		default:
			library(sc, c.op);
		}
	}

	/** the ScFuncLib functions, op = index in NAMES */
	private void library(Script sc, int op) {
		// Each case reads its arguments from the current command's slots. Ints and strings are
		// counted separately, so getIntValue(0) and getStrValue(0) are the first written number
		// and the first quoted text.
		switch (op) {
		case 9:
			// setConst "NAME" VALUE: the constant name is a quoted text and the value an int slot.
			ScFuncLib.setConst(sc.getStrValue(0), sc.getIntValue(0));
			break;
		case 10:
			// All ints after the first are ids: enterShop 1 5 7 passes 1 and {5, 7}, and with one
			// argument ids is empty.
			int[] ids = new int[sc.curr.ints.length - 1];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = sc.getIntValue(i + 1);
			}
			ScFuncLib.enterShop(game, sc.getIntValue(0), ids);
			break;
		case 11:
			ScFuncLib.showInfo(sc.getStrValue(0), sc.getBoolValue(0));
			break;
		case 12:
			ScFuncLib.setWeather(game.mm, sc.getIntValue(0), sc.getIntValue(1), sc.getIntValue(2));
			break;
		case 13:
			ScFuncLib.showMsgBox(sc, sc.getIntValue(0), sc.getIntValue(1), colored(sc.getStrValue(0)));
			break;
		case 14:
			ScFuncLib.showChoice2(sc.getStrValue(0), sc.getStrValue(1), sc.getStrValue(2),
					sc.getIntValue(0));
			break;
		case 15:
			// The first text is passed on its own and the rest are rows: showListChoice "Pick" "A"
			// "B" gives rows {"A", "B"}.
			String[] rows = new String[sc.curr.strs.length - 1];
			System.arraycopy(sc.curr.strs, 1, rows, 0, rows.length);
			// the answer starts on the first row (showListChoice leaves it as it was)
			ScFuncLib.getConst(ScGlobalVars.vars[2]).setValue(0);
			ScFuncLib.showListChoice(sc, sc.getStrValue(0), rows);
			break;
		case 16:
			ScFuncLib.showStory(game, sc);
			break;
		case 17:
			ScFuncLib.lockHero(sc.getBoolValue(0));
			break;
		case 18:
			ScFuncLib.loadMonitorScript(sc.getStrValue(0));
			break;
		case 19:
			ScFuncLib.loadEvent(game.mm.map, sc.getIntValue(0), sc.getIntValue(1), sc.getIntValue(2),
					sc.getIntValue(3), sc.getIntValue(4), sc.getBoolValue(5), sc.getStrValue(0),
					sc.getIntValue(6), sc.getBoolValue(7));
			break;
		case 20:
			ScFuncLib.loadMap(game, sc.getStrValue(0), sc.getIntValue(0), sc.getIntValue(1));
			break;
		case 21:
			ScFuncLib.removeAllUIItems();
			break;
		case 22:
			ScFuncLib.loadGame(game, sc.getIntValue(0));
			break;
		case 23:
			ScFuncLib.saveGame(game, sc.getIntValue(0));
			break;
		case 24:
			ScFuncLib.setMainHero(game.mm, sc.getIntValue(0), game.mm.entity);
			break;
		case 25:
			ScFuncLib.playMovie(game, sc.getStrValue(0));
			// The script holds until game.movie stops playing.
			sc.wait = WAIT_MOVIE;
			break;
		case 26:
			ScFuncLib.addTeam(game, sc.getIntValue(0));
			break;
		case 27:
			ScFuncLib.removeTeam(game, sc.getIntValue(0));
			break;
		case 28:
			// Moves this script's owner; a following waitwalk waits for that same role.
			ScFuncLib.walkNpc(sc.owner, sc.getIntValue(0), sc.getIntValue(1));
			break;
		case 29:
			ScFuncLib.clearEnemy(game);
			break;
		case 30:
			ScFuncLib.loadEnemy(game.mm, sc.getIntValue(0), sc.getIntValue(1), sc.getIntValue(2),
					sc.getIntValue(3));
			break;
		case 31:
			ScFuncLib.gameOver(game);
			break;
		case 32:
			ScFuncLib.gameFinish(game);
			break;
		case 33:
			// shock takes one or two numbers, and the count of int slots picks the overload.
			if (sc.curr.ints.length > 1) {
				ScFuncLib.shock(sc.getIntValue(0), sc.getIntValue(1));
			} else {
				ScFuncLib.shock(sc.getIntValue(0));
			}
			break;
		case 34:
			ScFuncLib.splash(sc.getIntValue(0), sc.getIntValue(1), sc.getIntValue(2));
			break;
		case 35:
			ScFuncLib.revive(game);
			break;
		case 36:
			ScFuncLib.blackScreen(game, sc.getBoolValue(0));
			break;
		case 37:
			ScFuncLib.shutDownMap(game, sc.getBoolValue(0));
			break;
		case 38:
			ScFuncLib.stopAllScripts();
			break;
		case 39:
			ScFuncLib.SetSceneSize(game, sc.getIntValue(0), sc.getIntValue(1), sc.getIntValue(2),
					sc.getIntValue(3));
			break;
		case 40:
			ScFuncLib.showNpcEmo(game, sc.getIntValue(0), sc.getIntValue(1));
			break;
		case 41:
			ScFuncLib.playSound(game, sc.getStrValue(0), sc.getIntValue(0));
			break;
		case 42:
			ScFuncLib.stopSound(game);
			break;
		case 43:
			ScFuncLib.setMapSpriteVisible(game, sc.getIntValue(0), sc.getIntValue(1),
					sc.getBoolValue(2));
			break;
		case 44:
			ScFuncLib.playAnimation(game, sc.getStrValue(0), sc.getIntValue(0), sc.getIntValue(1),
					sc.getIntValue(2), sc.getIntValue(3), sc.getIntValue(4));
			break;
		case 45:
			ScFuncLib.playUIAnimation(game, sc.getStrValue(0), sc.getStrValue(1), sc.getIntValue(0),
					sc.getIntValue(1), sc.getIntValue(2), sc.getIntValue(3));
			break;
		case 46:
			ScFuncLib.moveFocus(game, sc.getIntValue(0), sc.getIntValue(1));
			break;
		case 47:
			ScFuncLib.startGame(game);
			break;
		case 48:
			ScFuncLib.NpcPlayAction(sc.owner, sc.getIntValue(0), sc.getIntValue(1));
			break;
		case 49:
			ScFuncLib.SetCameraLoc(game, sc.getIntValue(0), sc.getIntValue(1));
			break;
		}
	}

	/** box text must begin with a colour letter (drawMsg reads the first colour mark) */
	private static String colored(String text) {
		// A text whose first char getColorId rejects (returns -1) gets D in front; an empty text
		// becomes just "D".
		if (text.length() > 0 && Msg.getColorId(text.charAt(0)) != -1) {
			return text;
		}
		return "D" + text;
	}

	/**
	 * Labels map to the index of the command after them, so execution continues there; a missing
	 * label throws and exec ends the script.
	 */
	private static void jump(Script sc, String label) {
		Integer to = (Integer) sc.labels.get(label);
		if (to == null) {
			throw new IllegalArgumentException("no label " + label);
		}
		sc.pc = to.intValue();
	}

	/**
	 * The operator is matched exactly as written; anything else, such as =, throws and ends the
	 * script.
	 */
	private static boolean compare(int a, String op, int b) {
		if (op.equals("==")) return a == b;
		if (op.equals("!=")) return a != b;
		if (op.equals("<")) return a < b;
		if (op.equals("<=")) return a <= b;
		if (op.equals(">")) return a > b;
		if (op.equals(">=")) return a >= b;
		throw new IllegalArgumentException("no operator " + op);
	}

	/**
	 * Nothing of the running scripts is kept: loading re-enters the saved map, whose events start
	 * its scripts again, and SaveManager keeps the constants.
	 */
	public void save(DataBase db) {
	}

	/**
	 * Runs after SaveManager restored the saved constants: the scripts of the game left behind
	 * stop, and a default constant the record lacks is added.
	 */
	public void load(DataInputStream din) throws IOException {
		// Both lists are emptied because the restored map's events start their scripts anew.
		scriptList.removeAllElements();
		pending.removeAllElements();
		// Only missing defaults are added at 0, so every value restored from the record is kept;
		// loadDefaultVars instead resets them all.
		for (int i = 0; i < ScGlobalVars.vars.length; i++) {
			if (Global.sconst.get(ScGlobalVars.vars[i]) == null) {
				Global.sconst.put(ScGlobalVars.vars[i], new Const(ScGlobalVars.vars[i], 0));
			}
		}
	}
}
