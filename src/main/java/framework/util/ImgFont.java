/*
 * Renders text from a bitmap font image laid out as a grid of fontWidth by fontHeight cells,
 * filled row by row, where the character at index j of chrs sits in the matching cell. Each glyph
 * is drawn by clipping to one destination cell and offsetting the whole image so the wanted cell
 * shows through. The caller's clip is then restored. Characters missing from chrs, or every
 * character when img is null, fall back to the device font in red.
 */
package framework.util;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImgFont {
	public char[] chrs;
	public int fontWidth;
	public int fontHeight;
	public Image img;

	public ImgFont(char[] chrs, int fontWidth, int fontHeight, Image img) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.img = img;
	}

	/**
	 * If loading fails, the exception is ignored and img stays null, so every character falls back
	 * to the red device font.
	 */
	public ImgFont(char[] chrs, int fontWidth, int fontHeight, String imgStr) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		try {
			img = Image.createImage(imgStr);

		} catch (IOException ioe) {}
	}
	
	public void clear() {
		chrs = null;
		img = null;
	} 

	public void drawString(Graphics g, String text, int x, int y, int anchor) {

		// Text is lower-cased before lookup, so upper-case letters can match only lower-case
		// entries in chrs.
		String lowerText = text.toLowerCase();

		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();

		// number of glyph cells per row in the font image
		int xSum;
		// With no image, xSum stays 0, and the img != null test in the lookup keeps it from ever
		// being used as a divisor.
		if (img == null) {
			xSum = 0;
		} else {
			xSum = img.getWidth() / fontWidth;
		}
		char[] textChrs = lowerText.toCharArray();
		int clipy = y;
		int offy = 0;
		// Anchor flags are tested bit by bit; for example, five characters 8 pixels wide centred
		// at x = 100 start at x = 80.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= textChrs.length * fontWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= textChrs.length * fontWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			offy = fontHeight >> 1;
			clipy -= offy;
		} else if ((anchor & Graphics.BASELINE) != 0 || (anchor & Graphics.BOTTOM) != 0) {
			offy = fontHeight;
			clipy -= offy;
		}
		for (int i = 0; i < textChrs.length; i++) {
			char ch = textChrs[i];
			boolean drawed = false;
			for (int j = 0; j < chrs.length; j++) {
				if (img != null && chrs[j] == ch) {
					// shift the font image so the matching cell falls inside the clip
					g.setClip(fontWidth * i + x, clipy, fontWidth, fontHeight);
					// Example: an 80-pixel-wide image with fontWidth 8 gives 10 cells per row, so
					// j = 13 is column 3, row 1, and the image is drawn 24 pixels left and
					// fontHeight pixels up.
					g.drawImage(img, fontWidth * i + x - j % xSum * fontWidth, y - j / xSum * fontHeight - offy, Graphics.LEFT | Graphics.TOP);
					drawed = true;
					break;
				}
			}
			if (!drawed) {
				// no glyph available: fall back to the system font in red
				g.setClip(fontWidth * i + x, clipy, fontWidth, fontHeight);
				// The red colour stays set on g after the call returns.
				g.setColor(0xff0000);
				g.drawChar(ch, fontWidth * i + x, clipy, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(ox, oy, ow, oh);
	}
	
	public void drawChar(Graphics g, char chr, int x, int y, int anchorX, int anchorY) {
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		int xSum;
		if (img == null) {
			xSum = 0;
		} else {
			xSum = img.getWidth() / fontWidth;
		}
		int clipy = y;
		int offy = 0;
		// Unlike drawString, the anchors here are compared as exact values, so only a single
		// constant per axis is recognised and anything else falls to default.
		switch (anchorX) {
		case Graphics.HCENTER:
			x -= fontWidth / 2;
			break;
		case Graphics.RIGHT:
			x -= fontWidth;
			break;
		default:
			break;
		}
		switch (anchorY) {
		case Graphics.VCENTER:
			offy = fontHeight >> 1;
			clipy -= offy;
			break;
		case Graphics.BASELINE:
		case Graphics.BOTTOM:
			offy = fontHeight;
			clipy -= offy;
			break;
		default:
			break;
		}
		boolean drawed = false;
		for (int i = 0; i < chrs.length; i++) {
			if (img != null && chrs[i] == chr) {
				g.setClip(x, clipy, fontWidth, fontHeight);
				g.drawImage(img, x - i % xSum * fontWidth, y - i / xSum * fontHeight - offy, Graphics.LEFT | Graphics.TOP);
				drawed = true;
				break;
			}
		}
		if (!drawed) {
			g.setClip(x, clipy, fontWidth, fontHeight);
			g.setColor(0xff0000);
			g.drawChar(chr, x, clipy, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(ox, oy, ow, oh);
		
	}
}
