package framework.script;

/**
 * Names of the global script constants a new game starts with (value 0), kept in Global.sconst
 * and saved with the game. vars[2] receives the row chosen in a list box.
 */
public class ScGlobalVars {
	/** step: story progress; gift: the smith's gift given; select: list box row; wave: waves won */
	public static String[] vars = { "step", "gift", "select", "wave" };
}
