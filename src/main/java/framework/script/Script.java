/*
 * Holds one script's parsed program and its run state, and turns script text into that program.
 * parse reads the file, parseText walks it line by line, split breaks a line into tokens, and
 * build turns the tokens into a Command with parallel int and name slots plus string slots. At run
 * time ScInterPreter sets pc, curr and wait, and the get methods resolve curr's slots, looking up
 * a name through ScFuncLib.getCalcable each time it is read.
 */
package framework.script;

import framework.map.sprite.Role;
import framework.script.bean.Calcable;
import framework.script.bean.Const;
import framework.util.CatLog;
import framework.util.Tool;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One running script: its parsed commands, where it stands, what it waits for and its variables.
 * The file is plain UTF-8 text, one command a line (format in ScInterPreter). Numbers, true/false
 * and names fill the int slots in order, quoted texts the string slots in order; a name is a
 * variable (or item) read when the command runs.
 */
public class Script {
	/** script-local variables (Const), declared by "var" lines */
	public Vector localVar = new Vector();
	/** scratch variables (Const), made by "set"/"add" on an unknown name */
	public Vector tempVar = new Vector();
	/**
	 * Read by ScInterPreter: true makes the end of the file restart the script and keeps it out of
	 * Global.noneActiveScript.
	 */
	public boolean isMonitorScript;

	/**
	 * The full resource path, used as the key of the quick cache and in error messages.
	 */
	String path;
	Role owner;
	/**
	 * May be shared with other Scripts loaded from the same quick path, so it is never changed
	 * after parsing.
	 */
	Command[] cmds;
	/** label name -> index of the command after it */
	Hashtable labels;

	/**
	 * Index of the next command; exec advances it before running curr.
	 */
	int pc;
	/**
	 * The command being run; getIntValue, getStrValue and getName read its slots.
	 */
	Command curr;
	/** what the script waits for, ScInterPreter.WAIT_* */
	int wait;
	/**
	 * Frames still to skip for WAIT_FRAMES; waiting counts it down.
	 */
	int waitFrames;

	/** A parsed line. */
	static class Command {
		/**
		 * An index into NAMES; alias lines get OP_EXT.
		 */
		int op;
		/**
		 * The 1-based line in the file, counting blank and comment lines, used in error messages.
		 */
		int line;
		/**
		 * Parallel to names and of the same length: a slot holds a number unless its name is set.
		 */
		int[] ints;
		/** non-null where the int slot is a name, read when the command runs */
		String[] names;
		String[] strs;
	}

	Script(String path, Role owner, Object[] program) {
		this.path = path;
		this.owner = owner;
		cmds = (Command[]) program[0];
		labels = (Hashtable) program[1];
		// "var NAME VALUE" lines declare the locals once, when the script is loaded
		for (int i = 0; i < cmds.length; i++) {
			if (cmds[i].op == ScInterPreter.OP_VAR) {
				// Example: var n 3 adds local n at 3. The var command does nothing when run, so a
				// restart or a loop past it keeps n's current value.
				localVar.addElement(new Const(cmds[i].names[0], cmds[i].ints[1]));
			}
		}
	}

	public int getIntValue(int i) {
		String name = curr.names[i];
		if (name == null) {
			return curr.ints[i];
		}
		// A name is resolved on every read, so the result is the value the variable has when the
		// command runs.
		Calcable c = ScFuncLib.getCalcable(this, name);
		if (c == null) {
			// An unknown name is logged and reads as 0 instead of failing.
			CatLog.printError(path + ": no variable " + name);
			return 0;
		}
		return c.getValue();
	}

	public String getStrValue(int i) {
		return curr.strs[i];
	}

	public boolean getBoolValue(int i) {
		return getIntValue(i) != 0;
	}

	/** the name written in int slot i (a label, an operator or a variable) */
	String getName(int i) {
		return curr.names[i];
	}

	/**
	 * Reads and parses a script file into {Command[], Hashtable labels}. A missing file gives an
	 * empty program; a line that does not parse is logged and left out.
	 */
	static Object[] parse(String path) {
		// Stays empty when the file cannot be read, which parses to no commands and no labels.
		String text = "";
		try {
			text = new String(Tool.getBytes(path), "UTF-8");
		} catch (Exception e) {
			CatLog.printError(e);
			System.out.println("script not read: " + path);
		}
		return parseText(path, text);
	}

