/*
 * A plain data holder for one parsed broadcast notice: its id, image URL, link URL and type
 * string, each with a getter and setter, no validation, and Java's zero and null as defaults.
 */
package com.melrorio.sdk;

//广播通知解析的dataModel
public class MelroRioNoticeBean {
	
	/**
	 * 广播通知id
	 */
	private long noticeID;
	
	/**
	 *图像的url 
	 */
	private String noticeImgUrl;
	
	/**
	 * 超链接url
	 */
	private String hiperLinkUrl;
	/**
	 * 广播通知类型
	 */
	private String noticeType;

	public long getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(long noticeID) {
		this.noticeID = noticeID;
	}

	public void setNoticeImgUrl(String noticeImgUrl){
		this.noticeImgUrl = noticeImgUrl;
	}
	
	public String getNoticeImgUrl(){
		return noticeImgUrl;
	}
	
	public void setHiperLinkUrl(String hiperLinkUrl){
		this.hiperLinkUrl = hiperLinkUrl;
	}
	
	public String getHiperLinkUrl(){
		return hiperLinkUrl;
	}

	public void setNoticeType(String noticeType){
		this.noticeType = noticeType;
 	}
	
	public String getNoticeType(){
		return noticeType;
 	}
	
}
