/*
 * Drives one enemy on a map. The constructor picks the sprite, stat tables and AI tables from the
 * enemy id, and scales HP, attack and defense by the level of the current map. Each update enters
 * through playAniState: it moves dropped props and bullets, then, when no script is active, ticks
 * skill timers in BossJiNengEnd and runs controlEnemyAi for EnemyType 0, 6, 7, 8 and 9 or
 * controlBossAi for types 1 to 5, and finally advances the sprite action. Both AI paths share a
 * state machine in AI_state: 0 picks a chain number into AChain, 4 steps ActionChain[AChain]
 * through controlActionChainPlay, 3 waits waitDelay calls, and 5 hands off to the template's bound
 * script after death. That hand-off revives a dead hero, registers the script and switches off
 * every enemy role on the map.
 */
package Actor;

import framework.Global;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.beans.EnemyTemplate;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.script.ScInterPreter;
import framework.script.Script;
import framework.subsystems.MapLv;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * Every instance sets type to 3 in its constructor. clearEnemy uses that tag to find enemies in
 * the map's role list.
 */
public class XEnemy extends Actor {
	/**
	 * Direction code from 0 to 7 picked by a tower's last decision from the signs of fallcoord. It
	 * is static, so every XEnemy reads and writes the same value.
	 */
	static byte TA_ATT1;
	
    /**
     * Static flag shared by all enemies. It is set when a boss finishes its last chain while
     * Global.isTeach is on. While it is true, a dead boss stays in AI_state 5 and its bound script
     * is not started.
     */
    public static boolean Reward = false;

    /**
     * 精灵
     **/
    Playerr cheDan;
    /**
     * Bullet sprites loaded on first use by paint or playAniState and then kept: cheDan for
     * EnemyType 6, gongjianZiDan for types 8 and 9. Every other type draws and moves its bullets
     * with its own ag.
     */
    Playerr gongjianZiDan;
    /**
     * 每轮行动结束后，重新决策前等待的帧数为waitDelay
     */
    public byte curDelay;
    /**
     * With the value 12, each finished chain is followed by 12 calls in AI_state 3 before the next
     * decision; curDelay goes back to 0 when it reaches this value.
     */
    public final byte waitDelay = 12;

    /**
     * Counters for the EnemyType 5 special in BossJiNengEnd. loopBossSpecial counts calls between
     * volleys up to AiRate[2][6], intBossSpecial counts volleys, and both return to 0 when the
     * special ends.
     */
    int intBossSpecial;
    int loopBossSpecial;

    /**
     * Collision areas of the current animation frame, fetched again on each drawblood call. Type-0
     * areas set the height of the health bar.
     */
    CollisionArea[] simColl;

    /**
     * Fixed max HP for ids 42 and up, indexed by id - 42 in getMachinery; for example id 45 reads
     * blood[3] = 5.
     */
    int[] blood = {1, 1, 2, 5, 1, 1};

	/**
	 * One row per HP band in the boss AIs: row 0 above 70% of max HP, 1 above 40%, 2 above 20%, 3
	 * otherwise. The first entry bounds the roll for a plain attack-or-move pick. In rows 1 to 3 a
	 * roll below the second entry tries skill 0 and larger rolls try skill 1. Row 0 is read only
	 * at its first entry, so every roll above 70 tries skill 0.
	 */
	private final byte[][] decisionRate = {
		{70, 30}, {30, 50, 20}, {20, 30, 50}, {10, 20, 70}
	};

	/**
	 * Per-instance skill cooldowns as {remaining, reset value}. A skill is ready when remaining is
	 * 0. BossJiNengEnd lowers remaining by one per call, and starting or ending a skill loads the
	 * reset value: 30 for skill 0, 50 for skill 1.
	 */
	private final byte[][] attCD = {{0, 30}, {0, 50}};

    /**
     * Spawn template. Its bindScript names a file under /rpg/script/ that is loaded after death;
     * the value "0" means no script.
     */
    public EnemyTemplate template;

	/**
	 * Displacement table read by extraMove as enemy_m[action][0 or 1][frame], giving the
	 * horizontal and vertical step for each frame of each sprite action.
	 */
	byte[][][] enemy_m;
	/**
	 * Chain numbers and parameters the AI picks from. Row and column meanings differ per kind,
	 * e.g. death is AiRate[2][0] for plain enemies but AiRate[5][0] or AiRate[4][0] for bosses.
	 */
	byte[][] AiRate;
	/**
	 * Step lists indexed by AChain and AChainIndex. extraMove moves the enemy only for step codes
	 * below 0 or above 4.
	 */
	byte[][] ActionChain;

