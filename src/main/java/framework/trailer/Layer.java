/*
 * Reads one scene sprite record and shows its action in the movie through AnimatedBlock.
 */
package framework.trailer;

import framework.map.sprite.AnimatedBlock;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One sprite of a cut scene. Record in the .scene file: byte layer (0 bottom, 1 with the roles,
 * 2 top), UTF sprite name under /rpg/sprite/, short action, short x, short y (map px). The action
 * loops with its origin at (x, y).
 */
public class Layer extends AnimatedBlock
{
	public int layer;

	public Layer(int index, Movie movie)
	{
		count = -1;
	}

	public void read(DataInputStream din) throws IOException
	{
		layer = din.readByte();
		name = din.readUTF();
		animId = din.readShort();
		x = din.readShort();
		y = din.readShort();
		// The fields are set first so that reload loads the sprite and action just read.
		reload();
	}
}
