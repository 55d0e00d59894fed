/*
 * Stand-in for the JSR 135 class javax.microedition.media.MediaException (outside code, J2ME
 * platform layer). Own code.
 */
package javax.microedition.media;

public class MediaException extends Exception {

	public MediaException(String reason) {
		super(reason);
	}
}
