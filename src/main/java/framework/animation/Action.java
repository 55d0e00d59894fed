/*
 * A plain holder in which frames and lastTime share indexes; Playerr reads them in step. The same
 * pool Frame may appear at several positions.
 */
package framework.animation;

/**
 * An action: pool frames in play order and the time of each, in the Sys.FRAME_PER_MM unit (100 = one
 * tick). Negative times are markers read by the game (shown for one tick); 0 = a firing frame.
 */
public class Action {
	public Frame[] frames;
	public int[] lastTime;

	public Action(Frame[] frames, int[] lastTime) {
		this.frames = frames;
		this.lastTime = lastTime;
	}
}
