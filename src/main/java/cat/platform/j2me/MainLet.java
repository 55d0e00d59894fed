/*
 * Creates the SimpleGame engine, hands it a MyGameCanvas as its platform, shows that canvas and
 * runs it on its own thread. quitApp later releases the sound, ends the MIDlet and closes the
 * Activity, in that order.
 */
package cat.platform.j2me;

import com.nordanex.ShanZhaiActivity;

import framework.Global;
import framework.SimpleGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet the Activity starts (named by R.string.midlet). startApp builds the game and its
 * canvas and starts the game thread.
 */
public class MainLet extends MIDlet {

	/**
	 * Set by startApp and read by quitApp and AndroidSystem, so neither may run before startApp
	 * has.
	 */
	public static MainLet instance;

	public MyGameCanvas canvas;

	public SimpleGame engine;

	/**
	 * The game thread (MyGameCanvas.run). AndroidSystem waits for it to end on exit.
	 */
	public Thread thread;

	public MainLet() {
	}

	protected void startApp() throws MIDletStateChangeException {
		// Runs once; a second call finds the canvas already built.
		if (canvas != null) {
			return;
		}
		instance = this;
		// The scene is the whole logical screen; nothing else sets these.
		Global.sceneWidth = Global.scrWidth;
		Global.sceneHeight = Global.scrHeight;
		engine = new SimpleGame();
		engine.init();
		canvas = new MyGameCanvas(engine);
		// The platform is set after init and before the thread starts, so the loop never runs with
		// an engine that has no canvas.
		engine.setPlatform(canvas);
		// The canvas paints the fixed logical screen; the view scales it.
		canvas.setSize(Global.scrWidth, Global.scrHeight);
		Display.getDisplay(this).setCurrent(canvas);
		thread = new Thread(canvas);
		thread.start();
	}

	/**
	 * Runs on the game thread after the loop has ended: releases the sound, tells the MIDlet layer
	 * and closes the Activity. The process stays (ShanZhaiActivity.exit would end it): the next
	 * onCreate finds MyGameCanvas.exitApp set and starts a new MIDlet (AndroidSystem.setActivity).
	 */
	public static void quitApp() {
		SimpleGame.instance.delSound();
		instance.notifyDestroyed();
		// finish has to run on the UI thread, so it is posted there from the game thread.
		final ShanZhaiActivity activity = ShanZhaiActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.finish();
			}
		});
	}
}
