/*
 * Acts as the game's root object: it builds the cover, map, movie, menu and save subsystems,
 * switches between them through setCurrSys, and each frame runs logic and then render. logic
 * filters input through purchase mode, pause, loading, the black narration screen and any active
 * script dialog; otherwise it runs the script parser and then the current subsystem's logic.
 * render clears to black and draws layers in a fixed order: loading bar, black narration,
 * full-screen CG, current subsystem, letterbox, script dialogs, UI items, notifications, splash,
 * transition and FPS counter. The loading, narration and CG layers return early. State is shared
 * mostly through static fields of Global and of this class, and the static instance field points
 * at the last constructed object.
 */
package framework;

import Actor.ExtendCommand;
import Actor.PropState;
import Actor.XEnemy;
import Actor.XHero;

import cat.platform.j2me.Joy;

import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.cover.CoverManager;
import framework.map.MapManager;
import framework.map.sprite.Direction;
import framework.notifier.Notify;
import framework.screen.UIItem;
import framework.script.ScFuncLib;
import framework.script.ScGlobalVars;
import framework.script.ScInterPreter;
import framework.script.bean.Const;
import framework.script.bean.Msg;
import framework.snd.MediaPlayer;
import framework.storage.SaveManager;
import framework.subsystems.GameEnd;
import framework.subsystems.MasterInfo;
import framework.subsystems.XMap;
import framework.trailer.Movie;
import framework.util.CatLog;
import framework.util.FontImage;
import framework.util.Painter;
import framework.util.Point;
import framework.util.Rectangle;
import framework.util.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 游戏入口
 */
public class SimpleGame extends BaseGame implements Direction {

    /**
     * Touch area taken from frame 0 of the D_10 sprite in init; getMsgPress tests taps against it
     * for most message-advance modes.
     */
    public CollisionArea D_Touch;
    public Playerr D_player;
    public Playerr D16_Player;
    public Playerr UI17_Player;
    public Playerr UI18_Player;
    public Playerr UI19_Player;
    public Playerr dialogbox;

    /**
     * Subsystem that was current before the last setCurrSys call; playSound passes it, with the
     * new one, to pick the music name.
     */
    public SubSys lastSubSys;
    /**
     * Starts as a NullSystem so the first setCurrSys, made in the constructor, has a previous
     * subsystem to record.
     */
    public SubSys currSubSys = new NullSystem();
    public MediaPlayer player;
    CollisionArea[] D16_Coll;
    CollisionArea[] UI17_Coll;
    private boolean paused;
    /**
     * 渲染所用量
     */
    public final static int CHANGE_BLOCK = 0;
    /**
     * Transition codes passed as the changeScene argument of setCurrSys, where -1 means no
     * transition; ROLL_SUB opens five pie sectors from black and ROLL_ADD closes them to black.
     */
    public final static int CHANGE_ROLL_SUB = 1;
    public final static int CHANGE_ROLL_ADD = 100;
    public final static int CHANGE_3D_FLIP = 2;      //变成3D效果旋转变换
    public final static int CHANGE_RANDOM_RECT = 3;
    /**
     * True while renderScene draws a transition; logic skips the script parser and dialog handling
     * while it is set, but checkLogic still runs.
     */
    private boolean changingScene;
    private int changeState;
    /**
     * Side of each black square in the block transition, counting down from 40 to 0 in steps of 2.
     */
    private int blockCounter;
    /**
     * Degrees covered by each of the five arcs in the roll transitions, kept between 0 and 72.
     */
    private int rollCounter;
    /**
     * Offscreen snapshot of a whole frame, made by createRects and cut into tiles for the
     * random-rect transition; released when that transition ends.
     */
    private Image buf;
    /**
     * Tiles for the random-rect transition, indexed [column][row]; x and y hold the tile's current
     * position, while width and height hold its per-frame horizontal and vertical speed, not a
     * size.
     */
    private Rectangle[][] rect;
    /**
     * Tile side in pixels for the random-rect transition.
     */
    private int blockLen = 24;
    /**
     * Index of the first text line on the current message page; logicScriptAgent advances it by
     * maxLine and drawMsg starts drawing from it.
     */
    private int startLine;
    private Platform platform;
    /**
     * Target edges of the visible scene window used by drawSceneRect; x and y are the top-left
     * target, while currX, currY, currX2 and currY2 are the edges actually drawn, which step
     * toward these targets one pixel per call.
     */
    public int x2 = Global.scrWidth;
    public int y2 = Global.scrHeight;
    public int currX2 = Global.scrWidth;
    public int currY2 = Global.scrHeight;
    public int storyFontMinY = 0;
    public static int drawNum;
    
    /**
     * Peak shake offset for drawShock; shockY turns around once it passes this value in either
     * direction.
     */
    public int shockLimit;
    public static int shockRemain;
    public static int shockX;
    public static int shockY;
    public boolean shockUp = true;
    public boolean shockLeft = true;
    /**
     * 震屏方式：0为直接上下，1为对角线
     */
    public static byte shockType;
    public static final int shockType_I = 0;
    public static final int shockType_V = 1;
    /**
     * Pixels that shockY moves per drawShock call.
     */
    public final byte shock_displace = 6;
    
    /**
     * The two colours drawSplash alternates between, one per frame, for splashRemain frames.
     */
    public static int splashColor;
    public static int splashColor2;
    public static int splashRemain;
    
    /**
     * Loading-bar position out of loadingMax; render shows only the loading screen while it is
     * below 100, so the initial 100 means nothing is loading.
     */
    public static int loadingProgress = 100;
    private static final int loadingMax = 100;
    /**
     * Value that loadingProgress climbs toward; logic and pointer handling wait while progress is
     * below it, and drawLoading sets it back to 0 when progress reaches 100.
     */
    public static int loadingStop;
    public String[] loadStr = new String[]{"。", "。 。", "。 。 。"};
    /**
     * Counter that cycles 0, 1, 2, advancing once per drawn loading frame.
     */
    int loadloop = 0;
    /**
     * While above 0, render draws only the CG image and counts this down by one per frame.
     */
    public int imgTime = -1;        //CG图片显示时间
    public int cgX;                 //CG图片X坐标
    public int cgY;                 //CG图片Y坐标
    public Image cgImg;             //CG图片
    public static SimpleGame instance;
    /**
     * While true, render draws only the narration lines, and logic only watches for the skip tap.
     */
    private boolean black;          //是否显示黑屏事件
    public String[] liziinfo;       //黑屏解说文字
    /**
     * Lines per message page. Being static and declared before msgH, it is already 2 when msgH is
     * computed; drawList widens it for a single call.
     */
    private static int maxLine = 2;

    /**
     * Dialog frame sprite drawn behind text boxes and choices; logicScriptAgent releases it when a
     * text box closes.
     */
    public static Playerr msgIcon;
    public static CollisionArea[] msgIconColl;
    /**
     * Text anchor areas in screen-centre coordinates: entry 0 is where message text starts, entry
     * 1 frames the speaker name, and drawMsgPerLine uses one entry per page line.
     */
    public static CollisionArea[] msgLine;

    public static int spacerY = 5;
    public static int spacerX = 25;
    //剧情模式部分
    public static int storyWidth = Global.scrWidth - 50;//剧情模式下字体一行的宽度
    //格线部分
    public static int boxHeight = Global.fontHeight * 3 + spacerY * 2;
    public static int msgW = Global.scrWidth;
    /**
     * Two font lines plus top and bottom spacing: for a 20-pixel font that is 2 * 20 + 2 * 5 = 50,
     * and msgY below puts the box flush with the screen bottom.
     */
    public static int msgH = Sys.fontHeight * maxLine + spacerY * 2;
    public static int msgX = 0;
    public static int msgY = Global.scrHeight - msgH;
    /**
     * The text area sits inside the message box, inset by spacerX on the left and right and by
     * spacerY on the top and bottom.
     */
    public static int txtX = msgX + spacerX;
    public static int txtY = msgY + spacerY;
    public static int txtW = msgW - spacerX * 2;
    public static int txtH = msgH - spacerY * 2;
    public static String getMessage = "";
    public static boolean smsHideFlag = false;
    
