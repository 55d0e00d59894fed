/*
 * Runs the hero's in-game menu: logic() polls touches against sprite collision areas and changes
 * hero buffs, the propnum item counts, Global.money and save slots, and paint() redraws the
 * matching screen from the same fields each frame. Global.menuname picks the screen family: 0 is
 * the tabbed character menu, 2 the paid-services and raffle screen, 3 the save screen. Left_count,
 * Subinterface, MenuLevel, PropertyFace, twoMenu, board, moment and isSecond are nested state
 * flags that key and draw methods share. init() must run before logic or paint, since it loads the
 * sprites whose collision areas every handler indexes.
 */
package framework.subsystems;

import Actor.AchievementBean;
import Actor.PropState;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.script.ScFuncLib;
import framework.storage.DataBase;
import framework.util.FontImage;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * propnum is read here both unqualified and as PropState.propnum, so the inventory counts come
 * from the PropState interface; each propnum index doubles as the icon frame index in
 * game.mm.icon.
 */
public class MasterInfo implements SubSys, PropState {
	/**
	 * Values of Left_count, one per tab. Being final ints set from constants, they can serve as
	 * case labels in the switches of logic and paint.
	 */
	public final int CharacterAttribute = 0;
	public final int Backpack = 1;
	public final int Meridian = 2;
	public final int Task = 3;
	public final int Achievement = 4;
	public final int SystemOption = 5;
	int[] LeftOption = { 0x2, 0x3, 0x4, 0x5, 0x6, 0x7 };
	public byte MenuLevel = 0; // 菜单级别
	private int Buttonpos = 0;

	/**
	 * Selected tab, one of the six constants above. Tab buttons set it together with Subinterface
	 * = false, so the next logic frame goes through keyMain and loads that tab's sprite.
	 */
	public int Left_count;
	public boolean shopOpen;
	int loop;

	// 基础data
	public static SupplyBean[] Propdatas;
	/**
	 * Static tables shared by every instance and loaded once by the constructor. Each *types array
	 * holds the byte list at the head of its file, and each *datas array holds one bean per row.
	 */
	public static int[] Proptypes;
	public static EquipmentBean[] Equipdatas;
	public static int[] Equiptypes;
	public static MeridianBean[] Meridiandatas;
	public static int[] Meridiantypes;
	public static TaskBean[] Taskdatas;
	public static int[] Tasktypes;
	/**
	 * Upgrade count per meridian. It is indexed both by the on-screen InfoNum and by the row ID
	 * read in Meridianload, so meridian IDs have to fall in 0..7.
	 */
	public static int[] MeridianLevel = new int[8];
	/**
	 * Spending threshold that the next lingQu claim compares with Global.moneySMS. It starts at 4
	 * and rises by 2 after every successful claim.
	 */
	public static int lingQuNum = 4;

	/**
	 * apparelId (6) is the offset between a propnum index and its Equipdatas index. propnum 0..5
	 * are supplies and 6 onward are equipment, so propnum 52 is Equipdatas[46].
	 */
	private int equipColumn = 8;
	private int apparelId = 6;
	private int druggery = 0;
	/**
	 * Index ranges for getholdprop. Fields initialize in declaration order, so apparelId is
	 * already 6 and druggery 0 here: row 0 is equipment [6, propnum.length) and row 1 is supplies
	 * [0, 6).
	 */
	public int[][] holdprop = { { apparelId, propnum.length }, { druggery, apparelId } };
	/**
	 * Sub-tab of the character screen: 0 shows stats, 1 equipment, 2 medicine. It also selects the
	 * sprite frame drawn in drawCharacterAttribute.
	 */
	public int PropertyFace = 0;

	/**
	 * Focused slot within the current page, or -1 for none. One tap on a slot focuses it and a
	 * second tap on the same slot opens its action.
	 */
	public int GNum = -1;

	public Image fog;
	public boolean isSecond, Subinterface;

	AchievementBean aBean;

	/**
	 * Touch areas read from sprite frames. The handlers index them by fixed positions (for example
	 * simColl[5] is back, simColl[24]/[25]/[28] are sub-tabs), so those positions must match the
	 * sprite data.
	 */
	public CollisionArea[] UI01_Coll, UI02_Coll1, UI02_Coll2, UI04_Coll, UI03_Coll, UI13_Coll, UI18_Coll, areasColl;
	private CollisionArea[] simColl, shopColl, simColl_J01, Equipcoll, Equipcoll4, saveColl, equipmentColl, helpColl;
	public Playerr UI02_Player, UI03_Player, UI04_Player, UI13_Player, UI18_Player;

	public int InfoNum;
	/**
	 * TaskNum is the achievement category being shown, and Task2Begin is the first of its three
	 * visible rows.
	 */
	int TaskNum, Task2Num, Task2Begin, Info2Num;
	int TaskBegin;
	/**
	 * Snapshot of current and maximum HP, MP and anger, taken when the character tab opens in
	 * keyMain; later changes appear only after the tab is reopened.
	 */
	int[] CharacterAttributeNum, CharacterAttributeNumMax;
	int[] AttributeNum;
	boolean Backpackinterface, smallequipment, smallInterface;
	boolean isRight = true;

	/**
	 * propnum indices of owned items with a count above zero, rebuilt by getholdprop. Slot
	 * positions index it as page * pageSize + GNum.
	 */
	private Integer[] holditem;// 物品

	private Playerr masterinfo, selectinfoAni, Left_info, Right_info, J_01, J_01_Option, selectinfoequipment, saveinfo, helpinfo;
	String[] CharacterAttributeStr = { "生命值", "气力值", "怒气值" };
	String[] AttributeStr = { "等级", "攻击力", "防御力", "暴击率" };
	public SimpleGame game;
	/**
	 * Scroll offset in pixels for description text. Draw methods add 1 per frame and wrap it to a
	 * negative box height, so the text re-enters from below.
	 */
	private int rollInfoY = 0, taskid = 0;

	// Equipment处理
	private int board = 2;
	/**
	 * Current page of a grid. Buttons clamp it at 0 on the low end, and each grid's own length
	 * check limits the high end.
	 */
	public int page = 0; // 页码
	/**
	 * Slots per page: pageNum 21 for the backpack grid (simColl[6..26]).
	 */
	public int pageNum = 21, pageNum2 = 15;
	private String[] equipmentname = { "装备 ", "修理", "简介" };
	/**
	 * Slots per page of the equipment grid on the character tab, matching Equipcoll[10..24].
	 */
	public int equipNum = 15;
	/**
	 * Supplies occupy propnum 0..equipID-1, and the shop lists every index below weapID (44),
	 * which gives 38 equipment entries.
	 */
	private byte equipID = 6, weapID = 44;
	/**
	 * twoMenu 0 is the grid, 1 the equip/repair/intro popup or medicine confirm, 2 the intro
	 * panel. equipOptions is the highlighted popup button.
	 */
	public int equipOptions = 0, twoMenu = 0;// 功能选择,全按钮选择
	/**
	 * Column is the grid width of 7. showrow is the number of rows the grid is shifted up,
	 * computed by getrowstate.
	 */
	private byte Column = 7, showrow = 0;
	/**
	 * rownum is the number of rows that stay visible before getrowstate starts shifting. pointsum
	 * is the row count from getEquipnum.
	 */
	private int rownum = 3, pointsum = 0;

	/**
	 * buynum is kept in 1..buymax. cost is written by sellDraw/drawShop during paint and read by
	 * SellLogic/shopLogic, so the dialog must have been painted at least once before a confirm
	 * touch.
	 */
	private int buynum = 1, buymax = 99, cost;// 出售,购买实现
	private int[] charcolor = { 16777215, 393024, 215046, 450553, 2702312, 16711896, 8061585, 5837587, 16777215 };// 字体颜色
	private int curcolor;
	private String propname;
	private byte showId;
	int showId1;

	public int gamemenuIndex;
	private int helpLine;// 帮助

	public int saveIndex;// 存档

	/**
	 * Sub-screen of keySys/drawSys at MenuLevel 1; 0 is the raffle and is the only one handled.
	 */
	private int menustate = 0;// 状态
	// Award处理
	private String[] awardname = { "金币 ", "药品", "装备" };
	/**
	 * Row 0 is gold, where -1 in column 0 marks money and column 1 holds the amount. Rows 1 and 2
	 * hold {propnum index, count}. getAwardnum rerolls them before each spin.
	 */
	int[][] award = { { -1, 0 }, { 0, 0 }, { 0, 1 } };// 奖励,除金币外都按物品格式来
	/**
	 * Raffle state: 0 idle, 1 accelerating, 2 spinning, 3 decelerating, 4 stopped with a result, 6
	 * pay-confirm dialog, 7 out-of-gold dialog.
	 */
	public int moment = 0;// 抽奖状态
	public final int raffleMoney = 50000;
	private String[] help;// 帮助

	/**
	 * Per-frame step added to loop; runRaffle raises it to speed the wheel up and lowers it to
	 * slow it down.
	 */
	int stepcount = 0;// 转轮的一些计数
	/**
	 * Award rows picked by getRaffle and waiting to be credited by getacquirenum, which empties
	 * it.
	 */
	private Vector vec1 = new Vector();// 将获得的东西存放到Vec里
	private boolean isGetAcquire = false;
	private Integer[] acquire;// 获奖
	private Integer[] Awarditem;
	private Integer[] equipitem;

	/**
	 * Appends ".map" to each blocked base name and compares it with game.mm.map.mapName, returning
	 * true on a match so that save attempts can refuse.
	 */
	public boolean isNotSave() {
		for (int i = 0; i < notSaveMapName.length; i++) {
			String tmpName = notSaveMapName[i] + ".map";
			if (tmpName.equals(game.mm.map.mapName)) {
				return true;
			}
		}
		return false;
	}

	private final String[] notSaveMapName = { "bingyingzhandou3", "bingyingzhandou4", "bingyingzhandou7", "chengneizhandou13", "chengneizhandou14",
			"chengneizhandou18", "chengneizhandou4", "chengneizhandou9", "chengqiangzhandou2", "chengqiangzhandou5", "chengqiangzhandou6",
			"kaichangditu", "shanlingzhandou3", "xuanyazhandou", };

	/**
	 * Claim messages by tier, 0 for threshold 4 up to 3 for the top tier; lingQu picks the entry
	 * that matches its switch case.
	 */
	String[] lingQuStr = { "金币两万，行军丹、清神液各五瓶。", "金币五万，当前等级武器、铠甲各一件。", "金币八万，越级装备一套。", "金币十万，越级装备一套，造化丹、龙涎液各五瓶。" };

	/**
	 * The table fields are static, so each loader runs only while its table is still null and
	 * later instances reuse the parsed data.
	 */
	public MasterInfo(SimpleGame game) {
		this.game = game;

		if (Propdatas == null) {// 物品初始化
			Propload();
		}

		if (Equipdatas == null) {// 装备初始化
			Equipload();
		}
		if (Taskdatas == null) {// 任务初始化
			Taskload();
		}
		if (Meridiandatas == null) {// 经脉初始化
			Meridianload();
		}
	}

	/**
	 * Releases every sprite this subsystem may hold and resets the menu flags. Each field is
	 * null-checked because only some of them exist, depending on which screens were opened.
	 */
	public void clear() {
		MenuLevel = 0;
		shopOpen = false;
		Buttonpos = 0;
		if (J_01_Option != null) {
			J_01_Option.clear();
			J_01_Option = null;
		}
		if (J_01 != null) {
			J_01.clear();
			J_01 = null;
		}
		if (helpinfo != null) {
			helpinfo.clear();
			helpinfo = null;
		}
		if (selectinfoequipment != null) {
			selectinfoequipment.clear();
			selectinfoequipment = null;
		}
		if (saveinfo != null) {
			saveinfo.clear();
			saveinfo = null;
		}
		if (masterinfo != null) {
			masterinfo.clear();
			masterinfo = null;
		}
		if (selectinfoAni != null) {
			selectinfoAni.clear();
			selectinfoAni = null;
		}
		if (Left_info != null) {
			Left_info.clear();
			Left_info = null;
		}
		if (Right_info != null) {
			Right_info.clear();
			Right_info = null;
		}
		if (UI13_Player != null) {
			UI13_Player.clear();
			UI13_Player = null;
		}
	}

