/*
 * Parses sprite text into a shared frame pool and a list of actions, and caches both sprites and
 * images by path. parse reads lines in order, building one frame at a time and closing it when the
 * next frame line, action line or end of text arrives. Actions and like lines name pool frames by
 * index, so a frame must be defined earlier than any line that names it. Action ids the file skips
 * get a one-frame default.
 */
package framework.animation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Image;

import framework.util.Tool;

/**
 * Sprite data shared by every Playerr of the same file: the frame pool and the actions.
 *
 * File (UTF-8 text, one record a line, '#' comments, decimal numbers):
 * img id path / frame n / like n (the images of pool frame n, not its areas) / pic img x y /
 * area x y w h type / action n f:t a-b:t ... (a-b = pool frames a..b, each for time t)
 */
public class Animation {
	public Frame[] frames = new Frame[0];
	public Action[] actions = new Action[0];

	/**
	 * Both caches are static and only touched inside synchronized methods, so parallel loads share
	 * one copy; entries are never removed.
	 */
	private static HashMap<String, Animation> loaded = new HashMap<String, Animation>();
	private static HashMap<String, Image> images = new HashMap<String, Image>();

	/** The sprite at path, read once; a missing or broken file gives an empty sprite (not kept). */
	public static synchronized Animation load(String path) {
		Animation a = loaded.get(path);
		if (a == null) {
			a = new Animation();
			try {
				// An empty file parses to zero frames. That result is returned but not cached, so
				// the next load tries again.
				a = parse(new String(Tool.getBytes(path), "UTF-8"));
				if (a.frames.length > 0) {
					loaded.put(path, a);
				}
			} catch (Exception e) {
				// On a parse error, such as a bad number, a stays the empty Animation made above.
				System.out.println("sprite not read: " + path + " " + e);
			}
		}
		return a;
	}

	private static synchronized Image image(String path) {
		Image img = images.get(path);
		if (img == null) {
			img = Tool.getImage(path);
			// A null image is not cached, so it is fetched again on the next use.
			if (img != null) {
				images.put(path, img);
			}
		}
		return img;
	}

	public static Animation parse(String text) {
		HashMap<String, Image> imgs = new HashMap<String, Image>();
		ArrayList<Frame> frames = new ArrayList<Frame>();
		ArrayList<Action> actions = new ArrayList<Action>();
		ArrayList<Image> fImgs = null;
		ArrayList<int[]> fPos = null;
		ArrayList<CollisionArea> fAreas = null;
		Frame f = null;
		String[] lines = text.split("\n");
		// The loop runs one step past the last line with a synthetic "end" word, so the last open
		// frame is closed like any other.
		for (int l = 0; l <= lines.length; l++) {
			String[] w = l < lines.length ? Tool.words(lines[l]) : new String[] { "end" };
			if (w.length == 0) {
				continue;
			}
			String k = w[0];
			// Closing copies the collected lists into the frame. Until then the pooled frame still
			// has its empty default arrays.
			if (f != null && (k.equals("frame") || k.equals("action") || k.equals("end"))) {
				f.imgs = fImgs.toArray(new Image[0]);
				f.pos = fPos.toArray(new int[0][]);
				f.areas = fAreas.toArray(new CollisionArea[0]);
				f = null;
			}
			if (k.equals("img")) {
				// Image ids are local to this text. A pic that names an unknown id adds a null
				// image, which paintFrame skips.
				imgs.put(w[1], image(w[2]));
			} else if (k.equals("frame")) {
				f = new Frame();
				set(frames, Integer.parseInt(w[1]), f);
				fImgs = new ArrayList<Image>();
				fPos = new ArrayList<int[]>();
				fAreas = new ArrayList<CollisionArea>();
			} else if (k.equals("like")) {
				// Copies only frame o's images, as they were when o was closed, so o must be
				// defined and finished earlier in the text.
				Frame o = frames.get(Integer.parseInt(w[1]));
				for (int i = 0; i < o.imgs.length; i++) {
					fImgs.add(o.imgs[i]);
					fPos.add(o.pos[i]);
				}
			} else if (k.equals("pic")) {
				fImgs.add(imgs.get(w[1]));
				fPos.add(new int[] { Integer.parseInt(w[2]), Integer.parseInt(w[3]) });
			} else if (k.equals("area")) {
				fAreas.add(new CollisionArea(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
						Integer.parseInt(w[4]), Integer.parseInt(w[5])));
			} else if (k.equals("action")) {
				ArrayList<Frame> af = new ArrayList<Frame>();
				ArrayList<Integer> at = new ArrayList<Integer>();
				// For example, "action 2 0-2:100 5:0" gives frames 0, 1 and 2 at 100 each, then
				// frame 5 at 0, a firing frame.
				for (int i = 2; i < w.length; i++) {
					int c = w[i].indexOf(':');
					String r = w[i].substring(0, c);
					int t = Integer.parseInt(w[i].substring(c + 1));
					int d = r.indexOf('-');
					int from = Integer.parseInt(d < 0 ? r : r.substring(0, d));
					int to = d < 0 ? from : Integer.parseInt(r.substring(d + 1));
					for (int j = from; j <= to; j++) {
						af.add(frames.get(j));
						at.add(t);
					}
				}
				int[] times = new int[at.size()];
				for (int i = 0; i < times.length; i++) {
					times[i] = at.get(i);
				}
				set(actions, Integer.parseInt(w[1]), new Action(af.toArray(new Frame[0]), times));
			}
		}
		Animation a = new Animation();
		a.frames = frames.toArray(new Frame[0]);
		a.actions = actions.toArray(new Action[0]);
		for (int i = 0; i < a.actions.length; i++) {
			// an action the file skipped shows pool frame 0
			if (a.actions[i] == null) {
				// For example, if actions 0 and 2 are defined, slot 1 is null and becomes pool
				// frame 0 shown for 100.
				a.actions[i] = new Action(new Frame[] { a.frames[0] }, new int[] { 100 });
			}
		}
		return a;
	}

	/**
	 * Grows list with nulls until index i exists, then overwrites it. With size 2 and i 4, three
	 * nulls are added before the set.
	 */
	private static <T> void set(ArrayList<T> list, int i, T v) {
		while (list.size() <= i) {
			list.add(null);
		}
		list.set(i, v);
	}
}
