/*
 * Holds a cut scene's camera keys. read fills them, and each frame paint asks getLoc for the view
 * corner and draws either the movie's map or its layers from there. movie is set by read and used
 * by paint, so read must come first; release empties the keys and drops the movie.
 */
package framework.trailer;

import framework.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Camera track of a cut scene, the last part of the .scene file: byte count, then count keys of
 * short frame, short x, short y in ascending frame order. (x, y) is the top-left of the view in
 * map px; between two keys the camera moves in a straight line, before the first and after the
 * last key it stays there.
 */
public class CameraList
{
	/**
	 * Parallel arrays with one entry per key; while they are empty, getLoc gives (0, 0).
	 */
	private int[] frames = new int[0], xs = new int[0], ys = new int[0];

	private Movie movie;

	public void read(DataInputStream din, Movie m) throws IOException
	{
		movie = m;
		int sum = din.readByte();
		frames = new int[sum];
		xs = new int[sum];
		ys = new int[sum];
		for (int i = 0; i < sum; i++)
		{
			frames[i] = din.readShort();
			xs[i] = din.readShort();
			ys[i] = din.readShort();
		}
	}

	public Point getLoc(int frame)
	{
		if (frames.length == 0)
			return new Point(0, 0);
		if (frame <= frames[0])
			return new Point(xs[0], ys[0]);
		for (int i = 1; i < frames.length; i++)
		{
			if (frame <= frames[i])
			{
				// span is never 0 here: the loop reaches i only when frame is past frames[i-1] and
				// no later than frames[i]. Example: with x=0 at frame 0 and x=100 at frame 10,
				// frame 4 gives 0 + 100*4/10 = 40 (integer division).
				int span = frames[i] - frames[i - 1], t = frame - frames[i - 1];
				return new Point(xs[i - 1] + (xs[i] - xs[i - 1]) * t / span,
						ys[i - 1] + (ys[i] - ys[i - 1]) * t / span);
			}
		}
		int last = frames.length - 1;
		return new Point(xs[last], ys[last]);
	}

	public void paint(Graphics g, int frame)
	{
		Point p = getLoc(frame);
		// With the map shown, the view is moved and the map draws itself; otherwise the movie
		// draws its layers offset by the point.
		if (movie.mode == Movie.WITH_MAP && movie.map != null)
		{
			movie.map.viewX = p.x;
			movie.map.viewY = p.y;
			movie.map.paint(g, 0, 0, false);
		} else
		{
			movie.drawLayer(g, p.x, p.y);
		}
	}

	public void release()
	{
		frames = new int[0];
		xs = new int[0];
		ys = new int[0];
		movie = null;
	}
}
