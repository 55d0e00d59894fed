/*
 * Binds an item row to a bag count, so script arithmetic reads and assigns PropState.propnum at
 * the row index.
 */
package framework.beans;

import Actor.PropState;

import framework.script.bean.Calcable;

/**
 * One row of the item table (/rpg/def/<Sys.defItem>.bin). Row i names the bag slot
 * PropState.propnum[i] (0..5 supplies, 6.. equipment id + 6), so a script that uses an item name
 * as a number reads and writes the count in the bag.
 */
public class Item implements Calcable
{
	public int id;

	public String name;

	public Item(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public int getValue()
	{
		// An id outside propnum throws ArrayIndexOutOfBoundsException; there is no range check.
		return PropState.propnum[id];
	}

	public void setValue(int value)
	{
		PropState.propnum[id] = value;
	}
}
