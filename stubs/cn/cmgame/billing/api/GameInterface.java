/*
 * Stand-in for the carrier billing SDK class cn.cmgame.billing.api.GameInterface (outside code;
 * the SDK is not available here). Own code, written from the project's callers. Nothing is ever
 * charged: doBilling answers unpaid unless a test's own call to setNextBillingPaid asks for one
 * paid answer.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {

	/** Result code of a paid request. */
	private static final int RESULT_PAID = 1;
	/** Result code of a request that was not paid. */
	private static final int RESULT_UNPAID = 2;

	private static boolean nextPaid;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	/** Nothing to set up; it touches no window (it runs before the Activity's super.onCreate). */
	public static void initializeApp(Activity activity) {
		System.out.println("GameInterface: initializeApp (billing stand-in, nothing is charged)");
	}

	/** The stand-in's fixed answer: music is on. */
	public static boolean isMusicEnabled() {
		return true;
	}

	/**
	 * Asks on the UI thread, in a plain two-button dialog, whether to leave the game; the
	 * callback runs there exactly once: confirm, or cancel (the cancel button, Back, or the
	 * dialog going away unanswered).
	 */
	public static void exit(final Context context, final GameExitCallback callback) {
		Runnable show = new Runnable() {
			public void run() {
				final boolean[] answered = new boolean[1];
				AlertDialog dialog = new AlertDialog.Builder(context)
						.setMessage("确定退出游戏吗？")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								if (!answered[0]) {
									answered[0] = true;
									callback.onConfirmExit();
								}
							}
						})
						.setNegativeButton("取消", null)
						.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d) {
						if (!answered[0]) {
							answered[0] = true;
							callback.onCancelExit();
						}
					}
				});
				dialog.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/** There is no game catalogue to open here. */
	public static void viewMoreGames(Context context) {
		System.out.println("GameInterface: viewMoreGames (nothing to open)");
	}

	/**
	 * Answers the request at once, on the calling thread, exactly once: unpaid, unless a test
	 * asked for one paid answer.
	 */
	public static void doBilling(Context context, boolean useSdkUi, boolean repeatable, String billingIndex, String cpParam,
			IPayCallback callback) {
		boolean paid;
		synchronized (GameInterface.class) {
			paid = nextPaid;
			nextPaid = false;
		}
		System.out.println("GameInterface: doBilling " + billingIndex + (paid ? " paid (test)" : " unpaid"));
		callback.onResult(paid ? RESULT_PAID : RESULT_UNPAID, billingIndex, null);
	}

	/** For tests only: the next doBilling answers paid (once); the default stays unpaid. */
	public static synchronized void setNextBillingPaid(boolean paid) {
		nextPaid = paid;
	}
}
