/*
 * Runs the in-map part of the game as a subsystem: logic() and paint() branch on the shared static
 * state, NORMAL for play and DEAD for the death screen. In normal play each frame either drives
 * the post-boss raffle, answers the treasure-chest prompt, or runs regular play. Regular play
 * means timers, role movement, map events, touch input for attacks, skills, menus and potions, and
 * the automatic potion use. Painting draws the map, the queued item messages, buff and combo
 * effects, boss HP bars, the chest prompt and a fade overlay, while the HUD helpers draw bars,
 * anger, cooldowns and the joystick. Most state is shared through Global. init() must run before
 * any HUD drawing, and resetSettings() must build the heroes before save, load or input touch
 * them.
 */
package framework.map;

import Actor.PropState;
import Actor.XEnemy;
import Actor.XHero;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.ShanZhaiActivity;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.entity.Entity;
import framework.map.event.Event;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;
import framework.script.Script;
import framework.storage.DataBase;
import framework.subsystems.MasterInfo;
import framework.subsystems.XpropInfo;
import framework.util.FontImage;
import framework.util.Painter;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Owns the heroes, the PMap and the Entity built in the constructor, plus the boss list, the
 * weather data, the raffle data and the HUD sprites loaded by init().
 */
public class MapManager implements SubSys {
	/**
	 * Values of the shared state field; logic and paint pick their branch from it, and any other
	 * value makes both of them do nothing.
	 */
	public static final int NORMAL = 0;
	public static final int DEAD = 1;
	
	/// 特殊天气
	/** 下雨 */
	public static final int RAIN = 1;
	/** 晴天 */
	public static final int SUN = 2;
	/** 迷雾 */
	public static final int FOG = 3;
	
	/** 各种系统共享的状态量 */
	public static int state;
	
	/**
	 * Queue of pending item messages, shared by all instances; setXpropInfo appends and
	 * drawXpropInfo ages, draws and removes entries.
	 */
	public static Vector xpropInfoVec=new Vector();
	/**
	 * Keeps at most three messages by dropping from the front before appending, so with three
	 * queued a fourth evicts the oldest at index 0.
	 */
	public static void setXpropInfo(XpropInfo info){
		while(xpropInfoVec.size()>=3) xpropInfoVec.removeElementAt(0);
		xpropInfoVec.addElement(info);
	}
	
	/**
	 * Each drawn entry first advances its own timer through showTimeLogic; entries no longer
	 * flagged for showing are removed on the spot. The loop bound is re-read every pass, so it
	 * shrinks as entries go.
	 */
	public void drawXpropInfo(Graphics g){
		for(int i=0;i<(xpropInfoVec.size()>=3 ? 3:xpropInfoVec.size());i++){
			XpropInfo xpropInfo=(XpropInfo) xpropInfoVec.elementAt(i);
			xpropInfo.showTimeLogic();
			if(xpropInfo.getShowFlag()){
				String info=xpropInfo.getShowInfo();
				int sw=Global.font.stringWidth(info);
				int lineh=Global.fontHeight+1;
				int sx=Global.scrWidth-sw;
				// Entry 0 sits lowest and later entries stack upward; for example with fontHeight
				// 15 (lineh 16) on a 480-high screen, entry 1 sits at 480-16-200 = 264,
				// right-aligned by sx.
				int sy=Global.scrHeight-lineh*i-200;
				Tool.drawStringX(info,sx,sy,Graphics.BOTTOM|Graphics.LEFT,g,0x4A1100,0xFFE082,0x0004);
			}else{
				// Stepping i back after the removal keeps the entry that shifted into slot i from
				// being skipped.
				xpropInfoVec.removeElementAt(i);
				i--;
			}
		}
	}
	
	/**
	 * Counts living, visible bosses inside the viewport and leaves BossId at the last one found.
	 * Dead bosses are pruned from bossRoles in the same pass. Afterwards it lazily loads the bar
	 * image, picks the collision layout for one or for several bosses, and sets
	 * Global.isShowBossHp. It reads gameInfo_BossHp, so init() must have run.
	 */
	public void getInScreenBoss(){
		int ScreenBossSum=0;
		for(int i=0;i<bossRoles.size();i++){
			XEnemy en=(XEnemy) bossRoles.elementAt(i);
			// Screen position is world position minus the view origin, and both screen edges count
			// as on screen.
			if(en.isVisible()&&en.HP[0]>0 
					&&en.x-map.viewX>=0 && en.x-map.viewX<=Global.scrWidth 
					&&en.y-map.viewY>=0 && en.y-map.viewY<=Global.scrHeight){	
				ScreenBossSum++;
				BossId=i;
			}
			// Removal shifts later bosses down, so i is stepped back to examine the one that moved
			// into this slot.
			if(en.HP[0]<=0){
				removeBossOne(i);
				i--;
			}
		}
		if(ScreenBossSum>0){
			if(bossHp==null){
				bossHp=Tool.getImage("/rpg/add/UI_BossHp.png");
			}
			// Frame 0 of the boss-HP sprite holds the areas for one bar, and frame 1 holds the
			// areas for two bars, which drawNormal uses as areas 0/1 and 2/3.
			if(ScreenBossSum==1){
				bossHpColl=gameInfo_BossHp.getFrame(0).getCollisionAreas();//1Boss
			}else{
				bossHpColl=gameInfo_BossHp.getFrame(1).getCollisionAreas();//2BOSS
			}
			this.ScreenBossSum=ScreenBossSum;
			Global.isShowBossHp=true;
		}else{
			Global.isShowBossHp=false;
		}
	}
	
	/**
	 * Index into bossRoles of the last on-screen boss found by getInScreenBoss; drawNormal uses it
	 * only when exactly one boss is on screen.
	 */
	int BossId;
	public int blurIndex;
	/**
	 * Bosses added here feed getInScreenBoss and drawBossHp, which cast each element to XEnemy, so
	 * only XEnemy roles may be added.
	 */
	public void addBossRoles(Role r){
		bossRoles.addElement(r);
	}
	/**
	 * Later elements shift down one place, so a caller that is iterating must revisit the same
	 * index.
	 */
	public void removeBossOne(int index){
		bossRoles.removeElementAt(index);
	}
	public void removeBossRoles(){
		bossRoles.removeAllElements();
	}
	/**
	 * Passes itself to the Entity and the PMap. It resets the static state to NORMAL, which
	 * affects every instance. Heroes are not created here; resetSettings builds them.
	 */
	public MapManager(SimpleGame game){
		this.game = game;
		entity = new Entity(this);
		map = new PMap(this);
		this.state = MapManager.NORMAL;
	}
	
	/** 相关系统控件 ********************************************/
	public SimpleGame game;
	public Entity entity;
	public PMap map;
	
	public Vector bossRoles=new Vector();
	
	/** 主控角色 */
	public int heroSum=1;
	/**
	 * Null until initHero runs, which is why getMainHero checks for null.
	 */
	public XHero heroes[];
	
	/**
	 * Frame index into gameInfo_Energy chosen by drawIcon. The constants run consecutively from 8
	 * to 14, and anger of 100 or more uses 15.
	 */
	int Energy=8;
	final int Energy_0=Energy;
	final int Energy_15=Energy_0+1;
	final int Energy_30=Energy_15+1;
	final int Energy_45=Energy_30+1;
	final int Energy_70=Energy_45+1;
	final int Energy_85=Energy_70+1;
	final int Energy_100=Energy_85+1;
	
	/**
	 * Every hero starts hidden with move style 0. walkHero is pointed at hero 0 whatever
	 * mainHeroId is, until setMainHeroId re-points it.
	 */
	protected void initHero(){
		this.heroes = new XHero[heroSum];
		for(int i=0;i<heroSum;i++){
			heroes[i] = new XHero(i, null,entity,map);
			this.heroes[i].setMoveStyle(0);
			this.heroes[i].setVisible(false);
		}
		Global.walkHero=heroes[0];
	}
	public Role getMainHero(){
		return this.heroes==null ? null : heroes[mainHeroId];
	}
	/**
	 * The chosen hero becomes the visible leader with move style 0. Every other hero gets move
	 * style 4 and follows the previous one in array order, skipping the leader; with three heroes
	 * and id 1, hero 0 follows 1 and hero 2 follows 0. The id must be a valid index into an
	 * already built heroes array.
	 */
	public void setMainHeroId(int id){
		if(Sys.ENABLE_LOG) System.out.println("==================setMainHero "+id);
		this.mainHeroId = id;
		XHero last = heroes[mainHeroId];
		last.setVisible(true);
		last.setMoveStyle(0);
		// Clears any follow target the new leader kept from an earlier chain.
		heroes[mainHeroId].setTarget(null);
		for(int i=0;i<heroes.length;i++){
			if(id==i) continue;
			if(Sys.ENABLE_LOG) System.out.println(heroes[i].id+" follow "+last.id);
			heroes[i].setMoveStyle(4);
			heroes[i].setTarget(last);
			last=heroes[i];
		}
		Global.focusNpc = mainHeroId;
		Global.walkHero = heroes[mainHeroId];
	}
	/**
	 * The role must be an XHero or the cast throws ClassCastException; the globals are updated
	 * only when the replaced slot is the main hero's.
	 */
	public void setHero(Role role,int id){
		this.heroes[id] = (XHero)role;
		if(id==this.mainHeroId){
			Global.focusNpc = id;
			Global.walkHero= (XHero)role;
		}
	}
	/**
	 * Defaults to 0; save() writes it and load() restores it before re-chaining followers.
	 */
	private int mainHeroId;
	
	public int blur = -1;
	public int amount[]={100,103,106,109,112,114,116};
	
	//屏幕上的怪物数
	int ScreenBossSum;
	
	/*******************************************************************
	 *  逻辑
	 ********************************************************************/
	public void logic(){
		// Any state other than NORMAL or DEAD leaves the frame with no logic at all.
		switch (state) {
		case NORMAL:
			caseNormal();
			break;
		case DEAD:
			caseDead();
			break;
		}
	}
	
	/**
	 * While dead the camera and the roles still update; the two death-screen touch areas either
	 * start a paid request or return to the cover menu.
	 */
	private void caseDead() {
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0)
			map.setFocusByRole();

