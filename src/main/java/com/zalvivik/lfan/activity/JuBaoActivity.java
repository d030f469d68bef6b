/*
 * Lets the user send a report about one merit entry. onCreate takes meritId from the launching
 * intent. The right button copies the typed text into content, and if it is not empty,
 * apiReportMeritPost shows the dialog and starts a worker thread. That worker calls
 * apiImpeachMeritPost and posts message 1 with the code and message in a Bundle. The handler then
 * closes the screen on success, sends the user to log in on code -2, or shows the error, and it
 * dismisses the dialog in each case.
 */
package com.zalvivik.lfan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ApiError;

import org.json.JSONException;

public class JuBaoActivity extends BaseActivity {
    private LinearLayout right_btn;
    private TextView title_textview;
    private ImageView image;
    private LinearLayout left_button;
    private Context c;
    private EditText jubao_edittxet;
    private TextView right_text;
    private ImageView right_image;
    /**
     * Set once in onCreate from the intent's "meritId" extra and read later by the worker thread.
     */
    private String meritId;
    /**
     * Holds the text taken at the last send tap; the worker reads this field, not the EditText.
     */
    private String content;
    /**
     * A new worker starts only when this field is null or its thread has finished, so a tap during
     * a running report starts nothing.
     */
    private Thread myNet;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meritId = getIntent().getStringExtra("meritId");
        Loger.e("meritId", meritId);
    }
    public void setContentView() {
        setContentView(R.layout.activity_jubao);

    }

    public void findViewById() {
        c = this;
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        // The cast requires the filler's parent to be a RelativeLayout; its height is set to the
        // status bar height from PublicStatic.
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(this);
        mStatusBar.setLayoutParams(lp);
        title_textview = (TextView) findViewById(R.id.title_textview);
        jubao_edittxet = (EditText) findViewById(R.id.jubao_edittxet);
        right_text = (TextView) findViewById(R.id.right_textview);
        right_text.setText("发送");
        right_text.setVisibility(View.VISIBLE);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        image = (ImageView) findViewById(R.id.image);
        right_image = (ImageView) findViewById(R.id.right_image);
        image.setImageResource(R.mipmap.back);
        right_image.setVisibility(View.GONE);
        right_btn.setVisibility(View.VISIBLE);
        title_textview.setText("举报");
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = jubao_edittxet.getText().toString();
                // Text that StringUtils.isEmpty rejects shows a toast instead of sending.
                if(!StringUtils.isEmpty(content)){
                    apiReportMeritPost();
                }else{
                    ToToast("举报内容不能为空");
                }
            }
        });
        title_textview.setTypeface(fontFace);
        left_button = (LinearLayout) findViewById(R.id.left_button);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setListener() {
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle errorMsg = msg.getData();
                    // A thrown request leaves code 1 and its message in the Bundle, so it takes the
                    // failure path below.
                    if (errorMsg.getInt("code") == 0 || ("" + errorMsg.getInt("code")) == null) {
                        // On success the server's message is shown and then the report screen
                        // closes.
                        ToToast(errorMsg.get("errors").toString());
                        finish();
                    } else {
                        // Code -2 clears the stored login fields and opens LoginActivity with
                        // request code 5. Other codes, including 1 from a failed request, toast
                        // and log the message and leave the typed text in place.
                        if (errorMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(errorMsg.get("errors").toString());
                            Loger.e("提示", errorMsg.get("errors").toString());
                        }
                    }
                    // Runs after every branch, including after finish has been called.
                    customProDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 举报接口
     */
    private void apiReportMeritPost() {
        // The dialog is shown even when a running worker means no new request starts; that
        // worker's message dismisses it.
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.obtainMessage();
                    ApiError results = null;
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Sends meritId, the typed content and spImp.getData(). Any exception,
                        // including one from a null result, becomes code 1 with a network message.
                        results = api.apiImpeachMeritPost(meritId,content,spImp.getData(),"");
                        String errors = (results.getMsg());//返回接口
                        Integer code = (results.getCode());
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    Message msg = handler.obtainMessage();
                    // Code 1 routes to the handler's only branch.
                    msg.what = 1;// 举报结果
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * 跳转
     *
     * @param clazz
     * @param requestCode
     * @param bundle
     */
    private void JumpForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        // Starts the target for a result, copying extras only from a non-null bundle; the handler
        // passes the inherited bundle field.
        Intent intent = new Intent(c, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    /**
     * Short toast shown with this activity as its context.
     */
    private void ToToast(String s) {
        Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
    }
}
