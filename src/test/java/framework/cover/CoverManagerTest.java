package framework.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cat.platform.j2me.MainLet;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 5, 13, 14 on the title: the sound prompt, Exit from the menu, more games. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class CoverManagerTest {

	private GameDriver game;

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void soundPromptOnLoadsTheDataAndOpensTheMenu() {
		game = GameDriver.stepped();
		game.toSoundPrompt();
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
		assertFalse(cover.isCG);
		// Exit is the sixth button: the first tap selects it, the second runs it
		game.tap(cover.coverColl[5]);
		assertEquals(CoverManager.BUTTON_EXIT, CoverManager.button_state[0]);
		game.tap(cover.coverColl[5]);
		game.until(() -> game.dialog() != null, "the exit dialog");
		game.answer(true);
		assertFalse(MainLet.instance.thread.isAlive());
	}

	@Test
	public void theTopRightCornerOpensMoreGames() {
		game = GameDriver.stepped();
		game.toMenu();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			game.tap(600, 40);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("viewMoreGames"));
	}
}
