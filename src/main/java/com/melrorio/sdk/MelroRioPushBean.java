/*
 * Plain holder for one push. LogUtils stores and reads it back, and MelroRioService posts it.
 */
package com.melrorio.sdk;

/**
 * One system push: its text, the time it is due ("yyyy-MM-dd HH:mm:ss") and the activity it opens.
 */
public class MelroRioPushBean {
	private String pushTitle;
	private String pushContent;
	/**
	 * MelroRioService compares this text with the current time as strings. It must keep the
	 * zero-padded format, or a push would be posted early or late.
	 */
	private String pushTime;
	private String pushStartPkg;
	/**
	 * Class name of the activity. Together with pushStartPkg it builds the notification's explicit
	 * intent.
	 */
	private String pushStartAct;

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getPushStartPkg() {
		return pushStartPkg;
	}

	public void setPushStartPkg(String pushStartPkg) {
		this.pushStartPkg = pushStartPkg;
	}

	public String getPushStartAct() {
		return pushStartAct;
	}

	public void setPushStartAct(String pushStartAct) {
		this.pushStartAct = pushStartAct;
	}
}
