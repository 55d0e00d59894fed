/*
 * Models one movable map character: it keeps a pixel position, queued movement, facing direction,
 * tile coordinates and animation players, and draws itself with optional task and emote icons.
 * Input (logic) or an AI queues steps through moveUp, moveDown, moveLeft and moveRight, which test
 * map passability and add to moveX/moveY. move() is then called each frame to spend at most one
 * speed step per axis, veto the result against other roles on map.roleList, re-sort draw order,
 * pick the stand or walk animation and refresh the tile. Waypoint paths pack a tile as (row << 16)
 * + column, and a role set as another's target records a short trail of its recent positions. A
 * separate pixel-grid scheme (controlActorHorizontalMove, controlActorVerticalMove) advances
 * temp_x/temp_y and walks x or y toward them two pixels at a time, testing a box's leading edge
 * against map.pass and pushing the role back out of blocking tiles.
 */
package framework.map.sprite;

import Actor.XheroState;

import framework.Global;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.ai.AI;
import framework.map.sprite.ai.AIList;
import framework.util.Painter;
import framework.util.Rectangle;
import framework.util.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Directions are indexed 0 down, 1 up, 2 left, 3 right throughout; values of 4 and above are
 * action ids used only in forced playback.
 */
public class Role extends Block implements RoleType, Direction, RoleAction, XheroState {
	// npc头顶显示的表情图标
	public static final int QUES = 0;
	public static final int TANHAO = 1;
	public static final int ANGRY = 2;
	public static final int LOVE = 3;
	public static final int DOTDOT = 4;
	public static final int HAPPY = 5;
	public static final int HAN = 6;
	public static final int CRY = 7;
	// 责任列表状态
	public static final int TODO = 1;
	public static final int DONE = 2;
	public static final int EXT_TODO = 3;
	public static final int EXT_DONE = 4;
	// 0 down 1 up 2 left 3 right
	public static final int[] mu = { 1, -1, -1, 1 };
	/**
	 * Shared by every role: when false, move() asks no AI for steps but still spends movement that
	 * is already queued.
	 */
	public static boolean isCanAiMove = true;

	/**
	 * 0 when standing and 1 when walking; move() sets it each frame and it picks the column of
	 * states.
	 */
	protected int action;
	public Playerr ag, game_effect;
	public AI ai;
	public Playerr arcAg;
	protected int baseX, baseY;
	/**
	 * Facing, 0 to 3; setDirForce may store 4 or more, and then couldSetDirect blocks ordinary
	 * turns until a value below 4 is forced again.
	 */
	private int direct;
	public int emo;
	public Playerr emoAg;
	public int enemyId;
	public int extrCollideArea;
	/**
	 * Trail of this role's recent positions, created by another role's setTarget; filled only
	 * while targeted and trimmed to PMap.tileWH / speed entries.
	 */
	public Vector lastLocX, lastLocY;

	public boolean locked;
	/**
	 * Pixels still to travel on each axis; the direction methods add oneMove and move() spends
	 * speed per frame, so the sign gives the direction.
	 */
	public int moveX, moveY;
	public String name;
	/**
	 * Link to the following role in map.roleList; checkLocationUpdate walks the list from
	 * map.roleList.start through next.
	 */
	public Role next;
	public int pIndex;
	/**
	 * Waypoints as (row << 16) + column; pIndex is the next entry to reach, and inPath is true
	 * while pIndex < path.length.
	 */
	public int[] path;
	private boolean pixCollide;
	/**
	 * While true, playAniState lets ag play its current action and restores lastAction when it
	 * ends, and setDirect is ignored.
	 */
	private boolean playActionForce;
	public int xTile, yTile;
	public Role pre;

	public int[] shadowPix;
	public boolean showEmo;
	public Playerr stateAg;

	public int status;
	public Role target;
	public boolean targeted;

	/**
	 * 1 selects the layered passability checks (canPass with layers 0, 2, 4 in the step methods,
	 * isPassType 0 or 4 in the distance methods) and the isFly branch; any other value uses the
	 * plain checks.
	 */
	public int type = 2;
	public int[] movement = new int[2];

	public boolean isClimb = false;

	protected boolean BossSpecial = false;
	public byte EnemyType = -1;
	// 人物
	public final byte Enemy = 0;
	public final byte Zhangfei = 1;
	public final byte Caocao = 2;
	public final byte Sunjian = 3;
	public final byte Xiahoudun = 4;
	public final byte Guanyu = 5;
	// 敌人
	public final byte Che = 6;
	public final byte Huo = 7;
	public final byte Ta = 8;
	public final byte GongJian = 9;
	// 攻击CD
	protected int skillTime = 0;
	protected int skillTime1 = 0;
	// 角色可用状态
	public boolean enable = false;
	// AI可用状态
	public boolean AIable = false;
	// 英雄状态
	public byte Hero_state = 0;
	// 敌人状态
	public byte Enemy_state = 0;
	// 角色升级
	public int LEVEL = 1;
	public final int MAX_LEVEL = 99;
	// 强制角色动作
	public boolean forceAction = false;

	public int[] movingRect = new int[4];
	/**
	 * Half-extents returned by getCollideX and getCollideY, negated when facing left or up
	 * respectively.
	 */
	protected int areaX = 4;
	protected int areaY = 4;

	/**
	 * Extra look-ahead added to oneMove by getAheadDistance before a step is tested against the
	 * next tile.
	 */
	private int collideArea = 4;
	public int[] area = new int[4];
	/**
	 * Result codes: checkRectCollision returns SPPOS for overlap, TOUCH for edge contact and NONE
	 * otherwise; checkActorMap adds the tile's land type to SPPOS, so 1001 to 1003 mean blocked by
	 * land types 1 to 3.
	 */
	public final short COLLI_MASK_SPPOS = 1000;
	public final short COLLI_MASK_TOUCH = 2000;
	public final short COLLI_MASK_NONE = 3000;
	public int herotype = 0;
	public int enemytype = 1;
	public boolean isFly = false;
	public int actionLvl = -1;
	public boolean isAtt = false;
	public boolean isHurt = false;
	public boolean isDead = false;
	public Entity entity;
	public PMap map;

	public Role() {
	}

	/**
	 * Order matters: id must be set before init, which indexes Global.npcList[id] for the name and
	 * animation; the x and y held at this point are recorded as the base location.
	 */
	public Role(int id, Role target, Entity entity, PMap map) {
		setTarget(target);
		this.entity = entity;
		this.map = map;
		this.id = id;
		setBaseLoc(x, y);
		init();
	}

	/**
	 * Draws the debug tile and path overlay when Sys.DEBUG_ON, then, only if visible, the body and
	 * any task or emote icon placed relative to the sprite's top, getBottomY() - height.
	 */
	public void paint(Graphics g, int offx, int offy) {
		if (Sys.DEBUG_ON) {
			g.setColor(0x00ff00);
			g.fillRect(xTile * PMap.tileWH - offx - 2, yTile * PMap.tileWH
					- offy - 2, PMap.tileWH + 4, PMap.tileWH + 4);

			if (path != null) {
				g.setColor(0xff0000);
				for (int i = 0; i < path.length - 1; i++) {
					// Each entry is unpacked to the centre of its tile: (3 << 16) + 5 is column 5,
					// row 3, drawn at x = 5 * tileWH + tileWH / 2; consecutive entries are joined,
					// so n entries draw n - 1 lines.
					int nextx = (path[i] & 0x0000ffff) * PMap.tileWH
							+ (PMap.tileWH >> 1);
					int nexty = (path[i] >>> 16) * PMap.tileWH
							+ (PMap.tileWH >> 1);
					int nnextx = (path[i + 1] & 0x0000ffff) * PMap.tileWH
							+ (PMap.tileWH >> 1);
					int nnexty = (path[i + 1] >>> 16) * PMap.tileWH
							+ (PMap.tileWH >> 1);
					g.drawLine(nextx - offx, nexty - offy, nnextx - offx,
							nnexty - offy);
				}
			}
		}
		if (isVisible()) {
			drawBody(g, offx, offy);
			if (status != 0 && Sys.SHOW_TASK) {
				// The task sprite is loaded on first use and kept until clear().
				if (stateAg == null) {
					stateAg = new Playerr("/rpg/sprite/" + Sys.roleTask);
				}
				stateAg.playAction(status - 1, -1);
				stateAg.paint(g, x - offx, getBottomY() - offy - height);
			}

			if (showEmo) {
				if (emoAg == null) {
					emoAg = new Playerr("/rpg/sprite/" + Sys.roleEmo);
				}
				// Played with a count of 1 so it ends; once finished the player is released, and
				// the next showEmo makes paint load a fresh one.
				emoAg.playAction(emo, 1);
				emoAg.paint(g, x - offx, getBottomY() - offy - height
						+ 15);
				if (emoAg.isEnd()) {
					showEmo = false;
					emoAg.clear();
					emoAg = null;
				}
			}
		}
	}

