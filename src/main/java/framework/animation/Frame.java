/*
 * One drawable frame: paintFrame draws its images at offsets from a point, and the area getters
 * hand collision rectangles to callers, who compare them by type. Animation.parse fills the three
 * arrays once, when the frame is closed; imgs and pos share indexes.
 */
package framework.animation;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import framework.util.Rectangle;

/**
 * One frame of a sprite's frame pool: images placed at offsets from the frame origin, and collision
 * areas in index order.
 */
public class Frame {
	public Image[] imgs = new Image[0];
	/** offsets of imgs, {x, y} each */
	public int[][] pos = new int[0][];
	public CollisionArea[] areas = new CollisionArea[0];

	public void paintFrame(Graphics g, int x, int y) {
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] != null) {
				// Anchored top-left, so pos gives each image's top-left corner relative to (x, y).
				g.drawImage(imgs[i], x + pos[i][0], y + pos[i][1], Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/** A fresh array each call: callers null out the elements of what they get. */
	public CollisionArea[] getCollisionAreas() {
		CollisionArea[] c = new CollisionArea[areas.length];
		// Only the array is new. The CollisionArea objects are the frame's own, so changing their
		// fields changes the sprite for every instance that uses it.
		System.arraycopy(areas, 0, c, 0, areas.length);
		return c;
	}

	/** areas from..to, both included */
	public CollisionArea[] getCollisionAreas(int from, int to) {
		// From 2 to 4 copies areas 2, 3 and 4; to = from - 1 gives an empty array.
		CollisionArea[] c = new CollisionArea[to - from + 1];
		System.arraycopy(areas, from, c, 0, c.length);
		return c;
	}

	public CollisionArea getCollisionArea(int i) {
		return areas[i];
	}

	/** Bounding box of the images (of the areas when the frame has no image). */
	public Rectangle getRectangle() {
		// The bounds start inverted so the first image sets all four edges. One 16x8 image at (-8,
		// -8) gives x -8, y -8, width 16, height 8.
		int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE;
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i] == null) {
				continue;
			}
			x0 = Math.min(x0, pos[i][0]);
			y0 = Math.min(y0, pos[i][1]);
			x1 = Math.max(x1, pos[i][0] + imgs[i].getWidth());
			y1 = Math.max(y1, pos[i][1] + imgs[i].getHeight());
		}
		if (x0 == Integer.MAX_VALUE) {
			for (int i = 0; i < areas.length; i++) {
				x0 = Math.min(x0, areas[i].x);
				y0 = Math.min(y0, areas[i].y);
				x1 = Math.max(x1, areas[i].x + areas[i].width);
				y1 = Math.max(y1, areas[i].y + areas[i].height);
			}
		}
		// With neither images nor areas, an empty Rectangle is returned instead of an inverted
		// one.
		if (x0 == Integer.MAX_VALUE) {
			return new Rectangle();
		}
		return new Rectangle(x0, y0, x1 - x0, y1 - y0);
	}
}