    /**
     * Resolves the map level first, because init and getState scale stats by LEVEL. It then
     * selects the per-kind tables, loads sprite and stats, tags the role as type 3, applies fixed
     * HP for machine ids, and registers boss kinds with the MapManager passed in.
     */
    public XEnemy(MapManager mm, int id, int level, Entity entity,
                  Role target, PMap map, EnemyTemplate template) {
        super(-1, target, entity,map);
      
        String mapInfo;
        // Finds the MapLv entry whose name plus ".map" equals the current map's name. If none
        // matches, LEVEL keeps the value it had before.
        for (int i = 0; i < MapLv.datas.length; i++) {
    		mapInfo = MapLv.datas[i].mapName + ".map";
					
    		if (mapInfo.equals(map.mapName)) {
				LEVEL = MapLv.datas[i].mapLevel;
				break;
			}
		}
        this.enemyId = id;
        // Several ids share one kind. For example, ids 4, 18 and 19 all get EnemyType 3 and the
        // same tables. Ids 0 and 2 both use EnemyType 0 but get different tables.
        switch (this.enemyId) {
		case 0: //步兵
			this.EnemyType = 0;
			this.enemy_m = XheroState.enemy_bubing;
			this.AiRate = XheroState.AiRate_bubing;
			this.ActionChain = XheroState.ActionChain_bubing;
			break;
		case 1: //弓箭兵
			this.EnemyType = 9;
			this.enemy_m = XheroState.enemy_gongjianbing;
			this.AiRate = XheroState.AiRate_gongjianbing;
			this.ActionChain = XheroState.ActionChain_gongjianbing;
			break;
		case 2: //骑兵
			this.EnemyType = 0;
			this.enemy_m = XheroState.enemy_qibing;
			this.AiRate = XheroState.AiRate_qibing;
			this.ActionChain = XheroState.ActionChain_qibing;
			break;
		case 3: //曹操
			this.EnemyType = 2;
			this.enemy_m = XheroState.enemy_caocao;
			this.AiRate = XheroState.AiRate_caocao;
			this.ActionChain = XheroState.ActionChain_caocao;
			break;
		case 4: //孙坚
		case 18:
		case 19:
			this.EnemyType = 3;
			this.enemy_m = XheroState.enemy_sunjian;
			this.AiRate = XheroState.AiRate_sunjian;
			this.ActionChain = XheroState.ActionChain_sunjian;
			break;
		case 5: //夏侯惇
		case 15:
		case 16:
		case 17:
			this.EnemyType = 4;
			this.enemy_m = XheroState.enemy_xiahoudun;
			this.AiRate = XheroState.AiRate_xiahoudun;
			this.ActionChain = XheroState.ActionChain_xiahoudun;
			break;
		case 6: //张飞
		case 11:
		case 13:
		case 14:
			this.EnemyType = 1;
			this.enemy_m = XheroState.enemy_zhangfei;
			this.AiRate = XheroState.AiRate_zhangfei;
			this.ActionChain = XheroState.ActionChain_zhangfei;
			break;
		case 7: //关羽
		case 10:
		case 12:
		case 20:
		case 21:
			this.EnemyType = 5;
			this.enemy_m = XheroState.enemy_guanyu;
			this.AiRate = XheroState.AiRate_guanyu;
			this.ActionChain = XheroState.ActionChain_guanyu;
			break;
		case 8: //投石车
			this.EnemyType = 6;
			this.enemy_m = XheroState.enemy_toushiche;
			this.AiRate = XheroState.AiRate_toushiche;
			this.ActionChain = XheroState.ActionChain_toushiche;
			break;
		case 9: //塔
			this.EnemyType = 8;
			this.enemy_m = XheroState.enemy_ta;
			this.AiRate = XheroState.AiRate_ta;
			this.ActionChain = XheroState.ActionChain_ta;
			break;
		case 22: //火
			this.EnemyType = 7;
			this.enemy_m = XheroState.enemy_huo;
			this.AiRate = XheroState.AiRate_huo;
			this.ActionChain = XheroState.ActionChain_huo;
			break;
		// For an id not listed, only a message is printed; EnemyType and the three tables are not
		// assigned here.
		default:
			System.out.println("未找到匹配敌人.");
			break;
		}
        // init runs after LEVEL is known, so getState scales HP, ATT and DEF by the right level.
        init(id);

        this.template = template;
        this.entity = entity;
        // Type 3 is what clearEnemy matches when it switches off enemies.
        type = 3;
        // For ids of 42 and up, this replaces HP with a fixed value from blood.
        getMachinery(this.enemyId);

        // EnemyType 1 to 5 are the kinds handled by controlBossAi, and only they are added as boss
        // roles.
        if (this.EnemyType == 2 || this.EnemyType == 3 || this.EnemyType == 4
                		|| this.EnemyType == 1 || this.EnemyType == 5) {
            	mm.addBossRoles(this);
        }
    }

    /**
     * Loads the sprite for id, copies per-id rates from EnemyPrate.datas, allocates bullet storage
     * and derives HP, ATT and DEF. The previous Playerr is cleared first, so init can also
     * re-initialise an existing enemy.
     */
    public void init(int id) {
        if (ag != null) {
            ag.clear();
            ag = null;
        }
        ag = new Playerr("/rpg/sprite/" + Global.enemys[id].ani);

        name = Global.enemys[id].name;
        // Starts action 0 with loop count -1 and enables drawing and AI for the new sprite.
        ag.playAction(0, -1);
        forceAction = true;
        setRect();
        enable = true;
        AIable = true;
//敌人基本属性设置
        BloodRate = EnemyPrate.datas[id].bloodrate;
        AttRate = EnemyPrate.datas[id].attrate;
        DefRate = EnemyPrate.datas[id].defrate;
        HartLess = 100;
        // The per-id step value is stored in speed and also passed to setSpeed.
        speed = EnemyPrate.datas[id].step;
        setSpeed(EnemyPrate.datas[id].step);
//弹药属性
        byte[] bulletTypes = {0, 1, 2, 3, 4, 5, 6};
        this.bullets = new int[XEnemy.bulletManager.length][][];
        for (int i = 0; i < this.bullets.length; i++) {
            if (Tool.isByteInArray((byte) i, bulletTypes) >= 0) {
                this.bullets[i] = new int[bulletManager[i][4]][15];
            }
        }
       
//敌人属性设置
        getState(id);
        setMoveStyle(0);
    }

    /**
     * Ids below 42 get level-scaled HP, ATT and DEF. Ids 42 and up are left to getMachinery.
     */
    public void getState(int id) {
        if (id < 42) {

            // Example: BloodRate 12 at LEVEL 3 gives HP {36, 36}. HP[0] is current HP and HP[1] is
            // the maximum used by the health bar and the boss HP bands.
            HP = getblood(LEVEL);
            ATT = getAtt(LEVEL);
            DEF = getDef(LEVEL);
        }
    }

    public void getMachinery(int id) {
        // Current and maximum HP start equal, taken from the blood table.
        if (id >= 42) {
            HP[0] = blood[id - 42];
            HP[1] = HP[0];
        }
    }

    /**
     * Returns a new {current, max} pair, both set to BloodRate times the level.
     */
    public int[] getblood(int roleLevel) {
        int[] bloods = new int[2];
        bloods[0] = BloodRate * roleLevel;
        bloods[1] = bloods[0];
        return bloods;
    }

    public int getAtt(int roleLevel) {
        return roleLevel * AttRate;
    }

    public int getDef(int roleLevel) {
        return roleLevel * DefRate;
    }

    /**
     * Rewards grow linearly with level. At level 4 setProp gets 160 experience and 20 money.
     */
    public int getExp(int roleLevel) {
        return roleLevel * 40;
    }

    public int getMoney(int roleLevel) {
        return roleLevel * 5;
    }

    /**
     * Creates one drop at the enemy's current x, y carrying the level's money and experience. It
     * is called when an AI enters its death state and replaces any earlier e_prop array.
     */
    public void setProp() {
        e_prop = new XProp[1];
        for (int i = 0; i < e_prop.length; i++) {
            e_prop[i] = new XProp(x, y, 0);
            e_prop[i].initInfo(getMoney(LEVEL), getExp(LEVEL));
        }
    }

    /**
     * Draws a 24 by 4 black frame centred on x above each type-0 collision area of the current
     * frame, with a red fill inside it.
     */
    public void drawblood(Graphics g, int offx, int offy) {
        simColl = null;
        simColl = ag.getCurrFrame().getCollisionAreas();
        for (int k = 0; k < simColl.length; k++) {
            if (simColl[k].type == 0) {
                g.setColor(0);
                g.drawRect(x - 12 - offx,
                        y + simColl[k].y - 4 - offy,
                        24, 4);
                g.setColor(16711680);
                // Integer width of the fill: 30 of 60 HP gives 30 * 23 / 60 = 11 pixels, and full
                // HP gives 23, one pixel inside each edge of the 24-wide frame that starts one
                // pixel further left.
                int w = HP[0] * 23 / HP[1];
                g.fillRect(x - 11 - offx,
                        y + simColl[k].y - 3 - offy,
                        w, 3);
            }
        }
    }

