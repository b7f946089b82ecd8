/*
 * Lazily created singleton that shows interstitial and banner ads through an ad SDK. Each show
 * method reads the app id and the placement id from the properties resource that PropertiesUtils
 * names. The interstitial starts loading at once and shows itself when its listener reports that
 * an ad was received. The banner sits in a horizontal LinearLayout that is added to the activity's
 * content near the bottom of the screen. closedBanner empties that container and destroys the
 * banner view.
 */
package com.Aries.attach.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.PropertiesUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.Properties;

public class YgAttachChannelAdapterGDT  {
	private static YgAttachChannelAdapterGDT instance;
	private static final String TAG = YgAttachChannelAdapterGDT.class.getSimpleName();
	private InterstitialAD iad;
	private BannerView bv;
	private LinearLayout bannerContainer;
    private WindowManager wm;
    String appId;
    String InterAdId;
		
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static YgAttachChannelAdapterGDT getInstance() {
		if (instance == null) {
			instance = new YgAttachChannelAdapterGDT();
		}
		return instance;
	}	
	
	/**
	 * 请求gdt插屏
	 * @param activity
	 */	
	public void showInterAD(Activity activity){
		String propertiesFileName = PropertiesUtils.getBaseConfigFileName(activity);
		Properties properties = PropertiesUtils.getPropertiesFromRaw(activity, RR.raw(activity,propertiesFileName));
		// Missing keys come back as null and are passed to the SDK unchanged.
		appId = properties.getProperty("gdt_appId");
		InterAdId = properties.getProperty("gdt_interId");
        iad = new InterstitialAD(activity, appId, InterAdId);
	    iad.setADListener(new AbstractInterstitialADListener() {
	        @Override
	        public void onNoAD(int errorCode) {
	      	  Log.i(TAG, "LoadInterstitialAd Fail:" + errorCode);
	        }
	        @Override
	        public void onADReceive() {
	      	  // Reads the iad field when the callback fires, so a later showInterAD call replaces
	      	  // the ad that will be shown.
	      	  iad.show();
	        }
	      });	  
		iad.loadAD();	  
	}
	
	/**
	* 设置广点通banner推出显示 showGdtBanner
	* @param activity
	* 
	*/
	public void showGdtBanner(Activity activity) {
	    wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        bannerContainer = new LinearLayout(activity);
        bannerContainer.setBackgroundColor(Color.TRANSPARENT);
        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);

		String propertiesFileName = PropertiesUtils.getBaseConfigFileName(activity);
		Properties properties = PropertiesUtils.getPropertiesFromRaw(activity, RR.raw(activity,propertiesFileName));
        // 1、创建BannerView
		bv = new BannerView(activity, ADSize.BANNER, properties.getProperty("gdt_appId"),properties.getProperty("gdt_bannerId"));
        // 2、设置广告轮播时的刷新间隔（单位：秒）
		bv.setRefresh(30);
        // 3、设置广告轮播条的监听事件
		bv.setADListener(new AbstractBannerADListener() {
	
		@Override
		public void onNoAD(int errorCode) {
			 Log.i(TAG, "BannerNoAD，eCode=" + errorCode);
		}
	
		@Override
		public void onADReceiv() {
		}		
		});
		bannerContainer.addView(bv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Integer division puts the container's top in the last twelfth of the display: a height
        // of 1920 gives 1920/12 = 160, and 160*11 = 1760 px.
        bannerContainer.setY(wm.getDefaultDisplay().getHeight()/12*11);
        if(!bannerContainer.isActivated()){
        	activity.addContentView(bannerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
		bv.loadAD(); // 5、调用loadAD来获取一条广告
     }


    public void closedBanner(Activity activity) {
        // Nulling bv makes repeat calls no-ops; the emptied container stays in the activity's
        // content view.
        if (bannerContainer != null && bv != null) {
            bannerContainer.removeAllViews();
            bv.destroy();
            bv = null;
        }
    }
	
}
