/*
 * Holds a scene's text-box keyframe and, when the scene reaches it, opens the box with the speaker
 * and face read from the record.
 */
package framework.trailer.keyFrame;

import framework.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A text box keyframe. Record after the frame: short npcId, byte face, UTF text.
 * The scene waits while the box is open.
 */
public class Dialog extends SpecialFrame {
	public int npcId;
	public int face;
	public String text;

	public Dialog() {
	}

	public void read(DataInputStream din) throws IOException {
		super.read(din);
		npcId = din.readShort();
		face = din.readByte();
		text = din.readUTF();
	}

	public void execute() {
		ScFuncLib.showMsgBox(null, npcId, face, text);
	}
}
