/*
 * Steps a role one tile along the path that Entity stored in role.path, turning it toward the next
 * tile and setting its move offset.
 */
package framework.map.sprite.ai;

import framework.map.perspective.PMap;
import framework.map.sprite.Direction;
import framework.map.sprite.Role;

public class AstarAI implements AI, Direction
{
	public int oneMove;

	public Role role;

	public AstarAI(Role role)
	{
		this.role = role;
		oneMove = role.getSpeed();
	}

	public boolean move(PMap map)
	{
		if (role.path == null || role.pIndex >= role.path.length)// 已经移动完成
			return false;

		// Converts the packed entry to the next tile's centre, e.g. with a 16-pixel tile, entry
		// (5,2) gives (88,40).
		int nextx = (role.path[role.pIndex] & 0x0000ffff) * PMap.tileWH + (PMap.tileWH >> 1), nexty = (role.path[role.pIndex] >>> 16)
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

		// Only the role's current tile is tested; a blocked tile drops the whole path.
		if (!map.canPass(role, role.x / PMap.tileWH, role.y / PMap.tileWH))
		{
			role.clearWayPoint();
			return false;
		} else
		{
			if (direct != -1)
			{
				// 改变方向
				role.setDirect(direct);
			}
			// The offset is measured from the role's pixel position, so it also corrects any drift
			// from the tile centre.
			role.moveX = nextx - role.x;
			role.moveY = nexty - role.y;
			role.pIndex++;
			return true;
		}
	}

}
