/*
 * Tracks when a notice ends: blocking ones by a flag set from notifyClose, others by time since
 * sendNotify stored in Global.
 */
package framework.notifier;

import framework.Global;

import javax.microedition.lcdui.Graphics;

/**
 * A notice queued in Global.notify and shown one at a time by SimpleGame. A blocking notice stays
 * until notifyClose (a tap while it is up); any other notice goes away after showTime ms.
 */
public abstract class Notify {
	public boolean blocking;
	public int showTime = 2000;
	private boolean closed;

	public Notify(boolean blocking) {
		this.blocking = blocking;
	}

	/**
	 * Makes this the notice on screen, from now.
	 */
	public void sendNotify() {
		// Reset so a notice closed earlier can be shown again.
		closed = false;
		Global.currNotify = this;
		Global.notifyStartTime = System.currentTimeMillis();
	}

	public boolean isTimeout() {
		if (blocking) {
			return closed;
		}
		// The start time is global, so this counts from the last sendNotify of any notice.
		return System.currentTimeMillis() - Global.notifyStartTime >= showTime;
	}

	public void notifyClose() {
		closed = true;
	}

	public abstract void paint(Graphics g);
}
