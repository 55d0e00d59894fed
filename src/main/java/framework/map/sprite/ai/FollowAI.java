/*
 * Makes a role trail its target by steering toward the oldest position in the target's lastLocX
 * and lastLocY history.
 */
package framework.map.sprite.ai;

import framework.map.perspective.PMap;
import framework.map.sprite.Direction;
import framework.map.sprite.Role;

public class FollowAI implements AI, Direction
{
	public Role role;

	public Role target;

	public FollowAI(Role role)
	{
		this.role = role;
		this.target = role.target;
	}

	public boolean move(PMap map)
	{
		if (target.lastLocX != null && target.lastLocX.size() != 0)
		{
			role.moveX = ((Integer) target.lastLocX.firstElement()).intValue() - role.x;
			role.moveY = ((Integer) target.lastLocY.firstElement()).intValue() - role.y;

			// Horizontal movement decides the direction first; zero movement on both axes returns
			// false.
			if (role.moveX > 0)
			{
				role.setDirect(3);
			} else if (role.moveX < 0)
			{
				role.setDirect(2);
			} else if (role.moveY > 0)
			{
				role.setDirect(0);
			} else
			{
				if (role.moveY < 0)
					role.setDirect(1);
				else
					return false;
			}

			return true;
		} else 
			return false;
	}

}
