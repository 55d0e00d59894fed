/*
 * Stand-in internals (outside code, J2ME platform layer): the Android side of the
 * javax.microedition stand-ins. Own code. It lives outside javax.* so that Robolectric loads it in
 * its sandbox with the rest of the app; the javax classes reach it through
 * javax.microedition.host.Hosts.
 */
package j2me.host;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.host.FontPeer;
import javax.microedition.host.Host;
import javax.microedition.host.SoundPeer;
import javax.microedition.host.Surface;

public final class AndroidHost implements Host {

	/** The one instance of this class loader. */
	public static final AndroidHost INSTANCE = new AndroidHost();

	private volatile Context context;

	private AndroidHost() {
	}

	public void setContext(Object context) {
		this.context = (Context) context;
	}

	public InputStream openAsset(String path) throws IOException {
		return context.getAssets().open(path);
	}

	public Object decodeBitmap(InputStream in) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(in, null, opts);
	}

	public Object newBitmap(int width, int height, int argb) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(argb);
		return b;
	}

	public int bitmapWidth(Object bitmap) {
		return ((Bitmap) bitmap).getWidth();
	}

	public int bitmapHeight(Object bitmap) {
		return ((Bitmap) bitmap).getHeight();
	}

	public Surface newSurface(Object bitmap) {
		return new AndroidSurface((Bitmap) bitmap);
	}

	public FontPeer newFont() {
		return new AndroidFont();
	}

	public File filesDir() {
		return context.getFilesDir();
	}

	public File cacheDir() {
		return context.getCacheDir();
	}

	public SoundPeer newSound(File file) throws IOException {
		return new AndroidSound(file);
	}

	public boolean openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
