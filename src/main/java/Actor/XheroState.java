/*
 * Holds the constant data that drives the actors: byte state codes for the hero, soldiers, bosses
 * and machines; a bullet table indexed by the WEAPON_ENEMY_* constants; and, for each enemy type,
 * a set of three tables named AiRate_*, ActionChain_* and enemy_*. Every field of an interface is
 * implicitly public, static and final, so each init method runs once, in declaration order, when
 * the interface is initialized. The resulting array is then shared by every class that implements
 * or names XheroState; final fixes the reference but not the array contents. ActionChain rows mix
 * negative ACHAIN_* commands with state codes and WEAPON_ENEMY_* indices, which links the state
 * constants to rows of bulletManager. The single values in AiRate rows match row numbers of the
 * same type's ActionChain table, so reordering the rows of one table breaks that match.
 */
package Actor;

import framework.Global;

/**
 * Declares no abstract methods, so a class implementing it takes on nothing but the constant
 * fields, which it can then use unqualified. Static methods in an interface are not inherited and
 * must be called through XheroState.
 */
public interface XheroState {

	/** 无特殊效果 */
	public static final byte WEAPON_ENEMY_A = 0;
	/** 火 */
	public static final byte WEAPON_ENEMY_B = 1;
	/** 水 */
	public static final byte WEAPON_ENEMY_C = 2;
	/** 电 */
	public static final byte WEAPON_ENEMY_D = 3;

	/** 无特殊效果 */
	public static final byte WEAPON_ENEMY_E = 4;
	/** 火 */
	public static final byte WEAPON_ENEMY_F = 5;
	/** 水 */
	public static final byte WEAPON_ENEMY_G = 6;

	// ENEMY_BULLET 子弹状态数据数组
	// int[]{子弹跟随英雄|0,子弹宽|1,子弹高|2,子弹飞行距离|3,子弹伤害|4};
	int[][] bulletManager = initBulletManager();

	/**
	 * Builds one int[5] row per weapon index, laid out as the field comment above describes
	 * (follow flag, width, height, flight distance, damage). Example: ACHAIN_FIRE followed by
	 * WEAPON_ENEMY_C selects row 2, {1, 20, 20, Global.scrWidth, 1}, so the damage is 1.
	 * Global.scrWidth is read only once, while the interface is being initialized, and its int
	 * value is copied into each row, so a later change to Global.scrWidth does not reach this
	 * table.
	 */
	static int[][] initBulletManager() {
		// There are eight slots. Indices 0–6 have WEAPON_ENEMY_* names and index 7 is filled by a
		// bare literal, so a new weapon constant must stay below 8 unless this length is raised.
		int[][] table = new int[8][];
		// 原始状态
		table[WEAPON_ENEMY_A] = new int[] { 1, 50, 20, Global.scrWidth, 10 };
		// 火
		table[WEAPON_ENEMY_B] = new int[] { 1, 20, 20, Global.scrWidth, 1 };
		// 水
		table[WEAPON_ENEMY_C] = new int[] { 1, 20, 20, Global.scrWidth, 1 };
		// 刺
		table[WEAPON_ENEMY_D] = new int[] { 2, 20, 20, Global.scrWidth, 2 };

		/* 原始状态 */
		int data[] = new int[5];
		// This row is filled element by element. new int[5] starts at all zeros, so width and
		// height (indices 1 and 2) stay 0, while follow flag, flight distance and damage match row
		// WEAPON_ENEMY_A.
		data[0] = 1; /* 子弹跟随英雄 */
		data[3] = Global.scrWidth; /* 子弹飞行距离 */
		data[4] = 10; /* 子弹伤害 */
		// In this file only row 1 of ActionChain_toushiche fires WEAPON_ENEMY_E. That shot
		// therefore uses a 0 by 0 size, the full screen width as distance, and damage 10.
		table[WEAPON_ENEMY_E] = data;
		/* 火 */
		table[WEAPON_ENEMY_F] = new int[] { 1, 20, 20, Global.scrWidth, 2 };
		/* 水 */
		table[WEAPON_ENEMY_G] = new int[] { 1, 20, 20, Global.scrWidth, 5 };
		/* 刺 */
		table[7] = new int[] { 2, 20, 20, Global.scrWidth, 2 };
		// All slots 0–7 are filled, so no lookup in that range returns null. Index 8 or above
		// throws ArrayIndexOutOfBoundsException.
		return table;
	}

	// 人物状态集
	public static final byte STAND = 0;
	/**
	 * The state codes below are plain bytes, and many repeat across groups: STAND and EHURT are
	 * both 0, and CLIMBED and RidingRUN are both 23. Two equal constants therefore cannot appear
	 * as separate case labels in one switch statement.
	 */
	public static final byte RUN = 4;
	public static final byte EHURT = 0;
	public static final byte ATTACK1 = 30;
	public static final byte ATTACK2 = 34;
	public static final byte ATTACK3 = 61;
	public static final byte SKILL = 50;
	public static final byte ESKY = 1;
	public static final byte EFLY = 2;
	public static final byte CLIMB = 20;
	public static final byte CLIMBATTACK = 21;
	public static final byte CLIMBED = 23;
	public static final byte RidingRUN = 23;
	public static final byte RidingBEATT = 26;
	public static final byte RidingATTACK = 24;

