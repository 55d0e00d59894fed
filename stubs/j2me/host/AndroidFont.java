/*
 * Stand-in internals (outside code, J2ME platform layer): typeface, size and metrics behind
 * javax.microedition.lcdui.Font. Own code. The one font: the default typeface (it falls back to
 * CJK glyphs for Chinese text) at 16 logical screen pixels. Works with no view.
 */
package j2me.host;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.host.FontPeer;

final class AndroidFont implements FontPeer {

	// text size in logical pixels (MIDP SIZE_MEDIUM)
	private static final int PX = 16;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;
	private final int baseline;

	AndroidFont() {
		applyTo(paint);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		baseline = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	void applyTo(Paint p) {
		p.setTypeface(Typeface.DEFAULT);
		p.setTextSize(PX);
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
