/*
 * Resolves combat between the hero and the enemies on a map. It applies melee and contact hits,
 * runs the enemy bullet pools, collects dropped items, steps scripted enemy action chains and
 * keeps the floating damage numbers. A landed melee hit writes the target's hitHart and HP and
 * arms a hitnum slot through sethitnum. It then advances the attacker's harm_num, and an enemy
 * target also feeds logicCarom. fireBullet starts idle bullet rows once a chain command has set
 * isFire and weaptype; movebullet then moves, animates and tests those rows against
 * Global.walkHero, and drawbullet paints them. Hero, money, exp, combo and buff state is shared
 * through Global, and controlActionChainPlay must be called once per tick for waits, paths and
 * action entries to progress.
 */
package Actor;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;
import framework.script.ScFuncLib;
import framework.subsystems.MasterInfo;
import framework.subsystems.XpropInfo;
import framework.util.FontImage;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * Combat actor shared by the hero and the enemies. It keeps HP, attack and defence, the floating
 * damage numbers, per-weapon bullet pools and a small interpreter for action-chain tables. Role
 * types seen here: 1 is the hero, 3 an enemy, and type 2 neither deals nor takes melee hits.
 */
public class Actor extends Role {
    /**
     * Static, so every actor shares this one array. A write through any actor changes it for all
     * of them.
     */
    public static final int[] automu = new int[]{
            1, 1, 1, 1
    };
    /**
     * Rise table for enemy damage numbers. Column 0 is passed to FontImage.drawString and column 1
     * is subtracted from y. Drawing starts at row 1, so these 9 rows show a number for 8 draws.
     */
    public static int[][] enemyharmoff = new int[][]{
            new int[]{7, 0}, new int[]{7, 20}, new int[]{6, 20},
            new int[]{5, 16}, new int[]{5, 16}, new int[]{5, 15},
            new int[]{5, 15}, new int[]{9, 15}, new int[]{6, 20},};
    /**
     * Rise table for hero damage numbers. Same layout as enemyharmoff. Its 7 rows give 6 draws
     * before the number hides.
     */
    public static int[][] heroharmoff = new int[][]{
            new int[]{0, 8}, new int[]{8, 20}, new int[]{8, 15},
            new int[]{8, 15}, new int[]{8, 15}, new int[]{10, 15},
            new int[]{10, 15}};
    // 战斗数据
    public int HP[] = new int[2], DEF, ATT, speed;
    /**
     * Damage of the most recent hit taken, written by the attacker before HP is reduced and before
     * sethitnum copies it into the damage-number table. It is private, but other Actor instances
     * reach it because the code runs inside the same class.
     */
    private int hitHart = 0;
    public int[] lower = new int[36];
    /**
     * Percent of (ATT - DEF) that this actor takes when it is the enemy target of a normal hit.
     * 100 passes the difference through unchanged and 0 leaves only the random part, which the
     * floor of 10 then lifts.
     */
    public int HartLess;
    public int DefRate;
    public int AttRate;
    public int BloodRate;
    //特殊BOSS部分
    public boolean BossSpecialFire = false;//特殊boss，boss放大招
    public boolean isFire = false;//是否开炮
    public int weaptype = 0;//炮类型
    /**
     * Indexed [weapon][row][field]. Every row must hold at least 15 ints, because index 14 is
     * written. A null outer array makes movebullet and drawbullet return at once, and a null
     * weapon entry is skipped by all three bullet methods.
     */
    public int[][][] bullets;
    /**
     * Arms damage-number slot `count`. Callers pass harm_num, which cycles 0..5 and so always fits
     * the 6 rows of hitnum. Row index [1] starts at 1, not 0.
     */
    public void sethitnum(int count, int hart, int offy, int state, int line_w,
                          int offx, int w) {
        // Column 0 is the visible flag. sethitnum only sets it, and drawhitnum clears it once the
        // rise table is used up.
        hitnum[count][0] = 1;
        hitnum[count][1] = 1;
        // The damage value is stored as an int and turned into text only at draw time, so a new
        // hit on the same slot simply replaces the number.
        hitnum[count][2] = hart;
        // Vertical offset from this.y. Callers pass the target collision area's y value, so the
        // number starts at the top of the hit box rather than at the actor's origin.
        hitnum[count][3] = offy;
        // Horizontal jitter across the hit box width: a random value from Tool.getRandom(w), added
        // to offx.
        hitnum[count][4] = Tool.getRandom(w) + offx;
        // Stored so drawhitnum can pass it straight to FontImage.drawString. Every caller in this
        // class passes 10.
        hitnum[count][5] = line_w;
    }
    /**
     * Draws one slot and moves it to its next harmoff row. The slot switches itself off once the
     * row index reaches harmoff.length, so the caller must pass the table the slot was sized for.
     */
    public void drawhitnum(Graphics g, int[][] harmoff, int offx, int offy,
                           int[] hitnum) {
        // A slot that was never armed, or that finished its rise, is skipped without drawing or
        // advancing.
        if (hitnum[0] == 1) {
            // Screen x is this.x - offx + jitter; screen y is this.y + offset - rise - offy.
            // Example: x 200, offx 120 and jitter 15 give 95. With y 150, offset 30, offy 40 and
            // row 1 of enemyharmoff (rise 20), the y is 150 + 30 - 20 - 40 = 120. The rise is read
            // per row, not added up, so each table entry is the full height for that draw.
            FontImage.drawString(g, "" + hitnum[2], this.x - offx + hitnum[4], this.y + hitnum[3]
                    - harmoff[hitnum[1]][1] - offy, 16, 14, hitnum[5],
                    harmoff[hitnum[1]][0], 1, this.x, 0);
            // One row per draw call. The rise speed follows the frame rate, not time.
            hitnum[1]++;
            if (hitnum[1] >= harmoff.length) {
                hitnum[0] = 0;
            }
        }
    }


    /**
     * Enemy reaction state written by the hit code: 1 when HP reaches 0, 2 after a normal stance
     * hit and 4 after a hit from action 38. The contact branch writes it only on death.
     */
    public byte AI_state = 0;
    //时间
    long Huo_Time;//炮爆炸时间

