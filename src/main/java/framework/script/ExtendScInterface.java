/*
 * One method receives the Script holding the command's slots.
 */
package framework.script;

/**
 * Runs the game's own script commands ("ext KIND ..."); KIND is int slot 0 of the command.
 */
public interface ExtendScInterface {
	public void execute(Script script);
}
