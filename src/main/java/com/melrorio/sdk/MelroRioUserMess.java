/*
 * Process-wide static state. Login fills uid, passport and nickname and sets isAriesLogin, and
 * rank requests read uid. Nothing here is saved, so it all resets with the process.
 */
package com.melrorio.sdk;

/**
 * The logged-in user and the share texts.
 */
public class MelroRioUserMess {
	public static String uid;
	public static String username;
	public static String nickname;
	public static String headIconUrl;
	public static String passport;
	public static String sex;
	public static String bindMail;
	public static int userIntergral;
	public static boolean isAriesLogin = false;
	public static String sdCardPath;
	public static String user_share_image_url;
	public static String user_share_target_url;
	public static String user_share_title_str;
	public static String user_share_content_str;
}
