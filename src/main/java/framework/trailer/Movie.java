/*
 * Plays a scripted cutscene. read loads a scene resource holding its last frame index, an optional
 * map, sprite layers, special keyframes and a camera track, and start makes the movie the current
 * subsystem. Each logic tick then runs the keyframes due at currFrame and advances; stop hands
 * control to the return subsystem. If the scene names the map game.mm already holds, that map is
 * borrowed and its inserted layers are removed on stop. Otherwise a new map is loaded and released
 * on stop. read is expected before start and clear.
 */
package framework.trailer;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.Sys;
import framework.animation.Playerr;
import framework.map.perspective.PMap;
import framework.storage.DataBase;
import framework.trailer.keyFrame.Dialog;
import framework.trailer.keyFrame.Effect;
import framework.trailer.keyFrame.SpecialFrame;
import framework.util.CatLog;
import framework.util.Point;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Movie implements SubSys {
  public SimpleGame game;
  public boolean playing;

  public int currFrame;
  /**
   * True when read loaded its own map, which stop releases instead of only removing the inserted
   * layers.
   */
  public boolean newMap;
  /**
   * Last frame index from the scene header; playback runs frames 0 through time.
   */
  public int time;
  public int mode;
  
  public static final int NONE_MAP = 0;
  public static final int WITH_MAP = 1;
  public PMap map;

  public Layer[] layers;
  public Layer[] layers_bottom;
  public Layer[] layers_normal;
  public Layer[] layers_top;

  public CameraList camera;
  public SpecialFrame[] keyframes;

  /**
   * Subsystem that stop makes current; it is game.mm unless setReturnSys replaced it.
   */
  private SubSys sys;
  boolean showTeXiao;

  public Movie(SimpleGame game) {
    this.game = game;
    sys = game.mm;
  }

  public void init() {
	  heiPing = new Playerr("/rpg/sprite/heiping");
  }
  Playerr heiPing;

  public void paint(Graphics g) {
    g.setColor(0xff000000);
    g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
    if (camera != null)
      camera.paint(g, currFrame);
    if (showTeXiao)  heiPing.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
  }

  /**
   * Groups are painted bottom, normal, then top, so later groups overdraw earlier ones.
   */
  public void drawLayer(Graphics g, int offx, int offy) {
    for (int i = 0; i < layers_bottom.length; i++) {
      layers_bottom[i].paint(g, offx, offy);
    }
    for (int i = 0; i < layers_normal.length; i++) {
      layers_normal[i].paint(g, offx, offy);
    }
    for (int i = 0; i < layers_top.length; i++) {
      layers_top[i].paint(g, offx, offy);
    }
  }

  public void clear() {
    if (keyframes != null) {
      for (int i = 0; i < keyframes.length; i++)
        keyframes[i] = null;
      keyframes = null;
    }
    // camera is released without a null check, so clear expects read to have built it.
    camera.release();
    camera = null;
    if(heiPing != null) {
    	heiPing.clear();
    	heiPing = null;
    }
  }

  public Point getCameraLoc() {
    return camera.getLoc(currFrame);
  }

  public void read(String file) {
	  
	  // The names are compared before .scene is appended, so passing AV_02.scene leaves showTeXiao
	  // true.
	  if(file.equals("AV_02") || file.equals("AV_03") || file.equals("AV_06")) {
		  showTeXiao = false;
	  } else {
		  showTeXiao = true;
	  }
	  
    if (!file.endsWith(".scene"))
      file += ".scene";
    try {
      DataInputStream din = Tool.getDataInputStream("/rpg/scene/" + file);

      // *****************读取scene文件头
      time = din.readShort();
      String str_map = din.readUTF();
      if (str_map.equals(""))
      {
        mode = NONE_MAP;
        newMap = false;
      }
      else
      {
        mode = WITH_MAP;
        if (!str_map.endsWith(".map"))
          str_map += ".map";
        
        // Reusing the map game.mm already holds avoids a reload, and newMap false tells stop not
        // to release it.
        if (game.mm.map != null && str_map.equals(game.mm.map.mapName))
        {
          map = game.mm.map;
          newMap = false;
        }
        else
        {
          map = new PMap(game.mm);
          map.loadMap(str_map, 0, 0, true, false);
          newMap = true;
        }
      }
      // *****************读取scene文件头

      // *****************读取图层
      int sum = din.readByte();
      Layer[] tmp_layers = new Layer[sum];
      // Two passes are used: the first counts layers per group so each array is sized exactly, and
      // the second fills them in file order. Layer values 1,0,2,1 give bottom [L1], normal [L0,L3]
      // and top [L2]; any value other than 0 or 1 counts as top.
      int normal = 0, bottom = 0, top = 0;
      for (int i = 0; i < sum; i++)
      {
        Layer layer = new Layer(i, this);
        layer.read(din);
        tmp_layers[i] = layer;
        if (layer.layer == 0)
          bottom++;
        else
        if (layer.layer == 1)
          normal++;
        else
          top++;
      }
      layers = tmp_layers;

      layers_normal = new Layer[normal];
      layers_bottom = new Layer[bottom];
      layers_top = new Layer[top];

      normal = 0;
      bottom = 0;
      top = 0;
      for (int i = 0; i < sum; i++)
      {
        if (tmp_layers[i].layer == 1)
        {
          layers_normal[normal] = tmp_layers[i];
          normal++;
        }
        else
        if (tmp_layers[i].layer == 0)
        {
          layers_bottom[bottom] = tmp_layers[i];
          bottom++;
        }
        else
        {
          layers_top[top] = tmp_layers[i];
          top++;
        }
      }

      // Layers are inserted at map depths 0, 1 and 2 so the map draws them among its own sprites.
      if (mode == WITH_MAP)
      {
        map.insertSprites(layers_bottom, 0);
        map.insertSprites(layers_normal, 1);
        map.insertSprites(layers_top, 2);
      }
      // *****************读取图层

      // *****************读取特殊关键帧
      sum = din.readByte();
      keyframes = new SpecialFrame[sum];
      for (int i = 0; i < sum; i++)
      {
        SpecialFrame kf = null;
        int type = din.readByte();
        switch (type)
        {
          case 0:
            kf = new Dialog();
            kf.read(din);
            break;
          case 1:
            kf = new Effect();
            kf.read(din);
            break;
        }

        keyframes[i] = kf;
      }
      // *****************读取特殊关键帧

      // *****************读摄像机信息
      camera = new CameraList();
      camera.read(din, this);
      // *****************读摄像机信息
      din.close();
    }
    catch (Exception e)
    {
      // A read failure is only logged: fields assigned before it keep their new values, and the
      // rest keep what they held.
      CatLog.printError(e);
    }
  }

  public void setReturnSys(SubSys sys) {
    this.sys = sys;
  }

  public void start() {
    playing = true;
    currFrame = 0;
    // Sys.FRAME_PER_MM stays at 50 during playback, until stop restores 100.
    if (newMap) {
      game.setCurrSys(game.movie, 0, true, true, true);
    } else {
      game.setCurrSys(game.movie, -1, false, true, false);
    }
    Sys.FRAME_PER_MM = 50;
  }

  public void stop() {
    playing = false;

    if (newMap) {//当单独播放movie时，map是新创建，在播放完毕后销毁
      map.release();
      map = null;
      
      System.gc();
      game.setCurrSys(sys, 0, true, true, true);
    } else {//当做为mm的子系统使用时，就不许清掉mm中的动画
      if (mode == WITH_MAP) {
        // The shared map is sorted and stripped of the scene layers, then only dropped here, not
        // released, because game.mm still holds it.
        map.sortAllSpr();
        map.removeSprites(layers_bottom, 0);
        map.removeSprites(layers_normal, 1);
        map.removeSprites(layers_top, 2);
        map = null;
        System.gc();
      }
      game.setCurrSys(sys, -1, false, false, false);
    }
    Sys.FRAME_PER_MM = 100;
    Global.setFrameDuration(85);
  }

  public void nextFrame() {
    if (currFrame < time)
      currFrame++;
    else
      stop();
  }

  public void load(DataInputStream din) throws IOException {
  }

  public void logic() {
    // Playback is held while Global.isTextBoxActive is set. Every keyframe whose frame equals
    // currFrame runs, in array order, before the frame advances. With time 3, four ticks run
    // frames 0 to 3, and the fourth tick calls stop.
    if (playing && !Global.isTextBoxActive) {
      if (keyframes != null) {
        for (int i = 0; i < keyframes.length; i++) {
          if (keyframes[i].frame == currFrame) {
            keyframes[i].execute();
          }
        }
      }

        nextFrame();
    }
  }

  public void pointerDragged(int x, int y) {
  }

  public void pointerPressed(int x, int y) {
  }

  public void pointerReleased(int x, int y) {
  }

  public void save(DataBase dataBase) {
  }

}
