/*
 * Drives the game as a player would, for the command-file runner and the tests, and keeps the
 * JVM-wide statics in a state the next start can rely on. start and launch build the Activity; end
 * stops any running game loop and resets the statics a fresh process would have. Touch calls
 * record each held finger in an ordered map and send every held finger in one MotionEvent, scaled
 * from 640x360 to view pixels. Every wait goes through idle, which in stepped mode runs frames on
 * the calling thread and otherwise idles the main looper while the game thread keeps running. A
 * driver is meant to be used from the test thread after start or stepped.
 */
package com.nordanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;

import Actor.XEnemy;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.cover.CoverManager;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.notifier.InfoNotify;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app as a player would, for the runner and the tests: starts ShanZhaiActivity and
 * sends touches (640x360 logical coordinates), keys and dialog answers through the view and the
 * Activity. Time passes in one of two modes: real time (start(): the game thread runs while the
 * main looper is idled) or frame by frame (stepped(): the game thread is ended and each idle or
 * wait runs logic and paint on the test thread, one frame per Sys.INTERVAL ms asked for). Use it
 * on the Robolectric main (test) thread.
 */
public class GameDriver {

	/**
	 * These are replaced on every launch, so after a restart they refer to the new Activity and
	 * the new SimpleGame.
	 */
	public ActivityController<ShanZhaiActivity> controller;
	public ShanZhaiActivity activity;
	public SimpleGame game;
	/**
	 * Set only by stepped(); it decides whether idle and steps run frames themselves or wait for
	 * the game thread.
	 */
	private boolean stepped;
	/** Pointers held down: id -> logical x, y. */
	private final Map<Integer, float[]> pointers = new LinkedHashMap<>();
	/**
	 * The uptime of the first finger of the current gesture; every event of that gesture carries
	 * it.
	 */
	private long downTime;

	/**
	 * Launches the Activity like the launcher does. A game loop still running from an earlier
	 * start in this JVM is ended first, so every start begins a new game.
	 */
	public static GameDriver start() {
		// Ending first clears whatever a previous test or run left in the statics before the
		// Activity is built.
		end();
		GameDriver d = new GameDriver();
		d.launch();
		return d;
	}

	/**
	 * Launches the Activity, ends its game loop and leaves the game to frames(n): every wait
	 * runs frames on the test thread. The title at its logos, no script, box or notice running.
	 */
	public static GameDriver stepped() {
		// start() builds the Activity and its canvas; end() then stops the thread and clears
		// currMIDlet, and the next lines restore it.
		GameDriver d = start();
		end();
		d.stepped = true;
		// the view and the canvas stay in use: the ended MIDlet and its canvas are made current again
		ShanZhaiActivity.currMIDlet = MainLet.instance;
		Display.getDisplay(MainLet.instance).setCurrent(MainLet.instance.canvas);
		return d;
	}

	/**
	 * Stepped: a game as after New (tables loaded), without the start script, on map name at
	 * tile (tx, ty).
	 */
	public GameDriver enter(String name, int tx, int ty) {
		// Loads the tables and resets the map settings before loadMap, as New would do, and leaves
		// out the start script.
		Global.loadBin();
		game.mm.resetSettings();
		ScFuncLib.loadMap(game, name, tx, ty);
		// Two frames let the loaded map run its logic once and paint once before the caller looks
		// at it.
		frames(2);
		return this;
	}

	/** Stepped: n frames, each one step of the game loop (logic, then paint into the view's frame). */
	public void frames(int n) {
		// serviceRepaints makes the requested repaint happen before the next logic step, so each
		// pass leaves one finished frame in the view.
		MyGameCanvas canvas = MainLet.instance.canvas;
		for (int i = 0; i < n; i++) {
			game.logic();
			canvas.repaint();
			canvas.serviceRepaints();
		}
	}

	/** Launches the Activity again in the same process (after an exit, for restart checks). */
	public void launch() {
		// lets the stand-in's android.media.MediaPlayer prepare the MIDI tracks under Robolectric
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// setup() takes the Activity through create, start and resume, which starts a new game
		// thread.
		controller = Robolectric.buildActivity(ShanZhaiActivity.class).setup();
		activity = controller.get();
		// Read after setup so that it is the instance the new Activity created.
		game = SimpleGame.instance;
		// A cleared map makes the first touch of the new Activity an ACTION_DOWN.
		pointers.clear();
	}

