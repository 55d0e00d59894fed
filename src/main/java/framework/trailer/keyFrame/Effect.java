/*
 * Stores a scene effect keyframe and runs it through the same ScFuncLib calls that the script
 * commands shock, splash and blackScreen use.
 */
package framework.trailer.keyFrame;

import framework.SimpleGame;
import framework.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A screen effect keyframe. Record after the frame: byte kind, int a, int b, int c.
 * Kind 0 shakes the screen a times, 1 flashes a times between colours b and c,
 * 2 turns the black screen on (a != 0) or off.
 */
public class Effect extends SpecialFrame {
	public static final int SHOCK = 0;
	public static final int SPLASH = 1;
	public static final int BLACK = 2;
	public int kind;
	public int a, b, c;

	public Effect() {
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		// All three ints are read whatever the kind, so every effect record has the same layout:
		// short, byte, three ints.
		kind = din.readByte();
		a = din.readInt();
		b = din.readInt();
		c = din.readInt();
	}

	public void execute() {
		// An unknown kind does nothing.
		switch (kind) {
		case SHOCK:
			ScFuncLib.shock(a);
			break;
		case SPLASH:
			ScFuncLib.splash(a, b, c);
			break;
		case BLACK:
			ScFuncLib.blackScreen(SimpleGame.instance, a != 0);
			break;
		}
	}
}
