/*
 * Runs extension script commands: execute reads an opcode from the script's first int value, and
 * each case reads its own arguments by position. The case then changes shared state in Global,
 * PropState or MasterInfo, or calls into SimpleGame and ScFuncLib. Opcodes with no case do
 * nothing. curActor keeps the role last focused by opcode 10.
 */
package Actor;

import framework.Global;
import framework.SimpleGame;
import framework.map.sprite.Role;
import framework.script.ExtendScInterface;
import framework.script.ScFuncLib;
import framework.script.Script;
import framework.subsystems.MasterInfo;
import framework.util.Tool;

public class ExtendCommand implements ExtendScInterface {
	private SimpleGame game;
	public Role curActor;

	public ExtendCommand(SimpleGame game) {
		this.game = game;
	}

	public void execute(Script script) {
		int kind = script.getIntValue(0);
		switch (kind) {
		case 0:// 黑屏渐变
			// Integer.valueOf throws NumberFormatException if the string argument is not a decimal
			// integer.
			int fadeKind = Integer.valueOf(script.getStrValue(1)).intValue();
			game.mm.setJianBianHeiPing(fadeKind);
			break;
		case 1:// setSit;展开ui
			Global.is_showUi = script.getIntValue(1);
			break;
		case 2:// @SetLiZi
			Global.liziinfo = script.getStrValue(0);
			Global.islizi = 1;
			game.blackScreen(true);
			// The raw string stays in Global.liziinfo while game.liziinfo receives its pieces
			// split on '|'.
			game.liziinfo = Tool.split(Global.liziinfo, "|");
			break;
		case 4:// @ClearEnemy
			ScFuncLib.clearEnemy(game);
			break;
		case 8:// @SetMapBaoXiang
			int baoId = script.getIntValue(1);
			int baoState = script.getIntValue(2);
			int baoMoney = script.getIntValue(3);
			int baoZhusha = script.getIntValue(4);
			game.mm.setBaoXiang(baoId, baoState, baoMoney, baoZhusha);// 给宝箱设物品
			break;
		case 9:// @时间流逝
			// Only weapon ids 40 and above have a slot in equipmentLong, at id minus 40; weapon 42
			// resets equipmentLong[2] to 0.
			if (MasterInfo.EmployProp[0] >= 40) {
				Global.equipmentLong[MasterInfo.EmployProp[0] - 40] = 0;
			}
			break;
		case 10:// @SetF
			int npcId = script.getIntValue(1);
			curActor = game.mm.map.roleList.getRole(npcId);
			ScFuncLib.moveFocus(game, curActor.x, curActor.y);
			Global.focusNpc = npcId;
			break;

		case 11:// @setDire
			int direction = script.getIntValue(1);
			Global.walkHero.setDirect(direction);
			Global.walkHero.setState(XheroState.STAND);
			Global.walkHero.currFrameMoved = false;
			XHero.skill3time = 0;
			break;
		case 12:// @SetPaoMaFlag
			Global.setPaoMaFlag(script.getIntValue(1) != 0);
			break;
		case 13:// @colorTeach
			Global.isTeach = script.getBoolValue(1);
			break;

		case 16:// @setlevel
			Global.walkHero.LEVEL = script.getIntValue(1);
			Global.walkHero.initHeroInfo();
			Global.walkHero.initHpMp();
			Global.heroExp = 0;
			break;
		case 17:// @ChangEquip
			int part = script.getIntValue(1);
			int accouterId = script.getIntValue(2);
			// Order matters: the old item in this part has its bonus removed and returns one unit
			// to stock at propnum[id + 6] before the new id is stored and its bonus added. E.g.
			// part 0 holding 41 and new id 40: loseEquipstate(41), propnum[47] += 1, then
			// getEquipstate(40).
			Global.walkHero.needChange(part, MasterInfo.EmployProp[0], accouterId);// 更换装备，加属性
			if (PropState.EmployProp[part] != -1) {// 如果原先该部位有装备的话
				game.masterinfo.loseEquipstate(PropState.EmployProp[part]);// 减属性
				PropState.propnum[PropState.EmployProp[part] + 6] += 1;
			}
			PropState.EmployProp[part] = accouterId; // 设置当前装备
			game.masterinfo.getEquipstate(PropState.EmployProp[part]);// 加属性
			if (MasterInfo.EmployProp[0] >= 40
					&& Global.equipmentLong[MasterInfo.EmployProp[0] - 40] == -101) {
				Global.equipmentLong[MasterInfo.EmployProp[0] - 40] = 300;
				ScFuncLib.showInfo("装备特殊武器成功,攻击力大幅度增强。", true);
			}
			if (accouterId == 40) {
				// The first equip of id 40 only sets isBuyWeapon[0] and saves; later equips take
				// one from its stock at propnum[46].
				if (Global.isBuyWeapon[0]) {
					PropState.propnum[accouterId + 6] -= 1;
				} else {
					Global.isBuyWeapon[0] = true;
					Global.saveSms();
				}
			}
			break;
		case 19:// @回到标题
			game.setCurrSys(game.mapinfo, -1, true, true, false);
			break;
		case 22:// @奖励
			int id = script.getIntValue(1);
			int num = script.getIntValue(2);
			// Id -1 grants num gold; every other id grants num experience.
			if (id == -1) {// 金钱
				Global.money += num;
				ScFuncLib.showInfo("获得" + num + "金币.", true);
			} else {
				Global.heroExp += num;
				ScFuncLib.showInfo("获得" + num + "经验", true);
			}
			break;
		case 23:// @卸载武器
			// Equipment stock sits at the item id plus 6, as in case 17.
			if (PropState.EmployProp[0] != -1)
				PropState.propnum[PropState.EmployProp[0] + 6] = 0;
			PropState.EmployProp[0] = -1;
			Global.walkHero.AttBuf = 0;
			Global.walkHero.ATT = Global.walkHero.getAtt();
			break;
		case 25:// @setMapBelong
			int mapId = script.getIntValue(1);
			int owner = script.getIntValue(2);
			// mapBelongto is indexed by map id minus 10, so map 12 writes index 2.
			Global.mapBelongto[mapId - 10] = owner;
			break;
		case 26:// @setopen
			Global.ismapopen[script.getIntValue(1)] = 1;
			break;
		case 27:// @setclose
			Global.ismapopen[script.getIntValue(1)] = 0;
			break;
		case 28:// @equip
			Global.menuname = 3;
			game.setCurrSys(game.masterinfo, -1, false, true, false);
			break;
		case 34:
			Global.walkHero.Anger[0] = 100;
			break;
		case 29:// 刷新道具
			int pid = script.getIntValue(1);
			int pnum = script.getIntValue(2);
			// Same as adding pnum to propnum[pid]; a pid outside the array is ignored instead of
			// throwing.
			for (int i = 0; i < PropState.propnum.length; i++) {
				if (i == pid) {
					PropState.propnum[i] += pnum;
					break;
				}
			}
			break;
		case 31:// @短信计费
			System.out.println("开始计费了");
			Global.isCheckOk = true;
			// Sets the check flag, adds 4 to moneySMS and saves, then switches to the map system
			// and loads map qimazhandou3.
			Global.moneySMS += 4;
			Global.saveSms();
			game.setCurrSys(game.mm, -1, false, false, false);
			game.loadMap("qimazhandou3", 17, 13, 3);
			System.out.println("开始计费了11111111");
			break;

		case 32:// @发送计费请求
			Global.tmpWeaponId = script.getIntValue(1);
			Global.tmpNpcId = script.getIntValue(2);

			game.mm.sendJiFei(6);
			break;
		case 33:// @自动寻路开关
			Role.isCanAiMove = script.getIntValue(1) != 0;
			break;
		case 35:
			String param = script.getStrValue(0);
			String sele1 = script.getStrValue(1);
			String sele2 = script.getStrValue(2);
			// num is the variable declared in case 22; all cases share one switch scope, so it is
			// reassigned here.
			num = script.getIntValue(1);
			ScFuncLib.showChoice2(param, sele1, sele2, num);
			break;
		default:
			break;
		}
	}

}
