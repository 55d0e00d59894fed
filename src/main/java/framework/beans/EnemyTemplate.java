/*
 * Holds one enemy row read field by field from a stream; skip consumes the same three UTF strings
 * without keeping them, so the stream stays aligned on the next row.
 */
package framework.beans;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One row of the enemy table (/rpg/def/<Sys.defEnemy>.bin): UTF name, UTF sprite under
 * /rpg/sprite/, UTF script run when the enemy dies ("0" for none).
 */
public class EnemyTemplate
{
	public String name;

	public String ani;

	public String bindScript;

	/**
	 * The id is not stored; the fields stay null until read fills them.
	 */
	public EnemyTemplate(int id)
	{
	}

	public void read(DataInputStream din) throws IOException
	{
		name = din.readUTF();
		ani = din.readUTF();
		bindScript = din.readUTF();
	}

	/**
	 * Reads past one row, exactly as read does.
	 */
	public static void skip(DataInputStream din) throws IOException
	{
		din.readUTF();
		din.readUTF();
		din.readUTF();
	}
}
