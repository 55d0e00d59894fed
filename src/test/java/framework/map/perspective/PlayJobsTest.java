/*
 * Drives a map screen frame by frame and checks the fighting rules, the HUD buttons, the boss
 * raffle and the death screen. Each test enters a map with on(), then taps HUD areas or sets
 * fields directly and steps frames until the state it expects shows. The game keeps its state in
 * static fields of Global, XHero, XEnemy, PropState and MapManager, so the tests read and write
 * those fields directly. tearDown ends the driver and resets the god flag and ismo, because some
 * tests set them and later tests must not inherit them.
 */
package framework.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Actor.PropState;
import Actor.XEnemy;
import Actor.XHero;

import com.nordanex.GameDriver;

import framework.Global;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.map.MapManager;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.subsystems.MasterInfo;
import framework.subsystems.XpropInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 25, 26 and 28-46: fighting on a map, through the HUD and the game's own logic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayJobsTest {
	/**
	 * Set by on() in every test; hero is Global.walkHero captured right after entering, so it is
	 * the hero object the map actually moves.
	 */
	GameDriver w;
	XHero hero;

	@After
	public void tearDown() {
		GameDriver.end();
		// Several tests switch invincibility on, and it is static, so every test must reset it
		// here.
		Global.isGod = false;
		Global.ismo = 0;
	}

	/** On map at (tx, ty), level 20 with full HP and MP (as the start script's @setlevel does). */
	void on(String map, int tx, int ty) {
		// The map is entered on tile (tx, ty), and stepped() means frames only advance when the
		// test calls frames().
		w = GameDriver.stepped().enter(map, tx, ty);
		hero = Global.walkHero;
		// LEVEL is set before the two init calls so that they work from level 20; setting it
		// afterwards would leave the lower stats and the lower HP and MP in place.
		hero.LEVEL = 20;
		hero.initHeroInfo();
		hero.initHpMp();
		// Two frames run on the new map before a test acts on it.
		w.frames(2);
	}

	/** An enemy of the given id at (tx, ty), found in the role list. */
	XEnemy enemy(int id, int tx, int ty) {
		// loadEnemy does not return the enemy it adds, so the enemy is found again by its tile.
		ScFuncLib.loadEnemy(w.game.mm, id, 1, tx, ty);
		XEnemy e = null;
		// Walks the linked role list. Type 3 marks an enemy, and if several enemies stand on the
		// same tile, the last one wins. The result is null when nothing was loaded there.
		for (Role r = w.game.mm.map.roleList.start; r != null; r = r.next)
			if (r.type == 3 && r.xTile == tx && r.yTile == ty)
				e = (XEnemy) r;
		return e;
	}

	/**
	 * HUD tap targets of the map screen: 26 is held as the attack button, 8 to 11 are the skills,
	 * 4 the awakening and 25 the menu.
	 */
	CollisionArea hud(int i) {
		return w.game.mm.gameInfo_simColl[i];
	}

	void untilStanding() {
		// Waits at most 300 frames for the hero to be idle and for skill 3's timer to run out,
		// because a tap while busy would be refused. If the limit is reached it returns anyway,
		// and the next assertion fails.
		for (int i = 0; i < 300 && (hero.Hero_state != 0 || XHero.skill3time > 0); i++)
			w.frames(1);
	}

	String floating() {
		int n = MapManager.xpropInfoVec.size();
		// Returns the text of the newest XpropInfo, the last element of the vector, or null when
		// the vector is empty.
		return n == 0 ? null : ((XpropInfo) MapManager.xpropInfoVec.elementAt(n - 1)).getShowInfo();
	}

	@Test
	public void aRidingMapRunsTheHeroRightOnItsOwn() {
		on("qimazhandou1", 17, 13);
		w.closeBoxes();
		assertTrue("the map's AUTO event starts the run", Global.paomaFlag);
		int x = hero.x;
		// Pointer 1 is held 60 pixels left of the stick's centre, so a hero that obeyed the stick
		// would move left.
		w.down(1, Global.joy.joyUPX - 60, Global.joy.joyUPY);
		w.press(hud(26));
		w.frames(6);
		// For example, from x 500 the hero must pass 530 within six frames; direction 3 is the one
		// the right-hand run gives.
		assertTrue("pushed right, the stick's left ignored", hero.x > x + 30);
		assertEquals(3, hero.getDirect());
		assertEquals("the attack button held: no attack while riding", 0, hero.Hero_state);
	}

	@Test
	public void skillsSpendMpAndWaitForTheirCooldown() {
		on("cunzhuang", 10, 10);
		// The MP costs of skills 0, 1 and 2, which are tapped as HUD areas 8, 9 and 10.
		int[] cost = { 100, 150, 200 };
		for (int i = 0; i < 3; i++) {
			// Each skill waits for the previous animation to end; otherwise the tap would be
			// refused and the MP check would fail.
			untilStanding();
			int mp = hero.MP[0];
			w.tap(hud(8 + i));
			assertEquals(mp - cost[i], hero.MP[0]);
			assertTrue(Global.isSkillbegan[i]);
		}
		// skill 0 again while it cools down (50 frames): nothing happens
		int mp = hero.MP[0];
		w.tap(hud(8));
		assertEquals(mp, hero.MP[0]);
		// skill 3 takes 300 of the 850 left: at half or less the trial fills MP up again
		untilStanding();
		w.tap(hud(11));
		assertEquals(hero.MP[1], hero.MP[0]);
		assertTrue(XHero.skill3time > 0);
		// Waits at most 60 frames for skill 0's cooldown flag to clear, so that the refusal below
		// comes from the MP rule and not from the cooldown.
		for (int i = 0; i < 60 && Global.isSkillbegan[0]; i++)
			w.frames(1);
		untilStanding();
		// 50 is below skill 0's cost of 100, so the tap changes nothing except the floating text.
		hero.MP[0] = 50;
		w.tap(hud(8));
		assertEquals("too little MP", 50, hero.MP[0]);
		assertEquals("法力不足", floating());
	}

	@Test
	public void aSkillHitsForLevelTimesItsFactor() {
		on("caodizhandou", 5, 10);
		// The enemy is placed one tile left of the hero at (5, 10), and direction 2 turns the hero
		// toward it.
		hero.setDirect(2);
		XEnemy e = enemy(0, 4, 10);
		// A huge DEF drives the damage formula down to its floor, and a huge HP keeps the enemy
		// alive through the skill, so the drop in HP is the hit.
		e.DEF = 100000;
		e.HP[0] = e.HP[1] = 100000;
		// With DOUBLE at -1, the measured hit keeps to the plain range that is asserted below.
		hero.DOUBLE = -1;
		// the enemy's blows must not break the skill off
		Global.isGod = true;
		w.tap(hud(9));
		for (int i = 0; i < 100 && e.HP[0] == 100000; i++)
			w.frames(1);
		// Worked example: level 20 times factor 10 gives 200, plus a random 1 to 20, which gives
		// 201 to 220.
		int hit = 100000 - e.HP[0];
		assertTrue("20 x 10 + 1..20, not the formula's 10: " + hit, hit > 200 && hit <= 220);
	}

	@Test
	public void awakeningTakesFullAngerAndLastsItsTime() {
		on("cunzhuang", 10, 10);
		// One short of full anger: the tap is refused, and the anger stays unchanged.
		hero.Anger[0] = 99;
		w.tap(hud(4));
		assertEquals("怒气不足", floating());
		assertEquals(99, hero.Anger[0]);
		hero.Anger[0] = 100;
		int att = hero.ATT;
		w.tap(hud(4));
		// The form starts some frames after the tap, so the test waits for ismo to turn 1.
		for (int i = 0; i < 100 && Global.ismo == 0; i++)
			w.frames(1);
		assertEquals(1, Global.ismo);
		assertEquals(0, hero.Anger[0]);
		// Integer division: an ATT of 301 becomes 451.
		assertEquals(att * 3 / 2, hero.ATT);
		// 200 frames outlast the form, and ATT returns to exactly its saved value.
		w.frames(200);
		assertEquals(0, Global.ismo);
		assertEquals(att, hero.ATT);
		// a new weapon sprite ends the form, and its 3/2 with it
		hero.Anger[0] = 100;
		w.tap(hud(4));
		for (int i = 0; i < 100 && Global.ismo == 0; i++)
			w.frames(1);
		assertEquals(att * 3 / 2, hero.ATT);
		XHero.needChangeAction = true;
		hero.changeAction();
		assertEquals(0, Global.ismo);
		assertEquals(att, hero.ATT);
	}

	@Test
	public void potionButtonsDrinkOnlyWhenNeededAndOwned() {
		on("cunzhuang", 10, 10);
		// UI1_Coll[19] is the HP potion button and [20] the MP one; propnum[0] counts HP potions,
		// 10 on entering this map.
		w.tap(w.game.mm.UI1_Coll[19]);
		assertEquals("full HP: nothing drunk", 10, PropState.propnum[0]);
		assertEquals("无需补血", floating());
		hero.HP[0] = 300;
		w.tap(w.game.mm.UI1_Coll[19]);
		assertEquals(9, PropState.propnum[0]);
		// The heal is capped: for example, 300 HP plus a potion of 500 gives 800, unless the
		// maximum is lower.
		assertEquals(Math.min(hero.HP[1], 300 + MasterInfo.Propdatas[0].hpnum), hero.HP[0]);
		// No MP potions are left in propnum[4], so the MP tap only posts a notice and leaves MP at
		// 700.
		PropState.propnum[4] = 0;
		w.game.mm.mpiconid = -1;
		hero.MP[0] = 700;
		w.tap(w.game.mm.UI1_Coll[20]);
		assertEquals(700, hero.MP[0]);
		assertEquals("行囊里没有蓝瓶了", w.notice());
	}

	@Test
	public void belowHalfHpAPotionIsUsedAfterHalfASecond() throws InterruptedException {
		on("cunzhuang", 10, 10);
		// 10 HP is below half; no potion is drunk in the next two frames, because the wait is
		// measured in time.
		hero.HP[0] = 10;
		w.frames(2);
		assertEquals(10, hero.HP[0]);
		// the game times this with the wall clock
		Thread.sleep(600);
		w.frames(2);
		// Exactly one potion is used, and it is not capped, since 10 plus hpnum stays under the
		// maximum.
		assertEquals(10 + MasterInfo.Propdatas[0].hpnum, hero.HP[0]);
		assertEquals(9, PropState.propnum[0]);
		assertEquals("自动补药", floating());
	}

	@Test
	public void anEnemyHitsTheHeroOnlyAfterHisInvincibility() {
		on("caodizhandou", 5, 10);
		hero.setDirect(2);
		hero.EVA = -1;
		XEnemy e = enemy(0, 4, 10);
		Global.isGod = true;
		// Restarts the invincibility timer from zero, so that it lasts its full length during the
		// loop.
		Global.curGodTime = 0;
		boolean swung = false;
		int frames = 0;
		// Counts the frames while isGod holds; each frame records whether the enemy swung and
		// checks that HP is still full.
		for (; Global.isGod; frames++) {
			w.frames(1);
			swung |= e.isAtt;
			if (Global.isGod)
				assertEquals("invincible", hero.HP[1], hero.HP[0]);
		}
		assertTrue("the enemy attacked meanwhile", swung);
		// Invincibility lasts 50 frames.
		assertEquals(50, frames);
		for (int i = 0; i < 300 && hero.HP[0] == hero.HP[1]; i++)
			w.frames(1);
		int hit = hero.HP[1] - hero.HP[0];
		// For example, ATT 120 against DEF 40 gives a flat value of 80, so a hit of 60 to 79; when
		// the flat value is small, the floor of 10 bounds both ends.
		int flat = e.ATT - hero.DEF;
		assertTrue("ATT - DEF - 1..20, at least 10: " + hit, hit >= Math.max(10, flat - 20) && hit <= Math.max(10, flat - 1));
		// in the trial a hit that leaves half or less fills HP up again
		hero.HP[0] = hero.HP[1] / 2 + 5;
		for (int i = 0; i < 300 && hero.HP[0] == hero.HP[1] / 2 + 5; i++)
			w.frames(1);
		assertEquals(hero.HP[1], hero.HP[0]);
	}

	@Test
	public void aBossOnScreenShowsItsBar() {
		on("caodizhandou", 5, 10);
		// Id 3 is the boss; three tiles right of the hero keeps it on screen.
		XEnemy boss = enemy(3, 8, 10);
		w.frames(2);
		assertTrue(Global.isShowBossHp);
		// 2000 pixels right is past the screen's width, so the flag clears within two frames.
		boss.setLocation(boss.x + 2000, boss.y);
		w.frames(2);
		assertFalse("off screen", Global.isShowBossHp);
	}

	@Test
	public void aKilledBossGivesThreeDraws() {
		on("caodizhandou", 5, 10);
		hero.setDirect(2);
		XEnemy boss = enemy(3, 4, 10);
		// One HP left, so the first blow of the held attack kills the boss.
		boss.HP[0] = 1;
		w.press(hud(26));
		for (int i = 0; i < 300 && !XEnemy.Reward; i++)
			w.frames(1);
		// Lifts pointer 0, which press() left down, so the raffle's taps are not mixed with the
		// held attack.
		w.up(0, 320, 180);
		assertTrue("the raffle opens", XEnemy.Reward);
		// The raffle's tap areas are read from the sprite frames the raffle screen uses: area 8 of
		// J_01 frame 4 and area 2 of UI_09 frame 0.
		CollisionArea[] j01 = new Playerr("/rpg/sprite/J_01").getFrame(4).getCollisionAreas();
		CollisionArea yes = new Playerr("/rpg/sprite/UI_09").getFrame(0).getCollisionAreas()[2];
		int money = Global.money, items = bag();
		for (int draw = 0; draw < 3; draw++) {
			assertTrue(XEnemy.Reward);
			// One draw: area 8 is tapped twice, twelve frames apart, then the confirm area. A
			// prize notice must appear within 30 frames, and a tap near the top closes it.
			w.tap(j01[8]);
			w.frames(12);
			w.tap(j01[8]);
			w.tap(yes);
			for (int i = 0; i < 30 && w.notice() == null; i++)
				w.frames(1);
			assertTrue("a prize notice", w.notice() != null);
			w.tap(320, 20);
		}
		// A prize may be gold or an item, so the test accepts either.
		assertTrue("prizes paid", Global.money > money || bag() > items);
		assertFalse("closed after three", XEnemy.Reward);
	}

	/**
	 * Total count of the first 50 bag slots, used to detect an item prize.
	 */
	int bag() {
		int n = 0;
		for (int i = 0; i < 50; i++)
			n += PropState.propnum[i];
		return n;
	}

	@Test
	public void aWornOutWeaponGoesBackToTheBag() {
		on("cunzhuang", 10, 10);
		// Weapon 40 is worn with its durability at 0, and the bag holds one item 6.
		MasterInfo.EmployProp[0] = 40;
		PropState.propnum[6] = 1;
		Global.equipmentLong[0] = 0;
		w.frames(1);
		// One frame is enough: the worn weapon goes to bag slot 46, and item 6 leaves the bag to
		// become the worn weapon 0.
		assertEquals("the best owned normal weapon", 0, MasterInfo.EmployProp[0]);
		assertEquals(1, PropState.propnum[46]);
		assertEquals(0, PropState.propnum[6]);
		assertEquals("武器损坏,请修理武器", w.notice());
	}

	@Test
	public void noOnTheDeathScreenGoesToTheTitle() {
		on("caodizhandou", 5, 10);
		// the trial never lets an enemy kill: the killing blow is set up here
		hero.HP[0] = 0;
		// State 12 is the dying state; while it lasts, the menu tap below is ignored.
		hero.setState((byte) 12);
		w.tap(hud(25));
		assertSame("no menu while dying", w.game.mm, w.game.currSubSys);
		for (int i = 0; i < 100 && MapManager.state != MapManager.DEAD; i++)
			w.frames(1);
		assertEquals(MapManager.DEAD, MapManager.state);
		// On the death screen musicKuang[1] is the no answer; game_state 3 with menu_state 0 is
		// the title menu, and the map state is put back to NORMAL.
		w.tap(Global.musicKuang[1]);
		assertSame(w.game.cover, w.game.currSubSys);
		assertEquals(3, CoverManager.game_state);
		assertEquals(0, CoverManager.menu_state);
		assertEquals(MapManager.NORMAL, MapManager.state);
	}

	@Test
	public void holdingAttackRepeatsTheFourBlowComboAndTwentyHitsPayABonus() {
		on("caodizhandou", 5, 10);
		hero.setDirect(2);
		XEnemy e = enemy(0, 4, 10);
		e.HP[0] = e.HP[1] = 1000000;
		Global.isGod = true;
		// Both counters start at zero, so the combo count and the exp bonus are measured from this
		// point only.
		Global.CAROM_NUM = 0;
		Global.heroExp = 0;
		String blows = "";
		w.press(hud(26));
		for (int i = 0; i < 600 && Global.CAROM_NUM < 20; i++) {
			w.frames(1);
			// Records each attack state of 30 or more once per change, up to 15 characters, for
			// example " 30 61 34 39 30".
			String s = " " + hero.Hero_state;
			if (hero.Hero_state >= 30 && !blows.endsWith(s) && blows.length() < 15)
				blows += s;
		}
		assertEquals("held, the fourth blow leads to the first", " 30 61 34 39 30", blows);
		assertEquals(20, Global.CAROM_NUM);
		// Twenty hits pay 5 percent of the level's maximum exp, for example 2000 gives 100.
		assertEquals(hero.getmaxexp() * 5 / 100, Global.heroExp);
	}

	@Test
	public void aChestDearerThanTheGoldStaysShutUntilCancelled() {
		on("cunzhuang", 10, 10);
		Global.money = 300;
		// The chest is role 44. With 300 gold, confirming at ask[2] is refused; ask[1] then
		// cancels without spending gold, and the unopened chest stays visible.
		w.game.mm.setBaoXiang(-1, 500, 1000, 44);
		w.frames(1);
		CollisionArea[] ask = w.game.masterinfo.areasColl;
		w.tap(ask[2]);
		assertEquals("金币不足!", w.notice());
		w.tap(320, 20);
		assertTrue("the dialog stays", w.game.mm.BaoXiang);
		w.tap(ask[1]);
		assertFalse(w.game.mm.BaoXiang);
		assertEquals(300, Global.money);
		assertTrue(w.game.mm.map.roleList.getRole(44).isVisible());
	}
}
