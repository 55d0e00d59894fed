/*
 * Plays one instance over shared sprite data. setAction or playAction picks an action; each
 * playAction tick moves through frames by their times and counts loops, and paint draws the
 * current frame. The effect slots let an instance draw other instances' actions at offsets through
 * setActorEffect and draweffect, each row timed the same way as the main action. The constructor
 * that takes an old instance carries its effects and playback over to a new sprite file.
 */
package framework.animation;

import javax.microedition.lcdui.Graphics;

import framework.Sys;
import framework.util.Rectangle;

/**
 * One animation instance: the shared sprite data (ag), its own playback state and 22 effect slots.
 *
 * Playback: a tick first moves on when the shown frame has had its time (currLast >= lastTime), then
 * adds Sys.FRAME_PER_MM to currLast, so currLast == FRAME_PER_MM exactly on the first tick a frame is
 * shown. After the last loop the action ends and stays on its last frame.
 */
public class Playerr {
	public Animation ag;
	public int currActionId;
	public int currentFrameID;
	public int currLast;
	public boolean isLastFrame;

	/**
	 * Effect rows: [0] draw mode, [1] action of the source, [2] dx, [3] dy, [4] frame, [5] time,
	 * [6] loops left (-1 forever), [7] 1 while playing, [8..12] the five opaque arguments.
	 */
	public int[][] effData = new int[22][13];
	public Playerr[] eff = new Playerr[22];

	/**
	 * Decrementing never reaches -1 to 0, so -1 loops forever. Both 0 and 1 end after one pass,
	 * and n above 1 ends after n passes.
	 */
	private int loops = -1;
	private boolean started;
	/**
	 * The instance starts ended, so playAction() alone does nothing until setAction or
	 * playAction(action, loops) runs.
	 */
	private boolean ended = true;

	public Playerr(String path) {
		ag = Animation.load(path);
	}

	/** play: start playing; the only callers pass false, and a fresh instance is ended anyway. */
	public Playerr(String path, boolean play) {
		this(path);
	}

	/** Built from the previous animation of the role (may be null): keeps its effects and action. */
	public Playerr(Playerr old, String path) {
		this(path);
		if (old == null || old.ag == null) {
			return;
		}
		// The arrays are shared, not copied, so the old and new instance see the same effect rows.
		// Slots that pointed at old now point at this.
		effData = old.effData;
		eff = old.eff;
		for (int i = 0; i < eff.length; i++) {
			if (eff[i] == old) {
				eff[i] = this;
			}
		}
		// Playback carries over only when the old action and frame exist in the new sprite.
		// Otherwise the instance starts at action 0, frame 0, ended.
		if (old.currActionId < ag.actions.length
				&& old.currentFrameID < ag.actions[old.currActionId].frames.length) {
			currActionId = old.currActionId;
			currentFrameID = old.currentFrameID;
			currLast = old.currLast;
			isLastFrame = old.isLastFrame;
			loops = old.loops;
			started = old.started;
			ended = old.ended;
		}
	}

	public Frame getFrame(int i) {
		return ag.frames[i];
	}

	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public Rectangle getRectangle(int i) {
		return ag.frames[i].getRectangle();
	}

	private boolean valid(int action) {
		return action >= 0 && action < ag.actions.length;
	}

	public void setAction(int action) {
		if (!valid(action)) {
			return;
		}
		currActionId = action;
		currentFrameID = 0;
		currLast = 0;
		started = true;
		ended = false;
		// A one-frame action counts as on its last frame at once, before any tick.
		isLastFrame = ag.actions[action].frames.length == 1;
	}

	public void setLoopCount(int n) {
		loops = n;
	}

	public boolean isEnd() {
		return ended;
	}

	public void playAction(int action, int loops) {
		if (!valid(action)) {
			return;
		}
		// Asking again for the action that is playing continues it with its frame, time and loop
		// count; the loops argument is then ignored.
		if (!started || action != currActionId) {
			setAction(action);
			this.loops = loops;
		}
		playAction();
	}

	public void playAction(int loops) {
		playAction(currActionId, loops);
	}

	public void playAction2(int action, int loops) {
		playAction(action, loops);
	}

