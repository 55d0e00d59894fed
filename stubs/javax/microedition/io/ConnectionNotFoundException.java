/*
 * Stand-in for the MIDP 2.0 class javax.microedition.io.ConnectionNotFoundException (outside
 * code, J2ME platform layer). Own code.
 */
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {

	/**
	 * Only the message constructor is here; MIDP also has one with no arguments.
	 */
	public ConnectionNotFoundException(String s) {
		super(s);
	}
}
