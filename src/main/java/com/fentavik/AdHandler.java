/*
 * Every ad call goes to the YgAttachChannelAdapterGDT singleton with the activity held in
 * Base.mActivity, so it uses whichever activity was stored there last. The other life-cycle
 * callbacks do nothing.
 */
package com.fentavik;

import android.content.Intent;

import com.Aries.attach.channel.YgAttachChannelAdapterGDT;

import cn.fentavik.lovesign.LoveTogether;

/**
 * The ad handler: the GDT banner from creation to destruction, an interstitial on each restart.
 */
public class AdHandler implements LoveTogether.LifeCycle {

	@Override
	public void Create() {
		YgAttachChannelAdapterGDT.getInstance().showGdtBanner(Base.mActivity);
	}

	@Override
	public void Restart() {
		YgAttachChannelAdapterGDT.getInstance().showInterAD(Base.mActivity);
	}

	@Override
	public void Destory() {
		YgAttachChannelAdapterGDT.getInstance().closedBanner(Base.mActivity);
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
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