	/*** 张郃 */
	public static final byte ENEMY_WALK = 4;
	public static final byte ENEMY_STAND = 0;
	public static final byte ENEMY_WOUND = 16;
	public static final byte ENEMY_ATT1 = 8;
	/**
	 * Rows with duration -1 before ACHAIN_DEADED always start with a *_BODY state. ENEMY_BODY
	 * plays that role in the bubing, gongjianbing and qibing chains, while CHE_BODY and TA_BODY
	 * play it for toushiche and ta.
	 */
	public static final byte ENEMY_BODY = 20;
	public static final byte ENEMY_DEAD = 12;
	public static final byte ENEMY_BULLET = 36;
	/*** 魏延 */
	public static final byte ENEMY1_BUTTLE_D = 20;
	public static final byte ENEMY1_BUTTLE_B = 20;
	public static final byte ENEMY1_BUTTLE_C = 21;

	/*** 士兵 */
	public static final byte ENEMY1_BUTTLE_A_0 = 3;
	/**
	 * Together with ENEMY1_BUTTLE_A_0, these eight constants take each value 0–7 exactly once.
	 * They can therefore index an eight-element array with no gaps and no collisions.
	 */
	public static final byte ENEMY1_BUTTLE_A_45 = 2;
	public static final byte ENEMY1_BUTTLE_A_90 = 0;
	public static final byte ENEMY1_BUTTLE_A_270 = 1;
	public static final byte ENEMY1_BUTTLE_A_180 = 6;
	public static final byte ENEMY1_BUTTLE_A_135 = 5;
	public static final byte ENEMY1_BUTTLE_A_325 = 4;
	public static final byte ENEMY1_BUTTLE_A_225 = 7;
	/*** 夏侯惇 */
	public static final byte ENEMY2_BUTTLE_C = 0;

	/*** mobile tower */
	public static final byte ENEMY7_BUTTLE_B = 25;
	public static final byte ENEMY7_BUTTLE_C = 0;
	/*** DONGZHU Boss */
	public static final byte BOSS_STAND = 0;
	/**
	 * The chains below use the lettered groups as follows: A in xiahoudun, B in sunjian, C in
	 * guanyu, D in zhangfei and E in caocao. Within a group, BODY and DEAD can be equal; for
	 * example, BOSS_A_BODY and BOSS_A_DEAD are both 20, and BOSS_E_BODY and BOSS_E_DEAD are both
	 * 16.
	 */
	public static final byte BOSS_WALK = 4;
	public static final byte BOSS_ATT1 = 8;
	public static final byte BOSS_A_ATT2 = 12;
	public static final byte BOSS_A_ATT3 = 16;
	public static final byte BOSS_A_BODY = 20;
	public static final byte BOSS_A_DEAD = 20;
	public static final byte BOSS_A_HART = 24;
	public static final byte BOSS_B_ATT2 = 12;
	public static final byte BOSS_B_ATT3 = 20;
	public static final byte BOSS_B_BODY = 16;
	public static final byte BOSS_B_DEAD = 16;
	public static final byte BOSS_B_HART = 24;
	public static final byte BOSS_C_ATT2 = 16;
	public static final byte BOSS_C_BODY = 12;
	public static final byte BOSS_C_DEAD = 12;
	public static final byte BOSS_C_SKILL = 20;
	public static final byte BOSS_D_ATT2 = 12;
	public static final byte BOSS_D_ATT3 = 20;
	public static final byte BOSS_D_BODY = 12;
	public static final byte BOSS_D_DEAD = 16;
	public static final byte BOSS_D_HART = 21;
	public static final byte BOSS_E_ATT2 = 12;
	public static final byte BOSS_E_BODY = 16;
	public static final byte BOSS_E_DEAD = 16;
	public static final byte BOSS_E_HART = 22;
	// Ta's status
	public static final byte TA_BODY = 9;
	/**
	 * ActionChain_ta uses this group: TA_STAND in its idle rows, TA_WOUND after ACHAIN_BEATTACK,
	 * TA_DEAD after ACHAIN_DEAD, and TA_BODY in the -1 duration row.
	 */
	public static final byte TA_DEAD = 8;
	public static final byte TA_WOUND = 10;
	public static final byte TA_STAND = 11;
	// 投石车
	public static final byte CHE_WOUND = 0;
	/**
	 * ActionChain_toushiche uses these codes: CHE_ATT1 as its attack state before firing,
	 * CHE_WOUND and CHE_DEAD after the hit and death commands, and CHE_BODY in the -1 duration
	 * row.
	 */
	public static final byte CHE_ATT1 = 4;
	public static final byte CHE_DEAD = 8;
	public static final byte CHE_BODY = 12;

	/*** 刘备 */
	public static final byte BEATT = 8;
	public static final byte BEATTBACK = 52;
	/**
	 * DEAD follows ACHAIN_DEAD in the death rows of the bubing, gongjianbing and qibing chains.
	 * Each boss chain puts its own BOSS_*_DEAD code in that position instead.
	 */
	public static final byte DEAD = 12;
	public static final byte HERO_BUTTLE_A = 2;
	/*** Horse Status 骑马攻击状态 */
	public static final byte Horse_ATT1 = 4;
	public static final byte Horse_BODY = 8;
	public static final byte Horse_DEAD = 6;
	public static final byte Horse_STAND = 0;
	public static final byte Horse_WALK = 2;
	public static final byte Horse_WOUND = 0;
	public static final byte LIE_DOWN = 72;
	public static final byte DISAPPEAR = 66;

