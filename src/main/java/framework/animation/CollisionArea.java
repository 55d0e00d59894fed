/*
 * A plain data record for one typed rectangle. Frame holds these, and Playerr.isCollision offsets
 * them by a position and tests them by type.
 */
package framework.animation;

/**
 * A rectangle of a sprite frame: x, y = top-left relative to the frame origin. type: 0 body, 1 attack,
 * 3 contact, 4 bullet spawn point.
 */
public class CollisionArea {
	public int x;
	public int y;
	public int width;
	public int height;
	public int type;

	public CollisionArea(int x, int y, int width, int height, int type) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.type = type;
	}
}
