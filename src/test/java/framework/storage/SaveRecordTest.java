/*
 * Drives a new game to the start map, saves a slot through the game's save manager, and then reads
 * or alters the record store directly before loading it back and checking the globals. The helper
 * fields is the single walk over every saved value. With a base it overwrites each value with a
 * distinct number; with null it only reads them. Both modes return the values in the same order,
 * so a write and a later read compare element by element. records counts a store's records without
 * creating the store.
 */
package framework.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Actor.AchievementBean;
import Actor.PropState;
import Actor.XHero;

import com.nordanex.GameDriver;

import framework.Global;
import framework.script.bean.Const;
import framework.subsystems.MasterInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The save record: every field SaveManager writes, through DataBase and the record store, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w640dp-h360dp-land-mdpi")
public class SaveRecordTest {

	@After
	public void tearDown() {
		GameDriver.end();
	}

	/** Walks the record's fields: with a base, gives each the next value from it; lists them all. */
	static class Fields {
		/**
		 * Null selects read mode, in which values are kept and only recorded.
		 */
		final Integer base;
		/**
		 * Counts the values already assigned. With base 2, the first three fields (level, money,
		 * experience) get 2, 3 and 4.
		 */
		int n;
		final List<Integer> values = new ArrayList<>();

		Fields(Integer base) {
			this.base = base;
		}

		int i(int old) {
			int v = base == null ? old : base + n++;
			values.add(v);
			return v;
		}

		boolean b(boolean old) {
			// The value is recorded as 0 or 1 so it compares with the ints. With a base, parity
			// decides it: base 2 at n = 5 gives 7 % 2 = 1, which is true.
			int v = base == null ? (old ? 1 : 0) : (base + n++) % 2;
			values.add(v);
			return v == 1;
		}

		void a(int[] a) {
			for (int k = 0; k < a.length; k++)
				a[k] = i(a[k]);
		}

		/** a current value only: its maximum is worked out again when the hero is set up */
		void current(int[] a) {
			// The other elements are neither written nor recorded.
			a[0] = i(a[0]);
		}
	}

	static List<Integer> fields(GameDriver w, Integer base) {
		Fields f = new Fields(base);
		XHero h = Global.walkHero;
		h.LEVEL = f.i(h.LEVEL);
		Global.money = f.i(Global.money);
		Global.heroExp = f.i(Global.heroExp);
		w.game.mm.hpiconid = f.i(w.game.mm.hpiconid);
		w.game.mm.mpiconid = f.i(w.game.mm.mpiconid);
		Global.isAutoUseSupply = f.b(Global.isAutoUseSupply);
		w.game.masterinfo.setTask(f.i(w.game.masterinfo.getTask()));
		f.a(PropState.propnum);
		f.a(PropState.EmployProp);
		Global.kill = f.i(Global.kill);
		f.a(Global.mapBelongto);
		f.a(Global.ismapopen);
		f.a(Global.equipmentLong);
		h.HpBuf = f.i(h.HpBuf);
		h.MpBuf = f.i(h.MpBuf);
		h.AttBuf = f.i(h.AttBuf);
		h.DefBuf = f.i(h.DefBuf);
		h.DoubleBuf = f.i(h.DoubleBuf);
		h.EvaBuf = f.i(h.EvaBuf);
		h.AngerBuf = f.i(h.AngerBuf);
		f.current(h.HP);
		f.current(h.MP);
		f.current(h.Anger);
		h.skillHpBuff = f.i(h.skillHpBuff);
		h.skillMpBuff = f.i(h.skillMpBuff);
		h.skillDoubleBuff = f.i(h.skillDoubleBuff);
		h.skillEvaBuff = f.i(h.skillEvaBuff);
		// [i][1], the skill's cooling length, is set again from the skill table with the hero
		for (int[] c : Global.coolingtime)
			f.current(c);
		for (int k = 0; k < Global.isSkillbegan.length; k++)
			Global.isSkillbegan[k] = f.b(Global.isSkillbegan[k]);
		Global.SCORE = f.i(Global.SCORE);
		for (int[] a : new int[][] { AchievementBean.isOK0, AchievementBean.isOK1, AchievementBean.isOK2,
				AchievementBean.isOK3, AchievementBean.isOK4, AchievementBean.isOK5, MasterInfo.MeridianLevel })
			f.a(a);
		MasterInfo.lingQuNum = f.i(MasterInfo.lingQuNum);
		Const c = (Const) Global.sconst.get("storeTest");
		// A missing constant reads as -1. With a base, the constant is replaced by a new one
		// holding the next value.
		Global.sconst.put("storeTest", new Const("storeTest", f.i(c == null ? -1 : c.getValue())));
		return f.values;
	}

	static int records(String store) throws Exception {
		// false means a missing store is not created; the J2ME API throws
		// RecordStoreNotFoundException instead.
		RecordStore rs = RecordStore.openRecordStore(store, false);
		int n = rs.getNumRecords();
		rs.closeRecordStore();
		return n;
	}

	@Test
	public void everyFieldComesBackAsWrittenAndASecondSaveReplacesTheFirst() throws Exception {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		w.game.save.saveGame(0);
		List<Integer> written = fields(w, 2);
		// The second save, with changed values, must overwrite record 1 rather than add a record.
		w.game.save.saveGame(0);
		assertEquals(1, records("rpg_0"));
		// Scrambles every field, so each value checked after loading must have come from the
		// record.
		fields(w, 5000);
		w.game.save.loadGame(0);
		assertEquals(written, fields(w, null));
	}

	@Test
	public void aMissingStoreReadsAsEmptyAndIsNotCreated() {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		assertEquals(0, new DataBase("rpg_2").getRec().length);
		w.game.save.loadGame(2);
		assertFalse(Global.haveRecord("rpg_2"));
		assertFalse(Global.rmsExists(2, "rpg_2"));
		assertEquals("无记录", Global.rmsDate[2]);
	}

	@Test
	public void aShortRecordLoadsWhatItHoldsAndLeavesTheRest() throws Exception {
		GameDriver w = GameDriver.stepped().enter("cunzhuang", 10, 10);
		Global.walkHero.LEVEL = 7;
		Global.money = 900;
		w.game.save.saveGame(1);
		RecordStore rs = RecordStore.openRecordStore("rpg_1", false);
		byte[] full = rs.getRecord(1);
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(full));
		// The record opens with two UTF strings, and din.available() after them gives how many
		// bytes follow, which locates the first number.
		din.readUTF();
		din.readUTF();
		// the record now ends after LEVEL and money
		rs.setRecord(1, full, 0, full.length - din.available() + 8);
		rs.closeRecordStore();
		// Experience lies past the cut, so it must keep this value through the load.
		Global.heroExp = 123;
		w.game.save.loadGame(1);
		assertEquals(7, Global.walkHero.LEVEL);
		assertEquals(900, Global.money);
		assertEquals(123, Global.heroExp);
		assertTrue("the slot still lists its date and level", Global.rmsExists(1, "rpg_1"));
		assertEquals("7级", Global.rmsLvl[1]);

		rs = RecordStore.openRecordStore("rpg_1", false);
		// Three bytes hold only the first string's two-byte length and at most one byte of its
		// text.
		rs.setRecord(1, full, 0, 3);
		rs.closeRecordStore();
		assertFalse("a record without its label is an empty slot", Global.rmsExists(1, "rpg_1"));
		assertEquals("无记录", Global.rmsDate[1]);
	}
}
