/*
 * Shows the end-of-game screen. paint fills the screen black and draws a centred congratulation
 * line, and logic waits for a touch on the screen area before returning to the cover subsystem's
 * main menu. The constructor sets state to FINISH, which is the only case either switch handles.
 */
package framework.subsystems;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.cover.CoverManager;
import framework.storage.DataBase;
import framework.util.Painter;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class GameEnd implements SubSys {
	public static final int FINISH = 0;
	public int state;

	private SimpleGame game;

	public GameEnd(SimpleGame game) {
		this.game = game;
		state = FINISH;
	}

	public void init() {
	}

	public void clear() {
	}

	public void logic() {
		switch (state) {
		case FINISH:
			// A touch on the Global.screen area leaves the ending and switches to the cover
			// subsystem with its menu hidden, cover state GAME_MENU and menu state MENU_MAIN.
			if (game.obtainTouch(Global.screen, Global.p, true)) {
				game.setCurrSys(game.cover, -1, true, true, true);
				game.cover.isdrawmenu = false;
				CoverManager.game_state = CoverManager.GAME_MENU;
				CoverManager.menu_state = CoverManager.MENU_MAIN;
			}
			break;

		}
	}

	public void paint(Graphics g) {
		switch (state) {
		case FINISH:
			// Clearing to black first keeps the previous subsystem's last frame from showing
			// behind the text.
			g.setColor(0x0000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			// The text is anchored top-centre, one font height plus 10 pixels above the screen
			// centre, so it sits just above the middle.
			Painter.drawString(g, "恭喜，游戏已通关", Global.halfScrW, Global.halfScrH
					- Global.fontHeight - 10, Graphics.TOP | Graphics.HCENTER,
					0xf6ff00, 0xff0000);
			break;
		}
	}

	private String[] scoreStr = { "完成任务得分：", "主角等级得分：", "技能升级得分：", "游戏通关得分：", "合计：" };

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void load(DataInputStream din) throws IOException {
	}

	public void save(DataBase dataBase) {
	}
}
