/*
 * Bridges the J2ME canvas to Android. onDraw copies the current Displayable's frame bitmap onto
 * the whole view. Touches are mapped to logical coordinates and offered to Global.joy; what the
 * joystick does not take goes to Canvas.hostPointer. Keys become MIDP codes for hostKey. The game
 * thread calls frameReady after each frame, which counts frames, sends a delayed release and asks
 * for a redraw. The Displayable itself is the lock shared by onDraw, frameReady and toCanvas, so
 * the counter and the held release stay consistent between the UI and game threads.
 */
package com.nordanex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cat.platform.j2me.MyGameCanvas;

import framework.Global;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows the frames of the current Displayable, stretched from the 640x360 logical screen to the
 * view, and hands touches and keys to the game in logical coordinates and MIDP key codes.
 * The Display and its canvas are static, so a view made by a recreated Activity finds the
 * running game. The context is the Activity's base context; ShanZhaiActivity.getInstance() is
 * the Activity.
 */
public class ShanZhaiView extends View {

	/**
	 * Bitmap filtering smooths the stretched frame.
	 */
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Reused on every draw and always set to the full view bounds.
	 */
	private Rect dst = new Rect();

	/**
	 * Frames finished since this view was made, and the count when the last press went to the
	 * canvas. The game polls the pressed point once per logic step and a release clears it, so a
	 * release is held until a whole logic step has run after its press (two finished frames).
	 */
	private int frames;
	private int pressFrame;
	/**
	 * Together with heldX and heldY, holds at most one pending release, because toCanvas sends any
	 * held release before handling a new event.
	 */
	private boolean releaseHeld;
	private int heldX, heldY;

	public ShanZhaiView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Null while no MIDlet runs, before the first start or after setActivity drops an ended one.
	 * Callers then skip drawing and input.
	 */
	private Displayable current() {
		if (ShanZhaiActivity.currMIDlet == null) {
			return null;
		}
		return Display.getDisplay(ShanZhaiActivity.currMIDlet).getCurrent();
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		Displayable d = current();
		if (d == null) {
			return;
		}
		// Holds the same lock as frameReady and toCanvas while the frame bitmap is read.
		synchronized (d) {
			Bitmap frame = d.getFrame();
			if (frame != null) {
				// The destination is the whole view, so the aspect ratio is not kept. A 1280x720
				// view doubles both axes of a 640x360 frame.
				dst.set(0, 0, getWidth(), getHeight());
				c.drawBitmap(frame, null, dst, paint);
			}
		}
	}

	/**
	 * Called on the game thread after each finished frame: hands on a release that has waited
	 * long enough and redraws the view.
	 */
	public void frameReady() {
		Displayable d = current();
		if (d instanceof Canvas) {
			synchronized (d) {
				frames++;
				// For example, a press at frames 10 sets pressFrame to 10. A release at frame 11
				// is held, and the frameReady that brings frames to 12 sends it.
				if (releaseHeld && frames >= pressFrame + 2) {
					releaseHeld = false;
					((Canvas) d).hostPointer(2, heldX, heldY);
				}
			}
		}
		// The game thread cannot draw the view itself, so it asks for onDraw to run later on the
		// UI thread.
		postInvalidate();
	}

	/**
	 * kind: 0 pressed, 1 dragged, 2 released, in logical coordinates. Runs under the canvas lock,
	 * the lock of paint and of frameReady.
	 */
	private void toCanvas(int kind, int x, int y) {
		Displayable d = current();
		if (!(d instanceof Canvas)) {
			return;
		}
		Canvas canvas = (Canvas) d;
		synchronized (canvas) {
			// A held release goes first, so events keep their order.
			if (releaseHeld) {
				releaseHeld = false;
				canvas.hostPointer(2, heldX, heldY);
			}
			// A release that comes fewer than two finished frames after its press is stored
			// instead of sent, so the game's once-per-step poll still sees the press.
			if (kind == 2 && frames < pressFrame + 2) {
				releaseHeld = true;
				heldX = x;
				heldY = y;
				return;
			}
			if (kind == 0) {
				// Only presses that reach the canvas restart the count; presses the joystick keeps
				// do not.
				pressFrame = frames;
			}
			canvas.hostPointer(kind, x, y);
		}
	}

	/**
	 * The joystick sees each pointer first (not while the game waits for a tap to resume); what
	 * it does not take goes to the canvas.
	 */
	private void touch(int kind, MotionEvent event, int index) {
		int pid = event.getPointerId(index);
		// Scales view pixels to logical pixels. With scrWidth 640 on a 1280-pixel-wide view, x 640
		// becomes 320.
		int x = (int) (event.getX(index) * Global.scrWidth / getWidth());
		int y = (int) (event.getY(index) * Global.scrHeight / getHeight());
		// A true result from the joystick means it did not take the pointer. With no joystick, or
		// while paused, every pointer goes to the canvas.
		boolean pass = true;
		if (Global.joy != null && !MyGameCanvas.pause) {
			if (kind == 0) {
				pass = Global.joy.TouchDown(x, y, pid);
			} else if (kind == 1) {
				pass = Global.joy.TouchMove(x, y, pid);
			} else {
				pass = Global.joy.TouchUp(x, y, pid);
			}
		}
		if (pass) {
			toCanvas(kind, x, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touch(0, event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every pointer, so each one is offered; the joystick tells its
			// own pointer apart by id.
			for (int i = 0; i < event.getPointerCount(); i++) {
				touch(1, event, i);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touch(2, event, event.getActionIndex());
			break;
		// Cancel reaches only the joystick; the canvas gets no release here.
		case MotionEvent.ACTION_CANCEL:
			// The stick lets go of its pointer where it was.
			if (Global.joy != null && Global.joy.pointerId != -1) {
				Global.joy.TouchUp(Global.joy.joyUPX, Global.joy.joyUPY, Global.joy.pointerId);
			}
			break;
		}
		// Always claiming the event keeps Android delivering the rest of the gesture to this view.
		return true;
	}

	/**
	 * Android key to MIDP key code (Global.KEY_*), 0 for keys the game has no use for. BACK is
	 * not mapped: the Activity shows the exit dialog for it.
	 */
	private static int midpKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return Global.KEY_UP;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return Global.KEY_DOWN;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return Global.KEY_LEFT;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return Global.KEY_RIGHT;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return Global.KEY_FIRE;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return Global.KEY_CMDLEFT;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return Global.KEY_CMDRIGHT;
		case KeyEvent.KEYCODE_STAR:
			return Global.KEY_STAR;
		case KeyEvent.KEYCODE_POUND:
			return Global.KEY_POUND;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			// Digits map by their offset from KEY_NUM0, so KEYCODE_5 gives KEY_NUM0 + 5.
			return Global.KEY_NUM0 + keyCode - KeyEvent.KEYCODE_0;
		}
		return 0;
	}

	private boolean key(int keyCode, KeyEvent event, boolean pressed) {
		int code = midpKey(keyCode);
		Displayable d = current();
		// Unmapped keys, and every key while no Canvas is current, fall through to the default
		// View handling in onKeyDown and onKeyUp.
		if (code == 0 || !(d instanceof Canvas)) {
			return false;
		}
		// MIDP has no repeated presses here; a held key stays in Global.keyState.
		if (event.getRepeatCount() == 0) {
			((Canvas) d).hostKey(code, pressed);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return key(keyCode, event, true) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return key(keyCode, event, false) || super.onKeyUp(keyCode, event);
	}
}
