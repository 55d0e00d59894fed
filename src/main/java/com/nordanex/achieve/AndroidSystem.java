/*
 * Ties the Android Activity lifecycle to the J2ME layer. setActivity rebinds Display to each new
 * Activity and drops a finished MIDlet. notifyDestroyed stops the game loop and waits for its
 * thread. Frame notices travel from Display, through the Runnable given here, to whatever view the
 * current Activity holds.
 */
package com.nordanex.achieve;

import cat.platform.j2me.MainLet;
import cat.platform.j2me.MyGameCanvas;

import com.nordanex.ShanZhaiActivity;
import com.nordanex.ShanZhaiView;

import framework.SimpleGame;

import javax.microedition.lcdui.Display;

/**
 * Binds the J2ME layer to the Android Activity: assets, storage and the view that shows the
 * frames. The Activity keeps one instance for the whole process.
 */
public class AndroidSystem {

	public AndroidSystem() {
	}

	/**
	 * Called in every onCreate. The layer loads from the new Activity, and each finished frame is
	 * handed to the Activity's current view. A MIDlet whose game loop has ended (notifyDestroyed,
	 * or the game's own stop) is dropped here, so this Activity starts a new one.
	 */
	public void setActivity(ShanZhaiActivity activity) {
		// exitApp means the old loop has ended. Clearing currMIDlet, exitApp and pause lets the
		// next start build a fresh MIDlet that runs unpaused.
		if (MyGameCanvas.exitApp) {
			ShanZhaiActivity.currMIDlet = null;
			MyGameCanvas.exitApp = false;
			MyGameCanvas.pause = false;
		}
		// The Runnable looks the view up on every call instead of keeping one, so frames follow
		// the view of whichever Activity is current.
		Display.setHost(activity, new Runnable() {
			public void run() {
				// The view is made after setActivity in onCreate, so a recreated Activity may not
				// have one yet.
				ShanZhaiView view = ShanZhaiActivity.getInstance().view;
				if (view != null) {
					view.frameReady();
				}
			}
		});
	}

	/**
	 * The physical window size. The view scales the 640x360 frames by its own measured size,
	 * which also follows rotation, so nothing is kept here.
	 */
	public void setScreen(int w, int h) {
	}

	/**
	 * The player confirmed the exit (UI thread, after finish()). Ends the game loop and waits for
	 * it, so MainLet.quitApp has released the sound before this returns.
	 */
	public void notifyDestroyed() {
		SimpleGame.instance.stop();
		Thread thread = MainLet.instance.thread;
		// Joining its own thread would wait forever, so the join is skipped when the game thread
		// itself calls this.
		if (thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
