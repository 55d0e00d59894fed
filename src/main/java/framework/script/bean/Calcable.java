/*
 * Lets scripts read and write any named number, whether a constant or an item count, through one
 * type.
 */
package framework.script.bean;

/**
 * A number a script can read and write by name: a constant or variable (Const), or an item count
 * (framework.beans.Item).
 */
public interface Calcable {
	public int getValue();

	public void setValue(int value);
}
