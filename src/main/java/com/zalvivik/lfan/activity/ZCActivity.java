/*
 * Verifies a phone number by SMS code for registration, for binding a third-party login, or for
 * password recovery, depending on the intent extras. Tapping the countdown label sends the number
 * to the verification-code API on a worker thread and starts a 60-second lockout. The returned
 * code is kept in inTrueCode, and the next button compares the typed code against it locally.
 * Without a third-party type, the phone, code and origin go on to SetPassActivity; with one, the
 * binding API is called, the login key and role are stored, the profile is loaded and the main
 * tabs open. Each network call runs on the shared myNet thread and reports back through handler
 * with what 0, 1 or 2.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.zalvivik.lfan.utils.StringUtils;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.CaptchaResult;
import io.swagger.client.model.LoginResult;
import io.swagger.client.model.PersonalResult;
import io.swagger.client.model.User;

import org.json.JSONException;

/*
 * 注册手机号码 --登陆-设置密码
 */
public class ZCActivity extends BaseActivity implements View.OnClickListener {
    private ImageView clear_btn;
    private EditText pass_edittext, user_edittext;
    private Button login_button;
    private LinearLayout left_button;
    private TextView title_textview, daojishi_txetview;
    /**
     * inTrueCode holds the code returned by the server and starts empty; phone is captured when a
     * code is requested and trueCode when next is tapped, and the binding call sends both.
     */
    private String inTrueCode = "", phone, trueCode;
    private Context c;
    private ImageView image;
    private LinearLayout right_btn;
    private LinearLayout xieyi_layout;
    private TextView xieyi_btn;
    /**
     * forget keeps the raw from extra; forgetPwd is what the code request sends: 1 for forgot
     * password, 2 when from is 2, otherwise null.
     */
    private String forget, forgetPwd = null;
    /**
     * A non-null type switches the next button to the binding flow and makes JumpForResult add
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private String type;
    private String id;
    private String nickname;
    private String pic;
    /**
     * Login key and role taken from a successful binding result and written to spImp.
     */
    private String keys,roles;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_zhuce);
    }

    @Override
    public void findViewById() {
        // Kept as the context for every toast shown by ToToast.
        c = this;
        // The from extra must be present, since equals is called on it a few lines below.
        forget = this.getIntent().getStringExtra("from");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        nickname = getIntent().getStringExtra("nickname");
        pic = getIntent().getStringExtra("pic");

        // Loaded from assets here and applied only to the title text.
        Typeface typeFace_font = Typeface.createFromAsset(getAssets(),
                "font/ks.ttf");
        // 状态栏占位视图高度设为状态栏高度
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        // The cast requires the placeholder view to sit inside a RelativeLayout; its height
        // becomes the status bar height from PublicStatic.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = PublicStatic.getStatusBar(this);

        mStatusBar.setLayoutParams(params);

        title_textview = (TextView) findViewById(R.id.title_textview);

        image = (ImageView) findViewById(R.id.image);
        clear_btn = (ImageView) findViewById(R.id.clear_btn);
        image.setImageResource(R.mipmap.back);
        daojishi_txetview = (TextView) findViewById(R.id.daojishi_txetview);
        xieyi_layout = (LinearLayout) findViewById(R.id.xieyi_layout);
        // Example: from=forget sets forgetPwd to 1 and hides the agreement row; from=2 sets it to
        // 2; any other value leaves it null and the agreement row visible.
        if (forget.equals("forget")) {
            title_textview.setText("忘记密码");
            forgetPwd = "1";
            xieyi_layout.setVisibility(View.INVISIBLE);
        } else {
            title_textview.setText("注册/绑定手机");
            forgetPwd = null;
            if (forget.equals("2")) {
                forgetPwd = "2";
            }
        }

        title_textview.setTypeface(typeFace_font);
        left_button = (LinearLayout) findViewById(R.id.left_button);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        pass_edittext = (EditText) findViewById(R.id.pass_edittext);
        user_edittext = (EditText) findViewById(R.id.user_edittext);
        login_button = (Button) findViewById(R.id.login_button);
        login_button.setText("下一步");
        xieyi_btn = (TextView) findViewById(R.id.xieyi_btn);
        // 右侧标题按钮设为隐藏
        right_btn.setVisibility(View.INVISIBLE);

    }

    @Override
    public void setListener() {

        daojishi_txetview.setOnClickListener(this);
        left_button.setOnClickListener(this);
        clear_btn.setOnClickListener(this);
        xieyi_btn.setOnClickListener(this);
        login_button.setOnClickListener(this);
    }

    /**
     * Returns null; this screen builds no request JSON through this hook.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Does nothing; navigation here goes through the private JumpForResult instead.
     */
    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                // Clears only the phone field, not the typed code.
                user_edittext.setText("");
                break;
            case R.id.daojishi_txetview:
                // 获取验证码并开始60秒倒计时
                phone = user_edittext.getText().toString().trim();
                // Only an 11-character number after trimming is accepted; otherwise no countdown
                // starts and no request is sent.
                if (StringUtils.isEmpty("phone") || phone.length() != 11) {
                    ToToast("手机号码格式不正确");
                } else {
                    // Runs for 60000 ms, ticking every 1000 ms; at 45200 ms remaining the label
                    // reads 已发送(45S), because integer division drops the remainder. The label
                    // stays disabled until onFinish, so it cannot trigger another request during
                    // the lockout.
                    new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            daojishi_txetview.setEnabled(false);
                            daojishi_txetview.setTextColor(0xffc5c4c4);
                            daojishi_txetview.setText("已发送("
                                    + millisUntilFinished / 1000 + "S)");
                        }

                        @Override
                        public void onFinish() {
                            daojishi_txetview.setEnabled(true);
                            daojishi_txetview.setTextColor(0xff82716c);
                            daojishi_txetview.setText("重新获取验证码");
                            // When the lockout ends, the typed code is cleared and the user must
                            // enter it again.
                            pass_edittext.setText("");
                        }
                    }.start();
                    apiGetVerificationCodePost();
                }
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.login_button:
                // The check is local: the typed code must equal inTrueCode as the server returned
                // it, so before any code arrives the empty initial value rejects every non-empty
                // entry.
                trueCode = pass_edittext.getText().toString().trim();
                if (!StringUtils.isEmpty(trueCode)) {
                    if (inTrueCode.equals(trueCode)) {
                        // These values go into the inherited shared bundle, which is passed to
                        // SetPassActivity here or later to NewMainTabActivity after a successful
                        // bind.
                        bundle.putString("phone", phone);
                        bundle.putString("trueCode", trueCode);
                        bundle.putString("from", forget);
                        if (type != null) {
                            //有传入第三方参数，调用绑定方法
                            apiCellPhoneBindingPost();
                        } else {
                            JumpForResult(SetPassActivity.class,
                                    0,
                                    bundle);
                        }
                    } else {
                        ToToast("验证码不正确");
                    }
                } else {
                    ToToast("请输入验证码");
                }

                break;
            case R.id.xieyi_btn:
                // 打开协议页面
                bundle.putString("webtitle", "用户协议");
                bundle.putString("weburl", xiyiUrl);
                JumpForResult(AllWebViewActivity.class, 3, bundle);
                break;
        }
    }

    /**
     * Built once when the activity is constructed, from the API base address.
     */
    String xiyiUrl = DefaultApi.base() + "/jsp/html/xieyi.html";

    /**
     * 获取验证码方法
     */
    private void apiGetVerificationCodePost() {
        Log.e("xsa", phone + forgetPwd);
        // Only one request thread runs at a time: if myNet is still alive, the call returns
        // without sending anything.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                public void run() {
                    CaptchaResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // On an exception, data stays empty and results may stay null, and the
                        // handler then shows a generic failure toast. If results arrived but
                        // reading its error threw, code is missing and getInt returns 0, which the
                        // handler treats as success.
                        results = api.apiGetVerificationCodePost(phone,
                                forgetPwd);
                        Log.e("获取验证码", results.toString());
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = results;
                    msg.setData(data);
                    // what 0 routes the result to the verification-code branch of handler.
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /*
     * 手机绑定接口
     */
    private void apiCellPhoneBindingPost() {
        Loger.e("type", type);
        Loger.e("id", id);
        Loger.e("nickname", nickname);
        Loger.e("pic", pic);
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    LoginResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {

                        // Passes the third-party type, id, nickname and pic together with the
                        // verified phone, the code and the app version name.
                        results = api.apiCellPhoneBindingPost(
                                type, id, 1, MyApplication.Version_Name, phone, trueCode, nickname, pic);
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg = handler.obtainMessage();
                    // what 1 routes the result to the binding branch of handler.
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
     * Fetches the profile for the key saved by a successful bind; the handler is its only caller,
     * after that bind.
     */
    private void apiPersonalInfoPost() {
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    io.swagger.client.model.PersonalResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiPersonalInfoPost(spImp.getData());
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the other two calls, a failure here fills in code 1 and a network
                        // message, so the handler has a reason to show.
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    msg = handler.obtainMessage();
                    // what 2 routes the result to the profile branch, which always finishes the
                    // activity afterwards.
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
     * Created during construction on the main thread with no looper argument, so it binds to the
     * main looper and all result handling, toasts and dialog calls run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 获取验证码返回结果
                    CaptchaResult capres = (CaptchaResult) msg.obj;
                    Bundle capMsg = msg.getData();
                    if (capres != null) {
                        // A nonzero code means the server rejected the request, and its message is
                        // shown; code 0, or a missing code read as 0, stores the returned auth
                        // code.
                        if (capMsg.getInt("code") != 0 && capMsg.getInt("code") + "" != null) {
                            ToToast(capMsg.get("errors").toString());
                        } else {
                            inTrueCode = capres.getAuthCode();
                        }
                    } else {
                        ToToast("获取验证码失败");
                    }
                    break;
                case 1:
                    // 绑定手机结果
                    LoginResult logres = (LoginResult) msg.obj;
                    Bundle logMsg = msg.getData();
                    if (logres != null) {
                        if (logMsg.getInt("code") != 0 && logMsg.getInt("code") + "" != null) {

                            customProDialog.dismiss();
                            ToToast(logMsg.get("errors").toString());
                        } else {
                            // Saves the key and role and marks the user as logged in and as on a
                            // first login before the profile is requested.
                            keys = logres.getKey();
                            roles = String.valueOf(logres.getUserRole());
                            spImp.setData(keys);
                            spImp.setRole(roles);
                            spImp.setIs_login(true);
                            spImp.setIs_firstlogin(true);

                            customProDialog.dismiss();
                            // The binding thread may still be alive while this runs, since
                            // sendMessage is its last step; clearing myNet keeps
                            // apiPersonalInfoPost from skipping its request.
                            myNet = null;
                            apiPersonalInfoPost();
                        }
                    } else {
                        customProDialog.dismiss();
                        ToToast("登陆失败");
                    }
                    break;
                case 2:
                    // 请求我的信息
                    PersonalResult personres = (PersonalResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (personres != null) {
                        if (errorMsg.getInt("code") != 0 && errorMsg.getInt("code") + "" != null) {
                            customProDialog.dismiss();
                            ToToast(errorMsg.get("errors").toString());
                        } else {

                            // Caches nickname, id, points, phone and avatar paths in spImp for
                            // other screens.
                            user = personres.getUser();
                            spImp.setnickName(user.getNickName());
                            spImp.setUid(user.getUserId() + "");
                            spImp.setintegral(user.getIntegral());
                            spImp.setPhone(user.getTelephone());
                            spImp.setheadImg(user.getHeadImg());
                            spImp.setheadImgThumb(user.getHeadImgThumb());
                            Loger.e("user.getHeadImg()", user.getHeadImgThumb());
                            // Opens the main tabs with the same bundle; type is non-null in this
                            // flow, so the back stack above any existing instance is cleared.
                            JumpForResult(NewMainTabActivity.class, 0, bundle);
                            customProDialog.dismiss();
                        }
                    } else {
                        ToToast(errorMsg.get("errors").toString());
                    }
                    // The screen closes after any profile result, whether it succeeded or failed.
                    finish();
                    break;
            }

        }
    };

    private void ToToast(String s) {
        Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts clazz for a result with the bundle as extras; with a null bundle, neither the extras
     * nor the clear-top flag are added.
     */
    private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(ZCActivity.this, clazz);
        if (bundle != null) {
            if (ZCActivity.this.type != null) {

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

}
