/*
 * Stand-in for the MIDP 2.0 class javax.microedition.midlet.MIDletStateChangeException (outside
 * code, J2ME platform layer). Own code.
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
