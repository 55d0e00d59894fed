/*
 * Loads each enemy id's growth row from a text table into a static array indexed by id. Both
 * passes run over the same lines, and datas is replaced in one assignment only after the new array
 * is filled.
 */
package Actor;

import framework.util.Tool;

/**
 * Growth of each enemy id per level (/rpg/def/EnemyPrate.txt, one line a row:
 * "id bloodrate attrate defrate step"): HP, attack and defence are these rates times the map
 * level; step is the walking speed in px a frame.
 */
public class EnemyPrate
{
	public static EnemyPrate[] datas = new EnemyPrate[0];

	public int bloodrate, attrate, defrate, step;

	public static void load()
	{
		String[] lines = Tool.readLines("/rpg/def/EnemyPrate.txt");
		// The first pass finds the highest id among lines with at least five words, to size the
		// array. With no such line, max stays -1 and datas becomes an empty array.
		int max = -1;
		for (int i = 0; i < lines.length; i++)
		{
			String[] w = Tool.words(lines[i]);
			if (w.length >= 5 && Integer.parseInt(w[0]) > max)
				max = Integer.parseInt(w[0]);
		}
		EnemyPrate[] rows = new EnemyPrate[max + 1];
		for (int i = 0; i < lines.length; i++)
		{
			String[] w = Tool.words(lines[i]);
			if (w.length < 5)
				continue;
			EnemyPrate row = new EnemyPrate();
			row.bloodrate = Integer.parseInt(w[1]);
			row.attrate = Integer.parseInt(w[2]);
			row.defrate = Integer.parseInt(w[3]);
			row.step = Integer.parseInt(w[4]);
			// Ids missing from the file leave null slots. A repeated id keeps the values of its
			// last line.
			rows[Integer.parseInt(w[0])] = row;
		}
		datas = rows;
	}
}
