/*
 * Empty subclass of WXCallbackActivity, so every behavior it has is inherited from that parent
 * class.
 */
package com.zalvivik.lfan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
