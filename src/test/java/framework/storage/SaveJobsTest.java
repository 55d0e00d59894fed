/*
 * Saves and loads through the game's own screens: the system tab's save page, the save keeper's
 * script and the title's continue menu. Slots are tapped through the areas of frame 4 of the UI_09
 * sprite. On the system page a first tap selects a slot and a second saves into it. Results are
 * read back from Global.rmsExists, rmsLvl and rmsDate and from the notices.
 */
package framework.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameDriver;

import framework.Global;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.subsystems.MasterInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 59 (save from the system page), 77 (save point) and 9 (continue from a slot). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class SaveJobsTest {
	/** the three slots of the save screens, as the player sees them */
	static CollisionArea slot(int i) {
		// A new Playerr is built on every call, so the areas always come from the sprite file
		// itself.
		return new Playerr("/rpg/sprite/UI_09").getFrame(4).getCollisionAreas()[i];
	}

	@After
	public void tearDown() {
		GameDriver.end();
	}

	/** From the map: the system tab, then its save page. */
	static void openSavePage(GameDriver w) {
		w.tap(w.game.mm.UI1_Coll[6]);
		w.frames(1);
		// UI04_Coll[1] opens the save page of the system tab.
		w.tap(w.game.masterinfo.UI04_Coll[1]);
	}

	@Test
	public void theSystemPageSavesIntoTheSlotTappedTwice() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		Global.money = 4321;
		openSavePage(w);
		w.tap(slot(1));
		assertFalse("the first tap only selects", Global.rmsExists[1]);
		w.tap(slot(1));
		assertEquals("存档成功", w.notice());
		// the slot list reads the date and level back from the store
		assertTrue(Global.rmsExists(1, "rpg_1"));
		assertEquals("1级", Global.rmsLvl[1]);
		// The date reads year.month.day, with a four-digit year beginning with 20.
		assertTrue(Global.rmsDate[1].matches("20\\d\\d\\.\\d+\\.\\d+"));
	}

	@Test
	public void theTutorialAndTheBattleMapsRefuseToSave() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		// With isTeach false, the page refuses with the tutorial notice; with it true, the battle
		// map chengqiangzhandou6 refuses too, and slot 0 stays empty.
		Global.isTeach = false;
		openSavePage(w);
		w.tap(slot(0));
		assertEquals("教学关卡不能保存", w.notice());
		w.tap(320, 20);
		Global.isTeach = true;
		ScFuncLib.loadMap(w.game, "chengqiangzhandou6", 2, 10);
		w.frames(2);
		openSavePage(w);
		w.tap(slot(0));
		assertEquals("特殊场景不能保存", w.notice());
		assertFalse(Global.haveRecord("rpg_0"));
	}

	@Test
	public void theSaveKeeperOpensTheSaveScreenAndSaves() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 12, 14);
		Role keeper = w.game.mm.map.roleList.getRole(45);
		// One tile below the keeper, facing up toward him.
		Global.walkHero.setLocation(keeper.x, keeper.y + 32);
		Global.walkHero.setDirect(1);
		w.frames(2);
		w.tap(w.game.mm.UI1_Coll[26]);
		w.until(() -> Global.isTextBoxActive, "the keeper speaks");
		// Two taps page through the keeper's words before his script opens the save screen, where
		// a single slot tap saves.
		w.tap(320, 180);
		w.tap(320, 180);
		w.until(() -> w.game.currSubSys == w.game.masterinfo, "the save screen opens");
		assertEquals(3, Global.menuname);
		w.frames(1);
		w.tap(slot(0));
		assertEquals("存档成功", w.notice());
		assertTrue(Global.rmsExists(0, "rpg_0"));
	}

	@Test
	public void continueLoadsASavedSlotAndAnEmptySlotSaysSo() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		Global.money = 4321;
		// Saved straight to slot 1 with 4321 gold, then the gold is zeroed so the load must bring
		// it back.
		ScFuncLib.saveGame(w.game, 1);
		Global.money = 0;
		// back to the title through the system tab
		MasterInfo info = w.game.masterinfo;
		w.tap(w.game.mm.UI1_Coll[6]);
		w.frames(1);
		// UI04_Coll[4] asks to leave, and areasColl[2] confirms going to the title.
		w.tap(info.UI04_Coll[4]);
		w.tap(info.areasColl[2]);
		CoverManager cover = w.game.cover;
		assertSame(cover, w.game.currSubSys);
		w.until(() -> cover.isdrawmenu, "the title menu");
		w.tap(320, 180);
		w.tap(cover.coverColl[1]);
		w.tap(cover.coverColl[1]);
		assertEquals(CoverManager.MENU_CONTINUE, CoverManager.menu_state);
		// Slot 2 is empty: the second tap posts the notice and the title stays.
		w.tap(cover.saveColl[2]);
		w.tap(cover.saveColl[2]);
		assertEquals("无记录", w.notice());
		w.tap(320, 20);
		assertSame(cover, w.game.currSubSys);
		// A single tap on coverColl[1] reopens continue, since it is still the selected entry.
		w.tap(cover.coverColl[1]);
		assertEquals(CoverManager.MENU_CONTINUE, CoverManager.menu_state);
		w.tap(cover.saveColl[1]);
		w.tap(cover.saveColl[1]);
		assertSame(w.game.mm, w.game.currSubSys);
		assertEquals(4321, Global.money);
		// The loaded map is the one saved, named with its ".map" suffix.
		assertEquals("cunzhuang.map", w.game.mm.map.mapName);
	}
}
