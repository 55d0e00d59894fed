/*
 * Stand-in internals (outside code, J2ME platform layer): an android.media.MediaPlayer prepared
 * on a file, behind javax.microedition.media.Player. Own code.
 */
package j2me.host;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import javax.microedition.host.SoundPeer;

final class AndroidSound implements SoundPeer {

	private final MediaPlayer mp = new MediaPlayer();

	AndroidSound(File file) throws IOException {
		try {
			mp.setDataSource(file.getPath());
			mp.prepare();
		} catch (IOException | RuntimeException e) {
			mp.release();
			throw e;
		}
	}

	public void setLooping(boolean looping) {
		mp.setLooping(looping);
	}

	public void start() {
		mp.start();
	}

	public void pause() {
		mp.pause();
	}

	public void release() {
		mp.release();
	}
}