	/**
	 * Sprites already loaded are kept. selectinfoAni supplies both the dialog areas (frame 0) and
	 * the shop areas (frame 7), and equipmentColl comes from selectinfoAni frame 1, not from
	 * selectinfoequipment.
	 */
	public void init() {
		if (masterinfo == null)
			masterinfo = new Playerr("/rpg/sprite/UI_01");
		if (selectinfoAni == null) {
			selectinfoAni = new Playerr("/rpg/sprite/UI_09");
			areasColl = selectinfoAni.getFrame(0).getCollisionAreas();
			shopColl = selectinfoAni.getFrame(7).getCollisionAreas();
		}
		if (selectinfoequipment == null) {
			selectinfoequipment = new Playerr("/rpg/sprite/UI_09");
			equipmentColl = selectinfoAni.getFrame(1).getCollisionAreas();
		}

		// Picks the entry touch areas for the screen family in Global.menuname; menuname 2 also
		// loads Right_info, which drawSys paints.
		if (Global.menuname == 0) {
			simColl = masterinfo.getFrame(0).getCollisionAreas();
		} else if (Global.menuname == 1) {
			simColl = masterinfo.getFrame(4).getCollisionAreas();
			getEquipnum();
		} else if (Global.menuname == 2) {
			MenuLevel = 0;
			Right_info = new Playerr("/rpg/sprite/UI_03");
			simColl = masterinfo.getFrame(0).getCollisionAreas();
		} else if (Global.menuname == 3) {
			saveinfo = new Playerr("/rpg/sprite/UI_09");
			saveColl = saveinfo.getFrame(4).getCollisionAreas();
			rollInfoY = 0;
			MenuLevel = 1;
			saveIndex = 0;
		}

		// This common reset runs after the branch above, so MenuLevel ends at 0 for every
		// menuname, including 3.
		Buttonpos = 0;
		Left_count = CharacterAttribute;
		InfoNum = 0;
		MenuLevel = 0;
		isSecond = false;
		Subinterface = false;
		aBean = new AchievementBean();

		fog = Tool.getImage("/rpg/add/fog.png");

		// UI_02, UI_04 and UI_03 are loaded only to read their collision areas and are cleared
		// straight away; only the area arrays are kept.
		UI01_Coll = masterinfo.getFrame(2).getCollisionAreas();
		UI02_Player = new Playerr("/rpg/sprite/UI_02");
		UI02_Coll1 = UI02_Player.getFrame(0).getCollisionAreas();
		UI02_Coll2 = UI02_Player.getFrame(1).getCollisionAreas();
		if (UI02_Player != null) {
			UI02_Player.clear();
			UI02_Player = null;
		}

		UI04_Player = new Playerr("/rpg/sprite/UI_04");
		UI04_Coll = UI04_Player.getFrame(0).getCollisionAreas();
		if (UI04_Player != null) {
			UI04_Player.clear();
			UI04_Player = null;
		}

		UI03_Player = new Playerr("/rpg/sprite/UI_03");
		UI03_Coll = UI03_Player.getFrame(0).getCollisionAreas(0, 4);
		if (UI03_Player != null) {
			UI03_Player.clear();
			UI03_Player = null;
		}

		// UI13_Player stays loaded because drawSubSetup paints its frames 0 and 1 for sound on and
		// off.
		UI13_Player = new Playerr("/rpg/sprite/UI_13");
		UI13_Coll = UI13_Player.getFrame(0).getCollisionAreas();
	}

	/**
	 * With Subinterface false, keyMain loads the current tab's sprite on this frame; the tab's own
	 * key handler runs from the next frame on. menuname 1 has no key handling.
	 */
	public void logic() {
		if (Global.menuname == 0) {
			if (!Subinterface) {
				keyMain();
			} else
				switch (Left_count) {
				case CharacterAttribute:
					keyCharacterAttribute();
					break;
				case Backpack:
					keyBackpack();
					break;
				case Meridian:
					keyMeridian();
					break;
				case Task:
					keyTask();
					break;
				case Achievement:
					keyAchievement();
					break;
				case SystemOption:
					keySystemOption();
					break;
				}
		} else if (Global.menuname == 1) {
		} else if (Global.menuname == 2) {
			keySys();
		} else if (Global.menuname == 3) {
			keyStorage();
		}

		// Clears the shared pointer after one pass, so a single touch is acted on in only one
		// frame.
		Global.resetPointer();
	}

