/*
 * Wraps a MIDI player loaded from /rpg/sound/<name>.mid and chooses the background track by
 * subsystem: cover or master info get "1", the map subsystem gets "3" on a listed boss map and "2"
 * otherwise, and movie gets "2". Each constructor realizes and prefetches the player so that play
 * can start it at once. stop only acts on a started player, and release closes it. The static
 * nowmusicName is shared state holding the name of the last track requested.
 */
package framework.snd;

import framework.SimpleGame;
import framework.SubSys;
import framework.util.CatLog;
import framework.util.Tool;

import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

//封装音效和音乐接口的类
public class MediaPlayer{
	private Player sound ;
	public static String	nowmusicName;
	static String[] mapNameBoss = new String[]{"bingyingzhandou3.map","bingyingzhandou4.map",
		"bingyingzhandou7.map","chengneizhandou13.map","chengneizhandou14.map",
		"chengneizhandou18.map","chengneizhandou4.map","chengneizhandou9.map",
		"chengqiangzhandou2.map","chengqiangzhandou5.map","chengqiangzhandou6.map","kaichangditu.map",
		"shanlingzhandou3.map","xuanyazhandou.map"};
	//music must be mid format
	public MediaPlayer(String name){
		nowmusicName = name;
		DataInputStream is = Tool.getDataInputStream("/rpg/sound/" + name + ".mid");
		try {
			// If this step or a later one throws, the trace is printed and sound stays null or
			// unprefetched, so play then starts nothing.
			sound = Manager.createPlayer(is, "audio/midi");
			sound.realize();
			sound.prefetch();
			// A loop count of -1 repeats the track without end.
			sound.setLoopCount(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	public static MediaPlayer getMediaPlayer(SimpleGame game,SubSys subsys){
		MediaPlayer m = null;
		// Any subsystem not matched below leaves m null, so callers can receive null.
		if(subsys.equals(game.cover)||subsys.equals(game.masterinfo)){
			m = new MediaPlayer("1");
			nowmusicName = "1";
		}else if(subsys.equals(game.mm)){
			for(int i=0;i<mapNameBoss.length;i++){
				if(game.mm.map.mapName.equals(mapNameBoss[i])){
					MediaPlayer bossPlayer = new MediaPlayer("3");
					nowmusicName = "3";
					return bossPlayer;
				}
			}
			m = new MediaPlayer("2");
			nowmusicName = "2";
		}else if(subsys.equals(game.movie)){
			m = new MediaPlayer("2");
			nowmusicName = "2";
		}
		return m;
		
	}
	
	/**
	 * Applies the same choice as getMediaPlayer without creating a player and returns "-1" for
	 * other subsystems; lsubsys is not read.
	 */
	public static String getMediaPlayerName(SimpleGame game,SubSys lsubsys,SubSys subsys){
		String s;
		if(subsys.equals(game.cover)||subsys.equals(game.masterinfo)){
			s = "1";
		}else if(subsys.equals(game.mm)){
			for(int i=0;i<mapNameBoss.length;i++){
				if(game.mm.map.mapName.equals(mapNameBoss[i])){
					return "3";
				}
			}
			return "2";
		}else if(subsys.equals(game.movie)){
			s = "2";
		}else{
			s = "-1";
		}
		return s;
		
	}
	
	
	public MediaPlayer(String name,int count){
		nowmusicName = name;
		DataInputStream is = Tool.getDataInputStream("/rpg/sound/" + name + ".mid");
		try {
			sound = Manager.createPlayer(is, "audio/midi");
			sound.realize();
			sound.prefetch();
			// JSR-135 rejects a count of 0 with IllegalArgumentException, which the catch below
			// prints.
			sound.setLoopCount(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stop(){
		if(sound != null)
			if(sound.getState()==Player.STARTED)
				try {
					sound.stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
		
	}
	
	public void play(){
		if(sound != null)
			if(sound.getState()==Player.PREFETCHED){
				try {
					sound.start();
				} catch (MediaException e) {
					CatLog.printError(e);
				}
			}
		
	}
	
	public void release(){
		if(sound != null){
			sound.close();
			sound = null;
		}
	}
}