    public int effect = -1;

    public static final int SMS = 0;
    public static final int SMS_1 = 1;
    public int currentGridWidth;
        public int currentGridHeight;
    public int x;

        public int y;
        public int row;
        public int col;
        public int num;
    public int gridWidth;

        public int gridHeight;
        public int deltaWidth;
        public int deltaHeight;
        public int sx;
        public int sy;

        public int sw;
        public int sh;
        public int currX;
        public int currY;
        /**
         * Current RGB of the narration line being faded in; fadeInLine raises it by Colorstep each
         * frame and zeroes it again for the next line.
         */
        private int[] Colornum = new int[3];
        private int[] Colorstep = new int[] { 20, 20, 20 };

    public static final byte FM_MIDI = 0;
    public static final int GameID = 0;
    public static String msgnpcname;
    public static final int CpID = 152;
    /**
     * Index of a purchase in progress, or -1 for none; while it is set, logic runs only smsLogic.
     */
    public int chargeID = -1;

    public void setSmsId(int smsid) {
		
	}
	
    public MasterInfo masterinfo;

	public XMap mapinfo;
        public FontImage fontimage;

	public CoverManager cover;
        public MapManager mm;
        public SaveManager save;
        public Movie movie;
        public ScInterPreter parser;         //脚本解析器
	public GameEnd gameEnd;
	public Playerr storyScreen;    //剧情模式
      
	
    /**
     * Field initializers, including subSys and currSubSys, run before this body, so both already
     * exist here. instance is assigned before any subsystem is built.
     */
    public SimpleGame() {     
        instance = this;
        masterinfo=new MasterInfo(this);
        mapinfo=new XMap(this);
        fontimage=new FontImage();
        cover = new CoverManager(this);
        mm = new MapManager(this);
        save=new SaveManager(this);
        movie = new Movie(this);
        parser = new ScInterPreter(this);

        // Only cover, mm and movie are registered here; further subsystems come through addSubSys.
        subSys.addElement(cover);
        subSys.addElement(mm);
        subSys.addElement(movie);
        
        // mm and parser are placed on the save manager's needStore list.
        save.needStore.addElement(mm);
        save.needStore.addElement(parser);
        Global.joy = new Joy(mm);
        // The game starts on the cover with no transition and no music change; the cover's init
        // runs, and because the target is the cover, global hero, item and map state is cleared.
        setCurrSys(cover, -1, false, true, false);        
        onLoadFinish();       
        // The extension command handler is attached only after the cover is running and
        // onLoadFinish has returned.
        parser.setExtendScInterface(new ExtendCommand(this));
    }    
    /**
     * 添加SubSys
     * @param subsys
     */
    public void addSubSys(SubSys subsys){
    	this.subSys.addElement(subsys);
    }
    
    /**
     * 内存加载完后执行
     */
    public void onLoadFinish(){
    	
    }    

    public Vector subSys = new Vector();

