/*
 * A SearchDialog whose input field hint asks for a new nickname instead.
 */
package com.zalvivik.lfan.custom;

import android.content.Context;

/**
 * 修改昵称：与 SearchDialog 相同，只换了提示文字
 */
public class EditNickDialog extends SearchDialog {

	public EditNickDialog(Context context, int theme) {
		super(context, theme);
		getMain().setHint("请输入新昵称");
	}
}