	/*** 攻击状态开始 初期 */
	public static final byte SKILL_1 = 93;
	public static final byte SKILL_2 = 97;
	public static final byte SKILL_0 = 84; // 铁锤砍 从天而降
	public static final byte SKILL_3 = 88; // 关羽月斩
	public static final byte SKILL_4 = 101; // 刺地出枪，喷火，落雷

	/*** 异常状态开始 中期 */
	public static final byte REBORN = 16;
	public static final byte FLY = 56;

	// 张郃本身的标志
	public static final byte APPEAR = 65;

	public final static byte ATTACK4 = 39;
	/**
	 * Interface fields are implicitly static and final, so this field always holds 0 and no code
	 * can assign to it, even though it carries no modifiers.
	 */
	static int weaptype = 0;// 武器类型

	public final static byte NORMAl = 0;

	/**
	 * Every ACHAIN_* value is negative, while every state code in this file is zero or positive,
	 * so a command in a chain never equals a state. The values are declared int but are stored in
	 * byte chain arrays; this compiles only because each one is a constant in the range -128..127.
	 */
	public final static int ACHAIN_STOP_ACT = -2;

	/**
	 * Every row of the caocao, sunjian, xiahoudun, zhangfei and guanyu chains opens with this
	 * command. The bubing-style chains use it only in their attack and ACHAIN_CLOSEUP rows.
	 */
	public final static int ACHAIN_FACE_MAN = -3;

	/**
	 * In every chain here, ACHAIN_ATT_STATE is followed by a state code and then 1. An example is
	 * ACHAIN_ATT_STATE, BOSS_E_ATT2, 1.
	 */
	public final static int ACHAIN_ATT_STATE = -11;

	public final static int ACHAIN_ASTART = -20;

	/**
	 * The chains follow ACHAIN_BEATTACK in two ways. Some go straight to ACHAIN_STOP_ACT (bubing
	 * row 3). Others add a state and the duration 1 (qibing row 3 with ENEMY_WOUND, toushiche row
	 * 2 with CHE_WOUND).
	 */
	public final static int ACHAIN_BEATTACK = -13;

	public final static int ACHAIN_DEAD = -14;

	/**
	 * ACHAIN_DEADED appears only in the body rows, directly after a -1 duration.
	 */
	public final static int ACHAIN_DEADED = -16;

	/**
	 * ACHAIN_FIRE is always followed by a WEAPON_ENEMY_* constant, which selects a row of
	 * bulletManager. The chains in this file use indices 0–6; row 7 of bulletManager is never
	 * named by a chain.
	 */
	public final static int ACHAIN_FIRE = -12;

	public final static int ACHAIN_RANDOM = -21;

	public final static int ACHAIN_CLOSEUP = -22;

	public final static int ACHAIN_MOVEAWAY = -23;

	/**
	 * AI获取攻击、行走等状态的定位
	 */
	public final static int ACHAIN_DELAY = -24;

	/**
	 * Rows 1–4 hold one value each (3, 4, 5, 6). These match the ACHAIN_BEATTACK, ACHAIN_DEAD,
	 * plain STAND and ENEMY_BODY rows of ActionChain_bubing. In row 0, the values 0, 2 and 1 after
	 * the two ranges match its STAND, ACHAIN_CLOSEUP and attack rows.
	 */
	final public static byte AiRate_bubing[][] = initAiRate_bubing();

	/**
	 * The ranges 80 and 50 are stored as bytes. A range literal above 127 would not compile here.
	 */
	static byte[][] initAiRate_bubing() {
		byte table[][] = new byte[5][];
		table[0] =
			new byte[] {
				80, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				2, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				3
			};
		table[2] =
			new byte[] {
				4
			};
		table[3] =
			new byte[] {
				5
			};
		table[4] =
			new byte[] {
				6
			};

		return table;
	}

	/*
	 * ---------------AIchain初期化部分--[0】[1]-------------- 说明:AIchain分为三个层次
	 * 第一层:系统预定义AIchain,用负数表示. 英雄指向AIchain: [终止AI|-2|] [面向英雄|-3|]
	 * [目标状态|-11|]...[-2];注意,当目标状态为BEATT时表示被攻击 [死亡|-14|]
	 * 第二层:将AI分为几个层次. AI的核心,层次跳转用指令完成; [0]:普通 [1]:警戒范围切换 [2]:攻击范围切换 第三层:其它
	 */
	byte ActionChain_bubing[][] = initActionChain_bubing();

