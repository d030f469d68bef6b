/*
 * A loading dialog that stays up on outside touches and whose show and dismiss are guarded against
 * a finishing activity or a window already removed.
 */
package com.zalvivik.lfan.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvivik.lfan.R;

/**
 * 加载中提示框：转圈加一行文字
 */
public class CustomProDialog extends Dialog {
	private static final String DEFAULT_MESSAGE = "正在加载";
	private final TextView message;

	public CustomProDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
		message = (TextView) findViewById(R.id.dialog_progress_message);
	}

	/** 显示并设置提示文字 */
	public void showProDialog(String text) {
		message.setText(text);
		showIfAlive();
	}

	/** 用默认文字显示 */
	@Override
	public void show() {
		// Plain show() always resets the text, so a message from an earlier showProDialog does not
		// linger.
		message.setText(DEFAULT_MESSAGE);
		showIfAlive();
	}

	/** 没显示时什么也不做，界面已销毁时也不抛异常 */
	@Override
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// 窗口已随界面移除
		}
	}

	private void showIfAlive() {
		Context context = getContext();
		// Adding a dialog window for a finishing activity can fail with a bad window token, so
		// showing is skipped then.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		super.show();
	}
}
