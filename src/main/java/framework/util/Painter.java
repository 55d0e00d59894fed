/*
 * Static drawing helpers over a Graphics. Outlined text and characters are made by drawing eight
 * one-pixel-offset copies in one colour under the text in another. Two-tone boxes come from an
 * outer fill plus a fill inset by 2 pixels. The rest are region blits and partial-image draws that
 * clip to a rectangle and then restore the caller's clip.
 */
package framework.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {

	public static Image bar;
	public static Image corner;
	public static boolean loaded;


	public static void drawString(Graphics g, String s, int x, int y, int anchor) {
		g.drawString(s, x, y, anchor);
	}

	public static void drawString(Graphics g, String s, int x, int y, int anchor, int foreColor) {
		g.setColor(foreColor);
		g.drawString(s, x, y, anchor);

	}

	// draws an outline in bgColor around the text, then the text in foreColor
	public static void drawString(Graphics g, String s, int x, int y, int anchor, int bgColor, int foreColor) {
		// The eight offset copies form a 1-pixel outline, and the final draw covers the centre in
		// foreColor.
		g.setColor(bgColor);
		g.drawString(s, x-1, y-1, anchor);
		g.drawString(s, x, y-1, anchor);
		g.drawString(s, x+1, y-1, anchor);
		g.drawString(s, x-1, y, anchor);
		g.drawString(s, x+1, y, anchor);
		g.drawString(s, x-1, y+1, anchor);
		g.drawString(s, x, y+1, anchor);
		g.drawString(s, x+1, y+1, anchor);
		g.setColor(foreColor);
		g.drawString(s, x, y, anchor);
	}

	
	public static void drawChar(Graphics g, char c, int x, int y, int anchor, int bgColor, int foreColor) {
		g.setColor(bgColor);
		g.drawChar(c, x-1, y-1, anchor);
		g.drawChar(c, x, y-1, anchor);
		g.drawChar(c, x+1, y-1, anchor);
		g.drawChar(c, x-1, y, anchor);
		g.drawChar(c, x+1, y, anchor);
		g.drawChar(c, x-1, y+1, anchor);
		g.drawChar(c, x, y+1, anchor);
		g.drawChar(c, x+1, y+1, anchor);
		g.setColor(foreColor);
		g.drawChar(c, x, y, anchor);
	}
	
	public static void drawBox(Graphics g, int x, int y, int width, int height) {
		// Drawing the inner rectangle second leaves a 2-pixel border; if the width or height is
		// below 4, the inner size is negative and nothing is filled inside.
		g.setColor(0xBAE7FA);
		g.fillRect(x, y, width, height);
		g.setColor(0x488BD1);
		g.fillRect(x + 2, y + 2, width - 4, height - 4);
	}
	
	public static void drawRoundBox(Graphics g, int x, int y, int width, int height, int borderColor, int bgColor) {
		g.setColor(borderColor);
		g.fillRoundRect(x, y, width, height, 5,5);
		g.setColor(bgColor);
		g.fillRoundRect(x+2, y+2, width-4, height-4, 5, 5);
	}
	
	public static void drawRegion(Graphics g,int id, Image img, int paintx, int painty, int srcX, int srcY, int w, int h, int rotate) {
		if (img == null) {
			return;
		}
		// Any exception from drawRegion, such as a source region lying outside the image, is
		// swallowed and nothing is drawn.
		try{
			g.drawRegion(img, srcX, srcY, w, h, rotate, paintx, painty, Graphics.LEFT | Graphics.TOP);
		}catch(Exception e){
		}

	}
	
	public static void drawRegion(Graphics g, Image img, int paintx, int painty, int srcX, int srcY, int w, int h, int rotate) {
		if (img != null) {
			g.drawRegion(img, srcX, srcY, w, h, rotate, paintx, painty, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	public static void drawRegion(Graphics g, Image img, int dstX, int dstY, int anchor, int srcX, int srcY, int w, int h, int rotate) {
		g.drawRegion(img, srcX, srcY, w, h, rotate, dstX, dstY, anchor);
	}
	
	public static void drawRegion(Graphics g, Image img, int paintx, int painty, int srcX, int srcY, int rotate) {
		// The region spans the whole image, so srcX and srcY must be 0 for it to stay inside the
		// image bounds.
		g.drawRegion(img, srcX, srcY, img.getWidth(), img.getHeight(), rotate, paintx, painty, Graphics.LEFT | Graphics.TOP);
	}
	
	public static void drawPartImg(Graphics g, Image img,
			int x, int y, int imgX, int imgY, int w, int h, int anchor) {
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		g.setClip(x, y, w, h);
		// Here imgX and imgY position the whole image by its anchor and are not source offsets;
		// only the part inside the x, y, w, h clip appears.
		g.drawImage(img, imgX, imgY, anchor);
		g.setClip(ox, oy, ow, oh);
	}

	
	public static void drawPartImg(Graphics g, Image img,
			int paintx, int painty, int srcX, int srcY, int w, int h) {
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();

		g.setClip(paintx, painty, w, h);
		// Shifting by the source offset puts source point (srcX, srcY) at (paintx, painty); for
		// example, srcX 16 at paintx 100 draws the image from x 84. Anchor 0 counts as TOP | LEFT.
		g.drawImage(img, paintx - srcX, painty - srcY, 0);
		g.setClip(ox, oy, ow, oh);
	}
}