	/**
	 * Passes x and the bottom edge getBottomY() as the animation's drawing anchor.
	 */
	public void drawBody(Graphics g, int offx, int offy) {
		ag.paint(g, x - offx, getBottomY() - offy);
	}

	/**
	 * Only sets the flag and icon index; paint loads and plays the icon on later frames and clears
	 * showEmo when it ends.
	 */
	public void showEmo(int emo) {
		showEmo = true;
		this.emo = emo;
	}

	/**
	 * Called for the fire key by logic(); returns false here, and an override can act on it.
	 */
	public boolean firePressed() {
		return false;
	}

	/**
	 * In forced mode the current action runs until ag.isEnd(), then resetAction restores the saved
	 * action; otherwise the looping stand or walk action for the direction is taken from states,
	 * rebuilding a missing ag through init first.
	 */
	protected void playAniState(PMap map) {
		if (playActionForce) {
			ag.playAction();
			if (ag.isEnd()) {
				System.out.println("id=" + id + "执行重置");
				resetAction();
			}
		} else {
			if (ag == null)
				init();
			ag.playAction(states[direct][action], -1);
		}
	}

	// 每个方向的 {站立动作, 行走动作}
	private int[][] states = { { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };

	/**
	 * False while a forced action plays or while direct holds a forced value of 4 or more.
	 */
	public boolean couldSetDirect() {
		return direct < 4 && !playActionForce;
	}

	/**
	 * y + depth is treated as the bottom edge in tile lookups, drawing and screen tests.
	 */
	public int getBottomY() {
		return y + depth;
	}

	/**
	 * Signed offset: facing left gives -areaX, any other direction +areaX; getCollideY likewise
	 * negates only for up.
	 */
	public int getCollideX(int direct) {
		return direct == 2 ? -areaX : areaX;
	}

	public int getCollideY(int direct) {
		return direct == 1 ? -areaY : areaY;
	}

	/**
	 * Reads at most one key per call, with priority up, down, left, right, then fire; each move
	 * call only queues movement for move() to spend.
	 */
	public void logic() {
		if (Global.Up()) {
			moveUp(map, true);
		} else if (Global.Down()) {
			moveDown(map, true);
		} else if (Global.Left()) {
			moveLeft(map, true);
		} else if (Global.Right()) {
			moveRight(map, true);
		} else if (Global.Fire()) {
			firePressed();
		}
	}

	/**
	 * Per-frame update. extraMove lets a subclass take over; when it returns true, the AI and
	 * queued movement are skipped but animation, sorting and tile refresh still run.
	 */
	public final void move(PMap map) {
		if (!extraMove(map)) {
			// The AI is asked for a step only when nothing is queued, so one decision is fully
			// spent before the next.
			if (isStand() && enable && !isAtt && !isHurt && !isDead) {// 检测角色是否可以移动
				if (ai != null && isCanAiMove) {
					ai.move(map);// 角色AI
				}
			}
			// Local x and y shadow the fields, so the tentative position is committed only after
			// checkLocationUpdate accepts it.
			int orgx = x;
			int orgy = y;
			int x = this.x;
			int y = this.y;
			// One speed step per axis per frame; a diagonal queue moves on both axes at once.
			if (moveX > 0) {
				x += getSpeed();
				moveX -= getSpeed();
				currFrameMoved = true;
			} else if (moveX < 0) {
				x -= getSpeed();
				moveX += getSpeed();
				currFrameMoved = true;
			}
			if (moveY > 0) {
				y += getSpeed();
				// Draw order is re-sorted as y changes; the boolean passed matches the direction
				// of the y step, true when moving down.
				map.sortSpr(this, true);
				moveY -= getSpeed();
				currFrameMoved = true;
			} else if (moveY < 0) {
				y -= getSpeed();
				map.sortSpr(this, false);
				moveY += getSpeed();
				currFrameMoved = true;
			}
			// A remainder smaller than one step is dropped: moveX = 10 with speed 8 moves 8
			// pixels, leaves 2, and that is zeroed, so the role travels 8, not 10.
			if (Math.abs(moveX) < getSpeed()) {
				moveX = 0;
			}
			if (Math.abs(moveY) < getSpeed()) {
				moveY = 0;
			}
			if (currFrameMoved) {
				action = 1;
				// checkLocationUpdate writes the tentative position into the fields and puts the
				// old one back if another role blocks it; both branches keep temp_x/temp_y equal
				// to x and y for the pixel-grid scheme.
				boolean canMove = checkLocationUpdate(orgx, orgy, x, y);
				if (canMove) {
					this.x = x;
					temp_x = x;
					this.y = y;
					temp_y = y;
					if (targeted) {
						lastLocX.addElement(new Integer(x));
						lastLocY.addElement(new Integer(y));
						// The trail holds about one tile of steps: with tileWH 24 and speed 8 it
						// keeps the last 3 positions, dropping the oldest.
						if (lastLocX.size() > PMap.tileWH / getSpeed()) {
							lastLocX.removeElementAt(0);
							lastLocY.removeElementAt(0);
						}
					}
					// If the camera follows this role, the map is told to recompute its view
					// offset.
					if (Global.focusNpc == id) {
						map.needResetOffset = true;
					}
				} else {
					this.x = orgx;
					this.y = orgy;
					temp_x = orgx;
					temp_y = orgy;
				}
			} else {
				action = 0;
			}
		}
		// Runs after action is decided so the walk or stand animation matches this frame's
		// movement.
		playAniState(map); // 动画播放到哪儿
		if (currFrameMoved) {
			map.sortSpr(this, true);
		}
		// Tile coordinates are refreshed every frame, so notifyChangedTile reports whether this
		// frame crossed into a new tile.
		updateTile();
		currFrameMoved = false;
	}

	/**
	 * Subclass hook for movement that replaces the queued-step logic; returning true skips it for
	 * this frame.
	 */
	protected boolean extraMove(PMap map) {
		return false;
	}

	/**
	 * Near means facing the other role and less than 64 pixels away by getDistance.
	 */
	public boolean closeTo(Role role) {
		return faceTo(role) && getDistance(role) < 64;
	}

	public void drawArc(Graphics g, MapManager mm) {

	}

	/** 角色间克制关系计算1 */
	public boolean closeInRange(Role role, int d) {
		// Roles that fly or climb are never counted, whatever the distance.
		return role.isFly || role.isClimb ? false : getDistance(role) < d;
	}

	/** 角色间克制关系计算2 */
	public boolean closeInBox(Role role, int dx, int dy) {
		// Inclusive box test on both axes: dx = 10, dy = 5 accepts a role 10 pixels across and 5
		// down.
		return role.isFly || role.isClimb ? false : Math.abs(this.x - role.x) <= dx
				&& Math.abs(this.y - role.y) <= dy;
	}

	/** 角色间克制关系计算3 */
	public boolean closeInRow(Role role, int dx) {
		// Like closeInBox with the vertical tolerance fixed at 10 pixels, roughly the same row.
		return role.isFly || role.isClimb ? false : Math.abs(this.x - role.x) <= dx
				&& Math.abs(this.y - role.y) <= 10;
	}

	/** 判断是否面向对方 */
	public boolean faceTo(Role role) {
		// True only when the other role is strictly ahead along the facing axis; the other axis is
		// ignored, and a forced direction of 4 or more gives false.
		boolean z = true;
		switch (direct) {
		case 0:
			if (role.y > this.y)
				return z;
			break;
		case 1:
			if (role.y < this.y)
				return z;
			break;
		case 2:
			if (role.x < this.x)
				return z;
			break;
		case 3:
			if (role.x > this.x)
				return z;
			break;
		}
		return false;
	}

	public boolean towards(Role role) {
		// True when the other role's tile is within one column either side and in the same row or
		// the row above; the role itself never counts.
		return role.equals(this) == false && xTile >= role.xTile - 1
				&& xTile <= role.xTile + 1 && yTile >= role.yTile - 1
				&& yTile <= role.yTile;
	}

	public boolean towards(int xTile, int yTile) {
		// Shifts the given tile one step back against the facing and compares it with this role's
		// tile, so it is true when the given tile is directly ahead: facing up from row 6, tile
		// row 5 becomes 6 and matches. A direction of 4 or more makes no shift.
		boolean z = true;
		if (this.direct == 1)
			yTile += 1;
		else if (this.direct == 0)
			yTile -= 1;
		else if (this.direct == 2)
			xTile += 1;
		else if (this.direct == 3)
			xTile -= 1;
		return this.xTile == xTile && this.yTile == yTile ? z : false;
	}

	public void drawName(Graphics g) {
		// Nothing is drawn when names are off or the name is null or empty; the box is 10 pixels
		// wider than the text and centred horizontally.
		if (Sys.NPC_SHOW_NAME && name != null && !name.equals("")) {
			Painter.drawRoundBox(
					g,
					(Global.scrWidth - Sys.font.stringWidth(name) >> 1) - 5,
					Sys.fontHeight, Sys.font.stringWidth(name) + 10,
					Sys.fontHeight + 10, 0x7ac8ff, 0x1184b6);
			g.setColor(0xffffff);
			// The name is centred on the screen.
			Painter.drawString(g, name, Global.scrWidth >> 1,
					Sys.fontHeight + 5, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public void init() {//角色初始化
		// Roles with an id of -1 or less get no name, animation or size; every role gets the A_00
		// effect player and is enabled.
		if (id > -1) {
			name = Global.npcList[id].name;
			ag = new Playerr(ag, "/rpg/sprite/"
					+ Global.npcList[id].aniFile);
			setRect();
		}
		game_effect = new Playerr("/rpg/sprite/A_00");
		enable = true;
	}

	
	public void setMovement(int off_x, int off_y){
		movement[0]=off_x;
		movement[1]=off_y;
	}
	
	
	/**
	 * Sizes a shadow pixel buffer to the largest frame width and height across all frames of ag,
	 * capped at 128 by 64, so at most 8192 ints.
	 */
	private void initHeroShadow() {
		int maxW = 0, maxH = 0;
		for (int i = 0; i < ag.ag.frames.length; i++) {
			Rectangle c = ag.ag.frames[i].getRectangle();
			if (maxW <= c.width)
				maxW = c.width;
			if (maxH <= c.height)
				maxH = c.height;
		}
		if (maxW > 128)
			maxW = 128;
		if (maxH > 64)
			maxH = 64;
		shadowPix = new int[maxW * maxH];
	}

	public void setRect() {
		// width and height feed inScreen and the icon placement in paint.
		Rectangle rect = ag.getRectangle(0);
		width = rect.width;
		height = rect.height;
	}

	public boolean currFrameMoved;
	private boolean collidable = true;

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	public void setPixCollide(boolean pixCollide) {
		this.pixCollide = pixCollide;
	}

	public boolean collidable() {
		if (isVisible()) {
		}
		return false;
	}

	/**
	 * Empties the trail, if setTarget created one, and drops queued movement.
	 */
	public void clearFollowPath() {
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
		}
		moveY = moveX = 0;
	}

	/**
	 * Releases the body, task, emote and arc players; init, through reload, must run again before
	 * the body can be drawn.
	 */
	public void clear() {
		if (stateAg != null) {
			stateAg.clear();
			stateAg = null;
		}
		if (emoAg != null) {
			emoAg.clear();
			emoAg = null;
		}
		if (ag != null) {
			ag.clear();
			ag = null;
		}
		if (arcAg != null) {
			arcAg.clear();
			arcAg = null;
		}
	}

	public void reload() {
		init();
	}

	public boolean isStand() {
		return moveX == 0 && moveY == 0;
	}

	/**
	 * oneMove follows speed so each queued step equals one frame of travel; queued movement is
	 * dropped because a remainder from the old speed would not divide evenly. Setting the same
	 * speed does nothing.
	 */
	public void setSpeed(int speed) {
		if (this.speed != speed) {
			this.speed = speed;
			oneMove = speed;
			resetMovement();
		}
	}

	private void resetMovement() {
		moveX = moveY = 0;
	}

	protected int speed = 8;
	protected int speedRiding = 4;

	public int getSpeed() {
		return speed;
	}

	/**
	 * Gives the target fresh, empty trail vectors and marks it targeted, so its move() starts
	 * recording; a null target only clears the reference and leaves any former target marked.
	 */
	public void setTarget(Role target) {
		this.target = target;
		if (target != null) {
			target.lastLocX = new Vector();
			target.lastLocY = new Vector();
			target.targeted = true;
		}
	}

	/**
	 * Path finding is delegated to entity.request; the log shows the resulting path length, or 无
	 * when path is null.
	 */
	public void walkTo(int x, int y) {
		entity.request(this, x, y);
		if (Sys.ENABLE_LOG) {
			System.out.println(path == null ? "无" : "" + path.length);
		}
	}

	/**
	 * 让Sprite直接按横竖两段折线走到目标点
	 */
	public void walkDirectTo(int x, int y) {
		// Builds an L-shaped path of |dx| + |dy| tiles that excludes the start tile and ends on
		// the target tile, walking the longer axis last. From tile (2,5) to a point in tile (6,4),
		// dx = 4 and dy = -1, so the first entry moves up to (2,4) and the next four go right to
		// (6,4). Equal distances go horizontal first; a target in the same tile gives an empty
		// path.
		int tx = x / PMap.tileWH, ty = y / PMap.tileWH;
		int xjuli = tx - xTile, yjuli = ty - yTile;
		path = new int[Math.abs(xjuli) + Math.abs(yjuli)];
		if (Math.abs(xjuli) > Math.abs(yjuli)) {
			int tempx = xTile, tempy = ty;
			for (int i = 0; i < Math.abs(yjuli); i++) {
				if (yjuli > 0) {
					path[i] = ((yTile + i + 1) << 16) + tempx;
				} else {
					path[i] = ((yTile - i - 1) << 16) + tempx;
				}
			}
			for (int i = 0; i < Math.abs(xjuli); i++) {
				if (xjuli > 0) {
					path[Math.abs(yjuli) + i] = (tempy << 16) + tempx + i + 1;
				} else {
					path[Math.abs(yjuli) + i] = (tempy << 16) + tempx - i - 1;
				}
			}
		} else {
			int tempx = tx, tempy = yTile;
			for (int i = 0; i < Math.abs(xjuli); i++) {
				if (xjuli > 0) {
					path[i] = (tempy << 16) + xTile + i + 1;
				} else {
					path[i] = (tempy << 16) + xTile - i - 1;
				}
			}
			for (int i = 0; i < Math.abs(yjuli); i++) {
				if (yjuli > 0) {
					path[Math.abs(xjuli) + i] = ((tempy + i + 1) << 16) + tempx;
				} else {
					path[Math.abs(xjuli) + i] = ((tempy - i - 1) << 16) + tempx;
				}
			}
		}
		pIndex = 0;
	}

	public void clearWayPoint() {
		resetMovement();
		path = null;
		pIndex = 0;
	}

	/**
	 * Waypoints and queued movement are cleared before the AI is swapped, so the new AI does not
	 * inherit the old route.
	 */
	public void setMoveStyle(int moveStyle) {
		clearWayPoint();
		ai = AIList.getAI(moveStyle, this);
	}

	protected void setBaseLoc(int x, int y) {
		baseX = x;
		baseY = y;
	}

	/**
	 * Teleports: tile coordinates are recomputed at once, the trail, if any, restarts with this
	 * single position, and the base location moves too.
	 */
	public void setLocation(int x, int y) {
		super.setLocation(x, y);
		updateTile();
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
			lastLocX.addElement(new Integer(x));
			lastLocY.addElement(new Integer(y));
		}
		setBaseLoc(x, y);
	}

	public boolean notifyChangedTile = true;
	/**
	 * Initialised from speed, which is declared earlier and so already 8; setSpeed keeps the two
	 * equal.
	 */
	public int oneMove = speed;

	protected void updateTile() {
		// Uses x and y directly, not the bottom edge that the step methods use for their tile
		// lookups.
		int xtile = x / PMap.tileWH, ytile = y / PMap.tileWH;
		if (xTile != xtile || yTile != ytile) {
			notifyChangedTile = true;
			xTile = xtile;
			yTile = ytile;
		} else {
			notifyChangedTile = false;
		}
	}

	public boolean inPath() {
		return path != null && pIndex < path.length;
	}

	public boolean inPathNull() {
		return path != null;
	}

	public boolean inPathEnd() {
		// Assumes path is non-null; callers check inPathNull first.
		return pIndex < path.length;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Silently ignored while couldSetDirect is false.
	 */
	public void setDirect(int dir) {
		if (couldSetDirect()) {
			direct = dir;
		}
	}

	public void setDirForce(int dir) {
		// Bypasses couldSetDirect. A value below 4 ends forced mode, 4 or more turns it on; either
		// way ag plays action number dir, which for 0 to 3 is the standing action in states.
		direct = dir;
		if (dir < 4) {
			playActionForce = false;
		} else {
			playActionForce = true;
		}
		ag.playAction(direct, -1);
	}

	private int lastAction;

	public void playActionForce(int action, int time) {
		// Saves the running action so resetAction can return to it; time is passed straight to
		// ag.playAction.
		lastAction = ag.currActionId;
		playActionForce = true;
		ag.playAction(action, time);
	}

	public void resetAction() {
		// Leaves forced mode and loops the saved action; direct is not changed.
		playActionForce = false;
		ag.playAction(lastAction, -1);
	}

	public int getDirect() {
		return direct;
	}

	public int getVerticalDirect() {
		// Maps left to down and right to up and stores the result back into direct, so calling it
		// turns the role.
		if (direct == 2) {
			direct = 0;
		} else if (direct == 3) {
			direct = 1;
		}

		return direct;
	}

	public void moveUp(PMap map, boolean slide) {
		// Turns first; if the turn is refused in forced mode nothing is queued. Tile and offsets
		// use x and the bottom edge, and a role in row 0 never moves up.
		setDirect(1);
		if (direct != 1) {
			setDirect(1);
		} else {
			int xtile = x / PMap.tileWH;
			int ytile = getBottomY() / PMap.tileWH;
			int xadd = (x % PMap.tileWH);
			int yadd = (getBottomY() % PMap.tileWH);
			if (ytile > 0) {
				// The look-ahead is -(oneMove + collideArea): with 8 and 4, a bottom edge 14
				// pixels into its tile gives 2, still inside, so the step is queued unchecked; at
				// 10 pixels it gives -2 and the tile above must be passable.
				if (getAheadDistance(1) + yadd < 0) {
					if (type == 1) {
						// Flying roles use the two-argument canPass; others pass if any of layers
						// 0, 2 or 4 lets them through.
						if (isFly) {
							if (map.canPass(xtile, ytile - 1)) {
								moveY -= oneMove;
							} else if (slide) {
								// Sliding: when blocked, a role in the left half of its tile
								// drifts left if the upper-left tile is open, one in the right
								// half drifts right; exactly on the middle it stays put.
								if (xadd < PMap.tileWH >> 1 && xtile > 0
										&& map.canPass(xtile - 1, ytile - 1))
									moveX -= oneMove;
								else if (xadd > PMap.tileWH >> 1
										&& xtile < map.tileXSum - 1
										&& map.canPass(xtile + 1, ytile - 1))
									moveX += oneMove;
							}
						} else {
							if (map.canPass(this, xtile, ytile - 1, 0)
									|| map.canPass(this, xtile, ytile - 1, 2)
									|| map.canPass(this, xtile, ytile - 1, 4))
								moveY -= oneMove;
							else if (slide) {
								if (xadd < PMap.tileWH >> 1
										&& xtile > 0
										&& (map.canPass(this, xtile - 1,
												ytile - 1, 0)
												|| map.canPass(this, xtile - 1,
														ytile - 1, 2) || map
												.canPass(this, xtile - 1,
														ytile - 1, 4))) {
									moveX -= oneMove;
								} else if (xadd > PMap.tileWH >> 1
										&& xtile < map.tileXSum - 1
										&& (map.canPass(this, xtile + 1,
												ytile - 1, 0)
												|| map.canPass(this, xtile + 1,
														ytile - 1, 2) || map
												.canPass(this, xtile + 1,
														ytile - 1, 4))) {
									moveX += oneMove;
								}
							}
						}
					} else {
						// Roles whose type is not 1 use the three-argument canPass without layers.
						if (map.canPass(this, xtile, ytile - 1))
							moveY -= oneMove;
						else if (slide) {
							if (xadd < PMap.tileWH >> 1 && xtile > 0
									&& map.canPass(this, xtile - 1, ytile - 1)) {
								moveX -= oneMove;
							} else if (xadd > PMap.tileWH >> 1
									&& xtile < map.tileXSum - 1
									&& map.canPass(this, xtile + 1, ytile - 1)) {
								moveX += oneMove;
							}
						}
					}
				} else {
					moveY -= oneMove;
				}
			}
		}
	}

	/**
	 * Mirror of moveUp; it stops only once the bottom row index reaches map.getRows(), and the
	 * positive look-ahead forces a check once offset plus oneMove plus collideArea reaches tileWH.
	 */
	public void moveDown(PMap map, boolean slide) {
		setDirect(0);
		if (direct != 0) {
			setDirect(0);
		} else {
			int xtile = x / PMap.tileWH;
			int ytile = getBottomY() / PMap.tileWH;
			int xadd = (x % PMap.tileWH);
			int yadd = (getBottomY() % PMap.tileWH);
			if (ytile < map.getRows()) {
				// With tileWH 16, oneMove 8 and collideArea 4, an offset of 3 gives 15 and moves
				// freely; an offset of 4 gives 16 and checks the tile below.
				if (getAheadDistance(0) + yadd >= PMap.tileWH) {
					if (type == 1) {
						if (isFly) {
							if (map.canPass(xtile, ytile + 1))
								moveY += oneMove;
							else if (slide) {
								if (xadd < PMap.tileWH >> 1 && xtile > 0
										&& map.canPass(xtile - 1, ytile + 1))
									moveX -= oneMove;
								else if (xadd > PMap.tileWH >> 1
										&& xtile < map.tileXSum - 1
										&& map.canPass(xtile + 1, ytile + 1))
									moveX += oneMove;
							}
						} else {
							if (map.canPass(this, xtile, ytile + 1, 0)
									|| map.canPass(this, xtile, ytile + 1, 2)
									|| map.canPass(this, xtile, ytile + 1, 4))
								moveY += oneMove;
							else if (slide) {
								if (xadd < PMap.tileWH >> 1
										&& xtile > 0
										&& (map.canPass(this, xtile - 1,
												ytile + 1, 0)
												|| map.canPass(this, xtile - 1,
														ytile + 1, 2) || map
												.canPass(this, xtile - 1,
														ytile + 1, 4))) {
									moveX -= oneMove;
								} else if (xadd > PMap.tileWH >> 1
										&& xtile < map.tileXSum - 1
										&& (map.canPass(this, xtile + 1,
												ytile + 1, 0)
												|| map.canPass(this, xtile + 1,
														ytile + 1, 2) || map
												.canPass(this, xtile + 1,
														ytile + 1, 4))) {
									moveX += oneMove;
								}
							}
						}
					} else {
						if (map.canPass(this, xtile, ytile + 1))
							moveY += oneMove;
						else if (slide) {
							if (xadd < PMap.tileWH >> 1 && xtile > 0
									&& map.canPass(this, xtile - 1, ytile + 1)) {
								moveX -= oneMove;
							} else if (xadd > PMap.tileWH >> 1
									&& xtile < map.tileXSum - 1
									&& map.canPass(this, xtile + 1, ytile + 1)) {
								moveX += oneMove;
							}
						}
					}
				} else {
					moveY += oneMove;
				}
			}
		}
	}

	/**
	 * Mirror of moveUp on the x axis, using x's offset inside its tile and sliding vertically by
	 * which half of the tile the bottom edge is in.
	 */
	public void moveLeft(PMap map, boolean slide) {
		setDirect(2);
		if (direct != 2) {
			setDirect(2);
		} else {
			int xtile = x / PMap.tileWH;
			int ytile = getBottomY() / PMap.tileWH;
			int xadd = (x % PMap.tileWH);
			int yadd = (getBottomY() % PMap.tileWH);
			if (xtile > -1) {
				if (getAheadDistance(2) + xadd < 0) {
					if (type == 1) {
						if (isFly) {
							if (map.canPass(xtile - 1, ytile)) {
								moveX -= oneMove;
							} else if (slide) {
								if (yadd < PMap.tileWH >> 1 && ytile > 0
										&& map.canPass(xtile - 1, ytile - 1))
									moveY -= oneMove;
								else if (yadd > PMap.tileWH >> 1
										&& ytile < map.tileYSum - 1
										&& map.canPass(xtile - 1, ytile + 1))
									moveY += oneMove;
							}
						} else {
							if (map.canPass(this, xtile - 1, ytile, 0)
									|| map.canPass(this, xtile - 1, ytile, 2)
									|| map.canPass(this, xtile - 1, ytile, 4))
								moveX -= oneMove;
							else if (slide)
								if (yadd < PMap.tileWH >> 1
										&& ytile > 0
										&& (map.canPass(this, xtile - 1,
												ytile - 1, 0)
												|| map.canPass(this, xtile - 1,
														ytile - 1, 2) || map
												.canPass(this, xtile - 1,
														ytile - 1, 4))) {
									moveY -= oneMove;
								} else if (yadd > PMap.tileWH >> 1
										&& ytile < map.tileYSum - 1
										&& (map.canPass(this, xtile - 1,
												ytile + 1, 0)
												|| map.canPass(this, xtile - 1,
														ytile + 1, 2) || map
												.canPass(this, xtile - 1,
														ytile + 1, 4))) {
									moveY += oneMove;
								}
						}
					} else {
						if (map.canPass(this, xtile - 1, ytile))
							moveX -= oneMove;
						else if (slide) {
							if (yadd < PMap.tileWH >> 1 && ytile > 0
									&& map.canPass(this, xtile - 1, ytile - 1)) {
								moveY -= oneMove;
							} else if (yadd > PMap.tileWH >> 1
									&& ytile < map.tileYSum - 1
									&& map.canPass(this, xtile - 1, ytile + 1)) {
								moveY += oneMove;
							}
						}
					}
				} else {
					// Inside the current tile the step is queued only when not in column 0.
					if (xtile > 0)
						moveX -= oneMove;
				}
			}
		}
	}

	/**
	 * Stops once the column index reaches map.getColumns(); sliding is vertical as in moveLeft.
	 */
	public void moveRight(PMap map, boolean slide) {
		setDirect(3);
		if (direct != 3) {
			setDirect(3);
		} else {
			int xtile = x / PMap.tileWH;
			int ytile = getBottomY() / PMap.tileWH;
			int xadd = (x % PMap.tileWH);
			int yadd = (getBottomY() % PMap.tileWH);
			if (xtile < map.getColumns()) {
				if (getAheadDistance(3) + xadd >= PMap.tileWH) {
					if (type == 1) {
						if (isFly) {
							if (map.canPass(xtile + 1, ytile)) {
								moveX += oneMove;
							} else if (slide) {
								if (yadd < PMap.tileWH >> 1 && ytile > 0
										&& map.canPass(xtile + 1, ytile - 1))
									moveY -= oneMove;
								else if (yadd > PMap.tileWH >> 1
										&& ytile < map.tileYSum - 1
										&& map.canPass(xtile + 1, ytile + 1))
									moveY += oneMove;
							}
						} else if (map.canPass(this, xtile + 1, ytile, 0)
								|| map.canPass(this, xtile + 1, ytile, 2)
								|| map.canPass(this, xtile + 1, ytile, 4))
							moveX += oneMove;
						else if (slide) {
							if (yadd < PMap.tileWH >> 1
									&& ytile > 0
									&& (map.canPass(this, xtile + 1,
											ytile - 1, 0)
											|| map.canPass(this, xtile + 1,
													ytile - 1, 2) || map
											.canPass(this, xtile + 1,
													ytile - 1, 4))) {
								moveY -= oneMove;
							} else if (yadd > PMap.tileWH >> 1
									&& ytile < map.tileYSum - 1
									&& (map.canPass(this, xtile + 1,
											ytile + 1, 0)
											|| map.canPass(this, xtile + 1,
													ytile + 1, 2) || map
											.canPass(this, xtile + 1,
													ytile + 1, 4))) {
								moveY += oneMove;
							}
						}
					} else {
						if (map.canPass(this, xtile + 1, ytile))
							moveX += oneMove;
						else if (slide) {
							if (yadd < PMap.tileWH >> 1 && ytile > 0
									&& map.canPass(this, xtile + 1, ytile - 1)) {
								moveY -= oneMove;
							} else if (yadd > PMap.tileWH >> 1
									&& ytile < map.tileYSum - 1
									&& map.canPass(this, xtile + 1, ytile + 1)) {
								moveY += oneMove;
							}
						}
					}
				} else {
					moveX += oneMove;
				}
			}
		}
	}

	/**
	 * Moves at once rather than queuing: it tries steps of speed pixels while distance remains, so
	 * distance 20 with speed 8 tries three steps, 24 pixels, and a negative distance moves up. It
	 * stops at the first step into an impassable tile; each accepted step is written to the fields
	 * by checkLocationUpdate, and a step refused there returns the role to where this call began.
	 */
	public void moveDown(PMap map, int distance, boolean turn) {
		int orgx = this.x;
		int orgy = this.y;
		int x = this.x;
		int y = this.y;
		if (turn)
			setDirect(0);
		int speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = x / PMap.tileWH;
				// The tile tested lies under the bottom edge after the step, read from the fields
				// that checkLocationUpdate has already advanced.
				int ytile = (getBottomY() + speed) / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x, y + speed)) {
						y += speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x, y + speed)) {
						y += speed;
					} else
						break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = x / PMap.tileWH;
				int ytile = (getBottomY() - speed) / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x, y - speed)) {
						y -= speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x, y - speed)) {
						y -= speed;
					} else
						break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, true);
	}

	/**
	 * Same scheme as moveDown(map, distance, turn) with the y signs swapped; positive distance
	 * moves up.
	 */
	public void moveUp(PMap map, int distance, boolean turn) {
		int orgx = this.x;
		int orgy = this.y;
		int x = this.x;
		int y = this.y;
		if (turn)
			setDirect(1);
		int speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = x / PMap.tileWH;
				int ytile = (getBottomY() - speed) / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x, y - speed)) {
						y -= speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x, y - speed)) {
						y -= speed;
					} else
						break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = x / PMap.tileWH;
				int ytile = (getBottomY() + speed) / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x, y + speed)) {
						y += speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x, y + speed)) {
						y += speed;
					} else
						break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, false);
	}

	/**
	 * Horizontal version: the tile tested is x's column after the step in the bottom edge's row;
	 * positive distance moves right.
	 */
	public void moveRight(PMap map, int distance, boolean turn) {
		int orgx = this.x;
		int orgy = this.y;
		int x = this.x;
		int y = this.y;
		if (turn)
			setDirect(3);
		int speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = (x + speed) / PMap.tileWH;
				int ytile = getBottomY() / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x + speed, y)) {
						x += speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x + speed, y)) {
						x += speed;
					} else
						break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = (x - speed) / PMap.tileWH;
				int ytile = getBottomY() / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x - speed, y)) {
						x -= speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x - speed, y)) {
						x -= speed;
					} else
						break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * Positive distance moves left; otherwise as moveRight(map, distance, turn).
	 */
	public void moveLeft(PMap map, int distance, boolean turn) {
		int orgx = this.x;
		int orgy = this.y;
		int x = this.x;
		int y = this.y;
		if (turn)
			setDirect(2);
		int speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = (x - speed) / PMap.tileWH;
				int ytile = getBottomY() / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x - speed, y)) {
						x -= speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x - speed, y)) {
						x -= speed;
					} else
						break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = (x + speed) / PMap.tileWH;
				int ytile = getBottomY() / PMap.tileWH;
				if (type == 1) {
					if ((map.isPassType(xtile, ytile, 0) || map
							.isPassType(xtile, ytile, 4))
							&& checkLocationUpdate(orgx, orgy, x + speed, y)) {
						x += speed;
					} else
						break;
				} else {
					if (map.getPassable(xtile, ytile)
							&& checkLocationUpdate(orgx, orgy, x + speed, y)) {
						x += speed;
					} else
						break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * Writes the destination into x and y first, so other roles' collideWith sees the candidate
	 * position. Only when this role and another are both collidable and the other reports a hit
	 * are the original coordinates restored and false returned; on success the fields keep the new
	 * position.
	 */
	protected boolean checkLocationUpdate(int orgx, int orgy, int dstx, int dsty) {
		x = dstx;
		y = dsty;
		Role role = map.roleList.start;
		if (this.collidable()) {
			while (role != null) {
				if (role.collidable() && !this.equals(role)
						&& role.collideWith(this)) {
					x = orgx;
					y = orgy;
					return false;
				}
				role = role.next;
			}
		}
		return true;
	}

	/**
	 * Signed look-ahead: down and right give oneMove + collideArea, up and left its negative,
	 * other values 0.
	 */
	private int getAheadDistance(int dir) {
		int i;
		switch (dir) {
		case 0:
			i = oneMove + collideArea;
			break;
		case 1:
			i = -oneMove - collideArea;
			break;
		case 2:
			i = -oneMove - collideArea;
			break;
		case 3:
			i = oneMove + collideArea;
			break;
		default:
			i = 0;
		}
		return i;
	}

	/**
	 * Straight-line distance in pixels between the two positions, truncated to int.
	 */
	public int getDistance(Role t) {
		return (int) Tool.sqrt((x - t.x) * (x - t.x) + (y - t.y) * (y - t.y));
	}

	/**
	 * True when the walker could enter at least one of the four tiles orthogonally next to this
	 * role.
	 */
	public boolean touchable(Role walker, PMap map) {
		return map.canPass(walker, xTile - 1, yTile)
				|| map.canPass(walker, xTile + 1, yTile)
				|| map.canPass(walker, xTile, yTile - 1)
				|| map.canPass(walker, xTile, yTile + 1);
	}

	public int getOppoDirect() {
		// Opposite facing; down (0) and any forced value of 4 or more fall to the default 1, up.
		int i = 1;
		switch (direct) {
		case 1:
			i = 0;
			break;
		case 2:
			i = 3;
			break;
		case 3:
			i = 2;
			break;
		}
		return i;
	}

	public boolean inScreen(int viewX, int viewY, int scrWidth, int scrHeight) {
		// x is taken as the horizontal centre and the bottom edge as the base, so the box spans x
		// ± width / 2 and getBottomY() - height to getBottomY(); true when it overlaps the view,
		// edges inclusive.
		return x + (width >> 1) >= viewX && x - (width >> 1) <= viewX + scrWidth
				&& getBottomY() >= viewY
				&& getBottomY() - height <= viewY + scrHeight;
	}

	public void setEatraCollideArea(int area) {
		this.extrCollideArea = area;
	}

	/**
	 * No collision here; checkLocationUpdate asks each other role's collideWith, so an override
	 * decides what blocks.
	 */
	public boolean collideWith(Role role) {
		return false;
	}

	// 当角色运动到不可通行区域时候的处理
	protected int actorOnMap(PMap map, int direct, boolean isCorrect,
			int actortype, int[] area) {
		// Negative directions skip the map test. checkActorMap returns either NONE or a code from
		// 1001 to 1003, so those codes pass through and anything else becomes COLLI_MASK_NONE.
		if (direct > -1) {
			int type = checkActorMap(map, area[0], area[1], area[2], area[3],
					direct, isCorrect, actortype);
			if (type >= 1000 && type < 2000) {
				return type;
			}
		}
		return COLLI_MASK_NONE;
	}

	/**
	 * If several collision areas match, the last one wins. If none match, all four values are 0,
	 * which checkRectCollision treats as no collision. This version adds the role position;
	 * getFrameColliArea and getCurColliArea return frame-relative offsets.
	 */
	public int[] getColliArea(int collitype) {
		int[] area = new int[4];
		CollisionArea[] ca;
		ca = ag.getCurrFrame().getCollisionAreas(); // 当前祯的碰撞区域
		for (int i = 0; i < ca.length; i++) {
			CollisionArea c = ca[i];
			if (c.type == collitype) {
				try {
					area[0] = x + c.x;
					area[1] = y + c.y;
					area[2] = c.width;
					area[3] = c.height;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return area;
	}

	public int[] getFrameColliArea(int collitype) {
		// Same scan as getColliArea without adding the role position: the last matching area wins
		// and no match leaves zeros.
		int[] area = new int[4];
		CollisionArea[] ca;
		ca = ag.getCurrFrame().getCollisionAreas(); // 当前祯的碰撞区域
		for (int i = 0; i < ca.length; i++) {
			CollisionArea c = ca[i];
			if (c.type == collitype) {
				try {
					area[0] = c.x;
					area[1] = c.y;
					area[2] = c.width;
					area[3] = c.height;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return area;
	}
	
	/**
	 * @return 由当前碰撞区域信息改变后返回碰撞参数
	 */
	public int[] getCurColliArea(PMap map, int collitype) {
		// Gives the same frame-relative result as getFrameColliArea.
		int[] area = new int[4];
		CollisionArea[] ca;
		ca = ag.getCurrFrame().getCollisionAreas(); // 当前祯的碰撞区域

		for (int i = 0; i < ca.length; i++) {
			CollisionArea c = ca[i];
			if (c.type == collitype) {
				try {
					area [0]=c.x;
					area [1]=c.y;
					area[2] = c.width;
					area[3] = c.height;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return area;
	}

	// 参数说明：
	// 判断类型 0角色 1障碍物
	// area[0][1] 角色的坐标, area[2][3]碰撞区域的矩形宽度和高度
	// 角色移动的方向 0下 1上 2左 3右
	// 是否移动角色矫正位置 即碰撞检测API
	protected int checkActorMap(PMap map, int x0, int y0, int are_w, int are_h, int direct,
			boolean isCorrect, int actortype) {
		// Samples tiles along the leading edge of the box (x0, y0, are_w, are_h) for the direction
		// and returns landType + COLLI_MASK_SPPOS for the first sampled tile whose land type
		// blocks and whose rectangle hits the box, else COLLI_MASK_NONE.
		int landType;
		int num_seg = 2;
		int switchDirect = direct;
		// 确定角色矩形边界某一侧的划分分段，下上左右 分段是小方块

		int tileWidth = PMap.tileWH, tileHeight = PMap.tileWH;

		// Start corner: down uses bottom-left (x0, y0 + are_h - 1), up and left use top-left,
		// right uses top-right (x0 + are_w - 1, y0); num_seg is the edge length in tiles, rounded
		// up.
		int check_x = 0;
		int check_y = 0;

		// actortype 0角色移动检测 1光标移动检测，但实际两种都可以设置移动无阻碍
		switch (switchDirect) {
		// 角色（光标）设置的移动方向
		case 0:
			// 角色矩形左下角的坐标，阻碍物检测尺寸
			num_seg = are_w / tileWidth + ((are_w % tileWidth) != 0 ? 1 : 0);
			check_x = x0;
			check_y = y0 + are_h - 1;
			break;
		case 1:
			// 上边界处理，角色矩形左上角
			num_seg = are_w / tileWidth + ((are_w % tileWidth) != 0 ? 1 : 0);
			check_x = x0;
			check_y = y0;
			break;
		case 2:
			num_seg = are_h / tileHeight + ((are_h % tileHeight) != 0 ? 1 : 0);
			check_x = x0;
			check_y = y0;
			break;
		case 3:
			num_seg = are_h / tileHeight + ((are_h % tileHeight) != 0 ? 1 : 0);
			check_x = x0 + are_w - 1;
			check_y = y0;
			break;
		}
		// 逐个获取待检测边界上瓦片的数据
		for (int i = 0; i <= num_seg; i++) {
			// 0下边界碰撞区域检测 3右边界
			int checkX = check_x - check_x % tileWidth;
			// Samples snap to their tile's origin and the loop runs num_seg + 1 times: with are_w
			// 20 and 16-pixel tiles num_seg is 2, and a down check samples x0, x0 + 16, then x0 +
			// 20 after clamping.
			int checkY = check_y - check_y % tileHeight;
			// 游戏角色当前位置要在地图范围之内
			if (checkX >= 0 && checkX < map.mapRealWidth && checkY >= 0 && checkY < map.mapRealHeight) {
				// Samples outside the map are skipped; inside, map.pass is indexed [row][column].
				landType = map.pass[checkY / tileHeight][checkX / tileWidth]; // 当前位于可移动区域还是障碍区域
				// 角色（光标）碰撞的参数：移动方向，角色位置(x0,y0),角色矩形宽和高
				// 障碍物类型，障碍物位置(checkX,checkY),障碍物矩形宽checkWidth和高checkHeight
				// 当角色矩形边界和障碍物矩形相交，则不用往下检测了，已确认发生碰撞
				if (actortype == 0) // 0角色移动检测
				{
					// 具体的碰撞检测，其中方法中对direct作了分类处理
					switch (landType) {
					// 是否移动角色矫正位置
					case 1:
						// For role movement, land types 1 and 3 block and push the role out when
						// isCorrect is set, type 2 blocks without correction, and other types let
						// the role through; a TOUCH result also counts since it is below
						// COLLI_MASK_NONE.
						if (checkRectCollision(x0, y0, are_w, are_h, checkX, checkY, tileWidth, tileHeight, direct) < COLLI_MASK_NONE) {
							// 是否移动角色矫正位置 即碰撞检测API
							if (isCorrect)
								correctRectCollision(getCoords(x0, y0, are_w,
										are_h), getCoords(checkX, checkY,
										tileWidth, tileHeight), direct);
							return landType + COLLI_MASK_SPPOS;
						}
						break;
					case 2:
						if (checkRectCollision(x0, y0, are_w, are_h, checkX,
								checkY, tileWidth, tileHeight, direct) < COLLI_MASK_NONE) {
							return landType + COLLI_MASK_SPPOS;
						}
						break;
					case 3:
						// 当上边或下边或左或右有一边碰到可以站立的物品
						if (checkRectCollision(x0, y0, are_w, are_h, checkX,
								checkY, tileWidth, tileHeight, direct) < COLLI_MASK_NONE) {
							if (isCorrect)
								correctRectCollision(getCoords(x0, y0, are_w,
										are_h), getCoords(checkX, checkY,
										tileWidth, tileHeight), direct);
							return landType + COLLI_MASK_SPPOS;
						}
						break;
					}
				} else { // 1光标移动检测
					// For cursor movement, types 1 to 3 all block and are corrected alike.
					switch (landType) {
					case 1:
					case 2:
					case 3:
						if (checkRectCollision(x0, y0, are_w, are_h, checkX,
								checkY, tileWidth, tileHeight, direct) < COLLI_MASK_NONE) {
							if (isCorrect)
								correctRectCollision(getCoords(x0, y0, are_w,
										are_h), getCoords(checkX, checkY,
										tileWidth, tileHeight), direct);
							return landType + COLLI_MASK_SPPOS;
						}
						break;
					}
				}
			}
			// 直接对4个方向进行检测，而不是从直线维度上检测方向，得到更灵活的判断
			switch (switchDirect) {
			case 0: // 移动方向：下
			case 1: // 移动方向：上
				// Next sample one tile further along a horizontal edge, clamped to x0 + are_w.
				check_x += tileWidth;
				if (check_x > x0 + are_w) {
					check_x = x0 + are_w;
				}
				break;
			case 2: // 移动方向:左
			case 3: // 移动方向:右
				// Next sample one tile further down a vertical edge.
				check_y += tileHeight;
				if (check_y < y0 - are_h)
				{
					check_y = y0 - are_h;
				}
				break;
			}
		}
		return COLLI_MASK_NONE;
	}

	public int[] getCoords(int x, int y, int width, int height) {
		// Nine entries: corners clockwise from top-left as x, y pairs with inclusive right and
		// bottom pixels, then the height; (10, 20, 4, 3) gives (10,20), (13,20), (13,22), (10,22),
		// 3.
		int coords[] = { x, y, // 上左顶点坐标
				x + width - 1, y, // 上右顶点坐标
				x + width - 1, y + height - 1, // 下右顶点坐标
				x, y + height - 1, // 下左顶点坐标
				height };
		return coords;
	}

	// 当角色移动在一定区域内（游戏屏幕），与地图的障碍物检测
	// 采用框体碰撞检测 AABBs
	protected int checkRectCollision(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2, int direct) {
		// AABB test returning COLLI_MASK_SPPOS when a corner of either box lies inside the other,
		// COLLI_MASK_TOUCH for the direction-specific edge contact, and COLLI_MASK_NONE otherwise;
		// a box counts as empty only when both its width and height are 0.
		int coords1[] = getCoords(x1, y1, width1, height1);
		int coords2[] = getCoords(x2, y2, width2, height2);
		// 碰撞区域，角色大小或阻碍物大小为0
		if ((width1 == 0 && height1 == 0) || (width2 == 0 && height2 == 0))
			return COLLI_MASK_NONE;
		// 直接检测4个点（角色矩形区域的4个顶点）是否处于阻碍物矩形的内部，那么是发生了碰撞，返回真，否则查下一个点
		for (int i = 0; i < 4; i++) {
			// 当角色的顶点处于阻碍物
			if (coords1[i * 2] >= coords2[0]
					&& coords1[i * 2] <= coords2[2]
					&& coords1[i * 2 + 1] >= coords2[3]
					&& coords1[i * 2 + 1] <= coords2[5])
				return COLLI_MASK_SPPOS;
			// 被另一个矩形包含的点
			if (coords2[i * 2] >= coords1[0]
					&& coords2[i * 2] <= coords1[2]
					&& coords2[i * 2 + 1] >= coords1[3]
					&& coords2[i * 2 + 1] <= coords1[5])
				return COLLI_MASK_SPPOS;
		}
		// 特殊情况，角色矩形区域比地图上某一个阻碍物的矩形区域还要小，小到可以填进去
		if (coords2[0] >= coords1[0] && coords2[2] <= coords1[2]
				&& coords2[1] >= coords1[3]
				&& coords2[7] <= coords1[5])
			return COLLI_MASK_SPPOS;
		if (coords1[0] >= coords2[0] && coords1[2] <= coords2[2]
				&& coords1[1] >= coords2[3]
				&& coords1[7] <= coords2[5])
			return COLLI_MASK_SPPOS;
		// 分情况讨论，其中一个物品的项和另外一个物品的底相重合，且分情况
		switch (direct) {
		// Down: touch when the role's bottom row equals the tile's top row plus one and the two
		// spans overlap horizontally.
		case 0: // 下
			// 角色矩形区域的下边处于阻碍矩形区域的上边的临近
			// 角色矩形区域左边处于阻碍矩形区域的左下角的临近
			// 角色矩形区域右下角处于阻碍矩形区域的上边的临近 重叠
			// 角色矩形区域左边处于阻碍矩形区域的左下角 重叠
			// 角色矩形区域的右下角处于阻碍矩形区域的右上角 重叠
			if (coords1[5] == coords2[1] + 1
					&& (((coords1[0] >= coords2[0]) && (coords1[0] <= coords2[2])) || // 左对左
							((coords1[2] >= coords2[0]) && (coords1[2] <= coords2[2])) || // 右对左
							((coords2[0] >= coords1[0]) && (coords2[0] <= coords1[2])) || //
							((coords2[2] >= coords1[0]) && (coords2[2] <= coords1[2]))))
				return COLLI_MASK_TOUCH;
			break;
		// Up: touch when the role's top row equals the tile's bottom row minus one with horizontal
		// overlap.
		case 1: // 上
			// 角色矩形区域上边处于阻碍矩形区域的下边的临近
			if (coords1[1] == coords2[5] - 1
					&& (((coords1[0] >= coords2[0]) && (coords1[0] <= coords2[2])) || // 左对左
							((coords1[2] >= coords2[0]) && (coords1[2] <= coords2[2])) || // 右对左
							((coords2[0] >= coords1[0]) && (coords2[0] <= coords1[2])) || // 左对右
							((coords2[2] >= coords1[0]) && (coords2[2] <= coords1[2]))) // 右对右
			)
				return COLLI_MASK_TOUCH;
			break;
		case 2: // 左
			// 角色矩形区域的左边处于阻碍物矩形区域的右边
			if (coords1[0] == coords2[2] + 1
					&& (((coords1[1] <= coords2[1]) && (coords1[1] >= coords2[7])) || // 上下
							((coords1[7] <= coords2[1]) && (coords1[7] >= coords2[7])) || // 上下
							((coords2[1] <= coords1[1]) && (coords2[1] >= coords1[7])) || // 下上
							((coords2[7] <= coords1[1]) && (coords2[7] >= coords1[7])))) // 下上
				return COLLI_MASK_TOUCH;
			break;
		case 3: // 右
			// 角色矩形区域的右边处于阻碍物矩形的左边
			if (coords1[2] == coords2[0] - 1
					&& (((coords2[1] <= coords1[1]) && (coords2[1] >= coords1[7])) || // 上下
							((coords2[7] <= coords1[1]) && (coords2[7] >= coords1[7])) || // 下下
					((coords1[1] <= coords2[1]) && (coords1[1] >= coords2[7])) || // 上左
							((coords1[7] <= coords2[1]) && (coords1[7] >= coords2[7])))) // 下左
				return COLLI_MASK_TOUCH;
			break;
		}
		return COLLI_MASK_NONE;
	}

	// 角色X Y坐标的修正
	// 角色碰撞到地图上无法移动的地方，反弹一段距离
	protected void correctRectCollision(int[] coords1, int[] coords2,
			int direct) {
		// Moves the role along the move axis using getCoords corners: moving left with the tile's
		// right column at 47 and the role's left at 44 adds 4, putting the left edge on 48; moving
		// up adds the gap between the tile's bottom and the role's top. Only x and y change, not
		// any area array.
		if (direct == 1) { // 上
			y += coords2[5] - coords1[1];
		} else if (direct == 0) { // 下
			y -= coords1[5] - coords2[1] + 2;
		}
		if (direct == 2) { // 左
			x += coords2[2] - coords1[0] + 1;
		}
		if (direct == 3) { // 右
			x -= coords1[2] - coords2[0] + 1;
		}
	}

	// 可移动区域限制
	// 8 - map.mapRealWidth - 8 x0可移动的最大区域
	// step 角色移动的步幅
	// moveSigns 枚举数组
	// temp_x就是下一瞬间角色所到达的位置
	private void makeActorHorizMove(int rangeX1, int rangeX2, int step,
			int[] moveSigns) {
		// Advances temp_x by step in the sign moveSigns gives for the current direction, then
		// clamps to [rangeX1, rangeX2]: with mu, facing left, step 6 and rangeX1 8, temp_x 10
		// becomes 4 and is clamped to 8.
		temp_x += moveSigns[direct] * step;
		if (temp_x <= rangeX1) {
			temp_x = rangeX1;
		}
		if (temp_x >= rangeX2) {
			temp_x = rangeX2;
		}
	}

	// 角色左右移动的检测
	public int controlActorHorizontalMove(PMap map, int step, int actortype,
			int[] moveSigns, int[] area) {
		// Keeps the target at least 8 pixels inside each side of the map, then walks x toward it.
		makeActorHorizMove(8, map.mapRealWidth - 8, step, moveSigns);
		return checkHorizontalCollision(map, actortype, area);
	}

	// 8 - map.mapRealHeight - 8
	// step 角色移动的步幅
	private void makeActorVerticalMove(int rangeY1, int rangeY2, int step,
			int[] moveSigns) {
		temp_y += moveSigns[direct] * step;
		if (temp_y <= rangeY1) {
			temp_y = rangeY1;
		}
		if (temp_y >= rangeY2) {
			temp_y = rangeY2;
		}
	}

	// 角色上下移动的检测
	public int controlActorVerticalMove(PMap map, int step, int actortype, int[] moveSigns, int[] area) {
		// Vertical counterpart, keeping the target 8 pixels from the top and bottom.
		makeActorVerticalMove(8, map.mapRealHeight - 8, step, moveSigns);
		return checkActorVerticalCollision(map, actortype, area);
	}

	// 角色遍历一帧的移动
	private int checkActorVerticalCollision(PMap map, int actortype,
			int[] area) {
		// Walks y toward temp_y in 2-pixel probes without overshooting, testing the map after each
		// with direction 0 (down) or 1 (up); the first blocking code ends the walk. y 100 toward
		// 105 probes 102, 104, 105. temp_y is then set to where y ended, push-back included, so
		// the two agree next frame.
		int type = COLLI_MASK_NONE;
		int checkStep = 2; // 探测步长
		// 当没有发生碰撞且角色需要到达的位置y值不等于角色当前的y值
		// 上下移动的距离通过探测步长来实现，边缘碰撞在每次探测之后
		while ((type == COLLI_MASK_NONE) && (y != temp_y)) {
			if (y < temp_y) {
				y += checkStep; // 到达temp_y之前，一次往前走checkStep个像素
				if (y > temp_y)
					y = temp_y;
				type = actorOnMap(map, 0, true, actortype, area);
			} else if (y > temp_y) {
				y -= checkStep;
				if (y < temp_y)
					y = temp_y;
				type = actorOnMap(map, 1, true, actortype, area);
			}
		}
		temp_y = y;
		return type;
	}

	// 角色遍历一帧的移动
	private int checkHorizontalCollision(PMap map, int actortype, int[] area) {
		// Horizontal twin of checkActorVerticalCollision, probing with direction 3 when moving
		// right and 2 when moving left, then syncing temp_x to x.
		int type = COLLI_MASK_NONE;
		int checkStep = 2; // 探测步长
		// 当没有发生碰撞且角色需要到达的位置x值不等于角色当前的x值
		// 左右移动的距离通过探测步长来实现，边缘碰撞在每次探测之后
		while ((type == COLLI_MASK_NONE) && (x != temp_x)) {
			if (x < temp_x) {
				x += checkStep; // 到达temp_x之前，一次往前走checkStep个像素
				if (x > temp_x)
					x = temp_x;
				type = actorOnMap(map, 3, true, actortype, area);
			} else if (x > temp_x) {
				x -= checkStep;
				if (x < temp_x)
					x = temp_x;
				type = actorOnMap(map, 2, true, actortype, area);
			}
		}
		temp_x = x;
		return type;
	}
}
