/*
 * Lets a logged-in user change their password. The user types the old password, a new one and a
 * confirmation; onClick checks them and apiResetPasswordPost sends them on a background thread.
 * That thread packs the reply's code and message into a Bundle and posts it to handler.
 * handleMessage runs on the main thread and does one of three things: it closes the screen on
 * success, clears the stored login and opens LoginActivity when the code is -2, or shows the error
 * text. The BaseActivity hooks setContentView, findViewById and setListener build the screen.
 * findViewById must run before setListener, because the listeners go on the views it finds.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ApiError;

import org.json.JSONException;

/**
 * @作用：修改密码界面
 * 
 */
public class ResetActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_textview;
	private EditText passtwo_edittext;
	private EditText passone_edittext;
	private EditText old_edittext;

	private Button login_button;
	private LinearLayout left_button;

	private LinearLayout right_btn;
	private ImageView image;
	/**
	 * Set to this activity in findViewById; every toast uses it as its context, so ToToast needs
	 * findViewById to have run.
	 */
	private Context c;
	// 重置密码
	private String passone;
	private String passtwo;
	private String oldPassword;
	// 创建handler
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				// Only what 1 is handled; it carries code and errors from the request thread in
				// its data Bundle.
				switch (msg.what) {
				case 1:
					Bundle errorMsg = msg.getData();
					// Code 0 from the server means the password was changed, so the screen closes.
					if (errorMsg.getInt("code") == 0
							|| ("" + errorMsg.getInt("code") == null)) {
						ToToast("恭喜！密码重置成功！");
						finish();
					}else if(errorMsg.getInt("code")==-2){
						// 登录失效，清除登录信息并跳转登录
						spImp.setIs_login(false);
						spImp.setintegral("");
						spImp.setheadImg("");
						spImp.setUid("");
						spImp.setheadImgThumb("");
						spImp.setData("");
						spImp.setnickName("");
						// Request code 5 lets the returning login result be told apart; bundle is
						// the field inherited from BaseActivity.
						JumpForResult(LoginActivity.class, 5, bundle);
					} else {
						ToToast(errorMsg.get("errors").toString());
					}
					// The progress dialog opened in apiResetPasswordPost is closed whatever the
					// code.
					customProDialog.dismiss();
					break;
				}
			}
		};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 加载布局文件
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_resetpassword);

	}

	// 加载控件
	@Override
	public void findViewById() {
		c = this;
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		
		View mStatusBar = findViewById(R.id.fillStatusBarView);
		// The cast needs the status bar filler's parent to be a RelativeLayout; its height becomes
		// the status bar height so the title sits below it.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = PublicStatic.getStatusBar(this);
		mStatusBar.setLayoutParams(lp);

		title_textview = (TextView) findViewById(R.id.title_textview);
		image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.mipmap.back);
		login_button = (Button) findViewById(R.id.login_button);
		title_textview.setText("修改密码");
		login_button.setText("确定");
		
		
		title_textview.setTypeface(fontFace);
		left_button = (LinearLayout) findViewById(R.id.left_button);
		right_btn = (LinearLayout) findViewById(R.id.right_btn);
		
		//密码确认框
		passtwo_edittext = (EditText) findViewById(R.id.passtwo_edittext);
		//新密码框
		passone_edittext = (EditText) findViewById(R.id.passone_edittext);
		//旧密码框
		old_edittext = (EditText)findViewById(R.id.old_edittext);
		
		// INVISIBLE hides the right title button but keeps its space, so the title layout does not
		// shift.
		right_btn.setVisibility(View.INVISIBLE);

	}

	// 设置监听器
	@Override
	public void setListener() {
		left_button.setOnClickListener(this);
		login_button.setOnClickListener(this);

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.login_button:
			// The trimmed texts are kept in fields because the request thread reads them after
			// onClick returns.
			passone = passone_edittext.getText().toString().trim();
			passtwo = passtwo_edittext.getText().toString().trim();
			oldPassword = old_edittext.getText().toString().trim();
			// Checks run in the order old, new, length, confirm, match and stop at the first
			// failure with a toast; e.g. old "a1" and new "abc12" stop at the length check, since
			// 5 < 6.
			if(!StringUtils.isEmpty(oldPassword)){
				if(!StringUtils.isEmpty(passone)){
					if(passone.length()>=6){
						if(!StringUtils.isEmpty(passtwo)){
							if(passtwo.equals(passone)){
								apiResetPasswordPost();
							}	else {
								ToToast("请确认两次密码一致");
							}
						} else {
							ToToast("请输入新密码");
						}
					} else {
						ToToast("新密码不能少于6位");
					}
				} else {
					ToToast("请输入新密码");
				}			
			} else {
				ToToast("请输入旧密码");
			}
			break;
		default:
			break;
			
		}

	}
	//重置密码接口调用
	private void apiResetPasswordPost() {
		customProDialog.show();
		// A new thread starts only when no earlier request is still running; otherwise the dialog
		// is shown and the running request's reply closes it.
		if (myNet ==null||!myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				public void run() {
					// 创建一个msg
					Message msg = handler.obtainMessage();
					ApiError results = null;
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						// spImp.getData() supplies the stored login data sent along with the old,
						// new and confirm passwords.
						results = api.apiResetPasswordPost(spImp.getData(),oldPassword,passone,passtwo);
						String errors = results.getMsg();
						Integer code = results.getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception is reported as code 1 with a network error text, so the
						// handler shows it and still closes the dialog.
						data.putInt("code", 1);
						data.putString("errors", "请求失败，请检查网络");
					}
					// 通过Bundle来传递

					msg.what = 1;
					msg.obj = results;
					msg.setData(data);
					// handler was created on the main thread, so handleMessage runs there and may
					// touch views.
					handler.sendMessage(msg);

				}
			});
			myNet.start();
		}

	}
	
	/**
	 * Toast显示错误信息
	 * 
	 * @param mes
	 *            String
	 * @return void
	 */
	private void ToToast(String mes) {
		Toast.makeText(c, mes, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 跳转界面使用startActivityForResult()方法：<br>
	 * 便于从启动到的界面回来的时候，上一个界面可以根据requestCode识别是哪里回来的
	 * 
	 * @param cls
	 *            Class
	 * @param requestCode
	 *            int 请求码
	 * @return void
	 */
	private void JumpForResult(Class cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// Extras are copied only for a non-null bundle; otherwise the intent carries none.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

}
