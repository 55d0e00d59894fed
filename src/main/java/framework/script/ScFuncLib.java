/*
 * Built-in functions that the script interpreter calls directly. Most of them read or write shared
 * static state in Global and SimpleGame, such as text-box flags, parsed message lines, colour
 * marks, notifications and screen effects, which the game loop picks up later. Message display
 * works in two stages: the show* functions pick a width and an icon, then parseBoxMsg substitutes
 * bracketed variables, strips colour marks and cuts the text into lines. Variable lookup checks
 * the global const table first, then the script's local and temporary variables, then items with
 * the same name.
 */
package framework.script;

import Actor.XEnemy;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.Playerr;
import framework.beans.EnemyTemplate;
import framework.beans.Item;
import framework.beans.Mission;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.event.Event;
import framework.map.perspective.PMap;
import framework.map.sprite.AnimatedBlock;
import framework.map.sprite.Role;
import framework.notifier.InfoNotify;
import framework.screen.AnimatedItem;
import framework.script.bean.Calcable;
import framework.script.bean.Const;
import framework.script.bean.Msg;
import framework.subsystems.GameEnd;
import framework.trailer.Movie;
import framework.util.Tool;

/**
 * 内置函数库
 * 里面的函数可以被直接调用
 * 
 */
public class ScFuncLib {
	
	/**
	 * Starts at -1 and is set only by showMsgBox: 1 when the raw message contains '[', otherwise
	 * 5.
	 */
	public static int msgPressKey = -1;
	
	/** 设置const类型变量值 */
	public static void setConst(String varName, int val) {
		// Only global consts are looked up here, so a name missing from Global.sconst makes the
		// lookup return null and the call fails.
		getConst(varName).setValue(val);
	}
	
	
	/** 获得物品 */
	public static Item getItem(String param) {
		// Linear search by name that skips null slots; the first match wins and null means no item
		// has that name.
		for (int i=0;i<Global.itemList.length;i++) {
			if (Global.itemList[i]!=null&&Global.itemList[i].name.equals(param)) return Global.itemList[i];
		}
		return null;
	}
	
	/** 获得mission */
	public static Mission getMission(String param) {
		for (int i=0; i<Global.missions.length; i++) {
			// Returns the first mission whose name matches, or null if none does.
			if (Global.missions[i].name.equals(param)) return Global.missions[i];
		}
		return null;
	}
	
	/** 获得mission */
	public static Mission getMission(int id) {
		// Only the upper bound is checked, so any id at or past the end of the array returns null.
		return (id<Global.missions.length)?Global.missions[id]:null;
	}

	
	/** 获得某一const类型变量值 */
	public static Const getConst(String varName) {
		return (Const)Global.sconst.get(varName);
	}
	
	/**
	 * 获得某一类型变量对象
	 * @param script
	 * @param varName
	 * @return
	 */
	protected static Const getVar(Script script, String varName) {
		// Global consts win: a local or temporary variable with the same name as a global const is
		// never reached.
		Const cnst = getConst(varName);
		if (cnst==null) cnst = getLocalVar(script, varName);
		return cnst;
	}
	
	/**
	 * 获得本地变量
	 */
	protected static Const getLocalVar(Script script, String varName) {
		int i;
		// Local variables are searched before temporary ones, so a local shadows a temporary of
		// the same name.
		for (i=0;i<script.localVar.size();i++) {
			if (((Const)script.localVar.elementAt(i)).name.equals(varName)) {
				return (Const)script.localVar.elementAt(i);
			}
		}
		
		for (i=0;i<script.tempVar.size();i++) {
			if (((Const)script.tempVar.elementAt(i)).name.equals(varName)) {
				return (Const)script.tempVar.elementAt(i);
			}
		}
		return null;
	}
	
