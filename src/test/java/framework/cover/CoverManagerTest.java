/*
 * Drives the title screen with taps and frame steps, then checks CoverManager's static game_state,
 * menu_state and button_state after each action. Most tests use GameDriver.stepped() and move time
 * forward with frames() or until(). The Exit test uses start() because it checks that the game
 * thread stops. A menu button takes two taps: the first selects it, which shows in
 * button_state[0], and the second runs it.
 */
package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cat.platform.j2me.MainLet;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.script.ScFuncLib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 4-8, 12-14 and 80 on the title: logos, sound prompt, intro, menu, New, About, Exit, more games, the ending. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class CoverManagerTest {

	/**
	 * The current test's driver; text() takes its screenshots from it.
	 */
	private GameDriver game;

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void soundPromptOnLoadsTheDataAndOpensTheMenu() {
		game = GameDriver.stepped();
		game.toSoundPrompt();
		// The data is not loaded until the prompt is answered; the tap at (40, 320) turns sound on
		// and loads the tables.
		assertFalse(Global.loaded);
		game.tap(40, 320);
		assertEquals(CoverManager.GAME_MENU, CoverManager.game_state);
		assertEquals(CoverManager.MENU_MAIN, CoverManager.menu_state);
		assertTrue(Global.enableSound);
		assertTrue(Global.loaded);
		assertNotNull(Global.npcList);
	}

	@Test
	public void exitOnTheMenuAsksAndConfirmEndsTheLoop() {
		game = GameDriver.start();
		game.toMenu();
		CoverManager cover = SimpleGame.instance.cover;
		// The intro picture must already be gone here, because a tap on Exit while it is up only
		// closes it (see the logo test).
		assertFalse(cover.isCG);
		// Exit is the sixth button: the first tap selects it, the second runs it
		game.tap(cover.coverColl[5]);
		assertEquals(CoverManager.BUTTON_EXIT, CoverManager.button_state[0]);
		game.tap(cover.coverColl[5]);
		game.until(() -> game.dialog() != null, "the exit dialog");
		game.answer(true);
		// Confirming the exit dialog ends the game thread of MainLet.instance.
		assertFalse(MainLet.instance.thread.isAlive());
	}

	@Test
	public void theTopRightCornerOpensMoreGames() {
		game = GameDriver.stepped();
		game.toMenu();
		// System.out goes to a buffer and is put back in finally, so a failing tap cannot leave
		// output captured. The more-games call is seen only as printed text.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// (600, 40) is the top-right corner of the 640x360 screen set in @Config.
			game.tap(600, 40);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("viewMoreGames"));
	}

	/** Near-white (text) pixels in the top line of a box. */
	int text(CollisionArea a) {
		// Counts pixels whose red, green and blue are each at least 0xE0 (224), because the mask
		// keeps the top three bits of each channel. It scans the box's width and its first
		// fontHeight rows. Box coordinates are measured from the screen centre, which is why
		// halfScrW and halfScrH are added. Example: a box 100 wide with fontHeight 16 samples 1600
		// pixels.
		android.graphics.Bitmap b = game.shot();
		int n = 0;
		for (int x = a.x; x < a.x + a.width; x++)
			for (int y = a.y; y < a.y + Global.fontHeight; y++)
				n += (b.getPixel(Global.halfScrW + x, Global.halfScrH + y) & 0xE0E0E0) == 0xE0E0E0 ? 1 : 0;
		return n;
	}

	@Test
	public void logosTakeTwentyOneFramesEachTheIntroTakesTheFirstTapAndAboutScrolls() {
		game = GameDriver.stepped();
		CoverManager cover = game.game.cover;
		// the first logo may have begun before the loop was ended: the second is counted
		game.until(() -> cover.logo[0] == null, "the second logo");
		// n counts the frames spent in GAME_LOGO once the first logo is released; the second logo
		// must last 21 of them.
		int n = 0;
		for (; CoverManager.game_state == CoverManager.GAME_LOGO; n++)
			game.frames(1);
		assertEquals(21, n);
		// Answers the sound prompt through its Global.musicKuang[1] area.
		game.tap(Global.musicKuang[1]);
		// a tap on Exit while the intro picture is up only ends the picture
		game.until(() -> cover.isCG, "the intro picture");
		game.tap(cover.coverColl[5]);
		assertFalse(cover.isCG);
		// Only the picture was dismissed: New stays selected and no exit dialog opened.
		assertEquals(CoverManager.BUTTON_NEW, CoverManager.button_state[0]);
		assertNull(game.dialog());
		// About: first tap selects, second opens; its line scrolls up out of the box
		game.tap(cover.coverColl[4]);
		assertEquals(CoverManager.MENU_MAIN, CoverManager.menu_state);
		game.tap(cover.coverColl[4]);
		assertEquals(CoverManager.MENU_ABOUT, CoverManager.menu_state);
		// The About text starts out visible in helpColl[1]. After 12 frames it has scrolled away,
		// and no near-white pixel is left in the box's top line.
		assertTrue(text(cover.helpColl[1]) > 0);
		game.frames(12);
		assertEquals(0, text(cover.helpColl[1]));
		// The same prompt-button area takes About back to the main menu.
		game.tap(Global.musicKuang[1]);
		assertEquals(CoverManager.MENU_MAIN, CoverManager.menu_state);
	}

	@Test
	public void newGameOverASaveAsksFirstAndNoKeepsTheMenu() {
		game = GameDriver.stepped().enter("cunzhuang", 10, 10);
		SimpleGame g = game.game;
		// Save slot 1 is kept in record store rpg_1; the last assert checks that starting a new
		// game leaves it in place.
		ScFuncLib.saveGame(g, 1);
		// to the title through the system tab
		game.tap(g.mm.UI1_Coll[6]);
		game.frames(1);
		game.tap(g.masterinfo.UI04_Coll[4]);
		game.tap(g.masterinfo.areasColl[2]);
		CoverManager cover = g.cover;
		game.until(() -> cover.isdrawmenu, "the title menu");
		game.tap(320, 180);
		// New needs one or two taps, depending on whether it is already selected. The loop stops
		// as soon as the overwrite warning is up, after two taps at most.
		for (int i = 0; i < 2 && !cover.isReplay; i++)
			game.tap(cover.coverColl[0]);
		assertTrue("the overwrite warning", cover.isReplay);
		// masterinfoColl[1] answers no: the warning closes and the title stays the current
		// subsystem.
		game.tap(cover.masterinfoColl[1]);
		assertFalse(cover.isReplay);
		assertSame(cover, g.currSubSys);
		// New is already selected now, so one tap brings the warning back, and masterinfoColl[2]
		// answers yes.
		game.tap(cover.coverColl[0]);
		CollisionArea yes = cover.masterinfoColl[2];
		game.tap(yes);
		game.until(() -> g.currSubSys == g.mm, "the start map");
		assertTrue("the save itself stays", Global.haveRecord("rpg_1"));
	}

	@Test
	public void aTapOnTheEndingGoesToTheTitleMenu() {
		game = GameDriver.stepped().enter("cunzhuang", 10, 10);
		// gameFinish switches to the ending, which is the current subsystem after two frames.
		ScFuncLib.gameFinish(game.game);
		game.frames(2);
		assertSame(game.game.gameEnd, game.game.currSubSys);
		game.tap(320, 180);
		assertSame(game.game.cover, game.game.currSubSys);
		assertEquals(CoverManager.GAME_MENU, CoverManager.game_state);
		game.until(() -> game.game.cover.isdrawmenu, "the title menu");
	}
}
