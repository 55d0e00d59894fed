package framework.map.perspective;

import Actor.XEnemy;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.map.MapManager;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game of a launched app, driven frame by frame on the test thread: the Activity is started
 * as the launcher does, then its game thread is ended and the test runs logic and paint itself.
 * Not a test (no Test suffix).
 */
class MapWorld {
	SimpleGame game;
	MapManager mm;
	Image screen = Image.createImage(640, 360);
	Graphics g = screen.getGraphics();

	MapWorld() {
		GameDriver.start();
		GameDriver.end();
		game = SimpleGame.instance;
		mm = game.mm;
		// what a new process would have: no script, box, held stick or map effect of an earlier test
		Global.isTextBoxActive = Global.isListBoxActive = Global.isChoiceActive = Global.isStoryScreenActive = false;
		ScInterPreter.clearScript();
		try {
			Field pending = ScInterPreter.class.getDeclaredField("pending");
			pending.setAccessible(true);
			((Vector) pending.get(null)).removeAllElements();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (Global.joy != null && Global.joy.pointerId != -1)
			Global.joy.TouchUp(Global.joy.joyUPX, Global.joy.joyUPY, Global.joy.pointerId);
		Global.setPaoMaFlag(false);
		XEnemy.Reward = false;
		PMap.shutDownMap = false;
		Global.resetPointer();
	}

	/** A game as after a new game, without the start script, on map name at tile (tx, ty). */
	MapWorld enter(String name, int tx, int ty) {
		Global.loadBin();
		mm.resetSettings();
		ScFuncLib.loadMap(game, name, tx, ty);
		return this;
	}

	Role hero() {
		return mm.getMainHero();
	}

	/** A tap on a UI area (placed from the screen centre), through the canvas's pointer path. */
	void tap(CollisionArea a) {
		press(a);
		frames(1);
		game.pointerReleased(Global.halfScrW + a.x + a.width / 2, Global.halfScrH + a.y + a.height / 2);
		frames(1);
	}

	/** Taps text boxes away (as GameDriver.closeBoxes does), one frame at a time. */
	void frame() {
		if (Global.isTextBoxActive) {
			if (ScFuncLib.msgPressKey == 5) {
				game.pointerPressed(320, 180);
				frames(1);
				game.pointerReleased(320, 180);
			} else {
				tap(game.D_Touch);
			}
		}
		frames(1);
	}

	/** Holds a finger on a UI area. */
	void press(CollisionArea a) {
		game.pointerPressed(Global.halfScrW + a.x + a.width / 2, Global.halfScrH + a.y + a.height / 2);
	}

	/** Pushes the joystick by (dx, dy) from its rest point and keeps it there. */
	void stick(int dx, int dy) {
		Global.joy.TouchDown(Global.joy.joyUPX + dx, Global.joy.joyUPY + dy, 1);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.logic();
			game.paint(g);
		}
	}
}
