/*
 * Checks that the game-data tables, once read by Global.loadBin, have the sizes and key rows the
 * game indexes, and that an item name given to a script reads and writes its bag count. Each test
 * starts and ends the driver first and then calls loadBin itself, so the tables are read directly
 * instead of through the title's sound prompt. tearDown ends the driver again after every test.
 */
package framework.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Actor.EnemyPrate;
import Actor.PropState;

import com.nordanex.GameDriver;

import framework.Global;
import framework.script.ScFuncLib;
import framework.script.bean.Calcable;
import framework.subsystems.MapLv;
import framework.subsystems.MasterInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-data tables, read by the game's own readers, hold every row the code indexes. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

	@After
	public void tearDown() {
		GameDriver.end();
	}

	@Test
	public void everyIndexedRowIsThere() {
		GameDriver.start();
		GameDriver.end();
		Global.loadBin();
		// Rows 0 and 44 are the first row and the row before the last of the 46 NPC rows checked
		// next.
		assertEquals("hero", Global.npcList[0].aniFile);
		assertEquals("chest", Global.npcList[44].aniFile);
		assertEquals(46, Global.npcList.length);
		assertEquals(23, Global.enemys.length);
		assertEquals("enemy_fire", Global.getEnemy(22).ani);
		assertEquals("enemy_guanyu", Global.getEnemy(7).ani);
		assertEquals("enemy.txt", Global.getEnemy(3).bindScript);
		// The bound of 23 matches enemys.length above, so every enemy row needs a blood rate of at
		// least 1 and a positive step.
		for (int i = 0; i < 23; i++) {
			assertTrue(EnemyPrate.datas[i].bloodrate >= 1);
			assertTrue(EnemyPrate.datas[i].step > 0);
		}
		assertTrue(MapLv.datas.length > 0);
		// The last mission entry must be filled, so the array has no empty trailing slot.
		assertNotNull(Global.missions[Global.missions.length - 1]);
		assertEquals(6, MasterInfo.Propdatas.length);
		assertTrue(MasterInfo.Propdatas[0].hpnum > 0 && MasterInfo.Propdatas[4].mpnum > 0);
		assertEquals(44, MasterInfo.Equipdatas.length);
		// An equipment ID equals its index, so row 43 is the last of the 44 rows.
		assertEquals(43, MasterInfo.Equipdatas[43].ID);
		assertEquals(8, MasterInfo.Meridiandatas.length);
		for (int i = 0; i < 8; i++)
			assertEquals(i, MasterInfo.Meridiandatas[i].ID);
		assertTrue(MasterInfo.Taskdatas.length >= 1);
	}

	@Test
	public void anItemNameCountsTheBag() {
		GameDriver.start();
		GameDriver.end();
		Global.loadBin();
		// getItem finds the item by the name of equipment row 2, and the returned Calcable is tied
		// to bag slot PropState.propnum[8]: it reads 3 from that slot and writes 5 back to it.
		Calcable c = ScFuncLib.getItem(MasterInfo.Equipdatas[2].name);
		PropState.propnum[8] = 3;
		assertEquals(3, c.getValue());
		c.setValue(5);
		assertEquals(5, PropState.propnum[8]);
	}
}
