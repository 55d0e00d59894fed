/*
 * A placeholder subsystem. Every method returns at once, and save and load read or write nothing,
 * so any call on it has no effect.
 */
package framework;

import framework.storage.DataBase;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The subsystem that is current before the first setCurrSys. It does nothing.
 */
public class NullSystem implements SubSys {

	public NullSystem() {
	}

	public void init() {
	}

	public void logic() {
	}

	public void paint(Graphics g) {
	}

	public void clear() {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void save(DataBase db) {
	}

	public void load(DataInputStream din) {
	}
}
