/*
 * Holds the three strings of an NPC row exactly as passed in, with no parsing or checks.
 */
package framework.beans;

/**
 * One row of the NPC table (/rpg/def/<Sys.defNpc>.bin): the name, the sprite under /rpg/sprite/
 * and the head sprite shown in message boxes ("" for the default box).
 */
public class Npc
{
	public String name;

	public String aniFile;

	public String iconFile;

	public Npc(String name, String aniFile, String iconFile)
	{
		this.name = name;
		this.aniFile = aniFile;
		this.iconFile = iconFile;
	}
}
