/*
 * Base of the cut scene keyframes: it reads the shared frame field, and each kind adds its own
 * fields and action.
 */
package framework.trailer.keyFrame;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A keyframe of a cut scene: Movie runs execute once when the scene reaches frame.
 * Each record starts with the frame as a short; the rest belongs to the kind.
 */
public abstract class SpecialFrame {
	public int frame;

	public void read(DataInputStream din) throws IOException {
		// Subclasses call this first, since the frame leads each record.
		frame = din.readShort();
	}

	public abstract void execute();
}
