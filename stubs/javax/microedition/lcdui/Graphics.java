/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Graphics (outside code, J2ME platform
 * layer). Own code, written from the project's callers; it draws through an android.graphics
 * Canvas (j2me.host.AndroidSurface, reached through javax.microedition.host.Surface).
 * Deviations from MIDP that the callers need: text accepts VCENTER, colours are always opaque,
 * arcs turn counter-clockwise on an Android canvas, a null image is skipped.
 */
package javax.microedition.lcdui;

import javax.microedition.host.Host;
import javax.microedition.host.Hosts;
import javax.microedition.host.Surface;

public class Graphics {

	// Compile-time constants: callers use them as switch labels.
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Surface surface;

	private int color;
	private Font font;
	// translation and clip; the clip is kept in surface coordinates
	private int tx, ty;
	private int clipX, clipY, clipW, clipH;

	/** A fresh state on the bitmap: origin 0, whole surface as clip, black, default font. */
	Graphics(Object bitmap) {
		Host host = Hosts.get();
		surface = host.newSurface(bitmap);
		setColor(0x000000);
		setFont(null);
		setClip(0, 0, host.bitmapWidth(bitmap), host.bitmapHeight(bitmap));
	}

	public void setColor(int rgb) {
		// MIDP ignores the high byte; on Android it is alpha, so it is forced opaque
		color = 0xFF000000 | rgb;
	}

	public void setColor(int r, int g, int b) {
		setColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
	}

	public Font getFont() {
		return font;
	}

	/** Cumulative, as in MIDP; a Graphics handed to paint starts at origin 0 every frame. */
	public void translate(int dx, int dy) {
		tx += dx;
		ty += dy;
	}

	/** Replaces the clip (it does not intersect), in translated coordinates. */
	public void setClip(int x, int y, int w, int h) {
		clipX = x + tx;
		clipY = y + ty;
		clipW = w;
		clipH = h;
		surface.setClip(clipX, clipY, clipX + w, clipY + h);
	}

	public int getClipX() {
		return clipX - tx;
	}

	public int getClipY() {
		return clipY - ty;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0)
			return;
		surface.fillRect(x + tx, y + ty, x + tx + w, y + ty + h, color);
	}

	/** Outlines w+1 by h+1 pixels, as MIDP does. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0)
			return;
		float l = x + tx + 0.5f, t = y + ty + 0.5f;
		surface.strokeRect(l, t, l + w, t + h, color);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		// through the pixel centres; both end points are part of a MIDP line
		surface.line(x1 + tx + 0.5f, y1 + ty + 0.5f, x2 + tx + 0.5f, y2 + ty + 0.5f, color);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		if (w <= 0 || h <= 0)
			return;
		surface.fillRoundRect(x + tx, y + ty, x + tx + w, y + ty + h, arcWidth / 2f, arcHeight / 2f, color);
	}

	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		arc(x, y, w, h, startAngle, arcAngle, true);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		arc(x, y, w, h, startAngle, arcAngle, false);
	}

	/**
	 * MIDP angles run counter-clockwise from 3 o'clock, Android's clockwise: the arc is turned
	 * into the same set of points as a clockwise arc with a positive sweep.
	 */
	private void arc(int x, int y, int w, int h, int start, int arc, boolean filled) {
		if (w < 0 || h < 0 || arc == 0)
			return;
		if (arc < 0) {
			start += arc;
			arc = -arc;
		}
		// an outline runs through pixel centres
		float o = filled ? 0 : 0.5f;
		surface.arc(x + tx + o, y + ty + o, x + tx + w + o, y + ty + h + o, -(start + arc), Math.min(arc, 360), filled, color);
	}

	/** Also accepts VCENTER (centred on the font height); anchor 0 means TOP|LEFT. */
	public void drawString(String str, int x, int y, int anchor) {
		// No anchor is checked: combinations that MIDP rejects with IllegalArgumentException are
		// drawn here, with HCENTER taking precedence over RIGHT, and BASELINE over BOTTOM and
		// VCENTER.
		float w = font.measure(str);
		float left = x + tx;
		if ((anchor & HCENTER) != 0) {
			left -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			left -= w;
		}
		int top;
		if ((anchor & BASELINE) != 0) {
			top = y - font.getBaselinePosition();
		} else if ((anchor & BOTTOM) != 0) {
			top = y - font.getHeight();
		} else if ((anchor & VCENTER) != 0) {
			top = y - font.getHeight() / 2;
		} else {
			top = y;
		}
		surface.text(str, left, top + ty + font.getBaselinePosition(), font.peer(), color);
	}

	public void drawChar(char character, int x, int y, int anchor) {
		drawString(String.valueOf(character), x, y, anchor);
	}

	/** A null image is skipped (asset loaders here return null for a missing file). */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		int w = img.getWidth(), h = img.getHeight();
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		// BASELINE, which MIDP rejects for images with IllegalArgumentException, does not throw
		// here; it falls through to the top edge.
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		surface.bitmap(img.getBitmap(), x + tx, y + ty);
	}

	/**
	 * Copies a region of src, transformed by one of Sprite's TRANS_* values (0 NONE, 1 MIRROR_ROT180,
	 * 2 MIRROR, 3 ROT180, 4 MIRROR_ROT270, 5 ROT90, 6 ROT270, 7 MIRROR_ROT90), anchored on the
	 * transformed size. A region outside src throws IllegalArgumentException.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		if (xSrc < 0 || ySrc < 0 || width < 0 || height < 0 || xSrc + width > src.getWidth() || ySrc + height > src.getHeight())
			throw new IllegalArgumentException("region outside the image");
		boolean mirror = transform == 1 || transform == 2 || transform == 4 || transform == 7;
		int degrees;
		// An unknown transform is drawn untransformed here (degrees 0, no mirror), where MIDP
		// throws IllegalArgumentException.
		switch (transform) {
		case 5: // ROT90
		case 7: // MIRROR_ROT90
			degrees = 90;
			break;
		case 1: // MIRROR_ROT180: a mirror, then a half turn (a vertical flip)
		case 3: // ROT180
			degrees = 180;
			break;
		case 4: // MIRROR_ROT270
		case 6: // ROT270
			degrees = 270;
			break;
		default:
			degrees = 0;
			break;
		}
		boolean swap = degrees == 90 || degrees == 270;
		int dw = swap ? height : width;
		int dh = swap ? width : height;
		if ((anchor & HCENTER) != 0) {
			xDest -= dw / 2;
		} else if ((anchor & RIGHT) != 0) {
			xDest -= dw;
		}
		if ((anchor & VCENTER) != 0) {
			yDest -= dh / 2;
		} else if ((anchor & BOTTOM) != 0) {
			yDest -= dh;
		}
		surface.region(src.getBitmap(), xSrc, ySrc, width, height, mirror, degrees, xDest + tx, yDest + ty);
	}
}
