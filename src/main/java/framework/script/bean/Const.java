/*
 * Holds one named int; scripts find it by name and change its value through Calcable, so every
 * holder of the same Const sees the change.
 */
package framework.script.bean;

/**
 * A named int: a global constant in Global.sconst, or a local or temporary variable of a script.
 */
public class Const implements Calcable {
	public String name;
	private int value;

	public Const(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
