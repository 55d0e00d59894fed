/*
 * Chooses per string between two ways of drawing. Strings made only of digit-font chars, or any
 * string with style 1, go through a bitmap ImgFont picked by glyph width. Anything else is wrapped
 * with Tool.cutString and drawn outlined by Painter in a colour from the table.
 */
package framework.util;

import javax.microedition.lcdui.Graphics;

/**
 * Text drawing for the UI: numbers with the bitmap digit fonts (ImgFont), other text outlined with
 * the system font and wrapped to the box width.
 */
public class FontImage {
	/**
	 * The chars the digit fonts draw; a string made only of these uses them.
	 */
	private static final String DIGITS = "0123456789-+/";
	private static final int[] COLORS = { 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFFE082,
			0xFF8000, 0xC0C0C0, 0x80FF80, 0xFFFFFF, 0xFF8080, 0xFFFF00, 0x80C0FF, 0xFFC0FF, 0x000000 };
	private static ImgFont small;
	private static ImgFont big;

	public FontImage() {
	}

	private static ImgFont font(int w) {
		// Both fonts load together on first use, so once small is set, big is set too.
		if (small == null) {
			small = new ImgFont(DIGITS.toCharArray(), 9, 13, Tool.getImage("/rpg/sprite/img/num9x13.png"));
			big = new ImgFont(DIGITS.toCharArray(), 16, 14, Tool.getImage("/rpg/sprite/img/num16x14.png"));
		}
		// A glyph width of 16 or more picks the big font.
		return w >= 16 ? big : small;
	}

	/**
	 * s at (x,y) top-left. fontW,fontH glyph size; color colour index; space extra space between
	 * digits; style (1 damage digits); w,h the box (text wraps at w).
	 */
	public static void drawString(Graphics g, String s, int x, int y, int fontW, int fontH, int color, int space, int style, int w, int h) {
		boolean digits = true;
		// An empty string counts as digits and draws nothing.
		for (int i = 0; i < s.length(); i++) {
			if (DIGITS.indexOf(s.charAt(i)) < 0) {
				digits = false;
			}
		}
		if (style == 1 || digits) {
			ImgFont f = font(fontW);
			for (int i = 0; i < s.length(); i++) {
				// Glyphs advance by fontWidth + space; with space 2 the third char starts at x +
				// 2*(fontWidth + 2).
				f.drawChar(g, s.charAt(i), x + i * (f.fontWidth + space), y, Graphics.LEFT, Graphics.TOP);
			}
			return;
		}
		// A w of 0 or less means no wrapping.
		String[] lines = Tool.cutString(g.getFont(), s, w > 0 ? w : Integer.MAX_VALUE);
		// Lines step by fontH or the font height, whichever is larger, so rows do not overlap.
		int step = Math.max(fontH, g.getFont().getHeight());
		for (int i = 0; i < lines.length; i++) {
			// & 15 keeps the index inside the 16 colours; 17, for example, picks entry 1.
			Painter.drawString(g, lines[i], x, y + i * step, Graphics.TOP | Graphics.LEFT, 0x000000, COLORS[color & 15]);
		}
	}
}
