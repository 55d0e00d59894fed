/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Canvas (outside code, J2ME platform
 * layer). Own code, written from the project's callers. serviceRepaints paints on the calling
 * thread into the frame bitmap of this Displayable, then tells the host (Display.setHost).
 * Host side (not MIDP): hostKey and hostPointer deliver input, serialised with paint.
 */
package javax.microedition.lcdui;

import javax.microedition.host.Host;
import javax.microedition.host.Hosts;

public abstract class Canvas extends Displayable {

	private volatile boolean repaintPending;

	protected Canvas() {
	}

	/** The canvas always fills the host view here; there are no soft-key bars. */
	public void setFullScreenMode(boolean mode) {
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	public final void repaint() {
		// This only marks a paint as pending. In MIDP a repaint request is later serviced on its
		// own; here nothing paints until serviceRepaints is called.
		repaintPending = true;
	}

	/**
	 * Runs a pending paint now, on this thread, with a fresh Graphics (origin 0, whole frame as
	 * clip, black, default font) on the frame bitmap, then calls the host's frameReady. Returns at
	 * once while the canvas is not shown (not current, or hidden by the host) or has no size.
	 */
	public final void serviceRepaints() {
		if (!isShown() || !repaintPending)
			return;
		synchronized (this) {
			if (frameW <= 0 || frameH <= 0)
				return;
			repaintPending = false;
			Host host = Hosts.get();
			Object f = frame;
			if (f == null || host.bitmapWidth(f) != frameW || host.bitmapHeight(f) != frameH)
				f = host.newBitmap(frameW, frameH, 0xFF000000);
			paint(new Graphics(f));
			frame = f;
		}
		Runnable ready = Display.getFrameReady();
		if (ready != null)
			ready.run();
	}

	/** Host input: a key in MIDP codes, pressed or released. */
	public synchronized void hostKey(int midpCode, boolean pressed) {
		if (pressed) {
			keyPressed(midpCode);
		} else {
			keyReleased(midpCode);
		}
	}

	/** Host input in logical coordinates; kind 0 pressed, 1 dragged, 2 released. */
	public synchronized void hostPointer(int kind, int x, int y) {
		switch (kind) {
		case 0:
			pointerPressed(x, y);
			break;
		case 1:
			pointerDragged(x, y);
			break;
		case 2:
			pointerReleased(x, y);
			break;
		}
	}

	void shownChanged(boolean shown) {
		if (shown) {
			showNotify();
		} else {
			hideNotify();
		}
	}
}
