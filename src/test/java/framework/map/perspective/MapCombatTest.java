/*
 * Puts a foot soldier next to the hero on the battle map caodizhandou and checks the soldier's
 * level and HP, the damage of one hit, and its death. meet() enters the map at tile 5,10 facing
 * direction 2 and loads one enemy at tile 4,10. It then finds the enemy in the role list as a
 * type-3 role on column 4. The tests hold the attack button UI1_Coll[26] and step frames until the
 * enemy's HP changes.
 */
package framework.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Actor.XEnemy;

import com.nordanex.GameDriver;

import framework.Global;
import framework.map.sprite.Role;
import framework.script.ScFuncLib;
import framework.subsystems.MasterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Damage and death of an enemy the hero fights on a battle map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapCombatTest {
	GameDriver w;
	XEnemy enemy;

	@Before
	public void meet() {
		w = GameDriver.stepped().enter("caodizhandou", 5, 10);
		Global.walkHero.setDirect(2);
		ScFuncLib.loadEnemy(w.game.mm, 0, 1, 4, 10);
		// The loop keeps the last type-3 role found on column 4, which is the enemy just loaded.
		for (Role r = w.game.mm.map.roleList.start; r != null; r = r.next)
			if (r.type == 3 && r.xTile == 4)
				enemy = (XEnemy) r;
		w.frames(2);
	}

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void anEnemyLevelComesFromItsMap() {
		// caodizhandou is level 1 in MapLv, foot soldiers have 60 HP a level
		assertEquals(1, enemy.LEVEL);
		// HP[1] is the maximum; at level 1 that is 60.
		assertEquals(60, enemy.HP[1]);
	}

	@Test
	public void aHitDealsAtLeastTenAndInTheTrialWearsNoDivineWeapon() {
		// A huge DEF leaves only the minimum hit, so HP falls from 60 to 60 - 10 = 50.
		enemy.DEF = 100000;
		Global.Skillhart = 0;
		// The worn item is saved and put back at the end. Item 40 is worn with equipmentLong[0] at
		// 300, and the hit must leave that value unchanged.
		int worn = MasterInfo.EmployProp[0];
		MasterInfo.EmployProp[0] = 40;
		Global.equipmentLong[0] = 300;
		w.press(w.game.mm.UI1_Coll[26]);
		// Frames are stepped until the first hit lands, at most 200 of them.
		for (int i = 0; i < 200 && enemy.HP[0] == 60; i++)
			w.frames(1);
		assertEquals(50, enemy.HP[0]);
		assertEquals(300, Global.equipmentLong[0]);
		MasterInfo.EmployProp[0] = worn;
	}

	@Test
	public void aDeadEnemyCountsAndLeavesTheMap() {
		int kills = Global.kill;
		w.press(w.game.mm.UI1_Coll[26]);
		for (int i = 0; i < 400 && enemy.HP[0] > 0; i++)
			w.frames(1);
		// Releasing pointer 0 ends the attack, so the death can play and the enemy can be removed.
		w.up(0, -1, -1);
		for (int i = 0; i < 400 && inMap(enemy); i++)
			w.frames(1);
		assertTrue(enemy.HP[0] <= 0);
		assertTrue("removed once its death has played", !inMap(enemy));
		assertEquals(kills + 1, Global.kill);
		// The hero, role 0, is still on the map.
		assertNotNull(w.game.mm.map.roleList.getRole(0));
	}

	boolean inMap(Role r) {
		// Compares by identity while walking the list from start through the next links.
		for (Role p = w.game.mm.map.roleList.start; p != null; p = p.next)
			if (p == r)
				return true;
		return false;
	}
}
