/*
 * A narrow view of the hosting canvas: binding the engine, exiting, and requesting repaints, with
 * serviceRepaints to flush the pending ones.
 */
package framework;

/**
 * What the engine needs from the canvas that runs it.
 */
public interface Platform {

	public void setEngine(Engine engine);

	public void exit();

	public void repaint();

	public void serviceRepaints();
}
