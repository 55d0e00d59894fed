/*
 * Loads a text map into tile, pass-type and sprite tables, answers passability queries and paints
 * tiles, three sprite layers and roles around a view offset. loadMap resets state, collects
 * records through readRecords, builds the grids, reloads images and, outside a cut scene, spawns
 * NPCs, heroes, enemies and events before focusing the view. paint pans toward Global's pending
 * focus move and merges layer 1 sprites with roleList by bottom Y, which relies on both being
 * sorted by sortAllSpr. clear and reload free and restore graphics without touching map data; save
 * and load must write and read the same four values in the same order.
 */
package framework.map.perspective;

import framework.Global;
import framework.animation.Playerr;
import framework.map.MapManager;
import framework.map.sprite.AnimatedBlock;
import framework.map.sprite.Block;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;
import framework.script.ScFuncLib;
import framework.storage.DataBase;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The tile map the roles walk on. MapManager keeps one instance for the whole game and loadMap
 * refills it; a cut scene with its own map makes a second one.
 *
 * Map file /rpg/map/<name>.map, UTF-8 text, one record a line, '#' starts a comment:
 *   layout <file>                          reads the records of /rpg/map/<file> here (shared layouts)
 *   size <columns> <rows>
 *   tile <char> <pass> <image>             legend: a tile char, its pass type and /rpg/map/img/<image>.png
 *   row <chars>                            one line a tile row, top to bottom, one char a column
 *   sprite <layer> <name> <action> <loops> <x> <y> <visible>   layer 0 bottom, 1 with roles, 2 top; px
 *   npc <id> <tx> <ty> <facing> <visible> <moveStyle>         moveStyle -1 for none
 *   enemy <id> <tx> <ty>
 *   event <x> <y> <w> <h> <style> <passable> <script> <npcId> <quick>   rectangle in px
 *   jump <tx> <ty> <w> <h> <map> <tx> <ty> <facing>          tile area, target ("-": this map)
 * Pass types: 0 ground, 1 wall, 2 climbing (hero only, step by step), 3 only for flying,
 * 4 ground for the hero only.
 */
public class PMap
{
	public static int tileWH = 32;

	/**
	 * Static, so it hides the tile grid of every PMap at once; sprites and roles are still drawn.
	 */
	public static boolean shutDownMap;

	public MapManager mm;

	public RoleList roleList;

	public Vector evtList = new Vector();

	/**
	 * Map px at the screen's top-left, kept between 0 and map size minus screen size by
	 * adjustViewPort.
	 */
	public int viewX, viewY;

	public int tileXSum, tileYSum;

	public int mapRealWidth, mapRealHeight;

	/**
	 * Pass type of each tile, [row][column]; null before the first load and after release, when
	 * inMap rejects every tile.
	 */
	public int[][] pass;

	public String mapName;

	public boolean needResetOffset;

	public boolean needSortSpr;

	public boolean pauseNpcAction;

	public Block[] mapSprite_bottom = new Block[0];

	public Block[] mapSprite = new Block[0];

	public Block[] mapSprite_top = new Block[0];

	/** Legend index of each tile, [row][column]. */
	private int[][] tiles;

	private String[] tileImgNames = new String[0];

	private Image[] tileImgs = new Image[0];

	/** Jump points: {tx, ty, w, h, target tx, target ty, facing}, and the target map names. */
	private Vector jumps = new Vector();

	private Vector jumpMaps = new Vector();

	private Playerr baGua;

	private int baGuaX, baGuaY;

	/** Panning speed of a focus move, px a frame. */
	private static final int FOCUS_STEP = 16;

	public PMap(MapManager mm)
	{
		this.mm = mm;
		roleList = new RoleList(this);
	}

