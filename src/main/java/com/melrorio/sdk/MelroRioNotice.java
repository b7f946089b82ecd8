package com.melrorio.sdk;

//广点击截获广播通知的回调接口
public interface MelroRioNotice {
	//noticeType:广播通知中的type字段字符串   noticeID:广播通知id
	public void getSelectNoticeType(String noticeType,long noticeID);
}
