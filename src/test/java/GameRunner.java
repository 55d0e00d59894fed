/*
 * Replays a text file of player commands against the game, one command at a time, through the
 * GameDriver started in real-time mode. Each non-blank line that is not a comment is echoed, split
 * on whitespace, and sent by its first word to one driver call, with the remaining words parsed as
 * numbers or names. Screenshots are written under the shots directory. When every line has run,
 * the game loop is ended and the shared statics are reset.
 */
import android.view.KeyEvent;

import com.nordanex.GameDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric and plays an input file (not a test; run it with
 * -Dtest=GameRunner -Dinput=FILE -Dshots=DIR). Commands, one a line, "#" comments, coordinates in
 * the 640x360 logical screen:
 *   wait MS | tap X Y | down ID X Y | move ID X Y | up ID X Y | key NAME_OR_CODE (Android key,
 *   e.g. DPAD_UP or 19) | back | dialog yes|no | shot NAME.png | restart (launch again in this
 *   process, e.g. after an exit)
 * The game thread runs in real time; what the app prints goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class GameRunner {

	@Test
	public void run() throws Exception {
		// The input property is required; the shots directory falls back to target/shots.
		String input = System.getProperty("input");
		File shots = new File(System.getProperty("shots", "target/shots"));
		if (input == null) {
			throw new IllegalArgumentException("-Dinput=FILE names the command file");
		}
		// The whole file is read before the game starts, so a missing file fails before any
		// launch.
		List<String> lines = Files.readAllLines(new File(input).toPath(), StandardCharsets.UTF_8);
		GameDriver game = GameDriver.start();
		for (String line : lines) {
			// Trimming first lets indented commands and indented "#" lines be handled like flush
			// ones.
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// A missing argument or a word that is not a number throws here, which stops the rest
			// of the file.
			String[] a = line.split("\\s+");
			switch (a[0]) {
			case "wait":
				game.idle(Long.parseLong(a[1]));
				break;
			case "tap":
				game.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				break;
			case "down":
				game.down(Integer.parseInt(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				break;
			case "move":
				game.move(Integer.parseInt(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				break;
			case "up":
				game.up(Integer.parseInt(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				break;
			case "key":
				// A word of digits is taken as a raw key code; otherwise "KEYCODE_" is put in
				// front, so "DPAD_UP" becomes KEYCODE_DPAD_UP, which is 19.
				game.key(a[1].matches("\\d+") ? Integer.parseInt(a[1]) : KeyEvent.keyCodeFromString("KEYCODE_" + a[1]));
				break;
			case "back":
				game.back();
				break;
			case "dialog":
				// With no dialog open, the command only prints a line and the run goes on.
				if (game.dialog() == null) {
					System.out.println("no dialog is open");
				} else {
					// Any word other than "yes" presses the negative button.
					game.answer(a[1].equals("yes"));
				}
				break;
			case "shot":
				// The name is resolved under the shots directory; shot(File) creates the missing
				// parent directories.
				File f = new File(shots, a[1]);
				game.shot(f);
				System.out.println("saved " + f.getPath());
				break;
			case "restart":
				game.launch();
				break;
			default:
				// An unknown command throws, so none of the following lines run.
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		// This is reached only when every command succeeded.
		GameDriver.end();
	}
}
