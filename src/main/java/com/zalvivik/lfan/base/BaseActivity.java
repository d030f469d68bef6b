/*
 * Shared activity setup plus a callback-based wrapper around runtime permissions. The fields built
 * in onCreate are ready before the three hooks run, so a subclass's findViewById() and
 * setListener() can use them. Only one permission request is tracked at a time, through a single
 * stored callback.
 */
package com.zalvivik.lfan.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.zalvivik.lfan.custom.ChoseDialog;
import com.zalvivik.lfan.custom.CustomProDialog;
import com.zalvivik.lfan.sp.SpImp;
import com.zalvivik.lfan.utils.PublicStatic;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：onCreate 先准备公用字段，再依次调用 setContentView()、findViewById()、setListener()。
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Marks results that belong to requestPermissions below; results with any other code are left
	 * to subclasses.
	 */
	private static final int PERMISSION_REQUEST = 0x7f01;

	protected SpImp spImp;
	protected Bundle bundle;
	protected CustomProDialog customProDialog;
	protected ChoseDialog choseDialog;
	protected Thread myNet;
	protected FinalBitmap fb;
	protected String pkgName;

	/**
	 * Callback of the request now pending; a second request before the first answers replaces it,
	 * so only the latest callback hears back.
	 */
	private RequestPermissionCallBack permissionCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spImp = new SpImp(this);
		bundle = new Bundle();
		pkgName = getPackageName();
		customProDialog = new CustomProDialog(this);
		choseDialog = new ChoseDialog(this);
		fb = FinalBitmap.create(this);
		setContentView();
		findViewById();
		setListener();
	}

	/** 加载布局 */
	public abstract void setContentView();

	/** 绑定控件、读取传入的参数 */
	public abstract void findViewById();

	public abstract void setListener();

	public abstract void Jump_intent(Class<?> cla, Bundle bundle);

	public abstract String getJSONObject() throws JSONException;

	/** 状态栏高度（px） */
	public int getStatusBar() {
		return PublicStatic.getStatusBar(this);
	}

	/** 申请运行时权限：全部已有时直接 granted()，否则弹出系统申请框，结果在 onRequestPermissionsResult 里分发。 */
	public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack) {
		List<String> missing = new ArrayList<String>();
		// Below API 23 nothing is collected, so granted() runs at once, since older platforms
		// grant permissions at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
		}
		if (missing.isEmpty()) {
			callBack.granted();
			return;
		}
		permissionCallBack = callBack;
		// Asks only for the missing ones; e.g. with CAMERA already granted and LOCATION not, the
		// system dialog shows LOCATION alone. This is the platform's two-argument overload, not
		// the method above.
		requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != PERMISSION_REQUEST || permissionCallBack == null) {
			return;
		}
		RequestPermissionCallBack callBack = permissionCallBack;
		// Cleared before the call, so a result is delivered at most once even if another result
		// with this code arrives.
		permissionCallBack = null;
		// An empty result array counts as denied; e.g. results {GRANTED, DENIED} also give
		// denied(), since every entry must be granted.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			callBack.granted();
		} else {
			callBack.denied();
		}
	}

	public interface RequestPermissionCallBack {
		void granted();

		void denied();
	}
}
