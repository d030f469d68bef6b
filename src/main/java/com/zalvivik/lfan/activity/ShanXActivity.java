/*
 * Shows one merit post that arrives in the launching intent under "item" as a MeritSummary: its
 * author, score, text, location, visibility label and a horizontal strip of photos. From here the
 * user can like the post, delete or report it, share it, or open the author's page. findViewById
 * reads the extra and binds the views, and setListener routes four clickable areas to onClick. The
 * like and delete requests each run on a worker thread held in myNet and post their outcome to
 * handler as message 1 or 3, with "code" and "errors" in the data bundle. handler then updates
 * item and the views on the main thread and, in both cases, dismisses customProDialog.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.HomeHorizontalListAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.HorizontalListView;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ApiError;
import io.swagger.client.model.MeritLikeResult;
import io.swagger.client.model.MeritSummary;
import io.swagger.client.model.PhotoResult;

import java.util.List;

import org.json.JSONException;

/**
 * 善行页面
 */
public class ShanXActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_textview; // 标题文字
    private TextView nick_name; // 用户名
    private TextView zan_number; // 赞数
    /**
     * Shows the post's merit point value as text.
     */
    private TextView scor_textview;
    private TextView content_textview;
    private TextView pic_number;
    private TextView address_textview; // 具体地点
    private TextView yinsi_textview; // 可见范围—标签
    private TextView type_textview; // 善行：/过举：
    private ImageView image; // 返回
    private ImageView address_icon; // 图标
    private LinearLayout left_button; // 返回
    private LinearLayout del_is; // 删除按钮是否显示
    private LinearLayout right_btn; // 右边的按钮部分
    private LinearLayout btn; // 跳转用户主页
    private LinearLayout zan_btn; // 赞按钮
    private SimpleDraweeView head_pr; // 用户头像

    /**
     * Set to the activity itself in findViewById; used as the Context for the adapter, toasts and
     * the share thumbnail.
     */
    private Context c;
    private ImageView zan_pic; // 赞图片
    private ImageView down_btn; // 图片下拉箭头
    /**
     * The post being shown. The like result mutates it in place so that its count and liked flag
     * stay in step with the views.
     */
    private MeritSummary item; // 善行数据
    /**
     * Window of choseDialog, resized once in onCreate.
     */
    private Window windowR;

    /**
     * Photo strip; hidden when the post has no photos.
     */
    private HorizontalListView horizontal_listview; // 横向listview
    private HomeHorizontalListAdapter homeHorizontalListAdapter; // 横向listview
    // 自定义adapter对象
    private String meritId; // 帖子的id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizes the view with id fillStatusBarView to full width and to the height
        // PublicStatic.getStatusBar returns. The cast requires its parent to be a RelativeLayout.
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar
                .getLayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 获取状态栏高度
        lp.height = PublicStatic.getStatusBar(c);
        mStatusBar.setLayoutParams(lp);

        // Stretches choseDialog's window to full width and content height, so the menu opened from
        // down_btn spans the screen.
        windowR = choseDialog.getWindow();
        WindowManager.LayoutParams lpR = windowR.getAttributes();
        lpR.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpR.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowR.setAttributes(lpR);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activtiy_shanxing);
    }

    /**
     * Has no body here; this screen opens others through PublicStatic.JumpForResult0 instead.
     */
    @Override
    public void Jump_intent(Class<?> cla, Bundle b) {

    }

    @Override
    public void findViewById() {
        c = this;

        // The launching intent must carry a MeritSummary under "item"; the toString call on the
        // next line and every later read of item depend on it being present.
        item = (MeritSummary) getIntent().getSerializableExtra("item");

        Loger.e("item", item.toString());

        // The font loaded from assets is applied only to the title.
        Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "font/ks.ttf");

        title_textview = (TextView) findViewById(R.id.title_textview);
        type_textview = (TextView) findViewById(R.id.type_textview);

        image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.mipmap.back);
        title_textview.setText("善行");

        title_textview.setTypeface(fontFace);

        left_button = (LinearLayout) findViewById(R.id.left_button);
        del_is = (LinearLayout) findViewById(R.id.del_is);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        btn = (LinearLayout) findViewById(R.id.btn);
        // INVISIBLE rather than GONE, so the right button area keeps its space in the header.
        right_btn.setVisibility(View.INVISIBLE);

        nick_name = (TextView) findViewById(R.id.nick_name);
        zan_number = (TextView) findViewById(R.id.zan_number);
        scor_textview = (TextView) findViewById(R.id.scor_textview);
        content_textview = (TextView) findViewById(R.id.content_textview);
        pic_number = (TextView) findViewById(R.id.pic_number);

        address_textview = (TextView) findViewById(R.id.address_textview);
        address_icon = (ImageView) findViewById(R.id.address_icon);
        yinsi_textview = (TextView) findViewById(R.id.yinsi_textview);
        zan_btn = (LinearLayout) findViewById(R.id.zan_btn);
        head_pr = (SimpleDraweeView) findViewById(R.id.head_pr);
        zan_pic = (ImageView) findViewById(R.id.zan_pic);
        down_btn = (ImageView) findViewById(R.id.down_btn);

        horizontal_listview = (HorizontalListView) findViewById(R.id.horizontal_listview);

        head_pr.setImageURI(item.getUserPic());
        // The label joins the visibility scope and the tag name with a dash.
        yinsi_textview.setText(item.getMeritObscope() + "—"
                + item.getTagName());
        nick_name.setText(item.getUserNickname());
        scor_textview.setText(item.getMeritPoint());
        content_textview.setText(item.getMeritInfo());
        // A type of "0" is labelled 善行; every other value, "1" included, is labelled 过举.
        if (item.getMeritType().equals("0")) {
            type_textview.setText("善行：");
        } else {
            type_textview.setText("过举：");
        }
        // The location icon appears only for a non-null, non-empty position; the text below is set
        // either way.
        if (item.getMeritPosition() != null
                && item.getMeritPosition().length() != 0) {
            address_icon.setVisibility(View.VISIBLE);
        } else {
            address_icon.setVisibility(View.GONE);
        }
        address_textview.setText(item.getMeritPosition() + " "
                + item.getMeritTime());

        List<PhotoResult> photoList = item.getPhotoList();

        // An empty photo list hides the strip, but the adapter is still created and attached
        // below.
        if (photoList.size() == 0) {
            horizontal_listview.setVisibility(View.GONE);
        } else {
            horizontal_listview.setVisibility(View.VISIBLE);
        }

        // The adapter also receives handler.
        homeHorizontalListAdapter = new HomeHorizontalListAdapter(c, handler,
                photoList);
        horizontal_listview.setAdapter(homeHorizontalListAdapter);

        // The like count is kept as a string; the handler parses it to change it by one.
        zan_number.setText(item.getEvaluateNumber());
        // 初始化图片
        if (item.getMeritType().equals("0")) {
            if ("true".equals(item.getIsLiked())) {
                zan_pic.setImageResource(R.mipmap.zansel);
                zan_number.setTextColor(Color.parseColor("#FF8140"));

            } else {
                zan_pic.setImageResource(R.mipmap.zan);
                zan_number.setTextColor(Color.parseColor("#333333"));

            }
        } else if (item.getMeritType().equals("1")) {
            if ("true".equals(item.getIsLiked())) {
                zan_pic.setImageResource(R.mipmap.eggsel);
                zan_number.setTextColor(Color.parseColor("#FF8140"));

            } else {
                zan_pic.setImageResource(R.mipmap.egg);
                zan_number.setTextColor(Color.parseColor("#333333"));

            }
        }
    }

    @Override
    public void setListener() {
        // Only these four views get onClick; the delete entry is reached through down_btn's menu.
        left_button.setOnClickListener(this);
        zan_btn.setOnClickListener(this);
        down_btn.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Returns null.
        return null;
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch views; the
     * worker threads only send messages to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Result of apiMeritLikePost.
                case 1:
                    Bundle errorMsg = msg.getData();
                    // Zero means success; a nonzero code is treated as an error.
                    if (errorMsg.getInt("code") != 0
                            && "" + errorMsg.getInt("code") != null) {
                        // 登录失效，清空用户信息并跳转登录
                        if (errorMsg.getInt("code") == -2) {
                            // Code -2 clears the login flag and the stored user fields on spImp,
                            // then opens LoginActivity with 5 and the shared bundle.
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            PublicStatic.JumpForResult0(ShanXActivity.this,
                                    LoginActivity.class, 5, bundle);
                        } else {
                            // Any other error shows the "errors" text, for example the network
                            // message that the worker puts in with code 1.
                            ToToast(errorMsg.get("errors").toString());
                        }

                    } else {
                        // On success the like is toggled locally instead of reloading the post.
                        // Example: liked with a count of "12" becomes the unselected icon, a count
                        // of "11", isLiked "false" and grey text. Integer.parseInt needs
                        // evaluateNumber to be numeric.
                        if (item.getMeritType().equals("0")) {
                            if ("true".equals(item.getIsLiked())) {
                                zan_pic
                                        .setImageResource(R.mipmap.zan);
                                item.setEvaluateNumber(String.valueOf(Integer
                                        .parseInt(item.getEvaluateNumber()) - 1));
                                item.setIsLiked("false");
                                zan_number.setTextColor(Color
                                        .parseColor("#333333"));

                            } else {
                                zan_pic
                                        .setImageResource(R.mipmap.zansel);
                                item.setEvaluateNumber(String.valueOf(Integer
                                        .parseInt(item.getEvaluateNumber()) + 1));
                                item.setIsLiked("true");
                                zan_number.setTextColor(Color
                                        .parseColor("#FF8140"));

                            }
                        } else if (item.getMeritType().equals("1")) {
                            if ("true".equals(item.getIsLiked())) {
                                zan_pic
                                        .setImageResource(R.mipmap.egg);
                                item.setEvaluateNumber(String.valueOf(Integer
                                        .parseInt(item.getEvaluateNumber()) - 1));
                                item.setIsLiked("false");
                                zan_number.setTextColor(Color
                                        .parseColor("#333333"));

                            } else {
                                zan_pic
                                        .setImageResource(R.mipmap.eggsel);
                                item.setEvaluateNumber(String.valueOf(Integer
                                        .parseInt(item.getEvaluateNumber()) + 1));
                                item.setIsLiked("true");
                                zan_number.setTextColor(Color
                                        .parseColor("#FF8140"));

                            }
                        }

                        // Runs after either branch; for a type other than "0" or "1" the count is
                        // shown unchanged.
                        zan_number.setText(item.getEvaluateNumber());
                    }
                    // Closes the progress dialog that apiMeritLikePost showed, whatever the
                    // outcome.
                    customProDialog.dismiss();
                    break;
                // Result of apiDeleteMeritPost; errors are handled the same way as for a like.
                case 3:
                    Bundle delMsg = msg.getData();
                    if (delMsg.getInt("code") != 0
                            && "" + delMsg.getInt("code") != null) {

                        // 登录失效，清空用户信息并跳转登录
                        if (delMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            PublicStatic.JumpForResult0(ShanXActivity.this,
                                    LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(delMsg.get("errors").toString());
                        }
                    } else {
                        // On success the server's message is shown and del_is is hidden; the
                        // activity stays open.
                        ToToast(delMsg.get("errors").toString());
                        del_is.setVisibility(View.GONE);
                    }
                    customProDialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shows the progress dialog first. If a request thread in myNet is still alive, no new thread
     * starts, and the dialog stays up until that earlier request's message dismisses it.
     */
    private void apiMeritLikePost() {

        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {

            myNet = new Thread(new Runnable() {
                @Override
                public void run() {

                    MeritLikeResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Sends spImp.getData() together with meritId, which onClick sets just
                        // before calling this method.
                        results = api.apiMeritLikePost(spImp.getData(),
                                meritId);
                        // If the call throws, data gets code 1 and its message, which the handler
                        // shows without changing the like.
                        String errors = results.getError().getMsg();
                        // The code and message come from the result's nested error; handler case 1
                        // treats a code of 0 as a completed like or unlike.
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }

                    msg = handler.obtainMessage();
                    msg.what = 1;
                    // The result is attached as obj too, but handler reads only the data bundle.
                    msg.obj = results;
                    msg.setData(data);
                    // Sends the outcome as message 1 to the activity's thread; no view is touched
                    // on this worker thread.
                    handler.sendMessage(msg);
                }
            });

            myNet.start();

        }

    }

    // 删除帖子
    private void apiDeleteMeritPost() {
        customProDialog.show();
        if (this.myNet == null || !this.myNet.isAlive()) {

            myNet = new Thread(new Runnable() {
                @Override
                public void run() {

                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiDeleteMeritPost(spImp.getData(),
                                meritId);
                        String errors = results.getMsg();
                        Integer code = results.getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }

                    msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });

            myNet.start();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Puts the author's id into the shared bundle and opens PersonActivity with 40.
                bundle.putString("userId", item.getUserId());
                PublicStatic.JumpForResult0(ShanXActivity.this,
                        PersonActivity.class, 40, bundle);
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.zan_btn:
                // Liking needs a login; otherwise LoginActivity opens with 30.
                if (spImp.getIs_login()) {

                    meritId = item.getMsid();
                    apiMeritLikePost();
                } else {
                    PublicStatic.JumpForResult0(ShanXActivity.this, LoginActivity.class, 30, bundle);
                }
                break;
            case R.id.down_btn:// 删除/举报/分享弹窗
                meritId = item.getMsid();
                String userId = item.getUserId();
                // The menu cannot be closed by tapping outside it, only through its buttons.
                choseDialog.setCanceledOnTouchOutside(false);

                // On the user's own post the first option reads 删除 and deletes it; on anyone
                // else's post it reads 举报 and opens the report screen. Its listener is replaced
                // each time the menu opens.
                if (userId.toString().equals(spImp.getUid())) {
                    choseDialog.showDialog("删除");
                    choseDialog.getOne_textview().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The menu closes right away; the delete outcome arrives later
                                    // in handler case 3.
                                    apiDeleteMeritPost();
                                    choseDialog.dismiss();
                                }
                            });
                } else {
                    choseDialog.showDialog("举报");
                    choseDialog.getOne_textview().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Passes meritId to JuBaoActivity, opened with 9.
                                    bundle.putString("meritId", meritId);
                                    PublicStatic.JumpForResult0(ShanXActivity.this, JuBaoActivity.class, 9, bundle);
                                    choseDialog.dismiss();
                                }
                            });
                }
                // The second option shares the post's share URL with a fixed title, the app logo
                // as thumbnail and the merit text as description, offering QQ, QZone, WeChat and
                // WeChat Moments.
                choseDialog.getTwo_textview().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // 友盟分享
                                UMWeb web = new UMWeb(item
                                        .getShareUrl());
                                web.setTitle("了凡功过格");
                                web.setThumb(new UMImage(c,
                                        R.mipmap.logo));
                                web.setDescription(
                                        item.getMeritInfo());

                                new ShareAction(ShanXActivity.this)
                                        .withMedia(web)
                                        .setDisplayList(
                                                SHARE_MEDIA.QQ,
                                                SHARE_MEDIA.QZONE,
                                                SHARE_MEDIA.WEIXIN,
                                                SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(PublicStatic.shareListener)
                                        .open();
                                choseDialog.dismiss();
                            }
                        });
                // The change button only closes the menu.
                choseDialog.getChange_button().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choseDialog.dismiss();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Shows a short toast with c as the Context.
     */
    private void ToToast(String string) {
        Toast.makeText(c, string, Toast.LENGTH_SHORT).show();
    }
}