    /**
     * Draws the sprite, and the health bar only for EnemyType 0, 6, 8 and 9 while HP is positive.
     * It then draws bullets, active effects, hit numbers and drops. These are drawn even when the
     * sprite itself is hidden.
     */
    @Override
    public void paint(Graphics g, int offx, int offy) {
        if (ag != null) {
        	if (isVisible()) {
				 super.paint(g, offx, offy);
				 
					if (this.EnemyType == 0 
							|| this.EnemyType == 8
								|| this.EnemyType == 6
									|| this.EnemyType == 9) {
						
						if (HP[0] > 0) {
							drawblood(g, offx, offy);
						}
					}
				}
        }
        // 如果是车
        if (this.EnemyType == 6) {
            // Loaded once and kept. playAniState may already have created it for movebullet.
            if (cheDan == null) {
                cheDan = new Playerr("/rpg/sprite/LS");
            }
            drawbullet(g, offx, offy, weaptype, cheDan);
        } else if (this.EnemyType == 8 || this.EnemyType == 9) {
            if (gongjianZiDan == null) {
                gongjianZiDan = new Playerr("/rpg/sprite/gongjian");
            }
            drawbullet(g, offx, offy, weaptype, gongjianZiDan);
        } else {
            drawbullet(g, offx, offy, weaptype, ag);
        }
        int i;
        // Only effects with a positive slot 7 and a zero slot 0 are drawn here, placed relative to
        // the enemy's screen position.
        for (i = 0; i < ag.effData.length; i++) {
            if (ag.effData[i][7] > 0 && ag.effData[i][0] == 0) {
                ag.draweffect(ag.effData[i], x - offx, y - offy, g, ag.eff[i]);
            }
        }
        for (i = 0; i < hitnum.length; i++) {
            drawhitnum(g, enemyharmoff, offx, offy, hitnum[i]);
        }
        if (e_prop != null) {
            for (i = 0; i < e_prop.length; i++) {
                if (e_prop[i] != null) {
                    e_prop[i].paint(g, offx, offy);
                }
            }
        }


    }

    /**
     * Called just before a death script is loaded, so the script never starts with a dead hero. A
     * hero at 0 HP or less is revived with 10 HP and put in REBORN state, and Global.isGod is
     * turned on.
     */
    private void rebornHero() {
        //若刷新期间主角已挂，在此处稍作复活处理。以免卡关
        if (Global.walkHero.HP[0] <= 0) {
            Global.isGod = true;
            Global.walkHero.isDead = false;
            Global.walkHero.setState(REBORN);
            Global.walkHero.HP[0] = 10;
        }
    }

    /**
     * AI for EnemyType 0, 6, 7, 8 and 9; other kinds return at once. The state checks are separate
     * ifs in order 0 to 5, so a block that switches to state 4 lets the state-4 block play the new
     * chain in the same call. Nothing in this class sets AI_state to 1 or 2. State 6 has no block,
     * so reaching it stops this AI.
     */
    public void controlEnemyAi(XHero hero) {
    	// 步兵,骑兵,弓箭兵,投石车,塔,火
		if (this.AIable
				&& (this.EnemyType == 0 
					|| this.EnemyType == 7
						|| this.EnemyType == 6
							|| this.EnemyType == 8
								|| this.EnemyType == 9)) {
			{
				if (this.AI_state == 0) { //决策状态
					// EnemyType 7 never looks at the hero and always replays the chain in
					// AiRate[0][0].
					if (this.EnemyType == 7) { //如果是纯AI（火）
						this.AChain = this.AiRate[0][0];
						this.AChainIndex = 0;
						this.forceAction = true;
						this.AI_state = 4;
                    } else {
						if (this.EnemyType == 6) { //如果是车
							// The catapult does not need to be on screen. Its reach is
							// AiRate[0][1] plus 300. Out of reach, it plays AiRate[0][2] rather
							// than the [0][3] move used by other kinds.
							if (closeInRange(this.target, this.AiRate[0][1] + 300)) {
								this.AChain = this.AiRate[0][4]; //攻击
								this.AChainIndex = 0;
							} else {
								this.AChain = this.AiRate[0][2]; //否则继续移动
								this.AChainIndex = 0;
							}
						} else if (isInScreen()) { //在本屏内
							if (closeInRange(this.target, this.AiRate[0][1])) { //在攻击范围内
								if (this.EnemyType == 8) { // 塔，按目标方位选择攻击方向
									// Enemyaim fills fallcoord. Only the signs of its two entries
									// matter below.
									this.Enemyaim(this.map, 10);
									// Each sign pair maps to one of eight codes: (-5, 0) gives 3,
									// (4, -2) gives 5, (0, 7) gives 1. If both entries are 0, no
									// branch matches and TA_ATT1 keeps its earlier value.
									if (fallcoord[0] < 0 && fallcoord[1] == 0) {
										TA_ATT1 = 3;
									} else if (fallcoord[0] < 0 && fallcoord[1] < 0) {
										TA_ATT1 = 2;
									} else if (fallcoord[0] == 0 && fallcoord[1] < 0) {
										TA_ATT1 = 0;
									} else if (fallcoord[0] > 0 && fallcoord[1] < 0) {
										TA_ATT1 = 5;
									} else if (fallcoord[0] > 0 && fallcoord[1] == 0) {
										TA_ATT1 = 6;
									} else if (fallcoord[0] > 0 && fallcoord[1] > 0) {
										TA_ATT1 = 7;
									} else if (fallcoord[0] == 0 && fallcoord[1] > 0) {
										TA_ATT1 = 1;
									} else if (fallcoord[0] < 0 && fallcoord[1] > 0) {
										TA_ATT1 = 4;
									}
								}
								this.AChain = this.AiRate[0][4]; //攻击
								this.AChainIndex = 0;
							} else {
								this.AChain = this.AiRate[0][3]; //距离过远，移动
								this.AChainIndex = 0;
							}			
                        } else {  //静止
							// Off screen, these kinds play AiRate[3][0], the same chain used for
							// idling after a finished chain.
							this.AChain = this.AiRate[3][0];
							this.AChainIndex = 0;
						}
						this.forceAction = true;
						this.AI_state = 4;
                    }
                }
                // Death: drops a prop, stores the all-dead status from isAllDead in
                // Global.isalldead, and plays the death chain AiRate[2][0].
                if (this.AI_state == 1) {//死亡
                    this.clearWayPoint();
                    this.setProp();//掉物品
                    this.AChain = this.AiRate[2][0];//死亡动作
					Global.isalldead = this.isAllDead();
                    this.AChainIndex = 0;
                    this.forceAction = true;
                    this.AI_state = 4;
                }
                if (this.AI_state == 2) {//受伤
                    this.clearWayPoint();
                    // BeatenType 0 to 2 all use the hurt chain AiRate[1][0]. Any other value keeps
                    // the current AChain but still restarts it at index 0.
                    switch (this.BeatenType) {
                        case 0:
                        case 1:
                        case 2:
                            this.AChain = this.AiRate[1][0];
                            break;
                        default:
                            break;
                    }
                    this.AChainIndex = 0;
                    this.forceAction = true;
                    this.AI_state = 4;
                }
                // Waiting keeps the idle chain stepping. After waitDelay calls it returns to state
                // 0, and because the state-0 block comes earlier in the method, the next decision
                // happens on the following call.
                if (this.AI_state == 3) {
                    this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                    this.curDelay++;
                    if (this.curDelay >= waitDelay) {
                        this.curDelay = 0;
                        this.AI_state = 0;
                    }
                }
                if (this.AI_state == 4) { //播放动作序列
                    this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                    // A chain counts as finished only when AChain is -1 and the current frame did
                    // not move, so a final movement step completes first.
                    if (this.AChain == -1 && !this.currFrameMoved) { //动作序列播放完毕
						if (this.EnemyType == 7) { //火
                        	this.AChain = this.AiRate[0][0];
                        	this.AI_state = 3;
                        	this.AChainIndex = 0;
							this.forceAction = true;
							// Each finished fire cycle adds one to Huo_Time. Once it passes 10,
							// the fire disables itself, hides and stops its AI.
							Huo_Time++;
							if (Huo_Time > 10L) {
								this.AIable = false;
								this.enable = false;
								this.setVisible(false);
							}
                        } else {
							// Alive: idle on AiRate[3][0] and wait. Dead: play AiRate[4][0], go to
							// state 5, count the kill and feed the hero's anger.
							if (this.HP[0] > 0) {
								this.AChain = this.AiRate[3][0]; //idle
								this.AI_state = 3;
								this.AChainIndex = 0;
								this.forceAction = true;
							} else {
								this.AChain = this.AiRate[4][0];
								this.AChainIndex = 0;
								this.forceAction = true;
								this.AI_state = 5;
								// Anger grows by 2 only while below Anger[1] and is then clamped
								// to 100. For example, 99 becomes 101 and is cut to 100.
								if (Global.walkHero.Anger[0] < Global.walkHero.Anger[1]) {
									Global.walkHero.Anger[0] += 2;
									if (Global.walkHero.Anger[0] > 100) {
										Global.walkHero.Anger[0] = 100;
									}
								}
								Global.kill++;
							} 
						}
                    }
                }
                // State 5 is passed through once. The death chain is stepped, and if
                // Global.isalldead is 1 and a script is bound, the hero is revived, the script is
                // registered and every enemy is switched off. State 6 then ends this AI.
                if (this.AI_state == 5) { //死亡动作
                    this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
					if (Global.isalldead == 1 && !this.template.bindScript.equals("0")) {
						rebornHero();
                      Script sc = ScInterPreter.LoadScript("/rpg/script/"+this.template.bindScript,this,true);
                      ScInterPreter.regScript(sc);
                      clearEnemy(); //清除属性及怪
					}
                    this.AI_state = 6;
                }

            }
        }
    }

