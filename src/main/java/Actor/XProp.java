/*
 * A dropped item flies outward in one of eight directions for countmax frames, then homes toward
 * Global.walkHero each frame. The constructor loads the sprite and stores the direction, and
 * getStep turns that direction into a per-frame step before x and y are set. propmove must be
 * called each frame to move the item, and paint draws it. initInfo stores the money and experience
 * it carries for the getters.
 */
package Actor;

import framework.Global;
import framework.animation.Playerr;
import framework.map.perspective.PMap;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * 掉落在地上的物品，由此类产生。
 * 
 */

public class XProp extends Actor {
	private int[] step = new int[2];
	private int speed1 = 2;// 速度
	private int speed2 = 2;
	private int propDirect = 0;
	private int count = 0;// 计时器
	private int countmax = 9;// 最大数
	public static final byte GEAR_0_DEGREE = 0;
	public static final byte GEAR_45_DEGREE = 1;
	public static final byte GEAR_90_DEGREE = 2;
	public static final byte GEAR_135_DEGREE = 3;
	public static final byte GEAR_180_DEGREE = 4;
	public static final byte GEAR_225_DEGREE = 5;
	public static final byte GEAR_270_DEGREE = 6;
	public static final byte GEAR_315_DEGREE = 7;
	/**
	 * Cosine and sine of each 45° step in 16.16 fixed point; 46341 is about 65536 times √2/2, so a
	 * product shifted right by 16 gives whole pixels.
	 */
	public static final int angleData[][] = { { (1 << 16), 0 },
			{ 46341, 46341 }, { 0, (1 << 16) }, { -46341, 46341 },
			{ -(1 << 16), 0 }, { -46341, -46341 }, { 0, -(1 << 16) },
			{ 46341, -46341 } };
	private int[] directoff = new int[2];
	private int addmoney = 0;// 金钱
	private int addexp = 0;
	private int[] coord = new int[3];

	public XProp(int x, int y, int direct) {
		init();
		this.propDirect = direct;
		getStep();
		this.x = x;
		this.y = y;
	}

	public void init() {
		// Clears any earlier animation before loading a new one, so calling init again does not
		// keep two.
		if (ag != null) {
			ag.clear();
			ag = null;
		}
		ag = new Playerr("/rpg/sprite/jinqian.bin");
	}

	public void initInfo(int money, int exp) {
		this.addmoney = money;
		this.addexp = exp;
	}

	public int getAddmoney() {
		return addmoney;
	}

	public int getAddexp() {
		return addexp;
	}

	/**
	 * 将自身画入画布
	 * 
	 * 
	 */
	public void paint(Graphics g, int offx, int offy) {
		ag.playAction(0, -1);
		ag.paint(g, this.x - offx, this.y - offy);

	}

	public void drawsingle(Graphics g, int cx, int cy, int curFrameID,
			Playerr icon) {
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		icon.getFrame(curFrameID).paintFrame(g, cx, cy);
	}

	/**
	 * 物品运动
	 * 
	 * 
	 */
	public void propmove(PMap map) {
		// The offset grows with count, so with speed 2 in direction 0 the item moves 0, 2, 4 … 16
		// pixels, 72 in all over nine frames.
		if (count < countmax) {// 先往一个方向飞
			this.x += count * step[0];
			this.y += count * step[1];
			temp_x = x;
			temp_y = y;
			count++;
		} else {// 然后飞向主角
			// count stays at countmax here, so each frame moves nine times the unit step, up to 18
			// pixels per axis, aiming half the hero's height above its y.
			getStraightLineDisplacement(
					Global.walkHero.x - this.x,
					Global.walkHero.y - this.y - Global.walkHero.height / 2,
					speed2);
			step[0] = coord[0];
			step[1] = coord[1];
			this.x += count * step[0];
			this.y += count * step[1];
			temp_x = x;
			temp_y = y;
		}

	}

	/**
	 * 得到本角色的运动计算方法
	 * 
	 * 
	 */
	public void getStep() {
		switch (this.propDirect) {
		case 0:// 方向
			this.step[0] = speed1;
			this.step[1] = 0;
			this.directoff[0] = 1;
			this.directoff[1] = 0;
			break;
		case 1:// 方向
			this.step[0] = 0;
			this.step[1] = -speed1;
			this.directoff[0] = 0;
			this.directoff[1] = -1;
			break;
		case 2:// 方向
			this.step[0] = -speed1;
			this.step[1] = 0;
			this.directoff[0] = -1;
			this.directoff[1] = 0;
			break;
		case 3:// 方向
			this.step[0] = 0;
			this.step[1] = speed1;
			this.directoff[0] = 0;
			this.directoff[1] = 1;
			break;
		case 4:// 方向：右上
			// Unary minus applies before the shift and >> rounds down: (2*46341)>>16 = 1 but
			// -92682>>16 = -2, so this step is (1, -2).
			this.step[0] = (speed1 * angleData[1][0]) >> 16;
			this.step[1] = -(speed1 * angleData[1][1]) >> 16;
			this.directoff[0] = 1;
			this.directoff[1] = -1;
			break;
		case 5:// 方向：左上
			this.step[0] = (speed1 * angleData[3][0]) >> 16;
			this.step[1] = -(speed1 * angleData[3][1]) >> 16;
			this.directoff[0] = 1;
			this.directoff[1] = -1;
			break;
		case 6:// 方向：左下
			this.step[0] = (speed1 * angleData[5][0]) >> 16;
			this.step[1] = -(speed1 * angleData[5][1]) >> 16;
			this.directoff[0] = 1;
			this.directoff[1] = -1;
			break;
		case 7:// 方向：右下
			this.step[0] = (speed1 * angleData[7][0]) >> 16;
			this.step[1] = -(speed1 * angleData[7][1]) >> 16;
			this.directoff[0] = 1;
			this.directoff[1] = -1;
			break;
		}
	}

	/**
	 * 计算走向主角的位移
	 * 
	 * 
	 */
	private int[] getStraightLineDisplacement(int Kx, int Ky, int lineSpeed) {
		// Scales (Kx, Ky) to length lineSpeed with integer division; e.g. (30, 40) at speed 2 has
		// length 50 and gives (1, 1). propmove reads coord, not the return value.
		int tempLength = (int) Tool.sqrt(Kx * Kx + Ky * Ky);
		if (tempLength == 0) {
			// At zero distance coord[0] and coord[1] keep their previous values, so the item
			// repeats its last step.
			coord[2] = 1;
			return this.coord;
		}
		if (Ky != 0) {
			coord[0] = (lineSpeed * Kx) / tempLength;
		}
		if (Kx != 0) {
			coord[1] = (lineSpeed * Ky) / tempLength;
		}
		if (Kx == 0) {
			coord[0] = 0;
			// Masking the sign bit and shifting right by 31 gives -1 for negative values and 0
			// otherwise, so the step is -lineSpeed or +lineSpeed.
			coord[1] = ((Ky & 0x80000000) >> 31) * 2 * lineSpeed + lineSpeed;
		}
		if (Ky == 0) {
			coord[1] = 0;
			coord[0] = ((Kx & 0x80000000) >> 31) * 2 * lineSpeed + lineSpeed;// 在右维持速度，在左负速
		}
		return this.coord;

	}
}
