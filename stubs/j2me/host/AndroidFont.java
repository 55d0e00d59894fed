/*
 * Stand-in internals (outside code, J2ME platform layer): typeface, size and metrics behind
 * javax.microedition.lcdui.Font. Own code. Sizes are logical screen pixels; the default typeface
 * falls back to CJK glyphs for Chinese text. Works with no view.
 */
package j2me.host;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.host.FontPeer;

final class AndroidFont implements FontPeer {

	// MIDP constants (javax.microedition.lcdui.Font)
	private static final int FACE_MONOSPACE = 32;
	private static final int STYLE_BOLD = 1;
	private static final int STYLE_ITALIC = 2;
	private static final int STYLE_UNDERLINED = 4;
	private static final int SIZE_SMALL = 8;
	private static final int SIZE_LARGE = 16;

	// text sizes in logical pixels for SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE
	private static final int PX_SMALL = 12;
	private static final int PX_MEDIUM = 16;
	private static final int PX_LARGE = 20;

	private final Typeface typeface;
	private final int px;
	private final boolean underlined;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;
	private final int baseline;

	AndroidFont(int face, int style, int size) {
		Typeface base = face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT;
		typeface = Typeface.create(base, ((style & STYLE_BOLD) != 0 ? Typeface.BOLD : 0) | ((style & STYLE_ITALIC) != 0 ? Typeface.ITALIC : 0));
		px = size == SIZE_SMALL ? PX_SMALL : size == SIZE_LARGE ? PX_LARGE : PX_MEDIUM;
		underlined = (style & STYLE_UNDERLINED) != 0;
		applyTo(paint);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		baseline = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	void applyTo(Paint p) {
		p.setTypeface(typeface);
		p.setTextSize(px);
		p.setUnderlineText(underlined);
	}

	public int height() {
		return height;
	}

	public int baseline() {
		return baseline;
	}

	public synchronized float measure(String s, int start, int end) {
		return paint.measureText(s, start, end);
	}
}
