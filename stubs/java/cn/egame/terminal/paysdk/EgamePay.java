package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the Telecom billing SDK: init records the activity, exit asks in a plain
 * confirm/cancel dialog and reports the choice, moreGame shows a plain "more games" dialog.
 */
public class EgamePay {
	public static Activity initedActivity;

	public static void init(Activity activity) {
		initedActivity = activity;
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}

	public static void moreGame(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("更多游戏").setPositiveButton("确定", null).show();
	}
}
