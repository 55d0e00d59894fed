/*
 * Holds six achievement categories, each a table of description and reward-text string pairs, a
 * parallel table of int reward pairs (a gold amount then -1) and a static status array.
 * setAchievement(index) points the public Achievement, Reward and isOK fields at one category's
 * tables. titleAchievement lists the category headings in the same 0 to 5 order. The status arrays
 * are static, so every instance sees the same completion flags, while the text and reward tables
 * belong to each instance.
 */
package Actor;

public class AchievementBean {

	// 当前成就状态
	public static int isOK0[] = new int[9];
	public static int isOK1[] = new int[10];
	public static int isOK2[] = new int[10];
	public static int isOK3[] = new int[4];
	public static int isOK4[] = new int[10];
	public static int isOK5[] = new int[10];
	// 角色升级
	String[][] Achievement0 = { { "达到10级", "金币1000" }, { "达到20级", "金币2000" },
			{ "达到30级", "金币3000" }, { "达到40级", "金币4000" }, { "达到50级", "金币5000" },
			{ "达到60级", "金币6000" }, { "达到70级", "金币7000" }, { "达到80级", "金币8000" },
			{ "达到90级", "金币9000" } };
	// 成就奖励
	int[][] Reward0 = { { 1000, -1 }, { 2000, -1 }, { 3000, -1 }, { 4000, -1 },
			{ 5000, -1 }, { 6000, -1 }, { 7000, -1 }, { 8000, -1 }, { 9000, -1 } };

	// 杀戮敌兵
	String[][] Achievement1 = { { "杀死一百小兵", "金币1000" },
			{ "杀死二百小兵", "金币2000" }, { "杀死三百小兵", "金币3000" },
			{ "杀死四百小兵", "金币4000" }, { "杀死五百小兵", "金币5000" },
			{ "杀死六百小兵", "金币6000" }, { "杀死七百小兵", "金币7000" },
			{ "杀死八百小兵", "金币8000" }, { "杀死九百小兵", "金币9000" },
			{ "杀死一千小兵", "金币10000" } };
	// 成就奖励
	int[][] Reward1 = { { 1000, -1 }, { 2000, -1 }, { 3000, -1 }, { 4000, -1 },
			{ 5000, -1 }, { 6000, -1 }, { 7000, -1 }, { 8000, -1 }, { 9000, -1 },
			{ 10000, -1 } };
	// 占领城池
	String[][] Achievement2 = { { "攻占下邳", "金币1000" }, { "攻占小沛", "金币1000" },
			{ "攻占赤壁", "金币1000" }, { "攻占建邺", "金币1000" },
			{ "攻占长坂坡", "金币1000" }, { "攻占汉中", "金币1000" },
			{ "攻占成都", "金币1000" }, { "攻占官渡", "金币1000" },
			{ "攻占虎牢", "金币1000" }, { "攻占长安", "金币1000" } };
	// 成就奖励
	int[][] Reward2 = { { 1000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 },
			{ 2000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 },
			{ 2000, -1 }, { 2000, -1 } };

	// 拥有神兵
	String[][] Achievement3 = { { "拥有1件神兵", "金币1000" },
			{ "拥有2件神兵", "金币1000" }, { "拥有3件神兵", "金币1000" },
			{ "拥有4件神兵", "金币1000" } };
	// 成就奖励
	int[][] Reward3 = { { 1000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 } };

	// 获取财富
	String[][] Achievement4 = { { "拥有一万金币", "金币1000" },
			{ "拥有两万金币", "金币1000" }, { "拥有三万金币", "金币1000" },
			{ "拥有四万金币", "金币1000" }, { "拥有五万金币", "金币1000" },
			{ "拥有六万金币", "金币1000" }, { "拥有七万金币", "金币1000" },
			{ "拥有八万金币", "金币1000" }, { "拥有九万金币", "金币1000" } };
	// 成就奖励
	int[][] Reward4 = { { 1000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 },
			{ 2000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 },
			{ 2000, -1 } };

	// 累计消费
	String[][] Achievement5 = { { "消费累计4元", "金币1000" },
			{ "消费累计6元", "金币1000" }, { "消费累计8元", "金币1000" },
			{ "消费累计10元", "金币1000" }, { "消费累计12元", "金币1000" },
			{ "消费累计14元", "金币1000" }, { "消费累计16元", "金币1000" },
			{ "消费累计18元", "金币1000" }, { "消费累计20元", "金币1000" } };
	// 成就奖励
	int[][] Reward5 = { { 1000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 },
			{ 2000, -1 }, { 2000, -1 }, { 2000, -1 }, { 2000, -1 },
			{ 2000, -1 } };

	/**
	 * Empty until setAchievement selects a category, so code that loops over it first sees no
	 * rows; afterwards it refers to the chosen category's table itself, not a copy.
	 */
	public String[][] Achievement = new String[0][];

	public int[][] Reward = new int[0][];

	/**
	 * After selection this is the same array object as the static isOKn, so writing isOK[i]
	 * records the status of row i for every instance.
	 */
	public int[] isOK = new int[0];

	// 设置各类成就
	public void setAchievement(int index) {
		switch (index) {
		// Case numbers match titleAchievement positions: index 1 selects the kill-count tables,
		// shown under titleAchievement[1].
		case 0:
			Achievement = Achievement0;
			Reward = Reward0;
			isOK = isOK0;
			break;
		case 1:
			Achievement = Achievement1;
			Reward = Reward1;
			isOK = isOK1;
			break;
		case 2:
			Achievement = Achievement2;
			Reward = Reward2;
			isOK = isOK2;
			break;
		case 3:
			Achievement = Achievement3;
			Reward = Reward3;
			isOK = isOK3;
			break;
		case 4:
			Achievement = Achievement4;
			Reward = Reward4;
			isOK = isOK4;
			break;
		case 5:
			Achievement = Achievement5;
			Reward = Reward5;
			isOK = isOK5;
			break;
		// Any index outside 0 to 5 leaves whatever category was selected before, or the empty
		// arrays, in place.
		default:
			break;
		}
	}

	// 成就分类标题
	public String[] titleAchievement = { "达到等级", "杀敌数量", "攻占城池", "获得神兵", "获取财富",
			"累计消费" };

}
