/*
 * Plays the hero menu and the shop through GameDriver taps on collision areas read from the game's
 * sprite files. It then checks the globals, the open subsystem, screen pixels and notice text.
 * Each test calls menu first: menu starts a stepped game, clears the bag and hero state, sets
 * level and gold, and opens the menu. says and the tap helpers drive the menu from there. Sprite
 * areas are placed relative to the screen centre, while Global.musicKuang boxes are in screen
 * coordinates.
 */
package framework.subsystems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Actor.AchievementBean;
import Actor.PropState;
import Actor.XHero;

import com.nordanex.GameDriver;

import framework.Global;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 48-57, 61, 62 and 68: the hero menu and the shop played by taps on their sprite areas,
 * each rule seen in the game's state (gold, bag, worn pieces, stats) and its notice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class HeroMenuTest {
	/**
	 * drawn compares sampled pixels with these button colours. Accepting either colour keeps the
	 * check independent of which button is selected.
	 */
	static final int BUTTON = 0x2F6FB0, LIT = 0xF0B030;
	GameDriver d;
	MasterInfo m;
	XHero hero;
	/**
	 * Item counts indexed by item id, taken when the test object is built. Tests set stock and
	 * read results through this array.
	 */
	int[] bag = PropState.propnum;

	@After
	public void tearDown() {
		GameDriver.end();
	}

	static CollisionArea[] ui(String sprite, int frame) {
		// The collision areas of one frame of /rpg/sprite/<sprite> are the tap targets the tests
		// hit.
		return new Playerr("/rpg/sprite/" + sprite).getFrame(frame).getCollisionAreas();
	}

	/** A new game on the start map at level lv, nothing in the bag but gold, the hero menu open. */
	void menu(int lv, int gold) {
		d = GameDriver.stepped();
		d.enter("cunzhuang", 10, 10);
		m = d.game.masterinfo;
		hero = Global.walkHero;
		// what a return to the title clears (bag, worn pieces, meridians, achievements, score)
		Global.clearPropState();
		Global.clearHero();
		Global.clearMap();
		MasterInfo.Meridianload();
		Global.moneySMS = 0;
		Global.kill = 0;
		hero.LEVEL = lv;
		// Runs after LEVEL is set, and runs again whenever a test changes the level, as the
		// meridian test does.
		hero.initHeroInfo();
		hero.initHpMp();
		Global.money = gold;
		// Area 25 of the map's UI opens the hero menu, and the assertion checks it opened before
		// the test goes on.
		d.tap(d.game.mm.UI1_Coll[25]);
		assertSame(m, d.game.currSubSys);
	}

	/** The notice on screen says text; a tap closes it. */
	void says(String text) {
		assertEquals(text, d.notice());
		d.tap(460, 352);
	}

	void tap(CollisionArea a, int times) {
		for (int i = 0; i < times; i++) {
			d.tap(a);
		}
	}

	/** Each area shows a button (normal or lit colour just inside its corner). */
	void drawn(CollisionArea... as) {
		for (CollisionArea a : as) {
			// Areas are centre-relative, so the half screen size is added. The sample is taken 3
			// pixels inside the top-left corner.
			drawn(Global.halfScrW + a.x + 3, Global.halfScrH + a.y + 3);
		}
	}

	void drawn(int x, int y) {
		int c = d.pixel(x, y);
		// On failure, the message gives the point and the colour found, in hex.
		assertTrue(x + "," + y + " " + Integer.toHexString(c), c == BUTTON || c == LIT);
	}

	@Test
	public void backpackShopBuysAtThePriceAndSellsBackAtTheSellPrice() {
		menu(1, 300);
		CollisionArea[] page = ui("UI_17", 0), box = ui("UI_09", 7);
		d.tap(ui("UI_06", 0)[4]);
		// Left_count names the open page, and Backpack is the shop.
		assertEquals(m.Backpack, m.Left_count);
		drawn(page[28], page[29], page[30], page[31]);
		// an empty sell board selects nothing
		d.tap(page[28]);
		d.tap(page[29]);
		// GNum -1 means nothing is selected.
		assertEquals(-1, m.GNum);
		// the buy board lists all items: cell 12 is item 6, the 200-gold sword; 2 cost 400
		d.tap(page[28]);
		tap(page[12], 2);
		drawn(box[0], box[1], box[4], box[5]);
		// box[0] raises the quantity from 1 to 2 and box[4] confirms. The cost is 2 × 200 = 400,
		// more than the 300 held.
		d.tap(box[0]);
		d.tap(box[4]);
		says("金币不足");
		assertEquals(300, Global.money);
		assertEquals(0, bag[6]);
		Global.money = 1000;
		d.tap(box[0]);
		d.tap(box[4]);
		says("购买成功");
		assertEquals(600, Global.money);
		assertEquals(2, bag[6]);
		d.tap(box[5]);
		// the sell board lists what is owned: the swords, sold at 100 each, never more than owned
		d.tap(page[29]);
		d.tap(page[6]);
		// Two raises ask for 3 swords when 2 are owned, so the sale is refused. The next confirm
		// sells 1 at 100 (600 + 100 = 700), so the quantity went back to 1 after the refusal.
		tap(box[0], 2);
		d.tap(box[4]);
		says("数量不足");
		d.tap(box[4]);
		says("出售成功");
		assertEquals(700, Global.money);
		assertEquals(1, bag[6]);
		// supplies sell at their full price
		bag[3] = 2;
		d.tap(page[29]);
		tap(page[7], 2);
		d.tap(box[4]);
		says("出售成功");
		assertEquals(750, Global.money);
		assertEquals(1, bag[3]);
	}

	@Test
	public void equipSwapsThePieceAndItsAttackAndOnlyABrokenDivineWeaponIsRepaired() {
		menu(5, 0);
		CollisionArea[] face = ui("UI_06", 0), page = ui("UI_06", 1), opt = ui("UI_09", 1);
		bag[6] = 1; // sword, +8
		bag[7] = 1; // level-11 sword
		bag[46] = 1; // divine weapon 40, +60, worn out
		// equipmentLong holds divine-weapon durability by bag index minus 46: slot 0 is item 46
		// and slot 1 is item 47.
		Global.equipmentLong[0] = 0;
		int att = hero.ATT;
		drawn(face[24], face[25], face[28]);
		d.tap(face[25]);
		drawn(page[5], page[31], page[32]);
		// cells list the owned pieces in order: 6, 7, 46; option 0 (equip) is chosen at first
		tap(page[10], 2);
		drawn(opt);
		d.tap(opt[0]);
		says("装备成功");
		// The worn weapon is kept as its bag index minus 6: item 6 becomes 0, and later item 46
		// becomes 40 and item 47 becomes 41.
		assertEquals(0, PropState.EmployProp[0]);
		assertEquals(0, bag[6]);
		assertEquals(att + 8, hero.ATT);
		// a tap past the last piece selects nothing
		d.tap(page[14]);
		assertEquals(-1, m.GNum);
		// With item 6 worn, the cells now list items 7 and 46.
		tap(page[10], 2);
		d.tap(opt[0]);
		says("等级不够");
		d.tap(opt[1]);
		d.tap(opt[1]);
		says("普通装备无法修理");
		// page[5] closes the options and returns to the list.
		d.tap(page[5]);
		tap(page[11], 2);
		d.tap(opt[0]);
		says("此武器耐久为0,请修理后再装备.");
		// repair: 20 000 gold; with less, the gold purchase is asked (unpaid: nothing changes)
		tap(opt[1], 2);
		assertEquals(0, Global.equipmentLong[0]);
		Global.money = 25000;
		d.tap(opt[1]);
		says("修理成功");
		assertEquals(300, Global.equipmentLong[0]);
		// The repair charged 20 000: 25 000 − 20 000 = 5 000.
		assertEquals(5000, Global.money);
		d.tap(opt[1]);
		says("武器耐久不为0");
		// the divine weapon takes the sword's slot; the sword goes back to the bag
		tap(opt[0], 2);
		says("装备成功");
		assertEquals(40, PropState.EmployProp[0]);
		assertEquals(1, bag[6]);
		assertEquals(0, bag[46]);
		// Attack is att + 60, not att + 68, because the sword's +8 left with the sword.
		assertEquals(att + 60, hero.ATT);
		// description of the sword (now cell 10): name and text on the popup, closed by Close
		tap(page[10], 2);
		tap(opt[2], 2);
		assertEquals(2, m.twoMenu);
		CollisionArea name = ui("UI_06", 4)[0];
		// Samples a colour of the popup's name area, 3 pixels inside area 0 of UI_06 frame 4.
		assertEquals(0x283C5C, d.pixel(Global.halfScrW + name.x + 3, Global.halfScrH + name.y + 3));
		d.tap(page[5]);
		assertEquals(1, m.twoMenu);
		// a new divine weapon gets its 300 durability when first worn
		bag[47] = 1;
		// -101 marks a divine weapon not yet worn; equipping it turns the value into 300.
		Global.equipmentLong[1] = -101;
		d.tap(page[5]);
		// The cells are now items 6, 7 and 47, so item 47 is the third.
		tap(page[12], 2);
		d.tap(opt[0]);
		says("装备特殊武器成功,攻击力大幅度增强。");
		says("装备成功");
		assertEquals(41, PropState.EmployProp[0]);
		assertEquals(300, Global.equipmentLong[1]);
	}

	@Test
	public void aFullPageKeepsItsSelectionAndTurnsToNoEmptyPage() {
		menu(1, 0);
		// Items 0–5 are supplies and items 6–20 are pieces, one of each.
		for (int i = 0; i < 21; i++) {
			bag[i] = 1;
		}
		// 15 pieces fill the equipment page
		CollisionArea[] page = ui("UI_06", 1), board = ui("UI_17", 0);
		d.tap(ui("UI_06", 0)[25]);
		d.tap(page[11]);
		// page[32] turns forward. With nothing past the first page, the page stays at 0 and GNum
		// keeps 1 from the second cell.
		d.tap(page[32]);
		assertEquals(0, m.page);
		assertEquals(1, m.GNum);
		// 15 pieces and 6 supplies fill the sell board
		d.tap(ui("UI_06", 0)[4]);
		d.tap(board[29]);
		d.tap(board[7]);
		// board[31] likewise turns forward, and there is no further page to reach.
		d.tap(board[31]);
		assertEquals(0, m.page);
		assertEquals(1, m.GNum);
	}

	@Test
	public void theChosenPotionBecomesTheAutomaticOneWithoutBeingUsed() {
		menu(1, 0);
		CollisionArea[] page = ui("UI_06", 1);
		bag[1] = 3;
		bag[5] = 2;
		d.tap(ui("UI_06", 0)[28]);
		drawn(ui("UI_06", 1)[5]);
		// cells: 1, 5; the second tap asks, OK (Global.musicKuang[0]) sets
		tap(page[10], 2);
		// musicKuang boxes are screen coordinates, so no half screen size is added here.
		drawn(Global.musicKuang[0][0] + 3, Global.musicKuang[0][1] + 3);
		d.tap(Global.musicKuang[0]);
		says("自动吃血设置成功");
		assertEquals(1, d.game.mm.hpiconid);
		tap(page[11], 2);
		d.tap(Global.musicKuang[0]);
		says("自动吃蓝设置成功");
		assertEquals(5, d.game.mm.mpiconid);
		assertEquals(3, bag[1]);
		assertEquals(2, bag[5]);
	}

	@Test
	public void aMeridianLevelCostsGoldRaisesItsStatAndWaitsForTheOneBefore() {
		menu(4, 10000);
		CollisionArea[] page = ui("UI_02", 0), ask = ui("UI_09", 0);
		d.tap(ui("UI_06", 0)[1]);
		drawn(java.util.Arrays.copyOfRange(page, 2, 16));
		d.tap(page[8]);
		// ask[2] confirms and ask[1] cancels the question box.
		drawn(ask[1], ask[2]);
		d.tap(ask[2]);
		says("等级不够,需要5级.");
		d.tap(ask[1]);
		hero.LEVEL = 10;
		hero.initHeroInfo();
		// Baselines are taken at level 10; HP[1] is the value the meridian raises.
		int att = hero.ATT, hp = hero.HP[1];
		d.tap(page[8]);
		d.tap(ask[2]);
		says("打通任脉1级.");
		// The first meridian level costs 500 gold and gives +5 attack. The second meridian's first
		// level costs 1 000 and gives +50 to HP[1].
		assertEquals(9500, Global.money);
		assertEquals(att + 5, hero.ATT);
		d.tap(page[9]);
		d.tap(ask[2]);
		says("打通督脉1级.");
		assertEquals(8500, Global.money);
		assertEquals(hp + 50, hero.HP[1]);
		// the second must stay below the first; the first's next level needs 10 more levels and
		// twice the gold
		d.tap(page[9]);
		d.tap(ask[2]);
		says("请先打通2级任脉.");
		d.tap(ask[1]);
		// Meridiandatas[0] now describes the first meridian's next level: it needs level 15 and 2
		// 000 gold. The step was cancelled, so gold stays at 8 500.
		assertEquals(15, MasterInfo.Meridiandatas[0].level);
		assertEquals(2000, MasterInfo.Meridiandatas[0].money);
		assertEquals(8500, Global.money);
	}

	@Test
	public void achievementsAreMarkedOnceAndScrollThroughTheCategories() {
		menu(25, 0);
		CollisionArea[] page = ui("UI_16", 0);
		d.tap(ui("UI_06", 0)[2]);
		drawn(page[12], page[13]);
		// level 25: levels 10 and 20 are met, 10 points each; the page shows the level category
		assertEquals(1, AchievementBean.isOK0[1]);
		assertEquals(0, AchievementBean.isOK0[2]);
		assertEquals(20, Global.SCORE);
		assertSame(AchievementBean.isOK0, m.aBean.isOK);
		// the "done" stamp beside the second row, none beside the third
		assertEquals(0x30A040, d.pixel(Global.halfScrW + page[10].x + 17, Global.halfScrH + page[10].y + 15));
		assertTrue(0x30A040 != d.pixel(Global.halfScrW + page[11].x + 17, Global.halfScrH + page[11].y + 15));
		// Tapping the down arrow as many times as the category list has entries, less two, ends on
		// the second category.
		for (int i = 0; i < m.aBean.Achievement.length - 2; i++) {
			d.tap(page[13]);
		}
		assertEquals(1, m.TaskNum);
		assertSame(AchievementBean.isOK1, m.aBean.isOK);
		// leaving and coming back marks nothing twice
		d.tap(page[3]);
		// Area 2 of UI_05 reopens the achievements page after page[3] left it.
		d.tap(ui("UI_05", 0)[2]);
		assertEquals(20, Global.SCORE);
	}

	@Test
	public void missionsHelpAndReturnToTheTitleWhichForgetsTheGame() {
		menu(1, 500);
		bag[2] = 4;
		MasterInfo.MeridianLevel[0] = 1;
		d.tap(ui("UI_06", 0)[3]);
		// Task is the missions page. musicKuang[1] is its back box, which returns to the map
		// subsystem mm.
		assertEquals(m.Task, m.Left_count);
		drawn(Global.musicKuang[1][0] + 3, Global.musicKuang[1][1] + 3);
		d.tap(Global.musicKuang[1]);
		assertSame(d.game.mm, d.game.currSubSys);
		// UI1_Coll[6] opens the system menu drawn from UI_04.
		d.tap(d.game.mm.UI1_Coll[6]);
		CollisionArea[] sys = ui("UI_04", 0);
		drawn(sys);
		d.tap(sys[3]);
		// sys[3] opens help at MenuLevel 1, and back returns to 0.
		assertEquals(1, m.MenuLevel);
		d.tap(Global.musicKuang[1]);
		assertEquals(0, m.MenuLevel);
		d.tap(sys[4]);
		// sys[4] asks whether to return to the title. Cancel keeps the menu; confirm opens the
		// cover's game menu and clears money, bag and meridians.
		d.tap(ui("UI_09", 0)[1]);
		assertSame(m, d.game.currSubSys);
		d.tap(sys[4]);
		d.tap(ui("UI_09", 0)[2]);
		assertSame(d.game.cover, d.game.currSubSys);
		assertEquals(CoverManager.GAME_MENU, CoverManager.game_state);
		assertEquals(0, Global.money);
		assertEquals(0, bag[2]);
		assertEquals(0, MasterInfo.MeridianLevel[0]);
	}

	@Test
	public void spendingRewardsArePaidFromEachThresholdUp() {
		menu(15, 0);
		// With lingQuNum at 4, the first tier asked for is 4 spent.
		MasterInfo.lingQuNum = 4;
		d.tap(ui("UI_06", 0)[5]);
		d.tap(d.game.mm.UI1_Coll[7]);
		assertEquals(2, Global.menuname);
		CollisionArea claim = ui("UI_03", 0)[4];
		drawn(claim);
		d.tap(claim);
		says("未达到，目前消费0元，下级消费满4元。");
		Global.moneySMS = 4;
		d.tap(claim);
		assertTrue(d.notice().startsWith("金币两万"));
		d.tap(460, 352);
		assertEquals(20000, Global.money);
		// The 4 tier also gives 5 each of items 0 and 1.
		assertEquals(5, bag[0]);
		assertEquals(5, bag[1]);
		d.tap(claim);
		says("未达到，目前消费4元，下级消费满6元。");
		// 6: 50 000 and this tier's sword and armour (level 15: items 7 and 17)
		Global.moneySMS = 6;
		d.tap(claim);
		d.tap(460, 352);
		assertEquals(70000, Global.money);
		assertEquals(1, bag[7]);
		assertEquals(1, bag[17]);
		// Two claims moved lingQuNum from 4 to 8.
		assertEquals(8, MasterInfo.lingQuNum);
	}
}
