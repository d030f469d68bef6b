/*
 * Groups stateless helpers for the UI, images, package info and location around one piece of
 * shared state, the application context saved by setAppContext. shareListener's callbacks reach
 * that context through toastOnMain, which posts the toast to the main thread and does nothing
 * while the context is unset. setAppContext therefore has to run before a share finishes for its
 * result toast to appear.
 */
package com.zalvivik.lfan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;

/**
 * 公用的小工具
 */
public class PublicStatic {
	private static Context appContext;

	/** MyApplication 启动时保存应用上下文，供分享回调弹提示用 */
	public static void setAppContext(Context context) {
		// Storing the application context keeps no activity referenced from this static field.
		appContext = context.getApplicationContext();
	}

	/** 状态栏高度（px） */
	public static int getStatusBar(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimension is not found, and the height is then reported
		// as 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 分享结果提示 */
	public static UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			toastOnMain("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			toastOnMain("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			toastOnMain("分享取消");
		}
	};

	private static void toastOnMain(final String text) {
		if (appContext == null) {
			return;
		}
		// Posting to the main looper lets the share callbacks call this from any thread; each call
		// makes a new Handler.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(appContext, text);
			}
		});
	}

	public static void JumpForResult0(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// bundle may be null, and the target then starts with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/** 图片压缩后转 Base64（有透明通道用 PNG，否则 JPEG） */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG keeps the alpha channel and ignores the quality of 100; other bitmaps use JPEG at
		// 90. NO_WRAP keeps the Base64 on one line of about 4 characters per 3 bytes, so 30,000
		// compressed bytes give 40,000 characters.
		if (bitmap.hasAlpha()) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 应用版本名，如 "1.2.3"；读不到时为 "0" */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "0";
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** Starts a location client (bd09ll, every second, with address) that reports to the listener. */
	public static LocationClient startLocate(Context context, BDLocationListener listener) {
		LocationClient client = new LocationClient(context);
		// The listener is registered before start, so it is in place for the first report.
		client.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		client.setLocOption(option);
		client.start();
		// The client is returned already started and is stored nowhere else, so the caller's
		// reference is the only way to stop it.
		return client;
	}
}
