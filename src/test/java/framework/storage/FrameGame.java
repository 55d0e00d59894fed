package framework.storage;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.notifier.InfoNotify;
import framework.script.ScFuncLib;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game of a launched app, played frame by frame on the test thread: the Activity starts as
 * the launcher does, its game loop is ended, and the test runs logic and paint itself.
 * Not a test (no Test suffix).
 */
public class FrameGame {
	public final SimpleGame game;
	private final Graphics g = Image.createImage(640, 360).getGraphics();

	public FrameGame() {
		GameDriver.start();
		GameDriver.end();
		game = SimpleGame.instance;
		Global.notify.removeAllElements();
		Global.notifing = false;
		Global.currNotify = null;
		Global.isTextBoxActive = false;
		Global.isTeach = true;
		// the tables and the save slots are read again for this test's storage
		Global.loaded = false;
		Global.loadBin();
	}

	/** A game as after New, without the start script, on map name at tile (tx, ty). */
	public FrameGame enter(String name, int tx, int ty) {
		game.mm.resetSettings();
		ScFuncLib.loadMap(game, name, tx, ty);
		frames(2);
		return this;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.logic();
			game.paint(g);
		}
	}

	public void until(BooleanSupplier c, String what) {
		for (int i = 0; i < 3000 && !c.getAsBoolean(); i++) {
			frames(1);
		}
		if (!c.getAsBoolean()) {
			throw new AssertionError(what);
		}
	}

	/** A finger down for one frame and up, through the canvas's pointer path. */
	public void tap(int x, int y) {
		game.pointerPressed(x, y);
		frames(1);
		game.pointerReleased(x, y);
		frames(1);
	}

	/** A tap in the middle of a UI area (placed from the screen centre). */
	public void tap(CollisionArea a) {
		tap(Global.halfScrW + a.x + a.width / 2, Global.halfScrH + a.y + a.height / 2);
	}

	/** A tap in the middle of a screen box {left, top, right, bottom}. */
	public void tap(int[] box) {
		tap((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
	}

	/** The text of the notice on screen, or null. */
	public String notice() {
		return Global.notifing ? ((InfoNotify) Global.currNotify).text : null;
	}

	/** Taps the blocking notice on screen away. */
	public void closeNotice() {
		tap(320, 20);
		frames(1);
	}
}
