/*
 * Hosts the game on a MIDP canvas whose run loop calls engine logic, repaint and serviceRepaints
 * until exit sets exitApp, and then calls MainLet.quitApp. The static pause flag is raised when
 * the canvas is hidden. While it is raised, paint shows a prompt, and the next key or pointer
 * event resumes the engine instead of being forwarded.
 */
package cat.platform.j2me;

import framework.Engine;
import framework.Global;
import framework.Platform;
import framework.SimpleGame;
import framework.Sys;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MyGameCanvas extends Canvas implements Runnable, Platform {
	
	public static long cycles = 0;
	public static long tfps;
	public static long cfps;
	public static boolean pause;
	public static boolean exitApp;
	public Engine engine;
	
	/**
	 * Leaves engine null, so setEngine must be called before the canvas is shown, painted or run.
	 */
	public MyGameCanvas(){
		setFullScreenMode(true);
	}
	@Override
	protected void hideNotify() {
		// While SimpleGame.smsHideFlag is set, hiding the canvas neither pauses the engine nor
		// raises pause.
		if(!SimpleGame.smsHideFlag){
			super.hideNotify();
			engine.pause();
	        pause = true;
			Global.resetPointer();
		}
        
	}
	
	@Override
	protected void showNotify() {
		super.showNotify();
	}

	public MyGameCanvas(Engine engine) {
		setFullScreenMode(true);
		setEngine(engine);
	}
	@Override
	public void paint(Graphics g) {
		if(pause){
			g.setColor(0x000000);
	        g.fillRect(0,0,Global.scrWidth,Global.scrHeight);
	        g.setColor(0xffffff);
	        g.drawString("点击屏幕继续",Global.scrWidth>>1,Global.scrHeight>>1,Graphics.BASELINE|Graphics.HCENTER);
		}else{
	        // Clips to the scene size, which can differ from the screen size used by the pause
	        // screen.
	        g.setClip(0,0,Global.sceneWidth,Global.sceneHeight);
			engine.paint(g);
		}

	}

	@Override
	public void setEngine(Engine engine) {
		this.engine = engine;
	}
	@Override
	public void keyPressed(int key) {
		if(pause){
			engine.resume();
            pause = false;
		}else{
			engine.keyPressed(key);
		}
		
	}
	
	@Override
	protected void keyReleased(int key) {
		if(pause){
			engine.resume();
            pause = false;
		}else{
			engine.keyReleased(key);
		}
		
	}
	
	@Override
	protected void pointerPressed(int x, int y) {
		if(pause){
			engine.resume();
            pause = false;
		}else{
			engine.pointerPressed(x,y);
		}
		
	}
	
	@Override
	protected void pointerReleased(int x, int y) {
		
		if(pause){
    		pause = false;
            engine.resume();
		}else{
			engine.pointerReleased(x,y);
		}
		
	}
	
	@Override
	protected void pointerDragged(int x, int y) {
		if(pause){
    		pause = false;
            engine.resume();
		}else{
			engine.pointerDragged(x,y);
		}
	}
	@Override
	public void run() {
		long startTime;
        // Subtracting 1 ms keeps the divisors of tfps and cfps below at 1 or more, so they never
        // divide by zero.
        long sysStartTime = System.currentTimeMillis() - 1;
        
        while (!exitApp) {
            // Adding 1000 per frame makes tfps an average in frames per second: 50 frames over
            // 2500 ms give 50000 / 2500 = 20.
            cycles += 1000;
            startTime = System.currentTimeMillis() - 1;
            engine.logic();
            repaint();
            serviceRepaints();
            long time = (System.currentTimeMillis() - startTime);

            // Sleeps off the rest of the Sys.INTERVAL frame budget: with a 50 ms budget and a 30
            // ms frame, it sleeps 20 ms. An overrun only yields.
            if (time >= Sys.INTERVAL) {
                Thread.yield();
            } else {
                try {
                    Thread.sleep(Sys.INTERVAL - time);
                } catch (InterruptedException ie) { }
            }

            tfps = cycles / (System.currentTimeMillis() - sysStartTime);
            // cfps is the rate of the last frame alone, measured over its whole time including the
            // sleep.
            cfps = 1000 / (System.currentTimeMillis() - startTime);
            
        }
        
        MainLet.quitApp();
	}

	@Override
	public void exit() {
		exitApp=true;
	}

}