    /**
     * 敌人是否在屏幕内,不在屏幕内时清空ai
     */
    public boolean isInScreen() {
        // Only the anchor point x, y is tested, not the sprite bounds. The test includes all four
        // edges, so x - map.viewX equal to Global.scrWidth still counts as on screen.
        boolean temp = false;
        if (x - map.viewX >= 0 && x - map.viewX <= Global.scrWidth
                && y - map.viewY >= 0 && y - map.viewY <= Global.scrHeight) {
            temp = true;
        }
        if (!temp) {
            ai = null;
        }
        return temp;
    }

    /**
     * 控制追及类中BossAi
     *
     * @param hero
     */
    public void controlBossAi(XHero hero) {
        if (this.AIable) {
            {
                // Dispatches by EnemyType: 2 goes to bossAI_1; 1, 3 and 4 go to bossAI_0; 5 goes
                // to bossAI_7. Kinds 0 and 6 to 9 fall through, as does everything when AIable is
                // false.
                if (this.EnemyType == 2) {
                    this.bossAI_1(hero);
                } else if (this.EnemyType == 1 || this.EnemyType == 3
                        || this.EnemyType == 4) {
                    this.bossAI_0(hero);
                } else if (this.EnemyType == 5) {
                    this.bossAI_7(hero);
                }
            }
        }

    }

