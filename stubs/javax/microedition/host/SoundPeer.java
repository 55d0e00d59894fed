/*
 * Stand-in internals (outside code, J2ME platform layer; not MIDP): the android.media.MediaPlayer
 * behind a javax.microedition.media.Player. Android failures come out as RuntimeException.
 */
package javax.microedition.host;

public interface SoundPeer {

	void setLooping(boolean looping);

	void start();

	void pause();

	void release();
}
