/*
 * Checks when the game's music plays by reading the state of the Player held in MediaPlayer's
 * private sound field of SimpleGame.instance.player. The tests tap the sound prompt, the title
 * settings and the in-game system page, and pause and resume the app, then compare that state with
 * Player.STARTED and with the track name in MediaPlayer.nowmusicName.
 */
package framework.snd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cat.platform.j2me.MyGameCanvas;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.cover.CoverManager;
import framework.subsystems.MasterInfo;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 5, 10, 60: music on and off; job 3: the music stops with a pause and starts again on resume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class MusicTest {

	@After
	public void tearDown() {
		GameDriver.end();
	}

	/** The state of the game's music player, -1 when there is none. */
	static int music() {
		MediaPlayer m = SimpleGame.instance.player;
		// Reflection reaches the private field. A missing MediaPlayer or Player yields -1, which
		// never equals Player.STARTED; a missing field fails the test through the AssertionError.
		try {
			Field f = MediaPlayer.class.getDeclaredField("sound");
			f.setAccessible(true);
			Player p = m == null ? null : (Player) f.get(m);
			return p == null ? -1 : p.getState();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theSoundPromptAndTheTitleSettingsTurnTheTitleMusicOnAndOff() {
		GameDriver w = GameDriver.stepped();
		CoverManager cover = w.game.cover;
		// Puts the title into its sound prompt, where musicKuang[0] is the yes answer that starts
		// track "1".
		CoverManager.game_state = CoverManager.GAME_MUSIC;
		w.tap(Global.musicKuang[0]);
		assertTrue(Global.enableSound);
		assertEquals("1", MediaPlayer.nowmusicName);
		assertEquals(Player.STARTED, music());
		w.until(() -> cover.isdrawmenu, "the intro ends");
		// One tap ends the intro; the two taps on coverColl[2] then select and open the settings,
		// where settingColl[1] turns the sound off and [0] turns it on.
		w.tap(320, 180);
		w.tap(cover.coverColl[2]);
		w.tap(cover.coverColl[2]);
		assertEquals(CoverManager.MENU_SETTING, CoverManager.menu_state);
		w.tap(cover.settingColl[1]);
		assertFalse(Global.enableSound);
		assertNotEquals(Player.STARTED, music());
		w.tap(cover.coverColl[2]);
		w.tap(cover.settingColl[0]);
		assertTrue(Global.enableSound);
		assertEquals(Player.STARTED, music());
	}

	@Test
	public void theSystemPageTurnsTheMusicOffAndOnAndTheMapPlaysItsTrack() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		// Sound is enabled first, so that the off tap changes it.
		Global.enableSound = true;
		MasterInfo info = w.game.masterinfo;
		w.tap(w.game.mm.UI1_Coll[6]);
		w.frames(1);
		// UI04_Coll[2] opens the music page of the system tab, where UI13 [1] turns the sound off,
		// [0] on and [2] goes back; UI04_Coll[5] returns to the map, which plays track "2".
		w.tap(info.UI04_Coll[2]);
		w.tap(info.UI13_Coll[1]);
		assertFalse(Global.enableSound);
		assertNotEquals(Player.STARTED, music());
		w.tap(info.UI13_Coll[0]);
		assertTrue(Global.enableSound);
		assertEquals(Player.STARTED, music());
		w.tap(info.UI13_Coll[2]);
		w.tap(info.UI04_Coll[5]);
		assertTrue(w.game.currSubSys == w.game.mm);
		assertEquals("2", MediaPlayer.nowmusicName);
		assertEquals(Player.STARTED, music());
	}

	@Test
	public void thePauseStopsTheMusicAndTheResumingTapStartsItAgain() {
		// start() runs the app's own loop, unlike stepped(), so the waits here depend on real
		// time.
		GameDriver d = GameDriver.start();
		d.toMenu();
		// the title menu plays track 1 (the billing SDK's music flag is on)
		d.until(() -> music() == Player.STARTED, "the title music plays");
		d.controller.pause();
		assertTrue(MyGameCanvas.pause);
		d.until(() -> music() != Player.STARTED, "the pause stops the music");
		d.controller.resume();
		// 300 of idle time after the resume, and the music is still stopped until a tap clears the
		// pause.
		d.idle(300);
		assertNotEquals("showing the app again is not enough", Player.STARTED, music());
		d.tap(320, 180);
		assertFalse(MyGameCanvas.pause);
		d.until(() -> music() == Player.STARTED, "the music plays again");
	}
}
