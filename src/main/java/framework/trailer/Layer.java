package framework.trailer;

import framework.animation.Playerr;
import framework.map.sprite.Block;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * One sprite of a cut scene. Record in the .scene file: byte layer (0 bottom, 1 with the roles,
 * 2 top), UTF sprite name under /rpg/sprite/, short action, short x, short y (map px). The action
 * loops with its origin at (x, y).
 */
public class Layer extends Block
{
	public int index;

	public int layer;

	public String ani;

	public int action;

	public Movie movie;

	public Playerr ag;

	public Layer(int index, Movie movie)
	{
		this.index = index;
		this.movie = movie;
	}

	public void read(DataInputStream din) throws IOException
	{
		layer = din.readByte();
		ani = din.readUTF();
		action = din.readShort();
		x = din.readShort();
		y = din.readShort();
		reload();
	}

	public void paint(Graphics g, int offx, int offy)
	{
		if (!visible || ag == null)
			return;
		ag.playAction(action, -1);
		ag.paint(g, x - offx, y - offy);
	}

	public void clear()
	{
		if (ag != null)
		{
			ag.clear();
			ag = null;
		}
	}

	public void reload()
	{
		if (ag == null)
			ag = new Playerr("/rpg/sprite/" + ani);
	}
}
