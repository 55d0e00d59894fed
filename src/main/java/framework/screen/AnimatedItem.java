/*
 * Draws a Playerr action each paint, advancing it before the end check.
 */
package framework.screen;

import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * An animation on the screen: plays one action count times (-1 for ever) at (x, y), one tick per
 * paint, and is no longer drawn once its plays are over.
 */
public class AnimatedItem extends UIItem {
	public Playerr ag;
	public int x, y;
	public int action;
	public int count;
	/** the id the script gave this item */
	public String animId;

	public AnimatedItem(Playerr ag, int x, int y, int action, int count) {
		this.ag = ag;
		this.x = x;
		this.y = y;
		this.action = action;
		this.count = count;
	}

	public void paint(Graphics g, int offx, int offy) {
		ag.playAction(action, count);
		// With count -1 the check is skipped and the item draws for ever; offsets are added here,
		// where AnimatedBlock subtracts them.
		if (count < 0 || !ag.isEnd()) {
			ag.paint(g, x + offx, y + offy);
		}
	}

	public void clear() {
		ag.clear();
	}
}
