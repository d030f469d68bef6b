// Stand-in for the Umeng social SDK's WeChat callback screen (the SDK is not served by Maven Central).
// The share and sign-in stand-ins never reach WeChat, so nothing calls back here: a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
