/*
 * Binds the "cmmm" channel to its SMS pay adapter and basic adapter, with no community adapter. It
 * also supplies the channel's splash logo, operator id and application setup. showChannelLogo
 * draws the logo into the given parent at once and signals the listener before returning. isMulCM
 * decides whether this channel is the chosen pay method when both "cmmm" and "cmcc" are
 * configured, using the active pay channel names and an online config entry.
 */
package com.Aries.sdk.game.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Aries.sdk.game.Aries4GameSplashActivity;
import com.Aries.sdk.game.YgBuild;
import com.Aries.sdk.game.basic.YgBasicAdapterCMMM;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterCMMM;
import com.Aries.sdk.game.umeng.YgOnlineConfig;
import com.Aries.share.android.utils.RR;
import com.Aries.share.utils.OperatorUtils;
import com.secneo.mmb.Helper;

public class YgChannelAdapterCmmm extends YgChannelAdapterBase {
	public static final String GAME_CHANNEL_NAME = "cmmm";

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterCMMM.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterCMMM.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		// Returns null because this channel has no community adapter class.
		return null;
	}

	@Override
	public String getChannelName() {
		return GAME_CHANNEL_NAME;
	}

	@Override
	public boolean showChannelLogo(final Activity context,
			ViewGroup parentView, final Aries4GameSplashActivity.ShowListener listener) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double screenWidth = dm.widthPixels;
		double screenHeight = dm.heightPixels;
		BitmapDrawable logoDrawable = (BitmapDrawable) context.getResources()
				.getDrawable(
						RR.drawable(context, "aries_4_game_logo_cmmm"));
		Bitmap bitmap = logoDrawable.getBitmap();
		double sourceWidth = bitmap.getWidth();
		double sourceHeight = bitmap.getHeight();

		double screenRate = screenWidth / screenHeight;
		double sourceRate = sourceWidth / sourceHeight;
		double realWidth = 0;
		double realHeight = 0;
		// The logo is scaled to cover the screen, not to fit inside it: one side is set to the
		// screen size and the other keeps the logo's aspect ratio, so it can overflow. For
		// example, a 1080x1920 screen (rate 0.5625) and an 800x600 logo (rate 1.33) take the else
		// branch, giving 2560x1920.
		if (screenRate > sourceRate) {
			// 以屏幕宽度为准

			realWidth = screenWidth;
			realHeight = screenWidth * (sourceHeight / sourceWidth);
		} else { // 以屏幕高度为准
			realWidth = screenHeight * (sourceWidth / sourceHeight);
			realHeight = screenHeight;
		}
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) realWidth,
				(int) realHeight, false);

		ImageView imageview = new ImageView(context);
		imageview.setImageBitmap(scaledBitmap);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The CENTER scale type draws the oversized bitmap at its own size around the middle, so
		// the overflowing edges are cropped.
		imageview.setScaleType(ImageView.ScaleType.CENTER);
		imageview.setLayoutParams(layoutParams);
		parentView.addView(imageview);

		// The listener is called right after the view is added, with no delay.
		listener.showChannelLogoFinish();
		return true;
	}

	@Override
	public int getIdOfOperator() {
		return OperatorUtils.OPERATOR_CM;
	}

	@Override
	public boolean isCheckMulCM() {
		return true;
	}

	@Override
	public boolean isMulCM(Context context) {
		// 1、需要判断有cmmm和cmcc的配置
		// 2、制定了具体哪项才是当前的支付方式，例如：payname_cm_211235_1.2.0=cmmm
		boolean isMulCM = false;
		String channelName = YgChannelAdapterFactory.getInstance().getUsePayChannelNames();
		// Both checks are substring matches, so any names string that contains both "cmmm" and
		// "cmcc" anywhere passes.
		if(channelName!=null&&channelName.indexOf("cmmm")!=-1&&channelName.indexOf("cmcc")!=-1){
			// The key joins the publish channel name and the version name. For example, channel
			// abc at 2.0.1 reads payname_cm_abc_2.0.1. Only the exact value cmmm gives true; a
			// null, empty or other value leaves false.
			String onlineConfig = YgOnlineConfig.getInstance().getOnlineConfigInfo(context,
					"payname_cm_"+YgBuild.getPublishChannelName(context)+"_"+YgBuild.getVersionName(context));
			if (onlineConfig != null && onlineConfig.length() > 0) {
				if (onlineConfig.equals(GAME_CHANNEL_NAME)) {
					isMulCM = true;
				}
			}
		}
		return isMulCM;
	}

	@Override
	public void applicationInit(Context applicationContext) {
		// Helper.install takes an Application, so the context passed here must be one, or the cast
		// throws ClassCastException.
		Helper.install((Application) applicationContext);
	}

}
