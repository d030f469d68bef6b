package com.zalvivik.lfan.sp;

public class SpPublic {

	/**
	 * Preferences file opened in private mode. Changing any key string below leaves values saved
	 * under the old key unreadable.
	 */
	public static String SP_NAME = "chinaren_data";//name
	public static String DATA = "data";//data
	public static String ROLE = "role";//role
	public static String IS_LOGIN = "is_login";//是否登录
	public static String IS_FIRSTLOGIN = "is_firstlogin";//第一次登陆
	public static String NAME="name";//用户名
	public static String TAB="tab";//tab
	public static String REGKEY="regkey";//regkey

	/**
	 * This has the same value as NAME, so the nickname and the user name share one stored entry.
	 */
	public static String NICKNAME="name";//nickname
	public static String UID="uid";//uid
	public static String PHONE="phone";//phone
	public static String HEADIMG="headimg";//headimg
	public static String HEADIMGTHUMB="headimgthumb";//headimgthumb
	public static String INTEGRAL="integral";//integral
	public static String ABOUTURL="abouturl";//abouturl

	/**
	 * The field name differs from its stored key "downid"; the key is what persists.
	 */
	public static String DownloadId="downid";//downid

	public static String Lon="lon";//lon
	public static String Lat="lat";//lat

	public static String isUpdate="isupdate";//isupdate
	public static String Version="version";//version
	public static String Vername="vername";//vername
	public static String Verlog="verlog";//verlog
	public static String ApkUrl="apkurl";//apkurl

}
