/*
 * Maps a move style to a new AI bound to the role; a style without an AI yields null, which
 * callers must check.
 */
package framework.map.sprite.ai;

import framework.map.sprite.Role;

/**
 * Move styles: 0 walks role.path (scripted walks, the main hero), 1 and 3 chase role.target
 * (enemies), 4 follows the trail of role.target (heroes behind the main hero). Any other style
 * has no AI.
 */
public class AIList
{
	public static AI getAI(int moveStyle, Role role)
	{
		switch (moveStyle)
		{
		case 0:
			return new AstarAI(role);
		case 1:
			return new CloseupAI(role);
		case 3:
			return new TrackingCloseupAI(role);
		case 4:
			return new FollowAI(role);
		default:
			return null;
		}
	}
}
