/*
 * A three-option dialog that callers show with showDialog and wire through the getters; it handles
 * no clicks itself.
 */
package com.zalvivik.lfan.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvivik.lfan.R;

/**
 * 换头像：相册、拍照、取消
 */
public class SelectPhotosDialog extends Dialog {
	private final TextView albumBtn;
	private final TextView cameraBtn;
	private final TextView cancelBtn;

	public SelectPhotosDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_select_photos);
		albumBtn = (TextView) findViewById(R.id.dialog_photos_album);
		cameraBtn = (TextView) findViewById(R.id.dialog_photos_camera);
		cancelBtn = (TextView) findViewById(R.id.dialog_photos_cancel);
	}

	/** 贴底、全宽弹出 */
	public void showDialog() {
		// The window is resized just before showing, so a plain show() keeps the theme's own size
		// and position.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		// setAttributes is what pushes the changed params to the window.
		getWindow().setAttributes(lp);
		show();
	}

	public TextView getAlbumBtn() {
		return albumBtn;
	}

	public TextView getCameraBtn() {
		return cameraBtn;
	}

	public TextView getCancelBtn() {
		return cancelBtn;
	}
}
