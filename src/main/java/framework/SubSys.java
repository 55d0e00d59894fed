/*
 * The contract for each game screen: init and clear around its use, logic and paint each frame,
 * pointer input, and the save and load it gets from Saveable.
 */
package framework;

import framework.storage.Saveable;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game (cover, map, menus, movie...). SimpleGame runs the current one. Every
 * subsystem can be stored, so the map can sit in SaveManager.needStore.
 */
public interface SubSys extends Saveable {

	public void init();

	public void logic();

	public void paint(Graphics g);

	public void clear();

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
}