    /**
     * Draws one frame in layers. Loading, black narration and CG each take over the whole frame
     * and return early, so nothing from the subsystem is drawn beneath them.
     */
    public void render(Graphics g) {
        g.setFont(Global.font);
        g.setColor(0x000000);
        // Every frame starts from black, so a layer that returns early is shown on a black
        // background.
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        if (loadingProgress < loadingMax) {
            drawLoading(g);
            return ;
        }
        //震屏要在场景最底层
        if(shockRemain>0) drawShock(g);

        //黑屏解说
        if (black) {
            // Narration text is drawn only while islizi is above 0; otherwise the black mode shows
            // an empty black screen.
            if (Global.islizi > 0) {
                drawLiziString(g, liziinfo, liziinfo.length);
                // Once fadeInLine has moved past the last line, the text stays up for 16 more frames
                // before the sequence closes. Value 10 in islizi also opens the ending.
                if (Global.infocount >= liziinfo.length) {
                    Global.Stagetime++;
                    if (Global.Stagetime > 15) {
                        if (Global.islizi == 10) {
                            gameEnd = new GameEnd(this);
                            setCurrSys(gameEnd, -1, true, false, false);
                        }
                        // Same cleanup as the skip path in logic: text, counters, black flag and
                        // islizi are all reset.
                        liziinfo = null;
                        Global.Stagetime = 0;
                        Global.infocount = 0;
                        blackScreen(false);
                        Global.islizi = 0;
                    }
                }
                g.setColor(0xffffff);
                g.drawString("跳过", Global.scrWidth, Global.scrHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            return;
        }
        // A CG set by setCG hides the subsystem and script layers until imgTime runs out.
        if (imgTime > 0) {
            drawCG(g);
            return;
        }
     
        currSubSys.paint(g);
        // Each drawSceneRect call moves every edge one pixel toward its target, so calling it
        // twice moves the edges up to two pixels per frame. This happens only on the map.
        if(currSubSys instanceof MapManager){
        	drawSceneRect(g);
        	drawSceneRect(g);
        }
        // Script dialogs are drawn over every subsystem, but UI items only over the map.
        drawScript(g);
        if(currSubSys instanceof MapManager){         
            for(int i=0;i<Global.uiItem.size();i++){
                UIItem item = (UIItem)Global.uiItem.elementAt(i);
                item.paint(g, 0, 0);
            }
        }
        // Notifications show one at a time from Global.notify. When none is showing, the next one
        // starts; when the current one times out, the next one (or nothing) replaces it, and the
        // timed-out notice is not painted that frame.
        if(!Global.notifing) {
            if(Global.notify.size()>0) {
                nextNotify();
            }
        } else {
            if(Global.currNotify.isTimeout()) {
                nextNotify();
            } else {
                Global.currNotify.paint(g);
            }
        }  
        
        // Splash, transition and FPS counter are drawn last, so they cover everything else.
        if(splashRemain>0)drawSplash(g);
        if (changingScene) renderScene(g);
        if (Global.noneActiveScript && !XEnemy.Reward){
            if (!currSubSys.equals(masterinfo) || !(masterinfo.Left_count==1 ||  masterinfo.Left_count==2 || masterinfo.Left_count==4) 
                    || !masterinfo.Subinterface){
                if (!(currSubSys.equals(masterinfo) && masterinfo.Left_count==5 && masterinfo.MenuLevel==1 &&
                        (masterinfo.InfoNum==2 || masterinfo.InfoNum==3 || masterinfo.InfoNum==4))){
                    if ((!currSubSys.equals(mm) || MapManager.state != MapManager.DEAD) ){
                        if (!(currSubSys.equals(masterinfo) && masterinfo.Left_count==5 && masterinfo.MenuLevel==1 && masterinfo.InfoNum==1 )){
                            if (currSubSys.equals(masterinfo) && (Global.menuname==2 || Global.menuname==3)){
                                byte menuLevel = masterinfo.MenuLevel;
                            }
                        }
                    }
                }
            }
        }  
        // The shown FPS is the number of frames counted in the last interval of just over a
        // second; disp_frame_count holds that total while frame_count collects the current
        // interval.
        if(Sys.SHOW_FPS ){
            // 获取当前时间
            long t_begin = System.currentTimeMillis();
            //计算帧数
            if(t_begin-Global.last_timer>1000){
                Global.last_timer = System.currentTimeMillis();
                Global.disp_frame_count = Global.frame_count;
                Global.frame_count = 0;
            }

            // The short cast wraps the counter at 32767.
            Global.frame_count = (short)(Global.frame_count+1);

            g.setColor(0xff0000);             
            g.drawString( Global.disp_frame_count + "", 40, Global.sceneHeight-40, 0);
        }
    }
    /**
     * Snaps both the target and the drawn scene edges to the full screen at once, skipping the
     * stepwise animation.
     */
    public void resetRect(){
        currY = y = currX = x = 0;
        currX2 = x2 = Global.scrWidth;
        currY2 = y2 = Global.scrHeight;
    }
    /**
     * Moves each drawn edge one pixel toward its target, then paints black outside the window: top
     * band, bottom band, and left and right bands limited to the window's height. Example: with
     * currY 10 and currY2 300 on a 320-high screen, rows 0–9 and 300–319 are filled.
     */
    private void drawSceneRect(Graphics g){
        if(currX < x){
            currX++;
        }else if(currX > x){
            currX--;
        }
        
        if(currX2 > x2){
            currX2--;
        }else if(currX2 < x2){
            currX2++;
        }

        if(currY < y){
            currY++;
        }else if(currY > y){
            currY--;
        }
        
        if(currY2 > y2){
            currY2--;
        }else if(currY2 < y2){
            currY2++;
        }
        g.setColor(0x000000);
        if(currY > 0){
            g.fillRect(0, 0, Global.scrWidth, currY);
        }
        if(Global.scrHeight - currY2 > 0){
            g.fillRect(0, currY2, Global.scrWidth, Global.scrHeight - currY2);
        }
        if(currY2 - currY > 0 ){
            g.fillRect(0, currY, currX, currY2 - currY);
        }
        if((currY2 - currY > 0) && (Global.scrWidth - currX2 > 0)){
            g.fillRect(currX2, currY, Global.scrWidth - currX2, currY2 - currY);
        }
    }
    /**
     * 发送通知信息
     */
    public static void nextNotify() {
        // Starts the oldest queued notification and removes it from the queue; with an empty queue
        // it marks notifications idle and drops currNotify.
        if(Global.notify.size() != 0) {
            Global.notifing = true;
            Notify n = (Notify)Global.notify.elementAt(0);
            n.sendNotify();
            Global.notify.removeElement(n);
        } else {
            Global.notifing = false;
            Global.currNotify = null;
        }
    }
    /**
     * 画地震效果
     * @param g
     */
    public void drawShock(Graphics g) {
        // Moves shockY by shock_displace each call, turning around once it passes -shockLimit or
        // shockLimit, and counts down shockRemain. Example with shockLimit 12: 0, -6, -12, -18
        // (turns), -12, ... 12, 18 (turns). Only offsets are updated here; nothing is painted.
        shockType = shockType_I;
        shockRemain--;
        if (shockUp) {
            shockY -= shock_displace;
            if (shockY < -shockLimit) {
                shockUp = false;
                shockLeft = !shockLeft;
            }
        } else {
            shockY += shock_displace;
            if (shockType == shockType_V) {
                if (shockY >= 0) {
                    shockUp = true;
                }
            } else {
                if (shockY > shockLimit) {
                    shockUp = true;
                }
            }
        }
        if (shockType == shockType_V) {
            if (shockLeft) {
                shockX = shockUp ? shockY : -shockY;
            } else {
                shockX = shockUp ? -shockY : shockY;
            }
        }
        
    }
    /**
     * Frames with an even splashRemain use splashColor and odd ones use splashColor2; starting
     * from 4, the screen shows colour, colour2, colour, colour2, and then the splash ends.
     */
    public void drawSplash(Graphics g) {
        if (splashRemain % 2 == 0) {
            g.setColor(splashColor);
        } else {
            g.setColor(splashColor2);
        }
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        splashRemain--;
    }

    /**
     * Progress added per loading frame: 100 / 10 = 10, so a full load from 0 takes 10 frames.
     */
    private static final int LOAD_FRAME = loadingMax / 10 ;

    /**
     * 画读取条
     * @param g
     */
    public void drawLoading(Graphics g) {
        // The loading sprites are created on the first loading frame that finds them missing, and
        // are released when progress reaches 100.
        if(Global.loading == null) {
            Global.loading = new Playerr("/rpg/sprite/UI_15");
            Global.loading2 = new Playerr("/rpg/sprite/lvbu");
            Global.loadingC = Global.loading.getFrame(0).getCollisionAreas();
        }
        // Once progress has caught up with loadingStop, the method returns before drawing, leaving
        // the black screen that render cleared.
        if(loadingProgress < loadingStop)
            loadingProgress += LOAD_FRAME;
        else
            return;
        Global.loading.playAction(0, -1);
        Global.loading.paint(g, Global.halfScrW, Global.halfScrH);
        g.setColor(0xffffff);
        loadloop ++ ;
        if(loadloop > 2)
            loadloop = 0;

        // Cleanup needs progress to land exactly on 100; steps of 10 do so when the starting value
        // is a multiple of 10.
        if (loadingProgress == loadingMax) {
            loadingStop = 0;
            if(Global.loading != null) {
                Global.loading.clear();
                Global.loading = null;
                Global.loading2.clear();
                Global.loading2 = null;
            }
        }
    }
    /**
     * Loads the image at /rpg/sprite/ plus name and shows it centred on (x, y) for time frames; a
     * time of 0 or less means render never shows it.
     */
    public void setCG(String name, int x, int y, int time) { //设置CG图片
        imgTime = time;
        cgX = x;
        cgY = y;
        cgImg = Tool.getImage("/rpg/sprite/" + name );
    }
    /**
     * Counts down before drawing, so a time of 3 draws three frames; the image is dropped on the
     * last of them.
     */
    public void drawCG(Graphics g) {       //画CG图片
        imgTime--;
        g.drawImage(cgImg, cgX - cgImg.getWidth() / 2, cgY - cgImg.getHeight() / 2, 0);
        if(imgTime <= 0) {
            cgImg = null;
        }
    }
    /**
     * Repaints once per loading step still left: from progress 40 to a stop of 100 that is 6
     * repaints, matching the 6 steps of 10 needed. The 1 ms sleep yields between repaints.
     */
    public void forceRepaint() {
        for(int i=loadingProgress;i<loadingStop;i+=LOAD_FRAME){
            mm.game.repaint();
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                CatLog.printError(ex);
            }
            
        }
    }

    /**
     * Switches the current subsystem. The steps run in order: record the old subsystem, optionally
     * clear it, reset global game data if the target is the cover, optionally init the new one,
     * start or cancel a transition, optionally change music when sound is on, and reset the
     * pointer. Clearing the old subsystem comes before initialising the new one.
     */
    public void setCurrSys(SubSys newSys, int changeScene, boolean lastClearMem, boolean thisInit, boolean changeSound) {        
    	if(Sys.ENABLE_LOG) System.out.print("====SimpleGame.setGameState from" + currSubSys + " ");
        lastSubSys = currSubSys;
        currSubSys = newSys;
        if(Sys.ENABLE_LOG) System.out.println("====to " + currSubSys);
        if (lastClearMem) {
        	if(Sys.ENABLE_LOG) System.out.println("====" + lastSubSys + " clear");
            lastSubSys.clear();
        }
        // Every switch to the cover, including the first one from the constructor, wipes item
        // state, the hero and the map.
        if (currSubSys.equals(cover)) {
            //回到封面时清空游戏数据
            Global.clearPropState();
            Global.clearHero();
            Global.clearMap();
        	if(Sys.ENABLE_LOG) System.out.println("cover claer");
        }
        if (thisInit) {
        	if(Sys.ENABLE_LOG) System.out.println("====" + currSubSys + " init");
             
            currSubSys.init();
        }

        // Passing -1 also cancels any transition still running from an earlier switch.
        if (changeScene != -1) {            //切换场景
            setChangeScene(changeScene);
        } else{
            changingScene = false;
        }
        if(changeSound && Global.enableSound){            //换背景音乐            
            playSound();            
        }        
        Global.resetPointer();
    }
    //对白黑屏
    public void blackScreen(boolean b) {
        // Turns the black narration mode on or off; render and logic both check this flag before
        // almost everything else.
        black = b;
    }   
    
    /**
     * 释放音频
     */
    public void delSound(){
        // Stops and releases the player and drops the reference, so that createSound can build a
        // new one.
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
    }
    /**
     * 创建音频
     */
    public void createSound(){
        // Creates a player for the current subsystem only if none exists; it does not start
        // playback.
        if(player == null){
            player = MediaPlayer.getMediaPlayer(this, currSubSys);
        }
    }
    /**
     * 播放音频
     */
    public void playSound(){
        // Releases any existing player, then builds a fresh one for the current subsystem and
        // starts it if one was returned. The music name is worked out from both the previous and
        // the current subsystem.
        String musicName = MediaPlayer.getMediaPlayerName(this, lastSubSys, currSubSys);
        if(player!=null){
            player.stop();
            player.release();
            player = null;
        }
        if(player == null || !musicName.equals(MediaPlayer.nowmusicName)){
            player = MediaPlayer.getMediaPlayer(this, currSubSys);

            if(player!=null){
                player.play();
                System.out.println("play");
            }

        }
    }
    /**
     * 停止音频
     */
    public void stopSound(){
        // Stops playback but keeps the player object, unlike delSound.
        if(player!=null){
            player.stop();
        }
    }    
    /**
     * Draws each narration line centred horizontally, 30 pixels apart around the screen middle:
     * line i sits at centre + (i - count/2) * 30, so with count 3 the lines are at -30, 0 and +30.
     * Lines before infocount are white, the line at infocount fades in, and later lines are drawn
     * black on the black screen.
     */
    public void drawLiziString(Graphics g,String[] lines,int count){
        for (int i=0; i<lines.length; i++) {
            if (Global.infocount<count && Global.infocount == i) {
                g.setColor(Colornum[0], Colornum[1], Colornum[2]);
                fadeInLine(Colornum, Colorstep);
            } else if (Global.infocount < i) {
                g.setColor(0);
            } else {
                g.setColor(0xffffff);
            }
            g.drawString(lines[i], (Global.scrWidth >> 1), (Global.scrHeight >> 1) + (i - (count/2)) * 30, Graphics.TOP | Graphics.HCENTER);
        }
    }
    /**
     * Two-stage fade driven by Global.infoStage. Stage 0 adds 20 per channel each frame until a
     * channel passes 255 (20, 40, ... 240, then 260 clamped to 255 on the 13th frame) and then
     * moves to stage 1. In stage 1, Stagetime starts from 0 and is above 0 after one increment, so
     * the next frame advances infocount and resets the colour to black. Global.Stagetime is shared
     * with render's end-of-narration hold.
     */
    public void fadeInLine(int[] color, int[] step) {
        if (Global.infoStage == 0) {
            for (int i=0; i<Colornum.length; i++) {
                Colornum[i] += step[i];
                if (Colornum[i] > 255) {
                    Colornum[i] = 255;
                    Global.infoStage = 1;
                }
            }
        } else if (Global.infoStage == 1) {
            Global.Stagetime++;
            if (Global.Stagetime > 0) {
                Global.Stagetime = 0;
                Global.infocount++;
                Global.infoStage = 0;
                for (int i=0; i<Colornum.length; i++) {
                    Colornum[i] = 0;
                }
            }
        }
    }

    /**
     * Adds Global's per-frame displacement to Global's shake offset and translates g by the
     * running total. Each call needs a matching endShock on the same Graphics to undo the
     * translation. These use Global's shock fields, not the static ones in this class.
     */
    public static void setShock(Graphics g){
        Global.shockX += Global.shock_displace[0];
        Global.shockY += Global.shock_displace[1];
        Global.shockRemain--;
        Global.shocknum +=2;
        g.translate(Global.shockX, Global.shockY);
    }
    public static void endShock(Graphics g){
        g.translate(-Global.shockX, -Global.shockY);
    }
    /**
     * 创建渐变效果
     * @param state
     */
    private void setChangeScene(int state) {
        // Sets up the counters each transition needs and starts it: block from 40, roll-sub from
        // 72, roll-add from 0, and random-rect by building tiles and a snapshot. changingScene is
        // set only after createRects returns.
        changeState = state;
        switch (changeState) {
            case CHANGE_BLOCK:
                blockCounter = 40;
                break;
            case CHANGE_RANDOM_RECT:
                createRects();
                break;
            case CHANGE_ROLL_SUB:
                rollCounter = 72;
                break;
            case CHANGE_ROLL_ADD:
                rollCounter = 0;
                break;
        }
        changingScene = true;
    }

    /**
     * Splits the screen into blockLen tiles, rounding down: a 240x320 screen gives 10 x 13 tiles
     * covering 240x312. Each tile gets a starting speed of Tool.getRandom() % 10 - 5, which lies
     * between -5 and 4 when the random value is non-negative.
     */
    private void createRects() {
        rect = new Rectangle[Global.scrWidth / blockLen][Global.scrHeight / blockLen];
        for (int i = 0; i < rect.length; i++) {
            for (int j = 0; j < rect[i].length; j++) {
                rect[i][j] = new Rectangle();
                rect[i][j].x = blockLen * i;
                rect[i][j].y = blockLen * j;
                rect[i][j].width = Tool.getRandom() % 10 - 5;
                rect[i][j].height = Tool.getRandom() % 10 - 5;
            }
        }
        // The snapshot is a full render of the current state into an offscreen image, made before
        // setChangeScene sets changingScene.
        buf = Image.createImage(Global.scrWidth, Global.scrHeight);
        render(buf.getGraphics());
    }

    private void renderScene(Graphics g) {
        switch (changeState) {
            case CHANGE_BLOCK:
                // Each square shrinks by 2 per frame; after 20 frames it reaches 0, and the next
                // frame ends the transition.
                if (blockCounter > 0) {
                    blockCounter -= 2;
                } else {
                    changingScene = false;
                }
                g.setColor(0);
                // One extra column and row cover the remainder when the screen size is not a
                // multiple of 40. Each square is centred in its 40-pixel cell; the subtraction
                // binds tighter than the shift, so at blockCounter 30 the offset is (40 - 30) >> 1
                // = 5.
                for (int i = 0; i < Global.scrWidth / 40 + 1; i++) {
                    for (int j = 0; j < Global.scrHeight / 40 + 1; j++) {
                        g.fillRect(i * 40 + (40 - blockCounter >> 1), j * 40 + (40 - blockCounter >> 1),
                                blockCounter, blockCounter);
                    }
                }
                break;
            case CHANGE_RANDOM_RECT:
                // Tracks the highest tile top; the transition ends once even that tile is below
                // the screen bottom.
                int minY = Integer.MAX_VALUE;
                for (int i = 0; i < rect.length; i++) {
                    for (int j = 0; j < rect[i].length; j++) {
                        Rectangle r = rect[i][j];
                        g.setClip(r.x, r.y, blockLen, blockLen);
                        // Each tile is clipped to its moved position and draws the matching part
                        // of the snapshot.
                        g.drawImage(buf, rect[i][j].x - blockLen * i, rect[i][j].y - blockLen * j, Graphics.TOP | Graphics.LEFT);
                        // Each tile moves by its speed, and height grows by 1 every frame, so the
                        // downward speed keeps increasing until every tile falls off the bottom.
                        r.x += r.width;
                        r.y += r.height;
                        r.height += 1;
                        minY = Math.min(r.y, minY);
                    }
                }
                // At the end the snapshot and tiles are released; rect keeps its array shape until
                // the next createRects.
                if (minY > Global.scrHeight) {
                    changingScene = false;
                    buf = null;
                    for (int i = 0; i < rect.length; i++) {
                        for (int j = 0; j < rect[i].length; j++) {
                            rect[i][j] = null;
                        }
                    }
                }
                break;
            case CHANGE_ROLL_ADD:
                // Each arc grows by 3 degrees per frame. At 72, reached after 24 frames, the five
                // arcs starting at 90, 162, 234, 306 and 378 degrees cover the full circle.
                if (rollCounter < 72) {
                    rollCounter += 3;
                } else {
                    changingScene = false;
                }
                g.setColor(0);
                // Centres a 640-pixel circle on the screen; left and top are half the difference
                // between screen size and 640, and they are negative on screens smaller than 640.
                int left = Global.scrWidth - 640 >> 1;
                int top = Global.scrHeight - 640 >> 1;
                for (int i = 0; i < 5; i++) {
                    g.fillArc(left, top, 640, 640, i * 72 + 90, rollCounter);
                }
                break;
            case CHANGE_ROLL_SUB:
                if(rollCounter>0){
                    rollCounter -= 3;
                }else{
                    changingScene = false;
                }
                g.setColor(0);
                left = Global.scrWidth - 640 >> 1;
                top = Global.scrHeight - 640 >> 1;
                for(int i=0;i<5;i++){
                    // Each arc ends at 162 + 72i degrees, and its start moves toward that end as
                    // rollCounter drops, so the black sectors shrink from full coverage at 72 to
                    // nothing at 0.
                    g.fillArc(left, top, 640, 640, 162 - rollCounter + (i * 72), rollCounter);
                }
                break;
        }
    }

/**
 * 主循环
 */
    public void logic() {
        // Per-frame update. The checks run in order, and the first that applies returns: purchase
        // mode, pause, loading, a skip tap on the black narration screen, and the map's blackout
        // delay. Outside a transition, an active dialog takes all input and skips the subsystem
        // for that frame; otherwise the script parser runs unless a blocking notification is
        // showing.
        if (chargeID != -1) {       //如果在购买中，只仅仅调用smslogic();操作所有
            smsLogic();
        } else {
        if(isPaused()){
            return;
        }
                if (loadingProgress < loadingStop) {
			return;
		}
        // A tap on the skip area ends the narration at once, with the same cleanup render does
        // when the text finishes.
        if (black && obtainTouch(Global.musicKuang[1],Global.p, true)) {    //黑屏时点击跳过，结束解说
            if (Global.islizi == 10) {
                //进入ending动画
                gameEnd = new GameEnd(this);
                setCurrSys(gameEnd, -1, true, false, false);
            }
            liziinfo = null;
            Global.Stagetime = 0;
            Global.infocount = 0;
            blackScreen(false);
            Global.islizi = 0;
            return;
        }
        if (mm.jianbianheipingDelay>0){
            return;
        }        
        if(!changingScene){
        	  //脚本对话框激活时只处理脚本交互
            if(Global.isTextBoxActive||Global.isListBoxActive
		   ||Global.isChoiceActive||Global.isStoryScreenActive){
              logicScriptAgent();
			
			return;
            }
		//如果当前显示有Noitice话框，处理所有Noitice话框的暂停和继续脚本引擎
		if (Global.notifing && Global.currNotify.blocking){                   
		}
		else{
                    parser.run();                        
                }
	}
        // Also runs during transitions, so subsystem logic continues while the screen is changing.
        checkLogic();       
        }
    }
	
    /**
     * Nothing runs until loading has reached 100. While a blocking notification is showing, only a
     * tap on Global.screen is handled, which closes it, and the current subsystem's logic waits.
     */
    public void checkLogic() {
            if (loadingProgress >= loadingMax) {
   			
                   if (Global.notifing && Global.currNotify.blocking) {
                       if(obtainTouch(Global.screen,Global.p, true))Global.currNotify.notifyClose();
                   }else{
                   	currSubSys.logic();
                   }
					

		}
    }
	/**
	 * 处理脚本引擎
	 */
    private void logicScriptAgent() {
        // Handles input for the active script dialog, checked in the order text box, story screen,
        // choice, list box, and resets the pointer at the end.
        if (Global.isTextBoxActive) {
            if (getMsgPress()) {
                // Characters on the current page: this line, plus the next one if it exists.
                int screenNum = Global.textMsg[startLine].length();
                if (Global.textMsg.length > startLine + 1) {
                    screenNum += Global.textMsg[startLine + 1].length();
                }
                // The first tap while the page is still typing out shows the whole page; a tap on
                // a fully shown page turns it. With 5 lines, pages start at 0, 2 and 4, and a tap
                // on the page at 4 closes the box because 4 + 2 >= 5.
                if (drawNum<screenNum) {
                    drawNum = screenNum;
                } else {
                    if(startLine + maxLine >= Global.textMsg.length){
                    	startLine = 0;
                        if(msgIcon != null){
                            msgIcon.clear();
                            msgIcon = null;
                        }
                        Global.isTextBoxActive = false;
                    }else{
                        drawNum = 0;
                        startLine += maxLine;
                    } 
                }
            }
        } else if (Global.isStoryScreenActive) {
            // Cancel closes the story screen; any other frame sets the scroll speed used by
            // drawStoryScreen to 2.
            if(Global.Cancel()){
                hideStoryScreen();
            }else{
                storyScrollSpeed = 2;
            }
        } else if (Global.isChoiceActive) {
            // choiceNum selects which pair of outcomes the buttons D16_Coll[1] and D16_Coll[2]
            // lead to. Cases 1 and 2 load a map with a position and facing; cases 3 and 4 start a
            // narration with islizi 10, which leads to GameEnd once it closes. D16_Coll is filled
            // in init, so init must run first.
            switch (Global.choiceNum) {
                case 1:
                    if (obtainTouch(D16_Coll[1], Global.p, true)) {
                        loadMap("qimazhandou3", 17, 13, 3);
                        Global.isChoiceActive = false;
                    } else if (obtainTouch(D16_Coll[2], Global.p, true)) {
                        loadMap("qimazhandou1", 17, 13, 3);
                        Global.isChoiceActive = false;
                    }
                    break;
                case 2:
                    if (obtainTouch(D16_Coll[1], Global.p, true)) {
                        loadMap("qimazhandou2", 5, 13, 3);
                        Global.isChoiceActive = false;
                    } else if (obtainTouch(D16_Coll[2], Global.p, true)) {
                        loadMap("chengneizhandou15", 7, 37, 1);
                        Global.isChoiceActive = false;
                    }
                    break;
                case 3:
                    if (obtainTouch(D16_Coll[1], Global.p, true)) {
                        Global.liziinfo = "曹操在吕布一时大意下逃跑|虽吕布最终一统天下|但貂蝉从此下落不明。";
                        Global.islizi = 10;
                        blackScreen(true);
                        liziinfo = Tool.split(Global.liziinfo, "|");
                        Global.isChoiceActive = false;
                    } else if (obtainTouch(D16_Coll[2], Global.p, true)) {
                        Global.liziinfo = "斩杀曹操后得到手下回报|在长安城内找到了被困的貂蝉|只因原来曹操还是贪恋美色|不忍将貂蝉杀了。|吕布和貂蝉受世人朝拜";
                        Global.islizi = 10;
                        blackScreen(true);
                        liziinfo = Tool.split(Global.liziinfo, "|");
                        Global.isChoiceActive = false;
                    }
                    break;
                case 4:
                    if (obtainTouch(D16_Coll[1], Global.p, true)) {
                        Global.liziinfo = "吕布自刎下邳将军府中|而貂蝉从此下落不明。";
                        Global.islizi = 10;
                        blackScreen(true);
                        liziinfo = Tool.split(Global.liziinfo, "|");
                        Global.isChoiceActive = false;
                    } else if (obtainTouch(D16_Coll[2], Global.p, true)) {
                        Global.liziinfo = "吕布最后跟貂蝉隐居山林";
                        Global.islizi = 10;
                        blackScreen(true);
                        liziinfo = Tool.split(Global.liziinfo, "|");
                        Global.isChoiceActive = false;
                    }
                    break;
            }
        } else if (Global.isListBoxActive) {
            // The selection lives in the script variable named by ScGlobalVars.vars[2], so scripts
            // can read the chosen index after the box closes.
            Const con =ScFuncLib.getConst(ScGlobalVars.vars[2]);
            if(Global.Up()){
                // Up and Down wrap around: with 3 entries, Up from 0 gives (0 + 3 - 1) % 3 = 2,
                // and Down from 2 gives (2 + 3 + 1) % 3 = 0.
                con.setValue((con.getValue()+Global.listBoxMsg.length-1)%Global.listBoxMsg.length);
            }
            else if(Global.Down()){
                con.setValue((con.getValue()+Global.listBoxMsg.length+1)%Global.listBoxMsg.length);
            }
            else if(Global.Fire()){    
                Global.isListBoxActive = false;
            } 
        }
        Global.resetPointer();
    }
	/**
         * 进入地图
	 */
	public void loadMap(String mapName,int X,int Y,int Direct) {
        // Loads the named map with the hero at (X, Y) through the script library, then sets the
        // hero's facing.
        ScFuncLib.loadMap(this, mapName, X, Y);
        Global.walkHero.setDirect(Direct);
	}
    /**
     * The message-advance test depends on ScFuncLib.msgPressKey: values 0, 1, 3, 7 and 9 need a
     * tap on D_Touch, 5 accepts a tap on Global.screen, and any other value never advances.
     */
    private boolean getMsgPress(){
    	boolean flag=false;
        switch(ScFuncLib.msgPressKey){
            case 0 :
            case 1 :
            case 3 :
            case 7 :
            case 9 :
                if (obtainTouch(D_Touch, Global.p, true))flag=true;
            	break;
            case 5 :
                if(obtainTouch(Global.screen,Global.p, true))flag=true;
    		break;
        }
    	return flag;
    }

    public void stop() {
        platform.exit();

    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }  

    /**
     * Asks the platform to repaint and then to service pending repaints before returning.
     */
    public void repaint() {
        platform.repaint();
        platform.serviceRepaints();
    }

    /**
     * Pausing stops sound and sets the flag; logic returns at once while paused, but render does
     * not check the flag.
     */
    public void pause() {
    	if (Global.enableSound) {
            stopSound();
    	}
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * When sound is enabled, resuming rebuilds and restarts the music through playSound.
     */
    public void resume() {
		if (Global.enableSound) {
                        System.out.println("resume");
			playSound();
		}
        paused = false;
    }

    public void clear() {
    }

    /**
     * Loads dialog sprites. For D_10 and D_16, only the collision areas of frame 0 are kept, and
     * the sprite is released right away; UI_17, UI_18 and UI_19 stay loaded. getMsgPress and the
     * choice handler depend on D_Touch and D16_Coll set here.
     */
    public void init() {      
        D_player=new Playerr("/rpg/sprite/D_10",false);
        D_Touch = D_player.getFrame(0).getCollisionArea(1);
        if (D_player != null) {
            D_player.clear();
            D_player = null;
        }

        D16_Player = new Playerr("/rpg/sprite/D_16",false);
        D16_Coll = D16_Player.getFrame(0).getCollisionAreas();
        if(D16_Player != null) {
            D16_Player.clear();
            D16_Player = null;
        }
        UI17_Player = new Playerr("/rpg/sprite/UI_17");
        UI17_Coll = UI17_Player.getFrame(0).getCollisionAreas();
        
        UI18_Player = new Playerr("/rpg/sprite/UI_18");
                       
        UI19_Player = new Playerr("/rpg/sprite/UI_19");
    }
    boolean logTouch = false;
    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
    }
    /**
     * Events reach the subsystem only when no loading step is pending; the point is stored after
     * the subsystem has seen the press.
     */
    public void pointerPressed(int x, int y) {
    	super.pointerPressed(x, y);
        if (loadingProgress >= loadingStop) {
        	currSubSys.pointerPressed(x, y);          
            Global.p.x = x;Global.p.y = y;
        }
    }
    /**
    * 是否点中区域
    */
    public boolean obtainTouch(int[] coll, Point p, boolean resetPointer) {
        // Returns true when Tool.dianInKuang reports p inside coll; on a hit, and only if
        // resetPointer is true, it calls Global.resetPointer so the caller can consume the tap.
        boolean hit;
        if (Tool.dianInKuang(p, coll)) {
            if (resetPointer) {
                Global.resetPointer();
            }
            hit = true;
        } else {
            hit = false;
        }
        return hit;
    }
    /**
    * 是否点中区域
    */
    public boolean obtainTouch(CollisionArea coll, Point p, boolean resetPointer) {
        // Same test as the int[] overload, for a CollisionArea.
        boolean hit;
        if (Tool.dianInKuang(p, coll)) {
            if (resetPointer) {
                Global.resetPointer();
            }
            hit = true;
        } else {
            hit = false;
        }
        return hit;
    }
    /**
    * 击中返回ID
    * 不中返回-1
    */
    public int obtainTouch(CollisionArea[] coll, Point p, boolean resetPointer) {
        // Checks the areas in array order and returns the index of the first hit, so overlapping
        // areas resolve to the lower index. It returns -1 when none is hit, and the pointer is
        // reset only on a hit.
        for (int i = 0; i < coll.length; i++) {
            if (!Tool.dianInKuang(p, coll[i])) {
                continue;
            }
            if (resetPointer) {
                Global.resetPointer();
            }
            return i;
        }
        return -1;
    }
    /**
     * Paints one frame of the sprite at the screen centre.
     */
    public void drawTouch(Graphics g,Playerr player,int FrameID){
        player.getFrame(FrameID).paintFrame(g,Global.scrWidth/2,Global.scrHeight/2);
    }

    /**
     * After forwarding the release, the stored pointer is set to (-1, -1) when no loading step is
     * pending.
     */
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (loadingProgress >= loadingStop) {
        	currSubSys.pointerReleased(x, y);
            Global.p.x = -1;Global.p.y = -1;
        }
    }
    /**
     * Drag positions are stored only on the map; other subsystems receive the event, but Global.p
     * keeps the press point.
     */
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        if (loadingProgress >= loadingStop) {
        	currSubSys.pointerDragged(x, y);
            if (currSubSys.equals(mm)) {
            	Global.p.x = x;Global.p.y = y;
            }
        }
    }

    private void smsLogic() {
    }

    /**
     * 计费成功处理
     */
    public void Success(int jifeiIndex) {
        // Applies a completed purchase by index. Cases 2 to 6 add 2 to Global.moneySMS, persist it
        // with Global.saveSms, and save to slot 2 unless the current map forbids saving, in which
        // case a warning is shown instead.
        switch (jifeiIndex) {
            case 1:
                // Case 1 saves to the slot the menu chose and clears that menu's touch areas and
                // its isSecond flag.
                ScFuncLib.saveGame(mm.game, masterinfo.saveIndex);
                masterinfo.areasColl = null;
                masterinfo.isSecond = false;
                break;
            case 2:
                // Adds 50000 and caps the total at 9999999: from 9980000, the result 10030000 is
                // cut to 9999999.
                Global.money += 50000;
                if (Global.money >= 9999999) {
                    Global.money = 9999999;
                }
                Global.moneySMS += 2;
                if (masterinfo.isNotSave()) {
                    ScFuncLib.showInfo("当前地图无法存档,请及时保存游戏", true);
                } else {
                    ScFuncLib.showInfo("保存成功", true);
                    ScFuncLib.saveGame(this, 2);
                }
                Global.saveSms();
                ScFuncLib.showInfo("获得5万金币", true);
                break;
            case 3:
                Global.isMultiple = true;
                ScFuncLib.showInfo("永久觉醒!", true);
                if (masterinfo.isNotSave()) {
                    ScFuncLib.showInfo("当前地图无法存档,请及时保存游戏", true);
                } else {
                    ScFuncLib.showInfo("保存成功", true);
                    ScFuncLib.saveGame(this, 2);
                }
                Global.moneySMS += 2;
                Global.saveSms();
                break;
            case 4:
                XHero walkHero = Global.walkHero;
                // The final level is the old level plus 5, capped at 99 (96 becomes 99); stats and
                // HP/MP are then rebuilt from the new level.
                int tempLevel = walkHero.LEVEL + 5;
                walkHero.LEVEL = tempLevel;
                if (tempLevel >= 99) {
                    tempLevel = 99;
                }
                Global.walkHero.LEVEL = tempLevel;
                Global.walkHero.initHeroInfo();
                Global.walkHero.initHpMp();
                Global.moneySMS += 2;
                Global.saveSms();
                if (masterinfo.isNotSave()) {
                    ScFuncLib.showInfo("当前地图无法存档,请及时保存游戏", true);
                } else {
                    ScFuncLib.showInfo("保存成功", true);
                    ScFuncLib.saveGame(this, 2);
                }
                ScFuncLib.showInfo("连升五级!", true);
                break;
            case 5:
                // Revives the hero in place: sets isGod, clears isDead, sets hero state 16,
                // refills HP and MP from getHP and getMP, resets MapManager.state to 0, and
                // returns to the map without a transition.
                Global.isGod = true;
                Global.walkHero.isDead = false;
                Global.walkHero.setState((byte) 16);
                Global.walkHero.HP = Global.walkHero.getHP();
                Global.walkHero.MP = Global.walkHero.getMP();
                MapManager.state = 0;
                Global.moneySMS += 2;
                if (masterinfo.isNotSave()) {
                    ScFuncLib.showInfo("当前地图无法存档,请及时保存游戏", true);
                } else {
                    ScFuncLib.showInfo("保存成功", true);
                    ScFuncLib.saveGame(this, 2);
                }
                Global.saveSms();
                ScFuncLib.showInfo("原地复活", true);
                setCurrSys(mm, -1, false, false, false);
                break;
            case 6:
                // Hides NPC Global.tmpNpcId on the current map and equips weapon
                // Global.tmpWeaponId in slot 0; a previously equipped weapon's count goes back up
                // at propnum[id + 6].
                mm.map.roleList.getRole(Global.tmpNpcId).setVisible(false);
                Global.walkHero.needChange(0, MasterInfo.EmployProp[0], Global.tmpWeaponId);
                if (PropState.EmployProp[0] != -1) {
                    masterinfo.loseEquipstate(PropState.EmployProp[0]);
                    PropState.propnum[PropState.EmployProp[0] + 6]++;
                }
                PropState.EmployProp[0] = Global.tmpWeaponId;
                masterinfo.getEquipstate(PropState.EmployProp[0]);
                // Weapons with an id of 40 or more have an entry in equipmentLong at id - 40; a
                // value of -101 there is replaced by 300 when the weapon is equipped.
                if (MasterInfo.EmployProp[0] >= 40 && Global.equipmentLong[MasterInfo.EmployProp[0] - 40] == -101) {
                    Global.equipmentLong[MasterInfo.EmployProp[0] - 40] = 300;
                    ScFuncLib.showInfo("装备特殊武器成功,攻击力大幅度增强。", true);
                }
                // NPC ids 40 to 43 set isBuyWeapon entries 0 to 3.
                if (Global.tmpNpcId == 40) {
                    Global.isBuyWeapon[0] = true;
                } else if (Global.tmpNpcId == 41) {
                    Global.isBuyWeapon[1] = true;
                } else if (Global.tmpNpcId == 42) {
                    Global.isBuyWeapon[2] = true;
                } else if (Global.tmpNpcId == 43) {
                    Global.isBuyWeapon[3] = true;
                }
                Global.moneySMS += 2;
                if (masterinfo.isNotSave()) {
                    ScFuncLib.showInfo("当前地图无法存档,请及时保存游戏", true);
                } else {
                    ScFuncLib.showInfo("保存成功", true);
                    ScFuncLib.saveGame(this, 2);
                }
                Global.saveSms();
                ScFuncLib.showInfo("已获得神兵", true);
                setCurrSys(mm, -1, false, false, false);
                break;
        }
    }

    /**
     * 计费失败处理
     */
    public void Fail(int jifeiIndex) {
        // Handles a failed purchase. Index 1 clears isCheckOk and loads a map; 5 resets
        // MapManager.state and returns to a freshly initialised cover with music; 6 returns to the
        // map with music. Other indexes do nothing.
        switch (jifeiIndex) {
            case 1:
                Global.isCheckOk = false;
                loadMap("qimazhandou1", 17, 13, 3);
                break;
            case 5:
                MapManager.state = 0;
                setCurrSys(cover, -1, true, true, true);
                break;
            case 6:
                setCurrSys(mm, -1, false, false, true);
                break;
        }
    }

    /**
     * drawStoryScreen scrolls once every this many frames.
     */
    private int storyScrollSpeedDelayLimit = 2;
    private int storyScrollSpeedDelay;

    /**
     * Draws the scrolling story text on black, with an optional centred sprite and a skip label.
     * Only lines whose top lies strictly between storyFontMinY and the screen bottom are drawn.
     * The text moves up storyScrollSpeed pixels every second frame, so at speed 2 it averages 1
     * pixel per frame; the screen closes once the last line's bottom passes above storyFontMinY.
     */
    protected void drawStoryScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
        g.setColor(0xffffff);
        //画字
        for(int i=0;i<Global.textMsg.length;i++){
            if(Global.storyY + g.getFont().getHeight() * i> storyFontMinY &&
                Global.storyY + g.getFont().getHeight() * i < Global.scrHeight){
            	Painter.drawString(g, Global.textMsg[i], Global.storyX, Global.storyY + g.getFont().getHeight() * i, Graphics.TOP | Graphics.LEFT);
            }
        }
        //画人
        if(storyScreen != null){
            storyScreen.playAction(0, -1);
            storyScreen.paint(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
        }
        //卷动
        storyScrollSpeedDelay++;
        storyScrollSpeedDelay = storyScrollSpeedDelay %storyScrollSpeedDelayLimit;
        if(storyScrollSpeedDelay == 0){
            Global.storyY -= storyScrollSpeed;
        }
        if(Global.storyY + Global.textMsg.length * g.getFont().getHeight()  < storyFontMinY) {
            hideStoryScreen();
        }
        //画跳过
        g.setColor(0xffffff);
        Painter.drawString(g, "跳过", Global.scrWidth, Global.scrHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }
    /**
     * Pixels per scroll step; starts at 1, and logicScriptAgent raises it to 2.
     */
    private int storyScrollSpeed = 1;
    /**
     * Closes the story screen and releases its sprite; both the Cancel path and the end of the
     * scroll call it.
     */
    private void hideStoryScreen(){
        Global.isStoryScreenActive = false;
        if(storyScreen != null){
            storyScreen.clear();
            storyScreen = null;
        }
    }
    /**
     * Moves the message box; the text origin is inset by spacerX and spacerY, but the text width
     * and height take the full box size.
     */
    public void setMsgBox(int x,int y,int width,int height){
    	msgX=x;msgY=y;msgW=width;msgH=height;
    	txtX= msgX + spacerX;txtY= msgY + spacerY;txtW= width;txtH= height;
    }
    public void setTxtBox(int x,int y,int width,int height){
    	txtX= x;txtY= y;txtW= width;txtH= height;
    }
    /**
     * Typewriter text for the current page: drawNum grows by 1 per call, and drawing stops after
     * that many characters, so a page fills at one character per frame. drawedIndex counts
     * characters from the message's first line, so colour changes listed in Global.colorLoc carry
     * across pages.
     */
    private void drawMsg(Graphics g,int x,int y,int width,int height){
            drawNum++;    
	    g.setColor(0);
            int offx = msgLine[0].x + (Global.sceneWidth / 2);
            int offy = msgLine[0].y + (Global.sceneHeight / 2);
            int fontHeight = g.getFont().getHeight();
            int drawedIndex=0;
            int drawedSum=0;
            int i;
            for(i=0;i<startLine;i++){
                drawedIndex+=Global.textMsg[i].length(); 
            }
            // Picks the colour in force at the page start. colorLoc is read as ascending offsets:
            // the colour is colorArray[k - 1] for the first offset beyond drawedIndex, or the last
            // colour once drawedIndex is past every offset.
            if(drawedIndex<=Global.colorLoc[Global.colorLoc.length-1]){
                for(int k=0;k<Global.colorLoc.length;k++){
                    if(drawedIndex < Global.colorLoc[k]){
                        g.setColor(Global.colorArray[k-1]);
                        break;
                    }
                }
            }else{
                g.setColor(Global.colorArray[Global.colorLoc.length-1]);
            }
            for(i=startLine;i<Global.textMsg.length && i<startLine+maxLine;i++){
                for(int j=0;j<Global.textMsg[i].length();j++){
                    // A new colour takes effect exactly at each offset listed in colorLoc.
                    for(int k=0;k<Global.colorLoc.length;k++){
                        if(drawedIndex == Global.colorLoc[k]){
                            g.setColor(Global.colorArray[k]);
                            break;
                        }
                    }
                    char c=Global.textMsg[i].charAt(j);
                    // Only the first line starts at msgLine[0], converted
                    // from screen-centre to screen coordinates; later lines restart at x.
                    g.drawChar(c, offx, offy, Graphics.TOP | Graphics.LEFT);
                    offx += g.getFont().charWidth(c);
                    drawedIndex++;
                    drawedSum++;
                    // Typing stops here; once drawNum exceeds the page length, the whole page
                    // stays drawn.
                    if(drawedSum==drawNum){
                        return;
                    }
                }
                offx = x;
                offy += fontHeight;
            }
       }
    /**
     * Same typewriter and colour logic as drawMsg, but each page line is placed at its own msgLine
     * entry, so msgLine needs at least maxLine entries; the base colour is white.
     */
    private void drawMsgPerLine(Graphics g,int x,int y,int width,int height){
            drawNum++;    
            int i=0;
            g.setColor(0xffffff);
            int offx = msgLine[i].x + (Global.sceneWidth / 2);
            int offy = msgLine[i].y + (Global.sceneHeight / 2);
            int fontHeight = g.getFont().getHeight();
            int drawedIndex=0;
            int drawedSum=0;
            for(i=0;i<startLine;i++){
                drawedIndex+=Global.textMsg[i].length(); 
            }
            if(drawedIndex<=Global.colorLoc[Global.colorLoc.length-1]){
                for(int k=0;k<Global.colorLoc.length;k++){
                    if(drawedIndex < Global.colorLoc[k]){
                        g.setColor(Global.colorArray[k-1]);
                        break;
                    }
                }
            }else{
                g.setColor(Global.colorArray[Global.colorLoc.length-1]);
            }
            for(i=startLine;i<Global.textMsg.length && i<startLine+maxLine;i++){
                offy=msgLine[i-startLine].y + (Global.sceneHeight / 2);
                offx=msgLine[i-startLine].x + (Global.sceneWidth / 2);
                
                for(int j=0;j<Global.textMsg[i].length();j++){
                    for(int k=0;k<Global.colorLoc.length;k++){
                        if(drawedIndex == Global.colorLoc[k]){
                            g.setColor(Global.colorArray[k]);
                            break;
                        }
                    }
                    char c = Global.textMsg[i].charAt(j);
                    g.drawChar(c, offx, offy, Graphics.TOP | Graphics.LEFT);
                    offx += g.getFont().charWidth(c);
                    drawedIndex++;
                    drawedSum++;
                    if(drawedSum==drawNum){
                        return;
                    }
                }
            }
    }


	/**
	 * Draws a box for the prompt and its options. Its height is (prompt lines + options + 1) font
	 * heights, centred vertically, starting 1/8 of the width from the left and 3/4 of the width
	 * wide; on a 240-wide screen that is x 30, width 180. The option matching the script
	 * variable's value is drawn red, and the others white.
	 */
	private void drawList(Graphics g){
        int listHeight=(Global.textMsg.length+Global.listBoxMsg.length+1)*Sys.fontHeight;
        Painter.drawBox(g,Global.scrWidth>>3,(Global.scrHeight-listHeight)>>1,(Global.scrWidth>>2)*3,listHeight);
        // maxLine is widened so the whole prompt shows in one page, then set back to its default
        // of 2 afterwards. logicScriptAgent pages text boxes by this same field.
        maxLine = Global.textMsg.length;
        drawMsg(g,(Global.scrWidth>>3)+spacerX,((Global.scrHeight-listHeight)>>1)+spacerY,(Global.scrWidth>>2)*3,listHeight-spacerY*2);
        maxLine = 2;
        for(int i=0;i<Global.listBoxMsg.length;i++){
            int value = ScFuncLib.getConst(ScGlobalVars.vars[2]).getValue();//value等于当前标记位置，并在下面 与i 比较                     
            if(value==i)
                g.setColor(0xff0000);
            else
                g.setColor(0xffffff);
            Painter.drawString(g, Global.listBoxMsg[i], Global.scrWidth>>2, ((Global.scrHeight-listHeight)>>1)+Sys.fontHeight/2+(Global.textMsg.length+i)*Sys.fontHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
    /**
     * Draws the overlay for whichever dialog is active, checked in the order text box, choice,
     * list box, story screen.
     */
    private void drawScript(Graphics g) {

        if(Global.isTextBoxActive){
            if(msgIcon != null){
                msgIcon.playAction();
                msgIcon.paint(g,Global.scrWidth>>1,Global.scrHeight>>1);
            }
           //框线      
            int msgY=Global.scrHeight-boxHeight;
            // This local msgY shadows the static field of the same name for the rest of the call.
            int msgLen=Global.scrWidth-spacerY*2;
            //画名字
            if(Global.textBoxNPC<34 || Global.textBoxNPC > 39){
                // The speaker name is drawn in blue at four one-pixel offsets, then in white on
                // top, giving an outlined name centred in msgLine[1]; NPC numbers 34 to 39 show no
                // name.
                g.setColor(255);
                g.drawString(msgnpcname, msgLine[1].x + msgLine[1].width / 2 - Global.font.stringWidth(msgnpcname)/2 + Global.sceneWidth / 2 -1, msgLine[1].y + Global.sceneHeight / 2, 0);
                g.drawString(msgnpcname, msgLine[1].x + msgLine[1].width / 2 - Global.font.stringWidth(msgnpcname)/2 + Global.sceneWidth / 2 +1, msgLine[1].y + Global.sceneHeight / 2, 0);
                g.drawString(msgnpcname, msgLine[1].x + msgLine[1].width / 2 - Global.font.stringWidth(msgnpcname)/2 + Global.sceneWidth / 2, msgLine[1].y + Global.sceneHeight / 2 -1, 0);
                g.drawString(msgnpcname, msgLine[1].x + msgLine[1].width / 2 - Global.font.stringWidth(msgnpcname)/2 + Global.sceneWidth / 2, msgLine[1].y + Global.sceneHeight / 2 +1, 0);
                g.setColor(0xffffff);
                g.drawString(msgnpcname, msgLine[1].x + msgLine[1].width / 2 - Global.font.stringWidth(msgnpcname)/2 + Global.sceneWidth / 2, msgLine[1].y + Global.sceneHeight / 2, 0);
            }
            //画文本     
            drawMsg(g,spacerX,msgY+spacerY,msgLen,boxHeight - spacerY * 2);           
            
        }
        else if(Global.isChoiceActive){
            if(msgIcon != null){
                msgIcon.playAction(0,1);
                msgIcon.paint(g,Global.scrWidth>>1,Global.scrHeight>>1);
            }

                // Choice texts sit on areas 5, 3 and 4 of msgIconColl, converted from centre to
                // screen coordinates by adding half the screen size; the first is centred on its
                // area's midpoint.
                g.setColor(Msg.COLORS[0]);
                Painter.drawString(g, Global.choiceSelect0,msgIconColl[5].x + Global.halfScrW+msgIconColl[5].width/2,msgIconColl[5].y + Global.halfScrH+msgIconColl[5].height/2, Graphics.BASELINE|Graphics.HCENTER);
                Painter.drawString(g, Global.choiceSelect1, msgIconColl[3].x + Global.halfScrW  , msgIconColl[3].y + Global.halfScrH , 0);
                Painter.drawString(g, Global.choiceSelect2, msgIconColl[4].x + Global.halfScrW  , msgIconColl[4].y + Global.halfScrH , 0);

        }
        else if(Global.isListBoxActive){
                drawList(g);   
        }
        else if(Global.isStoryScreenActive){
            drawStoryScreen(g);
        }
    }
    
    
}
