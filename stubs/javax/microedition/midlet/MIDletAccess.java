/*
 * Stand-in (outside code, J2ME platform layer): the host's handle on a MIDlet, returned by
 * MIDlet.getMidletAccess(). Own code; not part of MIDP.
 */
package javax.microedition.midlet;

import javax.microedition.lcdui.DisplayAccess;

public final class MIDletAccess {

	private final MIDlet midlet;
	private final DisplayAccess displayAccess;

	MIDletAccess(MIDlet midlet) {
		this.midlet = midlet;
		this.displayAccess = new DisplayAccess(midlet);
	}

	/** Runs the MIDlet's startApp. */
	public void startApp() throws MIDletStateChangeException {
		midlet.startApp();
	}

	/** Never null: hideNotify/showNotify reach the Displayable current at the time. */
	public DisplayAccess getDisplayAccess() {
		return displayAccess;
	}
}
