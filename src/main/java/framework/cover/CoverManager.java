/*
 * Runs the front end shown before play: a timed logo sequence, a sound on/off prompt, and a
 * touch-driven main menu with continue, help, about, settings and exit screens. From that menu it
 * hands off to the map manager for a new game, or to the save loader for an existing one. The host
 * calls init to load sprites and touch areas, then calls logic and paint each frame. Both dispatch
 * on the static game_state and menu_state, which other code can also read or set. Touches are
 * tested through game.obtainTouch against Global.p, and the global pointer is usually reset once
 * input is handled. clear drops every sprite, image and area this class holds, so init must run
 * again before the menu is shown after it.
 */
package framework.cover;

import static framework.Global.fontHeight;
import static framework.Global.halfScrH;
import static framework.Global.halfScrW;
import static framework.Global.sceneHeight;
import static framework.Global.sceneWidth;
import static framework.Global.scrHeight;
import static framework.Global.scrWidth;

import Actor.EnemyPrate;

import cat.platform.j2me.MainLet;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.ShanZhaiActivity;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.script.ScFuncLib;
import framework.storage.DataBase;
import framework.util.FontImage;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Of the SubSys hooks, load, save and pointerDragged are empty, so this class stores nothing with
 * the game and ignores drags; only presses and releases reach it.
 */
public class CoverManager implements SubSys {

    /**
     * No constant has the value 1; paint draws nothing for GAME_RUN and GAME_OVER and has no case
     * at all for GAME_WIN.
     */
    public static final int GAME_LOGO = 0;
    public static final int GAME_MUSIC = 2;
    public static final int GAME_MENU = 3;
    public static final int GAME_RUN = 4;
    public static final int GAME_OVER = 5;
    public static final int GAME_WIN = 6;
    /**
     * These are the values button_state[0] holds and the activation switch in logic dispatches on;
     * they come from mainbutton_list, not directly from the index of the touched area.
     */
    public static final int BUTTON_NEW = 0;
    public static final int BUTTON_CONTINUE = 1;
    public static final int BUTTON_QQ_3 = 2;
    public static final int BUTTON_QQ_1 = 3;
    public static final int BUTTON_QQ_2 = 4;
    public static final int BUTTON_SETTING = 5;
    public static final int BUTTON_HELP = 6;
    public static final int BUTTON_ABOUT = 7;
    public static final int BUTTON_EXIT = 8;
    /**
     * These share numbers with the BUTTON_ values, but menu_state is set explicitly by each button
     * branch in logic, never copied from button_state[0].
     */
    public static final int MENU_MAIN = 0;
    public static final int MENU_CONTINUE = 1;
    public static final int MENU_QQ_3 = 2;
    public static final int MENU_QQ_1 = 3;
    public static final int MENU_QQ_2 = 4;
    public static final int MENU_SETTING = 5;
    public static final int MENU_HELP = 6;
    public static final int MENU_ABOUT = 7;
    public static final int MENU_EXIT = 8;
    static final int chuMoNum = 0;
    private static final String exitStr = "是否退出游戏？";
    private static final String qqStr = "进行联网操作将自动关闭游戏程序，是否继续?";
    /**
     * Static, so it outlives any one instance; loadLogo may move it straight to GAME_MUSIC before
     * the first frame.
     */
    public static int game_state = GAME_LOGO;
    /**
     * Slot 0 holds the selected BUTTON_ constant and slot 2 the index into mainbutton_list and
     * coverColl that produced it; every place that changes slot 2 also updates slot 0 to match.
     */
    public static int[] button_state = new int[3];
    public static int menu_state;
    public static boolean ifShock;
    /**
     * Upper bound on logo files tried; loadLogo overwrites it with the number actually loaded, and
     * drawLogo counts against that.
     */
    private static int logoSum = 2;
    /**
     * logoCounter climbs from 0 to this value before the next logo is shown, so each logo is drawn
     * 21 times.
     */
    private static int logoLimit = 20;
    /**
     * True while the confirmation overlay for starting a new game over existing saves is open;
     * logic then accepts only its two buttons.
     */
    public boolean isReplay = false;
    private String[] help;
    private String[] about;
    public Playerr cover;
    public CollisionArea[] coverColl;
    private int selectedDb;
    private Playerr helpinfo;
    /**
     * Scroll offset shared by the help and about screens; leaving either screen resets it to 0.
     */
    private int helpLine;
    public Image[] logo;
    private int currLogo;
    private int logoCounter;
    public Playerr masterinfo;
    public Image recImg;
    private Playerr saveinfo;
    private CollisionArea[] areasColl;
    public Image mainBg;
    boolean isSecond;
    /**
     * Set by drawMainMenu once the cover's opening effect has ended; until then logic ignores all
     * menu input.
     */
    public boolean isdrawmenu;
    /**
     * True while the intro animation that follows the menu's appearance is playing; a tap anywhere
     * on the screen ends it.
     */
    boolean isCG;
    CollisionArea cgColl;
    public CollisionArea[] helpColl;
    public CollisionArea[] saveColl;
    public CollisionArea[] masterinfoColl;
    /**
     * Vertical scroll offset of the overlay text, stepped once per paint.
     */
    public int masterinfoRollY;
    /**
     * Maps each main menu touch area, by index, to a BUTTON_ constant: area 3 gives 6,
     * BUTTON_HELP. Its order has to match the touch areas of frame 4 of the cover sprite.
     */
    public int[] mainbutton_list = {0, 1, 5, 6, 7, 8};
    public int mainbutton_listTemp = -1;
    private Playerr selectinfoAni;
    public CollisionArea[] settingColl;
    private Playerr settinginfo;
    Image moreGame;
    /**
     * Makes the setup block in the GAME_MENU branch of logic run on the first menu frame only.
     */
    boolean isOne = true;
    public boolean pointerDraggedflag = false;
    public SimpleGame game;

