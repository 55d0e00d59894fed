/*
 * Stand-in internals (outside code, J2ME platform layer; not MIDP): the Android metrics behind a
 * javax.microedition.lcdui.Font.
 */
package javax.microedition.host;

public interface FontPeer {

	/** Line height: descent minus ascent. */
	int height();

	/** Top of the text to its baseline. */
	int baseline();

	/** Advance width of s from start to end. */
	float measure(String s, int start, int end);
}