	/**
	 * There are seven rows, and every one ends with ACHAIN_STOP_ACT. Each state code in a row is
	 * followed by a duration: 1 everywhere except the ENEMY_BODY row, which uses -1.
	 */
	public static byte[][] initActionChain_bubing() {
		byte table[][] = new byte[7][];
		table[0] =
			new byte[] {
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		// This row has no ACHAIN_FIRE entry. That missing entry is the only difference from row 1
		// of ActionChain_gongjianbing.
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT,
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		// Nothing sits between the hit command and ACHAIN_STOP_ACT here. ActionChain_qibing
		// inserts ENEMY_WOUND, 1 at this point.
		table[3] =
			new byte[] {
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_DEAD,
				DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		// This row has the same contents as row 0 but is a separate array, so editing one row does
		// not change the other.
		table[5] =
			new byte[] {
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		// The duration is -1 here, while every other state in this chain lasts 1.
		table[6] =
			new byte[] {
				ENEMY_BODY, // BASIC_TYPE
				-1, // DURATION_TIME
				ACHAIN_DEADED, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		return table;
	}

	/**
	 * Holds 24 entries, and each entry is a pair of byte rows of equal length.
	 */
	final byte enemy_bubing[][][] = initEnemy_bubing();

	/**
	 * new byte[n] is zero-filled, so only the written literals are non-zero. Row lengths come in
	 * groups of four: entries 0–7 have length 4, 8–11 length 5, 12 length 4, 13–15 length 5, and
	 * 16–23 length 1.
	 */
	static byte[][][] initEnemy_bubing() {
		byte table[][][] = new byte[24][][];

		table[0] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[1] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[2] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[3] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[4] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[5] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[6] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[7] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		// Of entries 0–15, this is the only one with a non-zero value: -1 in the first slot of its
		// second row.
		table[8] = new byte[][] {
				new byte[5],
				new byte[] {
					-1, 0, 0, 0, 0
			} };
		table[9] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[10] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[11] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[12] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[13] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[14] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[15] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		// Entries 16–19 cover each sign and row combination of 10: 16 is {0}/{-10}, 17 is
		// {0}/{10}, 18 is {10}/{0} and 19 is {-10}/{0}. Entries 20–23 stay all zero.
		table[16] =
			new byte[][] {
				new byte[1],
				new byte[] {
					-10
			} };
		table[17] =
			new byte[][] {
				new byte[1],
				new byte[] {
					10
			} };
		table[18] =
			new byte[][] {
				new byte[] {
					10
			},
			new byte[1]
		};
		table[19] =
			new byte[][] {
				new byte[] {
					-10
			},
			new byte[1]
		};
		table[20] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};
		table[21] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};
		table[22] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};
		table[23] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};

		return table;
	}

	/**
	 * Has the same layout and indices as AiRate_bubing. Only the two ranges differ: both are 127,
	 * the largest value a byte can hold.
	 */
	final public static byte AiRate_gongjianbing[][] = initAiRate_gongjianbing();

	static byte[][] initAiRate_gongjianbing() {
		byte table[][] = new byte[5][];
		table[0] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				2, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				3
			};
		table[2] =
			new byte[] {
				4
			};
		table[3] =
			new byte[] {
				5
			};
		table[4] =
			new byte[] {
				6
			};

