/*
 * Builds the SMS pay adapter on Create and sends each pay request through its confirm step. Pay
 * calls made before Create, or on a channel without a pay adapter, fail at once.
 */
package com.fentavik;

import android.content.Intent;

import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.Aries.sdk.game.channel.YgChannelAdapterFactory;
import com.Aries.sdk.game.smspay.YgIConfirmPayListener;
import com.Aries.sdk.game.smspay.YgSmsPayAdapterBase;

import cn.fentavik.lovesign.LoveTogether;

/**
 * The purchase handler: pays through the SMS pay adapter of the chosen channel.
 */
public class IapHandler implements LoveTogether.LifeCycle {
	private YgSmsPayAdapterBase payAdapter;

	@Override
	public void Create() {
		// Base.mActivity must be set first, because the factory calls getApplicationContext on it.
		// The adapter class needs a public no-argument constructor, and reflection errors become
		// an IllegalStateException.
		Class<?> payAdapterClass = YgChannelAdapterFactory.getInstance().getChannelAdapter(Base.mActivity)
				.getPayAdapterClass();
		if (payAdapterClass != null) {
			try {
				payAdapter = (YgSmsPayAdapterBase) payAdapterClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			payAdapter.init(Base.mActivity);
		}
	}

	/** Pays for the product once the adapter's confirm check passes; else reports a failure. */
	public void pay(final String productId, final Aries4GameSmsPayListener listener) {
		// The listener must be non-null, since every path either calls it or passes it to the
		// adapter's pay.
		if (payAdapter == null) {
			listener.onFailed();
			return;
		}
		payAdapter.showConfirmTip(Base.mActivity, productId, new YgIConfirmPayListener() {
			@Override
			public void onResult(boolean isConfirmed) {
				// A declined confirm is reported through onFailed, the same way as a missing
				// adapter.
				if (isConfirmed) {
					payAdapter.pay(Base.mActivity, productId, listener);
				} else {
					listener.onFailed();
				}
			}
		});
	}

	@Override
	public void Start() {
	}

	@Override
	public void Resume() {
	}

	@Override
	public void Pause() {
	}

	@Override
	public void Stop() {
	}

	@Override
	public void Restart() {
	}

	@Override
	public void Destory() {
	}

	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
