/*
 * Checks the notice queue that ScFuncLib.showInfo fills. A notice marked true blocks: it stays
 * until a tap, whatever its age, and while it is up the map ignores the joystick. A passing notice
 * follows it and expires once enough time has passed since Global.notifyStartTime.
 */
package framework.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.nordanex.GameDriver;

import framework.Global;
import framework.script.ScFuncLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 17: a blocking notice waits for a tap; a passing one goes on time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class NotifyTest {

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void aBlockingNoticeWaitsForATapThenTheNextShowsForItsTime() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		ScFuncLib.showInfo("第一条", true);
		ScFuncLib.showInfo("第二条", false);
		w.frames(1);
		assertEquals("第一条", w.notice());
		// however long it has been up, only a tap ends it
		Global.notifyStartTime -= 60000;
		w.frames(5);
		assertEquals("第一条", w.notice());
		w.tap(320, 20);
		assertEquals("第二条", w.notice());
		w.frames(5);
		assertEquals("a passing notice stays its time", "第二条", w.notice());
		// Two more seconds back take the passing notice past its time, so one frame ends it and
		// empties the current slot.
		Global.notifyStartTime -= 2000;
		w.frames(1);
		assertFalse(Global.notifing);
		assertNull(Global.currNotify);
	}

	@Test
	public void theMapStandsStillUnderABlockingNotice() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		ScFuncLib.showInfo("停", true);
		w.frames(1);
		int x = Global.walkHero.x;
		// Pointer 1 held 60 pixels right of the stick's centre would walk the hero if the map were
		// running.
		Global.joy.TouchDown(Global.joy.joyUPX + 60, Global.joy.joyUPY, 1);
		w.frames(10);
		assertEquals(x, Global.walkHero.x);
		assertEquals("停", w.notice());
	}
}
