/*
 * Shows a pull-to-refresh list of merit summaries that arrive in the launching Intent, and handles
 * taps on them through a Handler. The Handler is given to HomeAdapter, and message codes 30, 300
 * and 400 open a profile, like an entry, or open a menu to delete, report, share or change who can
 * see an entry. Each server call runs on a worker thread through DefaultApi. The worker puts the
 * result code and message into a Bundle and posts it back under its own message code. The Handler
 * then updates the adapter, or on code -2 clears the stored login and opens LoginActivity. The
 * fields meritId, obScope and meritId300 carry the chosen entry from the tap, to the worker, and
 * back to the result case, so they must be set before a request starts.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.HomeAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.fragment.SendMessageCommunitor;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ApiError;
import io.swagger.client.model.MeritLikeResult;
import io.swagger.client.model.MeritSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZhouBianListActivity extends BaseActivity implements View.OnClickListener  {

    private ImageView image;
    private Context mContext;
    private LinearLayout left_button;
    private PullToRefreshListView value_listview;
    private List<MeritSummary> list;
    private HomeAdapter homeAdapter;
    /**
     * Id of the entry whose like request is running; case 1 passes it to refreshCur so the new
     * count and state go to that row.
     */
    String meritId300;
    /**
     * Like state and like count from the last successful like response, copied out of
     * MeritLikeResult in case 1.
     */
    String isLike;
    String likeNum;
    /**
     * Entry chosen by the last menu tap (case 400); the share click reads it only when tapped, so
     * it always reflects the most recent menu.
     */
    MeritSummary merModle;
    private String userId;
    /**
     * Set in case 400, then read on the worker thread by the delete and visibility requests, and
     * again by cases 3 and 303 to find the row to change.
     */
    private String meritId;
    /**
     * Visibility value sent to the server: "0" when a "私密" entry is made public, "1" otherwise;
     * the menu sets it just before apiSetMeritObScopePost.
     */
    private String obScope;
    private LinearLayout right_btn;
    private Window windowR;
    private SendMessageCommunitor sendMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar lookup below needs the layout to be in place once super.onCreate returns,
        // so this call must stay first.
        super.onCreate(savedInstanceState);
        // 设置标题栏
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        // Gives the spacer view full width and a height equal to the status bar height from
        // PublicStatic.getStatusBar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(this);
        mStatusBar.setLayoutParams(lp);
        //举报，转发dialog
        windowR = choseDialog.getWindow();
        WindowManager.LayoutParams lpR = windowR.getAttributes();
        lpR.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lpR.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowR.setAttributes(lpR);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_zhoubian);
    }

    @Override
    public void findViewById() {
        mContext = this;
        // The list comes from the "list" extra. If the extra is absent, null is passed to
        // HomeAdapter; a Serializable of another type makes this cast throw ClassCastException.
        list = (ArrayList<MeritSummary>) getIntent().getSerializableExtra("list");
        // Typeface.createFromAsset loads font/ks.ttf from the app assets; the face is applied to
        // the title at the end of this method.
        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "font/ks.ttf");
        TextView text = (TextView) findViewById(R.id.title_textview);
        text.setText("周边善行");
        value_listview = (PullToRefreshListView) findViewById(R.id.value_listview);
        image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.mipmap.back);
        // A pull only redraws the list it already holds, with no server request; the refresh
        // indicator is closed 1000 ms later.
        value_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                homeAdapter.notifyDataSetChanged();
                value_listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        value_listview.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        value_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });
        left_button = (LinearLayout) findViewById(R.id.left_button);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        // INVISIBLE hides the right button but keeps its space in the layout, unlike GONE.
        right_btn.setVisibility(View.INVISIBLE);
        left_button.setOnClickListener(this);
        text.setTypeface(fontFace);
        // Handing the Handler to the adapter is how row taps reach handleMessage as codes 30, 300
        // and 400.
        homeAdapter = new HomeAdapter(spImp, mContext, handler, list);
        value_listview.setAdapter(homeAdapter);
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

    /**
     * Copies the bundle into the Intent only when it is non-null. Request codes used here are 5
     * and 30 for login, 40 for a profile and 9 for a report.
     */
    private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    private void ToToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Built in a field initializer while the activity is created on the main thread, so
     * handleMessage runs on the UI thread even though the workers post from their own threads.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // res is null when the worker threw before the API returned; then only the
                    // progress dialog is dismissed at the end.
                    MeritLikeResult res = (MeritLikeResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (res != null){
                        // Code 0 means success: the new count and like state are pushed into the
                        // row stored in meritId300.
                        if (errorMsg.getInt("code") == 0 || errorMsg.getInt("code") + "" == null) {
                            likeNum = res.getLikeNum();
                            isLike = res.getIsLike();
                            homeAdapter.refreshCur(likeNum, isLike, meritId300);

                        }else {
                            //请重新登录
                            if (errorMsg.getInt("code") == -2){
                                spImp.setIs_login(false);
                                spImp.setintegral("");
                                spImp.setheadImg("");
                                spImp.setUid("");
                                spImp.setheadImgThumb("");
                                spImp.setData("");
                                spImp.setnickName("");
                                JumpForResult(LoginActivity.class,5,bundle);
                            }else  {
                                PublicStatic.showToast(mContext, errorMsg.get("errors").toString());
                            }
                        }

                    }
                    break;
                // Opens the profile of the tapped entry's author; userId is added to the shared
                // bundle, which still holds any keys put there earlier.
                case 30:
                    MeritSummary model = (MeritSummary) msg.obj;
                    bundle.putString("userId", model.getUserId());
                    JumpForResult(PersonActivity.class, 40, bundle);
                    break;
                // Liking needs a non-empty spImp.getData(), which is the first argument of every
                // API call here; without it LoginActivity opens with request code 30.
                case 300:
                    if (!StringUtils.isEmpty(spImp.getData())) {
                        MeritSummary merModle = (MeritSummary) msg.obj;
                        meritId300 = merModle.getMsid();
                        apiMeritLikePost(meritId300);
                    } else {
                        JumpForResult(LoginActivity.class, 30, bundle);
                    }
                    break;
                // Stores the tapped entry, then fills the shared dialog. The first option is
                // delete for the current user's own entry and report for anyone else's.
                case 400:
                    merModle = (MeritSummary) msg.obj;
                    userId = merModle.getUserId();
                    meritId = merModle.getMsid();
                    merModle.getIsDeleted();
                    choseDialog.setCanceledOnTouchOutside(false);
                    if (userId.equals(spImp.getUid())) {
                        //是本人
                        choseDialog.showDialog("删除");
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiDeleteMeritPost();
                                choseDialog.dismiss();
                            }
                        });
                        choseDialog.getSimi_textview().setVisibility(View.VISIBLE);
                        // Example: an entry whose scope is "私密" shows "设为公开"; tapping it sets
                        // obScope "0", and a reply with code 0 in case 303 calls
                        // homeAdapter.change(meritId).
                        if (merModle.getMeritObscope().equals("私密")) {
                            choseDialog.showaDialog("设为公开");
                            choseDialog.getSimi_textview().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    obScope = "0";
                                    apiSetMeritObScopePost();
                                    choseDialog.dismiss();
                                }
                            });
                        } else {
                            choseDialog.showaDialog("设为私密");
                            choseDialog.getSimi_textview().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    obScope = "1";
                                    apiSetMeritObScopePost();
                                    choseDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Report passes meritId in the bundle to JuBaoActivity with request code
                        // 9.
                        choseDialog.showDialog("举报");
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bundle.putString("meritId", meritId);
                                JumpForResult(JuBaoActivity.class, 9, bundle);
                                choseDialog.dismiss();
                            }
                        });
                    }
                    //转发
                    choseDialog.getTwo_textview().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMWeb web = new UMWeb(merModle.getShareUrl());
                            web.setTitle("了凡功过格");
                            web.setThumb(new UMImage(mContext, R.mipmap.logo));
                            web.setDescription(merModle.getMeritInfo());
                            new ShareAction(ZhouBianListActivity.this).withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(PublicStatic.shareListener).open();
                            choseDialog.dismiss();
                        }
                    });
                    //取消
                    choseDialog.getChange_button().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseDialog.dismiss();
                        }
                    });
                    break;
                // Both branches show the server message, and the error branch also logs it. No
                // method in this class sends code 2.
                case 2:
                    Bundle reposMsg = msg.getData();
                    if (reposMsg.getInt("code") == 0 || reposMsg.getInt("code") + "" == null){
                        ToToast(reposMsg.get("errors").toString());
                    }else {
                        ToToast(reposMsg.get("errors").toString());
                        Loger.e("提示",reposMsg.get("errors").toString());
                    }
                    customProDialog.dismiss();
                    break;
                // On success the deleted entry is removed from the adapter by meritId; -2 clears
                // the login exactly as in case 1.
                case 3:
                    //删除
                    Bundle delMsg = msg.getData();
                    if (delMsg.getInt("code") == 0 || delMsg.getInt("code") + "" == null){
                        ToToast(delMsg.get("errors").toString());
                        homeAdapter.itemclears(meritId);
                    }else {
                        if (delMsg.getInt("code") == -2){
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class,5,bundle);
                        }else  {
                            ToToast(delMsg.get("errors").toString());
                            Loger.e("提示",delMsg.get("errors").toString());
                        }
                    }
                    customProDialog.dismiss();
                    break;
                // On success homeAdapter.change(meritId) updates the row; unlike cases 2 and 3
                // there is no dismiss inside the case, so the one after the switch closes the
                // dialog.
                case 303:
                    //设为私密、公开
                    Bundle ooMsg = msg.getData();
                    if (ooMsg.getInt("code") == 0 || ooMsg.getInt("code") + "" == null){
                        homeAdapter.change(meritId);
                        ToToast(ooMsg.get("errors").toString());
                    }else {
                        if (ooMsg.getInt("code") == -2){
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class,5,bundle);
                        }else  {
                            ToToast(ooMsg.get("errors").toString());
                        }
                    }
                    break;
            }

            // Runs after every message, whatever its code.
            customProDialog.dismiss();
        }
    };


    @Override
    public void onClick(View v) {
        // The back button is the only view registered here, and it closes the screen.
        switch (v.getId()) {
            case R.id.left_button:
                finish();

                break;
        }
    }

    /**
     * Shows the progress dialog, then starts a worker only when myNet is null or has finished.
     * While one request is still running, no new request is made. The worker sends its result as
     * message 303.
     */
    private void apiSetMeritObScopePost() {
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    String errors = null;
                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // meritId and obScope are read on the worker thread when it runs, not when
                        // the method is called.
                        results = api.apiSetMeritObScopePost(spImp.getData(), meritId,obScope);
                        // If the API returns null, this line throws NullPointerException; the
                        // catch turns that into code 1 with the network-failure message.
                        errors = results.getMsg();
                        Integer code = results.getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    // Fills a freshly obtained message with the code, the Bundle and the raw
                    // result, and posts it to the UI-thread Handler.
                    msg = handler.obtainMessage();
                    msg.what = 303;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }

    }

    /**
     * Like request for the given id. Here the code and message sit inside results.getError(), and
     * the whole result is sent as msg.obj so case 1 can read the like count.
     */
    private void apiMeritLikePost(final String meritId) {
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    String errors = null;
                    MeritLikeResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiMeritLikePost(spImp.getData(), meritId);
                        // If getError() is null, results is already set when the exception is
                        // caught. Example: res is non-null with code 1, which is neither 0 nor -2,
                        // so case 1 shows "请求失败，请检查网络".
                        errors = results.getError().getMsg();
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
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * Delete request for the entry in meritId. Its ApiError code and message are posted as message
     * 3, and a failure becomes code 1 as in the other workers.
     */
    private void apiDeleteMeritPost() {
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    String errors = null;
                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiDeleteMeritPost(spImp.getData(), meritId);
                        errors = results.getMsg();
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
            // The new thread is kept in myNet so that the next request can check isAlive before
            // starting another.
            myNet.start();
        }
    }

}
