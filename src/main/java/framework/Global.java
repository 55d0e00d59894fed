/*
 * Shared static game state, held in one class: raw and standard key codes with predicates over the
 * current keyState, screen and pointer geometry, screen-shake, combo and buff animation state, and
 * hero progress counters. loadBin runs once and fills the item, mission, NPC and enemy tables from
 * the /rpg/def resource files, then probes each numbered save store and builds the shared sprite
 * players. The enemy table can also be read one entry at a time through getEnemy. saveSms and
 * loadSms keep the purchase flags in their own record store, and the field order they write and
 * read has to match. The clear* methods put props, maps and hero progress back to their starting
 * values.
 */
package framework;

import Actor.AchievementBean;
import Actor.PropState;
import Actor.XHero;

import cat.platform.j2me.Joy;

import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.beans.EnemyTemplate;
import framework.beans.Item;
import framework.beans.Mission;
import framework.beans.Npc;
import framework.map.sprite.Role;
import framework.notifier.Notify;
import framework.subsystems.MapLv;
import framework.subsystems.MasterInfo;
import framework.util.CatLog;
import framework.util.Point;
import framework.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class Global extends Sys {

    public static final int godTime = 50;
    public static final int moTime = 200;
    /**
     * Last key read, in the KEY_* code space; 0 means no key, which is what AnyKey tests against.
     */
    public static int keyState;

    /**
     * The negative values are the direction, fire and soft-key codes; the numeric keys below use
     * their character codes, so KEY_NUM0 is 48 ('0').
     */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_CMDLEFT = -6;
    public static final int KEY_CMDRIGHT = -7;
    
    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_STAR = 42;
    public static final int KEY_POUND = 35;
    
    public static boolean dragged;

    /**
     * Pointer positions start at -1 on both axes, which marks "no position yet"; resetPointer puts
     * p back to the same sentinel.
     */
    public static int pressX = -1, pressY = -1;
    public static int currX = -1, currY = -1;
    public static int lastX = -1, lastY = -1;
    public static int scrWidth = 640;
    public static int scrHeight = 360;
    /**
     * Derived once at class initialization: 640 >> 1 = 320 and 360 >> 1 = 180. Changing scrWidth
     * or scrHeight later does not update these.
     */
    public static int halfScrW = Global.scrWidth >> 1;
    public static int halfScrH = Global.scrHeight >> 1;

    public static int sceneWidth;

    public static int sceneHeight;
    public static int focusMoveX;
    public static int focusMoveY;
    public static boolean isCheckOk = false;

    /**
     * Four purchase flags, written by saveSms and read by loadSms; loadSms turns entry i into a
     * count of 1 for prop id 46 + i.
     */
    public static boolean[] isBuyWeapon = new boolean[4];
    public static boolean isMultiple = false;

    public static Vector uiItem = new Vector();
    public static int menuname = 0;
    public static int maplevel = 0;
    public static int isalldead = 0;
    public static int is_showUi = 0;
    public static int iscout = 0;
    public static final int shockType_I = 0;

    /**
     * shockType_I, shockType_V and shockType_Hor are the values 0, 1 and 2 that shockType is
     * compared against.
     */
    public static final int shockType_V = 1;

    public static final int shockType_Hor = 2;

    public static int shocknum = 0;

    public static boolean shockUp = true;

    public static boolean shockLeft = true;

    public static int shockX;

    public static int shockY;

    public static byte shockType;

    public static int shockRemain;

    public static int shockLimit;

    public static int[] choice_pos = new int[4];

    public static int choice_count = 0;

    public static Vector notify = new Vector();
    public static boolean enableSound = false;
    public static int money = 0;
    public static int moneySMS = 0;
    public static int kill = 0;
    public static boolean isAutoUseSupply = true;
    public static Playerr CAROM_ANI;
    public static final int CAROM_ANID_0 = 25;

    public static final int CAROM_ANID_1 = 57;

    public static final int CAROM_NUM_ANID_0 = 15;

    public static final int CAROM_NUM_ANID_1 = 47;

    public static int CAROM_NUM = 0;
    public static CollisionArea CAROM_COLL;

    public static long CAROM_START_TIME;

    public static long CAROM_END_TIME;

    /**
     * Starts at -1, before any combo animation has been set up.
     */
    public static int CAROM_STATE = -1;
    /**
     * Ten separate players, each built by loadBin from the same sprite file so that each can be
     * animated on its own.
     */
    public static Playerr[] CAROM_NUM_ANI = new Playerr[10];
    public static boolean isGod = false;

    public static int curGodTime = 0;
    public static boolean isShowBossHp = false;

    public static Playerr RED_BUFF_ANI;
    public static Playerr RED_BACKGROUND_ANI;

    public static final int RED_BUFF_ANID = 4;
    public static int RED_BUFF_STATE = 0;
    public static int islizi = 0;
    public static int infocount = 0;
    public static int infoStage = 0;
    public static int Stagetime = 0;

    public static int SCORE = 0;
    public static int heroExp = 0;

    public static Hashtable sconst = new Hashtable();

    public static int Skillhart = 0;

    public static int scanKey = 0;
    public static boolean scaning = false;
    public static int isCheckType = 0;

    /**
     * Four rows of two values; every row starts with 0 and differs only in its second value (50,
     * 70, 100, 150).
     */
    public static int[][] coolingtime = {{0, 50}, {0, 70}, {0, 100}, {0, 150}};

    public static boolean[] isSkillbegan = {false, false, false, false};
    public static XHero walkHero;
    public static int[] ismapopen = new int[13];
    /**
     * Ten entries, although ismapopen has thirteen; initMapBelongto holds the same starting values
     * and is what clearMap switches back to.
     */
    public static int[] mapBelongto = {1, 1, 2, 2, 3, 3, 3, 1, 1, 1};
    public static int[] initMapBelongto = {1, 1, 2, 2, 3, 3, 3, 1, 1, 1};

    public static int[] equipmentLong = {-101, -101, -101, -101};

    public static int ismo = 0;
    public static int curMoTime = 0;

    public static Item[] itemList;
    public static Mission[] missions;
    public static Npc[] npcList;
    public static EnemyTemplate[] enemys;
    public static Playerr trueActor;
    public static Playerr loading;
    public static Playerr loading2;
    public static CollisionArea loadingC[];
    public static long last_timer = 0;
    public static short disp_frame_count = 0;
    public static short frame_count = 0;
    public static final int ORG_KEY_UP = -1;
    public static final int ORG_KEY_DOWN = -2;
    public static final int ORG_KEY_LEFT = -3;
    public static final int ORG_KEY_RIGHT = -4;
    public static final int ORG_KEY_FIRE = -5;
    public static final int ORG_KEY_CMDLEFT = -6;
    public static final int ORG_KEY_CMDRIGHT = -7;
    public static final int ORG_KEY_NUM0 = 48;
    public static final int ORG_KEY_NUM1 = 49;
    public static final int ORG_KEY_NUM2 = 50;
    public static final int ORG_KEY_NUM3 = 51;
    public static final int ORG_KEY_NUM4 = 52;
    public static final int ORG_KEY_NUM5 = 53;
    public static final int ORG_KEY_NUM6 = 54;
    public static final int ORG_KEY_NUM7 = 55;
    public static final int ORG_KEY_NUM8 = 56;
    public static final int ORG_KEY_NUM9 = 57;
    public static final int ORG_KEY_STAR = 42;
    public static final int ORG_KEY_POUND = 35;
    /**
     * Each listed ORG_KEY_* code has the same value as its KEY_* partner, so listed keys come back
     * unchanged and anything else becomes 0, the "no key" value. For example -3 (left) returns -3,
     * while 65 returns 0.
     */
    public static int standardKey(int key) {
        int result = 0;
        switch (key) {
            case ORG_KEY_UP:
                result = KEY_UP;
                break;
            case ORG_KEY_DOWN:
                result = KEY_DOWN;
                break;
            case ORG_KEY_LEFT:
                result = KEY_LEFT;
                break;
            case ORG_KEY_RIGHT:
                result = KEY_RIGHT;
                break;
            case ORG_KEY_FIRE:
                result = KEY_FIRE;
                break;
            case ORG_KEY_CMDLEFT:
                result = KEY_CMDLEFT;
                break;
            case ORG_KEY_CMDRIGHT:
                result = KEY_CMDRIGHT;
                break;
            case ORG_KEY_NUM1:
                result = KEY_NUM1;
                break;
            case ORG_KEY_NUM2:
                result = KEY_NUM2;
                break;
            case ORG_KEY_NUM3:
                result = KEY_NUM3;
                break;
            case ORG_KEY_NUM4:
                result = KEY_NUM4;
                break;
            case ORG_KEY_NUM5:
                result = KEY_NUM5;
                break;
            case ORG_KEY_NUM6:
                result = KEY_NUM6;
                break;
            case ORG_KEY_NUM7:
                result = KEY_NUM7;
                break;
            case ORG_KEY_NUM8:
                result = KEY_NUM8;
                break;
            case ORG_KEY_NUM9:
                result = KEY_NUM9;
                break;
            case ORG_KEY_NUM0:
                result = KEY_NUM0;
                break;
            case ORG_KEY_STAR:
                result = KEY_STAR;
                break;
            case ORG_KEY_POUND:
                result = KEY_POUND;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Set by loadBin before any loading starts, so a second call returns at once even if the first
     * one hit an error.
     */
    public static boolean loaded;

    /**
     * The item file has a UTF header that is skipped, then an int count, then one UTF string per
     * item; an item's index in the file becomes its id. If reading fails partway, the error is
     * logged and the rest of the array stays null.
     */
    public static void loadItem() {
        try {
            DataInputStream din = Tool.getDataInputStream("/rpg/def/" + defItem + ".bin");
            din.readUTF();

            int num = din.readInt();
            itemList = new Item[num];
            for (int i = 0; i < num; i++) {
                itemList[i] = new Item(i, din.readUTF());
            }
        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    /**
     * Reopens the enemy file on every call and skips forward record by record, so the cost grows
     * with id. For id 2, records 0 and 1 go through EnemyTemplate.skip and record 2 is read.
     * Returns null when id is not below the stored count or when reading throws.
     */
    public static EnemyTemplate getEnemy(int id) {
        EnemyTemplate template = null;
        try {
            DataInputStream din = Tool.getDataInputStream("/rpg/def/" + defEnemy + ".bin");
            din.readUTF();
            int num = din.readInt();
            if (id < num) {
                for (int i = 0; i < id; i++) {
                    EnemyTemplate.skip(din);
                }
                template = new EnemyTemplate(id);
                template.read(din);
            }
        } catch (Exception e) {
            CatLog.printError(e);
        }

        return template;
    }

    /**
     * Reads every enemy record in file order into a new array. Records have variable layout, so
     * only EnemyTemplate.read knows where each one ends; that is why getEnemy has to skip rather
     * than seek.
     */
    public static void loadEnemy() {
        try {
            DataInputStream din = Tool.getDataInputStream("/rpg/def/" + defEnemy + ".bin");
            din.readUTF();
            int num = din.readInt();
            enemys = new EnemyTemplate[num];
            for (int i = 0; i < num; i++) {
                enemys[i] = new EnemyTemplate(i);
                enemys[i].read(din);
            }
        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    /**
     * Each NPC record is three UTF strings, passed to the constructor in file order.
     */
    public static void loadNpc() {
        try {
            DataInputStream din = Tool.getDataInputStream("/rpg/def/" + defNpc + ".bin");
            din.readUTF();

            int num = din.readInt();
            npcList = new Npc[num];

            for (int i = 0; i < num; i++) {
                npcList[i] = new Npc(din.readUTF(), din.readUTF(), din.readUTF());
            }

        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    /**
     * Java evaluates arguments left to right, so this reads two ints and then two UTF strings in
     * exactly the order the file stores them.
     */
    public static void loadMission() {
        try {
            DataInputStream din = Tool.getDataInputStream("/rpg/def/" + defMission + ".bin");
            din.readUTF();
            int num = din.readInt();
            missions = new Mission[num];
            for (int i = 0; i < num; i++) {
                missions[i] = new Mission(din.readInt(), din.readInt(), din.readUTF(), din.readUTF());
            }
        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    /**
     * Settings load first, then the four definition tables and the map levels. After that each
     * save slot is probed, and the shared sprite players are built only if they are still null.
     */
    public static void loadBin() {
        if (loaded) return;
        loaded = true;
        Sys.loadSetting();
        loadItem();
        loadMission();
        loadNpc();
        loadEnemy();
        MapLv.load();
        
        // The loop bound is the current maxRMSLoc, while the arrays it writes were sized from
        // maxRMSLoc at class initialization, so raising maxRMSLoc later would go past their ends.
        for (int i = 0; i < maxRMSLoc; i++) {
            rmsExists[i] = rmsExists(i, rmsRoot + i);
        }
        if (CAROM_ANI == null) {

            CAROM_ANI = new Playerr("/rpg/sprite/A_00");

            // The combo collision box is area 0 of frame 134 in the shared sprite, taken only when
            // CAROM_ANI is first created.
            CAROM_COLL = CAROM_ANI.getFrame(134).getCollisionArea(0);

            for (int i = 0; i < CAROM_NUM_ANI.length; i++) {
                CAROM_NUM_ANI[i] = new Playerr("/rpg/sprite/A_00");
            }
        }
        if (RED_BUFF_ANI == null) {
            RED_BUFF_ANI = new Playerr("/rpg/sprite/A_00");
        }
        if (RED_BACKGROUND_ANI == null) {
            RED_BACKGROUND_ANI = new Playerr("/rpg/sprite/A_00");
        }
    }

    /**
     * Returns true only when the store exists and record 1 holds two readable UTF strings, a date
     * and then a level, which are copied into slot num. On any failure the slot gets a fixed
     * placeholder date and an empty level, and the method returns false.
     */
    public static boolean rmsExists(int num, String rms) {
        boolean isExists = true;
        RecordStore record = null;
        try {
            // throws when the store does not exist yet
            RecordStore.openRecordStore(rms, false).closeRecordStore();
            

            // Opened a second time, now with create set to true, to read the saved record; the
            // probe above has already shown that the store exists.
            record = RecordStore.openRecordStore(rms, true);
            byte[] data = record.getRecord(1);
            DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
            rmsDate[num] = din.readUTF();
            rmsLvl[num] = din.readUTF();

            if (ENABLE_LOG) {
                System.out.println(rms + " exists:" + rmsDate[num]);
            }
            record.closeRecordStore();
        } catch (Exception e) {
            CatLog.printError(e);
            rmsDate[num] = "无记录";
            rmsLvl[num] = "";
            isExists = false;
            try {
                // record is still null when the existence probe failed, so there is nothing to
                // close in that case.
                if (record != null)
                    record.closeRecordStore();
            } catch (Exception e2) {
            }
        }
        return isExists;
    }

    /**
     * Frame interval in whole milliseconds, using integer division: 25 fps gives 40 ms and 30 fps
     * gives 33 ms. An fps of 0 throws ArithmeticException.
     */
    public static void setFps(int fps) {

        Sys.INTERVAL = 1000 / fps;
    }

    public static void setFrameDuration(int ms) {

        Sys.INTERVAL = ms;
    }

    public static String[] listBoxMsg;

    public static int choiceNum;

    public static String choiceSelect0;

    public static String choiceSelect1;

    public static String choiceSelect2;

    public static String[] choiceinfo;

    public static String liziinfo;

    public static int[] colorArray;

    public static int[] colorLoc;

    /**
     * The arrow keys and the numeric keypad layout are treated alike: 2 means up, 8 down, 4 left,
     * 6 right and 5 fire.
     */
    public static final boolean Up() {
        return (keyState == KEY_UP || keyState == KEY_NUM2);
    }

    public static final boolean Down() {
        return (keyState == KEY_DOWN || keyState == KEY_NUM8);
    }

    public static final boolean Left() {
        return (keyState == KEY_LEFT || keyState == KEY_NUM4);

    }

    public static final boolean Right() {
        return (keyState == KEY_RIGHT || keyState == KEY_NUM6);

    }

    /**
     * When AUTO_FIRE is set, this reports fire on every call, whatever keyState holds.
     */
    public static final boolean Fire() {
        if (AUTO_FIRE) {
            return true;
        } else {
            return (keyState == KEY_FIRE || keyState == KEY_NUM5);

        }
    }

    /**
     * Confirm accepts one more key than Fire: the left soft key as well as fire or 5.
     */
    public static final boolean Confirm() {
        return (keyState == KEY_FIRE || keyState == KEY_NUM5 || keyState == KEY_CMDLEFT);

    }

    public static final boolean LeftCmd() {

        return keyState == KEY_CMDLEFT;
    }

    /**
     * Cancel and RightCmd both test the right soft key, so either name gives the same answer.
     */
    public static final boolean Cancel() {

        return keyState == KEY_CMDRIGHT;
    }

    public static final boolean RightCmd() {
        return keyState == KEY_CMDRIGHT;
    }

    public static final boolean Star() {
        return keyState == KEY_STAR;
    }

    public static final boolean Pound() {
        return keyState == KEY_POUND;
    }

    public static final boolean KEY_0() {
        return keyState == KEY_NUM0;
    }

    public static final boolean KEY_1() {
        return keyState == KEY_NUM1;
    }

    public static final boolean KEY_3() {
        return keyState == KEY_NUM3;
    }

    public static final boolean KEY_7() {
        return keyState == KEY_NUM7;
    }

    public static final boolean KEY_9() {
        return keyState == KEY_NUM9;
    }

    /**
     * Returns the digit for keys 0, 1, 3, 7 and 9, the numeric keys that are not used for moving
     * or firing, and -1 for any other state.
     */
    public static final int MagicKeys() {
        int magicKeys;
        switch (keyState) {
            case Global.KEY_NUM0:
                magicKeys = 0;

                break;

            case Global.KEY_NUM1:
                magicKeys = 1;

                break;

            case Global.KEY_NUM3:
                magicKeys = 3;

                break;

            case Global.KEY_NUM7:
                magicKeys = 7;

                break;

            case Global.KEY_NUM9:
                magicKeys = 9;

                break;

            default:
                magicKeys = -1;
                break;
        }

        return magicKeys;
    }

    public static final boolean AnyKey() {

        return keyState != 0;
    }

    /**
     * Every equipped-prop slot becomes -1 and every prop count becomes 0.
     */
    public static void clearPropState() {
        for (int i = 0; i < PropState.EmployProp.length; i++) {
            PropState.EmployProp[i] = -1;
        }
        for (int i = 0; i < PropState.propnum.length; i++) {
            PropState.propnum[i] = 0;
        }
    }


    /**
     * After this, mapBelongto and initMapBelongto refer to the same array. A later write through
     * either name shows up in both.
     */
    public static void clearMap() {
        for (int i = 0; i < ismapopen.length; i++) {
            ismapopen[i] = 0;
        }
        mapBelongto = initMapBelongto;

    }

    /**
     * SCORE, money and heroExp are always reset. The hero buffs, achievement flags, meridian
     * levels and lingQuNum are reset only when walkHero exists.
     */
    public static void clearHero() {
        SCORE = 0;
        if (walkHero != null) {
            walkHero.HpBuf = 0;
            walkHero.MpBuf = 0;
            walkHero.AttBuf = 0;
            walkHero.DefBuf = 0;
            walkHero.DoubleBuf = 0;
            walkHero.EvaBuf = 0;
            walkHero.AngerBuf = 0;
            for (int i = 0; i < AchievementBean.isOK0.length; i++) {
            	AchievementBean.isOK0[i] = 0;
            }
            for (int i = 0; i < AchievementBean.isOK1.length; i++) {
            	AchievementBean.isOK1[i] = 0;
            }   
            for (int i = 0; i < AchievementBean.isOK2.length; i++) {
            	AchievementBean.isOK2[i] = 0;
            }
            for (int i = 0; i < AchievementBean.isOK3.length; i++) {
            	AchievementBean.isOK3[i] = 0;
            }
            for (int i = 0; i < AchievementBean.isOK4.length; i++) {
            	AchievementBean.isOK4[i] = 0;
            }
            for (int i = 0; i < AchievementBean.isOK5.length; i++) {
            	AchievementBean.isOK5[i] = 0;
            }
            for (int i = 0; i < MasterInfo.MeridianLevel.length; i++) {
            	MasterInfo.MeridianLevel[i] = 0;
            }
            MasterInfo.lingQuNum = 0;
        }
        money = 0;
        heroExp = 0;
    }

    public static boolean noneActiveScript;

    /**
     * AI movement for roles is switched off for as long as the flag is true, and switched back on
     * when it is cleared.
     */
    public static void setPaoMaFlag(boolean paomaFlag) {
        Global.paomaFlag = paomaFlag;
        Role.isCanAiMove = !paomaFlag;
    }

    public static int focusNpc;
    public static int textBoxNPC;
    public static int tmpNpcId;
    public static int tmpWeaponId;
    public static boolean paomaFlag;
    public static void resetPointer() {
        p.x = -1;
        p.y = -1;
    }
    
    public static boolean pointerPressed;
    public static Point p = new Point(-1, -1);
    
    public static Joy joy;
    
    public static byte[] shock_displace = new byte[2];
    /**
     * Both arrays are built from the screen size at class initialization: screen is {0, 0, 640,
     * 360}, and musicKuang holds {0, 280, 80, 360} and {560, 320, 640, 360}. Later changes to
     * scrWidth or scrHeight do not reach them.
     */
    public static int[] screen = new int[] { 0, 0, scrWidth, scrHeight };
    public static int[][] musicKuang = new int[][] { { 0, scrHeight - 80, 80, scrHeight },
            { scrWidth - 80, scrHeight - 40, scrWidth, scrHeight } };
    
    public static String rmsRoot = "rpg_";
    public static String smsRmsRoot = "rpg_sms";
    
    public static int maxRMSLoc = 3;
    public static boolean[] rmsExists =new boolean[maxRMSLoc];
    
    public static String[] rmsDate = new String[maxRMSLoc];
    public static String[] rmsLvl = new String[maxRMSLoc];

    public static boolean isTeach = true;
    
    public static Notify currNotify;
    public static long notifyStartTime;
    public static boolean notifing;

    public static boolean isTextBoxActive;
    public static String[] textMsg;
    
    public static boolean isListBoxActive;
    
    public static boolean isChoiceActive;
    
    public static boolean isTouchMove;
    
    public static boolean isStoryScreenActive;
    
    public static int storyX, storyY;

    /**
     * Writes a single record of 10 bytes: a 4-byte int for moneySMS, then one byte each for
     * isCheckOk, isMultiple and the four purchase flags. loadSms reads them back in this same
     * order.
     */
    public static void saveSms() {
        try {
            RecordStore rs = RecordStore.openRecordStore(smsRmsRoot, true);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(moneySMS);

            dos.writeBoolean(isCheckOk);
            dos.writeBoolean(isMultiple);
            for (int i = 0; i < isBuyWeapon.length; i++) {
                dos.writeBoolean(isBuyWeapon[i]);
            }

            byte[] data = bos.toByteArray();

            // A store that already holds records gets record 1 overwritten; an empty store gets
            // its first record added, which takes id 1, the id that loadSms reads.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }

            dos.close();
            bos.close();

            rs.closeRecordStore();

            if (Sys.ENABLE_LOG) {
                System.out.println("savesms");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening with create set to true gives an empty store on the first run, so getRecord(1)
     * throws, and the exception is printed with the fields left as they were. Fields read before a
     * failure keep their new values.
     */
    public static void loadSms() {
        try {
            RecordStore rs = RecordStore.openRecordStore(smsRmsRoot, true);

            byte[] data = rs.getRecord(1);

            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            moneySMS = dis.readInt();

            isCheckOk = dis.readBoolean();
            isMultiple = dis.readBoolean();
            for (int i = 0; i < isBuyWeapon.length; i++) {
                isBuyWeapon[i] = dis.readBoolean();
            }

            // each bought weapon unlocks its prop slot
            for (int i = 0; i < isBuyWeapon.length; i++) {
                if (isBuyWeapon[i]) {
                    int id = -1;
                    switch (i) {
                        case 0:
                            id = 46;
                            break;
                        case 1:
                            id = 47;
                            break;
                        case 2:
                            id = 48;
                            break;
                        case 3:
                            id = 49;
                            break;
                    }
                    if (id != -1)
                        PropState.propnum[id] = 1;
                }
            }

            rs.closeRecordStore();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * listRecordStores returns null when the application has no record stores, and that case gives
     * false. Otherwise the names are compared from the last one back to the first, stopping at the
     * first exact match.
     */
    public static boolean haveRecord(String tableName) {
        boolean have = false;
        String[] rs = RecordStore.listRecordStores();
        if (rs != null) {
            int num = rs.length;
            while (--num >= 0) {
                if (rs[num].equals(tableName)) {
                    have = true;
                    break;
                }
            }
        }
        return have;
    }
}
