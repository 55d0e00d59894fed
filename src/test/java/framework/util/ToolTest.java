/*
 * Checks Tool's text and number helpers with plain inputs: wrapping by pixel width, splitting,
 * random bounds, probability, and the point-in-box test used for touches.
 */
package framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import framework.Global;
import framework.animation.CollisionArea;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Text wrapping, splitting, random ranges and touch boxes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class ToolTest {

	@Test
	public void cutStringWrapsWithinTheWidthAndGivesAtLeastOneLine() {
		Font f = Font.getDefaultFont();
		assertArrayEquals(new String[] { "" }, Tool.cutString(f, "", 100));
		// The result is consistent with 16 pixels a character: 3 × 16 = 48 fits within 50, while 4
		// characters would need 64.
		assertArrayEquals(new String[] { "是否返", "回主菜", "单" }, Tool.cutString(16, "是否返回主菜单", 50));
		String s = "在每次BOSS战结束后，会给予您三次抽取宝箱的机会，点击开启，然后再次点击停止。";
		String[] lines = Tool.cutString(f, s, 120);
		assertTrue(lines.length > 2);
		// Joining the lines gives the text back, so wrapping drops no character.
		assertEquals(s, String.join("", lines));
		for (String l : lines) {
			assertTrue(l, f.stringWidth(l) <= 120);
		}
		assertArrayEquals(new String[] { "ab", "c" }, Tool.cutString(10, "ab\nc", 100));
	}

	@Test
	public void splitKeepsEmptyTokens() {
		// Unlike String.split, a trailing empty token is kept.
		assertArrayEquals(new String[] { "a", "", "b", "" }, Tool.split("a||b|", "|"));
		assertArrayEquals(new String[] { "abc" }, Tool.split("abc", "|"));
	}

	@Test
	public void randomsStayInTheirRanges() {
		assertEquals(0, Tool.getRandom(0));
		assertEquals(0, Tool.getRandom(-3));
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 500; i++) {
			assertTrue(Tool.getRandom() >= 0);
			int r = Tool.getRandom(5);
			assertTrue(r >= 0 && r < 5);
			// 500 draws must hit 0, 1 and 2, so getRandomIn includes its upper bound, unlike
			// getRandom(5).
			seen[Tool.getRandomIn(0, 2)] = true;
			int big = Tool.getRandomIn(5000, 100000);
			assertTrue(big >= 5000 && big <= 100000);
		}
		assertArrayEquals(new boolean[] { true, true, true }, seen);
		assertFalse(Tool.getProb(0, 100));
		assertTrue(Tool.getProb(100, 100));
	}

	@Test
	public void touchBoxesAndUiAreasPlacedFromTheScreenCentre() {
		CollisionArea a = new CollisionArea(-10, -10, 20, 20, 0);
		assertTrue(Tool.dianInKuang(new Point(Global.halfScrW, Global.halfScrH), a));
		assertFalse(Tool.dianInKuang(new Point(Global.halfScrW - 11, Global.halfScrH), a));
		// The right edge is outside: -10 + 20 puts it 10 past the centre, and that point misses.
		assertFalse(Tool.dianInKuang(new Point(Global.halfScrW + 10, Global.halfScrH), a));
		// musicKuang boxes are in screen coordinates, not relative to the centre.
		assertFalse(Tool.dianInKuang(new Point(-1, -1), Global.musicKuang[0]));
		assertTrue(Tool.dianInKuang(new Point(40, 320), Global.musicKuang[0]));
		// sqrt rounds down, so 24 gives 4.
		assertEquals(4, Tool.sqrt(24));
		assertEquals(5, Tool.sqrt(25));
	}
}
