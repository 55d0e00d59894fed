/*
 * Abstract engine that routes paint to render and keeps one key at a time in Global.keyState.
 * Subclasses supply logic, render, pause and resume; pointer events do nothing unless overridden.
 */
package framework;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the game: keeps the key state that Global.Up/Down/Fire... poll and hands paint on to
 * render.
 */
public abstract class BaseGame implements Engine {

	public BaseGame() {
	}

	public abstract void render(Graphics g);

	public abstract void logic();

	public abstract void pause();

	public abstract void resume();

	public void paint(Graphics g) {
		render(g);
	}

	/**
	 * The key stays in keyState until it is released. Codes the game does not know become 0.
	 */
	public void keyPressed(int keyCode) {
		Global.keyState = Global.standardKey(keyCode);
	}

	public void keyReleased(int keyCode) {
		// Any release clears the state, even for a different key. Pressing A, pressing B, then
		// releasing A leaves no key held.
		Global.keyState = 0;
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}
}
