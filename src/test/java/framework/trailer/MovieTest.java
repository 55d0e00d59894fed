/*
 * Starts a game on the start map and launches cut scene AV_01 through the script library. It then
 * steps the scene frame by frame, closing each text box with a tap, until the scene hands control
 * back to the map subsystem. The loop records the largest shake and flash counters it sees.
 * Afterwards the test checks that the scene reached frame 40 and took its two sprites off the map.
 */
package framework.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.map.perspective.PMap;
import framework.script.ScFuncLib;
import framework.trailer.keyFrame.Dialog;
import framework.trailer.keyFrame.Effect;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 79: the cut scene AV_01 plays to its end and gives the map back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class MovieTest {

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void theCutScenePlaysItsKeyframesToTheEndAndReturnsToTheMap() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		SimpleGame game = w.game;
		PMap map = game.mm.map;
		int sprites = map.mapSprite.length;
		Movie movie = ScFuncLib.playMovie(game, "AV_01");
		assertSame(movie, game.currSubSys);
		assertSame("the scene plays on the map it names", map, movie.map);
		assertEquals(40, movie.time);
		assertEquals(4, movie.layers.length);
		assertEquals(2, movie.layers_normal.length);
		assertTrue(movie.keyframes[0] instanceof Effect);
		assertTrue(movie.keyframes[1] instanceof Dialog);
		// The scene adds two sprites to the map while it plays.
		assertEquals(sprites + 2, map.mapSprite.length);
		int boxes = 0, shock = 0, splash = 0;
		boolean open = false;
		// 400 steps bound the loop in case the scene never ends.
		for (int i = 0; i < 400 && game.currSubSys == movie; i++) {
			// Kept as maxima so that a keyframe is counted even if its counter is no longer set
			// when the loop ends.
			shock = Math.max(shock, SimpleGame.shockRemain);
			splash = Math.max(splash, SimpleGame.splashRemain);
			if (Global.isTextBoxActive) {
				if (!open) {
					boxes++;
					// the scene waits while a box is open
					int f = movie.currFrame;
					w.frames(3);
					assertEquals(f, movie.currFrame);
				}
				open = true;
				// Taps the centre of the 640×360 screen to close the box.
				w.tap(320, 180);
			} else {
				open = false;
				w.frames(1);
			}
		}
		assertSame(game.mm, game.currSubSys);
		assertFalse(movie.playing);
		assertEquals(40, movie.currFrame);
		assertEquals(2, boxes);
		assertTrue("the shake keyframe ran", shock > 0);
		assertTrue("the flash keyframe ran", splash > 0);
		assertEquals(100, Sys.FRAME_PER_MM);
		assertEquals("the scene's sprites leave the map", sprites, map.mapSprite.length);
		assertFalse(Arrays.asList(map.mapSprite_top).contains(movie.layers[3]));
	}
}
