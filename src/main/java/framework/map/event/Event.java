/*
 * Holds one map trigger, made of a script name, a kind, an area and an optional NPC, and decides
 * on each check whether to load and register its script with ScInterPreter. checkEvent returns
 * true only when a drama, map or NPC event fires. One-shot kinds remove themselves from the map's
 * event list through releaseEvent.
 */
package framework.map.event;

import framework.Global;
import framework.map.MapManager;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.script.ScInterPreter;
import framework.script.Script;
import framework.util.Rectangle;

import javax.microedition.lcdui.Graphics;

public class Event
{
	public boolean passable;
	public String scriptName;
	public int type;
	public static final int DRAMA_EVENT = 0;
	public static final int AUTO_EVENT = 1;
	public static final int NPC_EVENT = 2;
	public static final int MONITOR_EVENT = 3;
	public static final int MAP_EVENT=4;

	public Rectangle rect;
	public Role npc;
	boolean isQuick;

	public void setQuick(boolean isQuick)
	{
		this.isQuick = isQuick;
	}

	/**
	 * mm is not used; only the kind is stored.
	 */
	public void setEventStyle(MapManager mm, int type)
	{
		this.type = type;
	}

	public Event(boolean passable, Role npc)
	{
		this.passable = passable;
		this.npc = npc;
	}

	public void setLocation(PMap pm, int x, int y, int w, int h)
	{
		rect = new Rectangle(x, y, w, h);
	}

	public boolean checkEvent(MapManager mm)
	{
		Script sc;
		Role player = mm.getMainHero();
		PMap pm = mm.map;
		// AUTO and MONITOR events load their script the first time they are checked and remove
		// themselves, yet still return false.
		if (type == AUTO_EVENT)
		{
			sc = ScInterPreter.LoadScript(scriptName, npc, isQuick);
			ScInterPreter.regScript(sc);
			releaseEvent(pm);
		} else if (type == DRAMA_EVENT && player.notifyChangedTile)
		{
			// Checked only on frames where the player's tile changed; the event is not released,
			// so it fires again on each later entry into the area.
			if (rect.inside(player.x, player.y))
			{
				sc = ScInterPreter.LoadScript(scriptName, npc, isQuick);
				ScInterPreter.regScript(sc);
				return true;
			}
		}else if (type == MAP_EVENT)
		{
			// 玩家进入区域时触发一次
			if (rect.inside(player.x, player.y))
			{
				sc = ScInterPreter.LoadScript(scriptName, npc, isQuick);
				ScInterPreter.regScript(sc);
				releaseEvent(pm);
				return true;
			}
		}  else if (type == NPC_EVENT)
		{
			if (!npc.isVisible() || player.equals(npc))
				return false;

			// Fires only when the player is close to the NPC and the touch area in UI1_Coll[26] is
			// pressed.
			if (player.closeTo(npc)
					&& mm.game.obtainTouch(
							mm.UI1_Coll[26], Global.p, true))
			{
				// Roles with id 49 to 52 keep their facing; every other NPC turns to face the
				// player.
				if (npc.id < 49 || npc.id > 52)
					npc.setDirect(player.getOppoDirect());
				sc = ScInterPreter.LoadScript(scriptName, npc, isQuick);
				ScInterPreter.regScript(sc);
				return true;
			}
		} else if (type == MONITOR_EVENT)
		{
			sc = ScInterPreter.LoadScript(scriptName, npc, isQuick);
			sc.isMonitorScript=true;
			ScInterPreter.regScript(sc);
			releaseEvent(pm);
		}
		return false;
	}

	public synchronized void releaseEvent(PMap pm)
	{
		// 移除该事件,避免重复触发
		pm.evtList.removeElement(this);
	}

	public void paint(Graphics g, int offx, int offy)
	{
		g.setColor(0xff0000ff);
		g.drawRect(rect.x - offx, rect.y - offy, rect.width, rect.height);
	}
	
	@Override
	public String toString()
	{
		// npc must be non-null here, even for event kinds that do not use it.
		return "event[script=" + scriptName + " npc=" + npc.id + " rect=" + rect+ " stype=" + type + "]";
	}
}