	/**
	 * 获得变量，找不到时获得同名物品
	 * @param name
	 * @return
	 */
	public static Calcable getCalcable(Script script, String name) {
		  Calcable calc = getVar(script, name);
		  // Falls back to an item of the same name, so scripts can use item names in expressions;
		  // null means neither a variable nor an item matched.
		  if (calc==null) calc = getItem(name);
		  return calc;
	 }
	   
	
	
	public static void enterShop(SimpleGame main, int type, int[] ids) {
		
		// The type and ids arguments are not used; only a blocking notification is queued.
		Global.notify.addElement(new InfoNotify("进入商店！", true));
	}
	
	/** 分解聊天字符串 */
	public static void parseBoxMsg(Script script, String param, int width) {

		//如果是hint或者helpsys 不解析变量
		if (Global.textBoxNPC < 34 || Global.textBoxNPC > 39) {
			//自动解析字符串中的变量
			param = parseParamInMsg(script, param);
		}
		
		
		// Global.colorArray and Global.colorLoc are replaced as a side effect, so they always
		// describe the message parsed most recently.
		Global.textMsg = getMsgColor(param, width);
		for (int i = 0; i < Global.textMsg.length; i++) {
			if (Sys.ENABLE_LOG) {
				System.out.println(Global.textMsg[i]);
			}
		}

	}
	
