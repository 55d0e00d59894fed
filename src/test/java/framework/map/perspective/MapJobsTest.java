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
import org.robolectric.annotation.GraphicsMode;

/** The jobs that rest on the map, each through the game's own code. */
@RunWith(GameDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobsTest {

	@After
	public void tearDown() {
		GameDriver.end();
		// the next game start checks the save slots again
		Global.loaded = false;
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
	}

	@Test
	public void theJoystickWalksTheHeroUntilAWall() {
		MapWorld w = new MapWorld().enter("cunzhuang", 10, 10);
		w.frames(2);
		w.stick(60, 0);
		w.frames(30);
		// the wall stands at column 13
		assertEquals(3, w.hero().getDirect());
		assertEquals(12, w.hero().xTile);
		assertEquals(10, w.hero().yTile);
		w.stick(0, 0);
		Global.joy.TouchUp(Global.joy.joyUPX, Global.joy.joyUPY, 1);
		w.stick(0, -60);
		w.frames(4);
		assertEquals(1, w.hero().getDirect());
		assertTrue(w.hero().yTile < 10);
	}

	@Test
	public void talkingToAnNpcRunsItsScript() {
		// the save keeper, NPC 45, stands at 12,12; the hero just above, facing down
		MapWorld w = new MapWorld().enter("cunzhuang", 12, 11);
		w.hero().setDirect(0);
		w.frames(2);
		w.tap(w.mm.UI1_Coll[26]);
		w.frames(5);
		assertTrue(Global.isTextBoxActive || !Global.noneActiveScript);
		assertEquals("the NPC turns to the hero", 1, w.mm.map.roleList.getRole(45).getDirect());
	}

	@Test
	public void aJumpPointTakesTheHeroToTheBattleMap() {
		MapWorld w = new MapWorld().enter("cunzhuang", 27, 10);
		w.frames(2);
		w.stick(60, 0);
		w.frames(20);
		assertEquals("caodizhandou.map", w.mm.map.mapName);
		assertSame(w.mm, w.game.currSubSys);
		assertEquals(3, w.hero().getDirect());
		assertSame(w.hero(), w.mm.map.roleList.getRole(0));
		assertTrue("the map's enemies are there", w.mm.map.roleList.size > 5);
	}

	@Test
	public void aKilledEnemyDropsACoinThatPaysAndLevelsUp() {
		// the coin flies right first, then back to the hero: the hero stands right of the enemy
		MapWorld w = new MapWorld().enter("caodizhandou", 5, 10);
		w.hero().setDirect(2);
		ScFuncLib.loadEnemy(w.mm, 0, 1, 4, 10);
		XEnemy enemy = null;
		for (Role r = w.mm.map.roleList.start; r != null; r = r.next)
			if (r.type == 3 && r.xTile == 4)
				enemy = (XEnemy) r;
		Global.money = 0;
		Global.heroExp = w.hero().LEVEL * 2500 - 1;
		w.frames(2);
		w.press(w.mm.UI1_Coll[26]);
		for (int i = 0; i < 400 && enemy.HP[0] > 0; i++)
			w.frames(1);
		assertTrue("the enemy dies", enemy.HP[0] <= 0);
		w.game.pointerReleased(-1, -1);
		for (int i = 0; i < 400 && Global.money == 0; i++)
			w.frames(1);
		assertTrue("the coin pays", Global.money > 0);
		assertEquals(2, w.hero().LEVEL);
	}

	@Test
	public void aSavedGameLoadsBackOntoTheSameMapAndTile() {
		MapWorld w = new MapWorld().enter("caodizhandou", 5, 13);
		w.hero().setLocation(6 * 32 + 8, 14 * 32 + 24);
		w.hero().setDirect(2);
		ScFuncLib.saveGame(w.game, 0);
		w.enter("cunzhuang", 10, 10);
		ScFuncLib.loadGame(w.game, 0);
		assertEquals("caodizhandou.map", w.mm.map.mapName);
		assertSame(w.mm, w.game.currSubSys);
		assertEquals(6 * 32 + 8, w.hero().x);
		assertEquals(14 * 32 + 24, w.hero().y);
		assertEquals(2, w.hero().getDirect());
		assertSame(w.hero(), w.mm.map.roleList.getRole(0));
		assertNotNull("the map screen is set up", w.mm.UI1_Coll);
		w.frames(2);
	}

	@Test
	public void theGateOpensTheWorldMapThatLoadsTheChosenRegion() {
		MapWorld w = new MapWorld().enter("cunzhuang", 14, 3);
		int open = Global.ismapopen[1], owner = Global.mapBelongto[1];
		Global.ismapopen[1] = 1;
		Global.mapBelongto[1] = 1;
		w.frames(2);
		w.stick(0, -60);
		for (int i = 0; i < 100 && w.game.currSubSys != w.game.mapinfo; i++)
			w.frame();
		assertSame("the gate's script opens the world map", w.game.mapinfo, w.game.currSubSys);
		Global.joy.TouchUp(Global.joy.joyUPX, Global.joy.joyUPY, 1);
		// a region is chosen by a tap (unless it is already selected), then gone to by the next
		for (int i = 0; i < 2 && w.game.currSubSys == w.game.mapinfo; i++) {
			w.frames(60);
			w.tap(w.game.mapinfo.daditu_Coll[1]);
		}
		assertSame(w.mm, w.game.currSubSys);
		assertEquals("chengneizhandou.map", w.mm.map.mapName);
		assertEquals(8, w.hero().xTile);
		assertEquals(37, w.hero().yTile);
		assertEquals(1, w.hero().getDirect());
		Global.ismapopen[1] = open;
		Global.mapBelongto[1] = owner;
	}
}
