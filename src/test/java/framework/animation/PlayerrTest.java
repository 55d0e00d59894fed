/*
 * Tests Playerr's playback counting, its effect slots, its collision rules and the collision areas
 * it hands out, on an animation parsed from a small inline sprite text with no image files. The
 * text has three frames with collision areas of kinds 0, 1 and 4. Action 0 gives its frames times
 * of 100, 250 and 0; action 1 gives all three 100.
 */
package framework.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import framework.Sys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playback, effect slots and collision rules of Playerr on a small sprite without images. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerrTest {
	static final String SPRITE = "frame 0\narea 0 0 10 10 0\nframe 1\narea 5 5 10 10 1\narea 0 0 2 2 4\nframe 2\n"
			+ "action 0 0:100 1:250 2:0\naction 1 0-2:100\n";

	static Playerr sprite() {
		Playerr p = new Playerr("/rpg/sprite/none");
		p.ag = Animation.parse(SPRITE);
		return p;
	}

	/** the enemy fire test of Actor: a 0-time frame on its first tick */
	static boolean fires(Playerr p) {
		// A 0-time frame fires only on its first tick, when currLast still equals
		// Sys.FRAME_PER_MM.
		return p.ag.actions[p.currActionId].lastTime[p.currentFrameID] == 0 && p.currLast == Sys.FRAME_PER_MM;
	}

	@Test
	public void framesKeepTheirTimesLoopsCountAndTheEndHolds() {
		Playerr p = sprite();
		// A new Playerr counts as ended and shows frame 0 before any action is played.
		assertTrue(p.isEnd());
		assertSame(p.ag.frames[0], p.getCurrFrame());
		int[] shown = new int[12];
		boolean[] fired = new boolean[12];
		for (int i = 0; i < 12; i++) {
			p.playAction(0, 2);
			shown[i] = p.currentFrameID;
			fired[i] = fires(p);
			assertEquals("tick " + i, i >= 10, p.isEnd());
		}
		// Frame 0 (100) shows for one tick, frame 1 (250) for three and frame 2 (0) for one, which
		// is five ticks a loop. With two loops the action ends at tick 10 and stays on frame 2.
		assertArrayEquals(new int[] { 0, 1, 1, 1, 2, 0, 1, 1, 1, 2, 2, 2 }, shown);
		assertArrayEquals(new boolean[] { false, false, false, false, true, false, false, false, false, true, false,
				false }, fired);
		assertTrue(p.isLastFrame);
		// the same action again does not restart an ended one; setAction does
		p.playAction(0, 2);
		assertTrue(p.isEnd());
		p.setAction(0);
		assertFalse(p.isEnd());
		assertEquals(0, p.currentFrameID);
	}

	@Test
	public void outOfRangeActionsLeaveTheStateAsItWas() {
		Playerr p = sprite();
		// Action 1 with loops -1 is taken. Action 72 and setAction(-1) are out of range and are
		// ignored, and so is action 2, because only actions 0 and 1 exist.
		p.playAction(1, -1);
		p.playAction(72, 1);
		p.setAction(-1);
		p.playAction(2, 1);
		assertEquals(1, p.currActionId);
		for (int i = 0; i < 50; i++) {
			p.playAction();
		}
		// Loops -1 keeps action 1 running after 50 ticks.
		assertFalse(p.isEnd());
	}

	@Test
	public void anEffectSlotPlaysItsLoopsOnItsOwnThenStops() {
		Playerr p = sprite();
		Playerr src = sprite();
		assertEquals(22, p.effData.length);
		int[] row = p.effData[3];
		// Drawing a slot that was never set leaves its row[7] at 0.
		p.draweffect(row, 0, 0, null, src);
		assertEquals(0, row[7]);
		p.setActorEffect(p.effData, 3, 0, 5, 6, 1, 1, 1, -1, 1, 1, src, 0);
		assertSame(src, p.eff[3]);
		assertEquals(0, row[0]);
		// With these arguments, the slot stays active through the first six draws (the first with
		// a null source) and stops on the seventh.
		p.draweffect(row, 0, 0, null, null);
		assertEquals(1, row[7]);
		for (int i = 0; i < 5; i++) {
			p.draweffect(row, 0, 0, null, src);
		}
		assertEquals(1, row[7]);
		p.draweffect(row, 0, 0, null, src);
		assertEquals(0, row[7]);
		// the source's own playback is untouched
		assertTrue(src.isEnd());
		assertEquals(0, src.currentFrameID);
		// With 9, 0, 0 and a final -1, the slot stops at its first draw.
		p.setActorEffect(p.effData, 3, 9, 0, 0, 1, 1, 1, -1, 1, -1, src, 0);
		p.draweffect(row, 0, 0, null, src);
		assertEquals(0, row[7]);
	}

	@Test
	public void aNewAnimationBuiltFromTheOldKeepsItsEffects() {
		Playerr old = sprite();
		old.setActorEffect(old.effData, 21, 1, 13, 50, 1, 1, 1, -1, 1, -1, old, 1);
		// The new Playerr takes the old one's slot 21, and because the old slot pointed at the old
		// player itself, it now points at the new one.
		Playerr p = new Playerr(old, "/rpg/sprite/none");
		assertSame(p, p.eff[21]);
		assertEquals(1, p.effData[21][7]);
	}

	@Test
	public void collisionNeedsBothKindsToOverlapAfterTheOffsets() {
		Playerr p = sprite();
		CollisionArea[] a = p.getFrame(0).getCollisionAreas();
		CollisionArea[] b = p.getFrame(1).getCollisionAreas();
		// Only kind 0 of a against kind 1 of b matches. Moved 4 px, b's area spans 9..19 and still
		// overlaps a's 0..10; moved 5 px, it starts at 10 and only touches, so there is no hit.
		assertTrue(Playerr.isCollision(a, 0, 0, 0, b, 0, 0, 1));
		assertFalse(Playerr.isCollision(a, 0, 0, 1, b, 0, 0, 0));
		assertTrue(Playerr.isCollision(a, 0, 0, 0, b, 4, 0, 1));
		assertFalse(Playerr.isCollision(a, 0, 0, 0, b, 5, 0, 1));
		assertFalse(Playerr.isCollision(a, 100, 100, 0, b, 0, 0, 1));
	}

	@Test
	public void handedOutAreasSurviveTheCallersAndClear() {
		Playerr p = sprite();
		CollisionArea[] mine = p.getFrame(1).getCollisionAreas();
		// The array handed out is the caller's own; changing it leaves the frame's areas as they
		// were.
		mine[0] = null;
		assertNotNull(p.getFrame(1).getCollisionAreas()[0]);
		assertEquals(2, p.getFrame(1).getCollisionAreas(0, 1).length);
		assertEquals(0, p.getFrame(2).getCollisionAreas().length);
		CollisionArea kept = p.getFrame(1).getCollisionArea(0);
		p.clear();
		// An area taken before clear() keeps its values afterwards.
		assertEquals(5, kept.x);
		assertEquals(10, kept.width);
	}
}
