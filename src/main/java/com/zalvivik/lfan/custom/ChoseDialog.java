/*
 * A bottom-anchored menu with four text rows; it sets only texts and visibility, and callers
 * attach all click handling through the getters.
 */
package com.zalvivik.lfan.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalvivik.lfan.R;

/**
 * 一条功过的底部操作菜单：删除/举报、转发、设为公开/私密、取消
 */
public class ChoseDialog extends Dialog {
	private final TextView one_textview;
	private final TextView two_textview;
	private final TextView simi_textview;
	private final TextView change_button;

	public ChoseDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_chose);
		getWindow().setGravity(Gravity.BOTTOM);
		// All four rows come from dialog_chose; an ID missing from that layout would leave its
		// field null.
		one_textview = (TextView) findViewById(R.id.dialog_chose_one);
		two_textview = (TextView) findViewById(R.id.dialog_chose_two);
		simi_textview = (TextView) findViewById(R.id.dialog_chose_simi);
		change_button = (TextView) findViewById(R.id.dialog_chose_cancel);
	}

	/** 第一项显示 text（"删除" 或 "举报"）后弹出；公开/私密一项先隐藏，需要时由调用方再显示 */
	public void showDialog(String text) {
		one_textview.setText(text);
		// Because every showDialog hides this row again, a caller that wants it must make it
		// visible after each call.
		simi_textview.setVisibility(View.GONE);
		show();
	}

	/** 设置公开/私密一项的文字 */
	public void showaDialog(String text) {
		// Only changes the text; it neither shows the dialog nor makes the row visible.
		simi_textview.setText(text);
	}

	public TextView getOne_textview() {
		return one_textview;
	}

	public TextView getTwo_textview() {
		return two_textview;
	}

	public TextView getSimi_textview() {
		return simi_textview;
	}

	public TextView getChange_button() {
		return change_button;
	}
}
