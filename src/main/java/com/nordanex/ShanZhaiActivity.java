/*
 * Android activity that hosts a MIDlet. onCreate initializes the billing library, gives the
 * activity and screen size to a shared AndroidSystem, switches to full screen and installs a
 * ShanZhaiView. It then creates the MIDlet class named by the midlet string resource by reflection
 * and starts it. Later lifecycle calls forward hideNotify and showNotify to that MIDlet's display.
 * The Back key pauses the game and passes the exit decision to the billing library's confirmation
 * dialog. The activity, the AndroidSystem and the running MIDlet are static, so they outlive a
 * single activity instance.
 */
package com.nordanex;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cat.platform.j2me.MainLet;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.achieve.AndroidSystem;
import com.duole.jltx.R;

import framework.SimpleGame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

public class ShanZhaiActivity extends Activity {
	
	public ShanZhaiView view;
	
	private static ShanZhaiActivity instance; 
	
	public static ShanZhaiActivity getInstance(){
		return instance;
	}
	
	public static int width_x;
	public static int hight_y;
	
	private Configuration newConfig;
	
	/**
	 * Set false in onPause and true in onResume.
	 */
	public static boolean MusicOPenOrClose = true;
	private Bundle savedInstanceState;
	
	public static boolean isOpenMusic = false;
	
	HashMap<String, MIDlet> midlets = new HashMap<>();
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		System.out.println("onCreate()");
        this.savedInstanceState = savedInstanceState;
		//计费
		GameInterface.initializeApp(this);
        super.onCreate(savedInstanceState);
        
		instance = this;
		// system is static and is created once per process; a recreated activity reuses it and
		// only registers itself again.
		if(system==null)
			system = new AndroidSystem();
		system.setActivity(this);
		
        WindowManager windowManager=getWindowManager();
        Display display=windowManager.getDefaultDisplay();
        // requestWindowFeature must run before any content view is set, which is why
        // initContentView comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win=getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        width_x=display.getWidth();
        hight_y=display.getHeight();
        system.setScreen(display.getWidth(), display.getHeight());
        
        initContentView();
    }
	
    public static MIDlet currMIDlet;
    private static AndroidSystem system;
    public static String currMIDletName;
    
    private void initContentView(){
		System.out.println("================initContentView=====================");
        view = new ShanZhaiView(getContext());
        setContentView(instance.view);
        isOpenMusic = GameInterface.isMusicEnabled();
        // Because currMIDlet is static, a recreated activity gets a new view but does not start
        // the MIDlet a second time.
        if(currMIDlet==null){
	        String MIDletName=getString(R.string.midlet);
	        startApp(MIDletName);
        }
    }
    
    private void startApp(String appName){
    	System.out.println("execute:"+appName+".startApp");
        currMIDletName=appName;
        // Any failure to find, create or start the class is only printed; nothing is rethrown to
        // onCreate.
        try {
        	Class<?> clazz = Class.forName(appName);
        	currMIDlet = (MIDlet) clazz.newInstance();
        	currMIDlet.getMidletAccess().startApp();
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
	
	public InputStream getInputStream(String path){
    	// Asset paths are relative, so a leading slash is dropped: "/a/b.png" is opened as
    	// "a/b.png".
    	if(path.startsWith("/"))path = path.substring(1); 
    	InputStream stream;
		try {
			stream = getAssets().open(path);
		} catch (IOException e) {
			// A missing asset yields an empty stream rather than an exception, so readers see zero
			// bytes.
			byte[] buf=new byte[0];
			System.out.println("err open file: "+path);
			e.printStackTrace();
			stream = new ByteArrayInputStream(buf);
		}
		return stream;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	System.out.println("onConfigurationChanged()");
    	super.onConfigurationChanged(newConfig);    	
    	this.newConfig=newConfig;            
        WindowManager windowManager=getWindowManager();
        Display display=windowManager.getDefaultDisplay();
        // Passes the new display size to AndroidSystem, as onCreate does at startup.
        system.setScreen(display.getWidth(), display.getHeight());
    }
    
    @Override
    protected void onPause() {
    	System.out.println("onPause()");
    	MusicOPenOrClose = false;
		// currMIDlet must already be set here; this hide notification pairs with showNotify in
		// onResume.
		currMIDlet.getMidletAccess().getDisplayAccess().hideNotify();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	System.out.println("onDestroy()");
    	super.onDestroy();
    }
    
    
    @Override
    protected void onResume() {
    	MusicOPenOrClose = true;
		System.out.println("onResume()");
    	currMIDlet.getMidletAccess().getDisplayAccess().showNotify();
        super.onResume();
    }
    
    @Override
    protected void onRestart() {
    	System.out.println("onRestart()");
        super.onRestart();
    }
    
    @Override
    protected void onStop() {
    	System.out.println("onStop()");
    	super.onStop();
    }

    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		boolean isBack = false;
    		// Back is consumed (true is returned) so the system does not finish the activity;
    		// OnExit decides instead.
    		if(keyCode==KeyEvent.KEYCODE_BACK){
    			isBack = true;
    			OnExit();
    		}
    	
    		if(isBack){
    			return true;
    		}
    		return super.onKeyDown(keyCode, event);
    	}
    	
    	public Context getContext(){
    		return getBaseContext();
    	}
    	
		public AudioManager getAudioManager() {
			return (AudioManager) getSystemService(AUDIO_SERVICE);
		}

		public TelephonyManager getTelephonyManager() {
			return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		}

		public NotificationManager getNotificationManager() {
			return (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		}
		
		/**
		 * Ends the activity and then the whole process.
		 */
		public void exit(){
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		/**
		 * 游戏点击返回退出游戏
		 */
		public void OnExit() {
			// Pauses the canvas and the game before the dialog appears, so gameplay does not
			// continue behind it.
			MainLet.instance.canvas.pause = true;

			SimpleGame.instance.pause();

			GameInterface.exit(this, new GameInterface.GameExitCallback() {

				public void onConfirmExit() {
					// Confirming closes this activity and tells AndroidSystem the MIDlet is
					// destroyed.
					ShanZhaiActivity.this.finish();
						system.notifyDestroyed();

				}

				// Cancelling does nothing, so the game stays paused until something resumes it.
				public void onCancelExit() {
				}

			});
		}
}
