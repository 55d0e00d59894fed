/*
 * Sizes a box around the text and centres both on screen.
 */
package framework.notifier;

import framework.Global;
import framework.util.Painter;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text notice in a box at the centre of the screen.
 */
public class InfoNotify extends Notify {
	public String text;

	public InfoNotify(String text, boolean blocking) {
		super(blocking);
		this.text = text;
	}

	public void paint(Graphics g) {
		g.setFont(Global.font);
		// Example: text 100 px wide gives a 140 px box from halfScrW - 70; the height is the font
		// height plus 20.
		int w = Global.font.stringWidth(text) + 40;
		int h = Global.fontHeight + 20;
		Painter.drawBox(g, Global.halfScrW - (w >> 1), Global.halfScrH - (h >> 1), w, h);
		Painter.drawString(g, text, Global.halfScrW, Global.halfScrH - (Global.fontHeight >> 1), Graphics.HCENTER | Graphics.TOP, 0x000000, 0xFFFFFF);
	}
}
