/*
 * Runs the sign-in screen, which offers a phone-and-password login and third-party logins through
 * UMShareAPI, each sent to the server on a background thread. Each worker posts its LoginResult or
 * PersonalResult to the handler with a what code (0 for password, 123 for third-party, 2 for
 * profile) and a Bundle carrying the server's "code" and "errors". A code of 0 stores the key and
 * role in spImp, then starts the profile request. The profile result fills spImp with the user's
 * details and opens NewMainTabActivity. The myNet field holds one worker thread at a time, so a
 * new request starts only when no earlier worker is still alive.
 */
package com.zalvivik.lfan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.MyApplication;
import com.zalvivik.lfan.NewMainTabActivity;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.LoginResult;
import io.swagger.client.model.PersonalResult;
import io.swagger.client.model.User;

import java.util.Map;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private LinearLayout left_button, right_btn;
	private TextView title_textview, zhuce_btn, forget_pass;
	private ImageView image, open_close, weixin, weibo, qq;
	private EditText user_edittext, pass_edittext;
	private Button login_button;
	/**
	 * These are filled from the input fields, the third-party callback and the login reply. The
	 * worker threads and the registration branch read them later, so each must be set before the
	 * code that reads it runs.
	 */
	private String mobile, password, nickname, pic, id, type, keys, roles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * The open_close button flips this flag. It starts false, so the first tap reveals the
	 * password and the second masks it again.
	 */
	private boolean isopen = false;
	/**
	 * Holds the profile read in the what-2 branch, whose values are copied into spImp.
	 */
	private User user;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);

	}

	@Override
	public void findViewById() {
		// The font is loaded from assets and used only for the title text.
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"font/ks.ttf");
		// Sizes the fillStatusBarView spacer to the status bar height from PublicStatic, so the
		// title bar sits below it. Every lookup in this method needs the activity_login layout
		// already set, so it must run after setContentView().
		View mStatusBar = findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = PublicStatic.getStatusBar(this);
		mStatusBar.setLayoutParams(lp);

		title_textview = (TextView) findViewById(R.id.title_textview);
		image = (ImageView) findViewById(R.id.image);
		weixin = (ImageView) findViewById(R.id.weixin);
		weibo = (ImageView) findViewById(R.id.weibo);
		qq = (ImageView) findViewById(R.id.qq);
		zhuce_btn = (TextView) findViewById(R.id.zhuce_btn);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
		title_textview.setText("登录");
		title_textview.setTypeface(fontFace);
		left_button = (LinearLayout) findViewById(R.id.left_button);
		left_button.setVisibility(View.VISIBLE);
		image.setImageResource(R.mipmap.back);
		right_btn = (LinearLayout) findViewById(R.id.right_btn);
		open_close = (ImageView) findViewById(R.id.open_close);
		pass_edittext = (EditText) findViewById(R.id.pass_edittext);
		user_edittext = (EditText) findViewById(R.id.user_edittext);
		login_button = (Button) findViewById(R.id.login_button);
		// INVISIBLE, unlike GONE, hides the right button but keeps its space in the title bar.
		right_btn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setListener() {
		// Needs the views found in findViewById, so it must run after it. All eight views share
		// onClick, which tells them apart by id.
		zhuce_btn.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
		login_button.setOnClickListener(this);
		left_button.setOnClickListener(this);
		weibo.setOnClickListener(this);
		weixin.setOnClickListener(this);
		qq.setOnClickListener(this);
		open_close.setOnClickListener(this);

	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zhuce_btn:
				// Registration and password reset both open ZCActivity. The "from" extra is the
				// only difference between them and tells that screen which flow to run.
				bundle.putString("from", "zhuce");
				JumpForResult(ZCActivity.class, 0, bundle);
				break;
			case R.id.left_button:
				this.finish();
				break;
			case R.id.forget_pass:
				bundle.putString("from", "forget");
				JumpForResult(ZCActivity.class, 0, bundle);
				break;
			case R.id.login_button:
				// The dialog goes up before validation, so the empty-input branch has to dismiss
				// it again. Input is trimmed, so a field of only spaces counts as empty and gets
				// the toast.
				customProDialog.showProDialog("正在登陆...");
				mobile = user_edittext.getText().toString().trim();
				password = pass_edittext.getText().toString().trim();
				if (!mobile.isEmpty() && !password.isEmpty()) {
					apiLoginPost();
				} else {
					ToToast("用户名或密码不能为空");
					customProDialog.dismiss();
				}
				break;
			case R.id.open_close:
				// Example: with isopen false, a tap sets it true, shows the open-eye icon and
				// switches to plain text; the next tap reverses all three.
				if (!isopen) {
					isopen = true;
					open_close.setImageResource(R.mipmap.openeye);
					pass_edittext.setInputType(InputType.TYPE_CLASS_TEXT);// 设置输入框明文
				} else {
					open_close.setImageResource(R.mipmap.closeeye);
					pass_edittext
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isopen = false;
				}

				break;
			case R.id.weibo:
				// Each platform button first clears that platform's old authorization and then
				// asks for the user's info. The type field keeps the platform name that
				// apiAuthorizedLoginPost sends.
				umengDeleteOauth(SHARE_MEDIA.SINA);
				shareLoginUmeng(this, SHARE_MEDIA.SINA);
				type = SHARE_MEDIA.SINA.getName();
				break;
			case R.id.qq:
				umengDeleteOauth(SHARE_MEDIA.QQ);
				shareLoginUmeng(this, SHARE_MEDIA.QQ);
				type = SHARE_MEDIA.QQ.getName();
				break;
			case R.id.weixin:
				umengDeleteOauth(SHARE_MEDIA.WEIXIN);
				shareLoginUmeng(this, SHARE_MEDIA.WEIXIN);
				type = SHARE_MEDIA.WEIXIN.getName();
				break;

			default:
				break;
		}

	}

	public void shareLoginUmeng(final Activity activity,
			SHARE_MEDIA share_media_type) {
		// The result comes back through this listener. Only onComplete goes on to the server
		// login; onError and onCancel just show a long toast.
		UMShareAPI.get(activity).getPlatformInfo(activity,
				share_media_type, new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					// 第三方授权成功后的信息保存在map中
					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> map) {
						// The uid, name and iconurl values go into fields because the worker
						// thread and the code -1 registration branch read them later.
						id = map.get("uid");
						nickname = map.get("name");
						pic = map.get("iconurl");
						Loger.e("map", map.keySet().toString());
						Loger.e("map", pic);
						apiAuthorizedLoginPost();
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action,
							Throwable t) {
						Toast.makeText(activity, "授权失败,请检查是否正确安装第三方应用",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG)
								.show();

					}
				});
	}

	/**
	 * 退出友盟账号
	 * 
	 * @param share_media_type
	 */
	private void umengDeleteOauth(SHARE_MEDIA share_media_type) {
		// All four callbacks are empty, so the outcome of removing the stored authorization is
		// ignored.
		UMShareAPI.get(this).deleteOauth(this,
				share_media_type, new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SHARE_MEDIA platform, int action,
							Throwable t) {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> data) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on to UMShareAPI so that its authorization flow receives what the
		// third-party app returns.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.e("onActivityResult", "onActivityResult: " + requestCode + "\n"
				+ resultCode + "\n" + data);
	}

	private void apiAuthorizedLoginPost() {
		customProDialog.showProDialog("正在登陆");
		// If the previous worker is still alive, this call starts no new request.
		if (myNet == null || !myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				@Override
				public void run() {
					LoginResult results = null;
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						results = api.apiAuthorizedLoginPost(type, id, 1,
								MyApplication.Version_Name);
						// If the call throws, results stays null and the bundle stays empty, so
						// the handler takes its null branch and shows the generic failure toast.
						String errors = results.getError().getMsg();
						Integer code = results.getError().getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A fresh message replaces the one taken at the start. It is sent even after a
					// caught Exception, so the handler hears back from every such attempt.
					msg = handler.obtainMessage();
					// The value 123 marks the third-party reply, so the handler can offer
					// registration when the code is -1.
					msg.what = 123;
					msg.obj = results;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
			myNet.start();
		}
	}

	private void apiLoginPost() {
		customProDialog.showProDialog("正在登陆");
		if (this.myNet == null || !this.myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				@Override
				public void run() {
					LoginResult results = null;
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						results = api.apiLoginPost(mobile, password, 1,
								MyApplication.Version_Name);
						String errors = results.getError().getMsg();
						Integer code = results.getError().getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg = handler.obtainMessage();
					// The value 0 marks the phone-and-password reply, which has no registration
					// branch.
					msg.what = 0;
					msg.obj = results;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
			myNet.start();
		}
	}

	private void apiPersonalInfoPost() {
		if (myNet == null || !myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				@Override
				public void run() {
					PersonalResult results = null;
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						// Sends the key stored in spImp, so it depends on spImp.setData having run
						// in the login branch.
						results = api.apiPersonalInfoPost(spImp.getData());
						Log.e("PersonalResult", results.toString());
						String errors = results.getError().getMsg();
						Integer code = results.getError().getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						e.printStackTrace();
						// Unlike the login calls, a failure here puts code 1 and a network message
						// in the bundle. A null result always passes through this catch
						// (results.toString() throws on null), so the what-2 branch always has an
						// errors string to show.
						data.putInt("code", 1);
						data.putString("errors", "请求失败，请检查网络");
					}
					msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = results;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
			myNet.start();
		}
	}

	/**
	 * This Handler is created as a field when the activity is built on the main thread, so it
	 * binds to that thread's looper. Every branch below therefore runs on the UI thread and may
	 * touch views and the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					LoginResult logres = (LoginResult) msg.obj;
					Bundle logMsg = msg.getData();
					// Bundle.getInt returns 0 for a missing key. So if results came back but
					// reading its error threw, the code reads as 0 and counts as success.
					if (logres != null) {
						if (logMsg.getInt("code") == 0 || ""
								+ logMsg.getInt("code") == null) {
							keys = logres.getKey();
							roles = String.valueOf(logres.getUserRole());
							// spImp.setData stores the session key that apiPersonalInfoPost sends
							// next, so it must come before that call.
							spImp.setData(keys);
							spImp.setRole(roles);
							spImp.setIs_login(true);
							spImp.setIs_firstlogin(true);
							customProDialog.dismiss();
							// The dialog is dismissed here, and the profile request shows no
							// dialog of its own. The login's worker has posted this message, its
							// last step, so the request need not wait for it to end.
							myNet = null;
							apiPersonalInfoPost();
						} else {
							customProDialog.dismiss();
							ToToast(logMsg.get("errors").toString());
						}
					} else {
						customProDialog.dismiss();
						ToToast("登陆失败");
					}
				}
				break;
				case 2: {
					PersonalResult personres = (PersonalResult) msg.obj;
					Bundle errorMsg = msg.getData();
					if (personres != null) {
						if (errorMsg.getInt("code") == 0 || ""
								+ errorMsg.getInt("code") == null) {
							Loger.e("44", "44");
							user = personres.getUser();
							spImp.setnickName(user.getNickName());
							spImp.setUid(user.getUserId() + "");
							spImp.setintegral(user.getIntegral());
							spImp.setPhone(user.getTelephone());
							spImp.setheadImg(user.getHeadImg());
							spImp.setheadImgThumb(user.getHeadImgThumb());
							Loger.e("user.getHeadImgThumb()",
									user.getHeadImgThumb());
							// Opens the main tabs with the shared bundle. The finish() after these
							// branches closes this screen on every outcome of the profile step,
							// success or not.
							JumpForResult(NewMainTabActivity.class, 0, bundle);
							customProDialog.dismiss();
						} else {
							customProDialog.dismiss();
							ToToast(errorMsg.get("errors").toString());

						}
					} else {
						ToToast(errorMsg.get("errors").toString());
					}
					finish();
				}
				break;
				case 123: {
					LoginResult res = (LoginResult) msg.obj;
					Bundle lmsg = msg.getData();
					if (res != null) {
						if (lmsg.getInt("code") == 0 || ""
								+ lmsg.getInt("code") == null) {
							keys = res.getKey();
							roles = String.valueOf(res.getUserRole());
							spImp.setData(keys);
							spImp.setRole(roles);
							spImp.setIs_login(true);
							spImp.setIs_firstlogin(true);
							customProDialog.dismiss();
							myNet = null;
							apiPersonalInfoPost();
						} else {
							// A code of -1 from the third-party login opens ZCActivity with the
							// platform, uid, nickname and avatar, so the user can register that
							// account. Any other code shows the server's message instead.
							if (lmsg.getInt("code") == -1) {
								bundle.putString("from", "zhuce");
								bundle.putString("type", type);
								bundle.putString("id", id);
								bundle.putString("nickname", nickname);
								bundle.putString("pic", pic);
								bundle.putString("from", "2");
								JumpForResult(ZCActivity.class, 0, bundle);
							} else {
								ToToast(lmsg.get("errors").toString());
							}
							customProDialog.dismiss();
						}
					} else {
						customProDialog.dismiss();
						ToToast("登陆失败");
					}
				}
				break;

				default:
					break;
			}
		}
	};

	private void ToToast(String s) {
		Toast.makeText(LoginActivity.this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every caller here passes request code 0. CLEAR_TOP and the extras are applied only when a
	 * bundle is given; with a null bundle the intent carries neither.
	 */
	private void JumpForResult(Class c, int requestCode, Bundle bundle) {
		Intent it = new Intent(LoginActivity.this, c);
		if (bundle != null) {
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtras(bundle);
		}
		startActivityForResult(it, requestCode);
	}

}
