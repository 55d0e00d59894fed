/*
 * The contract between the canvas loop and a game: logic and paint are called each frame, and
 * pause, resume and input are forwarded. BaseGame implements it.
 */
package framework;

import javax.microedition.lcdui.Graphics;

/**
 * What the canvas drives: one logic step and one paint per frame, pause and resume, and the input
 * events it receives.
 */
public interface Engine {

	public void logic();

	public void paint(Graphics g);

	public void pause();

	public void resume();

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
}