		roleMove();

		//内置按键
		if(game.obtainTouch(Global.musicKuang[0], Global.p, true))
		{	
			// sendJiFei starts nothing while another request is pending (payType non-zero); the
			// outcome arrives later through game.Success or game.Fail.
			sendJiFei(5);
			
		}
		else if(game.obtainTouch(Global.musicKuang[1], Global.p, true))
		{	game.setCurrSys(game.cover,-1,true,true,true);
			game.cover.isdrawmenu=false;
			CoverManager.game_state=3;
			CoverManager.menu_state=0;
			state = 0;
		}

	}

	/**
	 * 场景正常逻辑
	 */
	protected void caseNormal(){
		
		// Priority is raffle, then chest prompt, then normal play, so while either dialog is open
		// the hero gets no movement or input.
		if(XEnemy.Reward){
			keyRaffle();
			runRaffle();
		}else if(this.BaoXiang){
			// The first polled area opens the chest and the second closes the prompt without
			// opening it.
			if(game.obtainTouch(game.masterinfo.areasColl[2], Global.p, true)){
				// The opening cost is only charged when positive; with too little gold the method
				// returns and the prompt stays open.
				if(moneyBaoXiang>0){
						if(Global.money < moneyBaoXiang){
							ScFuncLib.showInfo("金币不足!", true);
							return;
						}
						Global.money-=moneyBaoXiang;
				}
				// Id -1 pays gold capped at 9999999, ids below 50 add stock capped at 99, and ids
				// below 6 are named from Propdatas, the rest from Equipdatas at id-6. For example
				// id 8 with amount 1 adds one to propnum[8] and names Equipdatas[2].
				switch(idBaoXiang){
				case -1://金币
					Global.money+=numBaoXiang;
					if(Global.money>=9999999){
						Global.money=9999999;
					}
					ScFuncLib.showInfo("金币:"+numBaoXiang, true);
					break;
				default://物品
					if(idBaoXiang<50){//道具
						PropState.propnum[idBaoXiang]+=numBaoXiang;
						if(PropState.propnum[idBaoXiang] >=99){
							PropState.propnum[idBaoXiang] = 99;
						}
					}
					if(idBaoXiang<6){//道具名称
						ScFuncLib.showInfo("获得:"+MasterInfo.Propdatas[idBaoXiang].name+","+numBaoXiang+"个", true);
					}else{//装备
						ScFuncLib.showInfo("获得:"+MasterInfo.Equipdatas[idBaoXiang-6].name, true);
					}
				}
				this.BaoXiang=false;
				game.masterinfo.clearSecond();
				//设置不可见
				map.roleList.getRole(npcID).setVisible(false);
			}else if(game.obtainTouch(game.masterinfo.areasColl[1], Global.p, true)){
				this.BaoXiang=false;
				game.masterinfo.clearSecond();
			}
		}else{
			
				// Runs when the equipped slot-0 item (index 40 or more) has durability 0 in
				// equipmentLong. The broken item goes back to stock at propnum[id+6]. The loop
				// then keeps the highest owned item from 6 to 15 whose level bar (i-6)*10+1 is
				// below the hero level; at LEVEL 25 owning 6, 7 and 8, bars 1, 11 and 21 pass and
				// 8 is chosen.
				if (MasterInfo.EmployProp[0]>=40 &&Global.equipmentLong[MasterInfo.EmployProp[0]-40] == 0) {
					if(MasterInfo.EmployProp[0] != -1){
						PropState.propnum[MasterInfo.EmployProp[0] + 6]++;
						game.masterinfo.loseEquipstate(MasterInfo.EmployProp[0]);
					}
					int num = -1;
					for(int i = 6; i <= 15; i++){
						if(PropState.propnum[i] >= 1 && Global.walkHero.LEVEL > (i - 6)*10 + 1)
							num = i;
					}
					if(num != -1){
						Global.walkHero.needChange(0, MasterInfo.EmployProp[0], num - 6);
						MasterInfo.EmployProp[0] = num - 6;
						game.masterinfo.getEquipstate(MasterInfo.EmployProp[0]);
						PropState.propnum[num]--;
					}else{
						// With no usable replacement the slot is emptied (-1) and the hero's stats
						// and action are rebuilt.
						Global.walkHero.needChange(0, MasterInfo.EmployProp[0], -1);
						MasterInfo.EmployProp[0] = -1;
						Global.walkHero.initHeroInfo();
						Global.walkHero.changeAction();
					}
					ScFuncLib.showInfo("武器损坏,请修理武器", true);
				}
				
				//无敌时间
				if(Global.isGod){
					Global.curGodTime ++;
					if (Global.curGodTime >= Global.godTime){
						Global.isGod = false;
						Global.curGodTime = 0;
					}
				}

				//怒碑时间
				if(Global.isMultiple){
					// ismo makes the start steps run once per activation: anger is filled to 100,
					// the action and effect slot 21 start, then ismo=1. After isMultiple turns
					// off, curMoTime counts up to moTime before the effect is cleared and ismo
					// drops to 0.
					if(Global.ismo==0){
						Global.walkHero.Anger[0]=100;
						Global.walkHero.setState((byte) 0);	
						Global.walkHero.ag.playAction(Global.walkHero.getDirect()+0, -1);
						XHero.attnum = -1;
						//自定义特效 怒碑施放
						Global.walkHero.ag.setActorEffect(Global.walkHero.ag.effData,21,59,13,50,1,1,1,-1,1,-1,Global.walkHero.ag, 1);
						Global.ismo=1;
						Global.walkHero.Awaken();
					}
				}else{
					if(Global.ismo==1){
						Global.curMoTime ++;
						if(Global.curMoTime>=Global.moTime){
							Global.curMoTime=0;
							Global.walkHero.ag.effData[21][7]=0;//怒碑结束
							Global.ismo=0;
							Global.walkHero.Awaken();
						}
					}
				}
				
				// The camera follows the role only while no explicit focus scroll is moving it.
				if (Global.focusMoveX == 0 && Global.focusMoveY == 0)
					map.setFocusByRole();
		
				roleMove();
					
				if(Global.noneActiveScript){
					// Events are checked only when no script is active and only while the main
					// hero stands; the first event whose check passes ends the scan. Flying is
					// cancelled if the hero's tile has pass type 0 or 4.
					for(int i=0;i<map.evtList.size();i++){
						Event evt = (Event) map.evtList.elementAt(i);
						if(getMainHero().isStand() && evt.checkEvent(this)){
							//先去掉飞的状态
							if(Global.walkHero.isFly &&
									(
									 this.map.isPassType(Global.walkHero.xTile, Global.walkHero.yTile, 0) ||
									 this.map.isPassType(Global.walkHero.xTile, Global.walkHero.yTile, 4)
									)
							   ){
								Global.walkHero.isFly = false;
								Global.walkHero.setHeroState();
							}
							
							break;
						}
					}
					Role hero = Global.walkHero;
					// A hero that has just changed tiles gets a jump check at its position.
					if(hero.notifyChangedTile) map.checkJump(hero.x, hero.y);
					
					// While paomaFlag is set the hero is pushed right every frame, and the manual
					// left/right moves and the skills below are refused.
					if(Global.paomaFlag){
						Global.isTouchMove=true;
						heroes[mainHeroId].moveRight(map, true);
					}
					//自动使用道具
					if(Global.isAutoUseSupply){
						autoUseProp();
					}
					angle=Global.joy.angle;
				  
					// Input is read from a copy of Global.p; (-1,-1) means no touch this frame.
					p.x=Global.p.x;p.y=Global.p.y;
				    //判断方向键	  			
					if(p.x!=-1&&p.y!=-1){
						// Each action is refused when actionLvl is 2 or 3 or above its limit:
						// attack allows up to 16 and skills only below 10, so at actionLvl 12
						// attack runs but skills do not. The return skips the rest of this frame's
						// input, menus and potions included.
						if(game.obtainTouch(UI1_Coll[26], p, false)){
							if((Global.walkHero.actionLvl ==2)||(Global.walkHero.actionLvl ==3)||(Global.walkHero.actionLvl >16)||XHero.skill3time>0||Global.paomaFlag)return;
							heroes[mainHeroId].attack();
						}
						else if(game.obtainTouch(gameInfo_simColl[8], p, true)){				
							if((Global.walkHero.actionLvl ==2)||(Global.walkHero.actionLvl ==3)||(Global.walkHero.actionLvl >=10)||Global.paomaFlag)return;
							heroes[mainHeroId].Skill0();
						}			
						else if(game.obtainTouch(gameInfo_simColl[9], p, true)){
							if((Global.walkHero.actionLvl ==2)||(Global.walkHero.actionLvl ==3)||(Global.walkHero.actionLvl >=10)||Global.paomaFlag)return;
							heroes[mainHeroId].Skill1();
						}
						else if(game.obtainTouch(gameInfo_simColl[10], p, true)){
							if((Global.walkHero.actionLvl ==2)||(Global.walkHero.actionLvl ==3)||(Global.walkHero.actionLvl >=10)||Global.paomaFlag)return;
							heroes[mainHeroId].Skill2();
						}
						else if(game.obtainTouch(gameInfo_simColl[11], p, true)){
							if((Global.walkHero.actionLvl ==2)||(Global.walkHero.actionLvl ==3)||(Global.walkHero.actionLvl >=10)||XHero.skill3time>0||Global.paomaFlag)return;
							heroes[mainHeroId].Skill3();
						}
						else if(game.obtainTouch(gameInfo_simColl[4], p, true)){			
							if((Global.walkHero.actionLvl ==2)||(Global.walkHero.actionLvl ==3)||(Global.walkHero.actionLvl >=10)||Global.paomaFlag)return;
							heroes[mainHeroId].Skill4();
						}
					}
					// Angles run in degrees with negative pointing up: -135..-45 up, 45..135 down,
					// -45..45 right, the rest left. Shared boundaries go to the first matching
					// branch, so -45 moves up and 45 moves down, and exactly -180 matches no
					// branch.
					if(Global.joy.isDown){
						if(angle>=-135 && angle<=-45){//上
							// While the attack area is also held, the stick only turns the hero (1
							// up, 0 down, 3 right, 2 left) without moving it.
							if(game.obtainTouch(UI1_Coll[26], p, false)){
								heroes[mainHeroId].setDirect(1);
							}
							else{
								if(Global.walkHero.actionLvl >3) return;
								heroes[mainHeroId].moveUp(map, true);
							}
							Global.isTouchMove=true;
						}else if(angle>=45 && angle<=135){//下
							if(game.obtainTouch(UI1_Coll[26], p, false)){
								heroes[mainHeroId].setDirect(0);
							}
							else{
								if (Global.walkHero.actionLvl > 3)
									return;
								heroes[mainHeroId].moveDown(map, true);
							}
							Global.isTouchMove=true;
						}else if(angle>=-45 && angle<=45){//右
							if(game.obtainTouch(UI1_Coll[26], p, false)){
								heroes[mainHeroId].setDirect(3);
							}
							else{
								if (Global.walkHero.actionLvl > 3)return;
								if(Global.paomaFlag) return;
								heroes[mainHeroId].moveRight(map, true);
							}
							Global.isTouchMove=true;
						}else if(angle>=135 && angle<=180 || (angle>-180&&angle<=-135)){//左
							if(game.obtainTouch(UI1_Coll[26], p, false)){
								heroes[mainHeroId].setDirect(2);
							}
							else{
								if (Global.walkHero.actionLvl > 3)return;
								if(Global.paomaFlag) return;
								heroes[mainHeroId].moveLeft(map, true);
							}
							Global.isTouchMove=true;
						}
					}
					// Under paomaFlag, per-frame moves larger than 12 in magnitude are halved, so
					// 20 becomes 10, -14 becomes -7 and 12 stays.
					if(Global.paomaFlag){
						heroes[mainHeroId].moveX=Math.abs(heroes[mainHeroId].moveX)>12 ? heroes[mainHeroId].moveX/2 : heroes[mainHeroId].moveX;
						heroes[mainHeroId].moveY=Math.abs(heroes[mainHeroId].moveY)>12 ? heroes[mainHeroId].moveY/2 : heroes[mainHeroId].moveY;
					}
					// Three menu buttons open the masterinfo system with different
					// menuname/Left_count pairs; actionLvl 99 or more blocks them. Area 25 also
					// sets inHeroProperty, which stops the HUD blink in drawgameInfo.
					if (game.obtainTouch(UI1_Coll[25], p, true)) {
						if (Global.walkHero.actionLvl >= 99)
							return;
						inHeroProperty = true;
						Global.menuname=0;
						game.setCurrSys(game.masterinfo, -1, false, true, true);
						game.masterinfo.Left_count=0;
					}
					else if (game.obtainTouch(UI1_Coll[7], p, true)) {
						if (Global.walkHero.actionLvl >= 99)
							return;
						Global.menuname=2;
						game.setCurrSys(game.masterinfo, -1, false, true, true);
					}
					else if(game.obtainTouch(UI1_Coll[6], p, true)){
						if(Global.walkHero.actionLvl>=99)return;
						Global.menuname=0;
						game.setCurrSys(game.masterinfo, -1, false, true, true);
						game.masterinfo.Left_count=5;
					}
					//内置按键
					if(game.obtainTouch(UI1_Coll[19], p, true))
					{	//回满HP提示
						if(Global.walkHero.actionLvl<99){						
							if(Global.walkHero.HP[0]>=Global.walkHero.HP[1]){
								this.setXpropInfo(new XpropInfo(101,-1));
								return;
							}
							if(hpiconid==-1){
								for(int i=0;i<=2;i++){
									if(PropState.propnum[i]>0){
										hpiconid=i;break;
									}
								}
							}
							if(hpiconid==-1){
								ScFuncLib.showInfo("行囊里没有血瓶了", true);
								return;
							}
							Global.walkHero.HP[0]+=MasterInfo.Propdatas[hpiconid].hpnum;
							PropState.propnum[hpiconid]--;
							if(PropState.propnum[hpiconid]==0){
								hpiconid=-1;
							}
							if(Global.walkHero.HP[0]>=Global.walkHero.HP[1]){
								Global.walkHero.HP[0]=Global.walkHero.HP[1];
							}
						}	
					}
					else if(game.obtainTouch(UI1_Coll[20], p, true)){
						// Same flow as the HP button, using slots 3 to 5, mpnum and the MP cap.
						if(Global.walkHero.actionLvl<99){
							//回满MP提示
							if(Global.walkHero.MP[0]>=Global.walkHero.MP[1]){
								this.setXpropInfo(new XpropInfo(102,-1));
								return;
							}
							if(mpiconid==-1){
								for(int i=3;i<=5;i++){
									if(PropState.propnum[i]>0){
										mpiconid=i;
										break;
									}
								}
							}
							if(mpiconid==-1){
								ScFuncLib.showInfo("行囊里没有蓝瓶了", true);
								return;
							}
							Global.walkHero.MP[0]+=MasterInfo.Propdatas[mpiconid].mpnum;
							PropState.propnum[mpiconid]--;
							if(PropState.propnum[mpiconid]==0){
								mpiconid=-1;
							}
							if(Global.walkHero.MP[0]>=Global.walkHero.MP[1]){
								Global.walkHero.MP[0]=Global.walkHero.MP[1];
							}
						}
					}
			}
		}
		
	}
	 
	/**
	 * Lines of the death screen; initDeadInfo measures them so the block is centred on its widest
	 * line.
	 */
	private String[] deadInfo=
	 {"这里不应该属于骄傲的您",
	  "战神是永远不死的",
	  "赶快回到属于您的战场",  
	  "纵横天下，一统江山吧",
	};
	/** 死亡画面信息 */
	private static String _deadInfo = "继续战斗";
	/**
	 * Text origin and line step for the death screen, set by initDeadInfo and read by drawDead.
	 */
	private int dinfox, dinfoy,dinfolineh;
	/** 初始化死亡信息 */
	public void initDeadInfo(){
		// dinfox centres the widest line: on a 480 screen with a widest line of 200, (480-200)>>1
		// = 140.
		int tempw = 0;
		for(int i = 0;i < deadInfo.length;i++){
			if(tempw < Global.font.stringWidth(deadInfo[i])){
				tempw = Global.font.stringWidth(deadInfo[i]);
			}
		}

		dinfox = (Global.scrWidth-tempw)>>1;
		dinfoy = 15;
		dinfolineh = Global.fontHeight+3;
		// Resetting ismo lets the anger-mode start steps run again on the next activation.
		Global.ismo=0;
	}
	/**
	 * 渲染
	 * @param g
	 */
	public void paint(Graphics g){
		// States other than NORMAL or DEAD paint nothing, not even the clearing fill.
		switch (state) {
		case NORMAL:
			drawNormal( g);
			return;
		case DEAD:
			drawDead(g);
			return;
		}
	}
	/**
	 * Stops any running screen shake first so the death screen is drawn still. It then blacks the
	 * screen, draws the text block, hero frame 72 below it and the prompt with its two corner
	 * labels.
	 */
	private void drawDead(Graphics g) {
	
		if(Global.shockRemain>0){
			game.endShock(g);
			Global.shockRemain = 0;
			Global.shocknum = 0;
		}

		// 死亡画面，遮罩层
		g.setColor(0x000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		// 绘制死亡信息
		g.setFont(Global.font);	
		
		g.setColor(0xffffff);
		for(int i=0;i<deadInfo.length;i++){
			g.drawString(deadInfo[i],dinfox,dinfoy+dinfolineh*i,Graphics.TOP|Graphics.LEFT);
		}
		

		// 绘制死亡动作
		int herodeadx = Global.halfScrW;
		
		// With fontHeight 16, lineh is 19, so the hero is drawn at y = 15 + 4*19 + 100 = 191.
		int herodeady = dinfoy+deadInfo.length*dinfolineh+100;
		Global.walkHero.ag.getFrame(72).paintFrame(g, herodeadx,herodeady);

		// 绘制功能选项
		g.drawString(_deadInfo, Global.sceneWidth>>1, (Global.sceneHeight>>1) + 80,  Graphics.HCENTER | Graphics.BASELINE);
		//内置按键
		g.drawString("是", 0, Global.sceneHeight,Graphics.BOTTOM|Graphics.LEFT);
		g.drawString("否", Global.sceneWidth, Global.sceneHeight,Graphics.BOTTOM|Graphics.RIGHT);
	}


///////////////////////////////////////////////////////////////////////////////////////////////	
	protected void drawNormal(Graphics g){
		
		// The whole screen is cleared every frame before either the raffle or the map is drawn.
		g.setColor(0x000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		// J_01 is null until initReward runs and again after clearReward, so each new reward loads
		// its sprites lazily on its first frame.
		if(XEnemy.Reward){
			if(this.J_01==null){
				initReward();
			}
			drawRaffle(g);
		}else{
			map.paint(g, 0, 0, true);	
			drawXpropInfo(g);
			if (Sys.DEBUG_ON) {
				for (int i = 0; i < map.evtList.size(); i++) {
					Event evt = (Event) map.evtList.elementAt(i);
					evt.paint(g, map.viewX, map.viewY);
				}
			}	
			if(Global.RED_BUFF_STATE!=0){
				drawRedBuff(g);
			}
			if(Global.CAROM_STATE!=-1){
				drawCarom(g);
			}	
			
			/**********************显示BOSS血条****************************/
			this.getInScreenBoss();
			if(Global.isShowBossHp){
				if(ScreenBossSum==1){
					drawBossHp(g,BossId, 0, 0, 1,true);
				}else{
					drawBossHp(g, 0, 1, 0, 1,true);
					drawBossHp(g, 1, 1, 2, 3,false);
				}
			}
			
			if(this.BaoXiang){
				if(moneyBaoXiang<=0)
					game.masterinfo.drawSecond(g, "是否开启宝箱?");
				else
					game.masterinfo.drawSecond(g, "是否开花费"+moneyBaoXiang+"金币开启宝箱?");
			}
			// Drawn last so the fade covers the map, the HUD overlays and the chest prompt.
			drawJianBianHeiPing(g);
		}
			
	}
	public int jianbianheipingKind=0;
	public int jianbianheipingDelay=0;
	/**
	 * Overlay tile for the fade, loaded when the object is created.
	 */
	public Image heipingmengban=Tool.getImage("/rpg/add/fog"); 
	/*0表示淡入		1表示淡出*/
	public void setJianBianHeiPing(int k){
		jianbianheipingKind=k;
		jianbianheipingDelay=4;
	}
	/**
	 * The tile counts come from scrWidth/50 and scrHeight/70, while the tiles step 60 by 80. On
	 * 480x800 that gives 9x11 tiles covering 540x880. Kind 0 draws 4, 3, 2, 1 layers and then
	 * nothing, and kind 1 draws 0, 1, 2, 3 layers and then a solid black fill every frame.
	 */
	public void drawJianBianHeiPing(Graphics g){
		int w=Global.scrWidth/50;
		int h=Global.scrHeight/70;
		if(jianbianheipingKind==0){
			if(jianbianheipingDelay>0){
				for(int i=0;i<jianbianheipingDelay;i++){
					for(int j=0;j<h;j++){
						for(int k=0;k<w;k++){
							g.drawImage(heipingmengban, k*60, j*80, 0);
						}
					}
				}
				jianbianheipingDelay--;
			}
		}else{
			if(jianbianheipingDelay>0){
				for(int i=0;i< 4-jianbianheipingDelay;i++){
					for(int j=0;j<h;j++){
						for(int k=0;k<w;k++){
							g.drawImage(heipingmengban, k*60, j*80, 0);
						}
					}
				}
				jianbianheipingDelay--;
			}else{
				g.setColor(0x000000);
				g.fillRect(0,0, Global.scrWidth,Global.scrHeight);
			}
		}
	}
	/**
	 * State 0 plays the intro of the combo banner and of each digit; a finished digit switches to
	 * its looping action CAROM_NUM_ANID_1+digit, and a finished banner moves to state 1, which
	 * only loops. Digits are right-aligned 17 px apart, so 42 puts "4" at sx-34 and "2" at sx-17.
	 */
	private void drawCarom(Graphics g) {
		int numw=17;
		int sx=Global.CAROM_COLL.x+Global.halfScrW+Global.CAROM_COLL.width;
		int sy=Global.CAROM_COLL.y+Global.halfScrH+Global.CAROM_COLL.height/2;
		String str=""+Global.CAROM_NUM;
		if(Global.CAROM_STATE==0){
			//paint
			Global.CAROM_ANI.paint(g, Global.halfScrW, Global.halfScrH);
			//play
			Global.CAROM_ANI.playAction();
			for(int i=0;i<str.length();i++){
				String ch=new Character(str.charAt(i)).toString();
				int digit=Integer.parseInt(ch);
				Global.CAROM_NUM_ANI[digit].paint(g,sx-(str.length()-i)*numw,sy);
				Global.CAROM_NUM_ANI[digit].playAction();
				//播放是否结束
				if(Global.CAROM_NUM_ANI[digit].isEnd()){
					Global.CAROM_NUM_ANI[digit].setAction(Global.CAROM_NUM_ANID_1+digit);
					Global.CAROM_NUM_ANI[digit].setLoopCount(-1);
				}
			}
			//是否结束
			if(Global.CAROM_ANI.isEnd()){
				Global.CAROM_ANI.setAction(Global.CAROM_ANID_1);
				Global.CAROM_ANI.setLoopCount(-1);
				Global.CAROM_STATE=1;
			}
		}else if(Global.CAROM_STATE==1){
			//paint
			Global.CAROM_ANI.paint(g, Global.halfScrW, Global.halfScrH);
			//play
			Global.CAROM_ANI.playAction();
			for(int i=0;i<str.length();i++){
				String ch=new Character(str.charAt(i)).toString();
				int digit=Integer.parseInt(ch);
				Global.CAROM_NUM_ANI[digit].paint(g,sx-(str.length()-i)*numw,sy);
				Global.CAROM_NUM_ANI[digit].playAction();
			}
			
		}
		// The wall-clock time, not a frame count, ends the display: 4000 ms after CAROM_START_TIME
		// the state returns to -1 and the count to 0.
		Global.CAROM_END_TIME=System.currentTimeMillis();
		if(Global.CAROM_END_TIME-Global.CAROM_START_TIME>4000){
			Global.CAROM_STATE=-1;
			Global.CAROM_NUM=0;
			Global.CAROM_START_TIME=0;
			Global.CAROM_END_TIME=0;
		}
	}

	/**
	 * Plays the buff animation once and then clears RED_BUFF_STATE so drawNormal stops calling
	 * this.
	 */
	private void drawRedBuff(Graphics g) {
		if(Global.RED_BUFF_STATE==1){
			Global.RED_BUFF_ANI.paint(g, Global.halfScrW, Global.halfScrH);
			Global.RED_BUFF_ANI.playAction();
			if(Global.RED_BUFF_ANI.isEnd()){
				Global.RED_BUFF_STATE=0;
			}
		}
	}
	/**
	 * The old weather is released before weatherType is overwritten, because releaseEffect picks
	 * the release from the stored field. Types other than 1 to 3 just clear the effect.
	 */
	public void setEffect(int type,int level,int wind){
		releaseEffect(weatherType);
		weatherType=type;
		wLevel=level;
		wWind=wind;
		switch (weatherType) {
			case RAIN:
				initRain();
				break;
			case SUN:
				initSun();
				break;
			case FOG:
				initFog();
				break;
		}
	}
	/**
	 * 释放当前天气资源
	 */
	private void releaseEffect(int type) {
		switch (weatherType) {
			case RAIN:
				releaseRain();
				break;
			case SUN:
				releaseSun();
				break;
			case FOG:
				releaseFog();
				break;
		}
	}
	/**
	 * Dropping the splash arrays means renderRain may only run again after initRain.
	 */
	private void releaseRain() {
		//雨的释放
		dotx=null;
		doty=null;
		dotr=null;
	}
	private void initRain() {
		// Level 3 with wind 2 gives 30 drops, ranLen 20 and streak lengths from 10 to 29. |wWind|
		// must stay at most 5 so ranLen stays positive, because renderRain takes a modulo by it.
		sum = wLevel*10;
	    min = 10;
	    ranLen = 30 - Math.abs(wWind) * 5;
	    slope = wWind;

	    dotx = new int[sum];
	    doty = new int[sum];
	    dotr = new int[sum];

	    for(int i = 0; i < sum; i++)
	      dotr[i] = Tool.getRandom() % 3;
	}
	///////////下雪的基础数据开始
	/** 数量 */
	int sum;
	/** 下雪X坐标 */
	int snowx[];
	/** 下雪Y坐标 */
	int snowy[];
	/** 向左向右 */
	boolean left[];
	/**
	 * Per-flake horizontal speed, vertical speed and size; every flake array has length sum.
	 */
	int speed[];
	int speedy[];
	int size[];
	/** 下雪次数过度 */
	int cycle;
	/**
	 * Frames left in the current snow gust, and direct holds its direction code.
	 */
	private int randomWind;
	private int direct;
	private void releaseSnow(){
		//雪的释放
		snowx=null;
		snowy=null;
		speed=null;
		speedy=null;
		size=null;
	}
	private void releaseSun(){
		//晴天的释放
	}
	//雪
	private void initSnow() {
		// Level n gives 64n flakes at random screen positions; horizontal speed is wWind plus 0 or
		// 1.
		sum=wLevel*64;
		snowx=new int[sum];
		snowy=new int[sum];
		left = new boolean[sum];
		speed = new int[sum];
		speedy = new int[sum];
		size = new int[sum];
		for(int i=0;i<snowx.length;i++){
			snowx[i]=Tool.getRandom()%Global.scrWidth;
			snowy[i]=Tool.getRandom()%Global.scrHeight;
			left[i]=Tool.random.nextInt()%2 == 0 ? true : false;
			speed[i]=Tool.getRandom() % 2+wWind;
			speedy[i]=Tool.getRandom() % 2+1;
			size[i] = Tool.getRandom() % 3 < 1 ? 1 : 0;
		}
	}
	private void initSun() {
		//晴天的配置
	}
	/**
	 * Base fog tile and the two drifting patch images, loaded by initFog and dropped by
	 * releaseFog.
	 */
	private Image imgFog,imgFog1,imgFog2;
	private int fogx[];
	private int fogy[];
	private boolean fogType[];
	/**
	 * Signed horizontal drift per frame, taken from wWind: positive moves patches right.
	 */
	private int fogSpeed;
	private void releaseFog() {
		//迷雾的释放
		fogx=null;
		fogy=null;
		fogType=null;
		imgFog=null;
		imgFog1=null;
		imgFog2=null;
	}
	private void initFog() {
		//迷雾的配置
		imgFog=Tool.getImage("/rpg/add/fog.png");
		imgFog1=Tool.getImage("/rpg/add/fog01.png");
		imgFog2=Tool.getImage("/rpg/add/fog02.png");
		// Level n gives 2n drifting patches, each drawn with one of the two patch images chosen at
		// random.
		sum=wLevel*2;
		fogSpeed=wWind;
		fogx=new int[sum];
		fogy=new int[sum];
		fogType=new boolean[sum];
		for(int i=0;i<sum;i++){
			fogx[i] = Tool.getRandom(Global.scrWidth);
			fogy[i] = Tool.getRandom(Global.scrHeight);
			fogType[i] = Tool.getRandomBoolean();
		}
	}
	/**
	 * Called each frame to draw the current weather; it reads the arrays set up by setEffect, so
	 * setEffect must come first.
	 */
	public void renderEffect(Graphics g){
		switch (weatherType) {
			case RAIN:
				renderRain(g);
				break;
			case SUN:
				renderSun(g);
				break;
			case FOG:
				renderFog(g);
				break;
		}
	}
	private void renderFog(Graphics g) {
		//迷雾的渲染
		for(int i=0;i<Global.scrWidth/imgFog.getWidth()+1;i++){
			// One extra column and row cover the remainder: 480 wide with 100-px tiles gives 5
			// columns reaching 500.
			for(int j=0;j<Global.scrHeight/imgFog.getHeight()+1;j++){
				g.drawImage(imgFog, i*imgFog.getWidth(), j*imgFog.getHeight(),Graphics.LEFT | Graphics.TOP);
			}
			
		}
		
		// Each patch advances by fogSpeed; once fully off one side it reappears just past the
		// other side at a new random height.
		for(int i=0;i<sum;i++){
			g.drawImage(fogType[i]?imgFog1:imgFog2, fogx[i], fogy[i],Graphics.LEFT | Graphics.TOP);
			fogx[i]+=fogSpeed;
			if(fogx[i]>Global.scrWidth){//超出屏幕右边
				fogx[i]=-(fogType[i]?imgFog1:imgFog2).getWidth();
				fogy[i]=Tool.getRandom(Global.scrHeight);
			}else if(fogx[i]+(fogType[i]?imgFog1:imgFog2).getWidth()<0){//超出屏幕左边
				fogx[i]=Global.scrWidth;
				fogy[i]=Tool.getRandom(Global.scrHeight);
			}
		}
	}
	/**
	 * An idle frame has a 1-in-100 chance of starting a 120-frame gust that shifts every flake by
	 * one pixel a frame in a random direction.
	 */
	private void renderSnow(Graphics g){
		if (randomWind > 0) {
			randomWind --;
			switch (direct) {
			case 0: for(int i=0;i<snowy.length;i++) snowy[i]++; break;
			case 1: for(int i=0;i<snowy.length;i++) snowy[i]--; break;
			case 2: for(int i=0;i<snowx.length;i++) snowx[i]--; break;
			case 3: for(int i=0;i<snowx.length;i++) snowx[i]++; break;
			}
			
		} else {
			randomWind = Tool.getProb(1, 100) ? 
					120 : 0;
			if (randomWind > 0) {
				direct = Tool.getRandom() % 4;
			}
		}
		
		g.setColor(-1);
		for (int i = 0; i < snowx.length; i++) {
			g.drawRect(snowx[i], snowy[i], size[i], size[i]);
		}
		// (cycle+20)%19 advances cycle by one modulo 19, so every 19th frame a strided subset is
		// re-randomised; start 3 with step 4 touches flakes 3, 7, 11 and so on.
		cycle = (cycle+20) % 19;
		if (cycle == 0) {
			int start = Tool.getRandom()%10;
			int step = Tool.getRandom()%10 + 1;
			for (int i=start;i<snowx.length;i+=step) {
				left[i] = Tool.getRandom() % 2 == 0;
				speed[i] = Tool.getRandom() % 2+wWind;
				speedy[i] = Tool.getRandom() % 2+1;
			}
		}
		for (int i = 0; i < snowx.length; i++) {
			snowy[i] = snowy[i] + speedy[i];
			snowx[i] = (left[i]?(snowx[i] - speed[i]):(snowx[i] + speed[i]));
			snowx[i] %= Global.scrWidth;
			// A flake reaching the bottom respawns at the top with a new x, drift, speeds and
			// size.
			if (snowy[i] >= Global.scrHeight) {
				snowy[i] = 0;
				snowx[i] = Tool.getRandom()%Global.scrWidth;
				left[i] = Tool.getRandom() % 2 == 0;
				speed[i] = Tool.getRandom() % 2+wWind;
				speedy[i] = Tool.getRandom() % 2+1;
				size[i] = Tool.getRandom() % 3 < 1 ? 1 : 0;
			}
		}
	}
	private void renderSun(Graphics g) {
		//晴天的渲染
	}
//////////////下雨的数据结构和模型开始
	/** 雨滴X坐标 */
	int dotx[];
	/** 雨滴Y坐标 */
	int doty[];
	/** 伸缩的效果 */
	int dotr[];
	/** 雨线倾斜度 */
	int slope;
	/** 雨丝最小长度 */
	int min;
	/** 雨丝长度范围 */
	int ranLen;
	public int weatherType;
	public int wLevel;
	public int wWind;
	/**
	 * Streaks are re-randomised every frame; slopex = slope*len/10, so slope 2 with length 25
	 * draws from (x-5, y) to (x, y+25).
	 */
	private void renderRain(Graphics g){
		g.setColor(-1);

		int x, y, len;
		for(int i = 0; i < sum; i++){
			x = Tool.getRandom() % Global.scrWidth;
			y = Tool.getRandom() % Global.scrHeight;
			len = (Tool.getRandom() % ranLen) + min;
			int slopex = (slope*len)/10;
			g.drawLine(x - slopex, y, x, y + len);
			//掉落效果
			if(dotr[i] == 0) {
				dotx[i] = x;
				doty[i] = y + len;
				dotr[i] = 3;
			} else{ 
				dotr[i]--;
			}
		}

		// Side ticks show only while the counter is above 1. The ring shrinks as the counter
		// falls: 3 gives 10x6, 1 gives 4x2 and 0 gives 1x0.
		for(int i = 0; i < sum; i++){
			if(dotr[i] > 1){
				g.drawLine(dotx[i] - 3 - dotr[i], doty[i] - 3, 
						   dotx[i] - 3 - dotr[i], doty[i] - 3);
				g.drawLine(dotx[i] + 3 + dotr[i], doty[i] - 3, 
						   dotx[i] + 3 + dotr[i], doty[i] - 3);
			}
			int arcX = dotx[i] - dotr[i];
			int arcY = doty[i];
			g.drawArc(arcX, 6 - dotr[i] + arcY, (10 - (3 - dotr[i]) * 3), 6 - (3 - dotr[i]) * 2, 0, 360);
		}
	}
	
	//初始化默认的起点脚本
	public void initDefaultStart() {
		// resetSettings must run first because the init script is loaded against the main hero,
		// which it creates.
		if (Sys.ENABLE_LOG) 
			System.out.println("MapManager.initDefaultStart()");
		
		resetSettings();

		Script script = ScInterPreter.LoadScript(
				"/rpg/script/" + Sys.initScript, 
				this.heroes[this.mainHeroId], true);
		ScInterPreter.regScript(script);
	}


	/**
	 * Gives 10 each of items 0 and 4 and caches them as the quick-use HP and MP slots. It clears
	 * the script constants, reloads default variables, rebuilds all heroes hidden, re-chains them
	 * around the current mainHeroId and zeroes gold.
	 */
	public void resetSettings(){
		//创建角色补给品
		PropState.propnum[0]=10;
		hpiconid=0;
		PropState.propnum[4]=10;
		mpiconid=4;
		Global.sconst.clear();
		game.parser.loadDefaultVars();
		this.initHero();
		for(int i=0;i<heroes.length;i++){
			heroes[i].setVisible(false);
		}
		this.setMainHeroId(mainHeroId);
		Global.money=0;
	}
	/*******************************************************************
	 *  util 
	 ********************************************************************/

	public void loadDefaultMap() {
		// Loads the start map at the start position given by the Sys settings.
		ScFuncLib.loadMap( game, Sys.initMap,
				Sys.initX, Sys.initY );		
	}
	
	/*******************************************************************
	 *  SubSys support 
	 ********************************************************************/
	
	public void save(DataBase dataBase) {
		// 保存主角ID 
		dataBase.putInt(mainHeroId);
		//保存所有主角是否可见
		for(int i=0;i<heroes.length;i++){
			// Write order is main id, one visibility flag per hero and then map data; load reads
			// in the same order.
			dataBase.putBool(heroes[i].isVisible());
		}
		map.save(dataBase);
	}
	
	/**
	 * The heroes array must already exist with the length it had when saved, since one boolean is
	 * read per hero.
	 */
	public void load(DataInputStream din) throws IOException {
		mainHeroId=din.readInt();
		for(int i=0;i<heroes.length;i++){
			heroes[i].setVisible(din.readBoolean());
		}
		// Rebuilds the follow chain and globals from the loaded leader id.
		this.setMainHeroId(mainHeroId);
		map.load(din);
	}
	
	/**
	 * Links are cut on every hero before any is added, so no hero carries neighbours from an old
	 * list into the new one.
	 */
	public void addHeroes(RoleList roleList){
		for(int i=0;i<heroes.length;i++){
			this.heroes[i].pre = null;
			this.heroes[i].next = null;
		}
		for(int i=0;i<heroes.length;i++){
			heroes[i].reload();
			roleList.add(heroes[i]);
		}
	}
	
	/**
	 * 设置人物的位置
	 * @param x
	 * @param y
	 */
	public void setHeroesLoc(int x,int y){
		// Every hero is placed on the same point; followers spread out later by following.
		for(int i=0;i<heroes.length;i++){
			heroes[i].setLocation(x, y);
		}
	}

	/**
	 * icon is cleared without a null check, so init() must have run since the last clear.
	 */
	public void clear() {
		game.resetRect();
		map.clear();
		if( gameInfo != null ) {
			gameInfo.clear();
			gameInfo =null;
		}
		if(gameInfo_Energy!= null){
			gameInfo_Energy.clear();
			gameInfo_Energy = null;
		}
		if(gameInfo_BossHp!= null){
			gameInfo_BossHp.clear();
			gameInfo_BossHp = null;
		}
		if(img_hp !=null){
			img_hp = null;
		}
		if(img_exp !=null){
			img_exp=null;
		}
		if(img_mp !=null){
			img_mp=null;
		}
		if(bossHp !=null){
			bossHp=null;
		}
		if(bossHpColl!=null){
			bossHpColl =null;
		}
		icon.clear();
		icon=null;
	}
	/**
	 * Each sprite is loaded before its collision areas are read. gameInfo_simColl and UI1_Coll
	 * both come from frame 0 of the same UI sprite.
	 */
	public void init() {
		gameInfo = new Playerr("/rpg/sprite/UI_01");
		gameInfo2 = new Playerr("/rpg/sprite/UI_01");
		
		gameInfo_BossHp = new Playerr("/rpg/sprite/BOSS_HP");
		this.gameInfo_simColl = gameInfo.getFrame(0).getCollisionAreas();
		
		img_hp=Tool.getImage("/rpg/add/UI_hp.png");
		img_mp=Tool.getImage("/rpg/add/UI_mp.png");
		img_exp=Tool.getImage("/rpg/add/UI_exp.png");
		img_cd=Tool.getImage("/rpg/add/skillCD.png");
		icon = new Playerr("/rpg/sprite/icon");
		UI1_Coll=gameInfo.getFrame(0).getCollisionAreas(); 
		map.reload();
	}
	
	
	
	public Image img_hp;
	public Image img_exp;
	public Image img_mp;
	public Image img_cd=null;
	public Playerr gameInfo;
	public Playerr gameInfo2;
	public CollisionArea[] gameInfo_simColl;
	public CollisionArea[] UI1_Coll;
	public CollisionArea[] UI17_Coll;
	public Playerr UI17_Player;
	public Playerr icon;
	public Playerr gameInfo_Energy;
	public Playerr gameInfo_BossHp;
	private Playerr sun;
	
	/**
	 * Anger 35 picks Energy_30 (10); 20 still hits the first branch, 8; 100 or more picks 15. The
	 * frame is drawn at the anger area's offset from the screen centre.
	 */
	public void drawIcon(Graphics g) {
		//怒碑
		if(Global.walkHero.Anger[0]<=20){
			Energy=Energy_0;
		}else if(Global.walkHero.Anger[0]>=20&&Global.walkHero.Anger[0]<30){
			Energy=Energy_15;
		}else if(Global.walkHero.Anger[0]>=30&&Global.walkHero.Anger[0]<40){
			Energy=Energy_30;
		}else if(Global.walkHero.Anger[0]>=40&&Global.walkHero.Anger[0]<50){
			Energy=Energy_45;
		}else if(Global.walkHero.Anger[0]>=50&&Global.walkHero.Anger[0]<60){
			Energy=Energy_45;
		}else if(Global.walkHero.Anger[0]>=60&&Global.walkHero.Anger[0]<70){
			Energy=Energy_70;
		}else if(Global.walkHero.Anger[0]>=70&&Global.walkHero.Anger[0]<90){
			Energy=Energy_85;
		}else if(Global.walkHero.Anger[0]>=90&&Global.walkHero.Anger[0]<100){
			Energy=Energy_100;
		}else {
			Energy=Energy_100+1;
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		gameInfo_Energy.getFrame(Energy).paintFrame(g, Global.halfScrW+gameInfo_simColl[4].x, Global.halfScrH+gameInfo_simColl[4].y);
	}
	/**
	 * The overlay height follows the remaining cooldown: with a 60-px slot and 3 of 10 left, 18 px
	 * is drawn from the top. coolingtime[skillID][1] must be non-zero.
	 */
	public void skillCD(Graphics g,CollisionArea[] coll, int i,int skillID){
		//倒计时效果  用一个页面ID  与当前技能帧的长宽参比
		int h1=coll[i].height*Global.coolingtime[skillID][0]/Global.coolingtime[skillID][1];
		g.setClip(coll[i].x+Global.halfScrW,coll[i].y+Global.halfScrH,coll[i].width, h1);
		g.drawImage(img_cd, coll[i].x+Global.halfScrW,coll[i].y+Global.halfScrH, 0);
		g.setClip(0,0,Global.scrWidth,Global.scrHeight);
	}
	//延时自动使用
	private long autoDelayHp=0;
	/**
	 * Each timestamp holds when the resource was last seen below half; 0 means no wait is running.
	 */
	private long autoDelayMp=0;
	private boolean isHalfHp=false;
	private boolean isHalfMp=false;
	private boolean isCanUseHp=false;
	private boolean isCanUseMp=false;
  	/**
  	 * Milliseconds that HP or MP must stay below half before a potion is used automatically.
  	 */
  	private final int MAX_DELAY=500;
	/**
	 * For each resource: dropping below half starts a timer; 500 ms later one potion is used; if
	 * still below half the timer restarts. With HP 30/100 and hpnum 15, the first use gives 45,
	 * another follows 500 ms later giving 60, and then the state resets. Death clears all state.
	 */
	private void autoUseProp(){
		//人物死掉了
		if(Global.walkHero.HP[0]<=0){
			isHalfHp=false;
			isCanUseHp=false;
			autoDelayHp=0;
			isHalfMp=false;
			isCanUseMp=false;
			autoDelayMp=0;
		}else{
			//hp补给
			if(hpiconid==-1){
				for(int i=0;i<=2;i++){
					if(PropState.propnum[i]>0){
						hpiconid=i;
						break;
					}
				}
			}
			if(hpiconid != -1){
				// Shift binds tighter than the comparison, so this tests against half of HP[1].
				if(Global.walkHero.HP[0]<Global.walkHero.HP[1]>>1 && !isHalfHp){
					isHalfHp=true;
					autoDelayHp=System.currentTimeMillis();
				}
				if(autoDelayHp!=0){
					if(System.currentTimeMillis()-autoDelayHp>=MAX_DELAY && !isCanUseHp){
						isCanUseHp=true;
					}
				}
				if(isCanUseHp){
					if(PropState.propnum[hpiconid]>0){
						Global.walkHero.HP[0] += MasterInfo.Propdatas[hpiconid].hpnum;
						PropState.propnum[hpiconid]--;
						if(PropState.propnum[hpiconid]==0){
							hpiconid=-1;
						}
						if(Global.walkHero.HP[0]>=Global.walkHero.HP[1]>>1){
							isHalfHp=false;
							isCanUseHp=false;
							autoDelayHp=0;
						}else{
							isCanUseHp=false;
							autoDelayHp=System.currentTimeMillis();
						}
						if(Global.walkHero.HP[0]>=Global.walkHero.HP[1]){
							Global.walkHero.HP[0]=Global.walkHero.HP[1];
						}
						this.setXpropInfo(new XpropInfo(103,-1));
					}
				}
			}
			//mp补给
			if(mpiconid == -1){
				for(int i=3;i<=5;i++){
					if(PropState.propnum[i]>0){
						mpiconid=i;
						break;
					}
				}
			}
			if(mpiconid != -1){
				if(Global.walkHero.MP[0]<Global.walkHero.MP[1]>>1 && !isHalfMp){
					isHalfMp=true;
					autoDelayMp=System.currentTimeMillis();
				}
				if(autoDelayMp!=0){
					if(System.currentTimeMillis()-autoDelayMp>=MAX_DELAY && !isCanUseMp){
						isCanUseMp=true;
					}
				}
				if(isCanUseMp){
					if(PropState.propnum[mpiconid]>0 && mpiconid!=-1){
						Global.walkHero.MP[0] += MasterInfo.Propdatas[mpiconid].mpnum;
						PropState.propnum[mpiconid]--;
						if(PropState.propnum[mpiconid]==0){
							mpiconid=-1;
						}
						if(Global.walkHero.MP[0]>=Global.walkHero.MP[1]>>1){
							isHalfMp=false;
							isCanUseMp=false;
							autoDelayMp=0;
						}else{
							isCanUseMp=false;
							autoDelayMp=System.currentTimeMillis();
						}
						if(Global.walkHero.MP[0]>=Global.walkHero.MP[1]){
							Global.walkHero.MP[0]=Global.walkHero.MP[1];
						}
						this.setXpropInfo(new XpropInfo(103,-1));
					}	
				}
			}
		}
	}
	/**
	 * Each bar is clipped to its share of the area width; a 120-px HP bar at 45/90 shows 60 px.
	 * HP[1], MP[1] and getmaxexp() must be non-zero.
	 */
	public void drawStateNum(Graphics g){
		
		g.setClip(gameInfo_simColl[0].x+Global.halfScrW, gameInfo_simColl[0].y+Global.halfScrH,
				gameInfo_simColl[0].width*Global.walkHero.HP[0]/Global.walkHero.HP[1],gameInfo_simColl[0].height);
		g.drawImage(this.img_hp, gameInfo_simColl[0].x+Global.halfScrW, gameInfo_simColl[0].y+Global.halfScrH,0);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		
		g.setClip(gameInfo_simColl[1].x+Global.halfScrW, gameInfo_simColl[1].y+Global.halfScrH,
				gameInfo_simColl[1].width*Global.walkHero.MP[0]/Global.walkHero.MP[1],gameInfo_simColl[1].height);
		g.drawImage(this.img_mp, gameInfo_simColl[1].x+Global.halfScrW, gameInfo_simColl[1].y+Global.halfScrH,0);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		
		g.setClip(gameInfo_simColl[2].x+Global.halfScrW, gameInfo_simColl[2].y+Global.halfScrH,
				gameInfo_simColl[2].width*Global.heroExp/Global.walkHero.getmaxexp(),gameInfo_simColl[2].height);
		g.drawImage(this.img_exp, gameInfo_simColl[2].x+Global.halfScrW, gameInfo_simColl[2].y+Global.halfScrH,0);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		
		String s=Global.walkHero.LEVEL+"";
		FontImage.drawString(g,  s,  gameInfo_simColl[3].x+Global.halfScrW,  gameInfo_simColl[3].y+Global.halfScrH,  9, 13, 12, 2, 0, gameInfo_simColl[3].width,gameInfo_simColl[3].height);
	}
	
	public void drawgameInfo(Graphics g){
		// When is_showUi is 1 the whole HUD, joystick included, is skipped.
		if(Global.is_showUi!=1){
			
			gameInfo.paint(g, 0, Global.halfScrW, Global.halfScrH);
			gameInfo.playAction(-1);
			// Thresholds 100, 80, 60, 40, 10 and exactly 0 each draw one anger frame centred in
			// area 4; anger from 1 to 9 draws none.
			if(Global.walkHero.Anger[0]>= 100){
				this.gameInfo.getFrame(12).paintFrame(g,Global.halfScrW+gameInfo_simColl[4].x+gameInfo_simColl[4].width/2,Global.halfScrH+gameInfo_simColl[4].y+gameInfo_simColl[4].height/2);				
			}else if(Global.walkHero.Anger[0]>= 80){
				this.gameInfo.getFrame(11).paintFrame(g,Global.halfScrW+gameInfo_simColl[4].x+gameInfo_simColl[4].width/2,Global.halfScrH+gameInfo_simColl[4].y+gameInfo_simColl[4].height/2);	
			}else if(Global.walkHero.Anger[0]>= 60){
				this.gameInfo.getFrame(10).paintFrame(g,Global.halfScrW+gameInfo_simColl[4].x+gameInfo_simColl[4].width/2,Global.halfScrH+gameInfo_simColl[4].y+gameInfo_simColl[4].height/2);	
			}else if(Global.walkHero.Anger[0]>= 40){
				this.gameInfo.getFrame(9).paintFrame(g,Global.halfScrW+gameInfo_simColl[4].x+gameInfo_simColl[4].width/2,Global.halfScrH+gameInfo_simColl[4].y+gameInfo_simColl[4].height/2);	
			}else if(Global.walkHero.Anger[0]>= 10){
				this.gameInfo.getFrame(8).paintFrame(g,Global.halfScrW+gameInfo_simColl[4].x+gameInfo_simColl[4].width/2,Global.halfScrH+gameInfo_simColl[4].y+gameInfo_simColl[4].height/2);	
			}else if(Global.walkHero.Anger[0]== 0){
				this.gameInfo.getFrame(7).paintFrame(g,Global.halfScrW+gameInfo_simColl[4].x+gameInfo_simColl[4].width/2,Global.halfScrH+gameInfo_simColl[4].y+gameInfo_simColl[4].height/2);	
			}
			//我的角色状态
			drawStateNum(g);
			skillCD(g, gameInfo_simColl, 14,0);
			skillCD(g, gameInfo_simColl, 15,1);
			skillCD(g, gameInfo_simColl, 16,2);
			skillCD(g, gameInfo_simColl, 17,3);
			// count cycles through 1 to 16, and frame 13 shows for counts 11 to 16, six frames in
			// sixteen. Once inHeroProperty is set the blink stops.
			if(!inHeroProperty){
				count++;
				if(count>10){
					this.gameInfo2.getFrame(13).paintFrame(g, Global.halfScrW, Global.halfScrH);
				}
				if(count>15){
					count=0;
				}
			}
			
			Global.joy.render(g);
		}
	}
	public void clearFollowPath(){
		if(heroes!=null){
			for(int i=0;i<heroes.length;i++){
				heroes[i].clearFollowPath();
			}
		}
	}
	
	public boolean inHeroProperty=false;
	
	/**
	 * Left empty because touch input is polled each frame through game.obtainTouch and Global.p.
	 */
	public void pointerDragged(int x, int y) {
	}
	public void pointerPressed(int x, int y) {
	}
	public void pointerReleased(int x, int y) {
	}
	
	/**
	 * Needs bossHpColl from getInScreenBoss and a non-zero max HP. The name is drawn plainly and
	 * then outlined. The bar shows curHp/maxHp of the area width, filled by frame 2 centred in the
	 * area.
	 */
	public void drawBossHp(Graphics g,int bossID,int numFrame,int hpCollisionArea,int nameCollisionArea,boolean drawFrame){
		int curHp=((XEnemy)bossRoles.elementAt(bossID)).HP[0];
		int maxHp=((XEnemy)bossRoles.elementAt(bossID)).HP[1];
		if(drawFrame){
			gameInfo_BossHp.getFrame(numFrame).paintFrame(g, Global.halfScrW, Global.halfScrH);
		}
		g.setColor(0x000000);
		Painter.drawString(g, ((XEnemy)bossRoles.elementAt(bossID)).name, bossHpColl[nameCollisionArea].x+Global.halfScrW, bossHpColl[nameCollisionArea].y+Global.halfScrH, Graphics.TOP|Graphics.HCENTER);
		drawString(g, ((XEnemy)bossRoles.elementAt(bossID)).name, bossHpColl, nameCollisionArea);
		g.setClip(bossHpColl[hpCollisionArea].x+Global.halfScrW, bossHpColl[hpCollisionArea].y+Global.halfScrH,
				bossHpColl[hpCollisionArea].width*curHp/maxHp, bossHpColl[hpCollisionArea].height);
		gameInfo_BossHp.getFrame(2).paintFrame(g, bossHpColl[hpCollisionArea].x+Global.halfScrW+bossHpColl[hpCollisionArea].width/2,
				bossHpColl[hpCollisionArea].y+Global.halfScrH+bossHpColl[hpCollisionArea].height/2);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}
	/** ************************************************* */
	/**
	 * 移动 人物或者地图
	 */
	private Point p=new Point(-1,-1);
	public void roleMove() {
		// While NPC actions are paused, only the main hero updates so its animation keeps playing.
		if(map.pauseNpcAction){
			// 即使在暂停中。角色的动画也应被显示
			getMainHero().move(map);
		}else{
			// Walks the role list from start; after stepping on, a type-3 enemy with AI_state 6 is
			// skipped and unlinked, so it is not moved that frame.
			Role roles = map.roleList.start;
			while(roles!=null){
				roles.move(map);				
				roles = roles.next;
				if(roles!=null && roles.type==3){
					XEnemy boss = (XEnemy)roles;
					if(boss.AI_state==6){
						Role del = roles;
						roles = roles.next;
						//人物移除
						map.roleList.remove(del);
						System.out.println("KING      111111111111111111");
					}
				}
			}
		}
	}
	private float angle;
	private Playerr J_01,J_01_Option,masterinfo;
	public Image bossHp;
	private CollisionArea[] areasColl;
	private Playerr selectinfoAni;
	private CollisionArea[] simColl_J01;
	private CollisionArea[] bossHpColl;
	
	/**
	 * Blink frame counter for drawgameInfo.
	 */
	int count=0;
	
	/**
	 * num is the raffle chances left, stepcount the current spin speed and loop the accumulated
	 * spin position that drawRaffle turns into a highlight slot.
	 */
	int num,stepcount,loop;
	/**
	 * Indexed like the rows of award: 0 gold, 1 medicine, 2 equipment.
	 */
	private String[] awardname = new String[]{
			"金币 ","药品","装备"};
	
	private Integer[] Awarditem;
	private Integer[] acquire;
	/**
	 * Each row is {item id, amount}; id -1 marks gold. getAwardnum refills the values.
	 */
	int[][] award= new int[][]{
			{-1,0},
			{0,0},
			{0,1},
	};
	/**
	 * Raffle results waiting to be credited by getacquirenum.
	 */
	private Vector vec1 = new Vector();
	private boolean isGetAcquire = false;
	/**
	 * Set by setBaoXiang; while true caseNormal only polls the chest prompt.
	 */
	public boolean BaoXiang;
	/**
	 * Raffle phase: 0 idle, 1 speeding up, 2 spinning, 6 confirm dialog, 3 slowing, 4 result
	 * shown.
	 */
	public int moment = 0;
	int raffleNum;
	private boolean isSecond = false;
	
	/**
	 * Loads the raffle sprites, rolls the award values and grants three chances; the dialog sprite
	 * and its areas load only when missing.
	 */
	public void initReward(){
			J_01 = new Playerr("/rpg/sprite/J_01");
			simColl_J01 = J_01.getFrame(4).getCollisionAreas();
			J_01_Option =new Playerr("/rpg/sprite/J_01");	
			masterinfo=new Playerr("/rpg/sprite/UI_01");
			getAwardnum();
			masterinfo.setActorEffect(masterinfo.effData, 0, 0, 0, 0, 0, 0, 1, -1, 1, -1, Global.walkHero.ag, 0);
			if (selectinfoAni == null) {
				selectinfoAni = new Playerr("/rpg/sprite/UI_09");
				areasColl = selectinfoAni.getFrame(0).getCollisionAreas();
			}
			
			num = 3;
		}
	
	/**
	 * Nulling J_01 makes drawNormal call initReward again the next time a reward starts.
	 */
	public void clearReward(){
		if (J_01 != null) {
			J_01.clear();
			J_01 = null;
		}
		if (J_01_Option != null) {
			J_01_Option.clear();
			J_01_Option = null;
		}
		if(masterinfo!=null){
			masterinfo.clear();
			masterinfo=null;
			
		}
		if (selectinfoAni != null) {
			selectinfoAni.clear();
			selectinfoAni = null;
		}
	}
	/**
	 * Gold is 100 per hero level. Equipment id is LEVEL/10 + 6 + kind*10, so LEVEL 23 with kind 1
	 * gives 18. Indices of row 0 above -2 are then collected into Awarditem.
	 */
	private void getAwardnum(){
		Vector vec = new Vector();
		int Money = 100 * Global.walkHero.LEVEL;
		/* 回复药水*/
		int MedicineID=Tool.getRandomIn(0, 5);
		int MedicineNum=5;
		/*   装备    */
		int EquipmentID=Global.walkHero.LEVEL/10+6;
		int kind=Tool.getRandomIn(0, 3);
		EquipmentID += kind*10;
		
		award[0][1]=Money;
		
		award[1][0]=MedicineID;
		award[1][1]=MedicineNum;

		award[2][0]=EquipmentID;
		
		for(int i=0;i<this.award[0].length;i++){
			if(award[0][i]>-2){
				vec.addElement(new Integer(i));
			}
		}
		Awarditem=new Integer[vec.size()];
		vec.copyInto(Awarditem);
	}

	/**
	 * Area 8 starts, stops or confirms and area 9 cancels or closes, depending on moment. In the
	 * confirm dialog, the first area moves to slowing and re-rolls the values, and the second
	 * resumes spinning.
	 */
	public void keyRaffle(){
		if(!isSecond){
			if(moment == 0){//开始抽奖
				
				if(game.obtainTouch(this.simColl_J01[8], Global.p, true)){
					moment=1;
				}else if(game.obtainTouch(this.simColl_J01[9], Global.p, true)){
					XEnemy.Reward = false;
					clearReward();
				}
			}else if(moment == 2){//停止抽奖
				if(game.obtainTouch(this.simColl_J01[8], Global.p, true)){
					moment = 6;
					isSecond = true;
				}else if(game.obtainTouch(this.simColl_J01[9], Global.p, true)){
					moment = 0;
					resetStep();
				}
			}else if(moment == 4){//开始抽奖
				if(game.obtainTouch(this.simColl_J01[8], Global.p, true)){
					moment = 1;
				}else if(game.obtainTouch(this.simColl_J01[9], Global.p, true)){
					moment = 0;
					resetStep();
				}
			}
		}else{
			if(moment == 6){
				if(game.obtainTouch(this.areasColl[2], Global.p, true)){
					moment = 3;
					getAwardnum();
					isSecond = false;
				}else if(game.obtainTouch(this.areasColl[1], Global.p, true)){
					moment = 2;
					isSecond = false;
				}
			}
		}
	}
	/**
	 * Speeding up adds stepcount 0 to 9 into loop (45 in total) before holding at 10 per frame.
	 * Slowing subtracts one per frame until the speed reaches 1, then shows and credits the
	 * result.
	 */
	public void runRaffle() {
		if(moment == 1){//开始
			if(stepcount < 10){
				loop += stepcount;
				stepcount ++;
			}else{
				moment = 2;
				loop += stepcount;
			}
		}else if(moment == 2){//停止
			loop += stepcount;
		}else if(moment == 3){//定格
			if(stepcount > 1){
				loop += stepcount;
				stepcount --;
			}else{
				moment = 4;
				getRaffle();
			}
		}
	}
	
	/**
	 * From Tool.getRandomIn(0,10): 5 or less is gold, 6 to 8 medicine, anything else equipment.
	 */
	public void getRaffle(){
		int i = Tool.getRandomIn(0, 10);
		if(i <= 5){
			//抽到金币
			i = 0;
		}else if(i > 5 && i <= 8){
			//抽到药品
			i = 1;
		}else{
			//抽到装备
			i = 2;
		}
		
		vec1.addElement(new Integer(i));
	    
		switch (i) {
			case 0:
				ScFuncLib.showInfo(awardname[i]+":"+award[i][1], true);
				break;
			case 1:
				ScFuncLib.showInfo(awardname[i]+":"+MasterInfo.Propdatas[award[i][0]].name+","+award[i][1]+"个", true);
				break;
			case 2:
				ScFuncLib.showInfo(awardname[i]+":"+MasterInfo.Equipdatas[award[i][0] -6].name, true);
				break;
		}
		// isGetAcquire keeps crediting from starting again while one pass is running.
		if(!isGetAcquire){
			isGetAcquire = true;
			getacquirenum();
		}
	}
	
	private void resetStep(){
		stepcount = 0;
	}
	
	
	/**
	 * Credits every queued result, gold capped at 9999999 and items at 99. It uses up one chance,
	 * and the last chance ends the raffle and frees its sprites.
	 */
	private void getacquirenum(){
		
		acquire = null;
		acquire = new Integer[vec1.size()];
		vec1.copyInto(acquire);
		vec1.removeAllElements();
		
		for(int i=0;i<this.acquire.length;i++){
			int tmp=Integer.parseInt(acquire[i]+"");
			if(award[tmp][0] == -1){
				Global.money += award[tmp][1];
				if(Global.money >= 9999999)
					Global.money = 9999999;
			}else{
				PropState.propnum[award[tmp][0]]+=award[tmp][1];
				if(PropState.propnum[award[tmp][0]] >= 99)
					PropState.propnum[award[tmp][0]] = 99;
			}
		}

		isGetAcquire = false;
		num-=1;
		if(num <=0){
			num = 0;
			XEnemy.Reward=false;
			this.clearReward();
		}

	}
	
	
	private void drawRaffle(Graphics g){
		drawsingle(g,Global.halfScrW,Global.halfScrH, 4,J_01);
		g.setClip(simColl_J01[10].x + Global.halfScrW, simColl_J01[10].y + Global.halfScrH, 
				simColl_J01[10].width, simColl_J01[10].height);
		// The help text scrolls up one pixel per frame inside its clip, and past -120 it jumps
		// back to 100.
		raffleNum-=1;
		if(raffleNum<-120){
			raffleNum=100;
		}
		FontImage.drawString(g, "在每次BOSS战结束后，会给予您三次抽取宝箱的机会，点击开启，然后再次点击停止。      " +
				"                  "
				, simColl_J01[10].x + Global.halfScrW,
				simColl_J01[10].y + Global.halfScrH+raffleNum,
				 14,
					14, 10, 0, 0, simColl_J01[10].width,
				 simColl_J01[10].height);
		g.setClip(0, 0, Global.sceneWidth, Global.sceneHeight);
		// loop%79/10 maps the spin position to highlight slots 0 to 7: loop 55 gives slot 5, and
		// loop 85 gives 6, so slot 0.
		J_01_Option.getFrame(5).paintFrame(g,simColl_J01[loop%79/10].x + Global.halfScrW,simColl_J01[loop%79/10].y+ Global.halfScrH);

		// The button frame follows the phase: frame 6 to start, frame 7 to stop, and the dialog
		// with chances left at moment 6.
		if(moment == 0){
				this.J_01_Option.getFrame(6).paintFrame(g, simColl_J01[8].x + Global.halfScrW+simColl_J01[8].width/4, simColl_J01[8].y + Global.halfScrH);
		}else if(moment == 2){
			this.J_01_Option.getFrame(7).paintFrame(g, simColl_J01[8].x + Global.halfScrW+simColl_J01[8].width/4, simColl_J01[8].y + Global.halfScrH);
		}else if(moment == 4){
			this.J_01_Option.getFrame(6).paintFrame(g, simColl_J01[8].x + Global.halfScrW+simColl_J01[8].width/4, simColl_J01[8].y + Global.halfScrH);
		}else if(moment == 6){
			this.drawSecond(g, "开启奖励宝箱,剩余"+num+"次机会.");
			this.J_01_Option.getFrame(7).paintFrame(g, simColl_J01[8].x + Global.halfScrW+simColl_J01[8].width/4, simColl_J01[8].y + Global.halfScrH);
			FontImage.drawString(g, "停止", simColl_J01[8].x + Global.halfScrW+simColl_J01[8].width/4, simColl_J01[8].y + Global.halfScrH, 14,
					14, 10, 0, 0, simColl_J01[8].width,
					simColl_J01[8].height);
		}
			
	}
	/**
	 * Wraps the text to the width of dialog area 0 with one fontHeight per line and clips drawing
	 * to that area.
	 */
	private void drawSecond(Graphics g, String tmpString) {
		
		selectinfoAni.getFrame(0).paintFrame(g, Global.halfScrW,
				Global.halfScrH);
		g.setClip(areasColl[0].x + Global.halfScrW, areasColl[0].y
				+ Global.halfScrH, areasColl[0].width, areasColl[0].height);
		String[] endstr = Tool.cutString(Global.font, tmpString, areasColl[0].width);
		for (int t = 0; t < endstr.length; t++)
			g.drawString(endstr[t], areasColl[0].x + Global.halfScrW,
					areasColl[0].y + Global.halfScrH + Global.fontHeight * t, 0);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	
}

	public void drawsingle(Graphics g,int cx,int cy,int curFrameID,Playerr icon){
		g.setClip(0,0,Global.scrWidth,Global.scrHeight);
		icon.getFrame(curFrameID).paintFrame(g,cx,cy);
	}
	
	int idBaoXiang;
	int numBaoXiang;
	int moneyBaoXiang;
	int npcID;
	public void setBaoXiang(int itemId, int amount, int money, int npcID) {
		// itemId -1 means gold; amount is the count or the gold amount, and money the
		// opening cost (0 or less is free). npcID is hidden on confirm.
		this.idBaoXiang = itemId;
		this.numBaoXiang = amount;
		this.moneyBaoXiang = money;
		this.npcID = npcID;
		this.BaoXiang = true;
		// Prepares the masterinfo confirm dialog that drawNormal draws and caseNormal polls.
		game.masterinfo.initSecond();
	}
	
	//描边文字
	public void drawString(Graphics g,String name,CollisionArea[] coll,int collNum){
		// Black copies offset one pixel in four directions, with white on top, give the name an
		// outline.
		g.setColor(0x000000);
		Painter.drawString(g, name, coll[collNum].x+Global.halfScrW+1, coll[collNum].y+Global.halfScrH, Graphics.TOP|Graphics.HCENTER);
		Painter.drawString(g, name, coll[collNum].x+Global.halfScrW, coll[collNum].y+1+Global.halfScrH, Graphics.TOP|Graphics.HCENTER);
		Painter.drawString(g, name, coll[collNum].x+Global.halfScrW-1, coll[collNum].y+Global.halfScrH, Graphics.TOP|Graphics.HCENTER);
		Painter.drawString(g, name, coll[collNum].x+Global.halfScrW, coll[collNum].y-1+Global.halfScrH, Graphics.TOP|Graphics.HCENTER);
		g.setColor(0xffffff);
		Painter.drawString(g, name, coll[collNum].x+Global.halfScrW, coll[collNum].y+Global.halfScrH, Graphics.TOP|Graphics.HCENTER);
	}
	
	/**
	 * Cached quick-use potion slots, -1 when none; shared by the manual buttons and autoUseProp,
	 * and refilled by searching slots 0–2 or 3–5.
	 */
	public int hpiconid=-1;
	public int mpiconid=-1;
	
	/**
	 * Non-zero while a paid request is pending; sendJiFei refuses new requests until the callback
	 * resets it to 0.
	 */
	public static int payType = 0;
	/**
	 * Maps indices 1 to 6 to a three-digit code; any other index leaves the code empty but still
	 * sends. A result code of 1 reports success through game.Success and any other code through
	 * game.Fail, and both reset payType.
	 */
	public void sendJiFei(int jifeiIndex){
		if(payType==0){
			String s = "";
			switch (jifeiIndex) {
			case 1:
				s="001";
				break;
			case 2:
				s="002";
				break;
			case 3:
				s="003";
				break;
			case 4:
				s="004";
				break;
			case 5:
				s="005";
				break;
			case 6:
				s="006";
				break;

			default:
				break;
			}
			payType=jifeiIndex;
			GameInterface.IPayCallback billingCallback = new  GameInterface.IPayCallback(){
				public void onResult(int resultCode, String billingIndex,
						Object extra) {
					if (1 == resultCode) {
						game.Success(payType);
						payType = 0;
					} else {
						game.Fail(payType);
						payType=0;
					}
				}
			};
			GameInterface.doBilling(ShanZhaiActivity.getInstance(), true, true, s, null, 
					billingCallback);
		}
	}
	
}
