/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Display (outside code, J2ME platform
 * layer). Own code, written from the project's callers. Host side (not MIDP): setHost hands in
 * the Android context (assets, files dir; typed Object because Robolectric keeps javax.* out of
 * its sandbox, so no android type may appear here) and the callback run after each finished frame.
 */
package javax.microedition.lcdui;

import java.util.HashMap;

import javax.microedition.host.Hosts;
import javax.microedition.midlet.MIDlet;

public class Display {

	private static final HashMap<MIDlet, Display> displays = new HashMap<MIDlet, Display>();
	private static volatile Runnable frameReady;

	private volatile Displayable current;
	// set by the host while the app is in the background (DisplayAccess.hideNotify)
	private volatile boolean hidden;

	private Display() {
	}

	/**
	 * Host side: the android.content.Context for assets and storage, and what to run after each
	 * finished frame.
	 */
	public static void setHost(Object context, Runnable frameReady) {
		Hosts.get(context.getClass().getClassLoader()).setContext(context);
		Display.frameReady = frameReady;
	}

	static Runnable getFrameReady() {
		return frameReady;
	}

	public static Display getDisplay(MIDlet m) {
		// A null MIDlet gets a Display of its own here, where MIDP throws NullPointerException.
		synchronized (displays) {
			Display d = displays.get(m);
			if (d == null) {
				d = new Display();
				displays.put(m, d);
			}
			return d;
		}
	}

	/** Makes d current; the one it replaces is told it is hidden and d that it is shown. */
	public void setCurrent(Displayable d) {
		Displayable old = current;
		if (d == old)
			return;
		if (d != null)
			d.display = this;
		// The change takes effect at once, with the hide and show notices run on the calling
		// thread; MIDP's setCurrent returns before the change takes place.
		current = d;
		if (!hidden) {
			if (old != null) {
				synchronized (old) {
					old.shownChanged(false);
				}
			}
			if (d != null) {
				synchronized (d) {
					d.shownChanged(true);
				}
			}
		}
	}

	public Displayable getCurrent() {
		return current;
	}

	boolean isShowing(Displayable d) {
		return !hidden && current == d;
	}

	/** The host's hide or show of the whole display, forwarded to the current Displayable. */
	void setHidden(boolean hide) {
		hidden = hide;
		Displayable d = current;
		if (d != null) {
			synchronized (d) {
				d.shownChanged(!hide);
			}
		}
	}

	/** The MIDlet is destroyed: nothing of it is current any more. */
	static void forget(MIDlet m) {
		Display d;
		synchronized (displays) {
			d = displays.remove(m);
		}
		if (d != null)
			d.current = null;
	}
}