	/** one tick of the current action */
	public void playAction() {
		if (ended || !valid(currActionId)) {
			return;
		}
		Action a = ag.actions[currActionId];
		// With FRAME_PER_MM 100 and a time of 200, currLast reads 100 after the first tick and 200
		// after the second, and the third tick moves on, so the frame shows for two ticks.
		if (currLast > 0 && currLast >= a.lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < a.frames.length - 1) {
				currentFrameID++;
			} else {
				if (loops > 0) {
					loops--;
				}
				// The return comes before currLast grows, so currentFrameID stays on the last
				// frame.
				if (loops == 0) {
					ended = true;
					return;
				}
				currentFrameID = 0;
			}
		}
		currLast += Sys.FRAME_PER_MM;
		isLastFrame = currentFrameID == a.frames.length - 1;
	}

	public void paint(Graphics g, int x, int y) {
		if (valid(currActionId)) {
			getCurrFrame().paintFrame(g, x, y);
		}
	}

	/** the current frame when action is the one playing, else the first frame of action */
	public void paint(Graphics g, int action, int x, int y) {
		if (started && action == currActionId) {
			paint(g, x, y);
		} else if (valid(action)) {
			ag.actions[action].frames[0].paintFrame(g, x, y);
		}
	}

	public void paint2(Graphics g, int action, int x, int y) {
		// Painting drives playback here: each call ticks once, and -1 applies only when this
		// switches to a new action.
		playAction(action, -1);
		paint(g, x, y);
	}

	/** Drops this instance's hold on the sprite; areas handed out stay as they are. */
	public void clear() {
		// With an empty sprite, no action is valid, so later paint and playAction calls do
		// nothing. eff is replaced, while effData is kept.
		ag = new Animation();
		eff = new Playerr[22];
		started = false;
		ended = true;
		currActionId = 0;
		currentFrameID = 0;
	}

	/**
	 * Fills row slot of data and makes src the instance whose action that row plays. Frame and
	 * time start at 0, and the row is marked as playing.
	 */
	public void setActorEffect(int[][] data, int slot, int action, int dx, int dy, int p5, int p6, int p7, int p8,
			int p9, int loops, Playerr src, int mode) {
		int[] row = data[slot];
		row[0] = mode;
		row[1] = action;
		row[2] = dx;
		row[3] = dy;
		row[4] = 0;
		row[5] = 0;
		row[6] = loops;
		row[7] = 1;
		row[8] = p5;
		row[9] = p6;
		row[10] = p7;
		row[11] = p8;
		row[12] = p9;
		eff[slot] = src;
	}

	/** Draws the effect row's frame of src at (x+dx, y+dy) and moves the row on one tick. */
	public void draweffect(int[] row, int x, int y, Graphics g, Playerr src) {
		if (row[7] <= 0 || src == null) {
			return;
		}
		// An action that src's sprite does not have switches the row off instead of drawing.
		if (row[1] < 0 || row[1] >= src.ag.actions.length) {
			row[7] = 0;
			return;
		}
		Action a = src.ag.actions[row[1]];
		a.frames[row[4]].paintFrame(g, x + row[2], y + row[3]);
		// The timing matches playAction, but the frame is drawn before the row moves on, so each
		// call draws the frame the previous tick left.
		if (row[5] > 0 && row[5] >= a.lastTime[row[4]]) {
			row[5] = 0;
			if (row[4] < a.frames.length - 1) {
				row[4]++;
			} else {
				if (row[6] > 0) {
					row[6]--;
				}
				// A row with loops 0 or 1 stops after one pass; -1 repeats until the row is
				// written again.
				if (row[6] == 0) {
					row[7] = 0;
					return;
				}
				row[4] = 0;
			}
		}
		row[5] += Sys.FRAME_PER_MM;
	}

	/** true when an area of a (kind typeA) moved by (ax,ay) overlaps one of b (kind typeB) moved by (bx,by) */
	public static boolean isCollision(CollisionArea[] a, int ax, int ay, int typeA, CollisionArea[] b, int bx, int by,
			int typeB) {
		// Each area is placed by its own offset before the test. An attack area at x 10 with ax
		// 100 is tested at x 110. The first overlap found returns at once.
		for (int i = 0; i < a.length; i++) {
			if (a[i].type != typeA) {
				continue;
			}
			for (int j = 0; j < b.length; j++) {
				if (b[j].type == typeB
						&& framework.util.Tool.intersects(a[i].x + ax, a[i].y + ay, a[i].width, a[i].height,
								b[j].x + bx, b[j].y + by, b[j].width, b[j].height)) {
					return true;
				}
			}
		}
		return false;
	}
}
