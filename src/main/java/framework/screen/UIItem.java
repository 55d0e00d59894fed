/*
 * Base for overlays; paint gets offsets that AnimatedItem adds to its position.
 */
package framework.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over the map screen from Global.uiItem, on screen coordinates.
 */
public abstract class UIItem {
	public abstract void paint(Graphics g, int offx, int offy);
}
