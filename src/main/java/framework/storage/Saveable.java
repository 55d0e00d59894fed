/*
 * Lets SaveManager write and restore each part of the game without knowing its kind; load must
 * read exactly the bytes that save wrote, in the same order.
 */
package framework.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the game state written into a save record. SaveManager calls save and load on each
 * entry of needStore in the same order, after its own fields.
 */
public interface Saveable {
	void save(DataBase db);

	void load(DataInputStream din) throws IOException;
}