	/**
	 * 提取字符串中的颜色标记，记录颜色及其位置，并按宽度切分剩余文字
	 */
	public static String[] getMsgColor( String param , int width){
		// The first pass only counts colour marks so that both arrays can be sized exactly before
		// the second pass fills them.
		int marks = 0;
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			if (Msg.getColorId(c) != -1)
				marks++;
		}
		Global.colorArray = new int[marks];
		Global.colorLoc = new int[marks];
		marks = 0;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			int id = Msg.getColorId(c);
			if (id != -1) {// 是颜色标记
				Global.colorArray[marks] = Msg.COLORS[id];
				// The location is an index into the stripped text. For example, if the mark is at
				// index 1 of a four-character string, its location is 1 and the colour starts at
				// the second visible character.
				Global.colorLoc[marks] = i - marks;// 位置不计入之前已去掉的颜色标记
				marks++;
			} else {
				// 普通字符 加入
				buffer.append(c);
			}
		}
		// The text that remains after the marks are removed is wrapped into lines no wider than
		// width pixels in the system font.
		return Tool.cutString(Sys.font, buffer.toString(), width );
	}
	
	
	/**
	 * 找到【】里的变量并返回其值
	 */
	public static String parseParamInMsg(Script script, String param) {
		
		// Without any '[' the string is returned unchanged.
		if (param.indexOf('[')!=-1) {
			StringBuffer result = new StringBuffer();
			int start = param.indexOf('['),end = 0;
			// Text before the first '[' is copied as is. Each ']' then appends the value of the
			// variable between the current '[' and that ']', and each later '[' appends the
			// literal text since the previous ']'. Tracing "a[x]b[y]c" with x=1 and y=2 gives
			// "a1b2c".
			result.append(param.substring(0, start));
			for (int i=start+1;i<param.length();i++) {
			    if (param.charAt(i) == ']') {
			    	end = i;//end为']'的位置
			    	String content = param.substring(start + 1, end);
			    	// The name must resolve through getVar, meaning a global const, a local or a
			    	// temporary variable; item names are not checked here.
			    	int value = ScFuncLib.getVar(script, content).getValue();
			    	result.append(value);
			    }
			    if (param.charAt(i) == '[') {
			    	start = i;//start为变量名开始字符的位置-1
                    String content = param.substring(end+1, start);
			    	result.append(content);
			    }
			}
			// Text after the last ']' is appended last, which supplies the trailing "c" in the
			// example above.
			result.append(param.substring( param.lastIndexOf(']')+1 ));
			param = result.toString();
			return param;
		} else {
			return param;
		}

	}
	
	/**
	 * 
	 * @param param 消息
	 * @param blocking 是否需要等待
	 * 
	 */
	public static void showInfo(String param, boolean blocking) {
		
		// Notifications are queued in order on Global.notify; blocking is passed through to
		// InfoNotify.
		Global.notify.addElement(new InfoNotify(param, blocking));
	}
	
	public static void setWeather(MapManager mm, int type, int level, int wind) {
		// Delegates to the map manager's effect setter.
		mm.setEffect(type, level, wind);
	}
	
	/** 显示对话框 */
	public static void showMsgBox(Script script, int npcId, int face, String param) {
		if (param.indexOf("[")!=-1) {
			msgPressKey = 1;
		} else {
			msgPressKey = 5;
		}
            
		// textBoxNPC must be set before parseBoxMsg runs, because parseBoxMsg reads it to decide
		// whether to substitute variables.
		Global.textBoxNPC = npcId;
		// With npcId -1 no icon is loaded and no text is parsed, but the box is still activated
		// below with whatever Global.textMsg already holds.
		if (npcId>-1) {
			
			//Icon
			String head = Global.npcList[npcId].iconFile;
			
			SimpleGame.msgnpcname = Global.npcList[npcId].name;// 头像下的名字
			// An NPC with an empty icon file gets the default sprite D_09 at frame 0, and the face
			// argument is ignored.
			if (head.equals("")) {
				// The previous icon is cleared before it is replaced.
				if (SimpleGame.msgIcon!=null) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
				} 

				SimpleGame.msgIcon = new Playerr("/rpg/sprite/D_09");
				SimpleGame.msgIcon.playAction(0, 1);
				Tool.setWidth(SimpleGame.msgIcon, 0);
				// The collision areas of the chosen frame are kept in msgLine for the text box to
				// use.
				SimpleGame.msgLine = SimpleGame.msgIcon.getFrame(0).getCollisionAreas();
				
				// Text width is the screen width minus the horizontal margin on both sides.
				parseBoxMsg(script, param, Global.scrWidth - SimpleGame.spacerX
						* 2);
			
				
			} else {
				if (SimpleGame.msgIcon!=null) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
				} 
			
				SimpleGame.msgIcon = new Playerr("/rpg/sprite/" + head);// 小头像
				SimpleGame.msgIcon.playAction(face, 1);
				Tool.setWidth(SimpleGame.msgIcon, face);
				SimpleGame.msgLine = SimpleGame.msgIcon.getFrame(face).getCollisionAreas();
				
				parseBoxMsg(script, param, Global.scrWidth - SimpleGame.spacerX
						* 2);
			}
		}
		Global.isTextBoxActive = true;
		// Resetting drawNum and the pointer makes the new box start from the beginning.
		SimpleGame.drawNum = 0;
		Global.resetPointer();
	}
	
	/**
	 * Only the title icon and the text are prepared here; sele1 and sele2 are not stored and
	 * isChoiceActive is not set.
	 */
	public static void showChoice(Script script, String param, String sele1, String sele2) {
		if (SimpleGame.msgIcon!=null) {
			SimpleGame.msgIcon.clear();
			SimpleGame.msgIcon = null;
		} 
		
		SimpleGame.msgIcon = new Playerr("/rpg/sprite/" + "D_16");// 标题图
		SimpleGame.msgIconColl = SimpleGame.msgIcon.getFrame(0).getCollisionAreas();
		SimpleGame.msgIcon.playAction(0, 1);
		// The question is prefixed with 'D', the same prefix showListChoice adds when the text has
		// no label character.
		parseBoxMsg(script, "D" + param, Global.scrWidth - SimpleGame.spacerX
				* 2);
		SimpleGame.drawNum = 0;
		Global.resetPointer();
	}
	
	/**
	 * Unlike showChoice, the texts are stored without parsing and isChoiceActive is set.
	 */
	public static void showChoice2(String param, String sele1, String sele2, int Num) {
		if (SimpleGame.msgIcon!=null) {
			SimpleGame.msgIcon.clear();
			SimpleGame.msgIcon = null;
		} 
		
		SimpleGame.msgIcon = new Playerr("/rpg/sprite/" + "D_16");//标题图
		SimpleGame.msgIconColl = SimpleGame.msgIcon.getFrame(0).getCollisionAreas();
		
		Global.choiceSelect0=param;
		Global.choiceSelect1=sele1;
		Global.choiceSelect2=sele2;
        Global.choiceNum=Num;
		Global.isChoiceActive = true;
		SimpleGame.drawNum = 0;
		Global.resetPointer();
	}
	
	public static void showListChoice(Script script, String param, String[] choice) {
		
		
		//当param第一个字符为标签字符时，不自动补'D'
		boolean addColor = true;
		// The first character is compared against every label character in Msg.LABELS.
		for (int i = 0; i < Msg.LABELS.length; i++) {			
			if (param.charAt(0) == Msg.LABELS[i]) {
				addColor = false;
				break;
			}
		}
	
	    if(addColor){
	    	param='D'+param;
	    }
		// List text gets three quarters of the screen width minus both margins. For example, with
		// scrWidth 240 that is 180 minus 2*spacerX.
		parseBoxMsg(script, param, (Global.scrWidth>>2)*3 - SimpleGame.spacerX
				 * 2);
		Global.listBoxMsg = choice;
		Global.isListBoxActive = true;
	}
	
	/**
	 * 显示剧情
	 * @param game
	 * @param script
	 */
	public static void showStory(SimpleGame game, Script script) {
		// String argument 0 is the animation file and argument 1 is the text. An empty animation
		// name keeps the previous storyScreen.
		String ani = script.getStrValue(0);
		if (!ani.equals("")) {
			game.storyScreen = new Playerr("/rpg/sprite/" + ani);
		}
		String text = script.getStrValue(1);
		parseBoxMsg(script, text, SimpleGame.storyWidth);
		Global.isStoryScreenActive = true;
		// The story starts at x 20 with y equal to the screen height, at the bottom edge of the
		// screen.
		Global.storyX = 20;
		Global.storyY = Global.scrHeight;
	}
	
	 
	
	
    /*锁定主角*/
	public static void lockHero(boolean lock) {
        Global.walkHero.locked = lock;
	}
	
	
	/** 载入监控脚本 */
	public static void loadMonitorScript(String scriptName) {
		// Monitor scripts are owned by the walking hero, are loaded non-quick and are registered
		// with the interpreter right away.
		Script sc = ScInterPreter.LoadScript("/rpg/script/"+scriptName, Global.walkHero, false);
		sc.isMonitorScript = true;
		ScInterPreter.regScript(sc);
		
	}
	
	/**
	 * 
	 * @param map
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param style
	 * @param passable
	 * @param scriptName
	 * @param npcId
	 * @param isQuick
	 */
	public static void loadEvent(PMap map, int x, int y, int width, int height,
			int style, boolean passable, String scriptName, int npcId, boolean isQuick) {
		// The role is looked up by npcId and is used as the owner of both the script and the
		// event.
		Role role =map.roleList.getRole(npcId);
		// The returned script is discarded; the event keeps only the script name.
		ScInterPreter.LoadScript(scriptName, role, isQuick);
		if (Sys.ENABLE_LOG) {
			System.out.println("find role "+ role.id);
		}
		Event evt = new Event(passable, role);
		evt.scriptName = scriptName;
		evt.setLocation(map, x, y, width, height);
		evt.setQuick(isQuick);
		evt.setEventStyle(map.mm, style);
		map.evtList.addElement(evt);
	}
	
	/**
	 * 载入地图
	 * @param name
	 * @param bornX
	 * @param bornY
	 */
	public static void loadMap(SimpleGame main, String name, int bornX, int bornY) {
		// Running scripts are cleared before the new map loads, so scripts from the old map do not
		// continue on the new one.
		ScInterPreter.clearScript();
		 main.mm.map.loadMap(name, bornX, bornY, false, true);
	}
	
	
	
	
	/** 
	 *  - 删除屏幕上所有图标（下次调用可以从头开始） */
	public static void removeAllUIItems()  {
		// Element 0 is taken each time and removed after clear, which empties the list from the
		// front.
		while (Global.uiItem.size()>0) {
			AnimatedItem item = ((AnimatedItem)Global.uiItem.elementAt(0));
			
			item.clear();
			Global.uiItem.removeElement(item);			
		}
	}
	
	/**
	 * 载入进度
	 * @param game
	 * @param location
	 */
	public static void loadGame(SimpleGame game, int location) {
		// After loading, control moves to the map manager subsystem; both branches make the same
		// call.
		game.save.loadGame(location);		
		if (game.mm.equals(game.lastSubSys)) {
			game.setCurrSys(game.mm, -1, false, false, true);
		} else {
			game.setCurrSys(game.mm, -1, false, false, true);
		}
		
	}
	
	/**
	 * 保存游戏进度
	 * @param main
	 * @param loc 为存储下标 或 -1 标识存储到第一个空的RMS上
	 */
	public static void saveGame(SimpleGame main, int loc) {
		if (loc == -1) {
			// 若参数不指定下标，选择一个最小可写的RMS存储
			for (int i = 0; i < Global.rmsExists.length; i++) {
				if (!Global.rmsExists[i]) {
					main.save.saveGame(i);
					break;
				}
			}
		} else {
			main.save.saveGame(loc);
		}
	}
	
	/**
	 * 设置主角
	 * @param mm
	 * @param id
	 * @param entity
	 */
	
	public static void setMainHero(MapManager mm, int id, Entity entity) {
	   // Only the id reaches the map manager; the entity argument is not used.
	   mm.setMainHeroId(id);
	}
	
	/**
	 * 播放影片
	 * @param name
	 */
	public static Movie playMovie(SimpleGame game, String name) {
		// The single game.movie object is reused: it is read, started and returned to the caller.
		game.movie.read(name);
		game.movie.start();
		return game.movie;
	}
	
	
	//todo:addTeam, removeTeam
	public static void addTeam(SimpleGame main, int id) {
		if (Sys.ENABLE_LOG) {
			System.out.println("尚未编写");
		}
	}
	
	/**
	 * 从队伍移除id队员
	 */
    public static void removeTeam(SimpleGame main, int id) {
    	if (Sys.ENABLE_LOG) {
			System.out.println("尚未编写");
		}
    }
    
	/**
	 * 让NPC走到某一点
	 * 
	 */
    public static void walkNpc(Role owner, int x, int y) {
    	owner.walkTo(x, y);
    }
	
    /** 清除地图上所有敌人 */
    public static void clearEnemy(SimpleGame game) { 
       // Roles of type 3 are hidden, disabled, stripped of AI and unlinked from the role list
       // while the list is being walked.
       for (Role role = game.mm.map.roleList.start; role != null; role = role.next) {
    	   if (role.type == 3) {
    		   role.setVisible(false);
               role.enable = false;
               role.AIable = false;
               game.mm.map.roleList.remove(role);
    	   }
    	  
       }
    }
    
    public static void loadEnemy(MapManager mm,int id, int level, int x, int y){
      	  // Each call builds a new XEnemy from the template for id at the given level.
      	  EnemyTemplate et = Global.getEnemy(id);
          XEnemy enemy =  new XEnemy(mm, id, level, mm.entity,mm.getMainHero(), mm.map, et);
          
          // x and y are tile coordinates, converted to the pixel centre of the tile. If tileWH
          // were 16, tile 3 would become 3*16+8 = 56.
          enemy.setLocation(PMap.tileWH * x + (PMap.tileWH >> 1),
  					PMap.tileWH * y + (PMap.tileWH >> 1));
          mm.map.roleList.add(enemy);
      	  // needSortSpr is set so that sprite draw order is recomputed with the new enemy
      	  // included.
      	  mm.map.needSortSpr = true;
      }
    
    public static void loadEnemy(Entity entity, MapManager mm,int id, int level, int x, int y, PMap map) {
    	  EnemyTemplate et = Global.getEnemy(id);
          // The enemy is built with the given entity and map, but it is always added to mm.map's
          // role list.
          XEnemy enemy =  new XEnemy(mm, id, level, entity,mm.getMainHero(), map, et);
          
          enemy.setLocation(PMap.tileWH * x + (PMap.tileWH >> 1),
  					PMap.tileWH * y + (PMap.tileWH >> 1));
          mm.map.roleList.add(enemy);
      	  mm.map.needSortSpr = true;
    }
   
    
    public static void loadEnemy2(Entity entity, MapManager mm,int id, int level, int x, int y, PMap map) {
  	  EnemyTemplate et = Global.getEnemy(id);
        XEnemy enemy =  new XEnemy(mm, id, level, entity,mm.getMainHero(), map, et);
        
        // Unlike loadEnemy, x and y are used directly as pixel coordinates.
        enemy.setLocation(x,y);
        mm.map.roleList.add(enemy);
    	  mm.map.needSortSpr = true;
  }
    /* 结束游戏 */
    public static void gameOver(SimpleGame game) {
        Global.notify.addElement(new InfoNotify("游戏结束！", true));
        // The notification is queued before the switch to the cover screen.
        game.setCurrSys(game.cover, -1, true, true, true);
    }
    /* 通关结束 */
    public static void gameFinish(SimpleGame game) {
    	// A new GameEnd is created on every call.
    	game.gameEnd = new GameEnd(game);
    	game.setCurrSys(game.gameEnd, -1, true, false, false);
    }
    
    /* 震屏 */
	public static void shock(int times) {
		SimpleGame.shockRemain = times;
	}
	    
    /* 震屏，指定类型 */
    public static void shock(int times, int type) {
    	// The count is doubled, so shock(3, type) stores 6, while the one-argument form stores
    	// times unchanged.
    	SimpleGame.shockRemain = times<<1;
 	    SimpleGame.shockType = (byte)type;
    }
    
    /* 光幕效果
     * @ times shine的次数
     * @ color 原色
     * @ color2 目标色  */
    public static void splash(int times, int color, int color2) {
    	// The count is doubled as in shock: times 3 gives splashRemain 6.
    	SimpleGame.splashRemain = times<<1;
 	    SimpleGame.splashColor = color;
 	    SimpleGame.splashColor2 = color2;
    }
    
	public static void revive(SimpleGame game) {
		if (Sys.ENABLE_LOG) {
			System.out.println("尚未编写");
		}
	}
	    
	public static void addBullet(MapManager mm, int x, int y, int vx, int vy,
			int ax, int ay, int hurtValue, int type, int level,
			boolean multiHurt, boolean cycle, Playerr ag, int aniNo) {
	 }            
	
    /** 黑屏效果 */
    public static void blackScreen(SimpleGame game, boolean black) {
    	game.blackScreen(black);
    }
    
    /* 关闭地图显示 */
	public static void shutDownMap(SimpleGame game, boolean shutDown) {
		// A static flag shared by every PMap; the game argument is not used.
		PMap.shutDownMap = shutDown;
	}
	
	/**
	 * 暂时是一个扔到地上的物品包，包含物品，位置
	 * @param xTile
	 * @param yTile
	 * @param item
	 */
	public static void addPickItems(int xTile, int yTile, Item[] item) {
				
	}
	
	/** 停止所有脚本的执行*/
	public static void stopAllScripts() {
	  // Removing every registered script stops all of them at once, including monitor scripts.
	  ScInterPreter.scriptList.removeAllElements();
	}
		     
    /**设置剧情区域*/
    public static void SetSceneSize(SimpleGame game, int x, int y, int x2, int y2) {	 
    	 // The arguments are percentages of the screen size. With scrWidth 240 and x 10, game.x
    	 // becomes 24.
    	 game.x = Global.scrWidth * x / 100;
	     game.y = Global.scrHeight * y / 100;
	     game.x2 = Global.scrWidth * x2 / 100;
	     game.y2 = Global.scrHeight * y2 / 100;
    }
    

    public static void showNpcEmo(SimpleGame game, int npcnum, int emo) {
    	// A negative emo or an unknown npcnum does nothing.
    	if(emo>-1){
    		Role role = game.mm.map.roleList.getRole(npcnum);
    		if (role!=null) {
        		role.showEmo(emo);
        		
    	     }
    	}
    }
    
    
    
    /** 播放音乐 */
	public static void playSound(SimpleGame game, String path, int times) {

	}
    
  //停止所有声音	
	public static void stopSound(SimpleGame game) {

	}
     
	/** 设置地图的mapSprite的可见性 **/
	public static void setMapSpriteVisible(SimpleGame game, int layer,
			int index, boolean visible) {
		// Layer 0 is mapSprite_bottom, 1 is mapSprite and 2 is mapSprite_top; any other layer is
		// ignored.
		switch (layer) {
		case 0:
			game.mm.map.mapSprite_bottom[index].setVisible(visible);
			break;
		case 1:
			game.mm.map.mapSprite[index].setVisible(visible);
			break;
		case 2:
			game.mm.map.mapSprite_top[index].setVisible(visible);
			break;
		default:

		}
	}
    
     
	 /*在地图上播放动画，name为文件名，count为播放次数，(x,y)为位置，level为插入层*/
	public static AnimatedBlock playAnimation(SimpleGame game, String name, int count, int x, int y, int level, int animId) {
		// The block is inserted into the map's sprite layers at the given level and returned so
		// the caller can control it.
		AnimatedBlock block = new AnimatedBlock( name, animId, count);
		block.setLocation(x, y);
		game.mm.map.insertSprite(block, level);
		return block;
	}
	
	/**播放UI动画*/
	public static AnimatedItem playUIAnimation(SimpleGame game, String name, String id, int count, int x, int y, int animId){

		
		        
		Playerr player = new Playerr("/rpg/sprite/" + name);
		AnimatedItem item = new AnimatedItem(player, x,y,animId, count);
		// The string id is stored as a tag on the item, separate from the numeric animId passed to
		// the constructor.
		item.animId=id;
       
       
       // Adding the item to Global.uiItem lets removeAllUIItems clear it later.
       Global.uiItem.addElement(item);
       
       return item;
       
	}
    
    //移动焦点到某个位置
    public static void moveFocus(SimpleGame game, int x,int y){             
    	// Gives the offset from the current view to a view that centres on (x, y), using half of
    	// the screen size plus one cell.
    	Global.focusMoveX = (x - ((Global.scrWidth + game.mm.map.getCellWidth())>>1) )-game.mm.map.viewX;
    	Global.focusMoveY = (y - ((Global.scrHeight + game.mm.map.getCellHeight())>>1) )-game.mm.map.viewY;
    	
    }

    //开始游戏
	public static void startGame(SimpleGame game) {
            // Default start data is set up before the default map is loaded.
            game.mm.initDefaultStart();
            game.mm.loadDefaultMap();
	}
    
	/** 某个绑定的NPC播放动画 */
	public static void NpcPlayAction(Role role, int action, int time) {
		// Forces the action even if the role is playing another one.
		role.playActionForce(action, time);
	}

	/** 将镜头中心移到某个位置 */
	public static void SetCameraLoc(SimpleGame game, int x, int y) {
		// Horizontal centring uses sceneWidth and vertical centring uses scrHeight. adjustViewPort
		// is called afterwards to apply the new position.
		game.mm.map.viewX = x - (Global.sceneWidth >> 1);
		game.mm.map.viewY = y - (Global.scrHeight >> 1);
		game.mm.map.adjustViewPort();
	}
    
}