    /**
     * Only keeps the host game, which is used for touch tests, sound and map loading; nothing is
     * loaded until init runs.
     */
    public CoverManager(SimpleGame game) {
        this.game = game;
    }

    /**
     * Splits the help text on "|" into paragraphs, wraps each one to the width of the text area
     * helpColl[1] using Sys.font, and flattens all wrapped lines into one array. init must have
     * set helpColl before this is called.
     */
    public String[] readHelp() {
        String[] temp = Tool
                .split("游戏介绍：|在游戏中，您将化身为无双战神吕布驰骋于沙场之上，完成你一统江山的宏伟霸业，江山，美人，一个不能少。"
                        + "||操作方法：|系统键：确认和查看菜单界面|商城键：返回和查看商城界面|虚拟按键上、下、左、右键：控制主角移动|攻击键：确定和释放普通攻击|屏幕下方按键：释放技能||", "|");
        Vector vec = new Vector();
        String[] line = null;
        for (int i = 0; i < temp.length; i++) {
            line = Tool.cutString(Sys.font, temp[i], helpColl[1].width);
            for (int j = 0; j < line.length; j++) {
                vec.addElement(line[j]);
            }
        }
        String[] help = new String[vec.size()];
        vec.copyInto(help);
        return help;
    }

    /**
     * Same wrapping as readHelp, applied to the single-paragraph about text and the same text area
     * width.
     */
    public String[] readAbout() {
        String[] temp = Tool.split("游戏版本号:1.0", "|");
        Vector vec = new Vector();
        String[] line = null;
        for (int i = 0; i < temp.length; i++) {
            line = Tool.cutString(Sys.font, temp[i], helpColl[1].width);
            for (int j = 0; j < line.length; j++) {
                vec.addElement(line[j]);
            }
        }
        String[] about = new String[vec.size()];
        vec.copyInto(about);
        return about;
    }

    /**
     * Order matters here: coverColl is read from frame 4 of cover, so cover must be built first,
     * and helpColl has to exist before readHelp or readAbout can run. recImg and mainBg load only
     * when null; clear nulls them, so they load again after a clear.
     */
    public void init() {
        loadLogo();
        moreGame = Tool.getImage("/rpg/moregame.png");
        cover = new Playerr("/rpg/sprite/UI_08", false);
        masterinfo = new Playerr("/rpg/sprite/UI_09");
        coverColl = cover.getFrame(4).getCollisionAreas();
        // The sound objects are dropped and recreated on every call to init.
        game.delSound();
        game.createSound();
        EnemyPrate.load();
        if (recImg == null)
            recImg = Tool.getImage("/rpg/add/imgRec.png");
        isdrawmenu = false;
        helpinfo = new Playerr("/rpg/sprite/UI_10");
        helpColl = helpinfo.getFrame(0).getCollisionAreas();
        saveinfo = new Playerr("/rpg/sprite/UI_09");
        // Touch areas of the save slots, taken from frame 4 of the save sprite; their order
        // defines the slot index used by caseScreen_Continue and drawContinue.
        saveColl = saveinfo.getFrame(4).getCollisionAreas(0, 2);
        settinginfo = new Playerr("/rpg/sprite/UI_13");
        settingColl = settinginfo.getFrame(0).getCollisionAreas();
        if (mainBg == null)
            mainBg = Tool.getImage("/rpg/add/UI_28.png");

    }

