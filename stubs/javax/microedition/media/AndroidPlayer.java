/*
 * Stand-in (outside code, J2ME platform layer): the Player that Manager.createPlayer returns.
 * Own code. prefetch writes the data to a cache file (named by its content) in the cache dir of
 * the context handed to Display.setHost and prepares an android.media.MediaPlayer on it
 * (j2me.host.AndroidSound). The game's players set loop count -1 (loop until stopped); with any
 * other count it plays once, and the end of the media is not reported.
 */
package javax.microedition.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.microedition.host.Host;
import javax.microedition.host.Hosts;
import javax.microedition.host.SoundPeer;

final class AndroidPlayer implements Player {

	private final byte[] data;
	private final String type;
	private SoundPeer sound;
	private int state = UNREALIZED;
	// setLoopCount(-1)
	private boolean looping;

	AndroidPlayer(byte[] data, String type) {
		this.data = data;
		this.type = type;
	}

	public synchronized void realize() throws MediaException {
		if (state == UNREALIZED)
			state = REALIZED;
	}

	/** Any Android failure here leaves the player REALIZED and throws MediaException. */
	public synchronized void prefetch() throws MediaException {
		realize();
		if (state != REALIZED)
			return;
		Host host = Hosts.get();
		SoundPeer s;
		try {
			s = host.newSound(cacheFile(host));
			s.setLooping(looping);
		} catch (IOException | RuntimeException e) {
			throw new MediaException(type + ": " + e);
		}
		sound = s;
		state = PREFETCHED;
	}

	/** The data as a file; the same data reuses the same file. */
	private File cacheFile(Host host) throws IOException {
		String name;
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data))
				sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			// the program plays MIDI only
			name = "media-" + sb + ".mid";
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		File dir = new File(host.cacheDir(), "media");
		dir.mkdirs();
		File f = new File(dir, name);
		if (!f.exists() || f.length() != data.length) {
			File tmp = File.createTempFile("media", ".tmp", dir);
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(f))
				throw new IOException("cache file not written: " + f);
		}
		return f;
	}

	public synchronized void start() throws MediaException {
		if (state == STARTED)
			return;
		prefetch();
		try {
			sound.start();
		} catch (RuntimeException e) {
			throw new MediaException(type + ": " + e);
		}
		state = STARTED;
	}

	/** Pauses; the media time is kept for the next start. */
	public synchronized void stop() throws MediaException {
		if (state != STARTED)
			return;
		try {
			sound.pause();
		} catch (RuntimeException e) {
			throw new MediaException(type + ": " + e);
		}
		state = PREFETCHED;
	}

	public synchronized void close() {
		if (sound != null) {
			sound.release();
			sound = null;
		}
		state = CLOSED;
	}

	/** -1 loops until stopped; any other count plays once. */
	public synchronized void setLoopCount(int count) {
		// A count of 0, which JSR 135 rejects with IllegalArgumentException, plays once here. A
		// STARTED player also takes a new count here, where JSR 135 throws IllegalStateException.
		looping = count == -1;
		if (sound != null)
			sound.setLooping(looping);
	}

	public synchronized int getState() {
		return state;
	}
}
