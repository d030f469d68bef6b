package com.zalvivik.lfan.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SpImp {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * One editor is created here and shared by every setter. Each setter commits synchronously, so
	 * the value is on disk before it returns, which is why the lint warning about a missing commit
	 * is suppressed.
	 */
	@SuppressLint("CommitPrefEdits")
	public SpImp(Context context) {
		sp = context.getSharedPreferences(SpPublic.SP_NAME,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * String getters return "" when the key was never written, so callers test for empty rather
	 * than null.
	 */
	public String getData() {
		String Data = sp.getString(SpPublic.DATA, "");
		return Data;
	}

	public void setData(String data) {
		// The toString result is discarded; only commit performs the write. The other setters
		// follow the same pattern.
		editor.putString(SpPublic.DATA, data).toString();
		editor.commit();
	}

	public String getRegKey() {
		String Regkey = sp.getString(SpPublic.REGKEY, "");
		return Regkey;
	}

	public void setRegKey(String regkey) {
		editor.putString(SpPublic.REGKEY, regkey).toString();
		editor.commit();
	}

	public String getnickName() {
		String nickname = sp.getString(SpPublic.NICKNAME, "");
		return nickname;
	}

	/**
	 * SpPublic.NICKNAME and SpPublic.NAME are both "name", so setnickName and setName write the
	 * same entry and each overwrites the other.
	 */
	public void setnickName(String name) {
		editor.putString(SpPublic.NICKNAME, name).toString();
		editor.commit();
	}

	public String getheadImg() {
		String headimg = sp.getString(SpPublic.HEADIMG, "");
		return headimg;
	}

	public void setheadImg(String headimg) {
		editor.putString(SpPublic.HEADIMG, headimg).toString();
		editor.commit();
	}

	public String getheadImgThumb() {
		String headimgthumb = sp.getString(SpPublic.HEADIMGTHUMB, "");
		return headimgthumb;
	}

	public void setheadImgThumb(String headimgthumb) {
		editor.putString(SpPublic.HEADIMGTHUMB, headimgthumb).toString();
		editor.commit();
	}

	public String getintegral() {
		String integral = sp.getString(SpPublic.INTEGRAL, "");
		return integral;
	}

	public void setintegral(String integral) {
		editor.putString(SpPublic.INTEGRAL, integral).toString();
		editor.commit();
	}

	public String getAbouturl() {
		String abounturl = sp.getString(SpPublic.ABOUTURL, "");
		return abounturl;
	}

	public void setAbouturl(String abounturl) {
		editor.putString(SpPublic.ABOUTURL, abounturl).toString();
		editor.commit();
	}

	public String getRole() {
		String role = sp.getString(SpPublic.ROLE, "");
		return role;
	}

	public void setRole(String role) {
		editor.putString(SpPublic.ROLE, role).toString();
		editor.commit();
	}

	public String getPhone() {
		String phone = sp.getString(SpPublic.PHONE, "");
		return phone;
	}

	public void setPhone(String phone) {
		editor.putString(SpPublic.PHONE, phone).toString();
		editor.commit();
	}

	public String getUid() {
		String uid = sp.getString(SpPublic.UID, "");
		return uid;
	}

	public void setUid(String uid) {
		editor.putString(SpPublic.UID, uid).toString();
		editor.commit();
	}

	/**
	 * Reads false until a login state has been stored.
	 */
	public Boolean getIs_login() {
		return sp.getBoolean(SpPublic.IS_LOGIN, false);
	}

	// 写入登录状态
	public void setIs_login(Boolean is_login) {
		this.editor.putBoolean(SpPublic.IS_LOGIN, is_login);
		this.editor.commit();
	}

	/**
	 * Reads false until setIs_firstlogin has been called.
	 */
	public Boolean getIs_firstlogin() {
		return sp.getBoolean(SpPublic.IS_FIRSTLOGIN, false);
	}

	public void setIs_firstlogin(Boolean is_firstlogin) {
		this.editor.putBoolean(SpPublic.IS_FIRSTLOGIN, is_firstlogin);
		this.editor.commit();
	}

	public String getName() {
		String name = sp.getString(SpPublic.NAME, "");
		return name;
	}

	public void setName(String name) {
		editor.putString(SpPublic.NAME, name).toString();
		editor.commit();
	}

	public String getTab() {
		String tab = sp.getString(SpPublic.TAB, "");
		return tab;
	}

	// 写入Tab状态
	public void setTab(String tab) {
		editor.putString(SpPublic.TAB, tab).toString();
		editor.commit();
	}

	/**
	 * Reads 0 when no download id has been saved.
	 */
	public int getApkDownloadId() {
		return sp.getInt(SpPublic.DownloadId, 0);
	}

	public void setApkDownloadId(int DownloadId) {
		this.editor.putInt(SpPublic.DownloadId, DownloadId);
		this.editor.commit();
	}

	public String getLon() {
		String Lon = sp.getString(SpPublic.Lon, "");
		return Lon;
	}

	public void setLon(String lon) {
		editor.putString(SpPublic.Lon, lon).toString();
		editor.commit();
	}

	public String getLat() {
		String Lat = sp.getString(SpPublic.Lat, "");
		return Lat;
	}

	public void setLat(String lat) {
		editor.putString(SpPublic.Lat, lat).toString();
		editor.commit();
	}

	public String getisUpdate() {
		// Stored and returned as a string, not a boolean, so callers compare text.
		String mcollection = sp.getString(SpPublic.isUpdate, "");
		return mcollection;
	}

	public void setisUpdate(String isupdate) {
		editor.putString(SpPublic.isUpdate, isupdate).toString();
		editor.commit();
	}

	public String getVersion() {
		String Version = sp.getString(SpPublic.Version, "");
		return Version;
	}

	public void setVersion(String version) {
		editor.putString(SpPublic.Version, version).toString();
		editor.commit();
	}

	public String getVername() {
		String vername = sp.getString(SpPublic.Vername, "");
		return vername;
	}

	public void setVername(String vername) {
		editor.putString(SpPublic.Vername, vername).toString();
		editor.commit();
	}

	public String getVerlog() {
		String verlog = sp.getString(SpPublic.Verlog, "");
		return verlog;
	}

	public void setVerlog(String verlog) {
		editor.putString(SpPublic.Verlog, verlog).toString();
		editor.commit();
	}

	public String getApkUrl() {
		String ApkUrl = sp.getString(SpPublic.ApkUrl, "");
		return ApkUrl;
	}

	public void setApkUrl(String apkurl) {
		editor.putString(SpPublic.ApkUrl, apkurl).toString();
		editor.commit();
	}

}