    /**
     * Returns 1 when no enabled role of type 3 is left, 0 otherwise. An empty role list gives 1.
     */
    public int isAllDead() {
        // Reads the map stored on Role, not one passed in. Only the enable flag is tested and HP
        // is never read, so a disabled enemy with HP left still counts as gone. An enabled enemy
        // at 0 HP still keeps the result at 0.
        RoleList roleList = this.map.roleList;
        for (Role temp = roleList.start; temp != null; temp = temp.next) {
            if (temp.type == 3 && temp.enable) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Written as 0 by a normal stance hit on a surviving enemy. Action 38 hits and updateHurtCount
     * leave it as it was.
     */
    public byte BeatenType = 0;
    /**
     * The row is chosen by the attacker's harm_num, not by the target. Six numbers can float at
     * once, and a seventh hit from the same attacker overwrites the row its counter has wrapped
     * back to.
     */
    public int[][] hitnum = new int[6][6];//连击伤害显示表,[i][0]是否显示,[i][1]reset,[i][2]伤害,[i][3]偏差y,[i][4]偏差x,[i][5]颜色
    /**
     * Starts at 0 and only rises in getprop, one step per item picked up, until it is held at 8.
     */
    private int propeff = 0;
    /**
     * Items dropped by this actor. getprop of any actor on the map may collect them, and it sets a
     * collected entry to null instead of shrinking the array.
     */
    public XProp[] e_prop;
    /**
     * Set on the attacker, not the target, and only to 0 when an enemy takes a hit. It stays -1
     * until this actor first lands such a hit.
     */
    public int hurtSoundIndex = -1;//被攻击时播放的声音

    //伤害数值
    public int harm_num = 0;
    /**
     * Holds 5, the top value of harm_num, but the wrap tests in this class compare against the
     * literal 5 and not this field.
     */
    public int harm_sum = 5;

    /**
     * Leaves the Role state unset. Methods that use map, ag or roleList need those assigned before
     * they are called.
     */
    public Actor() {
    }

    /**
     * The arguments are handed to the Role constructor first, and Role's init runs only after
     * that.
     */
    public Actor(int id, Role player, Entity ent, PMap map) {
        super(id, player, ent, map);
        super.init();
    }

    /**
     * Picks up every dropped item whose box overlaps this actor's current frame. It scans the
     * e_prop arrays of all actors on the map, not only its own.
     */
    public void getprop(PMap map) {//得到经验物品
        // Uses the map argument, not this.map, so the caller decides which role list is searched.
        RoleList roleList = map.roleList;
        for (Role temp = roleList.start; temp != null; temp = temp.next) {
            if (temp instanceof Actor) {
                Actor r = (Actor) temp;
                if (r.e_prop != null) {
                    for (int i = 0; i < r.e_prop.length; i++) {
                        if (r.e_prop[i] != null) {//判断经验物品
                            // Both sides test collision area kind 0, this actor's frame against
                            // the item's current frame. Each position comes from getPaintX and
                            // getBottomY.
                            if (Playerr.isCollision(this.ag.getCurrFrame()
                                            .getCollisionAreas(), this.getPaintX(),
                                    this.getBottomY(), 0, r.e_prop[i].ag
                                            .getCurrFrame().getCollisionAreas(),
                                    r.e_prop[i].getPaintX(), r.e_prop[i]
                                            .getBottomY(), 0)) {
                                // propeff picks the pickup effect slot as propeff + 6. Since
                                // propeff is held at 8 or less, the slot stays within 6..14.
                                this.ag.setActorEffect(this.ag.effData, propeff
                                                + 6, 0, Tool.getRandom(6), Tool
                                                .getRandom(20), 1, 1, 1, -1, 1, 1,
                                        r.e_prop[i].ag, 0);

                                // Money is added only while under 9999999. The test comes before
                                // the add.
                                if (Global.money < 9999999) {
                                    // Drop is a percent bonus on top of the base. Example: base 40
                                    // with Drop 50 gives 40 * 150 / 100 = 60.
                                    int tmpAddmoney = r.e_prop[i].getAddmoney() * (Global.walkHero.Drop + 100) / 100;
                                    // Because the limit is tested before the add, one pickup can
                                    // carry the total past it. Example: 9999990 plus 60 gives
                                    // 10000050, and after that no more money is added.
                                    Global.money += tmpAddmoney;
                                    // The notice carries the amount actually added after the Drop
                                    // bonus, not the item's base amount.
                                    MapManager.setXpropInfo(new XpropInfo(10, tmpAddmoney));
                                }

                                // Exp gets no Drop bonus and has no upper check here. It is added
                                // even when the money branch was skipped.
                                int tmpAddexp = r.e_prop[i].getAddexp();
                                Global.heroExp += tmpAddexp;
                                MapManager.setXpropInfo(new XpropInfo(15, tmpAddexp));
                                this.propeff++;
                                // Caps the effect index. Further pickups reuse slot 14.
                                if (this.propeff >= 8) {
                                    this.propeff = 8;
                                }
                                // Runs once per item, after the exp is added, so several items
                                // collected in one call can each trigger a level check.
                                Global.walkHero.islevelup();
                                // Clearing the entry stops the same item being collected again on
                                // the next tick.
                                r.e_prop[i] = null;
                            }
                        }
                    }
                }
            }
        }
    }

    public int hurtDirect;

    /**
     * Melee resolution for this actor's current attack frame against every other actor on the map.
     * An enemy target takes the formula damage. The hero takes the percent or flat damage. A frame
     * can hit several targets in one call, unless an early return ends the scan.
     */
    public void attackEffect(PMap map, Playerr curanim) {
        // Walks the whole role list. The attacker is in it too and is filtered out by the equality
        // test below.
        RoleList roleList = map.roleList;
        for (Role temp = roleList.start; temp != null; temp = temp.next) {
            if (temp instanceof Actor) {
                Actor target = (Actor) temp;
                // hurtDirect is set only when the scan reaches this actor. Targets earlier in the
                // list see the value left from the previous call.
                if (target.equals(this)) {
                    // Only types 3 and 1 record their facing here. An actor of any other type
                    // keeps whatever hurtDirect held before.
                    if (target.type == 3) {
                        hurtDirect = target.getDirect();
                    } else if (target.type == 1) {
                        hurtDirect = target.getDirect();
                    }
                }
                // No self hits and no friendly hits. Type 2 actors are left out on both sides. A
                // target must be alive, visible and enabled.
                if (!target.equals(this) && this.enable
                        && target.HP[0] > 0 && target.isVisible()
                        && target.enable && target.type != this.type
                        && target.type != 2 && this.type != 2
                        && target != null) {
                    // Collision area kind 1 on the attack frame against kind 0 on the target. The
                    // else branch tests kind 3 instead.
                    if (Playerr.isCollision(curanim.getCurrFrame()
                                    .getCollisionAreas(), this.getPaintX(),
                            this.getBottomY(), 1,
                            target.ag.getCurrFrame().getCollisionAreas(), target
                                    .getPaintX(), target.getBottomY(), 0)) {//判断stance(出招)
                        // The four values are used as x, y, width and height. The effect centre is
                        // area[0] + area[2] / 2, and the number's jitter spans area[2].
                        int[] area = target.getCurColliArea(map, 0);
                        // One random value per target, between 1 and 20. The enemy path adds it
                        // and the hero path subtracts it.
                        int rnd = Tool.getRandomIn(1, 20);
                        if (target.type == 3) {//判断target.类型（敌人，英雄）
                            // A BossSpecial target with EnemyType 5 takes no melee damage, no
                            // effect and no number. The harm_num advance after the branch still
                            // runs.
                            if (!target.BossSpecial
                                    || (target.BossSpecial && target.EnemyType != 5)) {
                                hurtSoundIndex = 0;
                                int tematt;
                                // A positive Skillhart skips DEF and HartLess entirely but still
                                // gets the random part, the doubling and the floor of 10.
                                if (Global.Skillhart > 0) {
                                    tematt = Global.Skillhart;
                                } else {
                                    // Enemy damage is (ATT - DEF) scaled by HartLess percent.
                                    // Example: ATT 120, DEF 40, HartLess 50 gives 40, plus rnd. A
                                    // positive Global.Skillhart replaces the formula outright.
                                    tematt = (this.ATT - target.DEF) * target.HartLess / 100;
                                }
                                int tempHit = tematt + rnd;
                                // Doubling happens after the random part is added, so rnd is
                                // doubled too.
                                if (Global.walkHero.isDouble()) {
                                    // Example: tematt 40 with rnd 7 gives 47, and doubling makes
                                    // 94.
                                    tempHit *= 2;
                                }
                                target.hitHart = tempHit;
                                // Every enemy hit deals at least 10, even when DEF exceeds ATT.
                                if (target.hitHart < 10) {
                                    target.hitHart = 10;
                                }
                                // Wears the equipped item by one per hit, for EmployProp[0] values
                                // of 40 and up. Durability stops at 0.
                                if (Global.isCheckOk
                                        && MasterInfo.EmployProp[0] >= 40) {
                                    // The slot is EmployProp[0] minus 40. For example, 43 wears
                                    // equipmentLong[3].
                                    Global.equipmentLong[MasterInfo.EmployProp[0] - 40]--;
                                    if (Global.equipmentLong[MasterInfo.EmployProp[0] - 40] < 0) {
                                        Global.equipmentLong[MasterInfo.EmployProp[0] - 40] = 0;
                                    }
                                }
                                // No upper clamp is needed here, since hitHart is at least 10 and
                                // always lowers HP.
                                target.HP[0] -= target.hitHart;//敌人减血
                                // The combo counter runs after HP is reduced. It counts every
                                // landed enemy hit, including the killing one.
                                logicCarom();
                                if (target.EnemyType != 8 && target.EnemyType != 6) {
                                    // The effect id is 35 plus two separate random values taken
                                    // mod 4. For example, 2 and 3 give 40. The position is the hit
                                    // box centre moved by up to 8 sideways, with a vertical random
                                    // spread.
                                    target.ag.setActorEffect(target.ag.effData, this.harm_num,
                                            (Tool.getRandom(50) % 4 + 35 + Tool.getRandom(50) % 4),
                                            area[0] + (area[2] >> 1) + Tool.getRandom(16) - 8,
                                            area[1] + ((area[3] >> 1) + Tool.getRandom(20)) - 10, 1,
                                            1, 1, -1, 1, 1, this.game_effect,
                                            0);
                                }
                                // isdou is indexed by XHero.attnum. A flag of 1 starts the red
                                // buff animation for one loop on every qualifying hit.
                                if (XHero.attnum != -1) {
                                    if (Global.walkHero.isdou[XHero.attnum] == 1) {
                                        Global.RED_BUFF_STATE = 1;
                                        Global.RED_BUFF_ANI.setAction(Global.RED_BUFF_ANID);
                                        Global.RED_BUFF_ANI.setLoopCount(1);
                                    }
                                }
                                if (XHero.attnum != -1) {
                                    // A skill flag for the current attack number records it in
                                    // atid and raises isk on the hero. Nothing here clears isk.
                                    if (Global.walkHero.issk[XHero.attnum] == 1) {
                                        Global.walkHero.atid = XHero.attnum;
                                        Global.walkHero.isk = true;
                                    }
                                }
                                // harm_num picks both the effect slot and the hitnum row. The
                                // attacker's counter fills the target's table.
                                target.sethitnum(this.harm_num, target.hitHart, area[1], 0, 10, area[0], area[2]);
                                if (target.HP[0] <= 0) {//判断敌人是否死亡
                                    // HP is clamped to 0 so the displayed value and any later HP
                                    // tests never see a negative number.
                                    target.HP[0] = 0;
                                    target.AI_state = 1;
                                } else {
                                    // Action 38 puts a surviving enemy into AI_state 4 instead of
                                    // 2, and leaves BeatenType as it was.
                                    if (this.ag.currActionId == 38) {
                                        // isAtt and isHurt are cleared in both branches. That lets
                                        // the enemy's action chain, which waits while either is
                                        // set, take the new AI_state at once.
                                        target.AI_state = 4;
                                        target.isAtt = false;
                                        target.isHurt = false;
                                    } else {
                                        target.BeatenType = 0;
                                        target.AI_state = 2;
                                        target.isAtt = false;
                                        target.isHurt = false;
                                    }
                                }
                                if (Global.paomaFlag) {
                                    // Each enemy hit while paomaFlag is set restarts the screen
                                    // shake at 3, using SimpleGame.shockType_V.
                                    SimpleGame.shockRemain = 3;
                                    SimpleGame.shockType = SimpleGame.shockType_V;
                                }
                            }
                        } else {
                            // The hero's kind-0 area places the miss effect and the damage number,
                            // the same kind the stance collision tested.
                            int[] area1 = target.getCurColliArea(map, 0);
                            // God mode shows the miss effect (26) and returns. The return also
                            // ends the scan, so later roles get no hit from this frame.
                            if (Global.isGod) {
                                // Effect 26 is shown and HP is not touched. Because of the early
                                // return, a type-7 enemy does not vanish on this contact either.
                                target.ag.setActorEffect(target.ag.effData, this.harm_num, 26,
                                        area1[0] + (area1[2] >> 1) + Tool.getRandom(16) - 8,
                                        area1[1] + (area1[3] >> 1) + 10 + Tool.getRandom(20),
                                        1, 1, 1, -1, 1, 1, this.game_effect, 0);
                                this.harm_num++;
                                if (this.harm_num > 5) {
                                    this.harm_num = 0;
                                }
                                return;
                            } else {
                                // Hero states other than 0 and 4, if below 30, ignore the hit. The
                                // return ends the whole scan, and harm_num still moves on.
                                if (target.Hero_state != STAND
                                        && target.Hero_state != RUN
                                        && target.Hero_state < 30) {
                                    this.harm_num++;
                                    if (this.harm_num > 5) {
                                        this.harm_num = 0;
                                    }
                                    return;
                                }
                            }
                            // isEva true means the hit is dodged. Only the miss effect is shown
                            // and HP, facing, state and anger stay as they were.
                            if (!Global.walkHero.isEva()) {
                                // Turns the hero to the opposite of hurtDirect: 0 and 1 swap, 2
                                // and 3 swap.
                                switch (hurtDirect) {
                                    // A hurtDirect outside 0..3 matches no case and leaves the
                                    // hero's facing unchanged.
                                    case 0:
                                        target.setDirect(1);
                                        break;
                                    case 1:
                                        target.setDirect(0);
                                        break;
                                    case 2:
                                        target.setDirect(3);
                                        break;
                                    case 3:
                                        target.setDirect(2);
                                        break;
                                }
                                // Some enemy type and chain pairs deal a percent of
                                // Global.walkHero's max HP and ignore DEF. Example: HP[1] 1000
                                // gives 50 at 5%, 100 at 10%, 150 at 15%, 300 at 30%.
                                if (this.EnemyType == 1 && this.AChain == 2) {
                                    target.hitHart = Global.walkHero.HP[1] * 5 / 100;
                                } else if (this.EnemyType == 1 && this.AChain == 3) {
                                    target.hitHart = Global.walkHero.HP[1] * 30 / 100;
                                    // Drains life. With a 300-point hit the attacker gains 300 *
                                    // 60 / 100 = 180. Nothing caps the result at its HP[1].
                                    this.HP[0] += target.hitHart * 60 / 100;
                                } else if (this.EnemyType == 4 && this.AChain == 2) {
                                    target.hitHart = Global.walkHero.HP[1] * 10 / 100;
                                } else if (this.EnemyType == 4 && this.AChain == 3) {
                                    target.hitHart = Global.walkHero.HP[1] * 15 / 100;
                                } else if (this.EnemyType == 3 && this.AChain == 3) {
                                    target.hitHart = Global.walkHero.HP[1] * 15 / 100;
                                } else {
                                    // Plain hits subtract rnd rather than add it, so the hero
                                    // takes slightly less than ATT - DEF. The floor below still
                                    // applies.
                                    target.hitHart = this.ATT - target.DEF - rnd;
                                }
                                // The floor applies to percent hits as well. Example: HP[1] 150 at
                                // 5% gives 7, which is raised to 10.
                                if (target.hitHart < 10) {
                                    target.hitHart = 10;
                                }
                                // A negative ATT - DEF - rnd never reaches this line unfloored, so
                                // a hit can only lower HP.
                                target.HP[0] -= target.hitHart;
                                // The number uses the hero's kind-0 area, matching the effect
                                // position used for god mode and misses.
                                target.sethitnum(this.harm_num, target.hitHart, area1[1], 0, 10, area1[0], area1[2]);
                                // While Global.isCheckOk is false, a hero at or below half HP is
                                // refilled to full. Example: 400 of 1000 becomes 1000.
                                if (!Global.isCheckOk
                                        && (target.HP[0] <= target.HP[1] / 2)) {
                                    target.HP[0] = target.HP[1];
                                }
                                // State 8 is neither 0 nor 4 and below 30, so the state filter
                                // above blocks more hits until the hero leaves it.
                                if (target.HP[0] <= 0) {
                                    // HP is clamped before setState(DEAD), so the hero never shows
                                    // a negative value.
                                    target.HP[0] = 0;
                                    ((XHero) target).setState(DEAD);
                                } else {
                                    ((XHero) target).setState(BEATT);
                                }
                                // Each hit taken adds one anger point, up to Anger[1].
                                if (Global.walkHero.Anger[0] < Global.walkHero.Anger[1]) {
                                    // The increment happens after the death check, so even a
                                    // killing hit adds an anger point.
                                    Global.walkHero.Anger[0]++;
                                }
                            } else {//miss 闪避
                                // Effect 26 is the same effect god mode shows, so a dodge and an
                                // invulnerable hit look alike.
                                target.ag.setActorEffect(target.ag.effData, this.harm_num, 26,
                                        area1[0] + (area1[2] >> 1) + Tool.getRandom(16) - 8,
                                        area1[1] + (area1[3] >> 1) + 10 + Tool.getRandom(20),
                                        1, 1, 1, -1, 1, 1, this.game_effect, 0);
                            }
                            // Type 7 enemies vanish and stop their AI after their first contact
                            // with the hero, whether it hit or missed.
                            if (EnemyType == 7) {
                                // Clearing AIable, enable and visibility also excludes this actor
                                // from later attackEffect scans, since enable is part of the
                                // attacker test.
                                AIable = false;
                                this.enable = false;
                                this.setVisible(false);
                            }
                        }
                        // Cycles 0..5 to match the 6 rows of hitnum.
                        this.harm_num++;
                        if (this.harm_num > 5) {
                            this.harm_num = 0;
                        }
                    } else {//判断撞击，n代表撞击
                        // Contact damage from touching area kind 3. It matches the stance branch
                        // with these differences: wear is gated by Global.isTeach, a surviving
                        // enemy keeps its AI_state, the hero is not turned, and the hero is not
                        // put into state 8.
                        if (Playerr.isCollision(curanim.getCurrFrame()
                                        .getCollisionAreas(), this.getPaintX(),
                                this.getBottomY(), 1, target.ag.getCurrFrame()
                                        .getCollisionAreas(), target.getPaintX(),
                                target.getBottomY(), 3)) {
                            // The random value and the area are taken only after a contact
                            // overlap. For kind 3, the number and the effects sit on the target's
                            // kind-3 box.
                            int rnd = Tool.getRandomIn(1, 20);
                            int[] area = target.getCurColliArea(map, 3);
                            if (target.type == 3) {//判断敌人 或 人
                                // The same BossSpecial and EnemyType 5 exemption as the stance
                                // branch.
                                if (!target.BossSpecial
                                        || (target.BossSpecial && target.EnemyType != 5)) {
                                    hurtSoundIndex = 0;
                                    int tematt;
                                    if (Global.Skillhart > 0) {
                                        tematt = Global.Skillhart;
                                    } else {
                                        // Example: ATT 50, DEF 80, HartLess 100 gives -30. Adding
                                        // rnd 5 gives -25, which the floor below raises to 10.
                                        tematt = (this.ATT - target.DEF) * target.HartLess / 100;
                                    }
                                    int tempHit = tematt + rnd;
                                    if (Global.walkHero.isDouble()) {
                                        tempHit *= 2;
                                    }
                                    target.hitHart = tempHit;
                                    if (target.hitHart < 10) {
                                        target.hitHart = 10;
                                    }
                                    // Unlike the stance branch, wear here depends on
                                    // Global.isTeach, not Global.isCheckOk.
                                    if (Global.isTeach
                                            && MasterInfo.EmployProp[0] >= 40) {
                                        Global.equipmentLong[MasterInfo.EmployProp[0] - 40]--;
                                        if (Global.equipmentLong[MasterInfo.EmployProp[0] - 40] < 0) {
                                            Global.equipmentLong[MasterInfo.EmployProp[0] - 40] = 0;
                                        }
                                    }
                                    // Same order as the stance branch: HP falls, then the combo
                                    // counter and the effects run.
                                    target.HP[0] -= target.hitHart;//敌人减血
                                    // Contact hits on enemies count toward the combo and its exp
                                    // bonuses just like stance hits.
                                    logicCarom();
                                    if (target.EnemyType != 8 && target.EnemyType != 6) {
                                        target.ag.setActorEffect(target.ag.effData, this.harm_num,
                                                (Tool.getRandom(50) % 4 + 35 + Tool.getRandom(50) % 4),
                                                area[0] + (area[2] >> 1) + Tool.getRandom(16) - 8,
                                                area[1] + ((area[3] >> 1) + Tool.getRandom(20)) - 10,
                                                1, 1, 1, -1, 1, 1, this.game_effect, 0);
                                    }
                                    if (XHero.attnum != -1) {
                                        if (Global.walkHero.isdou[XHero.attnum] == 1) {
                                            Global.RED_BUFF_STATE = 1;
                                            Global.RED_BUFF_ANI.setAction(Global.RED_BUFF_ANID);
                                            Global.RED_BUFF_ANI.setLoopCount(1);
                                        }
                                    }
                                    if (XHero.attnum != -1) {
                                        if (Global.walkHero.issk[XHero.attnum] == 1) {
                                            Global.walkHero.atid = XHero.attnum;
                                            Global.walkHero.isk = true;
                                        }
                                    }
                                    target.sethitnum(this.harm_num, target.hitHart, area[1], 0, 10, area[0], area[2]);
                                    // Only death changes AI_state here. A surviving enemy keeps
                                    // its current behaviour.
                                    if (target.HP[0] <= 0) {
                                        target.HP[0] = 0;
                                        // Only the killing hit writes AI_state, and isAtt and
                                        // isHurt are left as they were.
                                        target.AI_state = 1;
                                    }
                                    if (Global.paomaFlag) {
                                        SimpleGame.shockRemain = 3;
                                        SimpleGame.shockType = SimpleGame.shockType_V;
                                    }
                                }
                            } else {
                                int[] area1 = target.getCurColliArea(map, 3);
                                // God mode ends the whole scan here, just as in the stance branch,
                                // and harm_num still moves on.
                                if (Global.isGod) {
                                    target.ag.setActorEffect(target.ag.effData, this.harm_num, 26,
                                            area1[0] + (area1[2] >> 1) + Tool.getRandom(16) - 8,
                                            area1[1] + (area1[3] >> 1) + 10 + Tool.getRandom(20), 1, 1, 1, -1, 1,
                                            1, this.game_effect, 0);
                                    this.harm_num++;
                                    if (this.harm_num > 5) {
                                        this.harm_num = 0;
                                    }
                                    return;
                                } else {
                                    // The same hero state filter as the stance branch. Any state
                                    // other than 0 and 4 that is below 30 ignores contact.
                                    if (target.Hero_state != STAND
                                            && target.Hero_state != RUN
                                            && target.Hero_state < 30) {
                                        this.harm_num++;
                                        if (this.harm_num > 5) {
                                            this.harm_num = 0;
                                        }
                                        return;
                                    }
                                }
                                // No facing change on contact damage.
                                if (!Global.walkHero.isEva()) {

                                    if (this.EnemyType == 1 && this.AChain == 2) {
                                        target.hitHart = Global.walkHero.HP[1] * 5 / 100;
                                    } else if (this.EnemyType == 1 && this.AChain == 3) {
                                        target.hitHart = Global.walkHero.HP[1] * 30 / 100;
                                        // The same drain as the stance branch: 60 percent of the
                                        // hero's loss goes to this actor's HP, with no cap at
                                        // HP[1].
                                        this.HP[0] += target.hitHart * 60 / 100;
                                    } else if (this.EnemyType == 4 && this.AChain == 2) {
                                        target.hitHart = Global.walkHero.HP[1] * 10 / 100;
                                    } else if (this.EnemyType == 4 && this.AChain == 3) {
                                        target.hitHart = Global.walkHero.HP[1] * 15 / 100;
                                    } else if (this.EnemyType == 3 && this.AChain == 3) {
                                        target.hitHart = Global.walkHero.HP[1] * 15 / 100;
                                    } else {
                                        target.hitHart = this.ATT - target.DEF - rnd;
                                    }

                                    if (target.hitHart < 10) {
                                        target.hitHart = 10;
                                    }
                                    target.HP[0] -= target.hitHart;
                                    target.sethitnum(this.harm_num, target.hitHart, area1[1], 0, 10, area1[0], area1[2]);
                                    // The same refill rule while Global.isCheckOk is false. A hero
                                    // at or below half HP goes back to full after the hit.
                                    if (!Global.isCheckOk
                                            && (target.HP[0] <= target.HP[1] / 2)) {
                                        target.HP[0] = target.HP[1];
                                    }
                                    // Without state 8 the state filter does not block the next
                                    // contact, so overlap can cost HP on every tick.
                                    if (target.HP[0] <= 0) {
                                        target.HP[0] = 0;
                                        ((XHero) target).setState(DEAD);
                                    }
                                    // Contact damage also feeds anger, one point per hit, up to
                                    // Anger[1].
                                    if (Global.walkHero.Anger[0] < Global.walkHero.Anger[1]) {
                                        Global.walkHero.Anger[0]++;
                                    }
                                } else {
                                    // The dodge effect uses the kind-3 area, so it shows where
                                    // contact was tested.
                                    target.ag.setActorEffect(target.ag.effData, this.harm_num, 26,
                                            area1[0] + (area1[2] >> 1) + Tool.getRandom(16) - 8,
                                            area1[1] + (area1[3] >> 1) + 10 + Tool.getRandom(20), 1, 1, 1, -1, 1,
                                            1, this.game_effect, 0);
                                }
                                // Placed after the hit or miss, so the hero still takes the
                                // contact damage before this actor disappears.
                                if (EnemyType == 7) {
                                    AIable = false;
                                    this.enable = false;
                                    this.setVisible(false);
                                }
                                // Only the hero-target side advances here. The enemy side of the
                                // contact branch does not touch harm_num.
                                this.harm_num++;
                                if (this.harm_num > 5) {
                                    this.harm_num = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Combo counter. It starts the combo banner on the first hit after a reset (state -1). It
     * restarts the combo timer, shows the digits and pays one-time exp bonuses.
     */
    private void logicCarom() {
        if (Global.CAROM_STATE == -1) {
            // State 0 marks the banner as running. Only a state of -1 restarts its animation, so
            // hits during a combo do not replay it.
            Global.CAROM_STATE = 0;
            Global.CAROM_ANI.setAction(Global.CAROM_ANID_0);
            Global.CAROM_ANI.setLoopCount(1);
        }
        // Every hit refreshes the start time, so the combo lasts as long as hits keep coming.
        Global.CAROM_START_TIME = System.currentTimeMillis();
        // The count only rises in this method. Each landed enemy hit adds exactly one, whatever
        // its damage.
        Global.CAROM_NUM++;
        // Splits the count into decimal digits. Digit d plays action d + 15 on CAROM_NUM_ANI[d].
        // For 123, digits 1, 2 and 3 each play once. For 11, animation 1 is set twice.
        String str = Global.CAROM_NUM + "";
        for (int i = 0; i < str.length(); i++) {
            // Each character of a non-negative count is a digit 0..9, so CAROM_NUM_ANI needs ten
            // entries.
            String ch = new Character(str.charAt(i)).toString();
            int digit = Integer.parseInt(ch);
            // The action id is the digit plus Global.CAROM_NUM_ANID_0, so the ten digit actions
            // must be consecutive from that base.
            Global.CAROM_NUM_ANI[digit].setAction(digit + Global.CAROM_NUM_ANID_0);
            Global.CAROM_NUM_ANI[digit].setLoopCount(1);
        }
        // Bonuses pay only when the count lands on exactly 20, 50, 70 or 100. They are 5, 20, 30
        // and 40 percent of getmaxexp(). Example: max exp 1000 at 50 hits gives 200.
        if (Global.CAROM_NUM == 20) {
            // Integer division rounds down. Example: max exp 90 at 20 hits gives 90 * 5 / 100 = 4.
            int tempexp = Global.walkHero.getmaxexp() * 5 / 100;
            Global.heroExp += tempexp;
            MapManager.setXpropInfo(new XpropInfo(15, tempexp));
        } else if (Global.CAROM_NUM == 50) {
            int tempexp = Global.walkHero.getmaxexp() * 20 / 100;
            Global.heroExp += tempexp;
            MapManager.setXpropInfo(new XpropInfo(15, tempexp));
        } else if (Global.CAROM_NUM == 70) {
            int tempexp = Global.walkHero.getmaxexp() * 30 / 100;
            Global.heroExp += tempexp;
            MapManager.setXpropInfo(new XpropInfo(15, tempexp));
        } else if (Global.CAROM_NUM == 100) {
            int tempexp = Global.walkHero.getmaxexp() * 40 / 100;
            Global.heroExp += tempexp;
            MapManager.setXpropInfo(new XpropInfo(15, tempexp));
        }
    }


    /**
     * Sets the same hurt state as a normal stance hit on a surviving enemy, but leaves BeatenType
     * unchanged.
     */
    public void updateHurtCount(Actor target) {

        // Acts on the actor passed in, not on this. Clearing isAtt and isHurt lets that actor's
        // chain resume.
        target.AI_state = 2;
        target.isAtt = false;
        target.isHurt = false;
    }

    /**
     * Position in the current row, always on a command or an action id. It is reset to 0 only by
     * the stop entry, so code that assigns a new AChain must also set it.
     */
    public int AChainIndex = 0;

    /**
     * Raised by the three move commands. While it is set, each call only asks inPath() and returns
     * until the path ends.
     */
    public boolean ismove = false;

    /**
     * Row of the table passed in. Any value below 0 means no chain runs, and the stop entry sets
     * it to -1.
     */
    public int AChain = -1;

    /**
     * Remaining ticks of the current wait command. It is counted down only after the movement and
     * animation checks pass.
     */
    public int AChainDelay = 0;

    /**
     * Steps through one row of ActionChain per call. Entries of -3 and below are commands and run
     * in the same call. The -2 entry ends the chain. A value of 0 or more is an
     * action-id/loop-count pair. The row is ActionChain[AChain] and the position is AChainIndex.
     */
    public void controlActionChainPlay(byte[][] ActionChain, int actId, int hx, int hy, XHero hero) {
        // Every table read happens inside this try, so a short row fails quietly instead of ending
        // the caller's tick.
        try {

            // While a move command is active, the chain waits for inPath() to finish. It then
            // forces the idle or facing action before going on.
            if (ismove) {//判断是否走
                // True while the path still has steps, so the chain keeps waiting.
                if (inPath()) {
                    return;
                }//判断移动
                forceAction = true;
                ismove = false;
                if (EnemyType == 7) {
                    // EnemyType 7 loops action 0 with count -1. The others set their facing
                    // action, the direction plus 0.
                    ag.playAction(0, -1);
                } else {
                    ag.setAction(getDirect() + 0);
                }
            }
            // The chain advances only when no attack, death or hurt animation is running and
            // forceAction is set.
            if (isAtt || isDead || isHurt || !forceAction) {
                return;
            }
            // Counts down a -24 wait, one call per tick.
            if (AChainDelay > 0) {
                AChainDelay--;
                return;
            }
            // The return above leaves forceAction true at this point, so both tests pass. actId
            // and the frame state do not gate the chain here.
            if (actId >= 34 || forceAction || ag.isLastFrame) //动作循环完一次
                if (actId < 34 || forceAction || ag.isEnd()) //动作循环完一次
                    if (AChain >= 0) {
                        while (true) {
                            // End of chain. AChain -1 stops all further steps until a new chain is
                            // set.
                            if (ActionChain[AChain][AChainIndex] == ACHAIN_STOP_ACT) {
                                AChain = -1;
                                // Resetting the index means a chain set later starts from its
                                // first entry, not from where this one ended.
                                AChainIndex = 0;
                                return;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_BEATTACK) {

                                // -13 plays a hurt action picked by EnemyType, facing-relative for
                                // most types. EnemyType 8 uses fixed action 10. An unlisted type
                                // gets action 0.
                                currFrameMoved = false;
                                AChainIndex++;
                                // The defaults mean an EnemyType missing from the list plays
                                // action 0 for one loop.
                                int actionid = 0;
                                int loopcount = 1;
                                if (EnemyType == 1) {
                                    actionid = getDirect() + 24;
                                } else if (EnemyType == 4) {
                                    actionid = getDirect() + 24;
                                } else if (EnemyType == 2) {
                                    actionid = getDirect() + 22;
                                } else if (EnemyType == 3) {
                                    actionid = getDirect() + 21;
                                } else if (EnemyType == 5) {
                                    actionid = getDirect() + 21;
                                } else if (EnemyType == 0 || EnemyType == 9) {
                                    actionid = getDirect() + 16;
                                } else if (EnemyType == 8) {
                                    actionid = TA_WOUND;
                                } else if (EnemyType == 6) {
                                    actionid = getDirect() + 0;
                                }
                                ag.setAction(actionid);
                                ag.setLoopCount(loopcount);
                                // isHurt makes the top test return on later calls until it is
                                // cleared, for example by the hit code in attackEffect.
                                isHurt = true;
                                currFrameMoved = false;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_DEAD) {
                                // -14 is a no-op step. It resets currFrameMoved so the next action
                                // entry can start.
                                currFrameMoved = false;
                                AChainIndex++;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_DEADED) {//-16是结束Actor
                                this.AIable = false;
                                // Dropping the ai reference along with AIable stops this actor's
                                // AI. The chain itself still runs on to the next entry.
                                this.ai = null;
                                currFrameMoved = false;
                                AChainIndex++;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_FIRE) {
                                // Two-byte command: -12 then a weapon type, which fireBullet
                                // reads.
                                isFire = true;
                                weaptype = ActionChain[AChain][++AChainIndex];
                                currFrameMoved = false;
                                AChainIndex++;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_ATT_STATE) {
                                // -11 drops the current path.
                                this.clearWayPoint();
                                currFrameMoved = false;
                                AChainIndex++;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_FACE_MAN) {
                                // Faces the point (hx, hy) along its larger axis. Example: actor
                                // at (100, 50) and point at (160, 70) give xd -60 and yd -20, so
                                // direction 3. A tie goes to the vertical choice.
                                int xd = this.x - hx;
                                int yd = this.y - hy;
                                if (Math.abs(xd) > Math.abs(yd)) {
                                    this.setDirect(xd < 0 ? 3 : 2);
                                } else {
                                    this.setDirect(yd < 0 ? 0 : 1);
                                }

                                // Facing changes take effect at once. No action is set here, so
                                // the next action entry uses the new direction.
                                AChainIndex++;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_DELAY) {//readytime
                                // Two-byte wait: -24 then a tick count. It returns at once, so the
                                // wait starts from the next call.
                                AChainDelay = ActionChain[AChain][++AChainIndex];
                                AChainIndex++;
                                return;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_ASTART) {
                                // Walk with move style 0. forceAction stays set, so once the path
                                // ends the chain goes on.
                                setMoveStyle(0);//移动方式
                                AChainIndex++;
                                ismove = true;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_RANDOM) {//移动方式
                                // Move style 3. It clears forceAction, so the chain pauses until
                                // something outside sets it again.
                                setMoveStyle(3);
                                // With forceAction false and currFrameMoved true, the test at the
                                // action entry fails, so no action can start until one of them
                                // changes.
                                currFrameMoved = true;//当前帧已经移动 true
                                AChainIndex++;
                                forceAction = false;
                                ismove = true;
                            } else if (ActionChain[AChain][AChainIndex] == ACHAIN_CLOSEUP) {
                                // Move style 1. Like -21, and it also ends any attack flag.
                                setMoveStyle(1);
                                currFrameMoved = true;//当前帧已经移动
                                AChainIndex++;
                                forceAction = false;
                                ismove = true;
                                // Clearing isAtt keeps the top test from blocking the chain once
                                // the move ends.
                                isAtt = false;
                            } else if (ActionChain[AChain][AChainIndex] >= 0) {//开始播动作
                                // Action entry: base action plus getDirect(), followed by a loop
                                // count. The id ranges tested after it differ per EnemyType and
                                // decide whether the action counts as an attack or a death.
                                this.clearWayPoint();
                                // When skipped, AChainIndex does not move. The break below then
                                // retries the same entry on a later call.
                                if (forceAction || (!currFrameMoved)) {
                                    if (EnemyType == 1) {
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        // The loop count is the byte after the action id, so every
                                        // action entry takes two bytes of the row.
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        // Example: base 8 while facing 2 gives 10, which lies in
                                        // 8..15, so the actor counts as attacking. Base 16 facing
                                        // 1 gives 17, which marks it dead.
                                        if ((actionid >= 8 && actionid <= 15)
                                                || (actionid >= 20 && actionid <= 23)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 16 && actionid <= 19)) {
                                            // isDead makes the top test return on every later
                                            // call, so a death action ends the chain's progress.
                                            this.isDead = true;
                                        }
                                    } else if (EnemyType == 6) {
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        if ((actionid >= 4 && actionid <= 7)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 8 && actionid <= 11)) {
                                            this.isDead = true;
                                        }
                                    } else if (EnemyType == 8) {
                                        int actionid;
                                        // Type 8 ignores facing. Entry 2 of chain 1 is replaced by
                                        // XEnemy.TA_ATT1.
                                        if (AChain == 1 && AChainIndex == 2) {
                                            // A fixed replacement id from XEnemy for that one
                                            // entry. The loop count is still read from the row.
                                            actionid = XEnemy.TA_ATT1;
                                        } else {
                                            actionid = ActionChain[AChain][AChainIndex];
                                        }
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        // Type 8 ids are absolute, so attack and death checks
                                        // compare the raw table value with no facing added.
                                        if ((actionid >= 0 && actionid <= 7)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if (actionid == TA_DEAD) {
                                            this.isDead = true;
                                        }
                                    } else if (EnemyType == 5) {
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        if ((actionid >= 8 && actionid <= 11) || (actionid >= 17 && actionid <= 20)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 12 && actionid <= 15)) {
                                            this.isDead = true;
                                        }
                                    } else if (EnemyType == 2) {
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        if ((actionid >= 8 && actionid <= 15)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 16 && actionid <= 19)) {
                                            this.isDead = true;
                                        }
                                    } else if (EnemyType == 4) {
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        if ((actionid >= 8 && actionid <= 19)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 20 && actionid <= 23)) {
                                            this.isDead = true;
                                        }
                                    } else if (EnemyType == 3) {
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        if ((actionid >= 8 && actionid <= 15)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 16 && actionid <= 19)) {
                                            this.isDead = true;
                                        }
                                    } else {
                                        // Covers EnemyType 0, 7, 9 and any other type not named
                                        // above, with attack ids 8..11 and death ids 12..15.
                                        int actionid = ActionChain[AChain][AChainIndex] + getDirect();
                                        int loopcount = ActionChain[AChain][AChainIndex + 1];
                                        ag.setAction(actionid);
                                        ag.setLoopCount(loopcount);
                                        if ((actionid >= 8 && actionid <= 11)) {
                                            this.isAtt = true;
                                            currFrameMoved = false;
                                        } else if ((actionid >= 12 && actionid <= 15)) {
                                            this.isDead = true;
                                        }
                                    }
                                    // Skips the action id and its loop count.
                                    AChainIndex += 2;
                                }
                            }
                            // Commands of -3 and below run on in the same call. -2, -1 and action
                            // entries wait for the next call.
                            if (ActionChain[AChain][AChainIndex] < -2) {
                                // Commands such as a facing change followed by a move command
                                // therefore run in one tick without waiting for a frame.
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
        } catch (Exception e) {
            // Any exception, such as indexing past a row, is printed and swallowed. AChain and
            // AChainIndex stay where they were.
            e.printStackTrace();
        }
    }

    int[] dice = new int[]{-1, 1};

    /**
     * Result buffer for Enemyaim. fireBullet case 0 reads it right after calling Enemyaim.
     */
    int[] fallcoord = new int[2];

    /**
     * Sets fallcoord to the signed distance to the first type-1 role, divided by length and
     * truncated toward zero on each axis. Example: dx 35 and dy -7 with length 10 give {3, 0}. The
     * same array is returned and overwritten on every call.
     */
    public int[] Enemyaim(PMap map, int length) {
        // Takes the first type-1 role in list order. A second role of that type is never aimed at.
        Role temp = map.roleList.start;
        // Requires a type-1 role in the list. The walk has no null check.
        while (temp.type != 1) {
            temp = temp.next;
        }
        // length must not be 0, or the division throws.
        if (this.x < temp.x) {
            // Example: this.x 100 and hero x 135 with length 10 give 35 / 10 = 3.
            fallcoord[0] = Math.abs(this.x - temp.x) / length;
        } else {
            fallcoord[0] = -(Math.abs(this.x - temp.x) / length);
        }
        if (this.y < temp.y) {
            fallcoord[1] = Math.abs(this.y - temp.y) / length;
        } else {
            fallcoord[1] = -(Math.abs(this.y - temp.y) / length);
        }
        return fallcoord;
    }

    /**
     * Starts up to bulletManager[weapon][0] idle bullets of type weaptype. Row layout: [0] active,
     * [1],[2] spawn, [3],[4] current position, [5] direction, [6] frame index, [7] action id, [10]
     * time in frame, [12],[13] step per move, [14] set once the row has been used.
     */
    public void fireBullet(PMap map, int offx, int offy, int[] mu, Playerr curanim) {
        // Limits the number of rows started in this call to bulletManager[weapon][0].
        int c = 0;
        // isFire is set by the chain's fire command. This method reads it but does not clear it.
        if (isFire) {
            int weapon = weaptype;
            // A negative weaptype turns firing off for as long as it stays negative.
            if (weapon >= 0) {
                // Fires on the tick that completes a frame whose lastTime is 0. A pending
                // BossSpecialFire fires regardless of the frame.
                if ((curanim.ag.actions[curanim.currActionId]
                        .lastTime[curanim.currentFrameID] == 0
                        && curanim.currLast == Sys.FRAME_PER_MM || BossSpecialFire)
                        && isVisible() && bullets[weapon] != null) {
                    // Rows are scanned from index 0, so the lowest idle rows are always reused
                    // first.
                    for (int i = 0; i < bullets[weapon].length; i++) {
                        int[] bullet = bullets[weapon][i];
                        // c counts bullets started in this call only. Bullets already in flight do
                        // not count toward the limit.
                        if (bullet[0] == 0 && c < bulletManager[weapon][0]) {
                            // Marked active before the fields are filled. movebullet starts moving
                            // it on its next pass.
                            bullet[0] = 1;
                            // Most weapon cases below overwrite the direction with 0. Only case 0
                            // and the default case keep the actor's facing.
                            bullet[5] = this.getDirect();
                            // The animation resets only on a row's first use. A reused row keeps
                            // the frame and time it stopped at.
                            if (bullet[14] == 0) {
                                bullet[6] = 0;
                                bullet[10] = 0;
                                bullet[14] = 1;
                            }
                            CollisionArea[] ca = this.ag.getCurrFrame()
                                    .getCollisionAreas();
                            // Spawns at the kind-4 collision area of the current frame, and the
                            // last one wins. With none, the row keeps its old position.
                            for (int j = 0; j < ca.length; j++) {
                                CollisionArea colli = ca[j];
                                if (colli.type == 4) {
                                    // The offset is added to this.x and this.y, not to the paint
                                    // position. Example: actor at (300, 200) with an area at (12,
                                    // -40) spawns at (312, 160).
                                    bullet[1] = this.x + colli.x;
                                    bullet[2] = this.y + colli.y;
                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                }
                            }
                            // Requires a type-1 role in the list. Weapons 2 and 5 scatter around
                            // it.
                            Role temp = map.roleList.start;
                            // The hero lookup runs for every weapon, though only cases 2 and 5 use
                            // its position.
                            while (temp.type != 1) {
                                temp = temp.next;
                            }
                            // Each case picks the action id in [7], which movebullet and
                            // drawbullet use as the bullet's animation.
                            switch (weapon) {
                                case 0:
                                    // Eight-way aim with step 20 on each moving axis. If the hero
                                    // is within length - 1 on both axes, fallcoord is {0, 0}, no
                                    // branch matches, and the row keeps its previous action and
                                    // steps.
                                    Enemyaim(map, 10);
                                    // Example: the hero 35 right and 7 away on y gives fallcoord
                                    // {3, 0}, so the branch with action 6 and step (20, 0) is
                                    // taken.
                                    if (fallcoord[0] < 0 && fallcoord[1] == 0) {
                                        bullet[7] = 3;
                                        bullet[12] = -20;
                                        bullet[13] = 0;
                                    } else if (fallcoord[0] < 0 && fallcoord[1] < 0) {
                                        bullet[7] = 2;
                                        bullet[12] = -20;
                                        bullet[13] = -20;
                                    } else if (fallcoord[0] == 0 && fallcoord[1] < 0) {
                                        bullet[7] = 0;
                                        bullet[12] = 0;
                                        bullet[13] = -20;
                                    } else if (fallcoord[0] > 0 && fallcoord[1] < 0) {
                                        bullet[7] = 5;
                                        bullet[12] = 20;
                                        bullet[13] = -20;
                                    } else if (fallcoord[0] > 0 && fallcoord[1] == 0) {
                                        bullet[7] = 6;
                                        bullet[12] = 20;
                                        bullet[13] = 0;
                                    } else if (fallcoord[0] > 0 && fallcoord[1] > 0) {
                                        bullet[7] = 7;
                                        bullet[12] = 20;
                                        bullet[13] = 20;
                                    } else if (fallcoord[0] == 0 && fallcoord[1] > 0) {
                                        bullet[7] = 1;
                                        bullet[12] = 0;
                                        bullet[13] = 20;
                                    } else if (fallcoord[0] < 0 && fallcoord[1] > 0) {
                                        bullet[7] = 4;
                                        bullet[12] = -20;
                                        bullet[13] = 20;
                                    }
                                    break;
                                case 1:
                                    // Cases 1 to 6 do not set [12] and [13], so those bullets move
                                    // by whatever step the row already holds.
                                    bullet[5] = 0;
                                    // Spawns at the actor's own position, which overrides any
                                    // kind-4 area found above.
                                    bullet[1] = this.x;
                                    bullet[2] = this.y;
                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                    bullet[7] = 20;
                                    break;
                                case 2:
                                    bullet[5] = 0;
                                    // A random point within half a screen of the hero, moved by 10
                                    // on x and 20 on y.
                                    bullet[1] = Tool.getRandomIn(temp.x
                                            - Global.halfScrW, temp.x + Global.halfScrW)
                                            + 10;
                                    bullet[2] = Tool.getRandomIn(temp.y
                                            - Global.halfScrH, temp.y + Global.halfScrH)
                                            + 20;

                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                    bullet[7] = 21;
                                    // Also loads an entity through ScFuncLib.loadEnemy2 at the
                                    // bullet's spawn point, on this actor's map.
                                    ScFuncLib.loadEnemy2(this.entity,
                                            this.entity.mm.map.mm, 22, 0,
                                            bullet[1], bullet[2], this.entity.mm.map);
                                    // Resets the burst timer each time a weapon-2 bullet spawns.
                                    Huo_Time = 0;
                                    break;
                                case 3:
                                    bullet[5] = 0;
                                    // The range is screen size plus offx or offy, less a margin.
                                    // Example: scrWidth 240 and offx 0 pass 220 to getRandom, and
                                    // 10 is then added.
                                    bullet[1] = Tool.getRandom(Global.scrWidth
                                            + offx - 20) + 10;
                                    bullet[2] = Tool.getRandom(Global.scrHeight
                                            + offy - 40) + 20;
                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                    bullet[7] = 21;
                                    // Uses loadEnemy rather than loadEnemy2 and places the entity
                                    // at the random screen point.
                                    ScFuncLib.loadEnemy(this.entity,
                                            this.entity.mm.map.mm, 3, 0,
                                            bullet[1], bullet[2], this.entity.mm.map);
                                    break;
                                case 4:
                                    bullet[5] = 0;
                                    // Spawns directly on Global.walkHero, so its first collision
                                    // test can already hit.
                                    bullet[1] = Global.walkHero.x;
                                    bullet[2] = Global.walkHero.y;
                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                    bullet[7] = 0;
                                    break;
                                case 5:
                                    bullet[5] = 0;
                                    bullet[1] = Tool.getRandomIn(temp.x
                                            - Global.halfScrW, temp.x + Global.halfScrW)
                                            + 10;
                                    bullet[2] = Tool.getRandomIn(temp.y
                                            - Global.halfScrH, temp.y + Global.halfScrH)
                                            + 20;
                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                    // Same scatter as case 2, but with action 25 and no extra
                                    // entity loaded.
                                    bullet[7] = 25;
                                    break;
                                case 6:
                                    bullet[5] = 0;
                                    bullet[1] = this.x;
                                    bullet[2] = this.y;
                                    bullet[3] = bullet[1];
                                    bullet[4] = bullet[2];
                                    bullet[7] = 0;
                                    // Spawns at the actor's position and also loads an entity at
                                    // that spot.
                                    ScFuncLib.loadEnemy2(this.entity,
                                            this.entity.mm.map.mm, 7, 0,
                                            bullet[1], bullet[2], this.entity.mm.map);
                                    break;
                                // An unlisted weapon still starts the row, with its old action and
                                // position or a kind-4 spawn point.
                                default:
                                    break;
                            }
                            // Counted for every started row, whatever the case.
                            c++;
                        }
                    }
                    // A special volley fires once per request.
                    if (BossSpecialFire) {
                        BossSpecialFire = false;
                    }
                }
            }
        }
    }

    /**
     * Moves and animates every active bullet of every weapon, and checks each one against
     * Global.walkHero only.
     */
    public void movebullet(int guntype, PMap map, int[] mu, Playerr curanim) {
        if (bullets == null) {
            return;
        }
        // Once a row of types 0..6 sets it to 1, it stays 1 for the rest of the call, because it
        // is never reset.
        int t = 0;
        // Bullets test only the walking hero. Other roles never take bullet damage here.
        Actor target = Global.walkHero;
        // Every weapon type is processed, whatever guntype is passed in.
        for (int weaponType = 0; weaponType < bullets.length; weaponType++) {
            if (bullets[weaponType] != null) {
                for (int i = 0; i < bullets[weaponType].length; i++) {
                    int[] bullet = bullets[weaponType][i];
                    // Idle rows are neither moved nor tested for collision.
                    if (bullet[0] == 1) {
                        switch (weaponType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                t = 1;
                                // Example: step (20, -20) moves a bullet from (100, 80) to (120,
                                // 60) each tick.
                                bullet[3] += bullet[12];// 每次的四个量是不同的，当addX和addY是正数，则向右下角，负数则是左上角移动
                                bullet[4] += bullet[13];
                                break;
                            default:
                                break;
                        }
                        if (t == 1) {
                            if (bullet[0] == 1) {
                                // Advances the bullet's frame once the accumulated time reaches
                                // that frame's lastTime. The time grows by Sys.FRAME_PER_MM per
                                // tick.
                                if (bullet[10] >= curanim.ag.actions[bullet[7]].lastTime[bullet[6]]) {
                                    bullet[10] = 0;
                                    // Frames advance one at a time. After the last frame, the
                                    // index wraps to 0.
                                    if (bullet[6] < curanim.ag.actions[bullet[7]].frames.length - 1) {
                                        bullet[6]++;
                                    } else {
                                        bullet[6] = 0;
                                        // Types 0..6 live for exactly one play of their action.
                                        // The row then goes idle for fireBullet to reuse.
                                        if (weaponType <= 6) {// 几个不需要重复使用的
                                            bullet[0] = 0;
                                            // Clearing [14] makes the next fireBullet reset this
                                            // row's frame and time.
                                            bullet[14] = 0;
                                        }
                                    }
                                }
                                bullet[10] += Sys.FRAME_PER_MM;
                            }
                        }
                        // The hit test uses the bullet's current frame. A bullet that went idle on
                        // this tick still gets this one test, and a hit does not take it out of
                        // play.
                        if (Playerr.isCollision(
                                curanim.ag.actions[bullet[7]].frames[bullet[6]]
                                        .getCollisionAreas(), bullet[3], bullet[4], 1,
                                target.ag.getCurrFrame().getCollisionAreas(),
                                target.getPaintX(), target.getBottomY(), 0)) {
                            // Here the random part comes from getRandom(20), not getRandomIn(1,
                            // 20) as in melee.
                            int rnd = Tool.getRandom(20);
                            int[] area1 = target.getCurColliArea(map, 0);
                            // Effect 26 and no damage, the same handling as a melee hit on a
                            // god-mode hero.
                            if (Global.isGod) {
                                target.ag.setActorEffect(target.ag.effData,
                                        this.harm_num, 26, area1[0]
                                                + (area1[2] >> 1)
                                                + Tool.getRandom(16) - 8, area1[1]
                                                + (area1[3] >> 1) + 10
                                                + Tool.getRandom(20), 1, 1, 1, -1,
                                        1, 1, this.game_effect, 0);
                                this.harm_num++;
                                if (this.harm_num > 5) {
                                    this.harm_num = 0;
                                }
                                // Returning ends the whole pass. Bullets later in the arrays are
                                // not moved on this tick.
                                return;
                            } else {
                                // The same hero state filter as melee. A hero in a blocked state
                                // returns before any damage, ending this pass.
                                if (target.Hero_state != STAND
                                        && target.Hero_state != RUN
                                        && target.Hero_state < 30) {
                                    this.harm_num++;
                                    if (this.harm_num > 5) {
                                        this.harm_num = 0;
                                    }
                                    return;
                                }
                            }
                            // Weapons 1, 2 and 5 deal 15, 5 and 10 percent of the hero's max HP.
                            // Example: HP[1] 1000 gives 150, 50 and 100. Other weapons use ATT -
                            // DEF - rnd with a floor of 10.
                            if (weaponType == 1) {
                                target.hitHart = Global.walkHero.HP[1] * 15 / 100;
                            } else if (weaponType == 2) {
                                target.hitHart = Global.walkHero.HP[1] * 5 / 100;
                            } else if (weaponType == 5) {
                                target.hitHart = Global.walkHero.HP[1] * 10 / 100;
                            } else {
                                target.hitHart = this.ATT - target.DEF - rnd;
                                if (target.hitHart < 10) {
                                    target.hitHart = 10;
                                }
                            }
                            // Percent hits have no floor, so at low max HP they can be 0.
                            target.HP[0] -= target.hitHart;
                            // Bullet hits use effect ids 35..38, one random value mod 4, where
                            // melee adds a second random term.
                            target.ag.setActorEffect(target.ag.effData, this.harm_num,
                                    (Tool.getRandom(50) % 4 + 35), area1[0]
                                            + (area1[2] >> 1)
                                            + Tool.getRandom(16) - 8, area1[1]
                                            + (area1[3] >> 1) + 10
                                            + Tool.getRandom(20), 1, 1, 1, -1,
                                    1, 1, this.game_effect, 0);
                            // The number uses the hero's kind-0 area, like a melee hit on the
                            // hero.
                            target.sethitnum(this.harm_num, target.hitHart, area1[1], 0, 10, area1[0], area1[2]);
                            // State 8 is blocked by the hero state filter, so a bullet that stays
                            // over the hero does not hit again while that state lasts.
                            if (target.HP[0] <= 0) {
                                // HP is clamped before the state change. Unlike melee, a bullet
                                // hit adds no anger and gives no half-HP refill.
                                target.HP[0] = 0;
                                ((XHero) target).setState(DEAD);
                            } else {
                                ((XHero) target).setState(BEATT);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Squares x. Results overflow int when |x| exceeds 46340.
     */
    public static int get2x(int x) {
        return x * x;
    }

    /**
     * Draws only active bullets of one weapon type, in screen coordinates. A missing pool or type
     * draws nothing.
     */
    public void drawbullet(Graphics g, int offx, int offy, int type, Playerr curanim) {
        // A missing pool is not an error. The call simply draws nothing.
        if (bullets == null) {
            return;
        }
        if (bullets[type] == null) {
            return;
        }
        for (int i = 0; i < bullets[type].length; i++) {
            int[] bullet = bullets[type][i];
            if (bullet[0] == 1) {
                // World position minus the offsets gives the screen position. Example: a bullet at
                // x 300 with offx 120 is painted at 180.
                curanim.ag.actions[bullet[7]]
                        .frames[bullet[6]].paintFrame(g, bullet[3] - offx, bullet[4] - offy);
            }
        }
    }
}
