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

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.cover.CoverManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a player would, for the runner and the tests: starts ShanZhaiActivity, lets
 * the game thread run in real time while the main looper is idled, and sends touches (640x360
 * logical coordinates), keys and dialog answers. Use it on the Robolectric main (test) thread, in
 * a class run with @RunWith(GameDriver.Runner.class).
 */
public class GameDriver {

	/**
	 * Robolectric, with the J2ME stand-ins (javax.microedition.*) loaded inside the sandbox next
	 * to the Android classes they draw with. Plain Robolectric never loads javax.* there, so the
	 * stand-ins would see other Android classes than the app (LinkageError).
	 */
	public static class Runner extends RobolectricTestRunner {

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
					super.createClassLoaderConfig(method));
			// a name no class has: keeps this sandbox apart from plain Robolectric ones
			b.doNotAcquireClass("javax.microedition.NotAClass");
			return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
					b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
					b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
				@Override
				public boolean shouldAcquire(String name) {
					return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
				}
			};
		}
	}

	public ActivityController<ShanZhaiActivity> controller;
	public ShanZhaiActivity activity;
	/** Pointers held down: id -> logical x, y. */
	private final Map<Integer, float[]> pointers = new LinkedHashMap<>();
	private long downTime;

	/**
	 * Launches the Activity like the launcher does. A game loop still running from an earlier
	 * start in this JVM is ended first, so every start begins a new game.
	 */
	public static GameDriver start() {
		end();
		GameDriver d = new GameDriver();
		d.launch();
		return d;
	}

	/** Launches the Activity again in the same process (after an exit, for restart checks). */
	public void launch() {
		controller = Robolectric.buildActivity(ShanZhaiActivity.class).setup();
		activity = controller.get();
		pointers.clear();
	}

	/** Ends a running game loop (as SimpleGame.stop does) and waits for its thread. */
	public static void end() {
		if (MainLet.instance != null && MainLet.instance.thread != null && MainLet.instance.thread.isAlive()) {
			SimpleGame.instance.stop();
			try {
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
		// no notice left over, the map in its normal state, no purchase pending
		Global.notify.removeAllElements();
		Global.notifing = false;
		framework.map.MapManager.state = 0;
		framework.map.MapManager.payType = 0;
		// the save slots are looked up again from the record stores
		Global.loaded = false;
	}

	/** Waits through the logos to the sound prompt. */
	public void toSoundPrompt() {
		if (!waitFor(() -> CoverManager.game_state == CoverManager.GAME_MUSIC, 20000)) {
			throw new AssertionError("no sound prompt");
		}
	}

	/**
	 * Logos, sound prompt (off), intro, and a tap on the intro: the title menu takes input. A
	 * start after an exit in the same process begins at the intro (the title's state is static).
	 */
	public void toMenu() {
		if (!waitFor(() -> CoverManager.game_state == CoverManager.GAME_MUSIC
				|| CoverManager.game_state == CoverManager.GAME_MENU, 20000)) {
			throw new AssertionError("no sound prompt");
		}
		if (CoverManager.game_state == CoverManager.GAME_MUSIC) {
			tap(600, 340);
		}
		if (!waitFor(() -> SimpleGame.instance.cover.isdrawmenu, 30000)) {
			throw new AssertionError("the intro did not end");
		}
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
		CoverManager cover = SimpleGame.instance.cover;
		tap(cover.coverColl[0]);
		tap(cover.coverColl[0]);
		if (cover.isReplay) {
			// a save exists: confirm the overwrite warning
			tap(cover.masterinfoColl[2]);
		}
		if (!waitFor(() -> SimpleGame.instance.currSubSys == SimpleGame.instance.mm, 20000)) {
			throw new AssertionError("no map after New");
		}
		closeBoxes();
	}

	/**
	 * Puts the hero one tile below NPC npcId, facing it, and taps the talk button; then taps the
	 * NPC's text boxes away until its script reaches something else.
	 */
	public void talkTo(int npcId) {
		framework.map.sprite.Role npc = SimpleGame.instance.mm.map.roleList.getRole(npcId);
		Global.walkHero.setLocation(npc.x, npc.y + 32);
		Global.walkHero.setDirect(1);
		idle(200);
		tap(SimpleGame.instance.mm.UI1_Coll[26]);
		closeBoxes();
	}

	/** Taps blocking notices away until none is queued or shown. */
	public void closeNotices() {
		long end = System.currentTimeMillis() + 10000;
		idle(200);
		while (Global.notifing || !Global.notify.isEmpty()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("a notice stayed");
			}
			if (Global.notifing && Global.currNotify.blocking) {
				tap(320, 180);
			} else {
				idle(100);
			}
		}
	}

	/** Taps text boxes away until no script runs and none is open. */
	public void closeBoxes() {
		long end = System.currentTimeMillis() + 30000;
		idle(500);
		SimpleGame g = SimpleGame.instance;
		// scripts wait while a menu opened by them is up
		while (Global.isTextBoxActive || !Global.noneActiveScript && g.currSubSys == g.mm) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("a script did not end");
			}
			if (Global.isTextBoxActive) {
				if (framework.script.ScFuncLib.msgPressKey == 5) {
					tap(320, 180);
				} else {
					tap(SimpleGame.instance.D_Touch);
				}
			} else {
				idle(100);
			}
		}
	}

	/** Taps the middle of a UI area (areas are placed from the screen centre). */
	public void tap(CollisionArea a) {
		tap(Global.halfScrW + a.x + a.width / 2, Global.halfScrH + a.y + a.height / 2);
	}

	/** The colour the view shows at a logical point (0xRRGGBB). */
	public int pixel(int x, int y) {
		Bitmap b = shot();
		return b.getPixel(x * b.getWidth() / 640, y * b.getHeight() / 360) & 0xffffff;
	}

	/** Lets ms of real time pass, running what is posted to the main looper meanwhile. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Idles until cond holds; false if it did not within ms. */
	public boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	public void down(int id, float x, float y) {
		if (pointers.isEmpty()) {
			downTime = SystemClock.uptimeMillis();
		}
		pointers.put(id, new float[] { x, y });
		int index = indexOf(id);
		touch(pointers.size() == 1 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
	}

	public void move(int id, float x, float y) {
		pointers.put(id, new float[] { x, y });
		touch(MotionEvent.ACTION_MOVE);
	}

	public void up(int id, float x, float y) {
		pointers.put(id, new float[] { x, y });
		int index = indexOf(id);
		touch(pointers.size() == 1 ? MotionEvent.ACTION_UP
				: MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
		pointers.remove(id);
	}

	/** A quick tap (press and release at once), then a little time for the game to react. */
	public void tap(float x, float y) {
		down(0, x, y);
		up(0, x, y);
		idle(300);
	}

	private int indexOf(int id) {
		int i = 0;
		for (Integer k : pointers.keySet()) {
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
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0,
				0x1002 /* touchscreen */, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** An Android key pressed and released, through the Activity as the system delivers it. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(100);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** The open dialog (the exit confirm), or null. */
	public AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Presses the open dialog's positive (yes) or negative (no) button. */
	public void answer(boolean yes) {
		dialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
	}

	/** What the view shows now, at the view's size. */
	public Bitmap shot() {
		ShanZhaiView view = activity.view;
		Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