	/**
	 * At MenuLevel 0 the five buttons of UI03_Coll open the raffle, call game.mm.sendJiFei with
	 * codes 2, 4 or 3 after a cap check, or run lingQu. MenuLevel 1 runs the raffle input and its
	 * animation on every frame.
	 */
	public void keySys() {
		int buttonNum;
		if (MenuLevel == 0) {
			buttonNum = game.obtainTouch(UI03_Coll, Global.p, true);
			switch (buttonNum) {
			case 0:
				if (!Global.isCheckOk) {
					ScFuncLib.showInfo("功能未激活", true);
					return;
				}
				// Opening the raffle loads J_01 twice, one copy for the board and one for
				// overlays, takes the board's slots from frame 4, and rolls the rewards in
				// advance.
				Buttonpos = 3;
				MenuLevel = 1;
				J_01 = new Playerr("/rpg/sprite/J_01");
				simColl_J01 = J_01.getFrame(4).getCollisionAreas();
				J_01_Option = new Playerr("/rpg/sprite/J_01");
				getAwardnum();
				masterinfo.setActorEffect(masterinfo.effData, 0, 0, 0, 0, 0, 0, 1, -1, 1, -1, Global.walkHero.ag, 0);
				break;
			case 1:// 补充金币
				// 9999999 is the gold cap that the other gold grants in this class also clamp to.
				if (Global.money >= 9999999) {
					ScFuncLib.showInfo("金币已满", true);
					return;
				}
				game.mm.sendJiFei(2);
				break;
			case 2:
				if (Global.walkHero.LEVEL >= 99) {
					ScFuncLib.showInfo("已满级", true);
					return;
				}
				game.mm.sendJiFei(4);
				break;
			case 3:
				if (Global.isMultiple) {
					ScFuncLib.showInfo("已开启", true);
					return;
				}
				game.mm.sendJiFei(3);
				break;
			case 4:// 领取
				lingQu();
				break;
			}
			// Global.musicKuang[1] serves as the back button on several screens here; leaving
			// resets the button and sub-screen state for the next visit.
			if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
				game.setCurrSys(game.mm, -1, true, false, true);
				Buttonpos = 0;
				menustate = 0;
			}
		} else if (MenuLevel == 1) {
			switch (menustate) {
			case 0:
				keyRaffle();
				runRaffle();
				break;
			}
		}
	}

	/**
	 * Mirrors logic's dispatch, so the same state flags choose the screen that is drawn.
	 */
	public void paint(Graphics g) {

		if (Global.menuname == 0) {
			if (!Subinterface) {
				drawMastermain(g);
			} else
				switch (Left_count) {
				case CharacterAttribute:
					drawCharacterAttribute(g);
					break;
				case Backpack:
					drawBackpack(g);
					break;
				case Meridian:
					drawMeridian(g);
					break;
				case Task:
					drawTask(g);
					break;
				case Achievement:
					drawAchievement(g);
					break;
				case SystemOption:
					drawSystemOption(g);
					break;
				}
		} else if (Global.menuname == 1) {
		} else if (Global.menuname == 2) {
			drawSys(g);
		} else if (Global.menuname == 3) {
			drawStorage(g);
		}
	}

	/**
	 * Touch input is polled through Global.p in logic, so these callbacks are left empty.
	 */
	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * This subsystem persists nothing through these hooks; saving is done through
	 * ScFuncLib.saveGame.
	 */
	public void load(DataInputStream dis) throws IOException {
	}

	public void save(DataBase db) {
	}

	// 键盘处理..............................................
	public void keyMain() {
		// Runs for one frame after a tab is chosen. It marks the tab as open, picks that tab's
		// sprite name and prepares any data the tab's draw method reads.
		Subinterface = true;
		String info = "";
		switch (Left_count) {
		case CharacterAttribute:
			info = "UI_06";
			masterinfo.setActorEffect(masterinfo.effData, 0, 0, 0, 0, 0, 0, 1, -1, 1, -1, Global.walkHero.ag, 0);
			// Copies the hero stats once, so the character screen shows the values from the moment
			// the tab opened.
			CharacterAttributeNum = new int[3];
			CharacterAttributeNum[0] = Global.walkHero.HP[0];
			CharacterAttributeNum[1] = Global.walkHero.MP[0];
			CharacterAttributeNum[2] = Global.walkHero.Anger[0];

			CharacterAttributeNumMax = new int[3];
			CharacterAttributeNumMax[0] = Global.walkHero.HP[1];
			CharacterAttributeNumMax[1] = Global.walkHero.MP[1];
			// Anger has no stored maximum and is shown out of a fixed 100.
			CharacterAttributeNumMax[2] = 100;
			AttributeNum = new int[4];
			AttributeNum[0] = Global.walkHero.LEVEL;
			AttributeNum[1] = Global.walkHero.ATT;
			AttributeNum[2] = Global.walkHero.DEF;
			AttributeNum[3] = Global.walkHero.DOUBLE;
			break;
		case Backpack:
			info = "UI_17";
			getEquipnum();
			break;
		case Meridian:
			info = "UI_02";
			break;
		case Task:
			info = "UI_05";
			break;
		case Achievement:
			info = "UI_16";
			getAchievement();
			aBean.setAchievement(TaskNum);
			break;
		case SystemOption:
			info = "UI_04";
			break;
		}
		// The first frame of the new sprite gives the tab's touch areas; the character tab also
		// needs frame 1 for its grid and frame 4 for the intro panel.
		Left_info = new Playerr("/rpg/sprite/" + info);

		simColl = Left_info.getFrame(0).getCollisionAreas();
		if (Left_count == CharacterAttribute) {
			Equipcoll = Left_info.getFrame(1).getCollisionAreas();
			Equipcoll4 = Left_info.getFrame(4).getCollisionAreas();
		}
		InfoNum = 0;
	}

	/**
	 * Adds a supply's hp/mp values to the hero's buff totals, then initHeroInfo recomputes the
	 * derived stats.
	 */
	public void getPropstate(int id) {
		Global.walkHero.HpBuf += Propdatas[id].addhp;
		Global.walkHero.MpBuf += Propdatas[id].addmp;
		Global.walkHero.initHeroInfo();
	}

	/**
	 * Adds the item's buffs, recomputes stats, then calls changeAction. It is paired with
	 * loseEquipstate when one item replaces another in a slot.
	 */
	public void getEquipstate(int id) {
		Global.walkHero.HpBuf += Equipdatas[id].addHp;
		Global.walkHero.AttBuf += Equipdatas[id].addatt;
		Global.walkHero.DefBuf += Equipdatas[id].adddef;
		Global.walkHero.initHeroInfo();
		Global.walkHero.changeAction();
	}

	/**
	 * Applies one upgrade level's bonuses, then reloads the meridian table so that each row's
	 * level requirement and price reflect the new MeridianLevel.
	 */
	public void getMeridian(int id) {
		Global.walkHero.HpBuf += Meridiandatas[id].addhp;
		Global.walkHero.MpBuf += Meridiandatas[id].addmp;
		Global.walkHero.AttBuf += Meridiandatas[id].addatt;
		Global.walkHero.AngerBuf += Meridiandatas[id].addanger;
		Global.walkHero.DefBuf += Meridiandatas[id].adddef;
		Global.walkHero.skillDoubleBuff += Meridiandatas[id].adddouble;
		Global.walkHero.Drop += Meridiandatas[id].Drop;
		Global.walkHero.Consumption += Meridiandatas[id].Consumption;
		System.out.println("addanger ==== " + Meridiandatas[id].addanger);
		Global.walkHero.initHeroInfo();
		Meridianload();
	}

	/**
	 * Removes only the buff totals and does not recompute. The equip path calls getEquipstate
	 * right afterwards, and its initHeroInfo covers both changes.
	 */
	public void loseEquipstate(int id) {
		Global.walkHero.HpBuf -= Equipdatas[id].addHp;
		Global.walkHero.AttBuf -= Equipdatas[id].addatt;
		Global.walkHero.DefBuf -= Equipdatas[id].adddef;
	}

	/**
	 * twoMenu picks the layer: 0 handles tabs, sub-tabs and grid focus; 1 handles the popup for
	 * the current sub-tab; 2 handles the equipment intro panel.
	 */
	public void keyCharacterAttribute() {

		if (twoMenu == 0)// 人物.装备.药品页面切换
		{
			// Tab buttons simColl[1..4] map to Meridian, Achievement, Task and Backpack. The
			// sub-tab also resets, so a reopened character tab starts on stats.
			for (int i = 1; i < 5; i++) {
				if (game.obtainTouch(simColl[i], Global.p, true)) {
					Subinterface = false;
					CharacterAttributeNum = null;
					switch (i) {
					case 0:
						Left_count = CharacterAttribute;
						break;
					case 1:
						Left_count = Meridian;
						break;
					case 2:
						Left_count = Achievement;
						break;
					case 3:
						Left_count = Task;
						break;
					case 4:
						Left_count = Backpack;
						break;
					}
					PropertyFace = CharacterAttribute;
				}
			}
			// simColl[5] leaves the menu for game.mm; PropertyFace is reset so that the next visit
			// opens on stats.
			if (game.obtainTouch(simColl[5], Global.p, true)) {
				Subinterface = false;
				CharacterAttributeNum = null;
				if (Left_info != null) {
					Left_info.clear();
					Left_info = null;
				}
				PropertyFace = CharacterAttribute;
				game.setCurrSys(game.mm, -1, true, false, true);
			} else if (game.obtainTouch(simColl[0x18], Global.p, true)) {
				PropertyFace = CharacterAttribute;
				GNum = -1;
			} else if (game.obtainTouch(simColl[0x19], Global.p, true)) {
				PropertyFace = 1;
				GNum = -1;
			} else if (game.obtainTouch(simColl[0x1c], Global.p, true)) {
				PropertyFace = 2;
				GNum = -1;
			}
			// Grid input runs only on the equipment and medicine sub-tabs; the stats page has no
			// selectable slots.
			switch (PropertyFace)// 人物.装备.药品
			{
			case CharacterAttribute:
				break;
			case 1: {
				equipmentLogic();
				break;
			}
			case 2: {
				yaopinLogic();
				break;
			}
			default:
				break;
			}
		} else if (twoMenu == 1 && PropertyFace == 1)// 装备,修理,简介
		{

			// The first tap on a popup button only highlights it; a second tap on the highlighted
			// button runs its action.
			for (int i = 0; i < 3; i++) {
				if (game.obtainTouch(equipmentColl[i], Global.p, true)) {
					if (equipOptions != i) {
						equipOptions = i;
						return;
					}
					switch (equipOptions) {
					case 0:
						// holditem is rebuilt from propnum first so that page * equipNum + GNum
						// points at the current owned list.
						getholdprop(0);
						// The item's Equipdatas index is its propnum value minus apparelId; its
						// limitlevel gates equipping.
						if (Global.walkHero.LEVEL >= Equipdatas[holditem[page * equipNum + GNum].intValue() - apparelId].limitlevel) {
							// Equipment indices 40 and up have a durability entry at
							// Global.equipmentLong[index - 40]; at 0 the item cannot be equipped
							// until repaired.
							if ((holditem[page * equipNum + GNum].intValue() - apparelId >= 40) && (Global.equipmentLong[holditem[page * equipNum + GNum].intValue() - apparelId - 40] == 0)) {
								getholdprop(0);
								MenuLevel = 1;
								rollInfoY = 0;
								ScFuncLib.showInfo("此武器耐久为0,请修理后再装备.", true);
								smallInterface = false;
								return;
							}
							// One copy leaves the bag. If it was the last one, GNum is cleared
							// below because the slot will vanish from holditem.
							if(propnum[holditem[page * equipNum + GNum].intValue()]>0)
							propnum[holditem[page * equipNum + GNum].intValue()]--;
							// The slot is the equipment index divided by 10, with 4 folded into 0:
							// propnum 52 gives 46, then 4, then slot 0, so indices 40..49 share
							// slot 0 with 0..9.
							int index = (holditem[page * equipNum + GNum].intValue() - apparelId) / 10;
							if (index == 4) {
								index = 0;
							}
							// A slot that already holds an item gets that item back into propnum
							// and loses its buffs before the new one is applied.
							if (EmployProp[index] != -1) {
								propnum[EmployProp[index] + apparelId]++;
								loseEquipstate(EmployProp[index]);
							}
							// needChange receives the slot, the old index and the new index before
							// EmployProp is overwritten, since it needs the previous value.
							Global.walkHero.needChange(index, EmployProp[index], holditem[page * equipNum + GNum].intValue() - apparelId);
							EmployProp[index] = holditem[page * equipNum + GNum].intValue() - apparelId;
							getEquipstate(EmployProp[index]);
							if (propnum[holditem[page * equipNum + GNum].intValue()] <= 0)
								GNum = -1;

							// A durability of -101 marks an item not yet equipped; the first equip
							// sets it to the full 300.
							if ((EmployProp[0] >= 40) && (Global.equipmentLong[EmployProp[0] - 40] == -101)) {
								Global.equipmentLong[EmployProp[0] - 40] = 300;
								ScFuncLib.showInfo("装备特殊武器成功,攻击力大幅度增强。", true);
							}
							getholdprop(0);
							MenuLevel = 1;
							rollInfoY = 0;
							smallInterface = false;
							smallequipment = false;
							showId1 = 0;
							ScFuncLib.showInfo("装备成功", true);
							twoMenu = 0;
							GNum = -1;
							equipOptions = 0;
							break;
						}
						// Reached only when the level check fails, since the success path breaks
						// out earlier.
						MenuLevel = 1;
						rollInfoY = 0;
						smallInterface = false;
						smallequipment = false;
						showId1 = 0;
						ScFuncLib.showInfo("等级不够", true);
						break;
					case 1:
						getholdprop(0);
						// Only items at index 40 and up can be repaired: at durability 0 it costs
						// 20000 gold and restores 300, and if gold is short game.mm.sendJiFei(2)
						// is called.
						if (holditem[page * equipNum + GNum].intValue() - apparelId >= 40) {
							if (Global.equipmentLong[holditem[page * equipNum + GNum].intValue() - apparelId - 40] == 0) {
								if (Global.money >= 20000) {
									Global.money -= 20000;
									Global.equipmentLong[holditem[page * equipNum + GNum].intValue() - apparelId - 40] = 300;
									getholdprop(0);
									ScFuncLib.showInfo("修理成功", true);
									smallInterface = false;
									break;
								} else {
									game.mm.sendJiFei(2);
								}
							} else {
								ScFuncLib.showInfo("武器耐久不为0", true);
							}
						} else {
							ScFuncLib.showInfo("普通装备无法修理", true);
						}
						break;
					// Switches to the intro panel; equipmentDraw shows it only while equipOptions
					// is 2.
					case 2:
						getholdprop(0);
						twoMenu = 2;
						break;
					}
				}
			}
			// Equipcoll[5] closes the popup and clears the focus.
			if (game.obtainTouch(Equipcoll[5], Global.p, true)) {

				twoMenu = 0;
				GNum = -1;
				equipOptions = 0;
			}
		} else if (twoMenu == 2 && PropertyFace == 1)// 出简介界面
		{
			// Back from the intro returns to the popup with the first button highlighted.
			if (game.obtainTouch(Equipcoll[5], Global.p, true)) {
				twoMenu = 1;
				equipOptions = 0;
			}
		} else if (twoMenu == 1 && PropertyFace == 2) {
			// In the medicine confirm, musicKuang[0] assigns the focused supply to auto-use:
			// propnum 0..2 to game.mm.hpiconid and 3..5 to game.mm.mpiconid.
			if (game.obtainTouch(Equipcoll[5], Global.p, true)) {
				twoMenu = 0;
				GNum = -1;
				equipOptions = 0;
			} else if (game.obtainTouch(Global.musicKuang[0], Global.p, true)) {
				int tempid = holditem[GNum];
				System.out.println("tempid === " + tempid);
				if (tempid < 3) {
					game.mm.hpiconid = tempid;
					smallInterface = false;
					GNum = 0;
					rollInfoY = 0;
					twoMenu = 0;
					ScFuncLib.showInfo("自动吃血设置成功", true);
				} else if (tempid < 6) {
					game.mm.mpiconid = tempid;
					smallInterface = false;
					GNum = 0;
					rollInfoY = 0;
					ScFuncLib.showInfo("自动吃蓝设置成功", true);
					twoMenu = 0;
				}

			}
		}
	}

	/**
	 * Until a dialog opens, the grid is handled. Afterwards board picks the sell dialog (1) or the
	 * buy dialog (2).
	 */
	public void keyBackpack() {
		if (!Backpackinterface) {
			mainBackpack();
		} else {
			switch (board) {
			case 1:
				SellLogic();
				break;
			case 2: {
				shopLogic();
				break;
			}
			}
		}// shop键处理
	}

	/**
	 * The backpack tab has two boards: 2 lists everything for sale, indexed directly by propnum,
	 * and 1 lists owned items from holditem for selling.
	 */
	public void mainBackpack() {
		for (int i = 0; i < 5; i++) {
			if (game.obtainTouch(simColl[i], Global.p, true)) {
				Subinterface = false;
				CharacterAttributeNum = null;
				switch (i) {
				case 0:
					Left_count = CharacterAttribute;
					break;
				case 1:
					Left_count = Meridian;
					break;
				case 2:
					Left_count = Achievement;
					break;
				case 3:
					Left_count = Task;
					break;
				case 4:
					Left_count = Backpack;
					break;
				}
				GNum = -1;// 以下进行介面转换
				board = 2;
				page = 0;
			}
		}

		// The buy board is selected with focus on slot 0.
		if (game.obtainTouch(simColl[28], Global.p, true)) {
			board = 2;
			getEquipnum();
			rollInfoY = 0;
			page = 0;
			GNum = 0;
		}
		// The sell board lists owned equipment first, then supplies. With an empty list there is
		// nothing to focus, so GNum stays -1.
		if (game.obtainTouch(simColl[29], Global.p, true)) {
			board = 1;
			getholdprop(0, 1);
			rollInfoY = 0;
			page = 0;
			if (holditem.length <= 0)
			{
				GNum = -1;
				return;
			}
			GNum = 0;
		}
		// The page buttons are 30 (back) and 31 (forward). Forward advances only while items exist
		// beyond this page: 30 owned items with 21 per page allow pages 0 and 1.
		if (board == 1) {
			if (game.obtainTouch(simColl[30], Global.p, true)) {
				page--;
				if (page < 0)
					page = 0;// 翻页
				// A single-page list keeps its current focus on page buttons.
				if (holditem.length <= pageNum)
					return;
				GNum = 0;
			}
			if (game.obtainTouch(simColl[31], Global.p, true)) {
				if (holditem.length > pageNum * (page + 1))
					page++;
				if (holditem.length <= pageNum)
					return;
				GNum = 0;
			}
			// Slots map to simColl[6..26]. A tap past the end of the list is ignored, and a second
			// tap on the focused slot opens the sell dialog.
			for (int i = 6; i < pageNum + 6; i++)// 焦点
			{
				if (game.obtainTouch(simColl[i], Global.p, true)) {
					if ((page * pageNum + i - 6) > (holditem.length - 1))
						return;
					if (GNum != i - 6) {
						GNum = i - 6;
						return;
					} else {
						rollInfoY = 0;
						Backpackinterface = true;
						if (board == 1)
							MenuLevel = 1;
					}
				}
			}
		}
		// The buy board shows the fixed indices 0..weapID-1. Forward paging checks weapID against
		// the last index of this page: with 44 items, page 0 (20) and page 1 (41) advance, and
		// page 2 holds 42 and 43.
		if (board == 2) {
			if (game.obtainTouch(simColl[30], Global.p, true)) {
				page--;
				if (page < 0)
					page = 0;// 翻页
				GNum = 0;
			}
			if (game.obtainTouch(simColl[31], Global.p, true)) {
				if (weapID > pageNum * (page + 1) - 1)
					page++;
				GNum = 0;
			}
			for (int i = 6; i < pageNum + 6; i++)// 焦点
			{
				if (game.obtainTouch(simColl[i], Global.p, true)) {
					// Indices at or beyond weapID are empty cells.
					if ((page * pageNum + i - 6) > (weapID - 1))
						return;
					if (GNum != i - 6) {
						GNum = i - 6;
						return;
					} else {
						rollInfoY = 0;
						Backpackinterface = true;
						if (board == 2)
							MenuLevel = 1;
					}
				}
			}
		}

		// Leaving the tab resets board, page and focus, so the next visit opens on the buy board.
		if (game.obtainTouch(simColl[5], Global.p, true)) { // 返回主界面
			board = 2;
			if (Left_info != null) {
				Left_info.clear();
				Left_info = null;
			}
			page = 0;
			GNum = -1;
			game.setCurrSys(game.mm, -1, true, false, true);
			Subinterface = false;
		}
	}

	/**
	 * holditem is rebuilt every frame so the equipment grid follows the current counts. Pages hold
	 * equipNum (15) slots at Equipcoll[10..24], with page buttons 31 and 32.
	 */
	public void equipmentLogic() {
		getholdprop(0);
		if (game.obtainTouch(Equipcoll[31], Global.p, true)) {
			page--;
			if (page < 0)
				page = 0;// 翻页
			if (holditem.length <= equipNum) {
				return;
			}
			GNum = 0;
		}
		if (game.obtainTouch(Equipcoll[32], Global.p, true)) {
			if (holditem.length > equipNum * (page + 1)) {
				page++;
			}
			if (holditem.length <= equipNum) {
				return;
			}
			GNum = 0;
		}
		// A tap past the owned list stops the scan; a second tap on the focused slot opens the
		// popup (twoMenu 1).
		for (int i = 10; i <= 24; i++)// 焦点
		{
			if (game.obtainTouch(Equipcoll[i], Global.p, true)) {
				if ((page * equipNum + i - 10) > (holditem.length - 1))
					break;
				if (GNum != i - 10) {
					GNum = i - 10;
					break;
				} else {
					twoMenu = 1;
				}
			}
		}
	}

	/**
	 * Lists owned supplies, with one slot per held item starting at Equipcoll[10]; a second tap on
	 * the focused slot opens the use confirm.
	 */
	public void yaopinLogic() {
		getholdprop(1);
		for (int i = 0; i < holditem.length; i++) {
			if (game.obtainTouch(Equipcoll[i + 10], Global.p, true)) {
				if (holditem == null
						|| (page * equipNum + i) > equipID)
					break;
				if (GNum != i) {
					GNum = i;
					break;
				} else {
					twoMenu = 1;
				}
			}
		}
	}

	/**
	 * Buttons 1 and 0 change the quantity within 1..buymax, 5 closes, and 4 sells. Income is
	 * buynum * cost, where cost is the sell price sellDraw stored during paint.
	 */
	public void SellLogic() {
		if (game.obtainTouch(shopColl[1], Global.p, false))// 减少数量
		{
			buynum--;
			if (buynum < 1)
				buynum = 1;
		} else if (game.obtainTouch(shopColl[0], Global.p, false))// 增加数量
		{
			buynum++;
			if (buynum > buymax)
				buynum = buymax;
		} else if (game.obtainTouch(shopColl[5], Global.p, true)) {
			buynum = 1;
			Backpackinterface = false;
			buynum = 1;
			GNum = 0;
		} else if (game.obtainTouch(shopColl[4], Global.p, true)) {
			// propnum indices below equipID are supplies. After selling, the owned list is rebuilt
			// so that holditem no longer shows items that ran out.
			if (holditem[page * pageNum + GNum].intValue() < equipID) {
				if (buynum > propnum[holditem[page * pageNum + GNum].intValue()]) {
					ScFuncLib.showInfo("数量不足", true);
				} else {
					propnum[holditem[page * pageNum + GNum].intValue()] -= buynum;
					Global.money += buynum * cost;
					getholdprop(0, 1);
					ScFuncLib.showInfo("出售成功", true);
					buynum = 1;
					Backpackinterface = false;
					buynum = 1;
					GNum = -1;
				}
			} else {
				if (buynum > propnum[holditem[page * pageNum + GNum].intValue()]) {
					ScFuncLib.showInfo("数量不足", true);
				} else {
					propnum[holditem[page * pageNum + GNum].intValue()] -= buynum;
					Global.money += buynum * cost;
					getEquipnum();
					ScFuncLib.showInfo("出售成功", true);
					buynum = 1;
					Backpackinterface = false;
					buynum = 1;
					GNum = -1;
				}
			}
			// After a sale the grid scroll is recomputed from the focus.
			getrowstate();
			smallInterface = false;
			buynum = 1;
		}
	}

	/**
	 * Same quantity buttons as selling; confirming spends buynum * cost when gold covers it, with
	 * cost written by drawShop.
	 */
	public void shopLogic() {
		if (game.obtainTouch(shopColl[1], Global.p, false))// 减少数量
		{
			buynum--;
			if (buynum < 1)
				buynum = 1;
		} else if (game.obtainTouch(shopColl[0], Global.p, false))// 增加数量
		{
			buynum++;
			if (buynum > buymax)
				buynum = buymax;
		} else if (game.obtainTouch(shopColl[5], Global.p, true)) {
			buynum = 1;
			Backpackinterface = false;
			buynum = 1;
			GNum = 0;
		} else if (game.obtainTouch(shopColl[4], Global.p, true)) {
			if (Global.money >= buynum * cost) {
				// Buy indices below equipID add to that supply directly. Higher ones go through
				// equipitem, which holds index + 0 offset values from 6 upward, so index 10 reads
				// equipitem[4] = 10.
				if ((page * pageNum + GNum) < equipID) {
					propnum[page * pageNum + GNum] += buynum;
				} else {
					propnum[equipitem[page * pageNum + GNum - equipID].intValue()] += buynum;
				}

				getEquipnum();
				Global.money -= buynum * cost;
				getrowstate();
				ScFuncLib.showInfo("购买成功", true);
			} else {
				rollInfoY = 0;
				// If gold is short, the message appears only when Global.isCheckOk is false;
				// otherwise game.mm.sendJiFei(2) is called.
				if (!Global.isCheckOk)
					ScFuncLib.showInfo("金币不足", true);
				else {
					game.mm.sendJiFei(2);
				}
			}
			smallInterface = false;
			buynum = 1;
		}
	}

	/**
	 * Collects, in ascending order, the propnum indices of range holdprop[id] whose count is above
	 * zero. holditem is therefore empty, not null, when nothing is owned.
	 */
	private void getholdprop(int id) {
		holditem = null;

		Vector vec = new Vector();
		for (int i = holdprop[id][0]; i < holdprop[id][1]; i++) {
			if (propnum[i] <= 0) {
				continue;
			}
			vec.addElement(new Integer(i));
		}
		holditem = new Integer[vec.size()];
		vec.copyInto(holditem);
	}

	/**
	 * Same as above over two ranges in sequence, so with (0, 1) equipment indices come before
	 * supply indices.
	 */
	private void getholdprop(int id1, int id2) {
		holditem = null;

		Vector vec = new Vector();
		for (int i = holdprop[id1][0]; i < holdprop[id1][1]; i++) {
			if (propnum[i] <= 0) {
				continue;
			}
			vec.addElement(new Integer(i));
		}
		for (int i = holdprop[id2][0]; i < holdprop[id2][1]; i++) {
			if (propnum[i] <= 0) {
				continue;
			}
			vec.addElement(new Integer(i));
		}
		holditem = new Integer[vec.size()];
		vec.copyInto(holditem);
	}

	/**
	 * On this tab the tab buttons are simColl[3..7], the eight meridian buttons are 8..15 and back
	 * is 2. A meridian tap opens a confirm dialog that uses areasColl[1] to cancel and [2] to
	 * confirm.
	 */
	public void keyMeridian() {
		for (int i = 3; i < 8; i++) {

			if (game.obtainTouch(simColl[i], Global.p, true)) {
				Subinterface = false;
				switch (i) {
				case 3:
					Left_count = CharacterAttribute;
					break;
				case 4:
					Left_count = Meridian;
					break;
				case 5:
					Left_count = Achievement;
					break;
				case 6:
					Left_count = Task;
					break;
				case 7:
					Left_count = Backpack;
					break;
				}
			}
		}
		if (!isSecond) {
			for (int i = 8; i < 16; i++) {
				if (game.obtainTouch(simColl[i], Global.p, true)) {
					InfoNum = i - 8;
					isSecond = true;
					break;
				}
			}
		} else {

			if (game.obtainTouch(areasColl[1], Global.p, true)) {
				isSecond = false;
			}
			if (game.obtainTouch(areasColl[2], Global.p, true)) {
				String tmpstr = "";
				// A meridian can be raised only while its level stays below the previous one's:
				// with levels {2, 1} meridian 1 may go to 2, but at {2, 2} it asks for meridian 0
				// to reach level 3 first.
				if (InfoNum > 0 && MeridianLevel[InfoNum] >= MeridianLevel[InfoNum - 1]) {
					tmpstr = "请先打通" + (MeridianLevel[InfoNum - 1] + 1) + "级" + Meridiandatas[InfoNum - 1].name + ".";
					ScFuncLib.showInfo(tmpstr, true);
				} else if (Global.walkHero.LEVEL < Meridiandatas[InfoNum].level) {
					tmpstr = "等级不够,需要" + Meridiandatas[InfoNum].level + "级.";
					ScFuncLib.showInfo(tmpstr, true);
				} else if (Global.money < Meridiandatas[InfoNum].money) {
					game.mm.sendJiFei(2);
				} else {
					// The message uses the level before the increment, plus one; getMeridian then
					// applies the bonuses and reloads the prices.
					Global.money -= Meridiandatas[InfoNum].money;
					tmpstr = "打通" + Meridiandatas[InfoNum].name + (MeridianLevel[InfoNum] + 1) + "级.";
					ScFuncLib.showInfo(tmpstr, true);
					MeridianLevel[InfoNum]++;
					getMeridian(InfoNum);
					isSecond = false;
				}
			}
		}

		// Back releases the tab sprite and returns to game.mm.
		if (game.obtainTouch(simColl[2], Global.p, true)) {
			Subinterface = false;
			if (Left_info != null) {
				Left_info.clear();
				Left_info = null;
			}
			game.setCurrSys(game.mm, -1, true, false, true);
		}
	}

	/**
	 * The task tab is read-only: only tab switching and back are handled, and both reset the
	 * description scroll.
	 */
	public void keyTask() {
		for (int i = 0; i < 5; i++) {
			if (game.obtainTouch(simColl[i], Global.p, true)) {
				Subinterface = false;
				switch (i) {
				case 0:
					Left_count = CharacterAttribute;
					break;
				case 1:
					Left_count = Meridian;
					break;
				case 2:
					Left_count = Achievement;
					break;
				case 3:
					Left_count = Task;
					break;
				case 4:
					Left_count = Backpack;
					break;
				}
				rollInfoY = 0;
			}
		}
		if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
			Subinterface = false;
			if (Left_info != null) {
				Left_info.clear();
				Left_info = null;
			}
			rollInfoY = 0;
			game.setCurrSys(game.mm, -1, true, false, true);
		}
	}

	/**
	 * Tabs and back also reset the achievement paging, so the tab reopens at category 0, row 0.
	 */
	public void keyAchievement() {
		for (int i = 0; i < 5; i++) {
			if (game.obtainTouch(simColl[i], Global.p, true)) {
				Subinterface = false;
				CharacterAttributeNum = null;
				switch (i) {
				case 0:
					Left_count = CharacterAttribute;
					break;
				case 1:
					Left_count = Meridian;
					break;
				case 2:
					Left_count = Achievement;
					break;
				case 3:
					Left_count = Task;
					break;
				case 4:
					Left_count = Backpack;
					break;
				}
				Task2Num = 0;
				Info2Num = 0;
				Task2Begin = 0;
				Task2Num = 0;
			}
		}
		// Button 12 steps one row up. Going past row 0 moves to the previous category and shows
		// its last three rows; at category 0 it stays at the top.
		if (game.obtainTouch(simColl[12], Global.p, true)) {
			if (isRight) {
				Task2Begin--;
				if (Task2Begin < 0) {
					TaskNum--;
					if (TaskNum < 0) {
						TaskNum = 0;
						Task2Begin = 0;
					} else {
						aBean.setAchievement(TaskNum);
						Task2Begin = (aBean.Achievement.length - 3);
					}
				}
			}
		} else if (game.obtainTouch(simColl[13], Global.p, true)) {
			// Button 13 steps down. Going past the last window (length - 3) moves to the next
			// category's first row; in the last category it stays on the final window.
			if (isRight) {
				Task2Begin++;
				if (Task2Begin > (aBean.Achievement.length - 3)) {
					TaskNum++;
					if (TaskNum > (aBean.titleAchievement.length - 1)) {
						TaskNum = (aBean.titleAchievement.length - 1);
						Task2Begin = (aBean.Achievement.length - 3);
					} else {
						aBean.setAchievement(TaskNum);
						Task2Begin = 0;
					}
				}
			}
		}
		// Leaving also clears the paging counters and the stat snapshot.
		if (game.obtainTouch(simColl[5], Global.p, true)) {
			Subinterface = false;
			CharacterAttributeNum = null;
			if (Left_info != null) {
				Left_info.clear();
				Left_info = null;
			}
			Task2Num = 0;
			Info2Num = 0;
			Task2Begin = 0;
			Task2Num = 0;
			game.setCurrSys(game.mm, -1, true, false, true);
		}
	}

	/**
	 * With no dialog open, MenuLevel 0 reads the five menu buttons and MenuLevel 1 runs the
	 * sub-screen in InfoNum (1 save, 2 sound, 3 help, 4 return to title). With isSecond set, it
	 * handles only the overwrite confirm.
	 */
	public void keySystemOption() {
		int buttonNum;
		if (!isSecond) {
			if (MenuLevel == 0) {
				// UI04_Coll[5] is checked before the array lookup, and the lookup keeps only
				// indices below 5, so the back area never selects a menu entry.
				if (game.obtainTouch(UI04_Coll[5], Global.p, true)) {
					game.setCurrSys(game.mm, -1, true, false, true);
					Left_count = CharacterAttribute;
					InfoNum = 0;
				} else {
					buttonNum = game.obtainTouch(UI04_Coll, Global.p, true);
					if (buttonNum != -1 && buttonNum < 5) {
						InfoNum = buttonNum;
						Global.resetPointer();
						switch (InfoNum) {
						case 0:
							game.setCurrSys(game.mm, -1, true, false, true);
							break;
						case 1:// 存档界面
							// The save screen takes its slot areas from UI_09 frame 4.
							saveinfo = new Playerr("/rpg/sprite/UI_09");
							saveColl = saveinfo.getFrame(4).getCollisionAreas(0, 2);
							rollInfoY = 0;
							MenuLevel = 1;
							saveIndex = 0;
							break;
						case 2:// 设置
							rollInfoY = 0;
							MenuLevel = 1;
							break;
						case 3:// 帮助界面
							// helpColl must be set before readHelp, because readHelp wraps lines
							// to helpColl[1].width.
							helpinfo = new Playerr("/rpg/sprite/UI_10");
							helpColl = helpinfo.getFrame(0).getCollisionAreas();
							help = readHelp();
							MenuLevel = 1;
							break;
						case 4:// 返回主界面
							MenuLevel = 1;
							break;
						}
					}
				}
			} else if (MenuLevel == 1) {
				// Save slots: the first tap on another slot selects it and sets num to -1 so
				// nothing is saved on the same frame; a second tap on the selected slot, or
				// musicKuang[0], continues.
				if (InfoNum == 1) {
					int num = game.obtainTouch(saveColl, Global.p, true);
					if (num != -1 && saveIndex != num) {
						saveIndex = num;
						num = -1;
					}
					if (saveIndex == num
							|| game.obtainTouch(Global.musicKuang[0],
									Global.p, true)) {
						// An occupied slot asks for overwrite through isSecond. An empty one is
						// saved unless the map is blocked or Global.isTeach is false.
						if (Global.rmsExists[saveIndex])// 已有存档,询问是否覆盖
						{
							if (!isSecond)
								isSecond = true;
						} else {
							// 没有记录
							if (isNotSave()) {
								ScFuncLib.showInfo("特殊场景不能保存", true);
								return;
							} else if (!Global.isTeach) {
								ScFuncLib.showInfo("教学关卡不能保存", true);
								return;
							} else
								ScFuncLib.saveGame(game, saveIndex);

							ScFuncLib.showInfo("存档成功", true);
						}
					}
					if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
						MenuLevel = 0;
						isSecond = false;
						InfoNum = 0;
					}
				} else if (InfoNum == 2) {
					// UI13_Coll buttons 0 and 1 turn sound on and off; button 2 goes back to the
					// option list.
					if (game.obtainTouch(UI13_Coll[0], Global.p, true)) {
						Global.enableSound = true;
						game.playSound();
						MenuLevel = 1;
					} else if (game.obtainTouch(UI13_Coll[1], Global.p, true)) {
						Global.enableSound = false;
						game.stopSound();
						MenuLevel = 1;
					} else if (game.obtainTouch(UI13_Coll[2], Global.p, true)) {
						MenuLevel = 0;
						isSecond = false;
						InfoNum = 0;
					}
				} else if (InfoNum == 3) {
					if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
						help = null;
						helpLine = 0;
						MenuLevel = 0;
						isSecond = false;
						InfoNum = 0;
					}
				} else if (InfoNum == 4) {
					// Confirming a return hands control to game.cover and sets CoverManager to its
					// main menu state; cancel returns to the option list.
					if (game.obtainTouch(areasColl[2], Global.p, true)) {
						simColl = null;
						Buttonpos = 0;
						MenuLevel = 0;
						gamemenuIndex = 0;
						game.setCurrSys(game.cover, -1, true, true, true);
						game.cover.isdrawmenu = false;
						CoverManager.game_state = CoverManager.GAME_MENU;
						CoverManager.menu_state = CoverManager.MENU_MAIN;
					} else if (game.obtainTouch(areasColl[1], Global.p, true)) {
						MenuLevel = 0;
						isSecond = false;
						InfoNum = 0;
					}
				}
			}
		} else {
			// Overwrite confirm: the same map and teaching checks apply, and the dialog closes
			// only on a successful save or on cancel.
			if (InfoNum == 1) {
				if (game.obtainTouch(areasColl[2], Global.p, true)) {
					if (isNotSave()) {
						ScFuncLib.showInfo("特殊场景不能保存", true);
					} else if (!Global.isTeach) {
						ScFuncLib.showInfo("教学关卡不能保存", true);
					} else {
						ScFuncLib.saveGame(game, saveIndex);
						isSecond = false;
						ScFuncLib.showInfo("存档成功", true);
					}
				} else if (game.obtainTouch(areasColl[1], Global.p, true)) {
					isSecond = false;
				}
			}
		}
	}

	// 绘图处理
	public void drawMastermain(Graphics g) {
		// Draws the frame matching the tab. Before keyMain has run, Left_info can be null, and
		// then nothing is drawn.
		if (Left_info != null)
			Left_info.getFrame(Left_count).paintFrame(g, Global.halfScrW, Global.halfScrH);
	}

	/**
	 * Medicine uses frame 5 rather than frame 2, which drawBackpack and the grids use as the focus
	 * marker.
	 */
	public void drawCharacterAttribute(Graphics g) {

		if (PropertyFace == 2) {
			Left_info.getFrame(5).paintFrame(g, Global.halfScrW, Global.halfScrH);
		} else {
			Left_info.getFrame(PropertyFace).paintFrame(g, Global.halfScrW, Global.halfScrH);
		}
		// Each equipped slot's icon is centred on simColl[slot + 6], and the icon frame is the
		// equipment index plus apparelId.
		for (int i = 0; i < EmployProp.length; i++) {
			if (EmployProp[i] != -1) {
				drawsingle(g, simColl[i + 6].x + Global.halfScrW + simColl[i + 6].width / 2, simColl[i + 6].y + Global.halfScrH + simColl[i + 6].height / 2, EmployProp[i] + apparelId, game.mm.icon);
			}
		}

		switch (PropertyFace) {
		case 0:
			// HP, MP and anger take label/value pairs at simColl 10/11, 12/13 and 14/15;
			// experience uses 16/17.
			for (int i = 0; i < CharacterAttributeStr.length; i++)// 人物
			{
				FontImage.drawString(g, CharacterAttributeStr[i], Global.halfScrW + simColl[i * 2 + 10].x, Global.halfScrH + simColl[i * 2 + 10].y,
						14, 14, 0xA, 0x0, 0x0, simColl[i * 2 + 10].width, simColl[i * 2 + 10].height);
				FontImage.drawString(g, CharacterAttributeNum[i] + "-" + CharacterAttributeNumMax[i], Global.halfScrW + simColl[i * 2 + 11].x,
						Global.halfScrH + simColl[i * 2 + 11].y + 2, 0x9, 0xd, 0xc, 0x2, 0x0, simColl[i * 2 + 11].width, simColl[i * 2 + 11].height);
			}
			FontImage.drawString(g, "经验值", Global.halfScrW + simColl[16].x, Global.halfScrH + simColl[16].y, 14,
					14, 0xA, 0x0, 0x0, simColl[16].width, simColl[16].height);
			FontImage.drawString(g, Global.heroExp + "-", Global.halfScrW + simColl[17].x, Global.halfScrH + simColl[17].y + 2, 0x9, 0xd, 0xc, 0x2,
					0x0, simColl[17].width, simColl[17].height);
			// The maximum experience is drawn one box width to the right, at the x of simColl[19],
			// after the "current-" text.
			FontImage.drawString(g, Global.walkHero.getmaxexp() + "", Global.halfScrW + simColl[17].width + simColl[19].x, Global.halfScrH
					+ simColl[17].y + 2, 0x9, 0xd, 0xc, 0x2, 0x0, simColl[17].width, simColl[17].height);
			for (int i = 0; i < AttributeStr.length; i++)// 属性
			{
				// Level, attack and defence use pairs 18/19 to 22/23. Crit uses 26/27, because 24
				// and 25 are the sub-tab buttons in keyCharacterAttribute.
				if (i == 3) {
					FontImage.drawString(g, AttributeStr[i], Global.halfScrW + simColl[26].x, Global.halfScrH + simColl[26].y,
							14, 14, 0xA, 0x0, 0x0, simColl[26].width, simColl[26].height);
					FontImage.drawString(g, AttributeNum[i] + "", Global.halfScrW + simColl[27].x, Global.halfScrH + simColl[27].y
							+ 2, 0x9, 0xd, 0xc, 0x2, 0x0, simColl[27].width, simColl[27].height);
				} else {
					FontImage.drawString(g, AttributeStr[i], Global.halfScrW + simColl[i * 2 + 18].x, Global.halfScrH + simColl[i * 2 + 18].y,
							14, 14, 0xA, 0x0, 0x0, simColl[i * 2 + 18].width, simColl[i * 2 + 18].height);
					FontImage.drawString(g, AttributeNum[i] + "", Global.halfScrW + simColl[i * 2 + 19].x, Global.halfScrH + simColl[i * 2 + 19].y + 2,
							0x9, 0xd, 0xc, 0x2, 0x0, simColl[i * 2 + 19].width, simColl[i * 2 + 19].height);
				}
			}
			break;
		// Both grid sub-tabs show the gold total in Equipcoll[27].
		case 1: {
			equipmentDraw(g);
			FontImage
					.drawString(g, Global.money + "", Global.halfScrW + Equipcoll[27].x, Global.halfScrH + Equipcoll[27].y + Equipcoll[27].height / 2,
							0x09, 0x0D, 0x0c, 0x2, 0x0, Equipcoll[27].width, Equipcoll[27].height);
			break;
		}

		case 2: {
			medicineDraw(g);
			FontImage
					.drawString(g, Global.money + "", Global.halfScrW + Equipcoll[27].x, Global.halfScrH + Equipcoll[27].y + Equipcoll[27].height / 2,
							0x09, 0x0D, 0x0c, 0x2, 0x0, Equipcoll[27].width, Equipcoll[27].height);

			break;
		}
		default:
			break;
		}
	}

	/**
	 * InfoNum selects both the highlighted frame and the meridian described.
	 */
	public void drawMeridian(Graphics g) {
		Left_info.getFrame(InfoNum).paintFrame(g, Global.halfScrW, Global.halfScrH);

		// The required level grows by 10 per upgrade, so a value above 99 means the meridian can
		// go no higher.
		if (Meridiandatas[InfoNum].level > 99) {
			FontImage.drawString(g, "已满级", Global.halfScrW + simColl[0].x, Global.halfScrH + simColl[0].y,
					14, 14, 0x6, 0x0, 0x0, simColl[0].width, simColl[0].height);
		} else {
			String s = Meridiandatas[InfoNum].bewrite + "，需要" + Meridiandatas[InfoNum].level + "级,花费" + Meridiandatas[InfoNum].money + "金币。";
			FontImage.drawString(g, s, Global.halfScrW + simColl[0].x, Global.halfScrH + simColl[0].y, 14,
					14, 0x6, 0x0, 0x0, simColl[0].width, simColl[0].height);
		}
		FontImage.drawString(g, Global.money + "", Global.halfScrW + simColl[1].x, Global.halfScrH + simColl[1].y + simColl[1].height / 2, 0x09, 0x0D, 0x0c, 0x2, 0x0,
				simColl[1].width, simColl[1].height);
		// The confirm text shows the level the upgrade would reach and its current price.
		if (isSecond) {
			drawSecond(g, "是否打通" + Meridiandatas[InfoNum].name + (MeridianLevel[InfoNum] + 1) + "级,花费:" + Meridiandatas[InfoNum].money + "金币.");

		}
	}

	/**
	 * Shows the task chosen through setTask. The description is clipped to simColl[6] and scrolled
	 * through rollInfoY, then the clip is reset to the full screen.
	 */
	public void drawTask(Graphics g) {
		Left_info.getFrame(InfoNum).paintFrame(g, Global.halfScrW, Global.halfScrH);
		g.drawString(Taskdatas[taskid].purp, simColl[5].x + Global.halfScrW, simColl[5].y + Global.halfScrH, 0);
		g.setClip(simColl[6].x + Global.halfScrW, simColl[6].y + Global.halfScrH, simColl[6].width, simColl[6].height);
		String[] endstr = Tool.cutString(Global.font, Taskdatas[taskid].desc, simColl[6].width);
		// The horizontal offset centres the first wrapped line and is reused for every line.
		int sx = (simColl[6].width - Global.font.stringWidth(endstr[0])) >> 1;
		for (int i = 0; i < endstr.length; i++) {
			g.drawString(endstr[i], simColl[6].x + Global.halfScrW + sx, simColl[6].y + Global.halfScrH + i * Global.fontHeight - rollInfoY,
					0);
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		// With 3 lines at fontHeight 16 the text scrolls until 48, then restarts at minus the box
		// height, entering from below.
		rollInfoY++;
		if (rollInfoY >= endstr.length * Global.fontHeight)
			rollInfoY = -simColl[6].height;
	}

	/**
	 * Draws the three visible rows from Task2Begin; rows whose isOK is nonzero get frame 2 as a
	 * done mark next to them.
	 */
	public void drawAchievement(Graphics g) {
		Left_info.getFrame(InfoNum).paintFrame(g, Global.halfScrW, Global.halfScrH);
		for (int i = 0; i < 3; i++) {
			g.drawString(aBean.Achievement[Task2Begin + i][0], simColl[i + 6].x + Global.halfScrW, simColl[i + 6].y + Global.halfScrH,
					0);
			if (aBean.isOK[Task2Begin + i] != 0) {
				if (i == 0) {
					Left_info.getFrame(2).paintFrame(g, Global.halfScrW + simColl[i + 9].x + 45, Global.halfScrH + simColl[i + 9].y + 25);
				} else if (i == 1) {
					Left_info.getFrame(2).paintFrame(g, Global.halfScrW + simColl[i + 9].x + 45, Global.halfScrH + simColl[i + 9].y + 25);
				} else if (i == 2) {
					Left_info.getFrame(2).paintFrame(g, Global.halfScrW + simColl[i + 9].x + 45, Global.halfScrH + simColl[i + 9].y + 25);
				}
			}
		}
	}

	/**
	 * At MenuLevel 0 the option list frame is chosen by InfoNum, which highlights the current
	 * entry.
	 */
	public void drawSystemOption(Graphics g) {
		if (MenuLevel == 0) {
			Left_info.getFrame(InfoNum).paintFrame(g, Global.halfScrW, Global.halfScrH);
		} else if (MenuLevel == 1) {
			switch (InfoNum) {// 哪种形式显示
			case 1:// 存档界面
				drawStorage(g);
				break;
			case 2:// 设置界面
				drawSubSetup(g);
				break;
			case 3:// 帮助界面
				drawSubHelp(g);
				break;
			case 4:// 返回主界面
				selectinfoAni.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
				String[] endstr = Tool.cutString(16, "是否返回主菜单", areasColl[0].width);
				for (int i = 0; i < endstr.length; i++) {
					g.drawString(endstr[i], areasColl[0].x + Global.halfScrW + areasColl[0].width / 4, areasColl[0].y + Global.halfScrH + i
							* Global.fontHeight + areasColl[0].height / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The cell for slot i sits at column i % 7 and row i / 7. Each column step is width + width/3
	 * + 2, each row step is 1.5 heights, and showrow rows are subtracted.
	 */
	public void drawBackpack(Graphics g) {

		if (board == 2)// 装备
		{
			Left_info.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
			// The loop is bounded by the visible rows plus one and by weapID, and the checks
			// inside stop at the page size and at the last item.
			for (int i = (showrow * Column); i < ((showrow * Column + Column * (rownum + 1)) > weapID ? weapID
					: (showrow * Column + Column * (rownum + 1))); i++) {
				if (i >= pageNum)
					break;
				if (page * pageNum + i >= weapID)
					break;

				// With a 30-pixel cell, slot 9 sits in column 2, row 1, so x moves by 2 * (30 + 10
				// + 2) = 84 and y by one 45-pixel row step.
				drawsingle(g, simColl[6].x + (i % Column) * (simColl[6].width + simColl[6].width / 3 + 2) + Global.halfScrW + simColl[6].width / 2,
						simColl[6].y + (i / Column) * (simColl[6].height + simColl[6].height / 2) + Global.halfScrH - showrow * simColl[6].height
								+ simColl[6].height / 2, page * pageNum + i, game.mm.icon);

			}
		} else if (board == 1) {
			// The sell board draws owned items from holditem with their counts in red over each
			// cell.
			Left_info.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH);
			if (holditem != null) {
				for (int i = 0; i < holditem.length; i++) {
					if (i >= pageNum)
						break;
					if (page * pageNum + i >= holditem.length)
						break;
					drawsingle(g,
							simColl[6].x + (i % Column) * (simColl[6].width + simColl[6].width / 3 + 2) + Global.halfScrW + simColl[6].width / 2,
							simColl[6].y + (i / Column) * (simColl[6].height + simColl[6].height / 2) + Global.halfScrH - showrow * simColl[6].height
									+ simColl[6].height / 2, holditem[page * pageNum + i], game.mm.icon);
					g.setColor(0xff0000);
					g.drawString(propnum[holditem[page * pageNum + i].intValue()] + "", simColl[i + 6].x + Global.halfScrW + simColl[i + 6].width / 2,
							simColl[i + 6].y + Global.halfScrH + simColl[i + 6].height / 2, 0);
				}
			}
		}
		// The focus marker is frame 2. The name goes in simColl[32], and the description scrolls
		// in simColl[33] with a 20-pixel lift.
		if (GNum != -1) {
			// 显示一些信息
			if (board == 2) {
				Left_info.getFrame(2).paintFrame(g, simColl[GNum + 6].x + Global.halfScrW + simColl[GNum + 6].width / 2, simColl[GNum + 6].y
						+ Global.halfScrH + simColl[GNum + 6].height / 2);
				// On the buy board the slot index is the propnum index: below equipID it names a
				// supply, and above it names Equipdatas[index - equipID].
				if ((page * pageNum + GNum) < equipID) {
					g.setColor(0xff0000);
					System.out.println("cccccccccccccccccccccccccc" + Propdatas[page * pageNum + GNum].name);
					g.drawString(Propdatas[page * pageNum + GNum].name, simColl[32].x + Global.halfScrW, simColl[32].y + Global.halfScrH,
							0);
					g.setColor(0xffffff);
					String tempString[] = Tool.cutString(Global.font, Propdatas[page * pageNum + GNum].bewrite, simColl[33].width);
					for (int j = 0; j < tempString.length; j++) {
						g.drawString(tempString[j], simColl[33].x + Global.halfScrW, simColl[33].y - 20 + Global.halfScrH + j * Global.fontHeight
								- rollInfoY, 0);
					}
					g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
					rollInfoY++;
					if (rollInfoY >= tempString.length * Global.fontHeight)
						rollInfoY = -simColl[33].height + 25;
				} else {
					g.setColor(0xff0000);
					g.drawString(Equipdatas[page * pageNum + GNum - equipID].name, simColl[32].x + Global.halfScrW, simColl[32].y + Global.halfScrH,
							0);
					g.setColor(0xffffff);
					String tempString[] = Tool.cutString(Global.font, Equipdatas[page * pageNum + GNum - equipID].bewrite, simColl[33].width);
					for (int j = 0; j < tempString.length; j++) {
						g.drawString(tempString[j], simColl[33].x + Global.halfScrW, simColl[33].y - 20 + Global.halfScrH + j * Global.fontHeight
								- rollInfoY, 0);
					}
					g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
					rollInfoY++;
					if (rollInfoY >= tempString.length * Global.fontHeight)
						rollInfoY = -simColl[33].height + 25;
				}
			} else if (board == 1) {
				Left_info.getFrame(2).paintFrame(g, simColl[GNum + 6].x + Global.halfScrW + simColl[GNum + 6].width / 2, simColl[GNum + 6].y
						+ Global.halfScrH + simColl[GNum + 6].height / 2);
				// On the sell board the propnum index comes from holditem, with the same split at
				// equipID.
				if (holditem[page * pageNum + GNum].intValue() < equipID) {
					g.setColor(0xff0000);
					g.drawString(Propdatas[holditem[page * pageNum + GNum].intValue()].name, simColl[32].x + Global.halfScrW, simColl[32].y
							+ Global.halfScrH, 0);
					g.setColor(0xffffff);
					String tempString[] = Tool
							.cutString(Global.font, Propdatas[holditem[page * pageNum + GNum].intValue()].bewrite, simColl[33].width);
					for (int j = 0; j < tempString.length; j++) {
						g.drawString(tempString[j], simColl[33].x + Global.halfScrW, simColl[33].y - 20 + Global.halfScrH + j * Global.fontHeight
								- rollInfoY, 0);
					}
					g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
					rollInfoY++;
					if (rollInfoY >= tempString.length * Global.fontHeight)
						rollInfoY = -simColl[33].height + 25;
				} else {
					g.setColor(0xff0000);
					g.drawString(Equipdatas[holditem[page * pageNum + GNum].intValue() - equipID].name, simColl[32].x + Global.halfScrW,
							simColl[32].y + Global.halfScrH, 0);
					g.setColor(0xffffff);
					String tempString[] = Tool.cutString(Global.font, Equipdatas[holditem[page * pageNum + GNum].intValue() - equipID].bewrite,
							simColl[33].width);
					for (int j = 0; j < tempString.length; j++) {
						g.drawString(tempString[j], simColl[33].x + Global.halfScrW, simColl[33].y - 20 + Global.halfScrH + j * Global.fontHeight
								- rollInfoY, 0);
					}
					g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
					rollInfoY++;
					if (rollInfoY >= tempString.length * Global.fontHeight)
						rollInfoY = -simColl[33].height + 25;
				}
			}
		}
		// The buy or sell dialog is drawn over the grid, and drawing it also sets cost for the
		// pending transaction.
		if (Backpackinterface) {
			switch (board) {
			case 1:
				sellDraw(g);
				break;
			case 2: {
				drawShop(g);
				break;
			}
			}
		}
		FontImage.drawString(g, Global.money + "", Global.halfScrW + simColl[27].x, Global.halfScrH + simColl[27].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, simColl[27].width,
				simColl[27].height);

	}

	/**
	 * Writes cost as the supply price or the equipment sellprice of the focused item. SellLogic
	 * multiplies it by buynum, for example 3 * 500 = 1500 gold.
	 */
	public void sellDraw(Graphics g) {
		selectinfoAni.getFrame(7).paintFrame(g, Global.halfScrW, Global.halfScrH);
		String s = buynum + "";
		FontImage.drawString(g, s, Global.halfScrW + shopColl[0].x, Global.halfScrH + shopColl[2].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, shopColl[2].width,
				shopColl[2].height);
		if (holditem[page * pageNum + GNum].intValue() < equipID) {
			cost = (Propdatas[holditem[page * pageNum + GNum].intValue()].price);
			s = cost + "";
			FontImage.drawString(g, s, Global.halfScrW + shopColl[3].x, Global.halfScrH + shopColl[3].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, shopColl[3].width,
					shopColl[3].height);
		} else {
			cost = (Equipdatas[holditem[page * pageNum + GNum].intValue() - equipID].sellprice);
			s = cost + "";
			FontImage.drawString(g, s, Global.halfScrW + shopColl[3].x, Global.halfScrH + shopColl[3].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, shopColl[3].width,
					shopColl[3].height);
		}
	}

	/**
	 * For equipment the price is buyprice of Equipdatas[equipitem[index - 6] - 6]. Since
	 * equipitem[k] is k + 6, index 10 reads Equipdatas[4].
	 */
	public void drawShop(Graphics g) {
		selectinfoAni.getFrame(7).paintFrame(g, Global.halfScrW, Global.halfScrH);
		String s = buynum + "";
		FontImage.drawString(g, s, Global.halfScrW + shopColl[0].x, Global.halfScrH + shopColl[2].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, shopColl[2].width,
				shopColl[2].height);
		if ((page * pageNum + GNum) < equipID) {
			cost = (Propdatas[page * pageNum + GNum].price);
			s = cost + "";
			FontImage.drawString(g, s, Global.halfScrW + shopColl[3].x, Global.halfScrH + shopColl[3].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, shopColl[3].width,
					shopColl[3].height);
		} else {
			cost = (Equipdatas[equipitem[page * pageNum + GNum - equipID].intValue() - equipID].buyprice);
			s = cost + "";
			FontImage.drawString(g, s, Global.halfScrW + shopColl[3].x, Global.halfScrH + shopColl[3].y, 0x09, 0x0D, 0x0c, 0x2, 0x0, shopColl[3].width,
					shopColl[3].height);
		}
	}

	/**
	 * Same cell layout as the backpack, but with Column - 2 = 5 columns to fit the equipment
	 * panel's 15 slots (3 rows of 5).
	 */
	public void equipmentDraw(Graphics g) {
		if (holditem != null) {
			for (int i = 0; i < holditem.length; i++) {
				if (i >= equipNum)
					break;
				if ((page * equipNum + i) > holditem.length - 1)
					break;

				drawsingle(g,
						Equipcoll[10].x + (i % (Column - 2)) * (Equipcoll[10].width + Equipcoll[10].width / 3 + 2) + Global.halfScrW
								+ Equipcoll[10].width / 2,
						Equipcoll[10].y + (i / (Column - 2)) * (Equipcoll[10].height + Equipcoll[10].height / 2) + Global.halfScrH
								- showrow * Equipcoll[10].height + Equipcoll[10].height / 2, holditem[page * equipNum + i], game.mm.icon);

				g.setColor(0xff0000);
			}
		}
		// The description box is clipped to Equipcoll[30]; its wrap point uses fontHeight + 10 per
		// line, so longer text scrolls further before restarting.
		if (GNum != -1) {
			// 显示一些信息
			Left_info.getFrame(2).paintFrame(g, Equipcoll[GNum + 10].x + Global.halfScrW + Equipcoll[GNum + 10].width / 2, Equipcoll[GNum + 10].y
					+ Global.halfScrH + Equipcoll[GNum + 10].height / 2);

			g.setColor(0xff0000);
			g.drawString(Equipdatas[holditem[page * equipNum + GNum].intValue() - equipID].name, Equipcoll[29].x + Global.halfScrW, Equipcoll[29].y
					+ Global.halfScrH, 0);

			g.setColor(0xffffff);
			String tempString[] = Tool.cutString(Global.font, Equipdatas[holditem[page * equipNum + GNum].intValue() - equipID].bewrite,
					Equipcoll[30].width);
			g.setClip(Equipcoll[30].x + Global.halfScrW, Equipcoll[30].y + Global.halfScrH, Equipcoll[30].width, Equipcoll[30].height);
			for (int j = 0; j < tempString.length; j++) {
				g.drawString(tempString[j], Equipcoll[30].x + Global.halfScrW, Equipcoll[30].y + Global.halfScrH + j * Global.fontHeight - rollInfoY,
						0);
			}
			g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
			rollInfoY++;
			if (rollInfoY >= tempString.length * (Global.fontHeight + 10))
				rollInfoY = -Equipcoll[30].height;
		}
		// Popup frame equipOptions + 1 highlights the selected button, and the three labels are
		// centred in equipmentColl.
		if (twoMenu == 1)// 浮层.修理.简介.装备
		{
			selectinfoequipment.getFrame(equipOptions + 1).paintFrame(g, Global.halfScrW, Global.halfScrH);
			for (int i = 0; i < equipmentname.length; i++) {
				g.drawString(equipmentname[i], Global.halfScrW + equipmentColl[i].x + equipmentColl[i].width / 2, Global.halfScrH + equipmentColl[i].y
						+ equipmentColl[i].height / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else if (twoMenu == 2) {
			// The intro panel shows the name and the unwrapped description centred in
			// Equipcoll4[0] and [1].
			if (equipOptions == 2) {
				Left_info.getFrame(4).paintFrame(g, Global.halfScrW, Global.halfScrH);
				g.drawString(Equipdatas[holditem[page * equipNum + GNum].intValue() - equipID].name, Global.halfScrW + Equipcoll4[0].x
						+ Equipcoll4[0].width / 2, Global.halfScrH + Equipcoll4[0].y + Equipcoll4[0].height / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawString(Equipdatas[holditem[page * equipNum + GNum].intValue() - equipID].bewrite, Global.halfScrW + Equipcoll4[1].x
						+ Equipcoll4[1].width / 2, Global.halfScrH + Equipcoll4[1].y + Equipcoll4[1].height / 2,
						Graphics.HCENTER | Graphics.VCENTER);

			}
		}
	}

	// 其他处理.......................................................................
	public static class EquipmentBean {
		/**
		 * One Equipment.bin row; Equipload fills the fields in declaration order. addHp, addatt
		 * and adddef are the buffs applied and removed on equip and unequip.
		 */
		public int ID;
		public String name;
		public String bewrite;
		public int level;
		public int color;
		public int buyprice;
		public int sellprice;
		public int limitlevel;
		public int addHp;
		public int addatt;
		public int adddef;
	}

	/**
	 * One Supply.bin row. Propload reads ID through CDtime; addhp and addmp are not read, so they
	 * keep their default of 0.
	 */
	public static class SupplyBean {
		public int ID;
		public String name;
		public String bewrite;
		public int icon;
		public int hpnum;
		public int mpnum;
		public int price;
		public int CDtime;
		public int addhp, addmp;
	}

	/**
	 * One MissionGuild.bin row: purp is drawn as the task heading and desc as the scrolling body.
	 */
	public static class TaskBean {
		public int id;
		public String desc;
		public String purp;
	}

	/**
	 * One Meridian.bin row. level and money are adjusted for MeridianLevel at load time, and the
	 * bonus fields are applied per upgrade by getMeridian.
	 */
	public static class MeridianBean {
		public int ID;
		public String name;
		public String bewrite;
		public int level;
		public int money;
		public int addatt;
		public int addhp;
		public int adddef;
		public int addmp;
		public int adddouble;
		public int addanger;
		public int Drop;
		public int Consumption;
	}

	/**
	 * Each .bin file starts with an int count and that many type bytes, then an int row count and
	 * the rows. An exception is printed and loading stops, which can leave later rows null.
	 */
	public static void Propload() {
		try {
			String path = "/rpg/def/Supply.bin";
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			Proptypes = new int[len];
			for (int i = 0; i < Proptypes.length; i++) {
				Proptypes[i] = din.readByte();
			}
			int dataLen = din.readInt();
			Propdatas = new SupplyBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				SupplyBean row = new SupplyBean();
				row.ID = din.readInt();
				row.name = din.readUTF();
				row.bewrite = din.readUTF();
				row.icon = din.readInt();
				row.hpnum = din.readInt();
				row.mpnum = din.readInt();
				row.price = din.readInt();
				row.CDtime = din.readInt();
				Propdatas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are read as ID, name, description, then eight ints in the order of the bean's fields.
	 */
	public static void Equipload() {
		try {
			String path = "/rpg/def/Equipment.bin";
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			Equiptypes = new int[len];
			for (int i = 0; i < Equiptypes.length; i++) {
				Equiptypes[i] = din.readByte();
			}
			int dataLen = din.readInt();
			Equipdatas = new EquipmentBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				EquipmentBean row = new EquipmentBean();
				row.ID = din.readInt();
				row.name = din.readUTF();
				row.bewrite = din.readUTF();
				row.level = din.readInt();
				row.color = din.readInt();
				row.buyprice = din.readInt();
				row.sellprice = din.readInt();
				row.limitlevel = din.readInt();
				row.addHp = din.readInt();
				row.addatt = din.readInt();
				row.adddef = din.readInt();
				Equipdatas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row is an int id and two UTF strings, desc first and purp second.
	 */
	public static void Taskload() {
		try {
			String path = "/rpg/def/MissionGuild.bin";
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			Tasktypes = new int[len];
			for (int i = 0; i < Tasktypes.length; i++) {
				Tasktypes[i] = din.readByte();
			}
			int dataLen = din.readInt();
			Taskdatas = new TaskBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				TaskBean row = new TaskBean();
				row.id = din.readInt();
				row.desc = din.readUTF();
				row.purp = din.readUTF();
				Taskdatas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-run after each upgrade, so the derived requirement and price always match the current
	 * MeridianLevel.
	 */
	public static void Meridianload() {
		try {
			String path = "/rpg/def/Meridian.bin";
			DataInputStream din = Tool.getDataInputStream(path);
			int len = din.readInt();
			Meridiantypes = new int[len];
			for (int i = 0; i < Meridiantypes.length; i++) {
				Meridiantypes[i] = din.readByte();
			}
			int dataLen = din.readInt();
			Meridiandatas = new MeridianBean[dataLen];
			for (int i = 0; i < dataLen; i++) {
				MeridianBean row = new MeridianBean();
				row.ID = din.readInt();
				row.name = din.readUTF();
				row.bewrite = din.readUTF();
				// 每打通一级,需求等级加10
				row.level = MeridianLevel[row.ID] * 10 + din.readInt();
				// Level grows by 10 per upgrade. Price is the file value at level 0 and file *
				// (level + 1) * 2 after that, so a base of 1000 at level 2 costs 6000.
				if (MeridianLevel[row.ID] == 0) {
					row.money = din.readInt();
				} else {
					row.money = din.readInt() * (MeridianLevel[row.ID] + 1) * 2;
				}
				// The file stores the bonuses in the order att, hp, anger, mp, double, def,
				// Consumption, Drop, which differs from the field order; the reads must keep the
				// file order.
				row.addatt = din.readInt();
				row.addhp = din.readInt();
				row.addanger = din.readInt();
				row.addmp = din.readInt();
				row.adddouble = din.readInt();
				row.adddef = din.readInt();
				row.Consumption = din.readInt();
				row.Drop = din.readInt();
				Meridiandatas[i] = row;
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the clip to the full screen first, because callers often draw icons right after
	 * clipped text.
	 */
	public void drawsingle(Graphics g, int cx, int cy, int curFrameID, Playerr icon) {
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		icon.getFrame(curFrameID).paintFrame(g, cx, cy);
	}

	/**
	 * Chooses which Taskdatas row drawTask shows.
	 */
	public void setTask(int id) {
		taskid = id;
	}

	public int getTask() {
		return taskid;
	}

	/**
	 * equipitem is rebuilt as the shop's equipment indices 6..43. pointsum is the row count
	 * rounded up at 7 per row: 6 supplies + 38 = 44, which is 6 full rows and 1 partial, so 7.
	 */
	private void getEquipnum() {
		Vector vec = new Vector();
		for (int i = equipID; i < weapID; i++) {
			vec.addElement(new Integer(i));
		}
		equipitem = new Integer[vec.size()];
		vec.copyInto(equipitem);
		int fullRows = (Propdatas.length + equipitem.length) / Column;
		
		int partRow;
		if ((Propdatas.length + equipitem.length) % Column == 0) {
			partRow = 0;
		} else {
			partRow = 1;
		}
		pointsum = fullRows + partRow;

		if (pointsum < 1) {
			pointsum = 1;// 最小有1个
		}
	}

	/**
	 * Scrolls the grid only once the focus passes rownum rows: GNum 30 gives 30 / 7 - 3 = 1, and
	 * any value below 0 is clamped to 0.
	 */
	public void getrowstate() {
		showrow = (byte) (GNum / Column - rownum);
		if (showrow <= 0)
			showrow = 0;
	}

	/**
	 * Rolls the three raffle rows: gold, a random supply and count, and equipment indexed LEVEL /
	 * 10 + 6 + kind * 10. At level 35 with kind 2 that is 3 + 6 + 20 = 29.
	 */
	private void getAwardnum() { // 获得奖励
		Vector vec = new Vector();
		int kind;
		int Money = Tool.getRandomIn(5000, 100000);
		int MedicineID = Tool.getRandomIn(0, 5);
		int MedicineNum = Tool.getRandomIn(1, 10);
		int EquipmentID = (Global.walkHero.LEVEL / 10) + 6;
		kind = Tool.getRandomIn(0, 3);
		EquipmentID += kind * 10;
		award[0][1] = Money;
		award[1][0] = MedicineID;
		award[1][1] = MedicineNum;
		award[2][0] = EquipmentID;
		// Both entries of award[0] are -1 or positive, so every index passes and Awarditem ends as
		// {0, 1}.
		for (int i = 0; i < award[0].length; i++) {
			if (award[0][i] <= -2) {
				continue;
			}
			vec.addElement(new Integer(i));
		}
		Awarditem = new Integer[vec.size()];
		vec.copyInto(Awarditem);
	}

	/**
	 * MenuLevel 0 shows the service menu from Right_info; level 1 shows the raffle sub-screen.
	 */
	public void drawSys(Graphics g) {

		if (MenuLevel == 0) {
			Right_info.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		} else if (MenuLevel == 1) {
			switch (menustate) {
			case 0:
				drawRaffle(g);
				break;
			}
		}
	}

	/**
	 * The wheel board is J_01 frame 4, and the moving highlight is J_01_Option frame 5.
	 */
	private void drawRaffle(Graphics g) {
		drawsingle(g, Global.halfScrW, Global.halfScrH, 0x4, J_01);
		// loop % 79 / 10 maps the running counter to slot 0..7: loop 123 gives 44, so slot 4.
		J_01_Option.getFrame(5).paintFrame(g, simColl_J01[loop % 79 / 10].x + Global.halfScrW, simColl_J01[loop % 79 / 10].y + Global.halfScrH);
		// The start button shows frame 6 while idle or stopped and frame 7 while spinning or while
		// a dialog is open.
		if (moment == 0) {
			J_01_Option.getFrame(6).paintFrame(g, simColl_J01[8].x + Global.halfScrW + simColl_J01[8].width / 4, simColl_J01[8].y + Global.halfScrH);
		} else if (moment == 2) {
			J_01_Option.getFrame(7).paintFrame(g, simColl_J01[8].x + Global.halfScrW + simColl_J01[8].width / 4, simColl_J01[8].y + Global.halfScrH);
		} else if (moment == 4) {
			J_01_Option.getFrame(6).paintFrame(g, simColl_J01[8].x + Global.halfScrW + simColl_J01[8].width / 4, simColl_J01[8].y + Global.halfScrH);
		} else if (moment == 6) {
			drawSecond(g, "是否花费5万金币,开启幸运宝箱！");
			J_01_Option.getFrame(7).paintFrame(g, simColl_J01[8].x + Global.halfScrW + simColl_J01[8].width / 4, simColl_J01[8].y + Global.halfScrH);
		} else if (moment == 7) {
			drawSecond(g, "金币不足,是否购买金币?");
			J_01_Option.getFrame(7).paintFrame(g, simColl_J01[8].x + Global.halfScrW + simColl_J01[8].width / 4, simColl_J01[8].y + Global.halfScrH);
		}
	}

	/**
	 * Lets other subsystems use drawSecond by loading the dialog sprite and its areas if they are
	 * missing.
	 */
	public void initSecond() {
		if (selectinfoAni == null) {
			selectinfoAni = new Playerr("/rpg/sprite/UI_09");
			areasColl = selectinfoAni.getFrame(0).getCollisionAreas();
		}
	}

	public void clearSecond() {
		if (selectinfoAni != null) {
			selectinfoAni.clear();
			selectinfoAni = null;
		}
	}

	/**
	 * Text is wrapped to the width of areasColl[0] and centred per line within a clip, and the
	 * clip is reset afterwards.
	 */
	public void drawSecond(Graphics g, String string) {
		selectinfoAni.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		g.setClip(areasColl[0].x + Global.halfScrW, areasColl[0].y + Global.halfScrH, areasColl[0].width, areasColl[0].height);
		String[] endstr = Tool.cutString(Global.font, string, areasColl[0].width);
		for (int i = 0; i < endstr.length; i++) {
			g.drawString(endstr[i], areasColl[0].x + Global.halfScrW + areasColl[0].width / 2, areasColl[0].y + Global.halfScrH + i * Global.fontHeight
					+ areasColl[0].height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}

	/**
	 * The help text scrolls by 2 pixels per frame; past 200 it restarts at -280, so it re-enters
	 * from below the box.
	 */
	private void drawSubHelp(Graphics g) {
		helpinfo.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		g.setFont(Global.font);
		g.setColor(0xffffff);
		FontImage.drawString(g, "帮助", Global.halfScrW + helpColl[0].x, Global.halfScrH + helpColl[0].y, 14,
				14, 10, 0x0, 0, helpColl[1].width, helpColl[1].height);
		g.setClip(helpColl[1].x + Global.halfScrW, helpColl[1].y + Global.halfScrH, helpColl[1].width, helpColl[1].height);
		helpLine += 2;
		if (helpLine > 200)
			helpLine = -280;
		for (int i = 0; i < help.length; i++) {
			g.drawString(help[i], helpColl[1].x + Global.halfScrW, helpColl[1].y + Global.halfScrH + i * Global.fontHeight - helpLine,
					0);
		}
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
	}

	/**
	 * Fills the screen with black, then shows the on or off frame from Global.enableSound.
	 */
	private void drawSubSetup(Graphics g) {
		g.setColor(0xff000000);
		g.fillRect(0, 0, Global.sceneWidth, Global.sceneHeight);
		if (Global.enableSound)
			UI13_Player.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		else
			UI13_Player.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH);
	}

	/**
	 * Button 8 is start/confirm and 9 is back/cancel. From idle, start spins freely; from the
	 * spinning state, start opens the pay confirm; from a result, start spins again.
	 */
	public void keyRaffle() {
		if (!isSecond) {// 没有弹出框提示
			if (moment == 0) {
				if (game.obtainTouch(simColl_J01[8], Global.p, true)) {
					moment = 1;
				} else if (game.obtainTouch(simColl_J01[9], Global.p, true)) {
					game.setCurrSys(game.mm, -1, true, false, true);

					MenuLevel = 0;
				}
			} else if (moment == 2) {
				if (game.obtainTouch(simColl_J01[8], Global.p, true)) {
					moment = 6;
					isSecond = true;
					rollInfoY = 0;
				} else if (game.obtainTouch(simColl_J01[9], Global.p, true)) {
					moment = 0;
					resetStep();
				}
			} else if (moment == 4) {
				if (game.obtainTouch(simColl_J01[8], Global.p, true)) {
					moment = 1;
				} else if (game.obtainTouch(simColl_J01[9], Global.p, true)) {
					moment = 0;
					resetStep();
				}
			}
		} else if (moment == 6) {
			// Paying deducts raffleMoney, rerolls the rewards and starts slowing the wheel (state
			// 3). If gold is short, a message is shown and the wheel stays in state 2.
			if (game.obtainTouch(simColl_J01[8], Global.p, true)
					|| game.obtainTouch(areasColl[2], Global.p, true)) {

				if (Global.money >= raffleMoney) {
					Global.money -= raffleMoney;
					moment = 3;
					getAwardnum();
					isSecond = false;
				} else {
					moment = 7;
					rollInfoY = 0;

					ScFuncLib.showInfo("金币不足！", true);
					moment = 2;
					isSecond = false;

				}
			} else if (game.obtainTouch(simColl_J01[9], Global.p, true)
					|| game.obtainTouch(areasColl[1], Global.p, true)) {
				moment = 2;
				isSecond = false;
			}
		} else if (moment == 7)// 没钱买东东
		{
			// Out-of-gold prompt: confirming calls game.mm.sendJiFei(2). Either choice returns to
			// the spinning state.
			if (game.obtainTouch(simColl_J01[8], Global.p, true)
					|| game.obtainTouch(areasColl[2], Global.p, true)) {
				game.mm.sendJiFei(2);
				isSecond = false;
				moment = 2;
			} else if (game.obtainTouch(simColl_J01[9], Global.p, true)
					|| game.obtainTouch(areasColl[1], Global.p, true)) {
				moment = 2;
				isSecond = false;
			}
		}

	}

	/**
	 * A zero step halts the wheel, which is used when returning to idle.
	 */
	private void resetStep() {
		stepcount = 0;
	}

	/**
	 * Acceleration adds stepcount 0..9 to loop, 45 in all, then enters state 2 at step 10.
	 * Deceleration counts back down to 1 and then settles the prize.
	 */
	public void runRaffle() {
		if (moment == 1) {// 转轮加速
			if (stepcount < 10) {
				loop += stepcount;
				stepcount++;
			} else {
				moment = 2;
				loop += stepcount;
			}
		} else if (moment == 2) {
			loop += stepcount;
		} else if (moment == 3) {
			if (stepcount > 1) {
				loop += stepcount;
				stepcount--;
			} else {
				moment = 4;
				getRaffle();
			}
		}

	}

	/**
	 * Picks one of the three award rows at random, shows it, then credits it through
	 * getacquirenum; isGetAcquire keeps that from re-entering while the credit runs.
	 */
	public void getRaffle() {// 获得所有的奖励0金钱，1.物品，2.装备
		int i = Tool.getRandomIn(0, 2);
		vec1.addElement(new Integer(i));
		switch (i) {
		case 0:
			ScFuncLib.showInfo(awardname[i] + ":" + award[i][1], true);
			break;
		case 1:
			ScFuncLib.showInfo(awardname[i] + ":" + Propdatas[award[i][0]].name
					+ "," + award[i][1] + "个", true);
			break;
		case 2:
			ScFuncLib.showInfo(awardname[i] + ":"
					+ Equipdatas[award[i][0] - apparelId].name, true);
			break;
		}
		if (!isGetAcquire) {
			isGetAcquire = true;
			getacquirenum();
		}

	}

	/**
	 * Credits every queued row and clears the queue. Gold is capped at 9999999 and item counts at
	 * 99; the equipment row adds award[2][1], which stays 1.
	 */
	private void getacquirenum() {
		acquire = null;
		acquire = new Integer[vec1.size()];
		vec1.copyInto(acquire);
		vec1.removeAllElements();
		for (int i = 0; i < acquire.length; i++) {
			int row = acquire[i].intValue();
			if (award[row][0] == -1) {
				Global.money += award[row][1];
				if (Global.money >= 9999999) {
					Global.money = 9999999;
				}
			} else {
				propnum[award[row][0]] += award[row][1];
				if (propnum[award[row][0]] >= 99) {
					propnum[award[row][0]] = 99;
				}
			}
		}
		isGetAcquire = false;
	}

	/**
	 * Help entries are separated by "|"; each entry is wrapped to the help box width with Sys.font
	 * and all lines are joined into one array.
	 */
	private String[] readHelp() {
		String[] temp = Tool
				.split("游戏介绍：|在游戏中，您将化身为无双战神吕布驰骋于沙场之上，完成你一统江山的宏伟霸业，江山，美人，一个不能少。||操作方法：|系统键：确认和查看菜单界面|商城键：返回和查看商城界面|虚拟按键上、下、左、右键：控制主角移动|攻击键：确定和释放普通攻击|屏幕下方按键：释放技能||",
						"|");
		Vector vec = new Vector();

		for (int i = 0; i < temp.length; i++) {
			String[] line = Tool.cutString(Sys.font, temp[i], helpColl[1].width);
			for (int j = 0; j < line.length; j++) {
				vec.addElement(line[j]);
			}
		}
		String[] help = new String[vec.size()];
		vec.copyInto(help);
		return help;
	}

	/**
	 * Frame saveIndex + 4 highlights the selected slot. Each slot line shows Global.rmsDate when
	 * rmsExists is false and Global.rmsLvl when it is true.
	 */
	public void drawStorage(Graphics g) {
		if (saveinfo != null) {
			saveinfo.getFrame(saveIndex + 4).paintFrame(g, Global.halfScrW, Global.halfScrH);
		}
		g.setFont(Global.font);
		g.setColor(0x0);
		for (int i = 0; i < Global.maxRMSLoc; i++) {
			if (!Global.rmsExists[i]) {
				g.drawString(Global.rmsDate[i], Global.halfScrW, Global.halfScrH + saveColl[i].y, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawString(Global.rmsLvl[i], Global.halfScrW, Global.halfScrH + saveColl[i].y, Graphics.HCENTER | Graphics.TOP);

			}
		}
		if (isSecond) {
			drawSecond(g, "是否覆盖存档");

		}
	}

	/**
	 * Standalone save screen. Its overwrite confirm calls game.mm.sendJiFei(0) instead of saving
	 * directly, and cancel also drops areasColl and resets the selection.
	 */
	public void keyStorage() {

		if (isSecond) {
			if (game.obtainTouch(areasColl[2], Global.p, true)) {
				if (isNotSave()) {
					ScFuncLib.showInfo("特殊场景不能保存", true);
					return;
				} else if (!Global.isTeach) {
					ScFuncLib.showInfo("教学关卡不能保存", true);
					return;
				} else
					game.mm.sendJiFei(0);

			} else if (game.obtainTouch(areasColl[1], Global.p, true)) {
				areasColl = null;
				isSecond = false;
				saveIndex = 0;
			}
		} else {
			if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
				game.setCurrSys(game.mm, -1, true, false, true);
			} else {
				// Only slots 0..2 are accepted. The first tap selects a slot; a repeat tap saves
				// an empty slot or asks before overwriting an occupied one.
				int num = game.obtainTouch(saveColl, Global.p, true);
				if (num != -1 && num < 3) {
					if (saveIndex != num) {
						saveIndex = num;
						num = -1;
					}
				}
				if (num != -1) {
					if (saveIndex == num) {
						if (Global.rmsExists[saveIndex]) {
							areasColl = selectinfoAni.getFrame(0)
									.getCollisionAreas();
							isSecond = true;
						} else {
							if (isNotSave()) {
								ScFuncLib.showInfo("特殊场景不能保存", true);
								return;
							} else if (!Global.isTeach) {
								ScFuncLib.showInfo("教学关卡不能保存", true);
								return;
							} else {
								ScFuncLib.saveGame(game, saveIndex);

								ScFuncLib.showInfo("存档成功", true);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each claim needs Global.moneySMS at or above lingQuNum: threshold 4 pays tier 0, 6 tier 1
	 * and 8 tier 2, and any other threshold goes to the default case, which is the top tier.
	 */
	public void lingQu() {
		if (Global.moneySMS >= lingQuNum) {
			int equipId;
			// Java matches case labels regardless of where default appears, so placing default in
			// the middle does not change which tier runs.
			switch (lingQuNum) {
			case 0x4:
				Global.money += 20000;
				if (Global.money >= 9999999) {
					Global.money = 9999999;
				}
				PropState.propnum[0] += 5;
				if (PropState.propnum[0] >= 99) {
					PropState.propnum[0] = 99;
				}
				PropState.propnum[1] += 5;
				if (PropState.propnum[1] >= 99) {
					PropState.propnum[1] = 99;
				}
				ScFuncLib.showInfo(lingQuStr[0] + "尊敬的玩家，当您为本游戏消费每多增加2元时，可来此再次领取属于您的奖励！", true);
				break;
			default:
				Global.money += 100000;
				if (Global.money >= 9999999) {
					Global.money = 9999999;
				}
				PropState.propnum[2] += 5;
				if (PropState.propnum[2] >= 99) {
					PropState.propnum[2] = 99;
				}
				PropState.propnum[5] += 5;
				if (PropState.propnum[5] >= 99) {
					PropState.propnum[5] = 99;
				}
				// Grants one item per ten-index block, one level tier above the hero: level 45
				// gives 4 + 7 = 11, 21, 31, 41. From level 90, +6 is used, giving 15, 25, 35, 45,
				// which stay inside each block.
				for (int i = 0; i < 4; i++) {
					if (Global.walkHero.LEVEL >= 90) {
						equipId = (Global.walkHero.LEVEL / 10) + 6 + (i * 10);
					} else {
						equipId = (Global.walkHero.LEVEL / 10) + 7 + (i * 10);
					}
					PropState.propnum[equipId]++;
					if (PropState.propnum[equipId] >= 99) {
						PropState.propnum[equipId] = 99;
					}
				}
				ScFuncLib.showInfo(lingQuStr[0x3] + "尊敬的玩家，当您为本游戏消费每多增加2元时，可来此再次领取属于您的奖励！", true);
				break;
			case 0x8:
				Global.money += 80000;
				if (Global.money >= 9999999) {
					Global.money = 9999999;
				}
				for (int i = 0; i < 4; i++) {
					if (Global.walkHero.LEVEL >= 90) {
						equipId = (Global.walkHero.LEVEL / 10) + 6 + (i * 10);
					} else {
						equipId = (Global.walkHero.LEVEL / 10) + 7 + (i * 10);
					}
					PropState.propnum[equipId]++;
					if (PropState.propnum[equipId] >= 99) {
						PropState.propnum[equipId] = 99;
					}
				}
				ScFuncLib.showInfo(lingQuStr[0x2] + "尊敬的玩家，当您为本游戏消费每多增加2元时，可来此再次领取属于您的奖励！", true);
				break;
			case 0x6:
				Global.money += 50000;
				if (Global.money >= 9999999) {
					Global.money = 9999999;
				}
				// Tier 1 grants two items at the hero's current tier, in the first two blocks,
				// which are equipment slots 0 and 1.
				equipId = (Global.walkHero.LEVEL / 10) + 6 + 0;
				PropState.propnum[equipId]++;
				if (PropState.propnum[equipId] >= 99) {
					PropState.propnum[equipId] = 99;
				}
				equipId = (Global.walkHero.LEVEL / 10) + 6 + 0xa;
				PropState.propnum[equipId]++;
				if (PropState.propnum[equipId] >= 99) {
					PropState.propnum[equipId] = 99;
				}
				ScFuncLib.showInfo(lingQuStr[0x1] + "尊敬的玩家，当您为本游戏消费每多增加2元时，可来此再次领取属于您的奖励！", true);
				break;
			}
			// Every successful claim raises the threshold by 2, so each tier can be claimed once,
			// in order.
			lingQuNum += 2;
		} else {
			ScFuncLib.showInfo("未达到，目前消费" + Global.moneySMS + "元，下级消费满" + lingQuNum + "元。", true);
		}
	}

	/**
	 * Checks all six categories and flags each unmet entry j whose condition now holds, adding 10
	 * to Global.SCORE for each. Entries already flagged are skipped. keyMain then reloads the
	 * category shown.
	 */
	public void getAchievement() {
		for (int i = 0; i <= 5; i++) {
			aBean.setAchievement(i);
			for (int j = 0; j < aBean.isOK.length; j++) {
				if (aBean.isOK[j] != 0) {
					continue;
				}
				int num = 0;
				switch (i) {
				case 0:
					// Thresholds grow with j: entry 2 needs level 30, 300 kills, 3 weapons bought
					// or 30000 gold, and in category 5 it needs moneySMS of at least (2 + 1) * 2 +
					// 2 = 8.
					if (Global.walkHero.LEVEL >= ((j + 1) * 10)) {
						aBean.isOK[j] = 1;
						Global.SCORE += 10; // 成功的话就进行加分
					}
					break;
				case 1:
					if (Global.kill >= ((j + 1) * 100)) {
						aBean.isOK[j] = 1;
						Global.SCORE += 10; // 成功的话就进行加分
					}
					break;
				case 2:
					if (Global.mapBelongto[j] == 0) {
						aBean.isOK[j] = 1;
						Global.SCORE += 10; // 成功的话就进行加分
					}
					break;
				case 3:
					for (int k = 0; k < Global.isBuyWeapon.length; k++) {
						if (Global.isBuyWeapon[k]) {
							num++;
						}
					}
					if (num >= (j + 1)) {
						aBean.isOK[j] = 1;
						Global.SCORE += 10; // 成功的话就进行加分
					}
					break;
				case 4:
					if (Global.money >= ((j + 1) * 10000)) {
						aBean.isOK[j] = 1;
						Global.SCORE += 10; // 成功的话就进行加分
					}
					break;
				case 5:
					if (Global.moneySMS >= ((j + 1) * 2) + 2) {
						aBean.isOK[j] = 1;
						Global.SCORE += 10; // 成功的话就进行加分
					}
					break;
				}
			}
		}
	}

	/**
	 * Same 5-column layout as the equipment grid, with each owned supply's count drawn in red over
	 * its cell.
	 */
	public void medicineDraw(Graphics g) {
		if (holditem != null) {
			for (int i = 0; i < holditem.length; i++) {
				if (i >= pageNum)
					break;
				if (page * pageNum + i > holditem.length)
					break;
				drawsingle(g,
						Equipcoll[10].x + (i % (Column - 2)) * (Equipcoll[10].width + Equipcoll[10].width / 3 + 2) + Global.halfScrW
								+ Equipcoll[10].width / 2,
						Equipcoll[10].y + (i / (Column - 2)) * (Equipcoll[10].height + Equipcoll[10].height / 2) + Global.halfScrH
								- showrow * Equipcoll[10].height + Equipcoll[10].height / 2, holditem[page * equipNum + i], game.mm.icon);

				g.setColor(0xff0000);
				g.drawString(propnum[holditem[page * equipNum + i].intValue()] + "", Equipcoll[i + 10].x + Global.halfScrW + Equipcoll[i + 10].width / 2,
						Equipcoll[i + 10].y + Global.halfScrH + Equipcoll[i + 10].height / 2, 0);

			}
		}
		// The name and scrolling description of the focused supply use the same name and text
		// boxes as the equipment view.
		if (GNum != -1) {
			// 显示一些信息
			Left_info.getFrame(2).paintFrame(g, Equipcoll[GNum + 10].x + Global.halfScrW + Equipcoll[GNum + 10].width / 2, Equipcoll[GNum + 10].y
					+ Global.halfScrH + Equipcoll[GNum + 10].height / 2);
			g.setColor(0xff0000);
			g.drawString(Propdatas[holditem[page * pageNum + GNum].intValue()].name, Equipcoll[29].x + Global.halfScrW, Equipcoll[29].y
					+ Global.halfScrH, 0);
			g.setColor(0xffffff);
			String tempString[] = Tool.cutString(Global.font, Propdatas[holditem[page * pageNum + GNum].intValue()].bewrite, Equipcoll[30].width);
			for (int j = 0; j < tempString.length; j++) {
				g.drawString(tempString[j], Equipcoll[30].x + Global.halfScrW, Equipcoll[30].y + Global.halfScrH + j * Global.fontHeight - rollInfoY,
						0);
			}
			g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
			rollInfoY++;
			if (rollInfoY >= tempString.length * Global.fontHeight)
				rollInfoY = -Equipcoll[30].height;
		}
		// The popup layer for medicine is the generic dialog asking to use the focused supply;
		// keyCharacterAttribute confirms it with musicKuang[0].
		if (twoMenu == 1) {
			drawSecond(g, "是否使用" + Propdatas[holditem[page * pageNum + GNum].intValue()].name);
		}
	}

}
