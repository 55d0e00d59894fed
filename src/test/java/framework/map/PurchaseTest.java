/*
 * Runs the billed purchases from the map HUD's shop, the revive prompt, the weapon seller and the
 * save point, then checks money, level, awakening and the saves. GameInterface.setNextBillingPaid
 * sets the answer to the next billing request. tearDown sets it back to unpaid, so no test
 * inherits a paid answer. MapManager.payType back at 0 means a request is over, and
 * Global.moneySMS grows by 2 for each paid gold purchase. Every tap goes through the game's own
 * collision areas: UI1_Coll on the HUD, UI03_Coll in the shop.
 */
package framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.GameDriver;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.subsystems.MasterInfo;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 70-76: each purchase runs its unpaid branch (the billing stand-in answers unpaid); one
 * paid answer, asked for by the test, shows the other branch and that its save survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class PurchaseTest {

	private GameDriver game;

	@After
	public void tearDown() {
		GameInterface.setNextBillingPaid(false);
		GameDriver.end();
	}

	private SimpleGame g() {
		return SimpleGame.instance;
	}

	/** New game, then the shop from the map's HUD. */
	private void toShop() {
		game = GameDriver.start();
		game.newGame();
		// UI1_Coll[7] is the HUD's shop button. The wait ends once masterinfo is current and its
		// shop areas exist, and menuname 2 confirms the shop page.
		game.tap(g().mm.UI1_Coll[7]);
		game.until(() -> g().currSubSys == g().masterinfo && g().masterinfo.UI03_Coll != null, "the shop");
		assertEquals(2, Global.menuname);
	}

	@Test
	public void buyGoldUnpaidChangesNothingPaidAddsGoldKeptAcrossARestart() {
		toShop();
		assertFalse(Global.isCheckOk);
		int money = Global.money;
		// UI03_Coll[1] buys gold; unpaid, both money and moneySMS keep their values.
		game.tap(g().masterinfo.UI03_Coll[1]);
		assertEquals(money, Global.money);
		assertEquals(0, Global.moneySMS);
		assertEquals("the request is over", 0, MapManager.payType);

		GameInterface.setNextBillingPaid(true);
		// Paid, one request adds 50000 gold and 2 to moneySMS, and the game saves itself to slot 2
		// (record store rpg_2).
		game.tap(g().masterinfo.UI03_Coll[1]);
		assertEquals(money + 50000, Global.money);
		assertEquals(2, Global.moneySMS);
		assertTrue("auto-saved to slot 2", Global.rmsExists(2, "rpg_2"));

		// leave, forget what is in memory, start again in this process
		game.back();
		game.answer(true);
		Global.money = 0;
		Global.moneySMS = 0;
		Global.loaded = false;
		game.launch();
		game.toMenu();
		assertTrue(Global.rmsExists[2]);
		CoverManager cover = g().cover;
		// Continue (one tap when it is already selected, else two), then slot 3 twice
		game.tap(cover.coverColl[1]);
		if (CoverManager.menu_state != CoverManager.MENU_CONTINUE) {
			game.tap(cover.coverColl[1]);
		}
		assertEquals(CoverManager.MENU_CONTINUE, CoverManager.menu_state);
		game.tap(cover.saveColl[2]);
		game.tap(cover.saveColl[2]);
		game.until(() -> g().currSubSys == g().mm, "the map of the saved game");
		// Both values come back from slot 2 exactly as the paid purchase left them.
		assertEquals(money + 50000, Global.money);
		assertEquals(2, Global.moneySMS);
	}

	@Test
	public void levelUpUnpaidKeepsTheLevel() {
		toShop();
		int level = Global.walkHero.LEVEL;
		// UI03_Coll[2] is the level-up; unpaid, LEVEL keeps its value and the request has ended.
		game.tap(g().masterinfo.UI03_Coll[2]);
		assertEquals(level, Global.walkHero.LEVEL);
		assertEquals(0, MapManager.payType);
	}

	@Test
	public void awakeningUnpaidStaysOff() {
		toShop();
		// UI03_Coll[3] is the awakening; unpaid, isMultiple stays false.
		game.tap(g().masterinfo.UI03_Coll[3]);
		assertFalse(Global.isMultiple);
		assertEquals(0, MapManager.payType);
	}

	@Test
	public void fullGoldTopLevelAndOwnedAwakeningAreRefusedWithoutABillingRequest() {
		game = GameDriver.stepped();
		game.newGame();
		game.tap(g().mm.UI1_Coll[7]);
		game.until(() -> g().currSubSys == g().masterinfo && g().masterinfo.UI03_Coll != null, "the shop");
		// Each purchase is pushed to its limit: money at 9999999, level 99, awakening already on.
		Global.money = 9999999;
		Global.walkHero.LEVEL = 99;
		Global.isMultiple = true;
		GameInterface.setNextBillingPaid(true); // a request would be paid: moneySMS += 2
		String[] refusals = { "金币已满", "已满级", "已开启" };
		// Buttons 1 to 3 are tapped in turn, and each must show its own refusal notice. A paid
		// answer is waiting, so any billing request would raise moneySMS; moneySMS still at 0
		// shows that no request was made.
		for (int i = 0; i < 3; i++) {
			game.tap(g().masterinfo.UI03_Coll[i + 1]);
			assertEquals(refusals[i], game.notice());
			game.closeNotices();
		}
		assertEquals(0, Global.moneySMS);
		assertEquals(99, Global.walkHero.LEVEL);
	}

	@Test
	public void trialKeepsTheLuckyBoxLocked() {
		toShop();
		assertFalse(Global.isCheckOk);
		// UI03_Coll[0] starts the trial; while isCheckOk is false it only shows a notice, and
		// MenuLevel stays 0.
		game.tap(g().masterinfo.UI03_Coll[0]);
		game.until(() -> Global.notifing, "the trial notice");
		assertEquals("the wheel is not opened", 0, g().masterinfo.MenuLevel);
	}

	@Test
	public void reviveUnpaidGoesBackToTheTitle() {
		game = GameDriver.start();
		game.newGame();
		// a killing blow: no HP, the falling state
		Global.walkHero.HP[0] = 0;
		Global.walkHero.setState((byte) 12);
		game.until(() -> MapManager.state == MapManager.DEAD, "the death prompt");
		// Unpaid, the tap at (40, 320) on the death prompt leads back to the title. The map state
		// returns to NORMAL and isGod stays false.
		game.tap(40, 320);
		game.until(() -> g().currSubSys == g().cover, "back at the title");
		assertEquals(MapManager.NORMAL, MapManager.state);
		assertFalse(Global.isGod);
	}

	@Test
	public void weaponSellerUnpaidLeavesTheWeaponWithTheSeller() {
		game = GameDriver.start();
		game.newGame();
		// NPC 40 is the weapon seller. Unpaid, the weapon stays unbought, the seller stays
		// visible, and item 40 is not equipped in EmployProp[0].
		game.talkTo(40);
		game.until(() -> MapManager.payType == 0 && g().currSubSys == g().mm && Global.noneActiveScript, "the seller's script ends on the map");
		assertFalse(Global.isBuyWeapon[0]);
		assertTrue(g().mm.map.roleList.getRole(40).isVisible());
		assertTrue(MasterInfo.EmployProp[0] != 40);
	}

	private static byte[] record(String store) throws Exception {
		// The false argument opens only a store that already exists; record 1 is read from it and
		// the store is closed again.
		RecordStore rs = RecordStore.openRecordStore(store, false);
		byte[] data = rs.getRecord(1);
		rs.closeRecordStore();
		return data;
	}

	@Test
	public void savePointOverwriteIsBilledAsCodeZeroAndSavesNothing() throws Exception {
		game = GameDriver.start();
		game.newGame();
		// NPC 45 opens the save screen, which shows as menuname 3.
		game.talkTo(45);
		game.until(() -> g().currSubSys == g().masterinfo && Global.menuname == 3, "the save screen");
		// the save screen's slots (UI_09 frame 4): a first save into slot 1 (two taps)
		CollisionArea[] slots = new Playerr("/rpg/sprite/UI_09").getFrame(4).getCollisionAreas();
		game.tap(slots[0]);
		game.tap(slots[0]);
		// The bytes of the first save are kept so they can be compared after the overwrite
		// attempt.
		byte[] saved = record("rpg_0");
		game.closeNotices();
		// Money changes, so any new save would differ from the kept bytes.
		Global.money += 1234;
		// the same slot again: the overwrite prompt, yes
		game.tap(slots[0]);
		game.until(() -> g().masterinfo.areasColl != null, "the overwrite prompt");
		// areasColl[2] answers yes. The unpaid request ends with payType 0, and rpg_0 keeps the
		// bytes of the first save.
		game.tap(g().masterinfo.areasColl[2]);
		assertEquals(0, MapManager.payType);
		assertTrue("nothing new was saved", Arrays.equals(saved, record("rpg_0")));
	}
}