	/**
	 * Ends a running game loop (as SimpleGame.stop does), waits for its thread and resets the
	 * statics a new process would have.
	 */
	public static void end() {
		// The thread is stopped only when it is alive; an ended or missing loop goes straight to
		// the resets.
		if (MainLet.instance != null && MainLet.instance.thread != null && MainLet.instance.thread.isAlive()) {
			SimpleGame.instance.stop();
			try {
				// The join gives up after 5 s, and the resets below run either way.
				MainLet.instance.thread.join(5000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// what a new process would have: no MIDlet, the loop not told to end, not paused, the
		// title at its first screen
		ShanZhaiActivity.currMIDlet = null;
		MyGameCanvas.exitApp = false;
		MyGameCanvas.pause = false;
		CoverManager.game_state = CoverManager.GAME_LOGO;
		CoverManager.menu_state = CoverManager.MENU_MAIN;
		CoverManager.button_state = new int[3];
		// no notice, box, script, held stick or map effect left over, the map in its normal
		// state, no purchase pending
		Global.notify.removeAllElements();
		Global.notifing = false;
		Global.currNotify = null;
		Global.isTextBoxActive = Global.isListBoxActive = Global.isChoiceActive = Global.isStoryScreenActive = false;
		ScInterPreter.clearScript();
		try {
			// The field is private, so it is reached through reflection and its queued entries are
			// emptied in place.
			Field pending = ScInterPreter.class.getDeclaredField("pending");
			pending.setAccessible(true);
			((Vector<?>) pending.get(null)).removeAllElements();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Releasing the held stick with its own pointer id and release point brings it back to its
		// idle state.
		if (Global.joy != null && Global.joy.pointerId != -1) {
			Global.joy.TouchUp(Global.joy.joyUPX, Global.joy.joyUPY, Global.joy.pointerId);
		}
		Global.setPaoMaFlag(false);
		Global.isTeach = true;
		XEnemy.Reward = false;
		PMap.shutDownMap = false;
		Global.resetPointer();
		MapManager.state = 0;
		MapManager.payType = 0;
		// the tables and save slots are looked up again from the record stores
		Global.loaded = false;
	}

	/** Waits through the logos to the sound prompt. */
	public void toSoundPrompt() {
		until(() -> CoverManager.game_state == CoverManager.GAME_MUSIC, "no sound prompt");
	}

	/**
	 * Logos, sound prompt (off), intro, and a tap on the intro: the title menu takes input. A
	 * start after an exit in the same process begins at the intro (the title's state is static).
	 */
	public void toMenu() {
		// Either state ends the first wait, because after an exit in the same process the title
		// starts again at the intro.
		until(() -> CoverManager.game_state == CoverManager.GAME_MUSIC
				|| CoverManager.game_state == CoverManager.GAME_MENU, "no sound prompt");
		if (CoverManager.game_state == CoverManager.GAME_MUSIC) {
			// This tap at the lower right answers the sound prompt.
			tap(600, 340);
		}
		until(() -> game.cover.isdrawmenu, "the intro did not end");
		// notices left from before an exit in the same process take the first taps
		closeNotices();
		tap(320, 180);
	}

	/**
	 * From the menu: New twice (no saves yet), the start map, then taps through the start
	 * script's text boxes until the map takes input.
	 */
	public void newGame() {
		toMenu();
		CoverManager cover = game.cover;
		// The first tap selects New and the second opens it.
		tap(cover.coverColl[0]);
		tap(cover.coverColl[0]);
		if (cover.isReplay) {
			// a save exists: confirm the overwrite warning
			tap(cover.masterinfoColl[2]);
		}
		until(() -> game.currSubSys == game.mm, "no map after New");
		closeBoxes();
	}

	/**
	 * Puts the hero one tile below NPC npcId, facing it, and taps the talk button; then taps the
	 * NPC's text boxes away until its script reaches something else.
	 */
	public void talkTo(int npcId) {
		framework.map.sprite.Role npc = game.mm.map.roleList.getRole(npcId);
		Global.walkHero.setLocation(npc.x, npc.y + 32);
		Global.walkHero.setDirect(1);
		// Two steps let the game logic take in the new position and direction before the talk
		// button is tapped.
		steps(2);
		tap(game.mm.UI1_Coll[26]);
		closeBoxes();
	}

	/** Taps blocking notices away until none is queued or shown. */
	public void closeNotices() {
		steps(2);
		until(() -> {
			// A blocking notice waits for a tap; a notice that does not block, and the queue
			// behind it, only need steps to pass.
			if (Global.notifing && Global.currNotify.blocking) {
				tap(320, 180);
			} else if (Global.notifing || !Global.notify.isEmpty()) {
				steps(1);
			}
			return !Global.notifing && Global.notify.isEmpty();
		}, "a notice stayed");
	}

	/** Taps text boxes away until no script runs and none is open. */
	public void closeBoxes() {
		steps(6);
		// scripts wait while a menu opened by them is up
		until(() -> {
			// When msgPressKey is 5, the box is tapped at the screen centre; any other open box is
			// tapped on the game's D_Touch area.
			if (Global.isTextBoxActive && ScFuncLib.msgPressKey == 5) {
				tap(320, 180);
			} else if (Global.isTextBoxActive) {
				tap(game.D_Touch);
			} else if (!Global.noneActiveScript && game.currSubSys == game.mm) {
				steps(1);
			}
			// Leaving the map subsystem also ends the wait, because a script that opened a menu
			// stays active while the menu is up.
			return !Global.isTextBoxActive && (Global.noneActiveScript || game.currSubSys != game.mm);
		}, "a script did not end");
	}

	/**
	 * Lets n steps of the game loop pass: stepped, n frames; real time, until the game thread
	 * has counted n more (at most 30 s, so a loop that has ended does not hold the test).
	 */
	private void steps(int n) {
		if (stepped) {
			frames(n);
			return;
		}
		// The target is 1000 counts a step; for example, cycles 5000 and n 2 wait for 7000. If
		// that is not reached in 30 s, waitFor's false result is dropped and the method returns
		// without failing.
		long c = MyGameCanvas.cycles + 1000L * n;
		waitFor(() -> MyGameCanvas.cycles >= c, 30000);
	}

	/** Taps the middle of a UI area (areas are placed from the screen centre). */
	public void tap(CollisionArea a) {
		// With halfScrW 320, an area with x -50 and width 100 is tapped at x 320.
		tap(Global.halfScrW + a.x + a.width / 2, Global.halfScrH + a.y + a.height / 2);
	}

	/** Taps the middle of a screen box {left, top, right, bottom}. */
	public void tap(int[] box) {
		// Integer division, so box {10, 20, 31, 41} is tapped at (20, 30).
		tap((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
	}

	/** The colour the view shows at a logical point (0xRRGGBB). */
	public int pixel(int x, int y) {
		Bitmap b = shot();
		// Logical points are scaled to the bitmap; on a 1280x720 view, (320, 180) reads pixel
		// (640, 360). The mask drops the alpha byte.
		return b.getPixel(x * b.getWidth() / 640, y * b.getHeight() / 360) & 0xffffff;
	}

	/**
	 * Lets ms pass: real time, running what is posted to the main looper meanwhile; stepped,
	 * one frame per Sys.INTERVAL ms (at least one).
	 */
	public void idle(long ms) {
		if (stepped) {
			// This is a ceiling division with a floor of one: ms 0 runs one frame, and ms of
			// Sys.INTERVAL plus 1 runs two.
			frames((int) Math.max(1, (ms + Sys.INTERVAL - 1) / Sys.INTERVAL));
			return;
		}
		long end = System.currentTimeMillis() + ms;
		do {
			// Each pass runs whatever is posted to the main looper in 10 ms of looper time and
			// then sleeps 10 ms of real time. The do-while means even ms 0 makes one pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Idles until cond holds; false if it did not within ms (stepped: ms of frames). */
	private boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		// In stepped mode, time is counted by passes: f grows by Sys.INTERVAL each pass, whatever
		// idle(20) ran.
		for (long f = 0; !cond.getAsBoolean(); f += Sys.INTERVAL) {
			if (stepped ? f > ms : System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	/** Idles until cond holds, up to a minute; fails with what otherwise. */
	public void until(BooleanSupplier cond, String what) {
		// The limit is 60000 ms: wall-clock time in real-time mode, counted frame time in stepped
		// mode.
		if (!waitFor(cond, 60000)) {
			throw new AssertionError(what);
		}
	}

	/** The text of the notice on screen, or null. */
	public String notice() {
		// Valid only while notifing is set; any other notice type would fail this cast.
		return Global.notifing ? ((InfoNotify) Global.currNotify).text : null;
	}

	/** Holds finger 0 on the middle of a UI area. */
	public void press(CollisionArea a) {
		down(0, Global.halfScrW + a.x + a.width / 2, Global.halfScrH + a.y + a.height / 2);
	}

	public void down(int id, float x, float y) {
		// The time is set only when no finger is held, so every later finger of the gesture shares
		// it.
		if (pointers.isEmpty()) {
			downTime = SystemClock.uptimeMillis();
		}
		pointers.put(id, new float[] { x, y });
		int index = indexOf(id);
		// A finger that is not the first sends its index in the pointer bits; the second finger
		// gives ACTION_POINTER_DOWN | 1 << 8, that is 0x105.
		touch(pointers.size() == 1 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
	}

	public void move(int id, float x, float y) {
		// The event carries every held finger, with this one at its new position.
		pointers.put(id, new float[] { x, y });
		touch(MotionEvent.ACTION_MOVE);
	}

	public void up(int id, float x, float y) {
		// The release point is stored first so the UP event carries it, and the finger is removed
		// only after the event is sent.
		pointers.put(id, new float[] { x, y });
		int index = indexOf(id);
		touch(pointers.size() == 1 ? MotionEvent.ACTION_UP
				: MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
		pointers.remove(id);
	}

	/**
	 * A quick tap (press and release at once), then four steps of the game loop: the view holds
	 * the release two frames, the next step sees it.
	 */
	public void tap(float x, float y) {
		down(0, x, y);
		up(0, x, y);
		steps(4);
	}

	private int indexOf(int id) {
		int i = 0;
		for (Integer k : pointers.keySet()) {
			// The Integer key is unboxed, so ids are compared by value.
			if (k == id) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/** Sends one MotionEvent with every held pointer, in view pixels. */
	private void touch(int action) {
		ShanZhaiView view = activity.view;
		// The scale is view pixels per logical unit, taken from the view's current size.
		float sx = view.getWidth() / 640f, sy = view.getHeight() / 360f;
		int n = pointers.size();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		int i = 0;
		for (Map.Entry<Integer, float[]> e : pointers.entrySet()) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = e.getKey();
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = e.getValue()[0] * sx;
			coords[i].y = e.getValue()[1] * sy;
			coords[i].pressure = 1;
			coords[i].size = 1;
			i++;
		}
		// The arguments after the coordinates are meta state 0, button state 0, precision 1 by 1,
		// device 0, edge flags 0, the source, and flags 0.
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0,
				0x1002 /* touchscreen */, 0);
		view.dispatchTouchEvent(ev);
		// The event is returned to the pool once the view has handled it synchronously.
		ev.recycle();
	}

	/**
	 * An Android key pressed, held for one frame (the game polls the held key in its logic step)
	 * and released, through the Activity as the system delivers it.
	 */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Holding for Sys.INTERVAL covers exactly one frame in stepped mode.
		idle(Sys.INTERVAL);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(100);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** The open dialog (the exit confirm), or null. */
	public AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that has been dismissed, or one that is not an AlertDialog, counts as none.
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Presses the open dialog's positive (yes) or negative (no) button. */
	public void answer(boolean yes) {
		// An open dialog is a precondition; with none, dialog() is null and this line throws.
		dialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
	}

	/** What the view shows now, at the view's size. */
	public Bitmap shot() {
		ShanZhaiView view = activity.view;
		// The size is floored at 1 because a bitmap cannot have zero width or height before the
		// view is laid out.
		Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	public void shot(File file) throws Exception {
		// The file must name a parent directory, which is created when it is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
