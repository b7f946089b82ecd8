/*
 * Adapter for a carrier purchase SDK built on YgBasicAdapterBase. initOtherConfigInfo reads the
 * app id and key from properties. On resume, singleInit runs once, restricted to the configured
 * main activity when one is set. It passes those values to the SDK and, if the operator check
 * passes, starts the SDK's asynchronous init. The inherited isIniting flag is true while that init
 * is in progress.
 */
package com.Aries.sdk.game.basic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.share.utils.OperatorUtils;

import java.util.HashMap;
import java.util.Properties;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class YgBasicAdapterCMMM extends YgBasicAdapterBase {
	private String appId;
	private String appKey;
	private boolean isInited = false;
	@Override
	public void init(Context context) {
		super.init(context);
	}
	
	@Override
	protected void initOtherConfigInfo(Properties properties) {
		// singleInit passes these values to the SDK, so they are still null if this method has not
		// run before the first qualifying resume.
		appId = properties.getProperty("cmmm_appId");
		appKey = properties.getProperty("cmmm_appKey");
	}

	@Override
	public void onResume(Activity mActivity) {
		String mainActivityName = Aries4GameBasic.getInstance().getMainActivityName();
		// When a main activity name is configured, only that activity class triggers init;
		// otherwise any resume does, even one with a null activity.
		if(mainActivityName!=null && mainActivityName.length()!=0){
			if(mActivity!=null && mActivity.getClass().getName().equals(mainActivityName)){
				singleInit(mActivity);
			}
		}else{
			singleInit(mActivity);
		}
		super.onResume(mActivity);
		Log.i("TRACE", mActivity+"--------------MobileAgent.onResume--------------");
	}
	
	private void singleInit(Activity mActivity){
		// The flag is set before any work, so a failed init is never retried.
		if(!isInited){
			isInited = true;
			Purchase purchase = Purchase.getInstance();
			try {
				purchase.setAppInfo(appId, appKey);
				System.out.println("----------------setCmmmAppInfo----------------");
			} catch (Exception e) {
				e.printStackTrace();
			}  
			// setAppInfo has already run at this point, but init only starts when the operator
			// check passes.
			if (OperatorUtils.checkOperatorAvailability(mActivity)) {
				isIniting = true;
				try {
					System.out.println("cmmm---------init-----------appId："+appId);
					purchase.init(mActivity, new OnPurchaseListener() {
			
						@Override
						public void onUnsubscribeFinish(String code) {
							
						}
			
						@Override
						public void onQueryFinish(String code, HashMap<String, Object> result) {
							
						}
			
						@Override
						public void onInitFinish(String code) {
							// Cleared on completion whatever the result code is.
							isIniting = false;
							System.out.println("---------------cmmm"+Purchase.getReason(code)+"--------------");
						}
			
						@Override
						public void onBillingFinish(String code, HashMap<String, Object> result) {
							
						}
			
						@Override
						public void onBeforeDownload() {
							
						}
			
						@Override
						public void onBeforeApply() {
							
						}
			
						@Override
						public void onAfterDownload() {
							
						}
			
						@Override
						public void onAfterApply() {
							
						}
					});
				} catch (Exception e) {
					// Also cleared if init throws synchronously, so isIniting cannot stay true.
					isIniting = false;
				}
			}
		}
		
	}
	@Override
	public boolean isMusic() {
		return false;
	}

	@Override
	public void onPause(Activity mActivity) {
		super.onPause(mActivity);
		Log.i("TRACE", mActivity+"--------------MobileAgent.onPause--------------");
	}

	@Override
	public void share(Context context, Uri uri) {
	
	}




}
