/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Font (outside code, J2ME platform
 * layer). Own code, written from the project's callers; metrics come from an
 * android.graphics.Paint (j2me.host.AndroidFont), so they work at class-init with no view. The
 * program asks only for the system, plain, medium font: that is the one font here (16 logical
 * pixels; Chinese text gets CJK glyphs), and as MIDP allows, any request gets the closest there is.
 */
package javax.microedition.lcdui;

import javax.microedition.host.FontPeer;
import javax.microedition.host.Host;
import javax.microedition.host.Hosts;

public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_MEDIUM = 0;

	private static final Font font = new Font();

	// the peer belongs to the Host it was made by
	private Host peerHost;
	private FontPeer peer;

	private Font() {
	}

	public static Font getFont(int face, int style, int size) {
		// Every argument is ignored, so values that MIDP rejects with IllegalArgumentException
		// give the same font here.
		return font;
	}

	public static Font getDefaultFont() {
		return font;
	}

	synchronized FontPeer peer() {
		Host host = Hosts.get();
		if (host != peerHost) {
			peer = host.newFont();
			peerHost = host;
		}
		return peer;
	}

	float measure(String s) {
		return peer().measure(s, 0, s.length());
	}

	public int getHeight() {
		return peer().height();
	}

	/** Distance from the top of the text to its baseline. */
	public int getBaselinePosition() {
		return peer().baseline();
	}

	public int charWidth(char ch) {
		return Math.round(peer().measure(String.valueOf(ch), 0, 1));
	}

	public int stringWidth(String str) {
		return Math.round(measure(str));
	}
}
