/*
 * Drives a role that chases its target: while the target stands still it plans a path to the
 * target with Entity and walks it, otherwise it waits. Path entries are read at pIndex - 2, so a
 * freshly planned path starts with pIndex 2 and reads path[0], the role's own tile, first.
 * moveRandom walks toward random tiles when the chase branch is not taken.
 */
package framework.map.sprite.ai;

import framework.entity.Entity;
import framework.map.perspective.PMap;
import framework.map.sprite.Direction;
import framework.map.sprite.Role;
import framework.util.Tool;

public class CloseupAI implements AI, Direction
{
	int x, y;

	int moveArea = 32;

	Role role;

	Role target;

	Entity entity;

	int oneMove;

	protected int baseX, baseY;

	public CloseupAI(Role role)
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
		// No move is made on frames when the target has just changed tile.
		if (target.notifyChangedTile)
			return false;

		if (this.inEyesight() && target.touchable(role, map))
		{ // 在视野范围内并且在可触及范围内
			if (!target.notifyChangedTile && role.path != null && role.pIndex < role.path.length)
			{
				return moveByPath(map);
			} else
			{
				int bX = target.x / PMap.tileWH;
				int bY = target.y / PMap.tileWH;

				// Only paths[0] is ever filled and read.
				int[][] paths = new int[4][];
				int index = 0;

				// 玩家移动,寻
				if (map.canPass(role, bX, bY))
				{
					int tempPath[] = entity.request(this.role, target.x, target.y);
					if (tempPath != null)
						paths[index++] = tempPath;
				}

				// pIndex 2 makes the first step read path[0]; a path shorter than 2 is dropped.
				// This call plans only and returns false.
				role.path = paths[0];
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
		// With no path left, a random tile is chosen and walkDirectTo is asked to head there.
		if (role.path == null || role.pIndex >= role.path.length)// 已经移动完成
		{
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

				// Unlike moveByPath, this checks the tile beyond the current one in the chosen
				// direction.
				if (!map.canPassNext(role, role.x / PMap.tileWH, role.y / PMap.tileWH, direct))
				{
					role.clearWayPoint();
				} else
				{
					if (direct != -1)
					{
						// 改变方向
						role.setDirect(direct);

						if (role.ag.currActionId != 3)
						{
							role.ag.setAction(3);
						}

					}
					// Offsets here are taken from the current tile centre, not from the role's
					// pixel position.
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

		// Steps run while pIndex < path.length, so the last two entries are never read, e.g. a
		// 5-tile path uses entries 0 to 2.
		if (role.path == null || role.pIndex >= role.path.length || role.pIndex < 2)// 已经移动完成
			return false;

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
			if (role.getDirect() != -1)
			{
				// Huo and Ta enemies (types 7 and 8) always face direction 0 and play action 0.
				if (role.EnemyType == role.Huo || role.EnemyType == role.Ta)
				{
					role.setDirect(0);
					role.ag.setAction(0);
				} else
				{
					// 播放动画
					role.setDirect(role.getDirect());
					// When the next tile is the role's own tile, the action equal to the direction
					// is played; for a real step it is direction + 4.
					if (nextx == rx && nexty == ry)// 为自己的坐标点
					{
						if (role.ag.currActionId != role.getDirect())
							role.ag.setAction(role.getDirect());

					} else
					{
						if (role.ag.currActionId != role.getDirect() + 4)
							role.ag.setAction(role.getDirect() + 4);
					}
				}
			}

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