		return table;
	}

	byte ActionChain_gongjianbing[][] = initActionChain_gongjianbing();

	/**
	 * Matches ActionChain_bubing except in row 1. There, ACHAIN_FIRE with WEAPON_ENEMY_A selects
	 * bulletManager row 0, {1, 50, 20, Global.scrWidth, 10}, so each shot deals damage 10.
	 */
	public static byte[][] initActionChain_gongjianbing() {
		byte table[][] = new byte[7][];
		table[0] =
			new byte[] {
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT,
				1,
				ACHAIN_FIRE,
				WEAPON_ENEMY_A,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		table[3] =
			new byte[] {
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_DEAD,
				DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[6] =
			new byte[] {
				ENEMY_BODY, // BASIC_TYPE
				-1, // DURATION_TIME
				ACHAIN_DEADED, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		return table;
	}

	final byte enemy_gongjianbing[][][] = initEnemy_gongjianbing();

	/**
	 * Has the same shape as enemy_bubing except that entries 8–11 have length 6 and 12–15 have
	 * length 5. The single -1 sits at index 2 of entry 8 instead of index 0.
	 */
	static byte[][][] initEnemy_gongjianbing() {
		byte table[][][] = new byte[24][][];

		table[0] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[1] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[2] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[3] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[4] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[5] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[6] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[7] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[8] = new byte[][] {
				new byte[6],
				new byte[] {
					0, 0, -1, 0, 0,
					0
			} };
		table[9] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[10] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[11] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[12] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[13] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[14] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[15] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[16] =
			new byte[][] {
				new byte[1],
				new byte[] {
					-10
			} };
		table[17] =
			new byte[][] {
				new byte[1],
				new byte[] {
					10
			} };
		table[18] =
			new byte[][] {
				new byte[] {
					10
			},
			new byte[1]
		};
		table[19] =
			new byte[][] {
				new byte[] {
					-10
			},
			new byte[1]
		};
		table[20] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};
		table[21] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};
		table[22] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};
		table[23] =
			new byte[][] {
				new byte[1],
				new byte[1]
			};

		return table;
	}

	/**
	 * Holds the same values as AiRate_bubing but in separate arrays, so tuning one enemy type does
	 * not affect the other.
	 */
	final public static byte AiRate_qibing[][] = initAiRate_qibing();

	static byte[][] initAiRate_qibing() {
		byte table[][] = new byte[5][];
		table[0] =
			new byte[] {
				80, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				2, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				3
			};
		table[2] =
			new byte[] {
				4
			};
		table[3] =
			new byte[] {
				5
			};
		table[4] =
			new byte[] {
				6
			};

		return table;
	}

	byte ActionChain_qibing[][] = initActionChain_qibing();

	/**
	 * Matches ActionChain_bubing except in row 3, which adds a wound state after the hit command.
	 */
	public static byte[][] initActionChain_qibing() {
		byte table[][] = new byte[7][];
		table[0] =
			new byte[] {
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT,
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		// ENEMY_WOUND (16) with duration 1 sits between ACHAIN_BEATTACK and ACHAIN_STOP_ACT here.
		table[3] =
			new byte[] {
				ACHAIN_BEATTACK,
				ENEMY_WOUND,
				1,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_DEAD,
				DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[6] =
			new byte[] {
				ENEMY_BODY, // BASIC_TYPE
				-1, // DURATION_TIME
				ACHAIN_DEADED, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		return table;
	}

	/**
	 * Written as a literal, so its size of 24 entries comes from counting the entries. Entries 0–3
	 * have length 1, 4–15 have length 6, 16–19 are the ±10 entries in the same order as
	 * enemy_bubing, and 20–23 have length 1.
	 */
	final byte enemy_qibing[][][] = {
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[1],
			new byte[] {
					-10
	} },
	new byte[][] {
			new byte[1],
			new byte[] {
					10
	} },
	new byte[][] {
			new byte[] {
					10
			},
			new byte[1]
	},
	new byte[][] {
			new byte[] {
					-10
			},
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	},
	new byte[][] {
			new byte[1],
			new byte[1]
	}
	};

	/* 曹操行为数据数组 */
	/** enemy caocao */
	final public static byte AiRate_caocao[][] = initAiRate_caocao();

	/**
	 * Rows 0–3 share the five-parameter layout. In each, the third value 5 matches the
	 * ACHAIN_CLOSEUP row of ActionChain_caocao, and the last value (1–4) matches one of its four
	 * attack rows. Rows 4–6 hold {6, 7}, {8} and {9}, which match the two ACHAIN_BEATTACK rows,
	 * the death row and the closing STAND row. Row 4 carries two values, unlike the one-value rows
	 * of the soldier tables.
	 */
	static byte[][] initAiRate_caocao() {
		byte table[][] = new byte[7][];
		table[0] =
			new byte[] {
				100, /* 行动范围 */
				20, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				2, /* 待用概率参数2 */
			};
		table[2] =
			new byte[] {
				127, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				3, /* 待用概率参数2 */
			};
		table[3] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				4, /* 待用概率参数2 */
			};
		table[4] =
			new byte[] {
				6,
				7
			};
		table[5] =
			new byte[] {
				8
			};
		table[6] =
			new byte[] {
				9
			};

		return table;
	}

	byte ActionChain_caocao[][] = initActionChain_caocao();

	/**
	 * This chain has ten rows, and every row opens with ACHAIN_FACE_MAN. Rows 2–4 all use
	 * BOSS_E_ATT2 but fire different weapons. WEAPON_ENEMY_C and WEAPON_ENEMY_B give damage 1 with
	 * follow flag 1, and WEAPON_ENEMY_D gives damage 2 with follow flag 2, all read from
	 * bulletManager.
	 */
	public static byte[][] initActionChain_caocao() {
		byte table[][] = new byte[10][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_E_ATT2, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_C,
				ACHAIN_STOP_ACT,
			};
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_E_ATT2, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_B,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_E_ATT2, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_D,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		table[6] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		// This row repeats row 6 and then adds STAND, 1 before stopping. AiRate_caocao row 4 lists
		// both rows.
		table[7] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				STAND,
				1,
				ACHAIN_STOP_ACT,
			};
		table[8] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				BOSS_E_DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[9] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};

		return table;

	}

	/**
	 * Has 26 entries. Entry 20 has length 10, and the last four entries hold ±15 in the same sign
	 * and row pattern that the soldier tables use with ±10.
	 */
	final byte enemy_caocao[][][] = {
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[6],
			new byte[6]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[5],
			new byte[5]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[10],
			new byte[10]
	},
	new byte[][] {
			new byte[4],
			new byte[4]
	},
	new byte[][] {
			new byte[1],
			new byte[] {
					-15
	} },
	new byte[][] {
			new byte[1],
			new byte[] {
					15
	} },
	new byte[][] {
			new byte[] {
					15
			},
			new byte[1]
	},
	new byte[][] {
			new byte[] {
					-15
			},
			new byte[1]
	}
	};

	/* 孙坚行为数据数组 */
	final public static byte AiRate_sunjian[][] = initAiRate_sunjian();

	/**
	 * Has six rows instead of seven, with three parameter rows whose last values 1–3 match attack
	 * rows 1–3 of ActionChain_sunjian. Rows 1 and 2 carry a sixth value (100 and 50) beyond the
	 * five labelled ones.
	 */
	static byte[][] initAiRate_sunjian() {
		byte table[][] = new byte[6][];
		table[0] =
			new byte[] {
				100, /* 行动范围 */
				20, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				127, /* 行动范围 */
				20, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				2, /* 待用概率参数2 */
				100,
			};
		table[2] =
			new byte[] {
				127, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				3, /* 待用概率参数2 */
				50,
			};
		table[3] =
			new byte[] {
				5,
				6
			};
		table[4] =
			new byte[] {
				7
			};
		table[5] =
			new byte[] {
				8
			};

		return table;
	}

	byte ActionChain_sunjian[][] = initActionChain_sunjian();

	/**
	 * This chain has nine rows and no ACHAIN_FIRE, so none of its attacks reads bulletManager. Row
	 * 2 uses BOSS_B_ATT2 (12) and row 3 uses BOSS_B_ATT3 (20).
	 */
	public static byte[][] initActionChain_sunjian() {
		byte table[][] = new byte[9][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_B_ATT2, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_B_ATT3, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		table[6] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				STAND,
				1,
				ACHAIN_STOP_ACT,
			};
		table[7] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				BOSS_B_DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[8] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};

		return table;

	}

	final byte enemy_sunjian[][][] = initEnemy_sunjian();

	/**
	 * Has 25 entries. Entry 12 has length 8 with -1 in the first slot of its second row, and
	 * entries 21–24 hold the ±15 pattern.
	 */
	static byte[][][] initEnemy_sunjian() {
		byte table[][][] = new byte[25][][];

		table[0] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[1] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[2] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[3] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[4] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[5] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[6] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[7] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[8] =
			new byte[][] {
				new byte[3],
				new byte[3]
			};
		table[9] =
			new byte[][] {
				new byte[3],
				new byte[3]
			};
		table[10] =
			new byte[][] {
				new byte[3],
				new byte[3]
			};
		table[11] =
			new byte[][] {
				new byte[3],
				new byte[3]
			};
		table[12] = new byte[][] {
				new byte[8],
				new byte[] {
					-1, 0, 0, 0, 0, 0,
					0, 0
			} };
		table[13] =
			new byte[][] {
				new byte[8],
				new byte[8]
			};
		table[14] =
			new byte[][] {
				new byte[8],
				new byte[8]
			};
		table[15] =
			new byte[][] {
				new byte[8],
				new byte[8]
			};
		table[16] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[17] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[18] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[19] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[20] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[21] =
			new byte[][] {
				new byte[1],
				new byte[] {
					-15
	} };
		table[22] =
			new byte[][] {
				new byte[1],
				new byte[] {
					15
	} };
		table[23] =
			new byte[][] {
				new byte[] {
					15
			},
			new byte[1]
		};
		table[24] =
			new byte[][] {
				new byte[] {
					-15
			},
			new byte[1]
		};

		return table;
	}

	/* 夏侯惇行为数据数组 */
	final public static byte AiRate_xiahoudun[][] = initAiRate_xiahoudun();

	/**
	 * The attack range is 100 in rows 1 and 2, against 20 in row 0. The row layout is the same as
	 * in AiRate_sunjian, minus the sixth values.
	 */
	static byte[][] initAiRate_xiahoudun() {
		byte table[][] = new byte[6][];
		table[0] =
			new byte[] {
				100, /* 行动范围 */
				20, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				127, /* 行动范围 */
				100, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				2, /* 待用概率参数2 */
			};
		table[2] =
			new byte[] {
				127, /* 行动范围 */
				100, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				3, /* 待用概率参数2 */
			};
		table[3] =
			new byte[] {
				5,
				6
			};
		table[4] =
			new byte[] {
				7
			};
		table[5] =
			new byte[] {
				8
			};

		return table;
	}

	byte ActionChain_xiahoudun[][] = initActionChain_xiahoudun();

	/**
	 * Row 2 holds BOSS_A_ATT3 (16) and row 3 holds BOSS_A_ATT2 (12). The sunjian and zhangfei
	 * chains use the opposite order, so the same row number picks a different attack in this
	 * chain.
	 */
	public static byte[][] initActionChain_xiahoudun() {
		byte table[][] = new byte[9][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_A_ATT3, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_A_ATT2, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		table[6] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				STAND,
				1,
				ACHAIN_STOP_ACT,
			};
		table[7] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				BOSS_A_DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[8] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};

		return table;

	}

	/**
	 * Has 28 entries. The index comments mark entries 0–23, and the four unmarked entries after
	 * them (24–27) hold the ±15 pattern.
	 */
	final byte enemy_xiahoudun[][][] = {
	new byte[][] {
			new byte[4],
			new byte[4]
	},/* 0 */
	new byte[][] {
			new byte[4],
			new byte[4]
	},/* 1 */
	new byte[][] {
			new byte[4],
			new byte[4]
	},/* 2 */
	new byte[][] {
			new byte[4],
			new byte[4]
	},/* 3 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 4 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 5 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 6 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 7 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 8 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 9 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 10 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 11 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 12 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 13 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 14 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 15 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 16 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 17 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 18 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 19 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 20 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 21 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 22 */
	new byte[][] {
			new byte[6],
			new byte[6]
	},/* 23 */
	new byte[][] {
			new byte[1],
			new byte[] {
					-15
	} },
	new byte[][] {
			new byte[1],
			new byte[] {
					15
	} },
	new byte[][] {
			new byte[] {
					15
			},
			new byte[1]
	},
	new byte[][] {
			new byte[] {
					-15
			},
			new byte[1]
	}
	};

	/* 张飞行为数据数组 */
	final public static byte AiRate_zhangfei[][] = initAiRate_zhangfei();

	/**
	 * All three parameter rows use an attack range of 50, the same as row 0.
	 */
	static byte[][] initAiRate_zhangfei() {
		byte table[][] = new byte[6][];
		table[0] =
			new byte[] {
				100, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				127, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				2, /* 待用概率参数2 */
			};
		table[2] =
			new byte[] {
				127, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				4, /* 待用概率参数1 */
				3, /* 待用概率参数2 */
			};
		table[3] =
			new byte[] {
				5,
				6
			};
		table[4] =
			new byte[] {
				7
			};
		table[5] =
			new byte[] {
				8
			};

		return table;
	}

	byte ActionChain_zhangfei[][] = initActionChain_zhangfei();

	/**
	 * Has the same nine-row shape as ActionChain_sunjian. The death row here uses BOSS_D_DEAD
	 * (16), which differs from BOSS_D_BODY (12).
	 */
	public static byte[][] initActionChain_zhangfei() {
		byte table[][] = new byte[9][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_D_ATT2, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_D_ATT3, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		table[6] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				STAND,
				1,
				ACHAIN_STOP_ACT,
			};
		table[7] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				BOSS_D_DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[8] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};

		return table;

	}

	final byte enemy_zhangfei[][][] = initEnemy_zhangfei();

	/**
	 * Has 28 entries. Entries 20–23 hold the longest rows in this file, at 15 bytes, and 24–27
	 * hold the ±15 pattern.
	 */
	static byte[][][] initEnemy_zhangfei() {
		byte table[][][] = new byte[28][][];

		table[0] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[1] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[2] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[3] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[4] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[5] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[6] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[7] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[8] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[9] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[10] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[11] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[12] =
			new byte[][] {
				new byte[12],
				new byte[12]
			};
		table[13] =
			new byte[][] {
				new byte[11],
				new byte[11]
			};
		table[14] =
			new byte[][] {
				new byte[11],
				new byte[11]
			};
		table[15] =
			new byte[][] {
				new byte[11],
				new byte[11]
			};
		table[16] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[17] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[18] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[19] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[20] =
			new byte[][] {
				new byte[15],
				new byte[15]
			};
		table[21] =
			new byte[][] {
				new byte[15],
				new byte[15]
			};
		table[22] =
			new byte[][] {
				new byte[15],
				new byte[15]
			};
		table[23] =
			new byte[][] {
				new byte[15],
				new byte[15]
			};
		table[24] =
			new byte[][] {
				new byte[1],
				new byte[] {
					-15
	} };
		table[25] =
			new byte[][] {
				new byte[1],
				new byte[] {
					15
	} };
		table[26] =
			new byte[][] {
				new byte[] {
					15
			},
			new byte[1]
		};
		table[27] =
			new byte[][] {
				new byte[] {
					-15
			},
			new byte[1]
		};

		return table;
	}

	/* 关羽行为数据数组 */
	final public static byte AiRate_guanyu[][] = initAiRate_guanyu();

	/**
	 * Row 2 has seven elements: the five labelled values plus two more, both 5.
	 */
	static byte[][] initAiRate_guanyu() {
		byte table[][] = new byte[7][];
		table[0] =
			new byte[] {
				100, /* 行动范围 */
				30, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				2, /* 待用概率参数2 */
			};
		table[2] =
			new byte[] {
				127, /* 行动范围 */
				50, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				3, /* 待用概率参数2 */
				5,
				5,
			};
		table[3] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				5, /* 待用概率参数1 */
				4, /* 待用概率参数2 */
			};
		table[4] =
			new byte[] {
				6,
				7
			};
		table[5] =
			new byte[] {
				8
			};
		table[6] =
			new byte[] {
				9
			};

		return table;
	}

	byte ActionChain_guanyu[][] = initActionChain_guanyu();

	public static byte[][] initActionChain_guanyu() {
		byte table[][] = new byte[10][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BEATT, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_C_ATT2, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		// Rows 3 and 4 both use BOSS_C_SKILL (20) and end with two ACHAIN_STOP_ACT entries. They
		// fire WEAPON_ENEMY_F (damage 2) and WEAPON_ENEMY_G (damage 5) respectively, both 20 by 20
		// in size with follow flag 1.
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_C_SKILL, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_F,
				ACHAIN_STOP_ACT,
				ACHAIN_STOP_ACT,
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				BOSS_C_SKILL, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_G,
				ACHAIN_STOP_ACT,
				ACHAIN_STOP_ACT,
			};
		table[5] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		table[6] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				ACHAIN_STOP_ACT,
			};
		table[7] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				STAND,
				1,
				ACHAIN_STOP_ACT,
			};
		table[8] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				BOSS_C_DEAD,
				1,
				ACHAIN_STOP_ACT,
			};
		table[9] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};

		return table;

	}

	final byte enemy_guanyu[][][] = initEnemy_guanyu();

	/**
	 * Has 26 entries. Entry 15 carries -6 in the first slot of its second row. The ±15 pattern
	 * sits at 21–24, followed by entry 25 of length 12, so here it is not at the end of the table.
	 */
	static byte[][][] initEnemy_guanyu() {
		byte table[][][] = new byte[26][][];

		table[0] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[1] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[2] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[3] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[4] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[5] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[6] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[7] =
			new byte[][] {
				new byte[6],
				new byte[6]
			};
		table[8] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[9] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[10] =
			new byte[][] {
				new byte[5],
				new byte[5]
			};
		table[11] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[12] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[13] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[14] =
			new byte[][] {
				new byte[4],
				new byte[4]
			};
		table[15] = new byte[][] {
				new byte[4],
				new byte[] {
					-6, 0, 0, 0
	} };
		table[16] =
			new byte[][] {
				new byte[18],
				new byte[18]
			};
		table[17] =
			new byte[][] {
				new byte[13],
				new byte[13]
			};
		table[18] =
			new byte[][] {
				new byte[13],
				new byte[13]
			};
		table[19] =
			new byte[][] {
				new byte[13],
				new byte[13]
			};
		table[20] =
			new byte[][] {
				new byte[8],
				new byte[8]
			};
		table[21] =
			new byte[][] {
				new byte[1],
				new byte[] {
					-15
	} };
		table[22] =
			new byte[][] {
				new byte[1],
				new byte[] {
					15
	} };
		table[23] =
			new byte[][] {
				new byte[] {
					15
			},
			new byte[1]
		};
		table[24] =
			new byte[][] {
				new byte[] {
					-15
			},
			new byte[1]
		};
		table[25] =
			new byte[][] {
				new byte[12],
				new byte[12]
			};

		return table;
	}

	/* 投石车行为数据数组 */
	final public static byte AiRate_toushiche[][] = initAiRate_toushiche();

	/**
	 * The third value of row 0 is 0, which matches the STAND row, since this type has no
	 * ACHAIN_CLOSEUP row. Rows 1–4 hold {2}, {3}, {4} and {5}; the trailing comma inside each is
	 * allowed in Java array initializers.
	 */
	static byte[][] initAiRate_toushiche() {
		byte table[][] = new byte[5][];
		table[0] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				0, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				2,
			};
		table[2] =
			new byte[] {
				3,
			};
		table[3] =
			new byte[] {
				4,
			};
		table[4] =
			new byte[] {
				5,
			};
		return table;
	}

	byte ActionChain_toushiche[][] = initActionChain_toushiche();

	/**
	 * Rows 0, 4 and 5 end with two ACHAIN_STOP_ACT entries. Row 1 fires WEAPON_ENEMY_E, whose
	 * bulletManager row has width and height 0, distance Global.scrWidth and damage 10.
	 */
	public static byte[][] initActionChain_toushiche() {
		byte table[][] = new byte[6][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				CHE_ATT1, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_E,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				CHE_WOUND,
				1,
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				CHE_DEAD,
				1,
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[5] =
			new byte[] {
				CHE_BODY, // BASIC_TYPE
				-1, // DURATION_TIME
				ACHAIN_DEADED, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		return table;
	}

	/**
	 * Has 16 entries and, unlike the soldier and boss tables, no ± entries; every row stays all
	 * zero.
	 */
	final byte enemy_toushiche[][][] = {
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 0 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 1 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 2 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 3 */
	new byte[][] {
			new byte[9],
			new byte[9]
	},/* 4 */
	new byte[][] {
			new byte[8],
			new byte[8]
	},/* 5 */
	new byte[][] {
			new byte[8],
			new byte[8]
	},/* 6 */
	new byte[][] {
			new byte[8],
			new byte[8]
	},/* 7 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 8 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 9 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 10 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 11 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 12 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 13 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 14 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 15 */
	};

	/**
	 * Has the same values as AiRate_toushiche, and the chain tables of both types have six rows in
	 * the same order.
	 */
	final public static byte AiRate_ta[][] = initAiRate_ta();

	static byte[][] initAiRate_ta() {
		byte table[][] = new byte[5][];
		table[0] =
			new byte[] {
				127, /* 行动范围 */
				127, /* 攻击范围 */
				0, /* 待用概率参数0 */
				0, /* 待用概率参数1 */
				1, /* 待用概率参数2 */
			};
		table[1] =
			new byte[] {
				2,
			};
		table[2] =
			new byte[] {
				3,
			};
		table[3] =
			new byte[] {
				4,
			};
		table[4] =
			new byte[] {
				5,
			};
		return table;
	}

	byte ActionChain_ta[][] = initActionChain_ta();

	/**
	 * Row 1 takes its attack state from XEnemy.TA_ATT1. To be stored in this byte array, that
	 * value must be a byte or a constant in the range -128..127. The row then fires
	 * WEAPON_ENEMY_A, giving damage 10.
	 */
	public static byte[][] initActionChain_ta() {
		byte table[][] = new byte[6][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				TA_STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				XEnemy.TA_ATT1, // ATT_TYPE
				1,
				ACHAIN_FIRE, // GO_ITEM
				WEAPON_ENEMY_A,
				ACHAIN_STOP_ACT,
			};
		table[2] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_BEATTACK,
				TA_WOUND,
				1,
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[3] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_DEAD,
				TA_DEAD,
				1,
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[4] =
			new byte[] {
				ACHAIN_FACE_MAN,
				TA_STAND, // BASIC_TYPE
				1, // DURATION_TIME
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		table[5] =
			new byte[] {
				TA_BODY, // BASIC_TYPE
				-1, // DURATION_TIME
				ACHAIN_DEADED, // GO_ITEM
				ACHAIN_STOP_ACT, // GO_ITEM
			};
		return table;
	}

	/**
	 * Has 12 entries: eight with rows of length 7, followed by lengths 3, 2, 1 and 5.
	 */
	final byte enemy_ta[][][] = {
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 0 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 1 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 2 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 3 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 4 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 5 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 6 */
	new byte[][] {
			new byte[7],
			new byte[7]
	},/* 7 */
	new byte[][] {
			new byte[3],
			new byte[3]
	},/* 8 */
	new byte[][] {
			new byte[2],
			new byte[2]
	},/* 9 */
	new byte[][] {
			new byte[1],
			new byte[1]
	},/* 10 */
	new byte[][] {
			new byte[5],
			new byte[5]
	},/* 11 */
	};

	/**
	 * Holds only the value 1, which matches the ACHAIN_CLOSEUP row of ActionChain_huo.
	 */
	final public static byte AiRate_huo[][] = {
		{
			1,
		},
	};

	byte ActionChain_huo[][] = initActionChain_huo();

	/**
	 * This chain has two rows. The attack state in row 0 is STAND (0), so the attack row and the
	 * idle state share a code.
	 */
	public static byte[][] initActionChain_huo() {
		byte table[][] = new byte[2][];
		table[0] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_ATT_STATE,
				STAND, // ATT_TYPE
				1,
				ACHAIN_STOP_ACT,
			};
		table[1] =
			new byte[] {
				ACHAIN_FACE_MAN,
				ACHAIN_CLOSEUP,
				ACHAIN_STOP_ACT,
			};
		return table;
	}

	/**
	 * Holds one entry: two zero-filled rows of length 4.
	 */
	final byte enemy_huo[][][] = {
	new byte[][] {
			new byte[4],
			new byte[4]
	},/* 0 */
};
}
