/*
 * Wraps one private SharedPreferences file with typed getters and setters for login state, user
 * profile fields, location, version and download data. The constructor opens the file and keeps a
 * single Editor that every setter reuses. Each setter puts one value and commits at once, so a
 * later getter sees it. When a key was never written, getters fall back to a default: false for
 * the booleans and 0 for the download id.
 */
package com.zalvivik.lfan.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SpImp {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * The Editor is created once here and kept, which is why the lint warning is suppressed;
	 * values put through it stay pending until the next commit.
	 */
	@SuppressLint("CommitPrefEdits")
	public SpImp(Context context) {
		// MODE_PRIVATE restricts the file, named by SpPublic.SP_NAME, to this app's user ID.
		sp = context.getSharedPreferences(SpPublic.SP_NAME,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getData() {
		return sp.getString(SpPublic.DATA, "");
	}

	public void setData(String data) {
		// Every setter follows this put-then-commit pattern, so each value is written on its own
		// rather than batched with others.
		editor.putString(SpPublic.DATA, data).toString();
		// commit writes synchronously on the calling thread, and its boolean success result is not
		// checked.
		editor.commit();
	}

	public String getRegKey() {
		return sp.getString(SpPublic.REGKEY, "");
	}

	public void setRegKey(String regkey) {
		editor.putString(SpPublic.REGKEY, regkey).toString();
		editor.commit();
	}

	/**
	 * SpPublic maps NICKNAME and NAME to the same key, so this value and getName/setName read and
	 * write the same entry.
	 */
	public String getnickName() {
		return sp.getString(SpPublic.NICKNAME, "");
	}

	public void setnickName(String name) {
		editor.putString(SpPublic.NICKNAME, name).toString();
		editor.commit();
	}

	public String getheadImg() {
		return sp.getString(SpPublic.HEADIMG, "");
	}

	public void setheadImg(String headimg) {
		editor.putString(SpPublic.HEADIMG, headimg).toString();
		editor.commit();
	}

	public String getheadImgThumb() {
		return sp.getString(SpPublic.HEADIMGTHUMB, "");
	}

	public void setheadImgThumb(String headimgthumb) {
		editor.putString(SpPublic.HEADIMGTHUMB, headimgthumb).toString();
		editor.commit();
	}

	public String getintegral() {
		return sp.getString(SpPublic.INTEGRAL, "");
	}

	public void setintegral(String integral) {
		editor.putString(SpPublic.INTEGRAL, integral).toString();
		editor.commit();
	}

	public String getAbouturl() {
		return sp.getString(SpPublic.ABOUTURL, "");
	}

	public void setAbouturl(String abounturl) {
		editor.putString(SpPublic.ABOUTURL, abounturl).toString();
		editor.commit();
	}

	public String getRole() {
		return sp.getString(SpPublic.ROLE, "");
	}

	public void setRole(String role) {
		editor.putString(SpPublic.ROLE, role).toString();
		editor.commit();
	}

	public String getPhone() {
		return sp.getString(SpPublic.PHONE, "");
	}

	public void setPhone(String phone) {
		editor.putString(SpPublic.PHONE, phone).toString();
		editor.commit();
	}

	public String getUid() {
		return sp.getString(SpPublic.UID, "");
	}

	public void setUid(String uid) {
		editor.putString(SpPublic.UID, uid).toString();
		editor.commit();
	}

	public Boolean getIs_login() {
		return sp.getBoolean(SpPublic.IS_LOGIN, false);
	}

	// 写入登录状态
	public void setIs_login(Boolean is_login) {
		// putBoolean takes a primitive, so passing a null Boolean throws NullPointerException on
		// unboxing.
		this.editor.putBoolean(SpPublic.IS_LOGIN, is_login);
		this.editor.commit();
	}

	public Boolean getIs_firstlogin() {
		return sp.getBoolean(SpPublic.IS_FIRSTLOGIN, false);
	}

	/**
	 * The same null unboxing rule as in setIs_login applies here.
	 */
	public void setIs_firstlogin(Boolean is_firstlogin) {
		this.editor.putBoolean(SpPublic.IS_FIRSTLOGIN, is_firstlogin);
		this.editor.commit();
	}

	public String getName() {
		return sp.getString(SpPublic.NAME, "");
	}

	public void setName(String name) {
		editor.putString(SpPublic.NAME, name).toString();
		editor.commit();
	}

	public String getTab() {
		return sp.getString(SpPublic.TAB, "");
	}

	// 写入Tab状态
	public void setTab(String tab) {
		editor.putString(SpPublic.TAB, tab).toString();
		editor.commit();
	}

	public int getApkDownloadId() {
		return sp.getInt(SpPublic.DownloadId, 0);
	}

	public void setApkDownloadId(int DownloadId) {
		this.editor.putInt(SpPublic.DownloadId, DownloadId);
		this.editor.commit();
	}

	/**
	 * Longitude and latitude are stored as strings, so any numeric parsing is left to the caller.
	 */
	public String getLon() {
		return sp.getString(SpPublic.Lon, "");
	}

	public void setLon(String lon) {
		editor.putString(SpPublic.Lon, lon).toString();
		editor.commit();
	}

	public String getLat() {
		return sp.getString(SpPublic.Lat, "");
	}

	public void setLat(String lat) {
		editor.putString(SpPublic.Lat, lat).toString();
		editor.commit();
	}

	/**
	 * The update flag is kept as a string, not a boolean, unlike the login flags.
	 */
	public String getisUpdate() {
		return sp.getString(SpPublic.isUpdate, "");
	}

	public void setisUpdate(String isupdate) {
		editor.putString(SpPublic.isUpdate, isupdate).toString();
		editor.commit();
	}

	public String getVersion() {
		return sp.getString(SpPublic.Version, "");
	}

	public void setVersion(String version) {
		editor.putString(SpPublic.Version, version).toString();
		editor.commit();
	}

	public String getVername() {
		return sp.getString(SpPublic.Vername, "");
	}

	public void setVername(String vername) {
		editor.putString(SpPublic.Vername, vername).toString();
		editor.commit();
	}

	public String getVerlog() {
		return sp.getString(SpPublic.Verlog, "");
	}

	public void setVerlog(String verlog) {
		editor.putString(SpPublic.Verlog, verlog).toString();
		editor.commit();
	}

	public String getApkUrl() {
		return sp.getString(SpPublic.ApkUrl, "");
	}

	public void setApkUrl(String apkurl) {
		editor.putString(SpPublic.ApkUrl, apkurl).toString();
		editor.commit();
	}

}
