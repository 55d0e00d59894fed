/*
 * Saves the whole game state as one record named Global.rmsRoot plus the slot number, and reads it
 * back in the same field order. saveGame writes a date and a level label, then fixed-size global
 * and hero fields, then the script constants as a count followed by name/value pairs, and last
 * each Saveable in needStore. loadGame skips the two labels and reads everything else in the same
 * order. The layout has no field tags, so a change to one method must be mirrored in the other,
 * and arrays must have the same lengths at load as at save.
 */
package framework.storage;

import Actor.AchievementBean;
import Actor.PropState;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.script.bean.Const;
import framework.subsystems.MasterInfo;
import framework.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class SaveManager {
	/**
	 * Saveables are written after the built-in fields and read back in vector order, so they must
	 * be registered in the same order before both calls.
	 */
	public Vector needStore = new Vector();
	public SimpleGame main;
	
	public SaveManager(SimpleGame game){
		main = game;
	}
	
	public void saveGame(int location) {
		DataBase db = new DataBase(Global.rmsRoot + location);
		// The date and the level label come first so the slot list can show them; loadGame reads
		// and discards both.
		String date = getDate();
		db.putUTF(date);
		// For LEVEL 12 the label is "12级".
		String lvl = Global.walkHero.LEVEL+"级";
		db.putUTF(lvl);
		db.putInt(Global.walkHero.LEVEL);
		db.putInt(Global.money); 
		db.putInt(Global.heroExp); 
		db.putInt(main.mm.hpiconid);
		db.putInt(main.mm.mpiconid);
		db.putBool(Global.isAutoUseSupply);
		if(Sys.ENABLE_LOG)System.out.println("put money"+Global.money);
		
		db.putInt(main.masterinfo.getTask());
		// Arrays are written without their length; loadGame loops over the current array lengths,
		// so the sizes must match when the record is read.
		for(int i=0;i<PropState.propnum.length;i++)
			db.putInt(PropState.propnum[i]);
		for(int i=0;i<PropState.EmployProp.length;i++)
			db.putInt(PropState.EmployProp[i]);
		db.putInt(Global.kill); 
		
		for(int i=0;i<Global.mapBelongto.length;i++)
			db.putInt(Global.mapBelongto[i]);
		for(int i=0;i<Global.ismapopen.length;i++)
			db.putInt(Global.ismapopen[i]);
		for(int i=0;i<Global.equipmentLong.length;i++)
			db.putInt(Global.equipmentLong[i]);
		db.putInt(Global.walkHero.HpBuf);
		db.putInt(Global.walkHero.MpBuf);
		db.putInt(Global.walkHero.AttBuf);
		db.putInt(Global.walkHero.DefBuf);		
		db.putInt(Global.walkHero.DoubleBuf);
		db.putInt(Global.walkHero.EvaBuf);
		db.putInt(Global.walkHero.AngerBuf);
		
		db.putInt(Global.walkHero.HP[0]);
		db.putInt(Global.walkHero.HP[1]);
		db.putInt(Global.walkHero.MP[0]);
		db.putInt(Global.walkHero.MP[1]);
		db.putInt(Global.walkHero.Anger[0]);
		db.putInt(Global.walkHero.Anger[1]);
		
		db.putInt(Global.walkHero.skillHpBuff);
		db.putInt(Global.walkHero.skillMpBuff);
		db.putInt(Global.walkHero.skillDoubleBuff);
		db.putInt(Global.walkHero.skillEvaBuff);
		
		// Cool-down values are written column by column: index 0 of all four skills, then index 1.
		db.putInt(Global.coolingtime[0][0]);
		db.putInt(Global.coolingtime[1][0]);
		db.putInt(Global.coolingtime[2][0]);
		db.putInt(Global.coolingtime[3][0]);
		db.putInt(Global.coolingtime[0][1]);
		db.putInt(Global.coolingtime[1][1]);
		db.putInt(Global.coolingtime[2][1]);
		db.putInt(Global.coolingtime[3][1]);
		
		db.putBool(Global.isSkillbegan[0]);
		db.putBool(Global.isSkillbegan[1]);
		db.putBool(Global.isSkillbegan[2]);
		db.putBool(Global.isSkillbegan[3]);
		
		db.putInt(Global.SCORE);
			//成就
		for(int i=0;i<AchievementBean.isOK0.length;i++)
			db.putInt(AchievementBean.isOK0[i]);
		for(int i=0;i<AchievementBean.isOK1.length;i++)
			db.putInt(AchievementBean.isOK1[i]);
		for(int i=0;i<AchievementBean.isOK2.length;i++)
			db.putInt(AchievementBean.isOK2[i]);
		for(int i=0;i<AchievementBean.isOK3.length;i++)
			db.putInt(AchievementBean.isOK3[i]);
		for(int i=0;i<AchievementBean.isOK4.length;i++)
			db.putInt(AchievementBean.isOK4[i]);
		for(int i=0;i<AchievementBean.isOK5.length;i++)
			db.putInt(AchievementBean.isOK5[i]);
		
		for(int i=0;i<MasterInfo.MeridianLevel.length;i++)
			db.putInt(MasterInfo.MeridianLevel[i]);
		
		
			db.putInt(MasterInfo.lingQuNum);
		
		// The constants are the only variable-length part: a count, then name/value pairs in
		// enumeration order, which loading does not rely on because it keys them by name.
		int size = Global.sconst.size();
		if(Sys.ENABLE_LOG)System.out.println("saved const = " + size);
		db.putInt(size);
		for (Enumeration enums = Global.sconst.elements(); enums.hasMoreElements();) {
			Const c = (Const) enums.nextElement();
			db.putUTF(c.name);
			db.putInt(c.getValue());
		}
		for (int i = 0; i < needStore.size(); i++) {
			Saveable sub = (Saveable) needStore.elementAt(i);
			sub.save(db);
		}
		
		// Nothing is stored until storeRec; the cached exists, date and label for the slot are
		// updated only after it.
		db.storeRec();
		//update global data
		Global.rmsExists[location] = true;
		Global.rmsDate [location] = date;
		Global.rmsLvl  [location] = lvl;
	}

	private String getDate() {
		// Uses a fixed GMT+8 zone. MONTH is zero-based, so 1 is added, and there is no zero
		// padding: the second day of the third month comes out as year.3.2.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		return c.get(Calendar.YEAR)+ "." + (c.get(Calendar.MONTH) + 1) + "."+ c.get(Calendar.DAY_OF_MONTH);
	}

	public void loadGame(int location) {
		DataBase db = new DataBase(Global.rmsRoot + location);
		// The whole record is read into memory and parsed in sequence; reading past its end throws
		// EOFException, an IOException, which is logged while the fields read before it stay
		// overwritten.
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(db.getRec()));
		try {
			// Runs before any field is read, so the values loaded below replace whatever it sets.
			main.mm.resetSettings();
			// skip the date and level label
			din.readUTF();
			din.readUTF();
			Global.walkHero.LEVEL = din.readInt();
			Global.money = din.readInt();
			Global.heroExp = din.readInt();
			main.mm.hpiconid = din.readInt();
			main.mm.mpiconid = din.readInt();
			Global.isAutoUseSupply = din.readBoolean();
			// The task goes back through setTask, matching the getTask value that saveGame wrote.
			main.masterinfo.setTask(din.readInt());
			for(int i=0;i<PropState.propnum.length;i++)
				PropState.propnum[i] = din.readInt();
			for(int i=0;i<PropState.EmployProp.length;i++)
				PropState.EmployProp[i] = din.readInt();
		Global.kill = din.readInt();
		
		for(int i=0;i<Global.mapBelongto.length;i++)
				Global.mapBelongto[i] = din.readInt();
			for(int i=0;i<Global.ismapopen.length;i++)
				Global.ismapopen[i] = din.readInt();
			for(int i=0;i<Global.equipmentLong.length;i++)
				Global.equipmentLong[i] = din.readInt();
			Global.walkHero.HpBuf = din.readInt();
			Global.walkHero.MpBuf = din.readInt();
			Global.walkHero.AttBuf = din.readInt();
			Global.walkHero.DefBuf = din.readInt();	
			Global.walkHero.DoubleBuf = din.readInt();
			Global.walkHero.EvaBuf = din.readInt();
			Global.walkHero.AngerBuf = din.readInt();
			
			Global.walkHero.HP[0] = din.readInt();
			Global.walkHero.HP[1] = din.readInt();
			Global.walkHero.MP[0] = din.readInt();
			Global.walkHero.MP[1] = din.readInt();
			Global.walkHero.Anger[0] = din.readInt();
			Global.walkHero.Anger[1] = din.readInt();
			
			Global.walkHero.skillHpBuff = din.readInt();
			Global.walkHero.skillMpBuff = din.readInt();
			Global.walkHero.skillDoubleBuff = din.readInt();
			Global.walkHero.skillEvaBuff = din.readInt();
			
			Global.coolingtime[0][0] = din.readInt();
			Global.coolingtime[1][0] = din.readInt();
			Global.coolingtime[2][0] = din.readInt();
			Global.coolingtime[3][0] = din.readInt();
			Global.coolingtime[0][1] = din.readInt();
			Global.coolingtime[1][1] = din.readInt();
			Global.coolingtime[2][1] = din.readInt();
			Global.coolingtime[3][1] = din.readInt();
			
			Global.isSkillbegan[0] = din.readBoolean();
			Global.isSkillbegan[1] = din.readBoolean();
			Global.isSkillbegan[2] = din.readBoolean();
			Global.isSkillbegan[3] = din.readBoolean();
			
			Global.SCORE = din.readInt();
			
			for(int i=0;i<AchievementBean.isOK0.length;i++)
				AchievementBean.isOK0[i] = din.readInt();
			for(int i=0;i<AchievementBean.isOK1.length;i++)
				AchievementBean.isOK1[i] = din.readInt();
			for(int i=0;i<AchievementBean.isOK2.length;i++)
				AchievementBean.isOK2[i] = din.readInt();
			for(int i=0;i<AchievementBean.isOK3.length;i++)
				AchievementBean.isOK3[i] = din.readInt();
			for(int i=0;i<AchievementBean.isOK4.length;i++)
				AchievementBean.isOK4[i] = din.readInt();
			for(int i=0;i<AchievementBean.isOK5.length;i++)
				AchievementBean.isOK5[i] = din.readInt();
			
			for(int i=0;i<MasterInfo.MeridianLevel.length;i++)
				MasterInfo.MeridianLevel[i] = din.readInt();
	
				
			MasterInfo.lingQuNum = din.readInt();	
			int size = din.readInt();
			// Cleared first so that constants missing from the record do not carry over from the
			// running game; a name that appears twice keeps its last value.
			Global.sconst.clear();
			for (int i = 0; i < size; i++) {
				String name = din.readUTF();
				int value = din.readInt();
				Global.sconst.put(name, new Const(name, value));
			}
			
			// Each Saveable must read exactly what its save wrote, because every one of them reads
			// from the same shared stream position.
			for (int i = 0; i < needStore.size(); i++) {
				Saveable sub = (Saveable) needStore.elementAt(i);
				sub.load(din);
			}
			din.close();
			
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

}
