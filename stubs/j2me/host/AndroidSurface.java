/*
 * Stand-in internals (outside code, J2ME platform layer): an android.graphics.Canvas on a Bitmap,
 * behind javax.microedition.lcdui.Graphics. Own code.
 */
package j2me.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import javax.microedition.host.FontPeer;
import javax.microedition.host.Surface;

/**
 * Draws onto one Android Canvas over the target bitmap, reusing a fill paint, a one-pixel stroke
 * paint, an anti-aliased text paint and an unfiltered bitmap paint, recoloured on each call.
 * setClip first unwinds to the base save level, so each clip replaces the last one; region saves
 * and restores around its own clip.
 */
final class AndroidSurface implements Surface {

	private final Canvas canvas;
	private final Paint fill = new Paint();
	private final Paint stroke = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint();
	private final RectF rect = new RectF();
	private FontPeer textFont;

	AndroidSurface(Bitmap target) {
		canvas = new Canvas(target);
		fill.setStyle(Paint.Style.FILL);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(1);
		bitmapPaint.setFilterBitmap(false);
	}

	public void setClip(int left, int top, int right, int bottom) {
		canvas.restoreToCount(1);
		canvas.save();
		if (right <= left || bottom <= top) {
			canvas.clipRect(0, 0, 0, 0);
		} else {
			canvas.clipRect(left, top, right, bottom);
		}
	}

	public void fillRect(float left, float top, float right, float bottom, int argb) {
		fill.setColor(argb);
		canvas.drawRect(left, top, right, bottom, fill);
	}

	public void strokeRect(float left, float top, float right, float bottom, int argb) {
		stroke.setColor(argb);
		canvas.drawRect(left, top, right, bottom, stroke);
	}

	public void line(float x1, float y1, float x2, float y2, int argb) {
		stroke.setColor(argb);
		canvas.drawLine(x1, y1, x2, y2, stroke);
		canvas.drawPoint(x2, y2, stroke);
	}

	public void fillRoundRect(float left, float top, float right, float bottom, float rx, float ry, int argb) {
		fill.setColor(argb);
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, rx, ry, fill);
	}

	public void arc(float left, float top, float right, float bottom, float start, float sweep, boolean filled, int argb) {
		Paint p = filled ? fill : stroke;
		p.setColor(argb);
		rect.set(left, top, right, bottom);
		if (sweep >= 360) {
			canvas.drawOval(rect, p);
		} else {
			canvas.drawArc(rect, start, sweep, filled, p);
		}
	}

	public void text(String s, float x, float y, FontPeer font, int argb) {
		if (font != textFont) {
			((AndroidFont) font).applyTo(text);
			textFont = font;
		}
		text.setColor(argb);
		canvas.drawText(s, x, y, text);
	}

	public void bitmap(Object bitmap, float x, float y) {
		canvas.drawBitmap((Bitmap) bitmap, x, y, bitmapPaint);
	}

	public void region(Object bitmap, int xs, int ys, int w, int h, boolean mirror, int degrees, int left, int top) {
		Matrix m = new Matrix();
		m.setTranslate(-xs, -ys);
		if (mirror) {
			m.postScale(-1, 1);
			m.postTranslate(w, 0);
		}
		// positive degrees turn clockwise on a y-down surface
		m.postRotate(degrees);
		RectF r = new RectF(xs, ys, xs + w, ys + h);
		m.mapRect(r);
		m.postTranslate(left - Math.round(r.left), top - Math.round(r.top));
		canvas.save();
		canvas.clipRect(left, top, left + Math.round(r.width()), top + Math.round(r.height()));
		canvas.drawBitmap((Bitmap) bitmap, m, bitmapPaint);
		canvas.restore();
	}
}
