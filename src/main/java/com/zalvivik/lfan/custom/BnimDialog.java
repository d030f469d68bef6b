/*
 * A Dialog that only passes the caller's theme on and sets no content or listeners.
 */
package com.zalvivik.lfan.custom;

import android.app.Dialog;
import android.content.Context;

/** 发布页持有的提示框；目前没有地方弹出它 */
public class BnimDialog extends Dialog {

	public BnimDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
