/*
 * Runs the story scripts of a new game, and small inline scripts, through ScInterPreter on a
 * stepped driver, then checks the screens, boxes and constants they change. The helpers wait for a
 * text box and tap it away, pick list rows with the D-pad, register an NPC's script as if the hero
 * had talked to it, and build inline scripts with script(). The rule tests call bare() first, so
 * that the parser has its default variables and zeroed constants a, b and c. They then call
 * game.parser.run() by hand, once per frame, to see exactly how far each script gets.
 */
package framework.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Actor.PropState;

import android.view.KeyEvent;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.animation.Playerr;
import framework.map.sprite.Role;
import framework.script.bean.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The script-driven jobs, played frame by frame on the test thread (the app is started, its loop
 * stopped), then the interpreter's rules on small scripts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class ScriptTest {
	GameDriver d;
	SimpleGame game;

	@Before
	public void setUp() {
		d = GameDriver.stepped();
		game = d.game;
		// islizi is static and a test may leave the black-screen text running, so it is cleared
		// before the binary data is loaded.
		Global.islizi = 0;
		Global.loadBin();
	}

	@After
	public void tearDown() {
		GameDriver.end();
	}

	String text() {
		// The lines of the current box, joined so that a phrase can be searched across line
		// breaks.
		return String.join("", Global.textMsg);
	}

	/** waits for a text box saying what, then taps it away (the script's next box may open at once) */
	void box(String what) {
		d.until(() -> Global.isTextBoxActive, "text box " + what);
		String[] shown = Global.textMsg;
		assertTrue(text(), text().contains(what));
		// A tap either closes the box or pages on. The loop stops once the box is closed or
		// textMsg is a different array, because identity, not content, shows that the script's
		// next box has opened.
		for (int i = 0; i < 10 && Global.isTextBoxActive && Global.textMsg == shown; i++) {
			d.tap(320, 100);
		}
		assertTrue(!Global.isTextBoxActive || Global.textMsg != shown);
	}

	void closeNotice() {
		// Waits for a notice to be up, then closes it.
		d.until(() -> Global.notifing, "notice");
		d.closeNotices();
	}

	int val(String name) {
		return ScFuncLib.getConst(name).getValue();
	}

	Role role(int id) {
		return game.mm.map.roleList.getRole(id);
	}

	/** picks row down of the list box with the keys */
	void pick(int down) {
		d.until(() -> Global.isListBoxActive, "list box");
		for (int i = 0; i < down; i++) {
			// Each down key moves the selection one row, and the centre key confirms that row.
			d.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		d.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** what an NPC event does when the hero talks to it */
	void talk(int npc, String script) {
		// Registers the NPC's script tied to its role, so the test does not need to walk the hero
		// over and press talk.
		ScInterPreter.regScript(ScInterPreter.LoadScript(script, role(npc), false));
	}

	// ---- jobs ----

	@Test
	public void newGameRunsTheStartScript() {
		ScFuncLib.startGame(game);
		d.until(() -> game.currSubSys == game.mm, "map");
		assertFalse(Global.noneActiveScript);
		d.until(() -> Global.isTextBoxActive, "opening dialogue");
		// Speaker 0 opens the dialogue; region 1 is opened and region 0 belongs to the player.
		assertEquals(0, Global.textBoxNPC);
		assertEquals(1, Global.ismapopen[1]);
		assertEquals(0, Global.mapBelongto[0]);
		box("貂蝉");
		box("提示");
		d.until(() -> Global.noneActiveScript, "start script over");
		// The start script leaves the constant step at 1.
		assertEquals(1, val("step"));
	}

	@Test
	public void talkButtonStartsTheNpcDialogueWithHead() {
		d.newGame();
		Role elder = role(1);
		// The hero stands 40 pixels above the elder, facing him, so the talk button at
		// UI1_Coll[26] reaches him.
		Global.walkHero.setLocation(elder.x, elder.y - 40);
		Global.walkHero.setDirect(0);
		d.tap(game.mm.UI1_Coll[26]);
		d.until(() -> Global.isTextBoxActive, "elder talks");
		assertEquals(1, Global.textBoxNPC);
		assertEquals(Global.npcList[1].name, SimpleGame.msgnpcname);
		assertTrue(text().contains("老朽"));
	}

	@Test
	public void defaultBoxThenChoiceLoadsItsMap() {
		d.newGame();
		talk(3, "npc3.txt");
		// NPC 3 has no head icon, so its box is the default one.
		assertEquals("", Global.npcList[3].iconFile);
		box("敌军");
		d.until(() -> Global.isChoiceActive, "choice");
		assertEquals(1, Global.choiceNum);
		// The choice's buttons are read from frame 0 of the D_16 sprite that the choice box draws.
		d.tap(new Playerr("/rpg/sprite/D_16").getFrame(0).getCollisionAreas()[1]);
		assertFalse(Global.isChoiceActive);
		// startsWith is used because mapName carries a suffix, as in "cunzhuang.map".
		d.until(() -> game.currSubSys == game.mm && game.mm.map.mapName.startsWith("qimazhandou3"), "map qimazhandou3");
	}

	/**
	 * New game, the elder's two boxes, then row down of his list; the row chosen lands in the
	 * constant select.
	 */
	void elderList(int down) {
		d.newGame();
		talk(1, "npc1.txt");
		box("老朽");
		box("想知道");
		pick(down);
		assertFalse(Global.isListBoxActive);
		assertEquals(down, val("select"));
	}

	@Test
	public void listBoxRowPicksTheBlackScreenText() {
		elderList(1);
		d.until(() -> Global.islizi == 1, "black-screen text");
		// A frame into the black-screen text, no text box opens alongside it.
		d.frames(1);
		assertFalse(Global.isTextBoxActive);
		d.until(() -> Global.islizi == 0, "text over");
		box("往事如烟");
	}

	@Test
	public void skipTapEndsTheBlackScreenTextAtOnce() {
		elderList(1);
		d.until(() -> Global.islizi == 1, "black-screen text");
		d.tap(Global.musicKuang[1]); // 跳过, 4 frames: the text alone lasts 16 frames past its lines
		assertEquals(0, Global.islizi);
		box("往事如烟");
	}

	@Test
	public void aTextBoxAfterAListBoxStillPagesTwoLines() {
		elderList(3);
		d.until(() -> Global.noneActiveScript, "script over");
		// Ninety characters give the three lines asserted next.
		ScInterPreter.regScript(script("showMsgBox 1 0 \"" + "一二三四五六七八九十".repeat(9) + "\""));
		d.until(() -> Global.isTextBoxActive, "text box");
		assertEquals(3, Global.textMsg.length);
		// the first tap shows two lines, the second turns to the third
		d.tap(320, 100);
		d.tap(320, 100);
		// The box is still up after two taps, so the first tap showed two lines and the second
		// turned to the third.
		assertTrue(Global.isTextBoxActive);
	}

	@Test
	public void storyScreen() {
		elderList(0);
		d.until(() -> Global.isStoryScreenActive, "story screen");
		// The right soft key closes the story screen at once, and the script then runs to its end.
		d.key(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertFalse(Global.isStoryScreenActive);
		d.until(() -> Global.noneActiveScript, "script over");
	}

	@Test
	public void cutSceneIsWaitedOn() {
		elderList(2);
		d.until(() -> game.currSubSys == game.movie, "movie");
		assertFalse(Global.noneActiveScript);
		// Scene dialogues are tapped away while waiting for the map to return.
		d.until(() -> {
			if (Global.isTextBoxActive) {
				d.tap(320, 100); // a dialogue of the scene
			}
			return game.currSubSys == game.mm;
		}, "back on the map");
		box("看见");
	}

	@Test
	public void autoRunSectionEndsByMonitorScript() {
		d.newGame();
		// Pixel centre of tile (2, 18): 2*32+16 = 80 and 18*32+16 = 592.
		Global.walkHero.setLocation(2 * 32 + 16, 18 * 32 + 16); // a row that ends in a wall
		ScInterPreter.regScript(ScInterPreter.LoadScript("qima.txt", Global.walkHero, false));
		box("冲锋");
		d.until(() -> Global.paomaFlag, "riding");
		// One frame after the ride starts, only a monitor script remains, which does not count as
		// active.
		d.frames(1);
		assertTrue(Global.noneActiveScript);
		d.until(() -> !Global.paomaFlag, "riding over");
		d.frames(1);
		// The ride hits the wall and its monitor script ends, leaving nothing registered.
		assertTrue(ScInterPreter.scriptList.isEmpty());
	}

	@Test
	public void waveEndScriptRewardsAndTakesTheRegion() {
		d.newGame();
		// The first enemy's bound script is the one run at the end of its wave.
		String bind = Global.getEnemy(0).bindScript;
		int money = Global.money;
		ScInterPreter.regScript(ScInterPreter.LoadScript("/rpg/script/" + bind, Global.walkHero, false));
		closeNotice();
		box("击退");
		// The wave pays 200 gold, counts wave 1, gives region 1 to the player and opens region 2.
		assertEquals(money + 200, Global.money);
		assertEquals(1, val("wave"));
		assertEquals(0, Global.mapBelongto[1]);
		assertEquals(1, Global.ismapopen[2]);
	}

	@Test
	public void chestOpensAndHides() {
		d.newGame();
		int money = Global.money;
		talk(44, "chest.txt");
		d.until(() -> game.mm.BaoXiang, "chest dialog");
		d.frames(1);
		// The chest script stays active while its dialog waits; areasColl[2] confirms and opens
		// the chest.
		assertFalse(Global.noneActiveScript);
		d.tap(game.masterinfo.areasColl[2]);
		assertEquals(money + 500, Global.money);
		assertFalse(role(44).isVisible());
		closeNotice();
		d.until(() -> Global.noneActiveScript, "chest script over");
	}

	@Test
	public void divineWeaponStaysUnpaid() {
		d.newGame();
		talk(40, "seller40.txt");
		box("神兵");
		d.until(() -> Global.noneActiveScript, "seller script over");
		// Nothing is bought or checked out, and the seller stays on the map.
		assertFalse(Global.isBuyWeapon[0]);
		assertFalse(Global.isCheckOk);
		assertTrue(role(40).isVisible());
		assertTrue(game.currSubSys == game.mm);
	}

	@Test
	public void savePointOpensTheSaveScreen() {
		d.newGame();
		talk(45, "save.txt");
		box("旅途");
		d.until(() -> game.currSubSys == game.masterinfo, "save screen");
		// menuname 3 is the save screen; the script waits on it until back is tapped at (600,
		// 340).
		assertEquals(3, Global.menuname);
		assertFalse(Global.noneActiveScript);
		d.tap(600, 340); // back
		d.until(() -> game.currSubSys == game.mm && Global.noneActiveScript, "back on the map, script over");
	}

	@Test
	public void gateOpensTheWorldMap() {
		d.newGame();
		ScInterPreter.regScript(ScInterPreter.LoadScript("gate.txt", Global.walkHero, false));
		box("天下");
		d.until(() -> game.currSubSys == game.mapinfo, "world map");
	}

	void soldier(int down) {
		d.newGame();
		talk(5, "npc5.txt");
		box("决战");
		pick(down);
	}

	@Test
	public void choiceEndingReachesTheEndScreen() {
		soldier(0);
		d.until(() -> Global.isChoiceActive, "choice");
		// Three choices; area 2 picks the one that starts the ending text, which is islizi 10.
		assertEquals(3, Global.choiceNum);
		d.tap(new Playerr("/rpg/sprite/D_16").getFrame(0).getCollisionAreas()[2]);
		assertEquals(10, Global.islizi);
		d.until(() -> game.currSubSys == game.gameEnd, "ending");
	}

	@Test
	public void skipTapOnTheLastTextOpensTheEnding() {
		soldier(0);
		d.until(() -> Global.isChoiceActive, "choice");
		d.tap(new Playerr("/rpg/sprite/D_16").getFrame(0).getCollisionAreas()[2]);
		// A skip tap during the last text goes straight to the end screen and clears islizi.
		d.tap(Global.musicKuang[1]);
		assertEquals(0, Global.islizi);
		assertEquals(game.gameEnd, game.currSubSys);
	}

	@Test
	public void gameOverGoesToTheTitle() {
		// Row 3 of the soldier's list leads to game over; the title then shows the notice and no
		// script is left.
		soldier(3);
		d.until(() -> game.currSubSys == game.cover, "title");
		closeNotice(); // 游戏结束！
		assertTrue(ScInterPreter.scriptList.isEmpty());
	}

	// ---- rules ----

	Script script(String text) {
		// An inline script named "/test", bound to the hero and parsed from text.
		return new Script("/test", Global.walkHero, Script.parseText("/test", text));
	}

	/** the interpreter alone, on the map screen, with constants a, b, c */
	void bare() {
		// The map screen is made current directly, without loading a map, and the default
		// variables are loaded before the test constants are added.
		game.currSubSys = game.mm;
		game.parser.loadDefaultVars();
		Global.sconst.put("a", new Const("a", 0));
		Global.sconst.put("b", new Const("b", 0));
		Global.sconst.put("c", new Const("c", 0));
	}

	@Test
	public void unequippingTakesTheWornWeaponsStock() {
		d.enter("cunzhuang", 10, 10);
		bare();
		// Weapon 1 is worn, and its stock is propnum[7]; slots 1 and 5 are other items, which must
		// keep their counts.
		PropState.EmployProp[0] = 1;
		PropState.propnum[7] = 2;
		PropState.propnum[1] = 3;
		PropState.propnum[5] = 4;
		// the second runs with no weapon worn
		ScInterPreter.regScript(script("@卸载武器\n@卸载武器"));
		game.parser.run();
		assertEquals(-1, PropState.EmployProp[0]);
		assertEquals(0, PropState.propnum[7]);
		assertEquals(3, PropState.propnum[1]);
		assertEquals(4, PropState.propnum[5]);
	}

	@Test
	public void waitsAndBoxesEndTheFrame() {
		bare();
		// First run: script 1 starts its wait, and script 2's notice ends the frame, so script 3
		// has not begun. After the notice is gone, script 2 finishes and script 3 sets c to 1,
		// then stops at its box until the box closes. a stays 0 through the fourth run and is set
		// on the fifth.
		ScInterPreter.regScript(script("wait 2\nset a 1"));
		ScInterPreter.regScript(script("showInfo \"x\" true\nset b 1"));
		ScInterPreter.regScript(script("set c 1\nshowMsgBox -1 0 \"x\"\nset c 2"));
		game.parser.run();
		assertEquals(0, val("b"));
		assertEquals(0, val("c"));
		Global.notify.removeAllElements();
		game.parser.run();
		assertEquals(1, val("b"));
		assertEquals(1, val("c"));
		game.parser.run();
		assertEquals(1, val("c"));
		Global.isTextBoxActive = false;
		game.parser.run();
		assertEquals(2, val("c"));
		assertEquals(0, val("a"));
		game.parser.run();
		assertEquals(1, val("a"));
	}

	@Test
	public void jumpsConditionsVariablesAndItems() {
		bare();
		String item = Global.itemList[0].name;
		PropState.propnum[0] = 3;
		// Trace: n counts 1 to 5, so a is 5; t is 7 plus 1, so b is 8. The item count 3 meets the
		// >= 3 test and jumps to has, where adding 2 makes 5, and c reads that 5.
		ScInterPreter.regScript(script("var n 0\n:top\nadd n 1\nif n < 5 top\nset a n\n"
				+ "set t 7\nadd t 1\nset b t\nif " + item + " >= 3 has\nset c -1\nend\n:has\nadd " + item
				+ " 2\nset c " + item));
		game.parser.run();
		assertEquals(5, val("a"));
		assertEquals(8, val("b"));
		assertEquals(5, val("c"));
		assertEquals(5, PropState.propnum[0]);
		// A goto to a missing label ends the script, so the set after it never runs and the list
		// is left empty.
		ScInterPreter.regScript(script("goto nowhere\nset a 9"));
		game.parser.run();
		assertEquals(5, val("a"));
		assertTrue(ScInterPreter.scriptList.isEmpty());
	}

	@Test
	public void monitorScriptsRepeatAndLeaveTheGameFree() {
		bare();
		// m adds 1 and then waits one frame, so four runs give a = 2. once ends after its single
		// add. Monitor scripts leave noneActiveScript true, while an ordinary script clears it as
		// soon as it is registered.
		Script m = script("add a 1\nwait 1");
		m.isMonitorScript = true;
		ScInterPreter.regScript(m);
		Script once = script("add b 1\nend");
		once.isMonitorScript = true;
		ScInterPreter.regScript(once);
		for (int i = 0; i < 4; i++) {
			game.parser.run();
			assertTrue(Global.noneActiveScript);
		}
		assertEquals(2, val("a"));
		assertEquals(1, val("b"));
		ScInterPreter.regScript(script("wait 5"));
		assertFalse(Global.noneActiveScript);
	}

	@Test
	public void clearingWhileRunning() {
		bare();
		// stopAllScripts drops the rest of its own script and the script registered after it, so
		// neither a nor b is set.
		ScInterPreter.regScript(script("stopAllScripts\nset a 1"));
		ScInterPreter.regScript(script("set b 1"));
		game.parser.run();
		assertEquals(0, val("a"));
		assertEquals(0, val("b"));
		ScInterPreter.regScript(script("set c 1"));
		// A script registered just before clearScript still runs on the next run.
		ScInterPreter.clearScript();
		game.parser.run();
		assertEquals(1, val("c"));
		assertTrue(Global.noneActiveScript);
	}

	@Test
	public void saveAndLoadKeepTheConstants() {
		d.newGame();
		ScFuncLib.setConst("step", 3);
		// wave is absent when saving, and after loading it reads 0.
		Global.sconst.remove("wave");
		ScFuncLib.saveGame(game, 0);
		ScFuncLib.setConst("step", 9);
		// step 9 and a running script are set after the save; the load must undo both.
		ScInterPreter.regScript(script("wait 100"));
		ScFuncLib.loadGame(game, 0);
		assertEquals(3, val("step"));
		assertEquals(0, val("wave"));
		assertTrue(ScInterPreter.scriptList.isEmpty() && ScInterPreter.pending.isEmpty());
	}
}
