/*
 * Stand-in internals (outside code, J2ME platform layer; not MIDP): the Android canvas behind a
 * javax.microedition.lcdui.Graphics. Coordinates are surface pixels; colours are ARGB.
 */
package javax.microedition.host;

public interface Surface {

	/** Replaces the clip by the rectangle (empty when right<=left or bottom<=top). */
	void setClip(int left, int top, int right, int bottom);

	void fillRect(float left, float top, float right, float bottom, int argb);

	/** A one-pixel outline through the given pixel centres. */
	void strokeRect(float left, float top, float right, float bottom, int argb);

	/** A one-pixel line, both end points included. */
	void line(float x1, float y1, float x2, float y2, int argb);

	void fillRoundRect(float left, float top, float right, float bottom, float rx, float ry, int argb);

	/** An arc of the oval, Android angles (clockwise from 3 o'clock); sweep 360 is the whole oval. */
	void arc(float left, float top, float right, float bottom, float start, float sweep, boolean fill, int argb);

	/** Text with its baseline at y. */
	void text(String s, float x, float y, FontPeer font, int argb);

	void bitmap(Object bitmap, float x, float y);

	/**
	 * The w x h region of the bitmap at (xs,ys), mirrored (about its vertical centre) if asked,
	 * then turned clockwise by degrees, with its top-left at (left,top).
	 */
	void region(Object bitmap, int xs, int ys, int w, int h, boolean mirror, int degrees, int left, int top);
}
