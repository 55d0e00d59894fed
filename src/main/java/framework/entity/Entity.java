/*
 * Plans a four-direction tile path for a Role and stores it in role.path as packed tile
 * coordinates, with path[0] being the role's own tile. request turns pixel positions into tiles
 * and calls AStar, which always expands the open node with the smallest cost field and moves
 * expanded nodes to the closed list. The open and closed lists are static linked lists with dummy
 * heads, shared by every instance, so one search must end before another starts.
 */
package framework.entity;

import framework.Sys;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;

public class Entity
{
	public static Entity instance=null;
	protected static int endx, endy;
	private static final int maxStep = 512;
	private static final int[] offsetx = { 0, -1, 0, 1 };
	private static final int[] offsety = { -1, 0, 1, 0 };
	private static Node openHead = new Node();//open链表的头
	private static Node closedHead = new Node(); //close链表的头
	public MapManager mm;
    
	public Entity(MapManager mm)
	{
		this.mm = mm;
		Entity.instance=this;
    }

	public int[] request(Role role)
	{
		return AStar(role.x / PMap.tileWH, role.y / PMap.tileWH, role.target.x
				/ PMap.tileWH, role.target.y / PMap.tileWH, role);
	}
	
	public int[] request(Role role,int x,int y)
	{
		return AStar(role.x / PMap.tileWH, role.y / PMap.tileWH,
				 x/ PMap.tileWH, y / PMap.tileWH, role);
	}

	private int[] AStar(int startx, int starty, int _endx, int _endy, Role role)
	{
		endx = _endx;
		endy = _endy;
		openHead.nextNode = null;
		closedHead.nextNode = null;
		AddList(openHead, new Node(startx, starty, null));
		Node currentNode = null;
		int cx, cy;
		while (openHead.nextNode != null) // open !=null
		{
			currentNode = getMiniCostList();
			if (currentNode.x == endx && currentNode.y == endy) // 找到目标点了
				break;
			AddList(closedHead, currentNode);// current 加入closed链表
			// Appending current to closed leaves its next link pointing into open; removeList then
			// sets that link to null, so this order keeps the two lists from sharing nodes.
			removeList(openHead, currentNode);// 从open链表移去 current
			for (int i = 0; i < 4; i++)
			{
				cx = currentNode.x + offsetx[i];
				cy = currentNode.y + offsety[i];
				if (cx < 0 || cx >= mm.map.tileXSum || cy < 0
						|| cy >= mm.map.tileYSum)
					continue;

				// A tile that already has a node is skipped, so each tile gets one node and its
				// parent is never replaced by a cheaper one.
				if (checkNodeInOneList(cx, cy, openHead)
						|| checkNodeInOneList(cx, cy, closedHead))
					continue;

				if (!mm.map.canPass(role, cx, cy))
					continue;

				AddList(openHead, new Node(cx, cy, currentNode));
			}
		}

		// Either the loop broke on the target while current was still in open, or the start was
		// the only reachable tile and the path is that single tile; any other exhausted search has
		// no path.
		if (openHead.nextNode != null || (currentNode.x == startx && currentNode.y == starty))
		{
			int count = 0;
			// Each tile has at most one node, so the path holds at most every tile of the map.
			int[] moveList = new int[mm.map.tileXSum * mm.map.tileYSum];
			while (currentNode != null)
			{
				// Packs y in the high 16 bits and x in the low 16, e.g. tile (3,2) gives
				// 0x00020003; parents run from target back to start, so the copy below reverses
				// the order.
				moveList[count++] = currentNode.y << 16 | currentNode.x;// 返回路径
				currentNode = currentNode.fatherNode; // 父节点
			}
			role.path = new int[count];
			for (int i = 0; i < count; i++)
			{
				role.path[count - i-1] = moveList[i];
			}

			role.pIndex=0;
		} else
		{
			if (Sys.ENABLE_LOG)
				System.out.println("no way");
			role.path = null;
		}
		
		openHead.nextNode = null;
		closedHead.nextNode = null;
		
		return role.path;
	}

	private static void AddList(Node head, Node node)
	{
		while (head.nextNode != null)
			head = head.nextNode;
		head.nextNode = node;
	}

	private static void removeList(Node head, Node node)
	{
		Node prenode = head;
		head = head.nextNode;
		while (head != null)
		{
			if (head == node)
			{
				prenode.nextNode = head.nextNode;
				head.nextNode = null;
				break;
			}
			prenode = head;
			head = head.nextNode;
		}
	}

	private static boolean checkNodeInOneList(int x, int y, Node head)
	{
		boolean result = false;
		head = head.nextNode;
		while (head != null)
		{
			if (head.x == x && head.y == y)
			{
				result = true;
				break;
			}
			head = head.nextNode;
		}
		return result;
	}

	private static Node getMiniCostList()
	{
		Node minNode = openHead.nextNode, head = minNode.nextNode;
		while (head != null)
		{
			if (head.c < minNode.c)
				minNode = head;
			head = head.nextNode;
		}
		return minNode;
	}

}
