/*
 * Keeps only the mission name; the id, state and description passed in are dropped.
 */
package framework.beans;

/**
 * One row of the mission table (/rpg/def/<Sys.defMission>.bin). Scripts find a mission by name.
 */
public class Mission
{
	public String name;

	public Mission(int id, int state, String name, String desc)
	{
		this.name = name;
	}
}
