/*
 * Base for the app's fragments: onCreate builds the shared preference wrapper and dialogs against
 * the host activity, and onAttach(Activity) forwards to an overridable onAttach(Context) hook.
 */
package com.zalvivik.lfan.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvivik.lfan.custom.ChoseDialog;
import com.zalvivik.lfan.custom.CustomProDialog;
import com.zalvivik.lfan.custom.UpdateApkDialog;
import com.zalvivik.lfan.sp.SpImp;

import org.json.JSONException;

/**
 * 碎片基类：公用字段在 onCreate 里准备好，对话框用宿主 Activity 创建。
 */
public abstract class BaseFragment extends Fragment {
	protected SpImp spImp;
	protected Bundle bundle;
	protected CustomProDialog customProDialog;
	protected ChoseDialog choseDialog;
	protected UpdateApkDialog updateApkDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is set here because onCreate follows onAttach; each dialog is tied to that
		// activity's window.
		spImp = new SpImp(getActivity());
		bundle = new Bundle();
		customProDialog = new CustomProDialog(getActivity());
		choseDialog = new ChoseDialog(getActivity());
		updateApkDialog = new UpdateApkDialog(getActivity());
	}

	/*
	 * support-v4 19 的 Fragment 只有 onAttach(Activity)。子类覆写的 onAttach(Context) 在这里补上，
	 * 由 onAttach(Activity) 转调（换成自带 onAttach(Context) 的支持库时，去掉这两个方法）。
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast picks the Context overload below instead of calling this method again.
		onAttach((Context) activity);
	}

	/**
	 * Empty by default; subclasses override it to run their attach logic.
	 */
	public void onAttach(Context context) {
	}

	public abstract String getJSONObject() throws JSONException;
}
