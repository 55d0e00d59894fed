/*
 * Implements an on-screen virtual joystick with a base image near the bottom-left and a knob
 * centered on it. TouchDown captures one pointer id when a touch lands near that center, and
 * TouchMove and TouchUp then follow only that pointer. setKnob turns each touch point into an
 * angle in degrees and a knob position. The touch handlers return false when they consume the
 * event and true when other handlers should get it.
 */
package cat.platform.j2me;

import Actor.XEnemy;

import framework.Global;
import framework.SimpleGame;
import framework.map.MapManager;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Joy {
	
	public Image joyUP;
	
	public Image joyDown;
	
	public float joyDownX=0;
	
	public float joyDownY=0;
	
	public float joyUPX=0;
	
	public float joyUPY=0;
	
	public float joyDistance=0;
	
	public boolean joyUp_isDown=false;
	
	public int joyDistanceMAX=0;
	
	public float angle=-180f;
	
	public int pointerId=-1;
	
	public boolean isDown;
	
	public Joy(MapManager m)
	{
		this.mm=m;
		init();
		isDown=false;
	}
	
	public void clear()
	{
		joyUP=null;
		joyDown=null;
	}
	
	public void init()
	{
		joyUP=Tool.getImage("/rpg/sprite/UI_xunijianpan5.png");
		
		joyDown=Tool.getImage("/rpg/sprite/UI_xunijianpan3.png");
		
		joyDownX=60;
		
		joyDownY=Global.scrHeight-joyDown.getHeight()-40;
		
		// The knob's rest point is the base's center rather than a corner; render subtracts half
		// the knob size when drawing it.
		joyUPX=joyDownX+(joyDown.getWidth()>>1);
		
		joyUPY=joyDownY+(joyDown.getHeight()>>1);
		
		joyDistanceMAX=(joyDown.getWidth()>>1);
	}
	
	public void render(Graphics g)
	{
		g.drawImage(joyDown, (int)(joyDownX), (int)(joyDownY), 0);
		if(!isDown)
			g.drawImage(joyUP, (int)(joyUPX-(joyUP.getWidth()>>1)), (int)(joyUPY-(joyUP.getHeight()>>1)), 0);
		else
			g.drawImage(joyUP, (int)(joyUPCurrX-(joyUP.getWidth()>>1)), (int)(joyUPCurrY-(joyUP.getHeight()>>1)), 0);
			
	}
	
	float joyUPCurrX=0;
		  
	float joyUPCurrY=0;
	
	/**
	 * Clamps joyDistance to the base radius first, then keeps the touch direction. With a base 200
	 * px wide the limit is 100, so a touch 110 px right of center puts the knob 100 px right and
	 * sets angle to 0. A touch straight below gives 90, since screen y grows downward.
	 */
	public void setKnob(float _x,float _y)
	{
		if(joyDistance>this.joyDistanceMAX)
			joyDistance=joyDistanceMAX;
		float jiao = (float)Math.atan2(_y- joyUPY, _x -joyUPX);
		angle=(float) ((jiao*180f)/Math.PI);
		joyUPCurrX=(float) (joyUPX+joyDistance*Math.cos(jiao));
        joyUPCurrY=(float) (joyUPY+joyDistance*Math.sin(jiao));
	}
	
	private MapManager mm;
	
	public boolean TouchDown(float _x, float _y,int pid) {
		// The 120 px reach does not depend on joyDistanceMAX, so a touch beyond the rim but inside
		// 120 px still starts a drag, with the knob clamped to the rim.
		if(Global.noneActiveScript&&SimpleGame.instance.currSubSys.equals(mm)&&MapManager.state==MapManager.NORMAL&&pointerId == -1&&!mm.BaoXiang&&!XEnemy.Reward)
		{
		joyDistance=(float) Math.sqrt((_x - (joyUPX)) * (_x - (joyUPX))
				+ (_y - (joyUPY) ) * (_y - (joyUPY) ));
		
			if (Math.sqrt((_x - (joyUPX)) * (_x - (joyUPX)) 
					+ (_y - (joyUPY)) * (_y - (joyUPY)) ) < 120) 
			{
				setKnob(_x,_y);
				isDown=true;
	    		pointerId = pid;
				return false;
			}
		}
		return true;
	}

	public boolean TouchUp(float _x, float _y ,int pid) {
		// Touches from any other pointer are left for other handlers.
		if (pid != pointerId) return true;
		isDown=false;
		setKnob(_x,_y);
		
			pointerId = -1;
			
		return false;
		
	}
	
	public boolean TouchMove(float _x, float _y,int pid) {
		
		if (pid != pointerId) return true;
		
		// releasing the stick when the pointer leaves the screen edge
		if((_x<=0||_y>=Global.scrHeight-2)) 
		{
			isDown=false;
			pointerId = -1;
			setKnob(_x,_y);
			return false;
		}
		
		joyDistance=(float) Math.sqrt((_x - (joyUPX)) * (_x - (joyUPX))
				+ (_y - (joyUPY) ) * (_y - (joyUPY) ));
		
		if(isDown)
		setKnob(_x,_y);
		
		return false;
	}
}
