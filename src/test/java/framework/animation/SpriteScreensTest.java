/*
 * Checks the screens painted from the UI sprites: each button is drawn in the idle or lit colour
 * at the spot where the game tests taps, and tapping it changes the game's state. It also checks
 * that the role sprites fit the game's move tables. Each test drives a stepped GameDriver, so
 * every wait and tap runs frames on the test thread, and paint() draws the game directly into a
 * 640x360 image whose pixels are read in logical coordinates.
 */
package framework.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.cover.CoverManager;
import framework.subsystems.MasterInfo;
import framework.util.Tool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens drawn from the sprites (jobs 6-7, 10-11, 16, 36, 39, 47, 58, 69): each button shows
 * where the game tests it and takes the tap; and the role sprites fit the game's move tables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class SpriteScreensTest {
	/**
	 * These are the fill colours the tests expect for an idle button and for a lit one.
	 */
	static final int BUTTON = 0x2F6FB0, LIT = 0xF0B030;
	GameDriver f;
	/**
	 * Painting straight into this image skips the view's scaling, so its pixel (x, y) is logical
	 * point (x, y).
	 */
	Image img = Image.createImage(640, 360);
	Bitmap shot;

	@After
	public void tearDown() {
		GameDriver.end();
	}

	void paint() throws Exception {
		f.game.paint(img.getGraphics());
		// Image keeps its bitmap private, so it is read through reflection after each paint.
		Method m = Image.class.getDeclaredMethod("getBitmap");
		m.setAccessible(true);
		shot = (Bitmap) m.invoke(img);
	}

	/** colour just inside the top-left corner of a UI area */
	int at(CollisionArea a) {
		// The pixel 2 px inside the corner is sampled so it lands inside the button's fill; areas
		// are placed from the screen centre.
		return shot.getPixel(Global.halfScrW + a.x + 2, Global.halfScrH + a.y + 2) & 0xFFFFFF;
	}

	int at(int[] box) {
		// Boxes are absolute {left, top, ...}, so only the 2 px inset is added.
		return shot.getPixel(box[0] + 2, box[1] + 2) & 0xFFFFFF;
	}

	/** taps a title-menu button until its screen opens (first tap selects) */
	void open(int button, int state) {
		// The loop taps at most twice and stops as soon as the menu has left MENU_MAIN.
		for (int i = 0; i < 2 && CoverManager.menu_state == CoverManager.MENU_MAIN; i++) {
			f.tap(f.game.cover.coverColl[button]);
		}
		assertEquals(state, CoverManager.menu_state);
	}

	@Test
	public void titleMenuButtonsLightUpAndOpenTheirScreens() throws Exception {
		f = GameDriver.stepped();
		CoverManager cover = f.game.cover;
		f.until(() -> CoverManager.game_state == CoverManager.GAME_MUSIC, "sound prompt");
		f.tap(Global.musicKuang[1]);
		f.until(() -> cover.isdrawmenu, "intro");
		f.tap(320, 180);
		CollisionArea[] menu = cover.coverColl;
		assertEquals(6, menu.length);
		paint();
		// On arrival, the first menu button is the lit one.
		assertEquals(LIT, at(menu[0]));
		for (int i = 1; i < 6; i++) {
			assertEquals(BUTTON, at(menu[i]));
		}
		// One tap on another button only moves the highlight to it; the screen stays on the main
		// menu.
		f.tap(menu[2]);
		paint();
		assertEquals(LIT, at(menu[2]));
		assertEquals(BUTTON, at(menu[0]));
		// sound settings: the lit button follows the sound state
		open(2, CoverManager.MENU_SETTING);
		// The first settings button turns sound on and leaves the screen, so it has to be opened
		// again to see the highlight.
		f.tap(cover.settingColl[0]);
		assertTrue(Global.enableSound);
		open(2, CoverManager.MENU_SETTING);
		paint();
		assertEquals(LIT, at(cover.settingColl[0]));
		assertEquals(BUTTON, at(cover.settingColl[1]));
		f.tap(cover.settingColl[1]);
		assertEquals(CoverManager.MENU_MAIN, CoverManager.menu_state);
		assertTrue(!Global.enableSound);
		// help: its back box is drawn and taken
		open(3, CoverManager.MENU_HELP);
		paint();
		assertEquals(BUTTON, at(Global.musicKuang[1]));
		f.tap(Global.musicKuang[1]);
		assertEquals(CoverManager.MENU_MAIN, CoverManager.menu_state);
	}

	@Test
	public void hudButtonsOpenTheHeroMenuWhoseTabsSwitchAndLeave() throws Exception {
		f = GameDriver.stepped().enter("cunzhuang", 10, 10);
		MasterInfo menu = f.game.masterinfo;
		CollisionArea[] hud = f.game.mm.UI1_Coll;
		paint();
		// These are the HUD areas that are painted as buttons on the map.
		for (int i : new int[] { 4, 6, 7, 8, 9, 10, 11, 19, 20, 25, 26 }) {
			assertEquals("HUD area " + i, BUTTON, at(hud[i]));
		}
		f.tap(hud[25]);
		f.frames(2);
		assertSame(menu, f.game.currSubSys);
		// tabs left to right: character, meridian, achievement, task, backpack
		int[] tab = { 0, 2, 4, 3, 1 };
		for (int i : new int[] { 1, 2, 3, 4, 0 }) {
			// Tabs are 104 px apart; with halfScrW 320, tab 1 is tapped at x 161, 49 px into its
			// width.
			f.tap(Global.halfScrW - 312 + 104 * i + 49, Global.halfScrH - 159);
			f.frames(2);
			assertEquals(tab[i], menu.Left_count);
			paint();
			// The lit colour is sampled at y 8 near the tab's left edge.
			assertEquals(LIT, shot.getPixel(Global.halfScrW - 310 + 104 * i, 8) & 0xFFFFFF);
		}
		// This spot, to the right of the tabs, closes the menu and returns to the map.
		f.tap(Global.halfScrW + 274, Global.halfScrH - 159);
		f.frames(2);
		assertSame(f.game.mm, f.game.currSubSys);
	}

	@Test
	public void shopAndSystemPagesShowTheirButtonsAndLeave() throws Exception {
		f = GameDriver.stepped().enter("cunzhuang", 10, 10);
		CollisionArea[] hud = f.game.mm.UI1_Coll;
		f.tap(hud[7]);
		f.frames(2);
		assertEquals(2, Global.menuname);
		paint();
		// The shop's buttons are taken from frame 0 of UI_03, the same areas the shop tests for
		// taps.
		CollisionArea[] shop = new Playerr("/rpg/sprite/UI_03").getFrame(0).getCollisionAreas();
		for (CollisionArea a : shop) {
			assertEquals(BUTTON, at(a));
		}
		assertEquals(BUTTON, at(Global.musicKuang[1]));
		f.tap(Global.musicKuang[1]);
		f.frames(2);
		assertSame(f.game.mm, f.game.currSubSys);
		f.tap(hud[6]);
		f.frames(2);
		// The system page opens as Left_count 5 of the hero menu.
		assertEquals(5, f.game.masterinfo.Left_count);
		paint();
		CollisionArea[] sys = new Playerr("/rpg/sprite/UI_04").getFrame(0).getCollisionAreas();
		assertEquals(6, sys.length);
		assertEquals(BUTTON, at(sys[5]));
		f.tap(sys[0]);
		f.frames(2);
		assertSame(f.game.mm, f.game.currSubSys);
	}

	@Test
	public void comboCounterShowsTheHitsBesideItsBanner() throws Exception {
		f = GameDriver.stepped().enter("cunzhuang", 10, 10);
		// logicCarom is private, so it is called through reflection; twelve calls give a count of
		// 12.
		Method hit = Class.forName("Actor.Actor").getDeclaredMethod("logicCarom");
		hit.setAccessible(true);
		for (int i = 0; i < 12; i++) {
			hit.invoke(Global.walkHero);
		}
		f.frames(4);
		paint();
		CollisionArea c = Global.CAROM_COLL;
		// sx is the counter's right edge and sy its vertical middle.
		int sx = c.x + Global.halfScrW + c.width;
		int sy = c.y + Global.halfScrH + c.height / 2;
		// "1" and "2", 17 px each, ending at sx
		assertEquals(0xFFE040, shot.getPixel(sx - 34 + 1, sy - 9) & 0xFFFFFF);
		assertEquals(0xFFE040, shot.getPixel(sx - 17 + 1, sy - 9) & 0xFFFFFF);
		assertEquals(0xFFE040, shot.getPixel(sx - 17 + 1, sy + 8) & 0xFFFFFF);
	}

	@Test
	public void loadingScreenPlaysUntilItsSpritesAreFreed() throws Exception {
		f = GameDriver.stepped();
		// Progress 0 with a stop of 100 puts the game on the loading screen at the next frame.
		SimpleGame.loadingProgress = 0;
		SimpleGame.loadingStop = 100;
		f.frames(1);
		assertNotNull(Global.loading);
		paint();
		assertEquals(0x203050, shot.getPixel(Global.halfScrW - 98, Global.halfScrH - 18) & 0xFFFFFF);
		f.frames(12);
		// Twelve frames are enough for the loading screen to end and free its sprites.
		assertNull(Global.loading);
	}

	@Test
	public void roleSpritesFitTheMoveTablesAndMissingFilesStayQuiet() throws Exception {
		f = GameDriver.stepped();
		// hero_m is private and static; every hero sprite is checked against this one table.
		Field hm = Class.forName("Actor.XHero").getDeclaredField("hero_m");
		hm.setAccessible(true);
		fits("hero", (int[][][]) hm.get(null));
		for (int i = 1; i <= 4; i++) {
			fits("hero" + i, (int[][][]) hm.get(null));
		}
		// Frame 72 of the hero sprite must carry a collision area of nonzero width.
		assertTrue(new Playerr("/rpg/sprite/hero").getFrame(72).getCollisionAreas()[0].width > 0);
		String[][] enemies = { { "foot", "bubing" }, { "archer", "gongjianbing" }, { "cavalry", "qibing" },
				{ "caocao", "caocao" }, { "sunjian", "sunjian" }, { "xiahou", "xiahoudun" }, { "zhangfei", "zhangfei" },
				{ "guanyu", "guanyu" }, { "catapult", "toushiche" }, { "tower", "ta" }, { "fire", "huo" } };
		for (String[] e : enemies) {
			// Each enemy's table is the public static field enemy_ followed by its pinyin name.
			byte[][][] table = (byte[][][]) Class.forName("Actor.XheroState").getField("enemy_" + e[1]).get(null);
			Playerr p = fits("enemy_" + e[0], null);
			assertEquals(e[0], table.length, p.ag.actions.length);
			for (int a = 0; a < table.length; a++) {
				// An action's frame count must not exceed the length of its table row [a][0].
				assertTrue(e[0] + " action " + a, p.ag.actions[a].frames.length <= table[a][0].length);
			}
		}
		// Missing files give a null image, an animation with no frames and a player that is
		// already ended, without throwing.
		assertNull(Tool.getImage("/rpg/none.png"));
		assertEquals(0, new Playerr("/rpg/sprite/none").ag.frames.length);
		assertTrue(new Playerr("/rpg/sprite/UI_08", false).isEnd());
	}

	/**
	 * Checks that the sprite has actions and, given a table, that it has exactly one action per
	 * row and no more frames per action than row [a][0] holds.
	 */
	Playerr fits(String name, int[][][] table) {
		Playerr p = new Playerr("/rpg/sprite/" + name);
		assertTrue(name, p.ag.actions.length > 0);
		if (table != null) {
			assertEquals(name, table.length, p.ag.actions.length);
			for (int a = 0; a < table.length; a++) {
				assertTrue(name + " action " + a, p.ag.actions[a].frames.length <= table[a][0].length);
			}
		}
		return p;
	}
}
