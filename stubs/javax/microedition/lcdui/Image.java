/*
 * Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Image (outside code, J2ME platform
 * layer). Own code, written from the project's callers; it holds an android.graphics.Bitmap
 * (kept as Object here, made by j2me.host.AndroidHost), decoded with BitmapFactory from the
 * app's assets or from a stream.
 */
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.host.Host;
import javax.microedition.host.Hosts;

public class Image {

	private final Object bitmap;
	private final int width, height;

	private Image(Host host, Object bitmap) {
		this.bitmap = bitmap;
		this.width = host.bitmapWidth(bitmap);
		this.height = host.bitmapHeight(bitmap);
	}

	/**
	 * Loads the resource name ("/rpg/...") from the assets of the host context (see
	 * Display.setHost). Throws IOException if it is missing or does not decode.
	 */
	public static Image createImage(String name) throws IOException {
		String path = name.startsWith("/") ? name.substring(1) : name;
		InputStream in = Hosts.get().openAsset(path);
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	/** Decodes an image from the stream; an empty stream or undecodable data throws IOException. */
	public static Image createImage(InputStream stream) throws IOException {
		Host host = Hosts.get();
		Object b = host.decodeBitmap(stream);
		if (b == null)
			throw new IOException("image does not decode");
		return new Image(host, b);
	}

	/** A mutable image, white at first. */
	public static Image createImage(int width, int height) {
		Host host = Hosts.get();
		return new Image(host, host.newBitmap(width, height, 0xFFFFFFFF));
	}

	/** For a mutable image (createImage(w, h)): origin 0, the whole image as clip. */
	public Graphics getGraphics() {
		// Any image gets a Graphics here, even one decoded from data; MIDP throws
		// IllegalStateException for an immutable image.
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	Object getBitmap() {
		return bitmap;
	}
}
