/*
 * Loads the map level table into datas, one row per valid line, for lookup by mapName.
 */
package framework.subsystems;

import framework.util.Tool;

import java.util.Vector;

/**
 * Level of the enemies on a map (/rpg/def/MapLv.txt, one "mapName level" line a map, the name
 * without ".map"). A map without a line keeps its enemies at level 1.
 */
public class MapLv
{
	/**
	 * Empty until load runs.
	 */
	public static MapLv[] datas = new MapLv[0];

	public String mapName;

	public int mapLevel;

	public static void load()
	{
		String[] lines = Tool.readLines("/rpg/def/MapLv.txt");
		Vector v = new Vector();
		for (int i = 0; i < lines.length; i++)
		{
			String[] w = Tool.words(lines[i]);
			// Blank, comment-only and one-word lines are skipped; words after the second are
			// ignored.
			if (w.length < 2)
				continue;
			MapLv row = new MapLv();
			row.mapName = w[0];
			// A level that is not a number throws out of load, and datas keeps its old rows
			// because it is replaced only at the end.
			row.mapLevel = Integer.parseInt(w[1]);
			v.addElement(row);
		}
		MapLv[] rows = new MapLv[v.size()];
		v.copyInto(rows);
		datas = rows;
	}
}