    /**
     * bossAI_7,关羽
     *
     * @param hero
     */
    private void bossAI_7(XHero hero) {
        // While BossSpecial is set, this whole state machine is skipped. BossJiNengEnd and
        // playAniState then drive the boss until the special ends.
        if (!BossSpecial) {
            if (this.AI_state == 0) { //决策
                if (isInScreen()) {
                    // HP bands use integer percentages of the maximum. With HP[1] = 200 the bounds
                    // are 140, 80 and 40, and HP 140 already falls into the second band because
                    // each test is strict.
                    if (HP[0] > HP[1] * 70 / 100) {
                        // A roll at or below 70 attacks if the target is inside the AiRate[0] box
                        // and moves otherwise. A higher roll tries skill 0 inside the AiRate[1]
                        // box, falling back to the plain attack while attCD[0][0] is running, and
                        // moves when outside that box.
                        int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[0][0]) {  
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {            
		                    	this.AChain = this.AiRate[0][4];
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								// BossJiNeng(0) is called along with the chain. It changes state
								// only for EnemyType 3, and sets no cooldown.
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}						
                    } else if (HP[0] > HP[1] * 40 / 100) {		
						// Second band, with decisionRate[1] = {30, 50, 20}: a roll of 25 takes the
						// attack-or-move path, 40 the skill 0 path, and 60 the skill 1 path.
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[1][0]) {
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
		                    	this.AChain = this.AiRate[0][4];
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[1][1]){
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0) {				
									// For EnemyType 5, BossJiNeng(1) sets BossSpecial and places
									// the BaGua on the map at the boss position. AChain is not
									// assigned on this branch.
									BossJiNeng(1);
								} else {
									this.AChain = this.AiRate[0][4];
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					} else if (HP[0] > HP[1] * 20 / 100) {
						// Third band, with decisionRate[2] = {20, 30, 50}: 15 attacks or moves, 25
						// tries skill 0, and 40 tries skill 1.
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[2][0]) {
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
		                    	this.AChain = this.AiRate[0][4];
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[2][1]) {    
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							// 在技能范围内时直接返回，保持决策状态
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0) {				
									BossJiNeng(1);
									// Returning here skips the reset of AChainIndex and
									// forceAction below, and leaves AI_state at 0.
									return;
								} else {
									this.AChain = this.AiRate[0][4];
									return;
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					} else {
						// Last band, at or below 20% of max HP, with {10, 20, 70}. Rolls of 20 and
						// above go to the skill 1 path.
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[3][0]) {
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
		                    	this.AChain = this.AiRate[0][4];
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[3][1]) {   
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							// 在技能范围内时直接返回，保持决策状态
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0) {				
									BossJiNeng(1);
									return;
								} else {
									this.AChain = this.AiRate[0][4];
									return;
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					}
                } else {
					// Off screen, the boss plays AiRate[0][2] instead of deciding.
					this.AChain = this.AiRate[0][2];
				}
                // A completed decision restarts the chosen chain at index 0 and switches to state
                // 4, which plays it in this same call.
                this.AChainIndex = 0;
                this.forceAction = true;
                this.AI_state = 4;
            }
			if (this.AI_state == 1) { //death
                this.clearWayPoint();
                this.setProp();
                // In this table, death uses AiRate[5][0], and the role is disabled as soon as
                // death is processed, before the death chain plays.
                this.AChain = this.AiRate[5][0];
				this.enable = false;
				Global.isalldead = this.isAllDead();
                this.AChainIndex = 0;
                this.forceAction = true;
                this.AI_state = 4;
            }
            if (this.AI_state == 2) {  //受击
                this.clearWayPoint();
                // BeatenType 1 and 2 share AiRate[4][1]. Other values keep the current chain.
                switch (this.BeatenType) {
                    case 0:
                        this.AChain = this.AiRate[4][0];
                        break;
                    case 1:
                        this.AChain = this.AiRate[4][1];
                        break;
                    case 2:
                        this.AChain = this.AiRate[4][1];
                        break;
                }
                this.AChainIndex = 0;
                this.forceAction = true;
                this.AI_state = 4;
            }
            if (this.AI_state == 3) {  //等待后重新决策
                this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                this.curDelay++;
                if (this.curDelay >= waitDelay) {
                    this.curDelay = 0;
                    this.AI_state = 0;
                }
            }
            if (this.AI_state == 4) { //播放动作序列
                this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                if (this.AChain == -1 && !this.currFrameMoved) {
                    // A living boss idles on AiRate[6][0]. A dead boss keeps its last chain and
                    // moves to state 5, raising Reward when in teaching mode.
                    if (this.HP[0] > 0) {
                        this.AChain = this.AiRate[6][0]; //idle
                        this.AChainIndex = 0;
                        this.forceAction = true;
                        this.AI_state = 3;
                    } else {
                        this.AChainIndex = 0;
                        this.forceAction = true;
                        this.AI_state = 5;
						if (Global.isTeach) {
							Reward = true;
						}
                    }
                }
            }
            if (this.AI_state == 5) {
                this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                // While Reward is true, the boss stays in state 5 and keeps stepping its chain on
                // every call. Only when Reward is false does the bound script run and the AI stop
                // in state 6.
                if (!Reward) {
                    if (!this.template.bindScript.equals("0")) {
                        rebornHero();
                        Script sc = ScInterPreter.LoadScript("/rpg/script/"+this.template.bindScript,this,true);
                        ScInterPreter.regScript(sc);
                        clearEnemy(); //清除属性及怪
                    }					
                    this.AI_state = 6;
                }
            }
        }
    }

