/*
 * Collects stateless helpers shared across the game: random numbers from one shared Random, asset
 * loading through the app activity's input streams, text splitting and wrapping, and small
 * geometry tests. Most asset readers report a missing asset as empty data (no bytes, no lines, a
 * null image) instead of throwing, so callers check for emptiness.
 */
package framework.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nordanex.ShanZhaiActivity;

import framework.Global;
import framework.animation.CollisionArea;
import framework.animation.Playerr;

public final class Tool {
	public static Random random = new Random();

	/** non-negative */
	public static int getRandom() {
		// nextInt may be negative; masking clears only the sign bit, so -1 becomes
		// Integer.MAX_VALUE.
		return random.nextInt() & 0x7fffffff;
	}

	/** 0..n-1; 0 for n <= 0 */
	public static int getRandom(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	/** min..max, both included */
	public static int getRandomIn(int min, int max) {
		if (max <= min) {
			return min;
		}
		// Example: with min 3 and max 5, nextInt draws from {0, 1, 2} and the result is 3 to 5.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean getRandomBoolean() {
		return random.nextBoolean();
	}

	/** true with probability num/den */
	public static boolean getProb(int num, int den) {
		// num <= 0 is never true and num >= den is always true; with den <= 0, getRandom gives 0,
		// so the result is num > 0.
		return getRandom(den) < num;
	}

	/** the image at path, or null when it is missing or unreadable */
	public static Image getImage(String path) {
		try {
			byte[] data = getBytes(path);
			// a missing asset comes as an empty stream
			if (data.length == 0) {
				return null;
			}
			return Image.createImage(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}

	/** the whole asset at path (no bytes when it is missing) */
	public static byte[] getBytes(String path) throws IOException {
		InputStream in = ShanZhaiActivity.getInstance().getInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Stops when read returns 0 or -1, so an empty stream yields an empty array.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** the lines of a UTF-8 text asset; none when it is missing */
	public static String[] readLines(String path) {
		try {
			// Turning \r into \n gives CRLF files an extra empty line after each line;
			// String.split drops only the trailing empty strings.
			return new String(getBytes(path), "UTF-8").replace('\r', '\n').split("\n");
		} catch (Exception e) {
			CatLog.printError(e);
		}
		return new String[0];
	}

	/** the blank-separated words of a line, without its '#' comment */
	public static String[] words(String line) {
		int k = line.indexOf('#');
		if (k >= 0) {
			line = line.substring(0, k);
		}
		line = line.trim();
		if (line.length() == 0) {
			return new String[0];
		}
		// trim removes leading and trailing blanks first, and a run of spaces or tabs counts as
		// one separator.
		return line.split("[ \t]+");
	}

	/** the asset at path (an empty stream when it is missing) */
	public static DataInputStream getDataInputStream(String path) {
		return new DataInputStream(ShanZhaiActivity.getInstance().getInputStream(path));
	}

	/** splits on the literal sep, keeping empty tokens */
	public static String[] split(String s, String sep) {
		// Example: split("a,,b", ",") gives a, an empty string and b; a string without sep gives
		// just itself.
		Vector<String> v = new Vector<String>();
		int from = 0;
		int i;
		while ((i = s.indexOf(sep, from)) >= 0) {
			v.addElement(s.substring(from, i));
			from = i + sep.length();
		}
		v.addElement(s.substring(from));
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/** wraps s into lines no wider than width (measured with f); at least one line */
	public static String[] cutString(Font f, String s, int width) {
		return cut(f, 0, s, width);
	}

	/** wraps s into lines no wider than width, every char charW wide; at least one line */
	public static String[] cutString(int charW, String s, int width) {
		return cut(null, charW, s, width);
	}

	private static String[] cut(Font f, int charW, String s, int width) {
		Vector<String> v = new Vector<String>();
		int start = 0;
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\n') {
				v.addElement(s.substring(start, i));
				start = i + 1;
				w = 0;
				continue;
			}
			// A null f means fixed-width mode.
			int cw = f != null ? f.charWidth(c) : charW;
			// i > start lets a line hold at least one char, even one wider than width. Example:
			// with charW 10 and width 25, abcd wraps to ab and cd.
			if (w + cw > width && i > start) {
				v.addElement(s.substring(start, i));
				start = i;
				w = 0;
			}
			w += cw;
		}
		// Adds the rest of the text; a text ending in a newline gets no empty last line, and an
		// empty text gives one empty line.
		if (start < s.length() || v.size() == 0) {
			v.addElement(s.substring(start));
		}
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/** box = {left, top, right, bottom} in screen pixels */
	public static boolean dianInKuang(Point p, int[] box) {
		// The right and bottom edges are outside.
		return p.x >= box[0] && p.x < box[2] && p.y >= box[1] && p.y < box[3];
	}

	/** a = UI area relative to the screen centre */
	public static boolean dianInKuang(Point p, CollisionArea a) {
		// The area is shifted by half the screen into screen coordinates before the same half-open
		// test.
		int x = a.x + Global.halfScrW;
		int y = a.y + Global.halfScrH;
		return p.x >= x && p.x < x + a.width && p.y >= y && p.y < y + a.height;
	}

	/** integer square root, rounded down */
	public static long sqrt(int n) {
		if (n <= 0) {
			return 0;
		}
		// The two loops correct any rounding of the double root, leaving the largest r with r*r <=
		// n.
		long r = (long) Math.sqrt(n);
		while (r * r > n) {
			r--;
		}
		while ((r + 1) * (r + 1) <= n) {
			r++;
		}
		return r;
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The tests are strict, so boxes that only share an edge do not intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Returns the index of the first match, or -1.
	 */
	public static int isByteInArray(byte b, byte[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == b) {
				return i;
			}
		}
		return -1;
	}

	public static int AbsoluteValue(int a, int b) {
		return Math.abs(a - b);
	}

	/** The callers drop the result; nothing to do. */
	public static void setWidth(Playerr p, int frame) {
	}

	/** outlined text; style is not used */
	public static void drawStringX(String s, int x, int y, int anchor, Graphics g, int outline, int color, int style) {
		Painter.drawString(g, s, x, y, anchor, outline, color);
	}
}
