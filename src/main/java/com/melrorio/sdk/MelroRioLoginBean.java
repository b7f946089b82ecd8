/*
 * Holds the fields parsed from a login reply. MelroRioLoginAct reads hret, uid, passport, nickname
 * and detail; md5 and date have setters only.
 */
package com.melrorio.sdk;

/**
 * The fields of an account login reply.
 */
public class MelroRioLoginBean {
	/**
	 * MelroRioLoginAct treats "0" as success and shows detail for any other value.
	 */
	private String hret;
	private String passport;
	private String md5;
	private String uid;
	private String detail;
	private String date;
	private String nickname;

	public String getHret() {
		return hret;
	}

	public void setHret(String hret) {
		this.hret = hret;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
