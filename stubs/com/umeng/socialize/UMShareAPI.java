// Stand-in for the Umeng social SDK's UMShareAPI (the SDK is not served by Maven Central).
// Instead of signing in through a platform's app, it answers as a phone without that app does
// (onError), unless a test has given a profile for the platform with setPlatformProfile; then it
// answers onStart and onComplete with a copy of that profile. Answers come later, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: the profile (keys uid, name, iconurl) the platform gives on sign-in; null removes it. */
    public static synchronized void setPlatformProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            Map<String, String> p = profiles.get(platform);
            profile = p == null ? null : new HashMap<>(p);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (profile == null) {
                    listener.onError(platform, 0, new Throwable("未安装" + platform.getName() + "客户端"));
                } else {
                    listener.onStart(platform);
                    listener.onComplete(platform, 0, profile);
                }
            }
        });
    }

    /** Nothing is kept between sign-ins, so there is nothing to delete; answers onComplete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, 0, new HashMap<String, String>());
                }
            }
        });
    }

    /**
     * Empty in this stub, unlike the Umeng SDK, where this passes an activity result on to the
     * platform's sign-in or share handler so that its callback fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
