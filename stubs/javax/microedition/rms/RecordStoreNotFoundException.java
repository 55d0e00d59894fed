/*
 * Stand-in for the MIDP 2.0 class javax.microedition.rms.RecordStoreNotFoundException (outside
 * code, J2ME platform layer). Own code.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
