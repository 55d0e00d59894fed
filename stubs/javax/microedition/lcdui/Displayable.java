/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Displayable (outside code, J2ME
 * platform layer). Own code, written from the project's callers. Host side (not MIDP): setSize
 * gives the logical frame size, getFrame the last painted frame, an android.graphics.Bitmap (read
 * it inside synchronized (displayable): painting and event delivery hold the same lock).
 */
package javax.microedition.lcdui;

public abstract class Displayable {

	// the Display that last made this current; null before that
	Display display;
	// logical frame size; nothing is painted while it is 0
	int frameW, frameH;
	// the last finished frame, an android.graphics.Bitmap
	Object frame;

	Displayable() {
	}

	/** Logical size of the frames painted from now on. */
	public synchronized void setSize(int w, int h) {
		frameW = w;
		frameH = h;
	}

	/**
	 * The last painted frame, an android.graphics.Bitmap; null before the first. Generic so that
	 * no android type appears here (Robolectric keeps javax.* out of its sandbox): assign it to
	 * a Bitmap.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getFrame() {
		return (T) frame;
	}

	/** Current on its Display and the Display not hidden by the host. */
	boolean isShown() {
		// Package-private here; isShown is public in MIDP.
		Display d = display;
		return d != null && d.isShowing(this);
	}

	/** Told by the Display when this becomes shown or hidden; the lock is held by the caller. */
	void shownChanged(boolean shown) {
	}
}