    /**
     * Tries /rpg/logo_0.png, /rpg/logo_1.png and so on up to logoSum. A missing first file moves
     * game_state to GAME_MUSIC so the logo phase is skipped, yet the loop still tries later files;
     * a missing later file ends the loop.
     */
    private void loadLogo() {
        Image img = null;
        Vector logos = new Vector();
        for (int i = 0; i < logoSum; i++) {
            img = Tool.getImage("/rpg/logo_" + i + ".png");
            if (img == null) {
                if (i != 0) break;
                else game_state = GAME_MUSIC;
            } else logos.addElement(img);
        }
        // The static count shrinks to what actually loaded: with only logo_0 present it becomes 1,
        // and later calls try no more than that.
        logoSum = logos.size();
        logo = new Image[logoSum];
        logos.copyInto(logo);
        logos.removeAllElements();
    }

    /**
     * Per-frame input handling, chosen by game_state. The logo phase takes no input. Branches that
     * return early skip the pointer reset at the end, as does the menu branch before the menu is
     * shown.
     */
    public void logic() {
        switch (game_state) {
            case GAME_LOGO:
                break;
            case GAME_MUSIC:
                // musicKuang[0] turns sound on and musicKuang[1] turns it off. Both do the same
                // menu setup: an effect for the preselected button, cgColl from frame 3 of the
                // cover, and Global.loadBin.
                if (game.obtainTouch(Global.musicKuang[0], Global.p, true)
                        ) {
                    Global.enableSound = true;
                    game.playSound();
                    game_state = GAME_MENU;
                    menu_state = MENU_MAIN;
                    cover.setActorEffect(cover.effData, 0, button_state[0], 0, 0, 1, 0, 1, -1, 1, -1, cover, 0);
                    cgColl = cover.getFrame(3).getCollisionArea(0);
                    Global.loadBin();
                } else if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
                    Global.enableSound = false;
                    game.stopSound();
                    game_state = GAME_MENU;
                    menu_state = MENU_MAIN;
                    cover.setActorEffect(cover.effData, 0, button_state[0], 0, 0, 1, 0, 1, -1, 1, -1, cover, 0);
                    cgColl = cover.getFrame(3).getCollisionArea(0);
                    Global.loadBin();
                }
                break;
            case GAME_MENU:
                // Repeats the setup of the sound prompt on the first menu frame. Sound here
                // follows the activity's music flag, so it replaces whatever was chosen on the
                // prompt.
                if (isOne) {
                    cover.setActorEffect(cover.effData, 0, button_state[0], 0, 0, 1, 0, 1, -1, 1, -1, cover, 0);
                    cgColl = cover.getFrame(3).getCollisionArea(0);
                    Global.loadBin();
                    if (ShanZhaiActivity.isOpenMusic) {
                        Global.enableSound = true;
                        game.playSound();
                    } else {
                        Global.enableSound = false;
                        game.stopSound();
                    }
                    isOne = false;
                }

                // Input waits until drawMainMenu sets isdrawmenu at the end of the cover effect.
                if (isdrawmenu) {

                    // During the intro only a tap anywhere on the screen counts; it restores the
                    // highlight effect and returns, skipping the reset at the end.
                    if (isCG) {
                        if (game.obtainTouch(Global.screen, Global.p, true)) {
                            int i = 0;
                            // the highlight follows the preselected button (drawMainMenu)
                            if (i < Global.rmsExists.length) {
                                // Action 4 for index 1 and action 3 otherwise, the same i + 3 rule
                                // used when a menu area is tapped.
                                if (button_state[2] == 1) {
                                    cover.setActorEffect(cover.effData, 0, 4, 0,
                                            0, 1, 0, 1, -1, 1, -1, cover, 0);
                                } else {
                                    cover.setActorEffect(cover.effData, 0, 3, 0, 0,
                                            1, 0, 1, -1, 1, -1, cover, 0);
                                }
                            }
                            isCG = false;
                        }
                        return;
                    }
                    // Overlay input: masterinfoColl[2] confirms and masterinfoColl[1] cancels. Any
                    // other tap is ignored, and the method returns without resetting the pointer.
                    if (isReplay) {
                        if (game.obtainTouch(masterinfoColl[2], Global.p, true)) {
                            startGame();
                            isReplay = false;
                            masterinfoColl = null;
                            // Confirming empties only slot 2, setting its label to the same
                            // no-record text drawContinue shows for empty slots; the other slots
                            // are left as they are.
                            Global.rmsExists[2] = false;
                            Global.rmsDate[2] = "无记录";
                            return;
                        }
                        if (game.obtainTouch(masterinfoColl[1], Global.p, true)) {
                            isReplay = false;
                            masterinfoColl = null;
                            return;
                        }
                        return;
                    }
                    switch (menu_state) {
                        case MENU_MAIN:
                            // Two-tap selection. With Continue highlighted (index 1), tapping area
                            // 3 sets index 3, button 6 and action 6; tapping area 3 again opens
                            // help. A touch outside every area returns -1 and changes nothing.
                            int i = game.obtainTouch(coverColl, Global.p, true);
                            if (i != -1) {
                                if (button_state[2] != i) {
                                    button_state[2] = i;
                                    button_state[0] = mainbutton_list[button_state[2]];
                                    cover.setActorEffect(cover.effData, 0, i + 3, 0, 0, 1, 0, 1, -1, 1, -1, cover, 0);
                                    Global.resetPointer();
                                } else {
                                    switch (button_state[0]) {
                                        case BUTTON_CONTINUE:
                                            menu_state = MENU_CONTINUE;
                                            // Each sub-screen switches the cover to its own
                                            // backdrop action: 11 for continue, 10 for help and
                                            // about, 9 for settings.
                                            cover.setAction(11);
                                            cover.setLoopCount(-1);
                                            break;
                                        case BUTTON_NEW:
                                            // A new game asks for confirmation when any slot holds
                                            // a save, and starts at once only when all slots are
                                            // empty. The return skips the reset further down, so
                                            // the pointer is reset just before it.
                                            int slot = 0;
                                            for (; slot < Global.rmsExists.length; slot++) {
                                                if (Global.rmsExists[slot]) {
                                                    isReplay = true;
                                                    masterinfoColl = null;
                                                    masterinfoColl = masterinfo.getFrame(0).getCollisionAreas();
                                                    masterinfoRollY = 0;
                                                    Global.resetPointer();
                                                    return;
                                                }
                                            }
                                            startGame();
                                            break;
                                        case BUTTON_HELP:
                                            menu_state = MENU_HELP;
                                            cover.setAction(10);
                                            cover.setLoopCount(-1);
                                            // The help text is wrapped again every time the screen
                                            // is opened.
                                            help = readHelp();
                                            break;
                                        case BUTTON_ABOUT:
                                            menu_state = MENU_ABOUT;
                                            cover.setAction(10);
                                            cover.setLoopCount(-1);
                                            about = readAbout();
                                            break;
                                        case BUTTON_SETTING:
                                            menu_state = MENU_SETTING;
                                            cover.setAction(9);
                                            cover.setLoopCount(-1);
                                            break;
                                        case BUTTON_QQ_2:
                                            menu_state = MENU_QQ_2;
                                            // Only prints SimpleGame.getMessage to the console,
                                            // besides switching the menu state.
                                            System.out.println("获取的信息 === " + SimpleGame.getMessage);
                                            break;
                                        case BUTTON_QQ_3:
                                            menu_state = MENU_QQ_3;
                                            break;
                                        case BUTTON_QQ_1:
                                            break;
                                        case BUTTON_EXIT:
                                            // Exit closes through the activity at once, without
                                            // passing through the exit confirmation screen.
                                            ShanZhaiActivity.getInstance().OnExit();
                                            break;
                                    }
                                    Global.resetPointer();
                                }
                            }
                            break;
                        case MENU_CONTINUE:
                            caseScreen_Continue();
                            break;
                        case MENU_HELP:
                            caseScreen_Help();
                            break;
                        case MENU_ABOUT:
                            caseScreen_About();
                            break;
                        case MENU_QQ_3:
                            caseScreen_QQCenter();
                            break;
                        case MENU_EXIT:
                            caseScreen_Exit();
                            break;
                        case MENU_SETTING:
                            // Area 0 turns sound on, area 1 turns it off, and area 2 leaves it
                            // unchanged; each of them returns to the main menu.
                            if (game.obtainTouch(settingColl[0], Global.p, true)) {
                                Global.enableSound = true;
                                game.playSound();
                                menu_state = MENU_MAIN;
                            } else if (game.obtainTouch(settingColl[1], Global.p, true)) {
                                Global.enableSound = false;
                                game.stopSound();
                                menu_state = MENU_MAIN;
                            } else if (game.obtainTouch(settingColl[2], Global.p, true)) {
                                menu_state = MENU_MAIN;
                            }
                            break;
                    }
                    break;
                } else
                    return;
        }
        Global.resetPointer();
    }

    /**
     * Releases the menu's resources, then has the map manager set up the default start. The sms
     * record is loaded only when one exists but is saved either way, and the default map loads
     * last.
     */
    private void startGame() {
        clear();
        game.mm.initDefaultStart();
        if (Global.haveRecord(Global.smsRmsRoot)) {
            Global.loadSms();
        }
        Global.saveSms();
        game.mm.loadDefaultMap();
    }

    /**
     * Same two-tap idea per slot. With selectedDb 0, tapping slot 1 sets selectedDb to 1 and
     * forces i to -1, so nothing loads; tapping slot 1 again makes i equal selectedDb and the slot
     * loads. With no touch, i is -1, which never matches a slot index.
     */
    private void caseScreen_Continue() {
        int i = game.obtainTouch(saveColl, Global.p, true);
        if (i != -1) {
            if (selectedDb != i) {
                selectedDb = i;
                i = -1;
            }
        }
        // musicKuang[0] also confirms the current slot. An empty slot only shows a message, and
        // either outcome resets the selection to slot 0 and returns to the main menu.
        if (selectedDb == i || game.obtainTouch(Global.musicKuang[0], Global.p, true)) {
            if (Global.rmsExists[selectedDb]) {
                clear();
                if (Global.haveRecord(Global.smsRmsRoot)) {
                    Global.loadSms();
                }
                Global.saveSms();
                ScFuncLib.loadGame(game, selectedDb);
            } else {
                ScFuncLib.showInfo("无记录", true);
            }
            selectedDb = 0;
            menu_state = MENU_MAIN;
        }
        // musicKuang[1] backs out, again resetting the selection to slot 0.
        if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
            selectedDb = 0;
            menu_state = MENU_MAIN;
        }
    }

    /**
     * On confirm, stops the sound, asks the platform to open the URL held in the app property
     * GameCenterUrl, then stops the game. If the platform refuses the request, the stack trace is
     * printed, the game keeps running and this screen stays open.
     */
    private void caseScreen_QQCenter() {
        if (game.obtainTouch(Global.musicKuang[0], Global.p, true)) {
            try {
                game.stopSound();
                MainLet.instance.platformRequest(MainLet.instance.getAppProperty("GameCenterUrl"));
                SimpleGame.instance.stop();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }

        } else if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
            menu_state = MENU_MAIN;
        }
    }

    /**
     * Resets the shared scroll offset on leaving, so the next help or about screen starts from the
     * top.
     */
    private void caseScreen_Help() {
        if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
            helpLine = 0;
            menu_state = MENU_MAIN;
        }
    }

    private void caseScreen_About() {
        if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
            helpLine = 0;
            menu_state = MENU_MAIN;
        }
    }

    /**
     * musicKuang[0] stops the game and musicKuang[1] returns to the main menu.
     */
    private void caseScreen_Exit() {
        if (game.obtainTouch(Global.musicKuang[0], Global.p, true)) {
            SimpleGame.instance.stop();
        } else if (game.obtainTouch(Global.musicKuang[1], Global.p, true)) {
            menu_state = MENU_MAIN;
        }
    }

    /**
     * Draws by state. For the main menu, the new-game overlay is painted on top of the menu, with
     * its text clipped to masterinfoColl[0] and scrolling; the clip is then put back to the full
     * screen.
     */
    public void paint(Graphics g) {
        switch (game_state) {
            case GAME_LOGO:
                drawLogo(g);
                break;
            case GAME_MUSIC:
                drawStartMusic(g);
                break;
            case GAME_MENU:
                switch (menu_state) {
                    case MENU_MAIN:
                        drawMainMenu(g);
                        if (isReplay) {
                            masterinfo.getFrame(0).paintFrame(g, halfScrW, halfScrH);
                            g.setClip(masterinfoColl[0].x + halfScrW,
                                    masterinfoColl[0].y + halfScrH,
                                    masterinfoColl[0].width,
                                    masterinfoColl[0].height);
                            g.setColor(0xffffff);
                            String[] tempString = Tool.cutString(Global.font, "重新开始游戏可能会覆盖原有存档,是否继续！", masterinfoColl[0].width);
                            // Grows by one per paint, and above 50 it jumps to -80. The text
                            // therefore enters 80 pixels below the top of the box and rises,
                            // repeating every 131 frames.
                            masterinfoRollY++;
                            if (masterinfoRollY > 50)
                                masterinfoRollY = -80;
                            for (int j = 0; j < tempString.length; j++) {
                                g.drawString(tempString[j], masterinfoColl[0].x + halfScrW, masterinfoColl[0].y + halfScrH + j * Global.fontHeight - masterinfoRollY, 0);
                            }
                            g.setClip(0, 0, scrWidth, scrHeight);
                        }
                        break;
                    case MENU_CONTINUE:
                        drawContinue(g);
                        break;
                    case MENU_HELP:
                        drawHelp(g);
                        break;
                    case MENU_ABOUT:
                        drawAbout(g);
                        break;
                    case MENU_QQ_3:
                        drawQQCenter(g);
                        break;
                    case MENU_QQ_2:
                        drawQQScore(g);
                        break;
                    case MENU_SETTING:
                        drawMusic(g);
                        break;
                    case MENU_QQ_1:
                        break;
                    case MENU_EXIT:
                        drawExit(g);
                        break;
                }
            case GAME_RUN:
                break;
            case GAME_OVER:
                break;
        }
    }

    /**
     * Draws each logo centred on white and releases it once it has been shown. After the last one,
     * the array is released and the state moves to the sound prompt: with two logos that happens
     * after 42 frames.
     */
    private void drawLogo(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, scrWidth, scrHeight);
        g.drawImage(logo[currLogo], halfScrW, halfScrH, Graphics.HCENTER | Graphics.VCENTER);
        if (logoCounter < logoLimit) {
            logoCounter++;
        } else {
            logoCounter = 0;
            if (currLogo < logoSum - 1) {
                logo[currLogo] = null;
                currLogo++;
            } else {
                logo = null;
                game_state = GAME_MUSIC;
            }
        }
    }

    /**
     * The three middle lines sit two font heights apart around the scene centre. The on label sits
     * bottom-left and the off label bottom-right.
     */
    private void drawStartMusic(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, sceneWidth, sceneHeight);

        g.setColor(0xffffff);
        g.drawString("开启或关闭声音", sceneWidth >> 1, (sceneHeight >> 1) - (fontHeight << 1), Graphics.HCENTER
                | Graphics.BOTTOM);
        g.setColor(0xff0000);
        g.drawString("建议关闭音乐", sceneWidth >> 1, sceneHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString("游戏更流畅", sceneWidth >> 1, (sceneHeight >> 1) + (fontHeight << 1), Graphics.HCENTER
                | Graphics.BOTTOM);

        g.setColor(0xffffff);
        g.drawString("开启", 0, sceneHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("关闭", sceneWidth, sceneHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawMusic(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, sceneWidth, sceneHeight);
        if (Global.enableSound) {
            settinginfo.getFrame(0).paintFrame(g, halfScrW, halfScrH);
        } else {
            settinginfo.getFrame(1).paintFrame(g, halfScrW, halfScrH);
        }
    }

    /**
     * Leaves a 2-pixel yellow border around a cyan fill, then adds a title and two corner labels.
     */
    private void drawQQScore(Graphics g) {
        g.setColor(0xe7e221);
        g.fillRect(0, 0, scrWidth, scrHeight);
        g.setColor(0x7cf7e7);
        g.fillRect(2, 2, scrWidth - 4, scrHeight - 4);
        g.setColor(0x000000);
        g.drawString("QQ游戏榜单", scrWidth / 2, 20, Graphics.HCENTER | Graphics.TOP);
        g.drawString("QQ社区", 5, scrHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("返回", scrWidth - 5, scrHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawQQCenter(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, scrWidth, scrHeight);
        g.setFont(Global.font);
        g.setColor(0xffffff);
        // Wraps the prompt to the screen width less 20 pixels, then centres the block vertically.
        String[] temp = Tool.cutString(Global.font, qqStr, scrWidth - 20);
        int x = halfScrW;
        // The shift binds looser than the subtraction, so this is (scrHeight - text height) >> 1.
        int y = scrHeight - (temp.length * fontHeight) >> 1;
        for (int i = 0; i < temp.length; i++) {
            g.drawString(temp[i], x, (Global.fontHeight * i) + y, Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString("是", 5, scrHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("否", scrWidth - 5, scrHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Has two phases. Until isdrawmenu is set, the button is preselected again each frame and the
     * cover effect plays, and the flags flip when it ends. After that, action 2 plays as the intro
     * until logic clears isCG, and then the menu effect and the more-games image are drawn.
     */
    private void drawMainMenu(Graphics g) {
        if (!isdrawmenu) {
            if (cover.isEnd()) {
                isdrawmenu = true;
                isCG = true;
                ifShock = true;
            }
            // While the index is still 0, any existing save moves it to 1 (Continue); after that,
            // later slots leave it alone. With slots empty, empty and saved, the index becomes 1.
            // A button already chosen by the player is never changed here.
            for (int i = 0; i < Global.rmsExists.length; i++) {
                if (button_state[2] == 0) {
                    if (Global.rmsExists[i]) {
                        button_state[2] = 1;
                        button_state[0] = mainbutton_list[button_state[2]];
                    } else {
                        button_state[2] = 0;
                        button_state[0] = mainbutton_list[button_state[2]];
                    }
                }
            }

            // Continue preselected gives action 2, and New gives action 1.
            cover.setActorEffect(cover.effData, 0, (button_state[0] + 1), 0, 0, 1, 0, 1, -1, 1, -1, cover, 0);
        } else {
            if (isCG) {
                cover.paint(g, 2, halfScrW, halfScrH);

                cover.playAction2(2, -1);
            } else {
                cover.draweffect(cover.effData[0], halfScrW, halfScrH, g, cover);

                g.drawImage(moreGame, scrWidth - 80, 0, 0);
            }
        }
    }

    /**
     * Frame 4 plus the selected slot highlights that slot. An empty slot shows its date text and a
     * saved slot its level text, at the top of that slot's area. The loop runs to
     * Global.maxRMSLoc, so saveColl needs at least that many areas.
     */
    private void drawContinue(Graphics g) {
        saveinfo.getFrame(selectedDb + 4).paintFrame(g, halfScrW, halfScrH);
        g.setFont(Global.font);
        g.setColor(0x000000);
        for (int i = 0; i < Global.maxRMSLoc; i++) {
            if (Global.rmsExists[i] == false) {
                g.drawString(Global.rmsDate[i], halfScrW, saveColl[i].y + halfScrH, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawString(Global.rmsLvl[i], halfScrW, saveColl[i].y + halfScrH, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    private void drawHelp(Graphics g) {
        helpinfo.getFrame(0).paintFrame(g, halfScrW, halfScrH);
        g.setFont(Global.font);
        g.setColor(0xffffff);
        FontImage.drawString(g, "帮助", halfScrW + helpColl[0].x, halfScrH + helpColl[0].y, 10 | 4, 10 | 4, 10, 0, 0, helpColl[1].width, helpColl[1].height);
        g.setClip(helpColl[1].x + halfScrW, helpColl[1].y + halfScrH, helpColl[1].width, helpColl[1].height);
        // Grows by 2 per frame, and above 200 it jumps to -280. The text thus enters 280 pixels
        // below the top of the area and scrolls up, repeating every 241 frames.
        helpLine += 2;
        if (helpLine > 200)
            helpLine = -280;
        for (int i = 0; i < help.length; i++) {
            g.drawString(help[i], helpColl[1].x + halfScrW, helpColl[1].y + halfScrH + i * fontHeight - helpLine, 0);
        }
        g.setClip(0, 0, scrWidth, scrHeight);
    }

    /**
     * Same layout and scrolling as drawHelp, with the about lines and the same shared offset.
     */
    private void drawAbout(Graphics g) {
        helpinfo.getFrame(0).paintFrame(g, halfScrW, halfScrH);
        g.setFont(Global.font);
        g.setColor(0xffffff);
        FontImage.drawString(g, "关于", halfScrW + helpColl[0].x, halfScrH + helpColl[0].y, 10 | 4, 10 | 4, 10, 0, 0, helpColl[1].width, helpColl[1].height);
        g.setClip(helpColl[1].x + halfScrW, helpColl[1].y + halfScrH, helpColl[1].width, helpColl[1].height);
        helpLine += 2;
        if (helpLine > 200)
            helpLine = -280;
        for (int i = 0; i < about.length; i++) {
            g.drawString(about[i], helpColl[1].x + halfScrW, helpColl[1].y + halfScrH + i * fontHeight - helpLine, 0);
        }
        g.setClip(0, 0, scrWidth, scrHeight);
    }

    /**
     * Changes only the static game_state; menu_state and the flags keep their values.
     */
    public void setState(int state) {
        game_state = state;
    }


    private void drawExit(Graphics g) {
        g.setColor(0xffffff);
        g.drawString(exitStr, halfScrW, halfScrH - fontHeight, Graphics.HCENTER | Graphics.TOP);
        g.drawString("是", 0, scrHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("否", scrWidth, scrHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }


    /**
     * Clears each sprite before dropping it, then nulls the areas, texts and images. Afterwards
     * the menu cannot be drawn or handled until init runs again. Static state such as game_state,
     * menu_state and button_state is kept.
     */
    public void clear() {
        masterinfoRollY = 0;
        logo = null;
        if (cover != null)
            cover.clear();
        cover = null;
        if (masterinfo != null)
            masterinfo.clear();
        masterinfo = null;
        if (masterinfoColl != null)
            for (int i = 0; i < masterinfoColl.length; i++) {
                masterinfoColl[i] = null;
            }
        masterinfoColl = null;
        if (helpColl != null)
            for (int i = 0; i < helpColl.length; i++) {
                helpColl[i] = null;
            }
        helpColl = null;
        if (saveColl != null)
            for (int i = 0; i < saveColl.length; i++) {
                saveColl[i] = null;
            }
        saveColl = null;
        if (helpinfo != null)
            helpinfo.clear();
        helpinfo = null;
        if (saveinfo != null)
            saveinfo.clear();
        saveinfo = null;
        if (selectinfoAni != null)
            selectinfoAni.clear();
        selectinfoAni = null;
        if (areasColl != null)
            for (int i = 0; i < areasColl.length; i++) {
                areasColl[i] = null;
            }
        areasColl = null;
        help = null;
        about = null;
        recImg = null;
        mainBg = null;
        if (settinginfo != null) {
            settinginfo.clear();
            settinginfo = null;
        }
        settingColl = null;

        moreGame = null;
    }

    @Override
    public void load(DataInputStream din) throws IOException {

    }

    @Override
    public void save(DataBase dataBase) {

    }

    @Override
    public void pointerDragged(int x, int y) {

    }

    @Override
    public void pointerPressed(int x, int y) {
        // The more-games link answers only on the main menu after the intro, where it is drawn, in
        // a 100 by 100 corner at the top right. This area is wider than the image drawn 80 pixels
        // from the right edge.
        if (game_state == GAME_MENU && menu_state == MENU_MAIN && isdrawmenu && !isCG) {
            if (x > scrWidth - 100 && y < 100) {
                GameInterface.viewMoreGames(ShanZhaiActivity.getInstance());
            }
        }
    }

    /**
     * Every release resets the global pointer, whatever the state.
     */
    @Override
    public void pointerReleased(int x, int y) {
        Global.resetPointer();
    }


    public void pause() {
    }

    public void resume() {
    }

    /**
     * Wraps the given text into the clip of areasColl[0] and draws it there. The confirm label
     * goes at the left edge of areasColl[1] and the back label at the right edge of areasColl[2],
     * each with its baseline at the vertical middle of its area.
     */
    private void drawSecond(Graphics g, String string) {
        selectinfoAni.getFrame(0).paintFrame(g, halfScrW, halfScrH);
        g.setClip(areasColl[0].x + halfScrW, areasColl[0].y + halfScrH, areasColl[0].width, areasColl[0].height);
        String[] endstr = Tool.cutString(Global.font, string,
                areasColl[0].width);
        for (int i = 0; i < endstr.length; i++) {
            g.drawString(endstr[i], areasColl[0].x + halfScrW, areasColl[0].y
                    + halfScrH + i * Global.fontHeight, 0);
        }

        g.setClip(0, 0, scrWidth, scrHeight);
        g.drawString("确定", areasColl[1].x + halfScrW, areasColl[1].y
                + halfScrH + (areasColl[1].height >> 1), Graphics.BOTTOM
                | Graphics.LEFT);
        g.drawString("返回", areasColl[2].x + halfScrW + areasColl[2].width,
                areasColl[2].y + halfScrH + (areasColl[2].height >> 1),
                Graphics.BOTTOM | Graphics.RIGHT);
    }

}
