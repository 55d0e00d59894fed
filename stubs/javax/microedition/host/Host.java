/*
 * Stand-in internals (outside code, J2ME platform layer; not MIDP): what the javax.microedition
 * stand-ins need from Android. Robolectric loads no javax.* class in its sandbox, so these classes
 * must not name an android.* type; j2me.host.AndroidHost does the Android work behind this
 * interface. Bitmaps travel as Object.
 */
package javax.microedition.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface Host {

	/** The Android context (assets, files and cache dirs, starting activities). */
	void setContext(Object context);

	/** An asset of the app, by its path without a leading "/". */
	InputStream openAsset(String path) throws IOException;

	/** A bitmap decoded from the stream, or null when it does not decode. */
	Object decodeBitmap(InputStream in);

	/** A new ARGB bitmap filled with the colour. */
	Object newBitmap(int width, int height, int argb);

	int bitmapWidth(Object bitmap);

	int bitmapHeight(Object bitmap);

	/** A drawing surface on the bitmap, with no clip. */
	Surface newSurface(Object bitmap);

	/** The font (see javax.microedition.lcdui.Font). */
	FontPeer newFont();

	File filesDir();

	File cacheDir();

	/** A player prepared on the file. */
	SoundPeer newSound(File file) throws IOException;

	/** Opens the URL with the app that handles it; false when there is none. */
	boolean openUrl(String url);
}
