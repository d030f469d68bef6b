/*
 * Shows merit rating categories in two grids and the entries of one selected category in a
 * pull-to-refresh list. onCreate starts the category request: a worker thread calls DefaultApi and
 * posts the result to the handler as message 10. That branch splits the categories by type into
 * the two grid adapters, picks the first one as meritId and chains the detail request, whose
 * message 20 fills the list. Messages 50 and 51 carry a chosen Merit, replace meritId and reload
 * the details. Both requests share myNet, so a call made while a worker is alive starts nothing,
 * and meritId and br are read by the worker only when it runs.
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
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.GridViewAdapter;
import com.zalvivik.lfan.adapter.GridViewbedAdapter;
import com.zalvivik.lfan.adapter.HelpListAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.XRefreshView;
import com.zalvivik.lfan.utils.LogUtils;
import com.zalvivik.lfan.utils.PublicStatic;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.GoodOrBadInfo;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritRatingInfoResult;
import io.swagger.client.model.MeritRatingResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GonguoHelpActivity extends BaseActivity {
    private LinearLayout right_btn;
    private TextView title_textview;
    private ImageView image;
    private LinearLayout left_button;
    private Context c;
    private GridView gridview,gridviewbed;
    private ListView value_listview;
    /**
     * Version flag sent with each detail request; false matches the old-version title that
     * findViewById sets at start.
     */
    private Boolean br = false;
    private TextView right_text;
    private ImageView right_image;
    private GridViewAdapter gridViewAdapter;
    private  HelpListAdapter helpListAdapter;
    /**
     * Category id sent with detail requests; it is set from the first loaded category and from
     * messages 50 and 51, and stays null until one of those sets it.
     */
    private String meritId;
    private GridViewbedAdapter gridViewbedAdapter;
    private  XRefreshView xRefreshView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category request starts right after the base onCreate, and its successful result
        // triggers the first detail request.
        apiGetMeritRatingPost();
    }
    public void setContentView() {
        setContentView(R.layout.layout_gongguo_help);

    }

    public void findViewById() {
        c = this;
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        // The cast requires the status bar filler's parent to be a RelativeLayout; the filler's
        // height is then set to the value PublicStatic.getStatusBar returns.
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(this);
        mStatusBar.setLayoutParams(lp);
        title_textview = (TextView) findViewById(R.id.title_textview);
        right_text = (TextView) findViewById(R.id.right_textview);
        gridview = (GridView) findViewById(R.id.gridview);
        gridviewbed = (GridView) findViewById(R.id.gridviewbed);
        right_text.setText("新版");
        right_text.setVisibility(View.VISIBLE);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        image = (ImageView) findViewById(R.id.image);
        right_image = (ImageView) findViewById(R.id.right_image);
        value_listview = (ListView) findViewById(R.id.value_listview);
        xRefreshView = (XRefreshView)findViewById(R.id.custom_view);
        image.setImageResource(R.mipmap.back);
        right_image.setVisibility(View.GONE);
        right_btn.setVisibility(View.VISIBLE);
        title_textview.setText("旧版功过格");
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag before the request starts, for example false becomes true, so the
                // worker sends the new value. The title and button text are then swapped to match,
                // with the button naming the other version.
                br = br ? false : true;
                apiGetMeritRatingInfoPost();
                if (br) {
                    title_textview.setText("新版功过格");
                    right_text.setText("旧版");
                } else {
                    title_textview.setText("旧版功过格");
                    right_text.setText("新版");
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
        // Only pull-down refresh is active; load-more is off and no refresh starts on its own.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setAutoRefresh(false);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload waits 2000 ms after the pull. The detail result handler calls
                // stopRefresh on every outcome.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        apiGetMeritRatingInfoPost();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 2000);

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        // Scroll events of the list inside the refresh view are only logged.
        xRefreshView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.i("onScrollStateChanged");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.i("onScroll");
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
                case 10:
                    // msg.obj is null when the request threw, so a null result goes to the toast
                    // below, which shows the catch block's message.
                    MeritRatingResult personres = (MeritRatingResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (personres != null) {
                        // The string concatenation never yields null, so only code 0 counts as
                        // success. When the request threw, the Bundle holds code 1 and its message.
                        if (errorMsg.getInt("code") == 0 || ("" + errorMsg.getInt("code")) == null) {
                            List<Merit> list = personres.getMeritGradeResults();
                            // The first category, if any, becomes the default selection for the
                            // detail request.
                            if (list.size() > 0) {
                                meritId = list.get(0).getId();
                            }

                            List<Merit> listgong = new ArrayList<Merit>();
                            List<Merit> listgguo = new ArrayList<Merit>();
                            for (int i = 0; i <list.size() ; i++) {
                                // Type "0" goes to the first grid and any other value to the
                                // second; for types 0, 1, 0 the first grid gets two items and the
                                // second gets one.
                                if(list.get(i).getType().equals("0")){
                                    listgong.add(list.get(i));
                                }else{
                                    listgguo.add(list.get(i));
                                }
                            }
                            // Both grid adapters are rebuilt on every successful load and each is
                            // given this handler.
                            gridViewAdapter = new GridViewAdapter(c, handler, listgong);
                            gridview.setAdapter(gridViewAdapter);
                            gridViewbedAdapter = new GridViewbedAdapter(c, handler, listgguo);
                            gridviewbed.setAdapter(gridViewbedAdapter);
                        } else {
                            // Code -2 clears the stored login fields and opens LoginActivity with
                            // request code 5. Any other non-zero code only leads to the dialog
                            // being closed below.
                            if (errorMsg.getInt("code") == -2) {
                                spImp.setIs_login(false);
                                spImp.setintegral("");
                                spImp.setheadImg("");
                                spImp.setUid("");
                                spImp.setheadImgThumb("");
                                spImp.setData("");
                                spImp.setnickName("");
                                JumpForResult(LoginActivity.class, 5, bundle);
                            }
                        }
                    } else {
                        PublicStatic.showToast(c, errorMsg.getString("errors"));
                    }
                    // Requests details only after a successful category result, using the meritId
                    // set above; the worker that sent this message has nothing left to do.
                    if (personres != null && errorMsg.getInt("code") == 0) {
                        // Clearing myNet lets the next call pass its isAlive check even if the
                        // sending worker has not yet exited. Without this, that check could skip
                        // the detail request.
                        myNet = null;
                        apiGetMeritRatingInfoPost();
                    } else {
                        // No detail request follows on this path, so the dialog is closed here
                        // instead of in case 20.
                        customProDialog.dismiss();
                    }
                    break;

                case 20:
                    MeritRatingInfoResult meres = (MeritRatingInfoResult) msg.obj;
                    Bundle emeresMsg = msg.getData();
                    if (meres != null) {
                        if (emeresMsg.getInt("code") == 0 || ("" + emeresMsg.getInt("code")) == null) {
                            // Each detail result replaces the list adapter outright, so a refresh
                            // or a new category shows only the latest entries.
                            List<GoodOrBadInfo> list = meres.getMeritGradeResults();
                            helpListAdapter = new HelpListAdapter(c, handler, list);
                            value_listview.setAdapter(helpListAdapter);
                        } else {
                            if (emeresMsg.getInt("code") == -2) {
                                spImp.setIs_login(false);
                                spImp.setintegral("");
                                spImp.setheadImg("");
                                spImp.setUid("");
                                spImp.setheadImgThumb("");
                                spImp.setData("");
                                spImp.setnickName("");
                                JumpForResult(LoginActivity.class, 5, bundle);
                            }
                        }
                    } else {
                        PublicStatic.showToast(c, emeresMsg.getString("errors"));
                    }
                    // The dialog is closed and the pull-refresh stopped here on every outcome.
                    customProDialog.dismiss();
                    xRefreshView.stopRefresh();
                    break;
                // The Merit in msg.obj becomes the selected category, and clearNumber is called on
                // the second grid's adapter before the details reload.
                case 50:
                    Merit model = (Merit)msg.obj;
                    meritId = model.getId();
                    gridViewbedAdapter.clearNumber();
                    apiGetMeritRatingInfoPost();
                    break;
                // Same as case 50 with the grids swapped: here the first grid's adapter is
                // cleared.
                case 51:
                    gridViewAdapter.clearNumber();
                    Merit modelbed = (Merit)msg.obj;
                    meritId = modelbed.getId();
                    apiGetMeritRatingInfoPost();
                    break;
                // Code 40 is accepted and does nothing.
                case 40:
                    break;
            }
        }
    };

    /**
     * 功过格分类接口
     */
    private void apiGetMeritRatingPost() {
        customProDialog.showProDialog("正在加载");
        // Checks the inherited myNet field, which holds the last request thread started here. The
        // dialog is shown even when no request starts.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.obtainMessage();
                    MeritRatingResult results = null;
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Any exception, including a null result or a missing error object, is
                        // caught and turned into code 1 with a network message, so a message is
                        // sent either way.
                        results = api.apiGetMeritRatingPost(spImp.getData());
                        String errors = (results.getError().getMsg());//返回接口值
                        Integer code = (results.getError().getCode());
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    Message msg = handler.obtainMessage();
                    // Code 10 routes to the category branch; results stays null on failure.
                    msg.what = 10;// 功过格分类结果
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * 获取每个功行的接口
     */

    private void apiGetMeritRatingInfoPost() {
        // Like the category request, this shows the dialog first and starts a worker only when
        // myNet is free. A skipped call leaves the dialog to be closed when the running request's
        // message is handled.
        customProDialog.showProDialog("正在加载");
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.obtainMessage();
                    MeritRatingInfoResult results = null;
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // meritId and br are read here on the worker thread, so the values current
                        // when the thread runs are the ones sent.
                        results = api.apiGetMeritRatingInfoPost(spImp.getData(), meritId, br);
                        String errors = (results.getError().getMsg());//返回接口值
                        Integer code = (results.getError().getCode());
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    Message msg = handler.obtainMessage();
                    // Code 20 routes to the detail branch of the handler.
                    msg.what = 20;// 功行明细结果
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
        // Opens the given activity for a result, copying extras only from a non-null bundle. The
        // handler branches pass the inherited bundle field and request code 5.
        Intent intent = new Intent(c, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

}
