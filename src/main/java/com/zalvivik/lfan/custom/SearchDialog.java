/*
 * A themed dialog with an edit field and two text buttons; it wires no listeners itself, so
 * callers read the field and attach clicks through the getters.
 */
package com.zalvivik.lfan.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivik.lfan.R;

/**
 * 一个输入框加确定/取消；这里用来按手机号或 ID 找用户
 */
public class SearchDialog extends Dialog {
	private final EditText main;
	private final TextView sure_textview;
	private final TextView cancel_textview;

	public SearchDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_search);
		// All three views come from dialog_search; subclasses such as EditNickDialog reach the
		// field only through getMain().
		main = (EditText) findViewById(R.id.dialog_search_main);
		sure_textview = (TextView) findViewById(R.id.dialog_search_sure);
		cancel_textview = (TextView) findViewById(R.id.dialog_search_cancel);
	}

	public EditText getMain() {
		return main;
	}

	public TextView getSure_textview() {
		return sure_textview;
	}

	public TextView getCancel_textview() {
		return cancel_textview;
	}
}
