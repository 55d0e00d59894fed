/*
 * Checks the Activity's lifecycle in real time against the running game: the first logo fills the
 * view, Back opens the exit dialog and pauses the game, leaving the app and coming back keeps the
 * pause until a tap, and keys reach the game's own key state. Each test starts its own GameDriver,
 * and the game's statics are reset after each one.
 */
package com.nordanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;

import framework.Global;
import framework.SimpleGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1-3: launch, Back and the exit dialog, pause and resume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class ShanZhaiActivityTest {

	private GameDriver game;

	@After
	public void tearDown() {
		// The game's statics live for the whole JVM, so ending after every test keeps the next
		// test from inheriting a loop, a pause or a queued notice.
		GameDriver.end();
	}

	@Test
	public void launchShowsTheFirstLogoOnWhiteScaledToTheView() {
		game = GameDriver.start();
		// Before the first paint the pixel reads 0 (transparent black), so any other value means a
		// frame has been drawn.
		game.until(() -> game.shot().getPixel(2, 2) != 0, "the first logo");
		// the logo screen is white around the centred logo
		assertEquals(0xffffff, game.pixel(2, 2));
		assertEquals(0xffffff, game.pixel(637, 357));
		// The scene keeps the 640x360 logical size whatever the view's pixel size is.
		assertEquals(640, Global.sceneWidth);
		assertEquals(360, Global.sceneHeight);
		game.toSoundPrompt();
	}

	@Test
	public void backOpensTheExitDialogCancelKeepsThePauseConfirmEndsTheLoop() {
		game = GameDriver.start();
		game.toSoundPrompt();
		game.back();
		assertNotNull(game.dialog());
		// Back alone pauses both the canvas flag and the game, before the dialog is answered.
		assertTrue(MyGameCanvas.pause);
		assertTrue(SimpleGame.instance.isPaused());

		game.answer(false);
		assertNull(game.dialog());
		game.idle(500);
		assertTrue("cancel leaves the game paused", MyGameCanvas.pause);
		// the pause screen is black with white text
		assertEquals(0, game.pixel(5, 5));
		game.tap(320, 180);
		assertFalse(MyGameCanvas.pause);
		assertFalse(SimpleGame.instance.isPaused());

		game.back();
		game.answer(true);
		// The thread has already ended when answer returns, because the confirm stops the loop and
		// answer idles 100 ms.
		assertFalse("confirm ends the game loop", MainLet.instance.thread.isAlive());
		assertTrue(game.activity.isFinishing());

		// the app starts again in the same process
		MainLet first = MainLet.instance;
		game.launch();
		// A launch in the same process builds a new MIDlet with its own running thread.
		assertTrue(MainLet.instance != first);
		assertTrue(MainLet.instance.thread.isAlive());
	}

	@Test
	public void goingToTheBackgroundPausesUntilATap() {
		game = GameDriver.start();
		game.toSoundPrompt();
		// The controller calls onPause, which pauses the game as the Back key does.
		game.controller.pause();
		assertTrue(MyGameCanvas.pause);
		assertTrue(SimpleGame.instance.isPaused());
		game.controller.resume();
		game.idle(300);
		assertTrue("showing again does not resume", SimpleGame.instance.isPaused());
		game.tap(320, 180);
		assertFalse(SimpleGame.instance.isPaused());
		assertFalse(MyGameCanvas.pause);
	}

	@Test
	public void keysReachTheGameAsMidpCodesUntilReleased() {
		game = GameDriver.start();
		game.toSoundPrompt();
		// The event is sent without any idle, so the key state is written on this thread before
		// the assert.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(Global.KEY_UP, Global.keyState);
		assertTrue(Global.Up());
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(0, Global.keyState);
		// The right soft key registers as Cancel.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
		assertTrue(Global.Cancel());
	}
}
