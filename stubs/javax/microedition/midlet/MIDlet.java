/*
 * Stand-in for the MIDP 2.0 class javax.microedition.midlet.MIDlet (outside code, J2ME platform
 * layer). Own code, written from the project's callers. Not MIDP: getMidletAccess() gives the
 * host the MIDlet's start and the show/hide of its Display.
 */
package javax.microedition.midlet;

import javax.microedition.host.Hosts;
import javax.microedition.io.ConnectionNotFoundException;

public abstract class MIDlet {

	private MIDletAccess access;

	protected MIDlet() {
	}

	/**
	 * Only startApp is abstract in this stub; MIDP also makes pauseApp and destroyApp(boolean)
	 * abstract, so subclasses need not define them here.
	 */
	protected abstract void startApp() throws MIDletStateChangeException;

	/** Host side: the MIDlet's start and its display's hide/show. */
	public final synchronized MIDletAccess getMidletAccess() {
		if (access == null)
			access = new MIDletAccess(this);
		return access;
	}

	/** There is no application descriptor here, so no property has a value. */
	public final String getAppProperty(String key) {
		return null;
	}

	/**
	 * Opens the URL with the app that handles it (ACTION_VIEW); the MIDlet need not exit first,
	 * so it returns false. An empty URL does nothing.
	 */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		if (url == null || url.length() == 0)
			return false;
		if (!Hosts.get().openUrl(url))
			throw new ConnectionNotFoundException(url);
		return false;
	}

	/** The MIDlet has ended: its Display is dropped, so its canvas paints no more. */
	public final void notifyDestroyed() {
		getMidletAccess().getDisplayAccess().forget();
	}
}
