/*
 * Adapter for a telecom payment SDK built on YgBasicAdapterBase. It initializes that SDK once, on
 * resume of the configured main activity or of any activity if none is configured, and only when
 * SMS payment is supported. exitGame hands the exit decision to the SDK's own dialog only for the
 * specific pay channel.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;

public class YgBasicAdapterTelecom extends YgBasicAdapterBase {
	private boolean isInited = false;
	@Override
	public void init(Context context) {
		super.init(context);
	}
	
	private void singleInit(Activity mActivity){
		if(!isInited){
			// Marked as done before the support check, so an unsupported device is not checked
			// again.
			isInited = true;
			if (isSupportSmsPay()) {
				EgamePay.init(mActivity);
				Log.i("TRACE", "电信sdk初始化成功");
			}
		}
	}
	
	@Override
	public void onResume(Activity mActivity) {
		// The base onResume runs before init here, whereas the mobile adapter runs it after.
		super.onResume(mActivity);
		String mainActivityName = Aries4GameBasic.getInstance().getMainActivityName();
		Log.i("TRACE", "判断是否需要初始化电信sdk");

		if(mainActivityName!=null && mainActivityName.length()!=0){
			if(mActivity!=null && mActivity.getClass().getName().equals(mainActivityName)){
				singleInit(mActivity);
			}
		}else{
			singleInit(mActivity);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	public boolean isMusic() {
		return false;
	}

	@Override
	public boolean exitGame(final Activity context, final Aries4GameBasic.Aries4GameExitListener listener) {
		// For other channels this returns true at once; for the specific channel it shows the SDK
		// exit dialog, returns false, and reports the user's choice later through the listener.
		if (!YgChannelAdapterFactory.getInstance().isSpecificPayChannelId() ) {
			return true;
		} else {
			EgamePay.exit(context, new EgameExitListener() {
				@Override
				public void exit() {	
					onGameConfirmExit(listener);
				}
				@Override
				public void cancel() {
					onGameCancleExit(listener);
				}
			});
			return false;
		}
	}
	
	@Override
	public void share(Context context, Uri uri) {
	}

	
}
