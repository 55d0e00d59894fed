/*
 * Wraps a Playerr loaded from the sprite name; clear frees it and reload recreates it only when
 * missing, so a clear then reload restores the sprite.
 */
package framework.map.sprite;

import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite placed on the map: action animId of /rpg/sprite/<name>, played count times (-1 for
 * ever) with its origin at (x, y) in map px. It hides itself once the last play has ended.
 */
public class AnimatedBlock extends Block
{
	public String name;

	public int animId;

	public int count;

	public Playerr ag;

	public AnimatedBlock(String name, int animId, int count)
	{
		this.name = name;
		this.animId = animId;
		this.count = count;
		reload();
	}

	/** for a subclass that reads its sprite later */
	protected AnimatedBlock()
	{
	}

	public void paint(Graphics g, int offx, int offy)
	{
		// After clear nothing is drawn until reload.
		if (!visible || ag == null)
			return;
		// Each paint advances the play, so it runs at the frame rate; with count -1 the block
		// never hides itself.
		ag.playAction(animId, count);
		ag.paint(g, x - offx, y - offy);
		if (count != -1 && ag.isEnd())
			visible = false;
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
			ag = new Playerr("/rpg/sprite/" + name);
	}
}
