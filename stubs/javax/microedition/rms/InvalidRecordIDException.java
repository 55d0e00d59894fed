/*
 * Stand-in for the MIDP 2.0 class javax.microedition.rms.InvalidRecordIDException (outside code,
 * J2ME platform layer). Own code.
 */
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {

	public InvalidRecordIDException(String message) {
		super(message);
	}
}
