/*
 * Models the player hero: it derives level-based stats, turns its state into animation actions
 * each frame, moves it by the per-frame offsets in hero_m, runs a tap-driven attack combo, and
 * spends MP or anger on skills whose cooldowns live in Global. Each frame playAniState ticks the
 * cooldowns, picks the action for Hero_state and, when a one-shot action ends, returns the hero to
 * STAND or moves it on (death to lying down, awakening to the boosted form). extraMove then shifts
 * the hero by the current frame's table entry. The input methods attack and Skill0 to Skill4
 * change state and globals without calling playAction, so the next playAniState picks up the
 * change. Stats depend on Global.ismo, which the end of SKILL_4 sets to 1 and changeAction sets
 * back to 0, and the static fields are shared by every instance.
 */
package Actor;

import framework.Global;
import framework.SimpleGame;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.subsystems.XpropInfo;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class XHero extends Actor {
    /**
     * Set by init and needChange, and cleared by changeAction once the sprite for the equipped
     * item has been reloaded.
     */
    public static boolean needChangeAction = false;
    /**
     * Calls left in the Skill3 effect. Skill3 sets it to 30 and extraMove counts it down,
     * returning the hero to STAND at zero. While it is above zero, the STAND branch of
     * playAniState plays action 38, and clearSkill cuts the effect short by zeroing it.
     */
    public static int skill3time = 0;
    /**
     * Position in the normal attack combo: -1 means no combo, and 0 to 3 pick an atttype entry
     * through the mapping in attack. Each action end in playAniState that returns to STAND resets
     * it, as do extraMove and clearSkill, so the next tap starts again from ATTACK1.
     */
    public static int attnum = -1;

    /**
     * 动作数据：每个动作每帧的x、y方向位移
     */
    private static final int[][][] hero_m = {
            // BEAT_00001 0x00
            {{0, 0, 0, 0, 0, 0},//x方向
                    {0, 0, 0, 0, 0, 0}},//y方向

            // BEAT_00002 0x01
            {{0, 0, 0, 0, 0, 0},//x方向
                    {0, 0, 0, 0, 0, 0}},//y方向

            // BEAT_00003 0x02
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            // BEAT_00004 0x03
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            // BEAT_00005 0x04
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            // BEAT_00006 0x05
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //FLY_00001 0x06
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //FLY_FIRE
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            // BATTLE_BEAT_STAND_00001 0x08
            {{0, 0, 0, 0},
                    {0, -6, -6, -6}},

            // BATTLE_BEAT_STAND_00002 0x09
            {{0, 0, 0, 0},
                    {0, 6, 6, 6}},

            // BATTLE_BEAT_STAND_00003 0x0a
            {{0, 6, 6, 6},
                    {0, 0, 0, 0}},

            // BATTLE_BEAT_STAND_00004 0x0b
            {{0, -6, -6, -6},
                    {0, 0, 0, 0}},

            // RUN_00001 0x0c
            {{0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0}},

            // BATTLE_JUMP_00001 13
            {{0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0}},

            // BATTLE_JUMP_00002 14
            {{0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0}},

            // BATTLE_JUMP_00003 15
            {{0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0}},

            // BATTLE_JUMP_00004 16
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            // BATTLE_BEAT_LIE1 17
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            // BATTLE_BEAT_ATTACK1 18
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            //attack2 		19
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            //battle_beat_lie		20
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //battle_beat_skill1	21
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            //battle_beat_skill2	22
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //battle_beat_stand1	23
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //battle_beat_wound1	24
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            //battle_beat_wound2	25
            {{0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0}},

            //attack3		26
            {{0, 0, -20, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //attack4		27
            {{0, 0, -20, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //attack5		28
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //attack6		29
            {{0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},

            //attack7		30
            {{0, 0, 0, 0},
                    {0, 6, 0, 0}},
            //Battle_atack8		31
            {{0, 0, 0, 0},
                    {0, -6, 0, 0}},
            //Battle_atack9		32
            {{0, -6, 0, 0},
                    {0, 0, 0, 0}},
            //Battle_atack10		33
            {{0, 6, 0, 0},
                    {0, 0, 0, 0}},
            //Battle_atack11		34
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 6, 6, 6, 6, 6, 6, 0}},
            //Battle_atack12		35
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, -6, -6, -6, -6, -6, -6, 0}},
            //Battle_atack13		36
            {{0, 0, 0, -6, -6, -6, -6, -6, -6, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_atack14		37
            {{0, 0, 0, 6, 6, 6, 6, 6, 6, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_state15		38
            {{0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_State16		39
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {2, 1, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_state17		40
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {-2, -1, 0, 0, 0, 0, -7, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_state18		41
            {{-2, -1, 0, 0, 0, 0, -7, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_satte19		42
            {{2, 1, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_SitDown		43
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_UnDo		44
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_UnDo2		45
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_CasterGround		46
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_Caster_LeftHand		47
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_Caster_RightHand		48
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_Caster_Fly		49
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_Caster_Layer		50
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_ExHole		51
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_ExFhole		52
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_ExFire		53
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_Exxsfly		54
            {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
            //Battle_npcatt1		55
            {{0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}},

            //Battle_npcatt2		56
            {{0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}},

            //Battle_npcdefense1		57
            {{0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}},
            //Battle_npcdefense2		58
            {{0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}},
            //Battle_npc			59
            {{0, 0},
                    {0, 0}},
            //Battle_npc2			60
            {{0, 0, 0},
                    {0, 0, 0}},

            //Battle_Pray			61
            {{0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 6, 5, 4, 3, 2, 1, 0}},

            //Battle_UmaGrass			62
            {{0, 0, 0, 0, 0, 0, 0, 0},
                    {0, -6, -5, -4, -3, -2, -1, 0}},

            //Battle_Guo			63
            {{0, -6, -5, -4, -3, -2, -1, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0}},

            //Battle_Guo			64
            {{0, 6, 5, 4, 3, 2, 1, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0}},
    };

    /**
     * Percentage taken off skill costs in getSkillNeedMp, where it is read through
     * Global.walkHero.
     */
    public int Consumption;
    /**
     * Cached result of getDouble, refreshed by initHeroInfo and Awaken; isDouble compares a random
     * roll against it.
     */
    public int DOUBLE;
    public int Drop;
    /**
     * Cached result of getEva; isEva compares a roll against half of it.
     */
    public int EVA;
    /**
     * Index into the issknum row chosen by skId. issk advances it on each call and resets it to 0
     * after the last entry.
     */
    public int sknum;
    /**
     * Player whose current frame is checked for the -7 shake tag and which is passed to the bullet
     * and effect helpers; attack, the skills, init and changeAction all point it at ag.
     */
    public Playerr Attanim;
    /**
     * Set by attack and cleared at the end of every playAniState. An attack action that ends after
     * a tap since the previous frame therefore keeps its state instead of dropping back to STAND,
     * which is how the combo chains.
     */
    private boolean isatt = false;
    /**
     * Row of issknum used by issk, set through setSk; it must be 0 to 5.
     */
    int skId;
    /**
     * Slot of the last skill started by Skill0 to Skill3; extraMove and clearSkill use it to flag
     * that slot again in Global.isSkillbegan.
     */
    public int skillnum = 0;
    /**
     * Lets the switch from DEAD to LIE_DOWN run once; while it is true, the end of LIE_DOWN hands
     * over to the map manager. REBORN clears it.
     */
    public boolean isDead = false;
    /**
     * Combo states in slot order. attack swaps slots 1 and 2 when it sets the state, so the combo
     * plays ATTACK1, ATTACK3, ATTACK2 and then ATTACK4.
     */
    private byte[] atttype = {ATTACK1, ATTACK2, ATTACK3, ATTACK4};
    /**
     * Per-slot marker for the -2 frame tag: -1 means the slot may still advance on a -2 frame, and
     * -2 means it already did. Only indices 0 to 3 are reached, because attnum wraps after 3.
     */
    private byte[] attFrame = {-1, -1, -1, -1, -1, 0};
    public int[] attD = {0, 1, 0, 0, 1, 0};
    public int[] isdou = {0, 0, 0, 1, 0, 1};
    public int[] issk = {0, 0, 0, 1, 0, 1};
    /**
     * Vertical offsets, one row per skId, applied one entry per issk call. Rows 3 and 5 move the
     * drawing up and down; the other rows hold a single 0.
     */
    public int[][] issknum = {{0}, {0}, {0}, {0, 2, -4, 2}, {0}, {0, 4, -8, 4, -2}};
    /**
     * While true, each issk call applies the next offset of the skId row.
     */
    public boolean isk = false;
    /**
     * 艾多尼斯 基础属性
     */
    public int basicHp = 500;//基础血数据
    /**
     * The base values are combined with LEVEL and the matching buff in the get methods; for
     * example, getMP at level 1 gives 300 + 50 + 0 = 350.
     */
    public int basicMp = 300;          //基础法术数据
    public int basicAtt = 20;        //基础物理攻击数据
    public int basicDef = 10;        //基础物理防御数据
    public int basicDouble = 10;
    public int basicEva = 2;
    /**
     * Index 0 is the current amount and index 1 the maximum. Skills spend MP[0], and initHeroInfo
     * sets MP[1] without clamping MP[0].
     */
    public int[] MP = new int[2];
    /**
     * Anger pool in the same current/maximum layout; initHeroInfo fixes its maximum at 100 and
     * Skill4 spends it.
     */
    public int[] Anger = new int[2];
    /**
     * 艾多尼斯 基础BUFF
     */
    public int HpBuf = 0;
    /**
     * Flat additions to the matching base stat, added in the get methods before any percentage or
     * awakening scaling; Skill4 uses AngerBuf, read through Global.walkHero, as the floor when
     * anger runs out.
     */
    public int MpBuf = 0;
    public int AttBuf = 0;
    public int DefBuf = 0;
    public int DoubleBuf = 0;
    public int EvaBuf = 0;
    public int AngerBuf = 0;
    /**
     * 艾多尼斯 剑圣形态 技能值百分比加成
     */
    public int skillHpBuff = 100;
    /**
     * skillHpBuff and skillMpBuff are percentages applied to the HP and MP totals, where 100
     * leaves them unchanged; skillEvaBuff and skillDoubleBuff are flat additions instead.
     */
    public int skillMpBuff = 100;
    public int skillEvaBuff = 0;
    public int skillDoubleBuff = 0;
    /**
     * Offset that issk last applied to the Graphics.
     */
    public int sk_y = 0;
    public int atid = 0;

    /**
     * 艾多尼斯魔法技能数据
     */
    static int[][] MagicData = {//每级伤害系数 法术消耗 法术冷却时间
            {10, 100, 50},
            {10, 150, 70},
            {10, 200, 100},
            {5, 300, 300},
            {0, 100, 0},
    };

    /**
     * LEVEL is set to 1 before init, so the first stat calculation uses level 1.
     */
    public XHero(int id, Role role, Entity entity, PMap pmap) {
        super(id, role, entity, pmap);
        this.LEVEL = 1;
        init();
    }

    @Override
    public void init() {
        // A negative id skips the sprite load, since changeAction indexes Global.npcList by id.
        // Forcing the flag makes changeAction load the sprite even when no item change was
        // signalled.
        if (id > -1) {
            XHero.needChangeAction = true;
            changeAction();
            setRect();
        }
        // 人物类型
        type = 1;
        // 以下为艾多尼斯的冷却时间设置
        for (int i = 0; i < 4; i++) {
            // Copies the cooldown lengths of skills 0 to 3 into column 1 of Global.coolingtime.
            // Each skill later copies that value into column 0, which isSkill counts down.
            // MagicData row 4 belongs to the anger skill, which has no cooldown slot.
            Global.coolingtime[i][1] = XHero.MagicData[i][2];
        }
        initHeroInfo();
        Attanim = ag;
    }

    /**
     * id must index issknum (0 to 5); sknum is not reset here.
     */
    public void setSk(boolean isk, int id) {
        this.isk = isk;
        skId = id;
    }


    /**
     * Each call translates the Graphics by one entry of the skId row and then moves to the next
     * entry; after the last entry it turns itself off. For example, skId 3 gives offsets 0, 2, -4
     * and 2 over four calls.
     */
    public void issk(Graphics g) {
        if (isk) {
            sk_y = issknum[skId][sknum];
            g.translate(0, sk_y);
            if (sknum < issknum[skId].length - 1) {
                sknum++;
            } else {
                isk = false;
                sknum = 0;
            }
        }

    }

    /**
     * 艾多尼斯 初始化英雄数据
     */
    public void initHeroInfo() {
        // getHP returns a full array, but only its maximum is used here, so the current HP
        // survives a recalculation and is clamped only if the new maximum is lower.
        int[] thp = getHP();
        // HP is inherited and may still be null on the first call.
        if (HP == null) {
            HP = new int[2];
        }
        HP[1] = thp[1];
        if (HP[0] > HP[1]) {
            HP[0] = HP[1];
        }

        int tmp[] = getMP();
        if (MP == null) {
            MP = new int[2];
        }
        if (Anger == null) {
            Anger = new int[2];
        }
        Anger[1] = 100;
        // Unlike HP, the current MP is not clamped to the new maximum.
        MP[1] = tmp[1];

        // These cached values depend on Global.ismo, so a change to that flag only takes effect
        // after this method or Awaken runs again.
        ATT = getAtt();
        DEF = getDef();
        EVA = getEva();
        DOUBLE = getDouble();
    }

    /**
     * Replaces HP and MP with fresh arrays, refilling both to their maximum; islevelup calls it
     * after each level gained.
     */
    public void initHpMp() {
        HP = getHP();
        MP = getMP();
    }

    /**
     * getHP() 得到英雄的血数据
     *
     * @return 血的数据
     */
    public int[] getHP() {
        int blood[] = new int[2];
        // At level 1 with no buffs this gives 500 + 50 + 0 = 550, and 100 * 550 / 100 keeps 550; a
        // skillHpBuff of 150 would give 825.
        int thp = basicHp + LEVEL * 50 + HpBuf;
        blood[1] = skillHpBuff * thp / 100;
        blood[0] = blood[1];
        return blood;
    }

    /**
     * getMp() 得到英雄的法术数据
     *
     * @return 法术数据
     */
    public int[] getMP() {
        int[] mp = new int[2];
        // At level 1 without buffs, current and maximum are both 350.
        int tmp = basicMp + LEVEL * 50 + MpBuf;
        mp[1] = skillMpBuff * tmp / 100;
        mp[0] = mp[1];
        return mp;
    }

    /**
     * getAtt() 得到英雄的物理攻击数据
     *
     * @return 物攻数据
     */
    public int getAtt() {
        int att = basicAtt + LEVEL * 5 + AttBuf;
        // The awakened form scales by 3/2 with integer division: level 1 gives 25, and 25 * 3 / 2
        // = 37.
        if (Global.ismo == 1) {
            att = att * 3 / 2;
        }
        return att;
    }

    public int getDef() {
        // Level 1 gives 10 + 3 = 13, or 13 * 3 / 2 = 19 when awakened.
        int def = basicDef + LEVEL * 3 + DefBuf;
        if (Global.ismo == 1) {
            def = def * 3 / 2;
        }
        return def;
    }

    /**
     * getEva() 得到英雄的闪避值
     *
     * @return 闪避值
     */
    public int getEva() {
        // Not based on level: 2 + 0 + 0 = 2 by default, or 3 when awakened.
        int eva = basicEva + EvaBuf + skillEvaBuff;
        if (Global.ismo == 1) {
            eva = eva * 3 / 2;
        }
        return eva;
    }

    /**
     * getDouble() 得到英雄的2连击数据
     *
     * @return 2连击数据
     */
    public int getDouble() {
        // Level 1 gives 10 + 1 = 11, or 16 when awakened.
        int Double = basicDouble + LEVEL + DoubleBuf + skillDoubleBuff;
        if (Global.ismo == 1) {
            Double = Double * 3 / 2;
        }
        return Double;
    }

    /**
     * Awaken() 觉醒技能
     */
    public void Awaken() {
        // Only recomputes the cached stats. The awakened form itself is the Global.ismo flag,
        // which must be set before this call, as at the end of SKILL_4 in playAniState.
        ATT = getAtt();
        DEF = getDef();
        EVA = getEva();
        DOUBLE = getDouble();
    }

    /**
     * isEva() 判断英雄是否闪避成功
     *
     * @return 判断闪避成功率
     */
    public boolean isEva() {
        // With the default EVA of 2 the threshold is 2 >> 1 = 1, so the roll from
        // Tool.getRandom(100) must be at most 1. EVA is halved before the comparison, while DOUBLE
        // in isDouble is not.
        if (Tool.getRandom(100) <= (EVA >> 1)) return true;
        return false;
    }

    /**
     * isDouble() 判断英雄是否2连击
     *
     * @return 判断2连击成功率
     */
    public boolean isDouble() {
        // A level 1 DOUBLE of 11 succeeds when the roll is at most 11.
        if (Tool.getRandom(100) <= DOUBLE) return true;
        return false;
    }

    /**
     * getmaxexp() 得到升级所需经验数据
     *
     * @return 升级经验数据
     */
    public int getmaxexp() {
        // Level 1 needs 2500 experience and level 2 needs 5000.
        return LEVEL * 2500;
    }

    /**
     * islevelup() 判断主角是否升级
     */
    public void islevelup() {
        boolean levelUp = false;
        // The comparison is strict, so a total equal to the threshold does not level up. Example
        // at level 1 with 6000: 6000 > 2500 leaves 3500 at level 2, then 3500 > 5000 fails and the
        // loop stops. Level is capped at 99, and each step recomputes the stats and refills HP and
        // MP.
        while (Global.heroExp > this.getmaxexp() && LEVEL < 99) {
            levelUp = true;
            Global.heroExp -= this.getmaxexp();
            this.LEVEL += 1;
            initHeroInfo();
            initHpMp();
        }
        if (levelUp) {
            // One effect is spawned per call however many levels were gained, placed near the
            // centre of the collision area with a small random jitter.
            int[] area1 = getCurColliArea(map, 0);
            this.ag.setActorEffect(ag.effData, harm_num, 58, area1[0] + (area1[2] >> 1) + Tool.getRandom(16) - 8,
                    area1[1] + (area1[3] >> 1) + 10 + (Tool.getRandom(20)), 1, 1, 1, -1, 1, 1, this.game_effect, 0);
            // harm_num chooses the effect slot and cycles through 0 to 5.
            harm_num++;
            if (harm_num > 5) {
                harm_num = 0;
            }
        }
    }

    /**
     * 人物状态
     */
    @Override
    public void playAniState(PMap map) {
        // 攻击时发射子弹（道具）
        if (Global.noneActiveScript) {
            // Bullets and attack effects are skipped while Global.noneActiveScript is false.
            fireBullet(map, map.viewX, map.viewY, mu, Attanim);
            movebullet(weaptype, map, mu, Attanim);
            attackEffect(map, Attanim);
        }
        // Cooldowns tick once per call, so Global.coolingtime counts calls of this method.
        isSkill();
        getprop(map);
        // Directional actions add getDirect() (0 to 3) to a base id. The second argument is -1 for
        // stand, run and climb, and 1 for the actions whose end the isEnd switch below handles.
        switch (Hero_state) {
            case STAND:
                // All three branches choose the same way: action 38 while Skill3 runs, 23 when
                // Global.paomaFlag is set, otherwise direct + 4 when moving and direct + 0 when
                // still. A touch move always counts as moving.
                if (Global.isTouchMove) {
                    if (skill3time > 0) {
                        this.ag.playAction(38, -1);
                    } else {
                        if (Global.paomaFlag) {
                            this.ag.playAction(23, -1);
                        } else {
                            this.ag.playAction(getDirect() + 4, -1);
                        }
                    }
                } else {
                    if (currFrameMoved) {
                        if (skill3time > 0) {
                            this.ag.playAction(38, -1);
                        } else {
                            if (Global.paomaFlag) {
                                this.ag.playAction(23, -1);
                            } else {
                                this.ag.playAction(getDirect() + 4, -1);
                            }
                        }
                    } else {
                        if (skill3time > 0) {
                            this.ag.playAction(38, -1);
                        } else {
                            if (Global.paomaFlag) {
                                this.ag.playAction(23, -1);
                            } else {
                                this.ag.playAction(getDirect() + 0, -1);
                            }
                        }
                    }
                }
                // 戳一下 就不会走了
                Global.isTouchMove = false;
                break;
            case BEATT:
                if (Global.paomaFlag) {
                    // When Global.paomaFlag is set, BEATT uses getVerticalDirect with base 26
                    // instead of the four-way set starting at 8.
                    this.ag.playAction(getVerticalDirect() + 26, 1);
                } else {
                    this.ag.playAction(getDirect() + 8, 1);
                }
                break;
            case DEAD:
                this.ag.playAction(12, 1);
                break;
            case REBORN:
                this.ag.playAction(16, 1);
                break;
            case CLIMB:
                this.ag.playAction(20, -1);
                // Climbing with no movement this frame switches to state 23 (CLIMBED), which
                // extraMove also leaves alone.
                if (!currFrameMoved) {
                    this.setState(CLIMBED);
                }
                break;
            case ATTACK1:
                // Base action ids: ATTACK1 30, ATTACK2 and SKILL_0 34, ATTACK4 39, SKILL_1 43,
                // SKILL_2 47, SKILL_4 51 and ATTACK3 61, each followed by four directional ids.
                this.ag.playAction(30 + getDirect(), 1);
                break;
            case ATTACK2:
                this.ag.playAction(34 + getDirect(), 1);
                break;
            case ATTACK4:
                this.ag.playAction(39 + getDirect(), 1);
                break;
            case BEATTBACK:
                this.ag.playAction(52 + getDirect(), 1);
                break;
            case FLY:
                this.ag.playAction(56 + getDirect(), 1);
                break;
            case ATTACK3:
                this.ag.playAction(61 + getDirect(), 1);
                break;
            case LIE_DOWN:
                this.ag.playAction(72, 1);
                break;
            case SKILL_0:
                this.ag.playAction(34 + getDirect(), 1);
                break;
            case SKILL_3:
                // SKILL_3 plays the same action 38 that the STAND branch uses while skill3time
                // runs.
                this.ag.playAction(38, 1);
                break;
            case SKILL_1:
                this.ag.playAction(43 + getDirect(), 1);
                break;
            case SKILL_2:
                this.ag.playAction(47 + getDirect(), 1);
                break;
            case SKILL_4:
                this.ag.playAction(51 + getDirect(), 1);
                break;
        }
        // A frame whose lastTime is -7 in the attack player starts a vertical screen shake with
        // shockRemain set to 3.
        if (Attanim != null && Attanim.ag.actions[Attanim.currActionId].lastTime[Attanim.currentFrameID] == -7) {
            SimpleGame.shockRemain = 3;
            SimpleGame.shockType = SimpleGame.shockType_V;
        }
        // 检查动作播放结束
        if (this.ag.isEnd()) {
            // Each state hands off here when its one-shot action ends. The attack states fall back
            // to STAND only when no attack tap arrived since the previous call, that is, when
            // isatt is false.
            switch (Hero_state) {
                case BEATT:
                case BEATTBACK:
                    // 设置为站立
                    this.setState(STAND);
                    if (Global.paomaFlag) {
                        this.ag.playAction(getVerticalDirect() + 23, 1);
                    } else {
                        this.ag.playAction(getDirect() + 0, -1);
                    }
                    attnum = -1;
                    break;
                case DEAD:
                    // 死亡，下地状态
                    if (!isDead) {
                        isDead = true;
                        this.ag.playAction(72, 1);
                        this.setState(LIE_DOWN);
                    }
                    break;
                case REBORN:
                    isDead = false;
                    this.setState(STAND);
                    this.ag.playAction(getDirect() + 0, -1);
                    attnum = -1;
                    break;
                case ATTACK1:
                    if (!isatt) {
                        this.setState(STAND);
                        if (Global.paomaFlag) {
                            // Among the attack states, only ATTACK1 honours Global.paomaFlag when
                            // it returns to stand; the others always play direct + 0.
                            this.ag.playAction(getVerticalDirect() + 23, -1);
                        } else {
                            this.ag.playAction(getDirect() + 0, -1);
                        }
                        attnum = -1;
                    }
                    break;
                case ATTACK2:
                    if (!isatt) {
                        this.setState(STAND);
                        this.ag.playAction(getDirect() + 0, -1);
                        attnum = -1;
                    }
                    break;
                case ATTACK4:
                    if (!isatt) {
                        this.setState(STAND);
                        this.ag.playAction(getDirect() + 0, -1);
                        attnum = -1;
                    }
                    break;
                case ATTACK3:
                    if (!isatt) {
                        this.setState(STAND);
                        this.ag.playAction(getDirect() + 0, -1);
                        attnum = -1;
                    }
                    break;
                case LIE_DOWN:
                    if (isDead) {
                        // When the lying-down action ends after death, the dead-state info is set
                        // up and MapManager.state becomes 1; REBORN is the path that clears
                        // isDead.
                        this.map.mm.initDeadInfo();
                        MapManager.state = 1;
                    }
                    break;
                case SKILL_0:
                case SKILL_1:
                case SKILL_2:
                    this.setState(STAND);
                    this.ag.playAction(getDirect() + 0, -1);
                    attnum = -1;
                    // These three skills end with the same setActorEffect arguments that extraMove
                    // and clearSkill use when Skill3 ends.
                    this.ag.setActorEffect(ag.effData, 1, 8, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, game_effect, 1);
                    break;
                case SKILL_4:
                    this.setState(STAND);
                    this.ag.playAction(getDirect() + 0, -1);
                    attnum = -1;
                    // Effect 21 is the slot that paint draws at the collision area every frame.
                    this.ag.setActorEffect(ag.effData, 21, 59, 13, 50, 1, 1, 1, -1, 1, -1, this.ag, 0);
                    // Global.ismo is set before Awaken, so the 3/2 scaling reaches ATT, DEF, EVA
                    // and DOUBLE; changeAction later sets it back to 0.
                    Global.ismo = 1;
                    Awaken();
                    break;
            }
        }
        // isClimb is also cleared here, so it must be set again before the next setHeroState for
        // CLIMB to be chosen.
        this.isatt = false;
        this.isClimb = false;
    }

    /**
     * 根据状态值 move人物
     *
     * @return 是否按动作数据移动了人物
     */
    @Override
    public boolean extraMove(PMap map) {
        // While Skill3 runs, table movement is suspended and false is returned. The call that
        // brings the count to 0 restores STAND and plays the run or stand action depending on
        // whether the hero moved this frame; with skill3time at 30, this is the 30th call.
        if (skill3time > 0) {
            skill3time--;
            if (skill3time <= 0) {
                this.setState(STAND);
                if (!currFrameMoved) {
                    this.ag.playAction(getDirect() + 0, -1);
                } else {
                    this.ag.playAction(getDirect() + 4, -1);
                }
                attnum = -1;
                this.ag.setActorEffect(ag.effData, 1, 8, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, game_effect, 1);
                Global.isSkillbegan[skillnum] = true;
            }
            return false;
        }
        // States up to RUN, the two climb states and FLY are not moved by the table.
        if (Hero_state <= RUN || Hero_state == CLIMB || Hero_state == CLIMBED || Hero_state == FLY) {
            return false;
        } else {
            // Reads hero_m by current action id and frame, taking the x row and then the y row.
            // Example: BEATT facing 0 plays action 8, whose y row is 0, -6, -6, -6, so frames 1 to
            // 3 pass a y value of -6, and the switch below scales movement[1] by mu[0] before
            // calling moveDown.
            setMovement(hero_m[ag.currActionId][0][ag.currentFrameID], hero_m[ag.currActionId][1][ag.currentFrameID]);
        }
        int distance;
        // Facings 0 and 1 use the y entry with moveDown and moveUp, and facings 2 and 3 use the x
        // entry with moveLeft and moveRight; each is scaled by the mu entry for that facing.
        switch (getDirect()) {
            case 0:
                distance = mu[0] * movement[1];
                this.moveDown(map, distance, true);
                break;
            case 1:
                distance = mu[1] * movement[1];
                this.moveUp(map, distance, true);
                break;
            case 2:
                distance = mu[2] * movement[0];
                this.moveLeft(map, distance, true);
                break;
            case 3:
                distance = mu[3] * movement[0];
                this.moveRight(map, distance, true);
                break;
        }
        return true;
    }

    /**
     * 设置艾多尼斯动作状态及对应的动作优先级
     */
    public void setState(byte state) {
        // Records the state and its actionLvl priority: the death states 100, REBORN 99, BEATT and
        // BEATTBACK 20, ATTACK3 and the skills other than SKILL_3 16, the other attacks 10,
        // climbing 3, FLY 2, RUN 1, and STAND and SKILL_3 0.
        Hero_state = state;

        switch (state) {
            case STAND:
                actionLvl = 0;
                break;
            case RUN:
                actionLvl = 1;
                break;
            case BEATT:
            case BEATTBACK:
                actionLvl = 20;
                break;
            case DEAD:
            case LIE_DOWN:
                actionLvl = 100;
                break;
            case REBORN:
                actionLvl = 99;
                break;
            case CLIMB:// 20 攀爬
            case 21:// 21 从梯子上跳下
            case CLIMBED:
                actionLvl = 3;
                break;
            case ATTACK1:
            case ATTACK2:
            case ATTACK4:
                actionLvl = 10;
                break;
            case FLY:
                actionLvl = 2;
                break;
            case ATTACK3:
                actionLvl = 16;
                break;
            // States 65 and 66 keep the previous actionLvl.
            case 65:
            case 66:
                break;
            case SKILL_0:
                actionLvl = 16;
                break;
            case SKILL_3:
                actionLvl = 0;
                break;
            case SKILL_1:
            case SKILL_2:
            case SKILL_4:
                actionLvl = 16;
                break;
            default:
                actionLvl = 0;
                break;
        }
    }

    public void setHeroState() {
        // Climbing moves at speed 3; fly and stand both use 8.
        if (isClimb) {
            setState(CLIMB);
            setSpeed(3);

        } else {
            if (isFly) {
                setState(FLY);
            } else {
                setState(STAND);
            }
            setSpeed(8);
        }
    }

    /**
     * 普通攻击
     */
    public void attack() {
        // A tap reads the tag in lastTime of the current frame. The first tap starts slot 0. A tap
        // on a -1 frame advances when the slot is unmarked. On a -2 frame a tap either advances
        // and marks the slot -2 or, if the slot is already marked, clears the mark without
        // advancing. Taps on other frames keep the current slot.
        if (attnum == -1) {//第一次点击
            attnum = 0;
        } else if (ag.ag.actions[ag.currActionId].lastTime[ag.currentFrameID] == -1
                && attFrame[attnum] == -1) {//非第二次点击，是否在第一次连接到第二次
            attnum++;
            if (attnum > atttype.length - 1) {
                attnum = 0;
            }
        } else if (ag.ag.actions[ag.currActionId].lastTime[ag.currentFrameID] == -2
                && attFrame[attnum] == -2) {

            attFrame[attnum] = -1;
        } else if (ag.ag.actions[ag.currActionId].lastTime[ag.currentFrameID] == -2
                && attFrame[attnum] == -1) {//前一个计算过

            attFrame[attnum] = -2;
            // 判断是播放哪个动作
            attnum++;
            if (attnum > atttype.length - 1) {
                attnum = 0;
            }
        }
        // Slots 1 and 2 are swapped, so four taps give ATTACK1, ATTACK3, ATTACK2 and ATTACK4
        // before wrapping to ATTACK1.
        if (attnum == 1) {
            setState(atttype[2]);
        } else if (attnum == 2) {
            setState(atttype[1]);
        } else {
            setState(atttype[attnum]);
        }
        isatt = true;
        Attanim = ag;
        // Plain attacks zero Global.Skillhart; the skills set it to LEVEL times their coefficient.
        Global.Skillhart = 0;
    }

    public void getSkillShock() {
        Global.shockRemain = 1;
        Global.shocknum = 0;
    }

    /**
     * Example: skill 1 with Consumption 20 costs 150 * 80 / 100 = 120, and a Consumption of 100
     * makes every skill cost nothing. Id 4 is the anger cost used by Skill4.
     */
    public int getSkillNeedMp(int id) {
        return XHero.MagicData[id][1] * (100 - Global.walkHero.Consumption) / 100;
    }

    public void Skill0() {
        // The call is ignored while the slot is still cooling down; with too little MP it posts
        // XpropInfo 110 and changes nothing else.
        if (!Global.isSkillbegan[0]) {
            if (MP[0] < getSkillNeedMp(0)) {
                MapManager.setXpropInfo(new XpropInfo(110, -1));
            } else {
                MP[0] = MP[0] - getSkillNeedMp(0);
                // 试玩
                if (!Global.isCheckOk) {
                    // Without Global.isCheckOk, MP left at or below half is refilled to full: with
                    // a maximum of 350, a current 200 and a cost of 100, the 100 left is at most
                    // 175, so MP becomes 350.
                    if (MP[0] <= MP[1] / 2) {
                        MP[0] = MP[1];
                    }
                }
                if (MP[0] <= 0) {
                    MP[0] = 0;
                }
                this.setState(SKILL_0);
                skillnum = 0;
                this.ag.setActorEffect(ag.effData, 0, 5, 0, 0, 1, 1, 1, -1, 1, 1, this.game_effect, 0);
                this.ag.setActorEffect(ag.effData, 1, 6, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, this.game_effect, 1);
                Attanim = ag;
                // Starts the cooldown by copying its length into the counter that isSkill
                // decrements. At level 3, Skill0 sets Skillhart to 3 * 10 = 30 with a 50-call
                // cooldown.
                Global.coolingtime[0][0] = Global.coolingtime[0][1];
                Global.Skillhart = this.LEVEL * XHero.MagicData[0][0];
                Global.isSkillbegan[skillnum] = true;
            }
        }
    }

    /**
     * Same flow as Skill0 for slot 1: a cost of 150 before Consumption, a Skillhart of 10 per
     * level and a cooldown of 70.
     */
    public void Skill1() {
        if (!Global.isSkillbegan[1]) {
            if (MP[0] < getSkillNeedMp(1)) {
                MapManager.setXpropInfo(new XpropInfo(110, -1));
            } else {
                MP[0] = MP[0] - getSkillNeedMp(1);
                // 试玩
                if (!Global.isCheckOk) {
                    if (MP[0] <= MP[1] / 2) {
                        MP[0] = MP[1];
                    }
                }
                if (MP[0] <= 0) {
                    MP[0] = 0;
                }
                this.setState(SKILL_1);
                skillnum = 1;
                this.ag.setActorEffect(ag.effData, 0, 5, 0, 0, 1, 1, 1, -1, 1, 1, this.game_effect, 0);
                this.ag.setActorEffect(ag.effData, 1, 6, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, this.game_effect, 1);
                Attanim = ag;
                Global.coolingtime[1][0] = Global.coolingtime[1][1];
                Global.Skillhart = this.LEVEL * XHero.MagicData[1][0];
                Global.isSkillbegan[skillnum] = true;
            }
        }
    }

    /**
     * Same flow for slot 2: a cost of 200, a Skillhart of 10 per level and a cooldown of 100.
     */
    public void Skill2() {
        if (!Global.isSkillbegan[2]) {
            if (MP[0] < getSkillNeedMp(2)) {
                MapManager.setXpropInfo(new XpropInfo(110, -1));
            } else {
                MP[0] = MP[0] - getSkillNeedMp(2);
                // 试玩
                if (!Global.isCheckOk) {
                    if (MP[0] <= MP[1] / 2) {
                        MP[0] = MP[1];
                    }
                }
                if (MP[0] <= 0) {
                    MP[0] = 0;
                }
                this.setState(SKILL_2);
                skillnum = 2;
                this.ag.setActorEffect(ag.effData, 0, 5, 0, 0, 1, 1, 1, -1, 1, 1, this.game_effect, 0);
                this.ag.setActorEffect(ag.effData, 1, 6, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, this.game_effect, 1);
                Attanim = ag;
                Global.coolingtime[2][0] = Global.coolingtime[2][1];
                Global.Skillhart = this.LEVEL * XHero.MagicData[2][0];
                Global.isSkillbegan[skillnum] = true;
            }
        }
    }

    /**
     * Same flow for slot 3 with a cost of 300, a Skillhart of 5 per level and a cooldown of 300.
     * It also starts the 30-call skill3time, during which STAND shows action 38, and its second
     * effect uses 9 instead of 6.
     */
    public void Skill3() {
        if (!Global.isSkillbegan[3]) {
            if (MP[0] < getSkillNeedMp(3)) {
                MapManager.setXpropInfo(new XpropInfo(110, -1));
            } else {
                MP[0] = MP[0] - getSkillNeedMp(3);
                // 试玩
                if (!Global.isCheckOk) {
                    if (MP[0] <= MP[1] / 2) {
                        MP[0] = MP[1];
                    }
                }
                if (MP[0] <= 0) {
                    MP[0] = 0;
                }
                this.setState(SKILL_3);
                skillnum = 3;
                Attanim = ag;
                this.ag.setActorEffect(ag.effData, 0, 5, 0, 0, 1, 1, 1, -1, 1, 1, this.game_effect, 0);
                this.ag.setActorEffect(ag.effData, 1, 9, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, this.game_effect, 1);
                Global.coolingtime[3][0] = Global.coolingtime[3][1];
                Global.Skillhart = this.LEVEL * XHero.MagicData[3][0];
                skill3time = 30;
                Global.isSkillbegan[skillnum] = true;
            }
        }
    }

    /**
     * Spends Anger instead of MP and posts XpropInfo 111 when it is short. It does nothing while
     * already awakened, has no cooldown slot, and its stat change waits for the SKILL_4 action to
     * end in playAniState.
     */
    public void Skill4() {
        if (Anger[0] < getSkillNeedMp(4)) {
            MapManager.setXpropInfo(new XpropInfo(111, -1));
        } else if (Global.ismo != 1) {
            Anger[0] = Anger[0] - getSkillNeedMp(4);
            // Example: with 100 anger and a Consumption of 0, the cost of 100 leaves 0, which is
            // then replaced by Global.walkHero.AngerBuf.
            if (Anger[0] <= 0) {
                Anger[0] = 0 + Global.walkHero.AngerBuf;
            }
            this.setState(SKILL_4);
            Attanim = ag;
        }
    }


    /**
     * Each flagged slot counts down by one per call and clears its flag on the call after the
     * counter reaches 0, so a cooldown of 50 keeps the flag for 51 calls.
     */
    public void isSkill() {
        // 瞬移
        if (Global.isSkillbegan[0]) {
            if (Global.coolingtime[0][0] > 0) {
                Global.coolingtime[0][0]--;
            } else {
                Global.isSkillbegan[0] = false;
            }
        }
        // 天杀冲击
        if (Global.isSkillbegan[1]) {
            if (Global.coolingtime[1][0] > 0) {
                Global.coolingtime[1][0]--;
            } else {
                Global.isSkillbegan[1] = false;
            }
        }
        // 嘲讽
        if (Global.isSkillbegan[2]) {
            if (Global.coolingtime[2][0] > 0) {
                Global.coolingtime[2][0]--;
            } else {
                Global.isSkillbegan[2] = false;
            }
        }
        // 格挡
        if (Global.isSkillbegan[3]) {
            if (Global.coolingtime[3][0] > 0) {
                Global.coolingtime[3][0]--;
            } else {
                Global.isSkillbegan[3] = false;
            }
        }
    }

    /**
     * 瞬移，格挡移动
     */
    public void getscpos() {
        // x moves by the x movement scaled by mu for the current facing, y takes the y movement
        // unscaled, and temp_x and temp_y are synced to the new position.
        temp_x = x = x + movement[0] * mu[getDirect()];
        temp_y = y = y + movement[1];
    }

    @Override
    public void paint(Graphics g, int offx, int offy) {
        if (ag != null) {
            super.paint(g, offx, offy);
        }
        drawbullet(g, offx, offy, weaptype, Attanim);
        // 绘制玩家技能特效
        for (int i = 0; i < ag.effData.length - 1; i++) {
            if (ag.effData[i][7] > 0) {
                if (ag.effData[i][0] == 0) {
                    ag.draweffect(ag.effData[i], x - offx,
                            y - offy - (Global.walkHero.height >> 1),
                            g, ag.eff[i]);
                }
            }
        }

        int[] area = getColliArea(0);
        ag.draweffect(ag.effData[21], area[0] - offx, area[1] - offy, g, ag.eff[21]);
        // 伤害血数
        for (int i = 0; i < hitnum.length; i++) {
            drawhitnum(g, heroharmoff, offx, offy, hitnum[i]);
        }
        // 剑气飞行时，hero的阻挡变化动作
        if (ag.currActionId >= 39 && ag.currActionId <= 42) {
            if (ag.currentFrameID == 5) {
                Role.isCanAiMove = false;
            } else if (ag.currentFrameID == 7) {
                Role.isCanAiMove = true;
            }
        }
        else if (ag.currActionId >= 51 && ag.currActionId <= 54) {
            if (ag.currentFrameID == 0) {
                Role.isCanAiMove = false;
            } else if (ag.currentFrameID == 14) {
                Role.isCanAiMove = true;
            }
        }

    }

    /**
     * Cancels a running skill and restores normal play: it zeroes the Skill3 countdown and makes
     * the hero stand. It re-enables the map and AI movement, and calls map.clearBaGua. The
     * skillnum flag is set rather than cleared, so isSkill keeps counting that slot.
     */
    public void clearSkill() {
        XHero.skill3time = 0;
        this.setState(STAND);
        // Without ag, only the state and the globals are reset.
        if (this.ag != null) {
            if (!currFrameMoved) {
                this.ag.playAction(getDirect() + 0, -1);
            } else {
                this.ag.playAction(getDirect() + 4, -1);
            }
            XHero.attnum = -1;
            this.ag.setActorEffect(ag.effData, 1, 8, Global.halfScrW, Global.halfScrH, 1, 1, 1, -1, 0, 1, this.game_effect, 1);
        }
        Global.isSkillbegan[skillnum] = true;
        PMap.shutDownMap = false;
        Role.isCanAiMove = true;
        map.clearBaGua();
    }

    public void needChange(int part, int oldId, int newId) {
        if (part == 0) {
            // Only part 0 is handled. The flag is only set here; changeAction clears it after
            // loading.
            if (Tool.AbsoluteValue(oldId, newId) > 30) {
                needChangeAction = true;
            }
            // Ids 40 and above select a numbered sprite variant in changeAction, so a switch
            // between two of them reloads; 40 to 41 sets the flag here.
            if (oldId >= 40 && newId >= 40) {
                needChangeAction = true;
            }
        }
    }

    /**
     * Sprite path last built by changeAction.
     */
    String changeAg = "";

    public void changeAction() {
        if (XHero.needChangeAction) {
            // EmployProp[0] values 40 to 43 pick a numbered variant of Global.npcList[id].aniFile
            // in reverse order, 40 giving suffix 4 and 43 giving 1. For example, 41 - 39 = 2
            // selects 3, giving "/rpg/sprite/" + aniFile + "3"; any other value uses the bare file
            // name.
            switch (PropState.EmployProp[0]) {
                case 40:
                case 41:
                case 42:
                case 43:
                    int num = 1;
                    switch (PropState.EmployProp[0] - 39) {
                        case 1:
                            num = 4;
                            break;
                        case 2:
                            num = 3;
                            break;
                        case 3:
                            num = 2;
                            break;
                        case 4:
                            num = 1;
                            break;
                    }
                    changeAg = "/rpg/sprite/" + Global.npcList[id].aniFile + num;
                    break;
                default:
                    changeAg = "/rpg/sprite/" + Global.npcList[id].aniFile;
            }
            // The new player is built from the previous one. Attanim must follow the new instance,
            // and the awakened form is reset to 0 together with the sprite, its stats recomputed.
            this.ag = new Playerr(this.ag, changeAg);
            Attanim = ag;
            setRect();
            XHero.needChangeAction = false;
            Global.ismo = 0;
            Awaken();
        }

    }

}
