/*
 * Plays whole map scenarios through the driver: a new game, joystick walking, talking to an NPC, a
 * jump point, a kill that pays a coin, save and load, and the gate to the world map. Movement
 * comes from pressing pointer 1 at 60 pixels from the joystick's rest point (joyUPX, joyUPY) and
 * releasing it there. UI1_Coll[26] is the button for both attack and talk. Tiles are 32 pixels
 * wide, so tile t covers pixels t*32 to t*32+31.
 */
package framework.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Actor.XEnemy;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The jobs that rest on the map, each through the game's own code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobsTest {

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void newGameShowsTheHeroOnTheStartMap() {
		GameDriver d = GameDriver.start();
		d.newGame();
		SimpleGame game = SimpleGame.instance;
		assertSame(game.mm, game.currSubSys);
		assertEquals("cunzhuang.map", game.mm.map.mapName);
		Role hero = game.mm.getMainHero();
		assertEquals(10, hero.xTile);
		assertEquals(10, hero.yTile);
		assertSame(hero, game.mm.map.roleList.getRole(0));
		assertNotNull("the HUD is up", game.mm.UI1_Coll);
		assertEquals("full HP (the start script's @setlevel)", 550, Global.walkHero.HP[0]);
	}

	@Test
	public void theJoystickWalksTheHeroUntilAWall() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		w.frames(2);
		float jx = Global.joy.joyUPX, jy = Global.joy.joyUPY;
		// A press 60 pixels right of the joystick centre walks right; the asserts show that
		// direction 3 is right.
		w.down(1, jx + 60, jy);
		w.frames(30);
		// the wall stands at column 13
		assertEquals(3, Global.walkHero.getDirect());
		// The hero starts at column 10 and stops at 12, just before the wall at 13.
		assertEquals(12, Global.walkHero.xTile);
		assertEquals(10, Global.walkHero.yTile);
		w.up(1, jx, jy);
		// A press 60 pixels up turns the hero to direction 1 and moves it to a smaller row.
		w.down(1, jx, jy - 60);
		w.frames(4);
		assertEquals(1, Global.walkHero.getDirect());
		assertTrue(Global.walkHero.yTile < 10);
	}

	@Test
	public void talkingToAnNpcRunsItsScript() {
		// the save keeper, NPC 45, stands at 12,12; the hero just above, facing down
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 12, 11);
		Global.walkHero.setDirect(0);
		Role keeper = w.game.mm.map.roleList.getRole(45);
		// While the keeper is hidden, the talk button must start neither its script nor a text
		// box.
		keeper.setVisible(false);
		w.frames(2);
		w.tap(w.game.mm.UI1_Coll[26]);
		w.frames(5);
		assertTrue("a hidden NPC says nothing", Global.noneActiveScript && !Global.isTextBoxActive);
		keeper.setVisible(true);
		w.tap(w.game.mm.UI1_Coll[26]);
		w.frames(5);
		assertTrue(Global.isTextBoxActive || !Global.noneActiveScript);
		// Direction 1 is up, so the keeper at row 12 has turned toward the hero at row 11.
		assertEquals("the NPC turns to the hero", 1, w.game.mm.map.roleList.getRole(45).getDirect());
	}

	@Test
	public void aJumpPointTakesTheHeroToTheBattleMap() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 27, 10);
		w.frames(2);
		// Walking right from 27,10 for 20 frames reaches the jump point to caodizhandou.
		w.down(1, Global.joy.joyUPX + 60, Global.joy.joyUPY);
		w.frames(20);
		assertEquals("caodizhandou.map", w.game.mm.map.mapName);
		assertSame(w.game.mm, w.game.currSubSys);
		assertEquals(3, Global.walkHero.getDirect());
		assertSame(Global.walkHero, w.game.mm.map.roleList.getRole(0));
		// More than five roles means the hero plus the map's enemies.
		assertTrue("the map's enemies are there", w.game.mm.map.roleList.size > 5);
	}

	@Test
	public void aKilledEnemyDropsACoinThatPaysAndLevelsUp() {
		// the coin flies right first, then back to the hero: with the hero on the left the dead
		// enemy (which holds the coin) must stay until it is back
		GameDriver w = GameDriver.stepped().enter("caodizhandou", 3, 10);
		Global.walkHero.setDirect(3);
		ScFuncLib.loadEnemy(w.game.mm, 0, 1, 4, 10);
		XEnemy enemy = null;
		for (Role r = w.game.mm.map.roleList.start; r != null; r = r.next)
			if (r.type == 3 && r.xTile == 4)
				enemy = (XEnemy) r;
		// The hero is placed 56 pixels left of the enemy, facing right (direction 3).
		Global.walkHero.setLocation(enemy.x - 56, enemy.y);
		Global.money = 0;
		// At level 1 this is 2499, one short of 2500, so the experience from the kill takes the
		// hero to level 2.
		Global.heroExp = Global.walkHero.LEVEL * 2500 - 1;
		w.frames(2);
		w.press(w.game.mm.UI1_Coll[26]);
		for (int i = 0; i < 400 && enemy.HP[0] > 0; i++)
			w.frames(1);
		assertTrue("the enemy dies", enemy.HP[0] <= 0);
		// Releasing the attack lets the death play and the coin fly.
		w.up(0, -1, -1);
		for (int i = 0; i < 400 && Global.money == 0; i++)
			w.frames(1);
		assertTrue("the coin pays", Global.money > 0);
		assertEquals(2, Global.walkHero.LEVEL);
		assertEquals("a new level fills HP", Global.walkHero.HP[1], Global.walkHero.HP[0]);
	}

	@Test
	public void aSavedGameLoadsBackOntoTheSameMapAndTile() {
		GameDriver w = GameDriver.stepped().enter("caodizhandou", 5, 13);
		// Pixel (200, 472) lies in tile 6,14 (200/32 = 6, 472/32 = 14), which differs from the
		// entry tile 5,13.
		Global.walkHero.setLocation(6 * 32 + 8, 14 * 32 + 24);
		Global.walkHero.setDirect(2);
		ScFuncLib.saveGame(w.game, 0);
		// Going to cunzhuang first means the load has to change the map back.
		w.enter("cunzhuang", 10, 10);
		ScFuncLib.loadGame(w.game, 0);
		assertEquals("caodizhandou.map", w.game.mm.map.mapName);
		assertSame(w.game.mm, w.game.currSubSys);
		assertEquals(6 * 32 + 8, Global.walkHero.x);
		assertEquals(14 * 32 + 24, Global.walkHero.y);
		assertEquals(2, Global.walkHero.getDirect());
		assertSame(Global.walkHero, w.game.mm.map.roleList.getRole(0));
		assertNotNull("the map screen is set up", w.game.mm.UI1_Coll);
		// Two frames make sure the loaded map runs.
		w.frames(2);
	}

	@Test
	public void theGateOpensTheWorldMapThatLoadsTheChosenRegion() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 14, 3);
		// Region 1 is open with mapBelongto 1. Region 0 has mapBelongto 0 and region 2 is closed
		// (ismapopen 0), which gives the two refusals below.
		Global.ismapopen[1] = 1;
		Global.mapBelongto[1] = 1;
		Global.mapBelongto[0] = 0;
		Global.mapBelongto[2] = 1;
		Global.ismapopen[2] = 0;
		w.frames(2);
		// Walking up from 14,3 into the gate starts its script.
		w.down(1, Global.joy.joyUPX, Global.joy.joyUPY - 60);
		// its text boxes are tapped away as they come
		for (int i = 0; i < 100 && w.game.currSubSys != w.game.mapinfo; i++)
			w.closeBoxes();
		assertSame("the gate's script opens the world map", w.game.mapinfo, w.game.currSubSys);
		w.up(1, Global.joy.joyUPX, Global.joy.joyUPY);
		// the own region and a closed one are refused
		refused(w, 0, "不能攻打自己");
		refused(w, 2, "地图未开启");
		// a region is chosen by a tap (unless it is already selected), then gone to by the next
		for (int i = 0; i < 2 && w.game.currSubSys == w.game.mapinfo; i++) {
			w.frames(60);
			w.tap(w.game.mapinfo.daditu_Coll[1]);
		}
		assertSame(w.game.mm, w.game.currSubSys);
		// Region 1 loads chengneizhandou with the hero at tile 8,37 facing up (direction 1).
		assertEquals("chengneizhandou.map", w.game.mm.map.mapName);
		assertEquals(8, Global.walkHero.xTile);
		assertEquals(37, Global.walkHero.yTile);
		assertEquals(1, Global.walkHero.getDirect());
	}

	/** Taps world-map region i (a first tap selects) until a notice says what. */
	static void refused(GameDriver w, int i, String what) {
		// At most two taps are made, since the first may only select the region, and the loop
		// stops once a notice shows. A tap at the top centre follows, and the world map must still
		// be current after it.
		for (int k = 0; k < 2 && w.notice() == null; k++) {
			w.frames(60);
			w.tap(w.game.mapinfo.daditu_Coll[i]);
		}
		assertEquals(what, w.notice());
		w.tap(320, 20);
		assertSame(w.game.mapinfo, w.game.currSubSys);
	}
}
