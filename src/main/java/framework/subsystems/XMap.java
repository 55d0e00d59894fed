/*
 * Runs the world-map selection screen. init loads the big-map sprite and takes three groups of
 * collision areas from its first frame: 30–39 as touch zones, 10–19 as flag anchors and 20–29 as
 * marker anchors. It also picks the first open map as both the selection and the marker. In logic,
 * one touch selects a zone and a second touch on the selected zone acts on it: it refuses the
 * player's own map, loads the stored scene for an open map, or reports that the map is closed.
 * paint draws the map animation at screen centre, a flag per map showing its owner, and the
 * marker. init must run before logic or paint.
 */
package framework.subsystems;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.map.sprite.Direction;
import framework.script.ScFuncLib;
import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class XMap implements SubSys, Direction {

	private int mapW = 640;
	private int mapH = 360;
	private int screenx = 0;
	private int screeny = 0;
	private int newScreenx = 0;
	private int newScreeny = 0;
	/**
	 * Scene names indexed by map number; entry i is loaded when map i is chosen and open, and
	 * loadmapState rows use the same index.
	 */
	private static final String[] loadmapName = { "shineichangjing",
			"chengneizhandou", "wuguozhandou", "chengneizhandou5",
			"caodizhandou", "shineichangjing2", "chengneizhandou10",
			"kaichangzhandou2", "chengqiangzhandou6", "chengneizhandou15" };

	// 每张地图的入口坐标和朝向
	private static final int[][] loadmapState = { { 21, 4, 0 },
			{ 8, 37, 1 }, { 3, 19, 1 }, { 8, 37, 1 },
			{ 2, 10, 3 }, { 20, 5, 1 }, { 8, 37, 1 },
			{ 4, 25, 3 }, { 37, 10, 2 }, { 37, 10, 1 }, };
	/**
	 * Currently selected map; it is also the action id the big-map animation plays.
	 */
	private int index;
	/**
	 * Set once the selection animation has finished; while it is false, touches are ignored.
	 */
	boolean mapinfoEnd;

	private Playerr mapinfo;
	public CollisionArea[] daditu_Coll;

	private CollisionArea[] simColl;
	private CollisionArea[] markerColl;
	/**
	 * Map under the marker; only init sets it, so the marker stays on the first open map.
	 */
	private int markerIndex;

	public SimpleGame game;

	public XMap(SimpleGame game) {
		this.game = game;
	}

	public void clear() {
		// flag is static, so after clear it stays null until init runs again.
		if (flag != null) {
			for (int i = 0; i < flag.length; i++) {
				if (flag[i] != null) {
					flag[i].clear();
					flag[i] = null;
				}
			}
			flag = null;
		}
		if (mapinfo != null) {
			mapinfo.clear();
			mapinfo = null;
		}
		if (simColl != null) {
			for (int i = 0; i < simColl.length; i++) {
				simColl[i] = null;
			}
			simColl = null;
		}
		if (marker != null) {
			marker.clear();
			marker = null;
		}
	}

	private Playerr marker;

	public static Playerr[] flag;

	public void init() {
		flag = new Playerr[10];
		mapinfo = new Playerr("/rpg/sprite/daditu");
		// 每个地图体索引
		daditu_Coll = mapinfo.getFrame(0).getCollisionAreas(30, 39);
		// 每个地图图标索引
		for (int i = 0; i < flag.length; i++) {
			flag[i] = new Playerr("/rpg/sprite/xiaoqi");
		}
		simColl = mapinfo.getFrame(0).getCollisionAreas(10, 19);
		markerColl = mapinfo.getFrame(0).getCollisionAreas(20, 29);

		// Selects the first map whose Global.ismapopen entry is 1; if there is none, index keeps
		// its previous value, which is 0 on a fresh instance.
		for (int i = 0; i < Global.ismapopen.length; i++) {
			if (Global.ismapopen[i] == 1) {
				index = i;
				markerIndex = index;
				break;
			}
		}

		screenx = simColl[index].x - Global.halfScrW + simColl[index].width
				/ 2;
		screeny = simColl[index].y - Global.halfScrH + simColl[index].height
				/ 2;
		newScreenx = simColl[index].x - Global.halfScrW + simColl[index].width
				/ 2;
		newScreeny = simColl[index].y - Global.halfScrH + simColl[index].height
				/ 2;

		marker = new Playerr("/rpg/sprite/anjian");
	}

	/**
	 * 地图的序列数组
	 */
	int[] indexFrame = { 0, 6, 9, 13, 17, 20, 22, 23, 30, 33 };

	public void drawsingle(Graphics g, int cx, int cy, int curFrameID,
			Playerr icon) {
		// 设置裁剪区
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		// 绘制动画
		icon.getFrame(curFrameID).paintFrame(g, cx, cy);
	}

	/**
	 * While mapinfoEnd is false the action actid plays once; after that only the still frame
	 * indexFrame[actid] is drawn, so the selected map keeps its final look.
	 */
	public void drawCartoon(Graphics g, int cx, int cy, int actid, Playerr icon) {
		// 设置裁剪区
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		// 绘制动画
		if (!mapinfoEnd) {
			// 绘制主进程
			icon.paint(g, actid, cx, cy);
			// 设置循环播放次数
			icon.playAction(actid, 1);
		} else {
			// 绘制次进程
			icon.getFrame(indexFrame[actid]).paintFrame(g, cx, cy);
		}
	}

	public void logic() {
		// 当前动画播放完毕
		if (mapinfo.isEnd()) {
			mapinfoEnd = true;
		}
		if (mapinfoEnd) {
			int num = game.obtainTouch(daditu_Coll, Global.p, true);
			// A touch on a different zone selects it and replays the animation. num is reset to -1
			// so the same touch cannot also reach the action branch below. Example: with index 2,
			// touching zone 5 selects 5; once that animation ends, touching 5 again enters the
			// branch below.
			if ((num != -1) && (index != num)) {
				// 改变索引值
				index = num;
				mapinfoEnd = false;
				num = -1;
				Global.resetPointer();
			}
			// 点击的如果是当前的索引
			if (index == num) {
				// 如果地图是自己的
				if (Global.mapBelongto[index] == 0) {
					ScFuncLib.showInfo("不能攻打自己", true);
				}
				// 如果是NPC地图
				else {
					if (Global.ismapopen[index] == 1) {
						ScFuncLib
								.loadMap(game, loadmapName[index],
										loadmapState[index][0],
										loadmapState[index][1]);
						// The third column is the hero's facing, applied after the load that used
						// the first two columns as the entry position.
						Global.walkHero.setDirect(loadmapState[index][2]);
					} else {
						ScFuncLib.showInfo("地图未开启", true);
					}
				}
				Global.resetPointer();
			}
		}
	}

	public void paint(Graphics g) {
		// Fixing the offsets at minus half the screen puts the sprite origin at the screen centre
		// and shifts every collision coordinate by the same amount. For example, a flag area at x
		// -100 with width 20 is drawn at x 230 when halfScrW is 320.
		screenx = -Global.halfScrW;
		screeny = -Global.halfScrH;
		drawCartoon(g, -screenx, -screeny, index, mapinfo);
		// 绘制各地图的旗帜
		for (int i = 0; i < simColl.length; i++) {
			// Each flag plays the action given by that map's owner value and is drawn at the
			// bottom centre of its area.
			flag[i].setAction(Global.mapBelongto[i]);
			flag[i].setLoopCount(-1);
			flag[i].paint(g, simColl[i].x + simColl[i].width / 2 - screenx,
					simColl[i].y + simColl[i].height - screeny);
		}
		marker.paint2(g, 0, markerColl[markerIndex].x - screenx
				+ markerColl[markerIndex].width / 2, markerColl[markerIndex].y
				- screeny + markerColl[markerIndex].height);
	}

	public void pointerReleased(int x, int y) {
	}

	public void keyReleased(int key) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void load(DataInputStream din) throws IOException {
	}

	public void pause() {

	}

	public void resume() {

	}

	public void save(DataBase dataBase) {

	}
}
