/*
 * Launcher activity. It sets the shared context that Aries4GameBasic reads its config through,
 * then asks the chosen channel adapter to show its logo in an empty layout. When the logo is done,
 * it starts the activity named by the config and finishes itself.
 */
package com.Aries.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.Aries.sdk.game.channel.YgChannelAdapterFactory;

/**
 * The launcher: shows the channel's logo, then starts the game's main activity (config
 * main_activity) and finishes.
 */
public class Aries4GameSplashActivity extends Activity {

	public interface ShowListener {
		void showChannelLogoFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Aries4GameBasic.getInstance().context = getApplicationContext();
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		ShowListener listener = new ShowListener() {
			@Override
			public void showChannelLogoFinish() {
				Intent intent = new Intent();
				intent.setClassName(Aries4GameSplashActivity.this, Aries4GameBasic.getInstance().getMainActivityName());
				startActivity(intent);
				finish();
			}
		};
		// A channel without a logo returns false, so the main activity starts at once; otherwise
		// the adapter calls the listener when its logo ends.
		if (!YgChannelAdapterFactory.getInstance().getChannelAdapter(this).showChannelLogo(this, layout, listener)) {
			listener.showChannelLogoFinish();
		}
	}
}
