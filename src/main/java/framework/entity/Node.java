/*
 * Builds A* search nodes whose cost is fixed at construction, linked into lists by nextNode and
 * back to the start by fatherNode.
 */
package framework.entity;

/**
 * One tile of an A* search in Entity. c is the cost estimate through this tile: the steps from
 * the start (g) plus the Manhattan tile distance to Entity's goal (h).
 */
public class Node
{
	public int x, y;

	public int g, c;

	public Node nextNode;

	public Node fatherNode;

	/** List head, holds no tile. */
	public Node()
	{
	}

	public Node(int x, int y, Node father)
	{
		this.x = x;
		this.y = y;
		this.fatherNode = father;
		g = father == null ? 0 : father.g + 1;
		// Example: father g 0, tile (4,2), goal (7,6): g 1, h 3+4, c 8; Entity.endx and endy must
		// be set before nodes are made.
		c = g + Math.abs(x - Entity.endx) + Math.abs(y - Entity.endy);
	}
}