	/**
	 * bornX and bornY are tiles. A cut scene (cutscene true) takes the tiles and sprites only.
	 * With enterMap the game switches to mm, which inits it and plays the map's music.
	 */
	public void loadMap(String name, int bornX, int bornY, boolean cutscene, boolean enterMap)
	{
		// Accepts the name with or without the extension; mapName always ends in .map, and save
		// writes it so.
		mapName = name.endsWith(".map") ? name : name + ".map";
		if (!cutscene)
		{
			roleList.removeAll();
			evtList.removeAllElements();
			mm.removeBossRoles();
		}
		// Old graphics are freed before the layer arrays are replaced, since those arrays are how
		// clear reaches them.
		clearBaGua();
		clear();
		mapSprite_bottom = new Block[0];
		mapSprite = new Block[0];
		mapSprite_top = new Block[0];
		jumps.removeAllElements();
		jumpMaps.removeAllElements();
		// Zeroed so a map file without a size record yields an empty grid.
		tileXSum = tileYSum = 0;
		Vector legendChars = new Vector(), legendPass = new Vector(), legendImgs = new Vector(), rows = new Vector();
		Vector npcs = new Vector(), enemies = new Vector(), events = new Vector();
		readRecords("/rpg/map/" + mapName, legendChars, legendPass, legendImgs, rows, npcs, enemies, events);

		pass = new int[tileYSum][tileXSum];
		tiles = new int[tileYSum][tileXSum];
		for (int r = 0; r < tileYSum; r++)
		{
			// A row missing from the file is treated as empty.
			String row = r < rows.size() ? (String) rows.elementAt(r) : "";
			for (int c = 0; c < tileXSum; c++)
			{
				// A char beyond the row's end or absent from the legend gets -1: pass type 1
				// (wall) and no image. A legend char given twice resolves to its first entry, as
				// indexOf returns the first match.
				int k = c < row.length() ? legendChars.indexOf(String.valueOf(row.charAt(c))) : -1;
				tiles[r][c] = k;
				pass[r][c] = k < 0 ? 1 : ((Integer) legendPass.elementAt(k)).intValue();
			}
		}
		tileImgNames = new String[legendImgs.size()];
		legendImgs.copyInto(tileImgNames);
		tileImgs = new Image[tileImgNames.length];
		// Example: 20 columns of 32 px give 640 px, the bound adjustViewPort clamps against.
		mapRealWidth = tileXSum * tileWH;
		mapRealHeight = tileYSum * tileWH;
		// Runs after tileImgs has one empty slot per legend image, so every tile image is fetched
		// here.
		reload();

		if (!cutscene)
		{
			for (int i = 0; i < npcs.size(); i++)
			{
				int[] n = (int[]) npcs.elementAt(i);
				Role npc = new Role(n[0], null, mm.entity, this);
				// Tile to px at the tile centre: tile (3,4) becomes (112,144) with 32 px tiles.
				npc.setLocation(n[1] * tileWH + (tileWH >> 1), n[2] * tileWH + (tileWH >> 1));
				npc.setDirect(n[3]);
				npc.setMoveStyle(n[5]);
				npc.setVisible(n[4] != 0);
				roleList.add(npc);
			}
			// Heroes join roleList after the NPCs; setFocusByRole runs last so it can find any
			// role added here, heroes included.
			mm.addHeroes(roleList);
			mm.setHeroesLoc(bornX * tileWH + (tileWH >> 1), bornY * tileWH + (tileWH >> 1));
			mm.clearFollowPath();
			for (int i = 0; i < enemies.size(); i++)
			{
				int[] e = (int[]) enemies.elementAt(i);
				ScFuncLib.loadEnemy(mm, e[0], 1, e[1], e[2]);
			}
			for (int i = 0; i < events.size(); i++)
			{
				String[] w = (String[]) events.elementAt(i);
				// Event words were kept raw; w[1..9] become x, y, w, h, style, passable, script,
				// npcId and quick, any value but "0" counting as true. A non-number throws
				// NumberFormatException out of loadMap.
				ScFuncLib.loadEvent(this, Integer.parseInt(w[1]), Integer.parseInt(w[2]),
						Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]),
						!w[6].equals("0"), w[7], Integer.parseInt(w[8]), !w[9].equals("0"));
			}
			setFocusByRole();
			adjustViewPort();
		}
		if (enterMap)
		{
			mm.game.setCurrSys(mm, -1, true, true, true);
		}
	}

	/**
	 * Collects the records of one file in order; a layout record recurses into another file at
	 * that point, so a later size record replaces an earlier one while the other records
	 * accumulate.
	 */
	private void readRecords(String path, Vector legendChars, Vector legendPass, Vector legendImgs,
			Vector rows, Vector npcs, Vector enemies, Vector events)
	{
		String[] lines = Tool.readLines(path);
		for (int i = 0; i < lines.length; i++)
		{
			String[] w = Tool.words(lines[i]);
			if (w.length == 0)
				continue;
			String key = w[0];
			if (key.equals("layout"))
			{
				readRecords("/rpg/map/" + w[1], legendChars, legendPass, legendImgs, rows, npcs, enemies, events);
			} else if (key.equals("size"))
			{
				tileXSum = Integer.parseInt(w[1]);
				tileYSum = Integer.parseInt(w[2]);
			} else if (key.equals("tile"))
			{
				legendChars.addElement(w[1]);
				legendPass.addElement(new Integer(Integer.parseInt(w[2])));
				legendImgs.addElement(w[3]);
			} else if (key.equals("row"))
			{
				rows.addElement(w[1]);
			} else if (key.equals("sprite"))
			{
				// Sprites go straight into their layer, whereas npc, enemy and event records wait
				// until the grid exists.
				AnimatedBlock b = new AnimatedBlock(w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				b.setLocation(Integer.parseInt(w[5]), Integer.parseInt(w[6]));
				b.setVisible(!w[7].equals("0"));
				insertSprite(b, Integer.parseInt(w[1]));
			} else if (key.equals("npc"))
			{
				npcs.addElement(ints(w, 6));
			} else if (key.equals("enemy"))
			{
				enemies.addElement(ints(w, 3));
			} else if (key.equals("event"))
			{
				events.addElement(w);
			} else if (key.equals("jump"))
			{
				// w[5] is the target map name, so the area comes from w[1..4] and the target tile
				// and facing from w[6..8].
				int[] j = new int[7];
				for (int k = 0; k < 4; k++)
					j[k] = Integer.parseInt(w[1 + k]);
				for (int k = 0; k < 3; k++)
					j[4 + k] = Integer.parseInt(w[6 + k]);
				jumps.addElement(j);
				jumpMaps.addElement(w[5]);
			}
		}
	}

	/**
	 * Parses w[1..n]; too few words throw ArrayIndexOutOfBoundsException, a non-number
	 * NumberFormatException.
	 */
	private static int[] ints(String[] w, int n)
	{
		int[] r = new int[n];
		for (int i = 0; i < n; i++)
			r[i] = Integer.parseInt(w[1 + i]);
		return r;
	}

	public void paint(Graphics g, int x, int y, boolean withUi)
	{
		// Pans at most FOCUS_STEP px a frame on each axis and consumes that much of the pending
		// move: a pending 40 px goes 16, 16, then 8.
		if (Global.focusMoveX != 0 || Global.focusMoveY != 0)
		{
			int dx = Math.max(-FOCUS_STEP, Math.min(FOCUS_STEP, Global.focusMoveX));
			int dy = Math.max(-FOCUS_STEP, Math.min(FOCUS_STEP, Global.focusMoveY));
			viewX += dx;
			viewY += dy;
			Global.focusMoveX -= dx;
			Global.focusMoveY -= dy;
			adjustViewPort();
		}
		if (needSortSpr)
		{
			sortAllSpr();
			needSortSpr = false;
		}
		// Screen px = map px - off, so (x, y) shifts the whole picture on screen.
		int offx = viewX - x, offy = viewY - y;
		if (!shutDownMap && tiles != null)
		{
			// Only tiles overlapping the screen are drawn: viewX 100 and screen width 240 give
			// columns 3 to 10, or up to the last column.
			int c0 = Math.max(0, viewX / tileWH), r0 = Math.max(0, viewY / tileWH);
			int c1 = Math.min(tileXSum - 1, (viewX + Global.scrWidth) / tileWH);
			int r1 = Math.min(tileYSum - 1, (viewY + Global.scrHeight) / tileWH);
			for (int r = r0; r <= r1; r++)
			{
				for (int c = c0; c <= c1; c++)
				{
					int k = tiles[r][c];
					if (k >= 0 && tileImgs[k] != null)
						g.drawImage(tileImgs[k], c * tileWH - offx, r * tileWH - offy, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		for (int i = 0; i < mapSprite_bottom.length; i++)
			mapSprite_bottom[i].paint(g, offx, offy);
		// The ba gua animation sits above the bottom layer and below the roles.
		if (baGua != null)
		{
			baGua.playAction(1, -1);
			baGua.paint(g, baGuaX - offx, baGuaY - offy);
		}
		// Merges layer 1 with roleList, both ascending by bottom Y, so lower things are drawn
		// later and overlap higher ones; a sprite whose bottom equals a role's is drawn beneath
		// it.
		int j = 0;
		for (Role r = roleList.start; r != null; r = r.next)
		{
			while (j < mapSprite.length && mapSprite[j].getBottomY() <= r.getBottomY())
				mapSprite[j++].paint(g, offx, offy);
			r.paint(g, offx, offy);
		}
		while (j < mapSprite.length)
			mapSprite[j++].paint(g, offx, offy);
		for (int i = 0; i < mapSprite_top.length; i++)
			mapSprite_top[i].paint(g, offx, offy);
		// Effects, then the UI when withUi, go over everything on the map.
		mm.renderEffect(g);
		if (withUi)
			mm.drawgameInfo(g);
	}

	/**
	 * Centres the view on the role Global.focusNpc, as ScFuncLib.moveFocus does.
	 */
	public void setFocusByRole()
	{
		Role r = roleList.getRole(Global.focusNpc);
		if (r == null)
			return;
		// Example: role x 336, screen width 240, 32 px tiles: viewX = 336 - 136 = 200 before
		// clamping.
		viewX = r.x - ((Global.scrWidth + getCellWidth()) >> 1);
		viewY = r.y - ((Global.scrHeight + getCellHeight()) >> 1);
		adjustViewPort();
		needResetOffset = false;
	}

	public void adjustViewPort()
	{
		// When the map is narrower than the screen the upper bound goes negative and the result is
		// 0.
		viewX = Math.max(0, Math.min(viewX, mapRealWidth - Global.scrWidth));
		viewY = Math.max(0, Math.min(viewY, mapRealHeight - Global.scrHeight));
	}

	public int getCellWidth()
	{
		return tileWH;
	}

	public int getCellHeight()
	{
		return tileWH;
	}

	public int getRows()
	{
		return tileYSum;
	}

	public int getColumns()
	{
		return tileXSum;
	}

	private boolean inMap(int tx, int ty)
	{
		// Also false while pass is null, so queries before loading or after release answer false
		// instead of throwing.
		return pass != null && tx >= 0 && ty >= 0 && tx < tileXSum && ty < tileYSum;
	}

	public boolean isPassType(int tx, int ty, int type)
	{
		return inMap(tx, ty) && pass[ty][tx] == type;
	}

	/** Ground for roles other than the hero. */
	public boolean getPassable(int tx, int ty)
	{
		return inMap(tx, ty) && pass[ty][tx] == 0;
	}

	/** For flying: everything but walls. */
	public boolean canPass(int tx, int ty)
	{
		return inMap(tx, ty) && pass[ty][tx] != 1;
	}

	/**
	 * Ground, hero-only ground for a hero, and always the tile r stands on.
	 */
	public boolean canPass(Role r, int tx, int ty)
	{
		if (!inMap(tx, ty))
			return false;
		// Type 1 is the hero; the role's own tile passes whatever its pass type, as long as it
		// lies on the map.
		return pass[ty][tx] == 0 || (r.type == 1 && pass[ty][tx] == 4) || (tx == r.xTile && ty == r.yTile);
	}

	public boolean canPass(Role r, int tx, int ty, int type)
	{
		// The role is not consulted; only the tile's pass type decides.
		return isPassType(tx, ty, type);
	}

	/**
	 * The tile next to (tx, ty) in direct (0 down, 1 up, 2 left, 3 right), or (tx, ty) itself for -1.
	 */
	public boolean canPassNext(Role r, int tx, int ty, int direct)
	{
		switch (direct)
		{
		case 0:
			ty++;
			break;
		case 1:
			ty--;
			break;
		case 2:
			tx--;
			break;
		case 3:
			tx++;
			break;
		}
		// Goes through canPass(Role, ...), so a check that stays on the role's own tile passes.
		return canPass(r, tx, ty);
	}

	/**
	 * Sends the hero on when (x, y) lies in a jump point's tile area.
	 */
	public void checkJump(int x, int y)
	{
		// Example: record jump 5 6 2 1 covers tiles x 5..6 at y 6; px (190, 200) is tile (5, 6)
		// and triggers it. The first matching jump wins.
		int tx = x / tileWH, ty = y / tileWH;
		for (int i = 0; i < jumps.size(); i++)
		{
			int[] j = (int[]) jumps.elementAt(i);
			if (tx >= j[0] && ty >= j[1] && tx < j[0] + j[2] && ty < j[1] + j[3])
			{
				String target = (String) jumpMaps.elementAt(i);
				// "-" moves the heroes within this map without reloading; any other name loads
				// that map through ScFuncLib.
				if (target.equals("-"))
				{
					mm.setHeroesLoc(j[4] * tileWH + (tileWH >> 1), j[5] * tileWH + (tileWH >> 1));
					mm.clearFollowPath();
				} else
				{
					ScFuncLib.loadMap(mm.game, target, j[4], j[5]);
				}
				// The record's facing is applied after either kind of move.
				mm.getMainHero().setDirect(j[6]);
				return;
			}
		}
	}

	/**
	 * Only marks the list; it is sorted once before the next paint, so a role walk in progress
	 * over roleList is not reordered under it.
	 */
	public void sortSpr(Role r, boolean forward)
	{
		needSortSpr = true;
	}

	public void sortAllSpr()
	{
		// Layer 1 is put in order by insertion sort, which keeps sprites of equal bottom Y in
		// their current order; paint's merge depends on this order.
		roleList.sort();
		for (int i = 1; i < mapSprite.length; i++)
		{
			Block b = mapSprite[i];
			int k = i - 1;
			while (k >= 0 && mapSprite[k].getBottomY() > b.getBottomY())
			{
				mapSprite[k + 1] = mapSprite[k];
				k--;
			}
			mapSprite[k + 1] = b;
		}
	}

	public void insertSprite(Block b, int level)
	{
		insertSprites(new Block[] { b }, level);
	}

	/**
	 * Appends at the end of the layer, any level other than 0 or 1 meaning the top; layer 1 is in
	 * bottom-Y order again only after sortAllSpr.
	 */
	public void insertSprites(Block[] bs, int level)
	{
		Block[] old = getLevel(level);
		Block[] all = new Block[old.length + bs.length];
		System.arraycopy(old, 0, all, 0, old.length);
		System.arraycopy(bs, 0, all, old.length, bs.length);
		setLevel(level, all);
	}

	/**
	 * Matches by identity, frees each removed sprite's graphics and keeps the rest in order;
	 * blocks not in the layer are ignored.
	 */
	public void removeSprites(Block[] bs, int level)
	{
		Block[] old = getLevel(level);
		Vector keep = new Vector();
		for (int i = 0; i < old.length; i++)
		{
			boolean drop = false;
			for (int k = 0; k < bs.length; k++)
				if (old[i] == bs[k])
					drop = true;
			if (drop)
				old[i].clear();
			else
				keep.addElement(old[i]);
		}
		Block[] all = new Block[keep.size()];
		keep.copyInto(all);
		setLevel(level, all);
	}

	private Block[] getLevel(int level)
	{
		return level == 0 ? mapSprite_bottom : level == 1 ? mapSprite : mapSprite_top;
	}

	private void setLevel(int level, Block[] bs)
	{
		if (level == 0)
			mapSprite_bottom = bs;
		else if (level == 1)
			mapSprite = bs;
		else
			mapSprite_top = bs;
	}

	public void setBaGua(int x, int y)
	{
		baGuaX = x;
		baGuaY = y;
		// The animation is built once; later calls only move it.
		if (baGua == null)
			baGua = new Playerr("/rpg/sprite/anim");
	}

	public void clearBaGua()
	{
		if (baGua != null)
		{
			baGua.clear();
			baGua = null;
		}
	}

	/**
	 * Frees the tile images and the map sprites' graphics; the map data, roles and events stay.
	 */
	public void clear()
	{
		// Nulling the images lets reload fetch them again, since reload fills only null slots.
		for (int i = 0; i < tileImgs.length; i++)
			tileImgs[i] = null;
		for (int level = 0; level < 3; level++)
		{
			Block[] bs = getLevel(level);
			for (int i = 0; i < bs.length; i++)
				bs[i].clear();
		}
	}

	public void reload()
	{
		// Nothing to restore before the first loadMap.
		if (mapName == null)
			return;
		for (int i = 0; i < tileImgs.length; i++)
		{
			if (tileImgs[i] == null)
				tileImgs[i] = Tool.getImage("/rpg/map/img/" + tileImgNames[i] + ".png");
		}
		for (int level = 0; level < 3; level++)
		{
			Block[] bs = getLevel(level);
			for (int i = 0; i < bs.length; i++)
				bs[i].reload();
		}
	}

	/**
	 * Frees a cut scene's map.
	 */
	public void release()
	{
		// Unlike clear, also drops the grids, layers and jumps, leaving a map every pass query
		// refuses until loadMap refills it.
		clear();
		clearBaGua();
		mapSprite_bottom = new Block[0];
		mapSprite = new Block[0];
		mapSprite_top = new Block[0];
		tileImgs = new Image[0];
		tiles = null;
		pass = null;
		jumps.removeAllElements();
		jumpMaps.removeAllElements();
	}

	/**
	 * Map name, the main hero's px position and facing.
	 */
	public void save(DataBase db)
	{
		Role hero = mm.getMainHero();
		// The order name, x, y, facing must match load.
		db.putUTF(mapName);
		db.putInt(hero.x);
		db.putInt(hero.y);
		db.putInt(hero.getDirect());
	}

	/**
	 * Enters the saved map again and puts the heroes back where they stood.
	 */
	public void load(DataInputStream din) throws IOException
	{
		String name = din.readUTF();
		int x = din.readInt();
		int y = din.readInt();
		int direct = din.readInt();
		// The tile from the saved px only seeds loadMap; the exact px are restored right after: x
		// 200 gives tile 6, then the heroes go back to 200.
		loadMap(name, x / tileWH, y / tileWH, false, true);
		mm.setHeroesLoc(x, y);
		mm.getMainHero().setDirect(direct);
		// Refocuses because the heroes moved from the tile centre to their saved px.
		setFocusByRole();
	}
}
