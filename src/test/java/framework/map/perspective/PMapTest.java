/*
 * Tests PMap's passability rules, A* path requests through mm.entity, the linked order of a
 * RoleList, view panning and clamping, and adding and removing scene sprites. load() reads
 * cunzhuang before every test, and standingAt builds bare roles centred in a tile. A path is an
 * array of ints that packs each tile as (y << 16) | x; it is read back with & 0xffff and >>> 16.
 */
package framework.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordanex.GameDriver;

import framework.Global;
import framework.animation.Playerr;
import framework.map.sprite.AnimatedBlock;
import framework.map.sprite.Block;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rules of the map on the start map's tiles (cunzhuang: border walls, a wall at column 13 rows
 * 9-11, a house at 3-6 x 3-5, water at 14-16 x 14-15), loaded in the cut-scene form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PMapTest {
	GameDriver w;
	PMap map;

	@Before
	public void load() {
		w = GameDriver.stepped();
		map = w.game.mm.map;
		map.loadMap("cunzhuang.map", 0, 0, true, false);
	}

	static Role standingAt(int tx, int ty) {
		// Adds 16, half of a 32-pixel tile, to centre the role in its tile: tile 12,10 becomes
		// pixel 400,336.
		Role r = new Role();
		r.setLocation(tx * PMap.tileWH + 16, ty * PMap.tileWH + 16);
		return r;
	}

	@Test
	public void passTypesAndTheirUsers() {
		Role npc = standingAt(10, 10);
		// A plain role may walk up to column 12 but not onto the wall at 13, and canPass without a
		// role refuses the wall too.
		assertTrue(map.getPassable(10, 10));
		assertTrue(map.canPass(npc, 12, 10));
		assertFalse(map.canPass(npc, 13, 10));
		assertFalse(map.getPassable(13, 10));
		assertFalse(map.canPass(13, 10));
		// water: only flying
		assertFalse(map.getPassable(15, 14));
		assertFalse(map.canPass(npc, 15, 14));
		// canPass without a role lets water through where the walking role is refused, so it is
		// the flyer's check.
		assertTrue(map.canPass(15, 14));
		// The last argument picks the pass type to check: type 0 passes at 10,10 and type 4 does
		// not.
		assertTrue(map.canPass(npc, 10, 10, 0));
		assertFalse(map.canPass(npc, 10, 10, 4));
		// a role never blocks itself, even where it may not walk
		assertTrue(map.canPass(standingAt(13, 10), 13, 10));
		// canPassNext: the neighbour in the step's direction, or the tile itself for -1
		Role beside = standingAt(12, 10);
		// From 12,10, direction 3 looks at the wall at 13,10 and direction 2 at 11,10; so 3 is
		// right and 2 is left.
		assertFalse(map.canPassNext(beside, 12, 10, 3));
		assertTrue(map.canPassNext(beside, 12, 10, 2));
		assertTrue(map.canPassNext(beside, 12, 10, -1));
		// the hero steps right onto water only flying
		Role hero = new Role();
		hero.type = 1;
		// Pixel x 444 is 28 pixels into tile 13, near its right edge, so a step right enters the
		// water at 14,14.
		hero.setLocation(13 * 32 + 28, 14 * 32 + 16);
		hero.moveRight(map, false);
		// A refused step leaves moveX at 0.
		assertEquals(0, hero.moveX);
		hero.isFly = true;
		hero.moveRight(map, false);
		assertTrue(hero.moveX > 0);
	}

	@Test
	public void offTheMapNothingPasses() {
		Role r = standingAt(0, 0);
		int[][] out = { { -1, 5 }, { 30, 5 }, { 5, -1 }, { 5, 20 } };
		for (int i = 0; i < out.length; i++) {
			int x = out[i][0], y = out[i][1];
			assertFalse(map.canPass(x, y));
			assertFalse(map.canPass(r, x, y));
			assertFalse(map.canPass(r, x, y, 1));
			assertFalse(map.getPassable(x, y));
			assertFalse(map.isPassType(x, y, 1));
			assertFalse(map.canPassNext(r, x, y, -1));
		}
		// the last row and column are in
		assertTrue(map.isPassType(29, 19, 1));
		assertTrue(map.canPass(standingAt(29, 10), 29, 10));
	}

	@Test
	public void aStarGoesAroundTheWall() {
		Role r = standingAt(12, 10);
		// request returns the path and also stores it in the role's path field.
		int[] path = w.game.mm.entity.request(r, 14 * 32 + 16, 10 * 32 + 16);
		assertSame(path, r.path);
		// The wall covers rows 9-11 of column 13, so the way from 12,10 to 14,10 goes two tiles
		// up, two across and two down. That is 6 steps, or 7 tiles in all.
		assertEquals((10 << 16) | 12, path[0]);
		assertEquals((10 << 16) | 14, path[path.length - 1]);
		assertEquals(7, path.length);
		for (int i = 1; i < path.length; i++) {
			int x = path[i] & 0xffff, y = path[i] >>> 16;
			int px = path[i - 1] & 0xffff, py = path[i - 1] >>> 16;
			// Each step moves exactly one tile in x or in y, never diagonally, and lands on a
			// passable tile.
			assertEquals(1, Math.abs(x - px) + Math.abs(y - py));
			assertTrue(map.getPassable(x, y));
		}
	}

	@Test
	public void aStarFollowsACorridorLongerThan512Tiles() {
		// A single row of 600 tiles with a fresh pass array; the path must hold every tile from
		// column 0 to column 599.
		map.tileXSum = 600;
		map.tileYSum = 1;
		map.pass = new int[1][600];
		Role r = standingAt(0, 0);
		assertEquals(600, w.game.mm.entity.request(r, 599 * 32, 0).length);
	}

	@Test
	public void chasersAndWanderersStepOnlyOntoAFreeNextTile() {
		Role hero = standingAt(20, 10), housed = standingAt(4, 4);
		hero.notifyChangedTile = false;
		housed.notifyChangedTile = false;
		// styles 1 and 3 chase the hero; style 1 wanders while its target is walled in
		Role[] targets = { hero, hero, housed };
		int[] styles = { 1, 3, 1 };
		for (int i = 0; i < 3; i++) {
			Role r = standingAt(12, 10);
			r.ag = new Playerr("/rpg/sprite/hero");
			r.target = targets[i];
			r.setMoveStyle(styles[i]);
			// the step from (12, 10) to the wall at (13, 10)
			r.path = new int[] { 10 << 16 | 11, 10 << 16 | 12, 10 << 16 | 13, 10 << 16 | 14, 10 << 16 | 15 };
			r.pIndex = 4;
			r.ai.move(map);
			// Whatever the style or the target, a blocked next tile leaves moveX at 0 and clears
			// the path.
			assertEquals(0, r.moveX);
			assertNull(r.path);
		}
		// a free step turns the wanderer and plays its walk
		Role r = standingAt(12, 10);
		r.ag = new Playerr("/rpg/sprite/hero");
		r.target = housed;
		r.setMoveStyle(1);
		// The free step left to 11,10 gives moveX -32 (one tile), direction 2 (left) and walk
		// action 3.
		r.path = new int[] { 10 << 16 | 12, 10 << 16 | 11, 10 << 16 | 10, 10 << 16 | 9 };
		r.pIndex = 3;
		r.ai.move(map);
		assertEquals(-32, r.moveX);
		assertEquals(2, r.getDirect());
		assertEquals(3, r.ag.currActionId);
	}

	@Test
	public void aListOfOneRoleTakesMoreAndSwapsNeighbours() {
		Role low = standingAt(5, 8), high = standingAt(5, 6);
		low.id = 1;
		high.id = 2;
		RoleList list = new RoleList(low);
		list.add(high);
		// After sort, the role higher on the map (row 6) comes first, and both links between the
		// two roles are set.
		list.sort(low, true);
		assertSame(high, list.start);
		assertNull(high.pre);
		assertSame(low, high.next);
		assertSame(high, low.pre);
		assertNull(low.next);
		// Removing the head makes low the start again, and size drops to 1.
		list.remove(high);
		assertSame(low, list.start);
		assertEquals(1, list.size);
	}

	@Test
	public void aStarFindsNoWayIntoAWall() {
		Role r = standingAt(10, 10);
		// Tile 4,4 lies inside the house (3-6 x 3-5), so request returns null and the role's path
		// stays null.
		assertNull(w.game.mm.entity.request(r, 4 * 32, 4 * 32));
		assertNull(r.path);
	}

	@Test
	public void focusMovePansTheViewAndEnds() {
		map.viewX = 0;
		map.viewY = 0;
		Global.focusMoveX = 40;
		Global.focusMoveY = -8;
		// After three paints, viewX has moved the full 40, viewY cannot go below 0, and both focus
		// values are back at 0.
		for (int i = 0; i < 3; i++)
			map.paint(Image.createImage(640, 360).getGraphics(), 0, 0, false);
		assertEquals(40, map.viewX);
		assertEquals(0, map.viewY);
		assertEquals(0, Global.focusMoveX);
		assertEquals(0, Global.focusMoveY);
	}

	@Test
	public void viewStaysOnTheMap() {
		map.viewX = 900;
		map.viewY = -50;
		// adjustViewPort clamps x to at most 30*32 - 640 = 320, which fits a 30-column map on a
		// 640-wide screen, and y to at least 0.
		map.adjustViewPort();
		assertEquals(30 * 32 - 640, map.viewX);
		assertEquals(0, map.viewY);
	}

	@Test
	public void aSceneTakesOnlyItsOwnSpritesAway() {
		Block[] own = map.mapSprite;
		// The map starts with its own two sprites. insertSprites with 1 adds the scene's tree, and
		// removeSprites with the same array and 1 takes away only that tree, leaving the originals
		// in their order.
		assertEquals(2, own.length);
		Block[] scene = { new AnimatedBlock("tree", 0, -1) };
		map.insertSprites(scene, 1);
		assertEquals(3, map.mapSprite.length);
		map.removeSprites(scene, 1);
		assertEquals(2, map.mapSprite.length);
		assertSame(own[0], map.mapSprite[0]);
		assertSame(own[1], map.mapSprite[1]);
	}
}
