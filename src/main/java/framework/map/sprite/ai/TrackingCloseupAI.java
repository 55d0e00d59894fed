/*
 * Chases the role's target by asking Entity for an A* path to it and stepping along it one tile
 * per call, searching again whenever the target changes tile. Nothing moves here: the AI sets
 * role.moveX, moveY and pIndex and returns true when a step starts. Path entries pack the tile x
 * in the low 16 bits and y in the high 16.
 */
package framework.map.sprite.ai;

import framework.entity.Entity;
import framework.map.perspective.PMap;
import framework.map.sprite.Direction;
import framework.map.sprite.Role;
import framework.util.Tool;

/**
 * Same chase and wander logic as CloseupAI, but it keeps searching on tile-change frames and sets
 * no animation actions.
 */
public class TrackingCloseupAI implements AI, Direction
{
	int x, y;

	int moveArea = 32;

	Role role;

	Role target;

	Entity entity;

	int oneMove;

	protected int baseX, baseY;

	/**
	 * Target and entity are copied at creation, so a later change of role.target is not seen.
	 */
	public TrackingCloseupAI(Role role)
	{
		this.role = role;
		this.target = role.target;
		this.entity = role.entity;
		oneMove = PMap.tileWH;
		baseX = role.x;

		baseY = role.y;
	}

	public boolean move(PMap map)
	{
		if (this.inEyesight() && target.touchable(role, map))
		{ // 在视野范围内并且在可触及范围内
			// A path is followed only while the target stays on its tile. A tile change triggers a
			// new search.
			if (!target.notifyChangedTile && role.path != null && role.pIndex < role.path.length)
			{
				return moveByPath(map);
			} else
			{
				int bX = target.x / PMap.tileWH;
				int bY = target.y / PMap.tileWH;

				int[][] paths = new int[4][];
				int index = 0;

				// 玩家移动,寻
				if (map.canPass(role, bX, bY))
				{
					// Searched only when the target's tile passes for this role; otherwise
					// role.path becomes null.
					int tempPath[] = entity.request(this.role, target.x, target.y);
					if (tempPath != null)
						paths[index++] = tempPath;
				}

				// A search call starts no step and returns false; stepping begins on the next
				// call.
				role.path = paths[0];
				// Starts at 2 because steps read path[pIndex-2]. The last two entries of a path
				// are never stepped to.
				role.pIndex = 2;

				if (role.path != null && role.path.length < role.pIndex)
					role.path = null;
				// end 寻找最短路径
			}
		} else
			return moveRandom(map);

		return false;
	}

	private boolean moveRandom(PMap map)
	{
		if (role.path == null || role.pIndex >= role.path.length)// 已经移动完成
		{
			// Aims at the top-left px of a random tile anywhere on the map, not near the base
			// position.
			x = Tool.getRandomIn(0, map.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, map.tileYSum) * PMap.tileWH;

			this.role.walkDirectTo(x, y);
		} else
		{
			if (role.path != null && role.pIndex < role.path.length && role.pIndex >= 2)
			{
				int nextx = (role.path[role.pIndex - 2] & 0x0000ffff) * PMap.tileWH
						+ (PMap.tileWH >> 1), nexty = (role.path[role.pIndex - 2] >>> 16)
						* PMap.tileWH + (PMap.tileWH >> 1);
				int rx = role.xTile * PMap.tileWH + (PMap.tileWH >> 1), ry = role.yTile
						* PMap.tileWH + (PMap.tileWH >> 1);
				int direct = -1;

				// 求取方向
				if (nexty == ry && nextx > rx)// 向右走
				{
					direct = 3;
				} else if (nexty == ry && nextx < rx)
				{
					direct = 2;
				} else if (nextx == rx && nexty > ry)
				{
					direct = 0;
				} else if (nextx == rx && nexty < ry)
				{
					direct = 1;
				}

				// Checks the neighbour in the step direction from the role's px tile; with direct
				// -1 it checks the role's own tile, which passes.
				if (!map.canPassNext(role, role.x / PMap.tileWH, role.y / PMap.tileWH, direct))
				{
					// A blocked step drops the waypoints and returns false.
					role.clearWayPoint();
				} else
				{
					if (direct != -1)
					{
						// 改变方向
						role.setDirect(direct);
					}
					role.moveX = nextx - rx;
					role.moveY = nexty - ry;
					role.pIndex++;
					return true;
				}
			}
		}
		return false;
	}

	public boolean moveByPath(PMap map)
	{

		if (role.path == null || role.pIndex >= role.path.length || role.pIndex < 2)// 已经移动完成
			return false;

		// Example: entry 0x00030005 is tile (5, 3); with 32 px tiles its centre is (176, 112).
		int nextx = (role.path[role.pIndex - 2] & 0x0000ffff) * PMap.tileWH + (PMap.tileWH >> 1), nexty = (role.path[role.pIndex - 2] >>> 16)
				* PMap.tileWH + (PMap.tileWH >> 1);

		int rx = role.xTile * PMap.tileWH + (PMap.tileWH >> 1), ry = role.yTile
				* PMap.tileWH + (PMap.tileWH >> 1);

		// 求取方向
		if (nexty == ry && nextx > rx)// 向右走
		{
			role.setDirect(3);
		} else if (nexty == ry && nextx < rx)
		{
			role.setDirect(2);
		} else if (nextx == rx && nexty > ry)
		{
			role.setDirect(0);
		} else if (nextx == rx && nexty < ry)
		{
			role.setDirect(1);
		}

		// 碰撞检测阻拦下来了
		if (!map.canPass(role, nextx / PMap.tileWH, nexty / PMap.tileWH))
		{
			role.clearWayPoint();
			return false;
		} else
		{
			// The offset is measured from the current tile centre.
			role.moveX = nextx - rx;
			role.moveY = nexty - ry;

			role.pIndex++;
			return true;
		}
	}

	public boolean inEyesight()
	{
		return true;
	}
}
