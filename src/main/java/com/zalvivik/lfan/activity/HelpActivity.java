/*
 * Loads a list of merit items from the server, splits it into two grids by type, and shows a
 * detail list for the selected item. Two worker threads call DefaultApi and post their results to
 * the handler as message 10 (list) or 20 (detail). After a successful list load, the handler
 * chains the detail request, using the first item as the default meritId. Messages 50 and 51 each
 * carry a chosen Merit; they change meritId and reload the details. The title button flips br
 * between the two versions, and pull-to-refresh reloads the details after a delay; both request
 * methods share myNet, so only one worker runs at a time.
 */
package com.zalvivik.lfan.activity;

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
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.GridViewAdapter;
import com.zalvivik.lfan.adapter.GridViewbedAdapter;
import com.zalvivik.lfan.adapter.HelpListAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.XRefreshView;
import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.GoodOrBadInfo;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritRatingInfoResult;
import io.swagger.client.model.MeritRatingResult;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 优点 缺点
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridview, gridviewbed;
    private Context c;
    private TextView title_textview, right_text;
    private LinearLayout right_btn, left_button;
    private ImageView image, right_image;
    private GridViewAdapter gridViewAdapter;
    private GridViewbedAdapter gridViewbedAdapter;
    /**
     * Id of the selected Merit sent with each detail request; it is set to the first list item on
     * load and replaced by messages 50 and 51.
     */
    private String meritId;
    private ListView value_listview;
    /**
     * Holds the last started worker thread for both request methods, so a new request starts only
     * when no earlier one is still alive; case 10 clears it before chaining.
     */
    private Thread myNet;
    private HelpListAdapter helpListAdapter;

    private XRefreshView xRefreshView;

    /**
     * True goes with the title 新版功过格 and false with 旧版功过格; the value is passed as the third
     * argument of the detail request.
     */
    private Boolean br = true;

    /**
     * Worker threads only post messages here, so every view and adapter change happens in
     * handleMessage on the thread that owns this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10:
                    // obj is null when the request threw, so the whole branch is skipped and the
                    // Bundle's message is shown.
                    MeritRatingResult personres = (MeritRatingResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (personres != null) {
                        // The second test can never be true, because string concatenation never
                        // yields null; only code 0 counts as success. A failed request leaves
                        // code 1 in the Bundle.
                        if (errorMsg.getInt("code") == 0 ||
                                (errorMsg.getInt("code") + "") == null) {

                            // The returned list must be non-null, since its size is read; an empty
                            // list leaves meritId unchanged and both grids empty.
                            List<Merit> list = personres.getMeritGradeResults();
                            List<Merit> listgong = new ArrayList<>();
                            List<Merit> listgguo = new ArrayList<>();

                            // The first Merit, if any, becomes the default selection before either
                            // grid exists.
                            if (list.size() > 0) {
                                meritId = list.get(0).getId();
                            }

                            // Example: types "0","1","0" put the first and third items in gridview
                            // and the second in gridviewbed; any type other than "0" goes to the
                            // second grid.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getType().equals("0")) {
                                    listgong.add(list.get(i));
                                } else {
                                    listgguo.add(list.get(i));
                                }
                            }

                            // Both adapters receive the handler and are rebuilt on every
                            // successful load, replacing those from an earlier one.
                            gridViewAdapter = new GridViewAdapter(c, handler, listgong);
                            gridview.setAdapter(gridViewAdapter);
                            gridViewbedAdapter = new GridViewbedAdapter(c, handler, listgguo);
                            gridviewbed.setAdapter(gridViewbedAdapter);
                        } else if (errorMsg.getInt("code") == -2) {
                            // Code -2 clears the stored login data and opens LoginActivity with
                            // request code 5; any other nonzero code that comes with a result
                            // shows no message.
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        }
                    } else {
                        ToToast(errorMsg.getString("errors"));
                    }
                    // Chained only after a successful first load, so the info list uses the
                    // meritId chosen above; the worker that sent this message has nothing left to do.
                    if (personres != null && errorMsg.getInt("code") == 0) {
                        // Clearing the field lets the guard in apiGetMeritRatingInfoPost pass even
                        // if the sending thread has not yet fully terminated.
                        myNet = null;
                        apiGetMeritRatingInfoPost();
                    } else {
                        customProDialog.dismiss();
                    }
                    break;
                // Detail result: on code 0 the list view gets a new HelpListAdapter over the
                // returned items.
                case 20:
                    MeritRatingInfoResult meres = (MeritRatingInfoResult) msg.obj;
                    Bundle emeresMsg = msg.getData();
                    if (meres != null) {
                        if (emeresMsg.getInt("code") == 0 ||
                                (emeresMsg.getInt("code") + "") == null) {

                            List<GoodOrBadInfo> list = meres.getMeritGradeResults();

                            helpListAdapter = new HelpListAdapter(c, handler, list);
                            value_listview.setAdapter(helpListAdapter);
                        } else if (emeresMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        }
                    } else {
                        ToToast(emeresMsg.getString("errors"));
                    }

                    // After a successful first load the dialog shown by apiGetMeritRatingPost
                    // stays up until the info request answers too; the pull-to-refresh animation
                    // stops here on every outcome.
                    customProDialog.dismiss();
                    xRefreshView.stopRefresh();
                    break;
                // Messages 50 and 51 use the grid adapters, which exist only after a successful
                // message 10. Message 50 calls clearNumber on the second grid's adapter and 51 on
                // the first grid's, and each then reloads details for the Merit's id.
                case 50:
                    Merit model = (Merit) msg.obj;

                    meritId = model.getId();

                    gridViewbedAdapter.clearNumber();

                    apiGetMeritRatingInfoPost();
                    break;
                case 51:
                    gridViewAdapter.clearNumber();

                    Merit modelbed = (Merit) msg.obj;
                    meritId = modelbed.getId();

                    apiGetMeritRatingInfoPost();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the list request right after the base setup; its result arrives later as message
        // 10.
        apiGetMeritRatingPost();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_gongguo_help);
    }

    @Override
    public void findViewById() {
        c = this;
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");

        // The filler view under the status bar is stretched to full width and given the height
        // returned by getStatusBar.
        View mStatusBar = (View) findViewById(R.id.fillStatusBarView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
        lp.height = getStatusBar();
        mStatusBar.setLayoutParams(lp);

        title_textview = (TextView) findViewById(R.id.title_textview);
        right_text = (TextView) findViewById(R.id.right_textview);

        gridview = (GridView) findViewById(R.id.gridview);
        gridviewbed = (GridView) findViewById(R.id.gridviewbed);

        right_text.setText("旧版");
        right_text.setVisibility(View.VISIBLE);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);

        image = (ImageView) findViewById(R.id.image);
        right_image = (ImageView) findViewById(R.id.right_image);
        value_listview = (ListView) findViewById(R.id.value_listview);
        xRefreshView = (XRefreshView) findViewById(R.id.custom_view);

        image.setImageResource(R.mipmap.back);
        right_image.setVisibility(View.GONE);
        right_btn.setVisibility(View.VISIBLE);

        title_textview.setText("新版功过格");

        // Each click flips br and reloads the details; the worker reads br when it runs, so it
        // already sees the new value. Example: from true, one click gives false, the title 旧版功过格
        // and the button text 新版.
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loger.e("2", "51415");
                br = !br;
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

        xRefreshView.setPullRefreshEnable(true);//下拉刷新
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setAutoRefresh(false);
        //添加下拉刷新监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // Waits 2000 ms and then reloads only the details; message 20 calls stopRefresh to end
            // the animation.
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        apiGetMeritRatingInfoPost();
                    }
                }, 2000);
            }

            // Pull-up loading is turned off above, and this callback only schedules an empty task.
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

        // Scroll events are only logged.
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


    /**
     * The dialog is shown before the thread check; it is dismissed in case 10 on failure, or in
     * case 20 after the chained detail request.
     */
    private void apiGetMeritRatingPost() {
        customProDialog.showProDialog("正在加载");
        // The field holds the last request thread, so a request is not started while one runs.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritRatingResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Any exception here, whether from the call or from reading its error
                        // part, ends in code 1 with the network message; if the call had already
                        // returned, obj still carries that result.
                        results = api.apiGetMeritRatingPost(spImp.getData());
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();

                        data.putString("errors", errors);
                        data.putInt("code", code);

                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    // Message 10 is sent on every outcome, with the result or null in obj and with
                    // code and errors in the Bundle.
                    msg = handler.obtainMessage();
                    msg.what = 10;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * Same pattern as apiGetMeritRatingPost but answers with message 20; meritId is still null
     * here if no Merit has been selected yet.
     */
    private void apiGetMeritRatingInfoPost() {
        customProDialog.showProDialog("正在加载");
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritRatingInfoResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // meritId and br are read when the thread runs, not when this method is
                        // called.
                        results = api.apiGetMeritRatingInfoPost(spImp.getData(), meritId, br);
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();

                        data.putString("errors", errors);
                        data.putInt("code", code);

                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }

                    msg = handler.obtainMessage();
                    msg.what = 20;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * A null bundle sends the Intent with no extras; the result arrives under requestCode.
     */
    private void JumpForResult(Class<?> cla, int requestCode, Bundle bundle) {
        Intent intent = new Intent(c, cla);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    private void ToToast(String s) {
        Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
    }
}
