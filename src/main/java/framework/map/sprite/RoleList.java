/*
 * Keeps the map's roles in a doubly linked list threaded through each Role's pre and next links,
 * starting at start. Adding or removing a role asks the owning map, when one was given, to re-sort
 * its sprites; sort orders roles by bottom Y so lower roles come later.
 */
package framework.map.sprite;

import framework.Sys;
import framework.map.perspective.PMap;

public class RoleList
{
	public Role start;

	public int size;
	private PMap map;

	public RoleList(PMap pm)
	{
		this.map = pm;
	}

	public RoleList(Role npc)
	{
		this.start = npc;
		size++;
	}

	public void add(Role role)
	{
		if (start == null)
		{
			start = role;
			if (Sys.ENABLE_LOG)
				System.out.println("add new role");
		} else
		{
			// A nonnegative id already in the list is rejected without changing size; roles with a
			// negative id are always appended.
			if (role.id >= 0 && getRole(role.id) != null)
			{
				if (Sys.ENABLE_LOG)
					System.out.println(" already contain ");
				return;
			} else
			{
				if (Sys.ENABLE_LOG)
					System.out.println(" not contain " + role.id);
				Role end = getTail();
				end.next = role;
				role.pre = end;
			}
		}
		size++;

		if (map != null)
			map.sortAllSpr();
	}

	private Role getTail()
	{
		Role end = start;
		if (end.next != null)
		{
			while (end.next != null)
				end = end.next;
			return end;
		} else
			return end;
	}

	public Role getRole(int id)
	{
		Role p = start;
		while (p != null)
		{
			if (p.id == id)
				return p;
			p = p.next;
		}

		if (Sys.ENABLE_LOG)
			System.out.println("Sprite get null of id " + id);

		return null;
	}

	public void remove(Role role)
	{
		if (role == null)
			return;

		// The role is cleared before unlinking, so it is cleared even when it turns out not to be
		// linked.
		role.clear();
		if (start.equals(role))
		{
			start = start.next;
			if (start != null)
				start.pre = null;
			size--;
		} else
		{
			boolean isolated = true;
			if (role.pre != null)
			{
				isolated = false;
				role.pre.next = role.next;
			}
			if (role.next != null)
			{
				isolated = false;
				role.next.pre = role.pre;
			}
			// A role with neither neighbour is not in the list, so size stays the same.
			if(!isolated)
				size--;
		}
		if (map != null)
			map.sortAllSpr();
	}

	/**
	 * p2 must directly follow p1; afterwards p2 sits before p1 and becomes start when p1 was
	 * first.
	 */
	private void swap(Role p1, Role p2)
	{
		Role p2pre = p1.pre;
		p1.next = p2.next;
		if (p1.next != null)
			p1.next.pre = p1;

		p2.next = p1;
		p1.pre = p2;
		p2.pre = p2pre;
		if (p2pre != null)
			p2pre.next = p2;
		else
			start = p2;
	}

	public void sort(Role p, boolean forward)
	{
		if (forward)
		{
			if (p.next != null)
			{
				if (p.getBottomY() > p.next.getBottomY())
				{
					swap(p, p.next);
				}
			}
		} else
		{
			if (p.pre != null)
			{
				if (p.getBottomY() < p.pre.getBottomY())
				{
					swap(p.pre, p);
				}
			}
		}
	}

	public void sort()
	{
		if (start == null)
			return;

		Role p1, p2, min, tmp, pre_p1 = null,pre_p2=null;

		// Selection sort over next links only: each pass finds the lowest bottom Y from p1 onward
		// and moves it into p1's place.
		for (p1 = start; p1.next != null; p1 = min.next)
		{
			min = p1;

			// id 49~52 的角色及其后的部分不参与排序
			if(min.id>=49&&min.id<=52)
				break;

			for (p2 = p1; p2.next != null; p2 = p2.next)
			{

				if (min.getBottomY() > p2.next.getBottomY())
				{
					pre_p2=p2;
					min = p2.next;
				}
			}

			// pre_p2 is the node before min; adjacent nodes are swapped directly, others by
			// relinking both predecessors.
			if (p1 != min)
			{
				if (p1 == start)
					start = min;
				else
					pre_p1.next = min;

				tmp = min.next;
				if (p1.next == min)
				{
					min.next = p1;
					p1.next = tmp;
				} else
				{
					min.next = p1.next;
					pre_p2.next = p1;
					p1.next = tmp;
				}

			}
			// min now holds p1's old place, so it is the predecessor for the next pass.
			pre_p1=min;
		}//end for

		// Only next links were changed above, so the pre links are rebuilt from start.
		p1 = start;
		while (p1 != null && p1.next != null)
		{
			p1.next.pre = p1;
			p1 = p1.next;
		}
	}

	public void removeAll()
	{
		if (size == 0 || start == null)
			return;

		Role p = start;
		Role tmp = null;
		while (p != null)
		{
			tmp = p.next;
			p.clear();
			p.pre = null;
			p.next = null;
			p = tmp;
		}

		start.pre = null;
		start.next = null;

		start = null;
		size = 0;
	}

}
