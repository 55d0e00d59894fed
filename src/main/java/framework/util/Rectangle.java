/*
 * A mutable box given by its corner and size, with a containment test and a bracketed text form.
 */
package framework.util;

public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The test is half-open: for [0,0,10,10], (9, 9) is inside and (10, 0) is not.
	 */
	public boolean inside(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public String toString() {
		return "[" + x + "," + y + "," + width + "," + height + "]";
	}
}
