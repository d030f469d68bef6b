/*
 * Shows the user's followed accounts in a paged list with pull-to-refresh and load-more, and lets
 * the user look up another account from a search dialog. Network calls run on one worker thread
 * kept in myNet, and each call packs its result object, an error code and a message into a Message
 * that the handler processes on the main thread. Message 0 carries a page of followed users and
 * builds, replaces or extends the list. Message 5 carries a looked-up account and opens its person
 * page, and message 30 opens the page of the User it carries. The fields reset, startIndex and
 * list are shared by the refresh callbacks, the request method and the handler, so reset must be
 * set before a request for the handler to merge that page correctly.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.UserAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.SearchDialog;
import com.zalvivik.lfan.custom.XRefreshView;
import com.zalvivik.lfan.utils.LogUtils;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.User;
import io.swagger.client.model.UserList;
import io.swagger.client.model.UserResult;

import java.util.List;

import org.json.JSONException;

public class UserListActivity extends BaseActivity implements OnClickListener {

    private Context mContext;
    /**
     * Text typed in the search dialog, sent to the account lookup.
     */
    private String parameter;
    private SearchDialog searchDialog;
    private ImageView image;
    private ImageView right_image;
    private ListView value_listview;
    private LinearLayout left_button;
    private LinearLayout right_btn;
    private UserAdapter userAdapter;
    /**
     * Rows backing the adapter. It is null until the first page arrives; after that the same list
     * object is emptied and refilled on refresh and extended on load more, and its size gives the
     * next page offset.
     */
    private List<User> list;
    /**
     * Read by the handler, not by apiMyFollowedUsersPost, to choose between replacing and
     * appending a page. It starts false, which does not matter for the first load because the
     * adapter is still null then.
     */
    private boolean reset;
    /**
     * Page size sent with each request; a page shorter than this marks the end of the list.
     */
    private Integer maxNum = 10;
    /**
     * Offset of the requested page. It is written on the main thread just before the worker
     * starts, and the worker reads it.
     */
    private Integer startIndex;
    private XRefreshView xRefreshView;

    /**
     * Sizes the status bar filler view to the height from PublicStatic.getStatusBar, then requests
     * the first page with a reset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(this);
        mStatusBar.setLayoutParams(lp);
        apiMyFollowedUsersPost(true);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_userlist);
    }

    /**
     * Binds the views, sets the title text and font, and wires the refresh view callbacks and the
     * two toolbar buttons.
     */
    @Override
    public void findViewById() {

        mContext = this;
        // The font loaded from assets is applied to the title at the end of this method.
        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "font/ks.ttf");

        TextView text = (TextView) findViewById(R.id.title_textview);
        text.setText("我的关注");

        value_listview = (ListView) findViewById(R.id.value_listview);
        xRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        image = (ImageView) findViewById(R.id.image);
        right_image = (ImageView) findViewById(R.id.right_image);
        right_image.setImageResource(R.mipmap.add);
        image.setImageResource(R.mipmap.back);
        // The dialog theme is looked up by its name at runtime; getIdentifier returns 0 if no
        // style of that name exists.
        searchDialog = new SearchDialog(mContext, getResources().getIdentifier("MyDialog","style",getPackageName()));

        // 设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        // Auto refresh is off; the first load comes from onCreate instead.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The 2-second delay keeps the pull-down animation visible before reloading; reset
                // is set first so the handler replaces the list instead of appending. While another
                // request runs, the flag stays and the refresh ends at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (myNet == null || !myNet.isAlive()) {
                            reset = true;
                            apiMyFollowedUsersPost(true);
                        } else {
                            xRefreshView.stopRefresh();
                        }
                        // Load more is enabled again after each refresh attempt, which undoes a
                        // setLoadComplete(true) left by an earlier short page.
                        xRefreshView.setLoadComplete(false);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load more passes reset false, so the next page starts after the rows already
                // shown. While another request runs, the flag stays and the load ends at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (myNet == null || !myNet.isAlive()) {
                            reset = false;
                            apiMyFollowedUsersPost(false);
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        // This scroll listener only logs scroll events.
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


        left_button = (LinearLayout) findViewById(R.id.left_button);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        left_button.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        text.setTypeface(fontFace);

    }

    @Override
    public void setListener() {

    }

    /**
     * Requests one page of maxNum followed users starting at startIndex, sending the value from
     * spImp.getData(), and posts the outcome as message 0. The reset argument only picks the
     * offset; the handler uses the reset field to decide how to merge the page.
     */
    private void apiMyFollowedUsersPost(final boolean reset) {
        
        // The progress dialog is shown only before the first page is loaded; later loads rely on
        // the refresh view's own indicator.
        if (userAdapter == null) {
            customProDialog.showProDialog("正在加载");
        }

        // A reset always asks for the first page; otherwise the next page starts after the rows
        // already held, e.g. 20 users loaded gives startIndex 20. Before a first successful page
        // there is no list, and load more asks for the first page too.
        startIndex = reset || list == null ? 0 : list.size();

        // Requests share one worker thread; if one is still running, this call does nothing.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    UserList results = null;
                    Message msg= handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiMyFollowedUsersPost(spImp.getData(), maxNum, startIndex);
                        // If results or its error object is null, the NullPointerException falls
                        // into the catch below and is reported like a network failure.
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors",errors);
                        data.putInt("code",code);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Code 1 is nonzero, so if results was already set before the exception,
                        // the handler takes its error branch and shows this network prompt.
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }

                    // The message is sent even when the call throws; then obj is null, and the
                    // handler shows the failure and ends the refresh or load more.
                    msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * Looks up one account by the text in parameter and posts the result as message 5. It shares
     * myNet with the list request, so it does nothing while a page load is still running.
     */
    private void apiVerificationUserPost() {

        if (userAdapter == null) {
            customProDialog.showProDialog("正在加载");
        }

        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    UserResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiVerificationUserPost(spImp.getData(), parameter);
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors",errors);
                        data.putInt("code",code);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    msg = handler.obtainMessage();
                    msg.what = 5;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * Runs on the main thread and updates views from the workers' messages. Every message,
     * whatever its what value, ends with the progress dialog dismissed after the switch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UserList sumres = (UserList) msg.obj;
                    Bundle sumMsg = msg.getData();

                    if (null != sumres) {
                        // A nonzero code is either an error reported by the server or the 1 set
                        // for a failed call.
                        if (sumMsg.getInt("code") != 0 && ("" + sumMsg.getInt("code")) != null) {

                            // Code -2 clears every stored login field and opens LoginActivity with
                            // request code 5.
                            if (sumMsg.getInt("code") == -2) {
                                spImp.setIs_login(false);
                                spImp.setintegral("");
                                spImp.setheadImg("");
                                spImp.setUid("");
                                spImp.setheadImgThumb("");
                                spImp.setData("");
                                spImp.setnickName("");
                                JumpForResult(LoginActivity.class, 5, bundle);
                            } else {
                                xRefreshView.stopRefresh(false);
                                xRefreshView.stopLoadMore();
                                ToToast(sumMsg.get("errors").toString());
                                Loger.e("code", "" + sumMsg.getInt("code"));
                            }

                        } else {

                            List<User> newList = sumres.getResult();

                            Loger.e("lll",""+(newList == null ? 0 : newList.size()));

                            if(newList != null) {
                                // There are three cases. With no adapter yet, this is the first
                                // page and the list takes the new rows. With reset set, this is a
                                // pull-down refresh: the same list object is emptied and refilled,
                                // and a fresh adapter is set. Otherwise the page is appended.
                                if (userAdapter == null) {
                                    list = newList;
                                    userAdapter = new UserAdapter(mContext, handler, list);
                                    value_listview.setAdapter(userAdapter);
                                    userAdapter.notifyDataSetChanged();
                                    xRefreshView.setLoadComplete(false);
                                    xRefreshView.stopRefresh();
                                } else if (reset) {
                                    list.clear();
                                    list.addAll(newList);
                                    userAdapter = new UserAdapter(mContext, handler, list);
                                    value_listview.setAdapter(userAdapter);
                                    userAdapter.notifyDataSetChanged();
                                    xRefreshView.stopRefresh();
                                } else {
                                    list.addAll(newList);
                                    userAdapter.save(newList);
                                    // A short page ends loading. For example, 7 rows with maxNum
                                    // 10 calls setLoadComplete(true), while exactly 10 rows keeps
                                    // load more on. If the list holds exactly 10 users in total,
                                    // the next request returns an empty page, whose size 0 ends
                                    // loading.
                                    if (newList.size() < maxNum) {
                                        xRefreshView.setLoadComplete(true);
                                    } else {
                                        xRefreshView.setLoadComplete(false);
                                        xRefreshView.stopLoadMore();
                                    }
                                }
                            }
                        }
                    } else {
                        // A null obj means the call threw, so errors holds the network-failure
                        // text.
                        xRefreshView.stopRefresh(false);
                        xRefreshView.stopLoadMore();
                        ToToast(sumMsg.get("errors").toString());
                    }
                    if (customProDialog.isShowing()) {
                        customProDialog.dismiss();
                    }
                    break;
                case 5:
                    UserResult useres = (UserResult) msg.obj;
                    Bundle userMsg = msg.getData();

                    if (null != useres) {
                        if (userMsg.getInt("code") != 0 && ("" + userMsg.getInt("code")) != null) {

                            if (userMsg.getInt("code") == -2) {
                                spImp.setIs_login(false);
                                spImp.setintegral("");
                                spImp.setheadImg("");
                                spImp.setUid("");
                                spImp.setheadImgThumb("");
                                spImp.setData("");
                                spImp.setnickName("");
                                JumpForResult(LoginActivity.class, 5, bundle);
                            } else {
                                ToToast(userMsg.get("errors").toString());
                            }

                        } else {

                            // On success, the found account's id goes into the shared bundle and
                            // PersonActivity opens with request code 12.
                            User userAcc = useres.getAccountInfo();
                            bundle.putString("userId",userAcc.getUserId().toString());
                            JumpForResult(PersonActivity.class,12,bundle);
                        }
                    }
                    if (customProDialog.isShowing()) {
                        customProDialog.dismiss();
                    }
                    break;
                // Message 30 carries a User in obj and opens that user's person page the same way
                // as a successful lookup.
                case 30:
                    User model=(User)msg.obj;
                    Integer userId_intent=model.getUserId();
                    bundle.putString("userId",userId_intent.toString());
                    JumpForResult(PersonActivity.class, 12, bundle);
                    break;
                default:
                    break;
            }
            customProDialog.dismiss();
        }
    };

    /**
     * Starts clazz for a result. With a bundle, the extras are attached and
     * FLAG_ACTIVITY_CLEAR_TOP is set, so if that activity already runs in the task, the activities
     * above it are closed.
     */
    private void JumpForResult(Class clazz, int requestCode,
                               Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    private void ToToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * The back button finishes the activity, and the add button opens the search dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_btn:
                searchDialog.show();
                // The dialog's buttons get new listeners each time it opens; each
                // setOnClickListener replaces the previous listener.
                searchDialog.getSure_textview().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parameter = searchDialog.getMain().getText().toString();
                        // Empty input shows a prompt instead of running a lookup, and the dialog
                        // closes either way.
                        if (!StringUtils.isEmpty(parameter)) {
                            apiVerificationUserPost();
                        } else {
                            ToToast("请输入用户手机号或ID");
                        }
                        searchDialog.dismiss();
                    }
                });
                searchDialog.getCancel_textview().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