	/** Parses script text (path only names it in messages). */
	static Object[] parseText(String path, String text) {
		Vector list = new Vector();
		Hashtable labels = new Hashtable();
		int lineNo = 0;
		int start = 0;
		while (start < text.length()) {
			// A last line without a newline ends at the end of the text; a \r before the newline
			// is a blank to split, so CRLF files parse the same.
			int end = text.indexOf('\n', start);
			if (end == -1) end = text.length();
			String line = text.substring(start, end);
			start = end + 1;
			lineNo++;
			Vector tokens = new Vector();
			Vector quoted = new Vector();
			if (!split(line, tokens, quoted)) {
				System.out.println(path + ":" + lineNo + " unclosed text");
				continue;
			}
			if (tokens.size() == 0) continue;
			String head = (String) tokens.elementAt(0);
			// quoted is tested first so an empty quoted head never reaches charAt(0); a label is a
			// lone unquoted :NAME token. It maps to the index the next command will get, a
			// repeated label keeps the later position, and a label at the end points past the last
			// command, so jumping there ends the script.
			if (quoted.elementAt(0) == Boolean.FALSE && head.charAt(0) == ':' && tokens.size() == 1) {
				labels.put(head.substring(1), Integer.valueOf(list.size()));
				continue;
			}
			Command c = build(head, tokens, quoted);
			if (c == null) {
				System.out.println(path + ":" + lineNo + " bad command " + head);
				continue;
			}
			c.line = lineNo;
			list.addElement(c);
		}
		Command[] cmds = new Command[list.size()];
		list.copyInto(cmds);
		return new Object[] { cmds, labels };
	}

	/**
	 * Splits a line into tokens; a quoted text is one token (escapes \" and \\), marked in quoted.
	 * "#" outside a text starts a comment. Returns false on an unclosed text.
	 */
	private static boolean split(String line, Vector tokens, Vector quoted) {
		int i = 0, len = line.length();
		while (i < len) {
			char c = line.charAt(i);
			if (c == '#') break;
			// Control chars, spaces and a byte order mark count as blanks.
			if (c <= ' ' || c == '\uFEFF') {
				i++;
			} else if (c == '"') {
				StringBuffer sb = new StringBuffer();
				i++;
				while (i < len && line.charAt(i) != '"') {
					// A backslash takes the next char as it is, so the quoted text a\"b gives a"b.
					if (line.charAt(i) == '\\' && i + 1 < len) i++;
					sb.append(line.charAt(i++));
				}
				// The line ended without a closing quote.
				if (i >= len) return false;
				i++;
				tokens.addElement(sb.toString());
				quoted.addElement(Boolean.TRUE);
			} else {
				int s = i;
				while (i < len && line.charAt(i) > ' ' && line.charAt(i) != '#') i++;
				tokens.addElement(line.substring(s, i));
				quoted.addElement(Boolean.FALSE);
			}
		}
		return true;
	}

	private static Command build(String head, Vector tokens, Vector quoted) {
		Command c = new Command();
		int extKind = -1;
		c.op = -1;
		// Later matches win, so an EXT_NAMES alias takes over; a head that matches neither list is
		// a bad command.
		for (int k = 0; k < ScInterPreter.NAMES.length; k++) {
			if (ScInterPreter.NAMES[k].equals(head)) c.op = k;
		}
		for (int k = 0; k < ScInterPreter.EXT_NAMES.length; k++) {
			if (head.equals(ScInterPreter.EXT_NAMES[k])) {
				c.op = ScInterPreter.OP_EXT;
				extKind = k;
			}
		}
		if (c.op == -1) return null;
		// The first pass counts the slots so the arrays get their exact size; an alias reserves
		// int slot 0 for its kind.
		int ni = extKind == -1 ? 0 : 1, ns = 0;
		for (int k = 1; k < tokens.size(); k++) {
			if (quoted.elementAt(k) == Boolean.TRUE) ns++;
			else ni++;
		}
		c.ints = new int[ni];
		c.names = new String[ni];
		c.strs = new String[ns];
		ni = 0;
		ns = 0;
		if (extKind != -1) c.ints[ni++] = extKind;
		for (int k = 1; k < tokens.size(); k++) {
			String t = (String) tokens.elementAt(k);
			if (quoted.elementAt(k) == Boolean.TRUE) {
				c.strs[ns++] = t;
				continue;
			}
			if (t.equals("true")) {
				c.ints[ni] = 1;
			} else if (t.equals("false")) {
				c.ints[ni] = 0;
			} else {
				try {
					// 0x1F gives 31 and -5 gives -5; anything that does not parse, such as a
					// label, operator or variable, becomes a name with its int left at 0.
					if (t.startsWith("0x")) c.ints[ni] = Integer.parseInt(t.substring(2), 16);
					else c.ints[ni] = Integer.parseInt(t);
				} catch (NumberFormatException e) {
					c.names[ni] = t;
				}
			}
			ni++;
		}
		if (c.op == ScInterPreter.OP_VAR && (ni != 2 || c.names[0] == null || c.names[1] != null)) {
			return null;// var NAME NUMBER
		}
		return c;
	}
}
