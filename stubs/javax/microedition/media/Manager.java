/*
 * Stand-in for the JSR 135 class javax.microedition.media.Manager (outside code, J2ME platform
 * layer). Own code, written from the project's callers: the stream is read whole and played by
 * android.media.MediaPlayer (see AndroidPlayer).
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {

	/** An UNREALIZED player of the stream's data; an empty stream throws MediaException. */
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// A null stream fails with NullPointerException here, where JSR 135 throws
		// IllegalArgumentException.
		while ((n = stream.read(buf)) > 0)
			bytes.write(buf, 0, n);
		if (bytes.size() == 0)
			throw new MediaException("no media data (" + type + ")");
		return new AndroidPlayer(bytes.toByteArray(), type);
	}
}