    /**
     * bossAI_1,曹操
     *
     * @param hero
     */
    private void bossAI_1(XHero hero) {
		// Same HP bands and rolls as bossAI_7, but skills are expressed only through the chain.
		// Choosing AiRate[1][4] or AiRate[2][4] loads the matching attCD reset value at once, and
		// BossJiNeng is not called.
		if (this.AI_state == 0) { //决策
            if (isInScreen()) {
				if (HP[0] > HP[1] * 70 / 100) {
					int rateValue = Tool.getRandom(100);
					if (rateValue <= decisionRate[0][0]) {
						if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
							this.AChain = this.AiRate[0][4]; //满足攻击条件
						} else {
							this.AChain = this.AiRate[0][3]; //移动
						}
					} else if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
						if (attCD[0][0] == 0) { //技能冷却结束
							this.AChain = this.AiRate[1][4];
							// The cooldown starts at selection. attCD[0][1] is 30, so with one
							// BossJiNengEnd tick per update, skill 0 is ready again 30 updates
							// later.
							attCD[0][0] = attCD[0][1] ;
						} else {
							this.AChain = this.AiRate[0][4];
						}
					} else {
						this.AChain = this.AiRate[0][3];
					}						
                } else if (HP[0] > HP[1] * 40 / 100) {		
					int rateValue = Tool.getRandom(100);
					if (rateValue <= decisionRate[1][0]) {
						if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
		                   this.AChain = this.AiRate[0][4];
						} else {
							this.AChain = this.AiRate[0][3]; //移动
						}
					} else if (rateValue < decisionRate[1][1]){                                   
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								attCD[0][0] = attCD[0][1] ; 
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
					} else {
						if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
							if (attCD[1][0] == 0) {				
								this.AChain = this.AiRate[2][4]; 
								// Skill 1 gets a 50-tick cooldown from attCD[1][1].
								attCD[1][0] = attCD[1][1] ;
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
					}
				} else if (HP[0] > HP[1] * 20 / 100) {
					int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[2][0]) {
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
		                    	this.AChain = this.AiRate[0][4];
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[2][1]) {                            
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								attCD[0][0] = attCD[0][1] ; 
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0) {				
									this.AChain = this.AiRate[2][4]; 
									attCD[1][0] = attCD[1][1] ;
								} else {
									this.AChain = this.AiRate[0][4];
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					} else {
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[3][0]) {
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
		                    	this.AChain = this.AiRate[0][4];
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[3][1]) {      
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								attCD[0][0] = attCD[0][1] ; 
							} else {
								this.AChain = this.AiRate[0][4];
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0) {				
									this.AChain = this.AiRate[2][4]; 
									attCD[1][0] = attCD[1][1] ;
								} else {
									this.AChain = this.AiRate[0][4];
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					}
            } else {
				// Off screen, the boss plays AiRate[0][2] instead of deciding.
				this.AChain = this.AiRate[0][2];
			}
            this.AChainIndex = 0;
            this.forceAction = true;
            this.AI_state = 4;
        }
        if (this.AI_state == 1) {   //death
            this.clearWayPoint();
            this.setProp();
            // Same death row as bossAI_7, AiRate[5][0]. The role is disabled at once.
            this.AChain = this.AiRate[5][0];
			this.enable = false;
			Global.isalldead = this.isAllDead();
            this.AChainIndex = 0;
            this.forceAction = true;
            this.AI_state = 4;
        }
        if (this.AI_state == 2) {   //受击
            this.clearWayPoint();
            switch (this.BeatenType) {
                case 0:
                    this.AChain = this.AiRate[4][0];
                    break;
                case 1:
                    this.AChain = this.AiRate[4][1];
                    break;
                case 2:
                    this.AChain = this.AiRate[4][1];
                    break;
            }
            this.AChainIndex = 0;
            this.forceAction = true;
            this.AI_state = 4;
        }
        if (this.AI_state == 3) {   //等待后重新决策
            this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
            this.curDelay++;
            if (this.curDelay >= waitDelay) {
                this.curDelay = 0;
                this.AI_state = 0;
            }
        }
        if (this.AI_state == 4) {	//播放动作序列
            this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
            if (this.AChain == -1 && !this.currFrameMoved) { //AI[6][0] : idle
                if (this.HP[0] > 0) {
                    this.AChain = this.AiRate[6][0];
                    this.AChainIndex = 0;
                    this.forceAction = true;
                    this.AI_state = 3;
                } else {
                    this.AChainIndex = 0;
                    this.forceAction = true;
                    this.AI_state = 5;
					if (Global.isTeach) {
						Reward = true;
					}
				}
            }
        }
        if (this.AI_state == 5) {
            this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
            // Reward gates the script hand-off here just as in bossAI_7.
            if (!Reward) {
        	if (!this.template.bindScript.equals("0")) {
                rebornHero();
                Script sc = ScInterPreter.LoadScript("/rpg/script/"+this.template.bindScript,this,true);
                ScInterPreter.regScript(sc);
                clearEnemy(); //清除属性及怪            
            }
            this.AI_state = 6;
			}
		}		
    }

    /**
     * bossAI_0,孙坚、夏侯惇、张飞
     *
     * @param hero
     */
    private void bossAI_0(XHero hero) {
        // While BossSpecial is on, decisions are suspended and the current chain is simply stepped
        // with the hero's position on each call.
        if (BossSpecial) {
            controlActionChainPlay(this.ActionChain, this.enemyId,
                    hero.x, hero.y, Global.walkHero);
        } else {
            if (this.AI_state == 0) {	//决策
                if (isInScreen()) {
                	if (HP[0] > HP[1] * 70 / 100) {
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[0][0]) { 
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])){
	                        	this.AChain = this.AiRate[0][4]; //原地
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {     
							// Skill 0 also waits for skillTime to reach 0, so EnemyType 3's
							// defense boost cannot restart while it is still running.
							if (attCD[0][0] == 0 && skillTime <= 0) { //技能冷却结束
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4]; //原地
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}						
	            	} else if (HP[0] > HP[1] * 40 / 100) {		
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[1][0]) {
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
        		              	this.AChain = this.AiRate[0][4]; //原地
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[1][1]){
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0 && skillTime <= 0) {					
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4]; //原地
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								// Skill 1 needs both attCD[1][0] and skillTime1 at 0. For
								// EnemyType 3, skillTime1 counts down the special started by
								// BossJiNeng(1).
								if (attCD[1][0] == 0 && skillTime1 <= 0) {									
									this.AChain = this.AiRate[2][4]; 
									BossJiNeng(1);
								} else {
									this.AChain = this.AiRate[0][4]; //原地
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					} else if (HP[0] > HP[1] * 20 / 100) {
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[2][0]) { 
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
	                        	this.AChain = this.AiRate[0][4]; //原地
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[2][1]) {    
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0 && skillTime <= 0) { 				
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4]; //原地
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0 && skillTime1 <= 0) {									
									this.AChain = this.AiRate[2][4]; 
									BossJiNeng(1);
								} else {
									this.AChain = this.AiRate[0][4]; //原地
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					} else {
						int rateValue = Tool.getRandom(100);
						if (rateValue <= decisionRate[3][0]) { 
							if (closeInBox(this.target, this.AiRate[0][0], this.AiRate[0][1])) {
                        		this.AChain = this.AiRate[0][4]; //原地
							} else {
								this.AChain = this.AiRate[0][3]; //移动
							}
						} else if (rateValue < decisionRate[3][1]) {                            
						if (closeInBox(this.target, this.AiRate[1][0], this.AiRate[1][1])) {
							if (attCD[0][0] == 0 && skillTime <= 0) {					
								this.AChain = this.AiRate[1][4];
								BossJiNeng(0);
							} else {
								this.AChain = this.AiRate[0][4]; //原地
							}
						} else {
							this.AChain = this.AiRate[0][3];
						}
						} else {
							if (closeInBox(this.target, this.AiRate[2][0], this.AiRate[2][1])) {
								if (attCD[1][0] == 0 && skillTime1 <= 0) {									
									this.AChain = this.AiRate[2][4]; 
									BossJiNeng(1);
								} else {
									this.AChain = this.AiRate[0][4]; //原地
								}
							} else {
								this.AChain = this.AiRate[0][3];
							}
						}
					}
                } else {
					this.AChain = this.AiRate[0][2];
				}
                this.AChainIndex = 0;
                this.forceAction = true;
                this.AI_state = 4;
            }
            if (this.AI_state == 1) { //death
                this.clearWayPoint();
                this.setProp();
                // In these tables, death uses row 4 and hurt uses row 3, one row lower than in
                // bossAI_1 and bossAI_7.
                this.AChain = this.AiRate[4][0];
				this.enable = false;
				Global.isalldead = this.isAllDead();
                this.AChainIndex = 0;
                this.forceAction = true;
                this.AI_state = 4;
            }
            if (this.AI_state == 2) { //受击
                this.clearWayPoint();
                switch (this.BeatenType) {
                    case 0:
                        this.AChain = this.AiRate[3][0];
                        break;
                    case 1:
                        this.AChain = this.AiRate[3][1];
                        break;
                    case 2:
                        this.AChain = this.AiRate[3][1];
                        break;
                }
                this.AChainIndex = 0;
                this.forceAction = true;
                this.AI_state = 4;
            }
            if (this.AI_state == 3) { //等待后重新决策
                this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                this.curDelay++;
                if (this.curDelay >= waitDelay) {
                    this.curDelay = 0;
                    this.AI_state = 0;
                }
            }
            if (this.AI_state == 4) { //播放动作序列
                this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                if (this.AChain == -1 && !this.currFrameMoved) {
                    if (this.HP[0] > 0) {
                        // Idle after a finished chain is AiRate[5][0] in these tables.
                        this.AChain = this.AiRate[5][0];
                        this.AChainIndex = 0;
                        this.forceAction = true;
                        this.AI_state = 3;
                    } else {
                        this.AChainIndex = 0;
                        this.forceAction = true;
                        this.AI_state = 5;
                        // Dying ends any running special, so playAniState stops holding action 20.
                        BossSpecial = false;
						if (Global.isTeach) {
							Reward = true;
						}
					}
                }
            }
            if (this.AI_state == 5) {
                this.controlActionChainPlay(this.ActionChain, this.enemyId, hero.x, hero.y, Global.walkHero);
                if (!Reward) {
                    if (!this.template.bindScript.equals("0")) {
                        rebornHero();
                        // The script is loaded with false as the third argument here, while the
                        // other death hand-offs pass true.
                        Script sc = ScInterPreter.LoadScript("/rpg/script/"+this.template.bindScript,this,false);
                        ScInterPreter.regScript(sc);
                        clearEnemy();
                    }
                    this.AI_state = 6;
                }
            }
		}
    }
    /**
     * Walks the map's role list from start through next and hides, disables and stops the AI of
     * every role of type 3 (every XEnemy sets that type). BossSpecial is cleared whenever a match
     * is found.
     */
    private void clearEnemy() {
		Role enemy = this.map.roleList.start;
		while (enemy != null) {
			if (enemy.type == 3) {
				enemy.setVisible(false);
				enemy.enable = false;
				enemy.AIable = false;
				BossSpecial = false;
			}
			enemy = enemy.next;
		}
    }


    /**
     * Moves the enemy for the current chain step when its code is below 0 or above 4. Codes 0 to
     * 4, and AChain -1, return false without moving. The step comes from enemy_m for the current
     * action and frame and is applied along the facing direction: down and up use movement[1],
     * left and right use movement[0], each multiplied by the mu entry of that direction.
     */
    @Override
    public boolean extraMove(PMap map) {
        boolean moved = false;
        if (this.AChain != -1) {
            if ((this.ActionChain[this.AChain][this.AChainIndex] < 0)
			|| (this.ActionChain[this.AChain][this.AChainIndex] > 4)) {
				if (this.ag != null) {
					// When ag is null, setMovement is skipped and the previous movement values are
					// reused.
					this.setMovement(this.enemy_m[this.ag.currActionId][0][this.ag.currentFrameID],
					this.enemy_m[this.ag.currActionId][1][this.ag.currentFrameID]);
				}
				switch (this.getDirect()) {
					case 0: { // 下
						int distance = this.mu[0] * this.movement[1];
						this.moveDown(map, distance, true);
						break;
					}
					case 1: { // 上
						int distance = this.mu[1] * this.movement[1];
						this.moveUp(map, distance, true);
						break;
					}
					case 2: { // 左
						int distance = this.mu[2] * this.movement[0];
						this.moveLeft(map, distance, true);
						break;
					}
					case 3: { // 右
						int distance = this.mu[3] * this.movement[0];
						this.moveRight(map, distance, true);
						break;
					}
				}
				// True is returned whenever the step code is outside 0 to 4, even if getDirect
				// gives a value with no case and nothing moves.
				moved = true;
			}
        }
        return moved;
    }

    /**
     * Per-update driver. It moves drops, fires and moves bullets, then runs cooldown ticks and
     * both AIs only when no script is active, and finally advances the sprite. BossJiNengEnd runs
     * before the AIs, so a cooldown that reaches 0 this update is already seen by the decision.
     */
    @Override
    public void playAniState(PMap map) {
        if (this.e_prop != null) { //掉落物品
            for (int i = 0; i < this.e_prop.length; i++) {
                if (this.e_prop[i] != null) {
                    this.e_prop[i].propmove(map);
                }
            }
        }
        if (this.ag != null) { //动画属性实例
            this.fireBullet(map, map.viewX, map.viewY, this.mu, this.ag);
            // 如果是车
            if (this.EnemyType == 6) {
                if (cheDan == null) {
                    cheDan = new Playerr("/rpg/sprite/LS");
                }
                this.movebullet(this.weaptype, map, this.mu, cheDan);
            } else if (this.EnemyType == 8 || this.EnemyType == 9) {
                if (gongjianZiDan == null) {
                    gongjianZiDan = new Playerr("/rpg/sprite/gongjian");
                }
                this.movebullet(this.weaptype, map, this.mu, gongjianZiDan);
            } else {
                this.movebullet(this.weaptype, map, this.mu, this.ag);
            }
            // While a script is active, neither cooldowns nor AI advance, so skill timers pause
            // too.
            if (Global.noneActiveScript) {
                //写入ai走，攻击状态
                BossJiNengEnd();
                controlEnemyAi(Global.walkHero);
                // Both AIs are called, but their EnemyType sets do not overlap, so at most one of
                // them changes this enemy.
                controlBossAi(Global.walkHero);
            }
            if (this.ag != null) {
                this.attackEffect(map, this.ag);
                // 火
                if (this.EnemyType == 7) {
                    // Fire just keeps looping action 0.
                    this.ag.playAction(0, -1);
                } else if (BossSpecial) {
                    // During a special, EnemyType 5 and 3 hold action 20 looped. Type 5 also
                    // clears its waypoints every update.
                    if (this.EnemyType == 5) {
                        this.clearWayPoint();
                        this.ag.playAction(20, -1);
                    } else if (this.EnemyType == 3) {
                        this.ag.playAction(20, -1);
                    }
                } else // 如果是人物动画
                {
                    // Otherwise the current action plays once. When an attack or hurt action ends,
                    // the sprite returns to the standing action for its direction. For types 0 and
                    // 9, actions 8-11 are attacks, 16-19 hurt and 12-15 death.
                    this.ag.playAction(this.ag.currActionId, 1);
                    if (this.EnemyType == 0 || this.EnemyType == 9) {
                        if (this.ag.currActionId >= 8 && this.ag.currActionId <= 11) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect() + 0);
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 16 && this.ag.currActionId <= 19) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect() + 0);
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 12 && this.ag.currActionId <= 15) {
                            // A finished death action hides these kinds.
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.setVisible(false);
                            }
                        }
                    } else if (this.EnemyType == 6) {
                        // For EnemyType 6, actions 4-7 are attacks. Actions 0-3 are the
                        // directional base actions, replayed after they end. After a death action
                        // 8-11 the sprite loops action direction + 12.
                        if (this.ag.currActionId >= 4 && this.ag.currActionId <= 7) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 0 && this.ag.currActionId <= 3) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 8 && this.ag.currActionId <= 11) {
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.ag.setAction(this.getDirect() + 12);
                                this.ag.setLoopCount(-1);
                            }
                        }
                    } else if (this.EnemyType == 8) { //tower
                        // Tower: actions 0-7 are attacks and fall back to TA_STAND. After TA_DEAD
                        // the sprite loops TA_BODY and stays visible.
                        if (this.ag.currActionId >= 0 && this.ag.currActionId <= 7) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(TA_STAND);
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId == TA_WOUND) {
							if (this.ag.isEnd()) {
								this.isHurt = false;
								this.ag.setAction(TA_STAND);
								this.ag.setLoopCount(1);
							}
						} else if (this.ag.currActionId == TA_DEAD) { /* 死 8*/
                            if (this.ag.isEnd()) {
                                this.isDead = false;
								this.ag.setAction(TA_BODY);
    							this.ag.setLoopCount(-1);          
                            }
                        }
                    } else if (this.EnemyType == 2) {
                        // EnemyType 2: attacks 8-15, hurt 22-25, death 16-19, after which the
                        // sprite is hidden.
                        if (this.ag.currActionId >= 8 && this.ag.currActionId <= 15) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 22 && this.ag.currActionId <= 25) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 16 && this.ag.currActionId <= 19) {
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.setVisible(false);
                            }
                        }
                    } else if (this.EnemyType == 3) {
                        // EnemyType 3: attacks 8-15 plus action 20, the special's action, so the
                        // sprite falls back to standing once that action ends. Hurt is 21-24 and
                        // death 16-19.
                        if (this.ag.currActionId >= 8 && this.ag.currActionId <= 15
                                || this.ag.currActionId == 20) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 21 && this.ag.currActionId <= 24) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 16 && this.ag.currActionId <= 19) {
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.setVisible(false);
                            }
                        }

                    } else if (this.EnemyType == 4) {
                        // EnemyType 4: attacks 8-19, hurt 24-27, death 20-23.
                        if (this.ag.currActionId >= 8 && this.ag.currActionId <= 19) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 24 && this.ag.currActionId <= 27) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 20 && this.ag.currActionId <= 23) {
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.setVisible(false);
                            }
                        }
                    } else if (this.EnemyType == 1) {
                        // EnemyType 1: attacks 8-15 and 20-23, hurt 24-27, death 16-19.
                        if (this.ag.currActionId >= 8 && this.ag.currActionId <= 15
                                || this.ag.currActionId >= 20 && this.ag.currActionId <= 23) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 24 && this.ag.currActionId <= 27) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 16 && this.ag.currActionId <= 19) {
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.setVisible(false);
                            }
                        }


                    } else if (this.EnemyType == 5) {
                        // EnemyType 5: attacks 8-11 and 17-20, hurt 21-25, death 12-15.
                        if (this.ag.currActionId >= 8 && this.ag.currActionId <= 11
                                || this.ag.currActionId >= 17 && this.ag.currActionId <= 20) // 是否是攻击状态
                        {
                            if (this.ag.isEnd()) {
                                this.isAtt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 21 && this.ag.currActionId <= 25) {
                            if (this.ag.isEnd()) {
                                this.isHurt = false;
                                this.ag.setAction(this.getDirect());
                                this.ag.setLoopCount(1);
                            }
                        } else if (this.ag.currActionId >= 12 && this.ag.currActionId <= 15) {
                            if (this.ag.isEnd()) {
                                this.isDead = false;
                                this.setVisible(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a boss skill effect. Only EnemyType 3 (skills 0 and 1) and EnemyType 5 (skill 1)
     * change anything. For type 3, skill 0 triples DEF for AiRate[1][5] ticks; 40 becomes 120 and
     * returns to 40 in BossJiNengEnd. Skill 1 starts BossSpecial for AiRate[2][5] ticks with move
     * style 1 and the chain advanced one step. For type 5, skill 1 sets BossSpecial and places the
     * BaGua at the boss position.
     */
    public void BossJiNeng(int skillNum) {
        // 孙坚
        if (this.EnemyType == 3) {
            // 孙坚加防
            if (skillNum == 0) {
                DEF *= 3;
                skillTime = this.AiRate[1][5];
            }
            // 孙坚黑环
            if (skillNum == 1) {
                skillTime1 = this.AiRate[2][5];
                BossSpecial = true;
                this.setMoveStyle(1);
                // Marking the frame as moved keeps state 4 from treating the chain as finished
                // during this call.
                this.currFrameMoved = true;
                this.AChainIndex++;
                this.forceAction = false;
                this.ismove = true;
                this.isAtt = false;
            }

        }else if (this.EnemyType == 5) { //关羽
			if (skillNum == 1) { //八卦阵
				BossSpecial = true;
				map.setBaGua(this.x, this.y);
			}	
		}
    }

    /**
     * Per-update tick run before the AIs. It lowers each running cooldown by one, ends EnemyType
     * 3's timed effects and drives the EnemyType 5 volley loop. When an effect ends, its cooldown
     * is loaded from attCD, so for type 3 the cooldown starts when the effect stops, not when it
     * is chosen.
     */
    public void BossJiNengEnd() {
        for (int i = 0; i < attCD.length; i++) {
            if (attCD[i][0] > 0) {
                attCD[i][0]--;
            }
        }
        // 孙坚技能计时
        if (this.EnemyType == 3) {
            if (skillTime > 0) {
                skillTime--;
                if (skillTime <= 0) {
                    // Division undoes the tripling from BossJiNeng. If DEF changed in between,
                    // integer division floors the result.
                    DEF /= 3;
                    attCD[0][0] = attCD[0][1];
                }
            }
            if (skillTime1 > 0) {
                skillTime1--;
                if (skillTime1 <= 0) {
                    // Ending the special returns the sprite to the standing action for its
                    // direction and starts skill 1's 50-tick cooldown.
                    BossSpecial = false;
                    this.ag.setAction(this.getDirect());
                    this.ag.setLoopCount(1);
                    attCD[1][0] = attCD[1][1];
                }
            }
        }
		else if (this.EnemyType == 5 && BossSpecial) { 
			// A volley fires with weapon ActionChain[3][5] every AiRate[2][6] calls. The special
			// ends after the volley that pushes intBossSpecial past AiRate[2][5]. If those values
			// were 20 and 3, four volleys would fire 20 calls apart before the BaGua is removed
			// and the cooldown starts.
			if (++this.loopBossSpecial >= this.AiRate[2][6]) {
				this.intBossSpecial += 1;
				this.loopBossSpecial = 0;
				this.isFire = true;
				this.BossSpecialFire = true;
				this.weaptype = this.ActionChain[3][5];
				if (this.intBossSpecial > this.AiRate[2][5]) {
					BossSpecial = false;
					this.intBossSpecial = 0;
					this.ag.setAction(this.getDirect());
					this.ag.setLoopCount(1);
					this.map.clearBaGua();
					attCD[1][0] = attCD[1][1];
				}
			}
		}
    }
    
}
