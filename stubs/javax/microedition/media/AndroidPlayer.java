/*
 * Stand-in (outside code, J2ME platform layer): the Player that Manager.createPlayer returns.
 * Own code. prefetch writes the data to a cache file (named by its content) in the cache dir of
 * the context handed to Display.setHost and prepares an android.media.MediaPlayer on it
 * (j2me.host.AndroidSound).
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
	private int loopCount = 1;
	// plays left in the current start when loopCount is above 1
	private int playsLeft;

	AndroidPlayer(byte[] data, String type) {
		this.data = data;
		this.type = type;
	}

	public synchronized void realize() throws MediaException {
		if (state == CLOSED)
			throw new IllegalStateException("closed");
		if (state == UNREALIZED)
			state = REALIZED;
	}

	/** Any Android failure here leaves the player REALIZED and throws MediaException. */
	public synchronized void prefetch() throws MediaException {
		realize();
		if (state != REALIZED)
			return;
		Host host = Hosts.get();
		final SoundPeer s;
		try {
			s = host.newSound(cacheFile(host));
			s.setLooping(loopCount == -1);
		} catch (IOException | RuntimeException e) {
			throw new MediaException(type + ": " + e);
		}
		s.setOnEnd(new Runnable() {
			public void run() {
				ended(s);
			}
		});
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
			name = "media-" + sb + ("audio/midi".equals(type) ? ".mid" : ".bin");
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

	/** End of media: the next play of a counted loop, or back to PREFETCHED at the start. */
	private synchronized void ended(SoundPeer s) {
		if (s != sound || state != STARTED)
			return;
		s.rewind();
		if (--playsLeft > 0) {
			s.start();
		} else {
			state = PREFETCHED;
		}
	}

	public synchronized void start() throws MediaException {
		if (state == CLOSED)
			throw new IllegalStateException("closed");
		if (state == STARTED)
			return;
		prefetch();
		playsLeft = loopCount;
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

	/** -1 loops until stopped; n plays n times. */
	public synchronized void setLoopCount(int count) {
		if (state == STARTED)
			throw new IllegalStateException("started");
		loopCount = count;
		if (sound != null)
			sound.setLooping(count == -1);
	}

	public synchronized int getState() {
		return state;
	}
}
