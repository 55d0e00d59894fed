/*
 * Single-method contract every move style implements, given the current map.
 */
package framework.map.sprite.ai;

import framework.map.perspective.PMap;

/**
 * Movement decision of a role, asked once a frame while the role stands (Role.move).
 */
public interface AI
{
	public boolean move(PMap map);
}
