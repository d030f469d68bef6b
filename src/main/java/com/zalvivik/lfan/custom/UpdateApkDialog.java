/*
 * An update prompt built from dialog_update_apk that stays up on outside touches; it holds four
 * text views and leaves filling them and handling clicks to callers.
 */
package com.zalvivik.lfan.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvivik.lfan.R;

/**
 * 版本更新提示：版本号、更新说明、立即更新、关闭
 */
public class UpdateApkDialog extends Dialog {
	private final TextView tv_version;
	private final TextView tv_content;
	private final TextView tv_sure;
	private final TextView iv_close;

	public UpdateApkDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_update_apk);
		// Back can still cancel it, since only outside touches are turned off.
		setCanceledOnTouchOutside(false);
		tv_version = (TextView) findViewById(R.id.dialog_update_version);
		tv_content = (TextView) findViewById(R.id.dialog_update_content);
		tv_sure = (TextView) findViewById(R.id.dialog_update_sure);
		iv_close = (TextView) findViewById(R.id.dialog_update_close);
	}

	public TextView getTv_version() {
		return tv_version;
	}

	public TextView getTv_content() {
		return tv_content;
	}

	public TextView getTv_sure() {
		return tv_sure;
	}

	/** "关闭" */
	public TextView getIv_close() {
		return iv_close;
	}
}
