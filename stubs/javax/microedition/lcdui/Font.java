/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Font (outside code, J2ME platform
 * layer). Own code, written from the project's callers; metrics come from an
 * android.graphics.Paint (j2me.host.AndroidFont), so they work at class-init with no view. Sizes
 * are in logical screen pixels (SMALL 12, MEDIUM 16, LARGE 20); Chinese text gets CJK glyphs.
 */
package javax.microedition.lcdui;

import java.util.HashMap;

import javax.microedition.host.FontPeer;
import javax.microedition.host.Host;
import javax.microedition.host.Hosts;

public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final HashMap<Integer, Font> fonts = new HashMap<Integer, Font>();

	private final int face, style, size;
	// the peer belongs to the Host it was made by
	private Host peerHost;
	private FontPeer peer;

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
	}

	public static Font getFont(int face, int style, int size) {
		Integer key = Integer.valueOf((face << 16) | (style << 8) | size);
		synchronized (fonts) {
			Font f = fonts.get(key);
			if (f == null) {
				f = new Font(face, style, size);
				fonts.put(key, f);
			}
			return f;
		}
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	synchronized FontPeer peer() {
		Host host = Hosts.get();
		if (host != peerHost) {
			peer = host.newFont(face, style, size);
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

	public int substringWidth(String str, int offset, int len) {
		return Math.round(peer().measure(str, offset, offset + len));
	}
}
