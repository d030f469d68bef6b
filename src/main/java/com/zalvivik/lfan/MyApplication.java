/*
 * Sets up process-wide state when the application starts: it hands itself to PublicStatic as the
 * app context, stores the version string PublicStatic returns, and initializes Fresco.
 */
package com.zalvivik.lfan;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalvivik.lfan.utils.PublicStatic;

public class MyApplication extends Application {
	/** 清单里的 versionName，登录、绑定手机、退出时上报 */
	public static String Version_Name;

	@Override
	public void onCreate() {
		super.onCreate();
		PublicStatic.setAppContext(this);
		Version_Name = PublicStatic.getVersion(this);
		Fresco.initialize(this);
	}
}
