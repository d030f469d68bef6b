/*
 * Serves two flows that end with the same password form: registering a new account by phone
 * number, and setting a new password after a forgotten one. The phone number and verification code
 * arrive as intent extras. The "from" extra decides the flow and the title and button texts.
 * onClick checks the two passwords and starts either apiRegisterByPhoneNumPost or
 * apiForgetPasswordPost on a background thread. Each thread posts its reply to handler:
 * registration uses what 0 and puts the RegisterResult in obj, and the reset uses what 1 with only
 * a Bundle. On success both flows open LoginActivity and close this screen.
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
import io.swagger.client.model.RegisterResult;

import org.json.JSONException;

/**
 * @作用：重置密码界面
 * 
 */
public class SetPassActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_textview;
	private EditText passtwo_edittext;
	private EditText passone_edittext;

	private Button login_button;
	private LinearLayout left_button;

	private LinearLayout right_btn;
	private ImageView image;
	private Context c;

	// 注册用户名，密码，验证码获取
	private String verificationCode;
	private String passone;
	private String passtwo;
	private String phoneNum;
	/**
	 * Filled from a successful registration reply and also saved through spImp.setRegKey.
	 */
	private String regKey;
	/**
	 * Holds the "from" extra; the value "forget" selects the password reset flow, any other value
	 * the registration flow.
	 */
	private String forget;

	// 创建handler
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Case 0 is the registration reply, which needs the RegisterResult in obj; case 1 is
			// the reset reply, read from the Bundle only.
			switch (msg.what) {
			case 0:
				RegisterResult regres = (RegisterResult) msg.obj;
				Bundle cregMsg = msg.getData();
				// results stays null only when apiRegisterByPhoneNumPost throws, and then a
				// generic registration failure is shown.
				if (regres != null) {
					if (cregMsg.getInt("code") == 0
							|| ("" + cregMsg.getInt("code") == null)) {
						regKey = regres.getKey();
						spImp.setRegKey(regKey);
						ToToast("恭喜！注册成功！");
						// Request code 0; JumpForResult adds FLAG_ACTIVITY_CLEAR_TOP when bundle
						// is not null.
						JumpForResult(LoginActivity.class, 0, bundle);
						finish();
					} else {
						ToToast(cregMsg.get("errors").toString());
					}
				} else {
					ToToast("注册失败");
				}
				customProDialog.dismiss();

				break;
			case 1:
				Bundle errorMsg = msg.getData();
				if (errorMsg.getInt("code") == 0
						|| ("" + errorMsg.getInt("code") == null)) {
					ToToast("恭喜！密码重置成功！");
					JumpForResult(LoginActivity.class, 0, bundle);
					finish();
				} else {
					ToToast(errorMsg.get("errors").toString());
				}
				// Closed on both outcomes, matching the show in apiForgetPasswordPost.
				customProDialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read once here and passed unchanged to whichever API call runs.
		verificationCode = getIntent().getStringExtra("trueCode");
		phoneNum = getIntent().getStringExtra("phone");
	}

	// 加载布局文件
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setpassword);

	}

	// 加载控件
	@Override
	public void findViewById() {
		c = this;
		forget = getIntent().getStringExtra("from");
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");

		View mStatusBar = findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = PublicStatic.getStatusBar(this);
		mStatusBar.setLayoutParams(lp);

		title_textview = (TextView) findViewById(R.id.title_textview);
		image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.mipmap.back);
		login_button = (Button) findViewById(R.id.login_button);
		// The same layout serves both flows; only the title and button texts differ.
		if (forget.equals("forget")) {
			title_textview.setText("设置密码");
			login_button.setText("确定");
		} else {
			title_textview.setText("注册/设置密码");
			login_button.setText("注册");
		}
		title_textview.setTypeface(fontFace);
		left_button = (LinearLayout) findViewById(R.id.left_button);
		right_btn = (LinearLayout) findViewById(R.id.right_btn);
		passtwo_edittext = (EditText) findViewById(R.id.passtwo_edittext);
		passone_edittext = (EditText) findViewById(R.id.passone_edittext);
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
			passone = passone_edittext.getText().toString().trim();
			passtwo = passtwo_edittext.getText().toString().trim();
			// E.g. "abcdef" and "abcdeg" pass the length check (6 >= 6) but fail the equality
			// check, which shows 请确认密码.
			if (!StringUtils.isEmpty(passone)) {
				if (passone.length() >= 6) {
					if (!StringUtils.isEmpty(passtwo)) {
						if (passtwo.equals(passone)) {
							// The same forget value chosen in findViewById picks the request here.
							if (forget.equals("forget")) {
								apiForgetPasswordPost();
							} else {
								apiRegisterByPhoneNumPost();
							}
						} else {
							ToToast("请确认密码");
						}
					} else {
						ToToast("请确认密码");
					}
				} else {
					ToToast("密码不能少于6位");
				}
			} else {
				ToToast("请输入密码");
			}
			break;
		default:
			break;

		}

	}

	// 注册接口调用
	private void apiRegisterByPhoneNumPost() {
		customProDialog.show();
		// Starts a thread only when none is running; the dialog is shown either way.
		if (myNet == null || !myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				@Override
				public void run() {
					// 创建一个msg
					Message msg = handler.obtainMessage();
					RegisterResult results = null;
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						// The phone number and code from the intent go with both password texts;
						// code and msg are read from the result's nested error.
						results = api.apiRegisterByPhoneNumPost(phoneNum,
								verificationCode, passone, passtwo);// 此处调用注册接口
						String errors = results.getError().getMsg();
						Integer code = results.getError().getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						// Unlike the reset flow, a failure leaves the Bundle empty and results
						// null.
						e.printStackTrace();
					}
					// 通过Bundle来传递

					msg.what = 0;
					msg.obj = results;
					msg.setData(data);
					handler.sendMessage(msg);

				}
			});
			myNet.start();
		}

	}

	// 忘记密码接口调用

	private void apiForgetPasswordPost() {
		customProDialog.show();
		if (myNet == null || !myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				@Override
				public void run() {
					// 创建一个msg
					Message msg = handler.obtainMessage();
					ApiError results = null;
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						results = api.apiForgetPasswordPost(phoneNum,
								verificationCode, passone, passtwo);
						String errors = results.getMsg();
						Integer code = results.getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						e.printStackTrace();
						// Failures become code 1 with a network error text, which case 1 shows as
						// a toast.
						data.putInt("code", 1);
						data.putString("errors", "请求失败，请检查网络");
					}
					// 通过Bundle来传递

					msg.what = 1;
					msg.obj = results;
					msg.setData(data);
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
		if (bundle != null) {
			// With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
			// activities above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

}
