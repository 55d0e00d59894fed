/*
 * Stand-in (outside code, J2ME platform layer): the host's handle on a MIDlet's Display, as
 * returned by MIDletAccess.getDisplayAccess(). Own code; not part of MIDP.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public final class DisplayAccess {

	private final MIDlet midlet;

	public DisplayAccess(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** The app went to the background: the current Displayable is hidden and stops painting. */
	public void hideNotify() {
		Display.getDisplay(midlet).setHidden(true);
	}

	/** The app is in front again: the current Displayable is shown. */
	public void showNotify() {
		Display.getDisplay(midlet).setHidden(false);
	}

	/** The MIDlet is destroyed: its Display is dropped, so nothing of it paints any more. */
	public void forget() {
		Display.forget(midlet);
	}
}
