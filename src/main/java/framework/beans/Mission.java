package framework.beans;

/**
 * One row of the mission table (/rpg/def/<Sys.defMission>.bin). Scripts find a mission by name.
 */
public class Mission
{
	public int id;

	public int state;

	public String name;

	public String desc;

	public Mission(int id, int state, String name, String desc)
	{
		this.id = id;
		this.state = state;
		this.name = name;
		this.desc = desc;
	}
}
