/*
 * Shows a paged list of merit summaries under three tabs (hot, new and followed) and lets the user
 * like, delete, report, share or change the scope of an item. Each request runs on a worker thread
 * stored in myNet. The thread calls the generated DefaultApi client and posts one Message to the
 * handler: the result goes in obj, the server code and message go in a Bundle, and list loads also
 * carry their load number in arg1. The handler then runs on the main thread and updates the shared
 * list and adapter, or opens login when a session code comes back. The fields list, homeAdapter,
 * reset, clickStyle, meritId and meritId300 are written by click callbacks and read later by the
 * handler and the worker threads. onAttach must supply the host as a SendMessageCommunitor before
 * onActivityCreated runs.
 */
package com.zalvivik.lfan.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.activity.JuBaoActivity;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.adapter.HomeAdapter;
import com.zalvivik.lfan.base.BaseFragment;
import com.zalvivik.lfan.photogallery.ui.TestActivity;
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
import io.swagger.client.model.MeritSummaryList;

import java.util.List;

import org.json.JSONException;

/**
 * spImp, bundle, customProDialog and choseDialog are not declared in this class and come from
 * BaseFragment. bundle is one shared instance, so keys put into it for one jump stay in it for
 * later jumps.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    /**
     * The worker thread last started by any request method. Every request method checks isAlive on
     * it before starting a new one.
     */
    private Thread myNet;
    // The number of the latest list load; replies of older ones are dropped.
    private int listLoad;
    /**
     * Window of choseDialog, resized once in onActivityCreated.
     */
    private Window windowR;

    TextView text;
    TextView textb;
    TextView textc;
    /**
     * Pull-to-refresh list: a pull reloads the current tab, and reaching the last item loads the
     * next page.
     */
    private PullToRefreshListView  value_listview;
    private HomeAdapter homeAdapter;
    /**
     * The same List object is handed to every HomeAdapter built here. Replies clear or extend it
     * in place, and the next page offset is read from its size.
     */
    private List<MeritSummary> list;
    private LinearLayout right_btn;
    private LinearLayout left_button;
    /**
     * Row whose more menu was opened most recently. The share click runs later and reads this
     * field.
     */
    MeritSummary merModle;
    /**
     * Id of the row whose like was last sent. It is read when the like reply arrives.
     */
    String meritId300;
    /**
     * Id of the row whose more menu was opened. The worker threads for delete and scope change
     * read it when they run.
     */
    private String meritId;
    /**
     * Offset of the next page: 0 on a reset, otherwise list.size(). For example, after two pages
     * of 5 rows the list holds 10, so the next request asks for offset 10.
     */
    private Integer startIndex;
    private Context mContext;
    /**
     * Page size sent with every list request. A reply may return fewer rows.
     */
    private Integer maxNum = 5;
    /**
     * Scope value sent by apiSetMeritObScopePost: "0" when the user picks make-public, "1" when
     * the user picks make-private.
     */
    private String obScope;
    /**
     * True when the next list reply should replace the rows, false when it should append them.
     */
    private boolean reset;
    /**
     * Current tab: 1 hot, 2 new, 3 followed. It selects the request used by pulls and scrolls, and
     * the way a scope reply updates the row.
     */
    private int clickStyle = 1; //普通默认

    /**
     * Like state and count from the last successful like reply, passed on to the adapter.
     */
    String isLike;
    String likeNum;
    /**
     * Host activity cast in onAttachToContext. It receives "start" once the view is set up and
     * "open" when the left button is pressed.
     */
    private SendMessageCommunitor sendMessage;

    /**
     * A Handler built with no Looper binds to the thread that creates the fragment. Messages from
     * the worker threads are therefore handled there, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what values 0, 1, 3, 10 and 303 are replies from this class's workers. 300, 400 and
            // 30 carry a MeritSummary in obj, are not posted by those workers, and the handler is
            // passed to every HomeAdapter built here.
            switch (msg.what) {
                //关注功过接口返回
                case 0:
                    // The reply of a list load that a newer one replaced (a tab switch or a pull)
                    // is dropped, and the newer load's reply closes the dialog.
                    if (msg.arg1 != listLoad) return;
                    // obj is null when the worker's call threw. The Bundle then holds code 1 and
                    // the network failure message.
                    MeritSummaryList  sumres= (MeritSummaryList) msg.obj;
                    Bundle sumMsg = msg.getData();
                    if (sumres != null) {
                        if (sumMsg.getInt("code") == 0||""+sumMsg.getInt("code")==null) {
                            Loger.e("sumMsg.getInt(\"code\")",""+sumMsg.getInt("code"));

                            // A null result list leaves rows and adapter unchanged, but the
                            // progress dialog is still dismissed below.
                            List<MeritSummary>  newList=sumres.getResult();   //数据填充
                            if (newList != null) {
                                // No adapter exists on the very first load or right after a tab
                                // switch, so list takes the reply's own List and a new adapter is
                                // built over it.
                                if (homeAdapter == null) {
                                    list = newList;
                                    homeAdapter = new HomeAdapter(spImp, mContext, handler, list);
                                    value_listview.setAdapter(homeAdapter);
                                    homeAdapter.notifyDataSetChanged();
                                    value_listview.onRefreshComplete();
                                    Loger.e("newList",""+newList.size());
                                    Loger.e("homeAdapter ==",""+list.size());
                                } else {
                                    // A pull on a filled list refills the same list object at
                                    // once. One second later a fresh adapter is built over it and
                                    // the pull indicator is closed; until then the indicator stays
                                    // open.
                                    if (reset) {//重置
                                        list.clear();
                                        list.addAll(newList);
                                        value_listview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                homeAdapter = new HomeAdapter(spImp, mContext, handler, list);
                                                value_listview.setAdapter(homeAdapter);
                                                homeAdapter.notifyDataSetChanged();
                                                value_listview.onRefreshComplete();
                                            }
                                        }, 1000);

                                    } else {
                                        // A scroll-to-end page: the new rows are added to the
                                        // shared list and also handed to the adapter's save. The
                                        // pull indicator is not closed on this path.
                                        list.addAll(newList);
                                        homeAdapter.save(newList);
                                        if (newList.size() < maxNum) {
                                        }
                                    }
                                }
                            }
                            // Only on the followed tab: after a successful reply, a stored
                            // logged-out flag clears the saved user fields and opens LoginActivity
                            // with request code 5.
                            if (!spImp.getIs_login()) {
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
                            // A reply with a result but a non-zero code shows the server message.
                            // Code -2 also clears the stored session and opens login with request
                            // code 5.
                            ToToast(sumMsg.get("errors").toString());
                            value_listview.onRefreshComplete();
                            if (sumMsg.getInt("code") == -2) {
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
                        // A null result means the call threw, and this shows the failure text the
                        // worker stored.
                        ToToast(sumMsg.getString("errors"));
                        value_listview.onRefreshComplete();
                    }
                    // The early return for a replaced load skips this dismiss and the one after
                    // the switch. The dialog is then closed by the newer load's reply.
                    customProDialog.dismiss();
                    break;
                //点赞接口
                case 1:
                    // Like reply. It has no arg1 check, so it is applied even after a tab switch.
                    MeritLikeResult res = (MeritLikeResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (res != null) {
                        if (errorMsg.getInt("code") == 0||""+errorMsg.getInt("code")==null) {
                            likeNum= res.getLikeNum();
                            isLike=res.getIsLike();
                            Log.i("点赞接口返回的数据",isLike+likeNum);
                            // The like reply is applied to the row whose id was saved in
                            // meritId300 when the like was tapped.
                            // The adapter is null while a switched tab's first rows are loading.
                            if (homeAdapter != null)
                                homeAdapter.refreshCur(  likeNum,isLike,meritId300);
                        } else {
                            // Code -2 ends the session the same way as for list loads. Any other
                            // error code is shown as a toast.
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
                                PublicStatic.showToast(mContext, errorMsg.get("errors").toString());
                            }
                        }
                    } else {
                        PublicStatic.showToast(mContext, errorMsg.getString("errors"));
                    }
                    break;


                //删除功过
                case 3:
                    // The delete reply is judged only by the Bundle code; obj is not read.
                    Bundle delMsg = msg.getData();
                    if (delMsg.getInt("code") == 0||""+delMsg.getInt("code")==null) {
                        // meritId is the id captured when the more menu was opened in case 400.
                        // The delete and scope requests both use it. The adapter is null while a
                        // switched tab's rows are loading; they come without the item.
                        if (homeAdapter != null)
                            homeAdapter.itemclears(meritId);
                    } else {
                        // Code -2 clears the stored session and opens login; any other code shows
                        // the server message.
                        if (delMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(delMsg.get("errors").toString());
                        }
                    }
                    break;
                //接口返回 更改公开、隐私
                case 303:
                    // Scope reply. On success the server message is still shown as confirmation.
                    Bundle scopeMsg = msg.getData();
                    if (scopeMsg.getInt("code") == 0||""+scopeMsg.getInt("code")==null) {
                        // On the hot and new tabs, a scope change removes the item from the list.
                        // On the followed tab it is changed in place instead. While a switched
                        // tab's rows are loading there is no adapter, and they come changed.
                        if (homeAdapter == null){
                        }else if (clickStyle==1){
                            homeAdapter.itemclears(meritId);
                        }else if (clickStyle==2){
                            homeAdapter.itemclears(meritId);
                        }else if (clickStyle==3){
                            homeAdapter.change(meritId);
                        }
                        ToToast(scopeMsg.get("errors").toString());
                    } else {
                        // Code -2 clears the stored session and opens login; any other code shows
                        // the server message.
                        if (scopeMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(scopeMsg.get("errors").toString());
                        }
                    }
                    break;
                //点赞
                case 300:
                    // A like needs the stored token from spImp.getData(). Without one, login opens
                    // with request code 30 and nothing is sent.
                    if (!StringUtils.isEmpty(spImp.getData())) {
                        MeritSummary merModle = (MeritSummary) msg.obj;
                        // Saved so the like reply can find the row to update.
                        meritId300 = merModle.getMsid();
                        apiMeritLikePost(meritId300);
                    } else {
                        JumpForResult(LoginActivity.class, 30, bundle);
                    }
                    break;

                //热门功过和最新功过接口返回
                case 10:
                    // As in case 0, the reply of a replaced list load is dropped.
                    if (msg.arg1 != listLoad) return;
                    // Hot and new tab reply. Unlike the followed reply, a success here never
                    // forces login.
                    MeritSummaryList  hotres= (MeritSummaryList) msg.obj;
                    Bundle hotMsg = msg.getData();
                    if (hotres != null) {
                        if (hotMsg.getInt("code") == 0||""+hotMsg.getInt("code")==null) {

                            List<MeritSummary>  newList=hotres.getResult();   //数据填充
                            if (newList != null) {
                                if (homeAdapter == null) {
                                    list = newList;
                                    homeAdapter = new HomeAdapter(spImp, mContext, handler, list);
                                    value_listview.setAdapter(homeAdapter);
                                    homeAdapter.notifyDataSetChanged();
                                    value_listview.onRefreshComplete();
                                } else {
                                    // Here the old adapter is notified at once after the refill,
                                    // and then rebuilt after one second just like the followed
                                    // path.
                                    if (reset) {//重置
                                        list.clear();
                                        list.addAll(newList);
                                        homeAdapter.notifyDataSetChanged();

                                        value_listview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                homeAdapter = new HomeAdapter(spImp, mContext, handler, list);
                                                value_listview.setAdapter(homeAdapter);
                                                homeAdapter.notifyDataSetChanged();
                                                value_listview.onRefreshComplete();
                                            }
                                        }, 1000);

                                    } else {
                                        list.addAll(newList);
                                        homeAdapter.save(newList);
                                        if (newList.size() < maxNum) {
                                        }
                                    }
                                }
                            }

                        } else {
                            // A reply with a result but a non-zero code shows the server message
                            // and closes the pull indicator, with no session handling.
                            ToToast(hotMsg.get("errors").toString());
                            value_listview.onRefreshComplete();
                        }
                    } else {
                        // A null result means the call threw, and this shows the failure text the
                        // worker stored.
                        ToToast(hotMsg.getString("errors"));
                        value_listview.onRefreshComplete();
                    }

                    customProDialog.dismiss();
                    break;


                //更多操作：删除、举报、分享、更改公开度
                case 400:
                    // Stored in the field rather than a local, because the share listener set
                    // below runs after this case has returned.
                    merModle = (MeritSummary) msg.obj;
                    meritId = merModle.getMsid();
                    String userId = merModle.getUserId();
                    merModle.getIsDeleted();
                    choseDialog.setCanceledOnTouchOutside(false);
                    // The item belongs to the user when its userId matches the stored uid. The
                    // first option is then delete and the scope toggle is shown; for other users'
                    // items the first option is report and the toggle is hidden.
                    if (userId.equals(spImp.getUid())) {//判断是否是自己的
                        choseDialog.showDialog("删除");
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                apiDeleteMeritPost();
                                choseDialog.dismiss();

                            }
                        });


                        Loger.e("merModle.getMeritObscope()",merModle.getMeritObscope());
                        //设置公开
                        choseDialog.getSimi_textview().setVisibility(View.VISIBLE);


                        // The toggle offers the opposite of the current scope label. A private
                        // item gets make-public (obScope "0"); any other label gets make-private
                        // (obScope "1").
                        if (merModle.getMeritObscope().equals("私密")) {
                            choseDialog.showaDialog("设为公开");
                            choseDialog.getSimi_textview().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    obScope = "0";
                                    apiSetMeritObScopePost();
                                    choseDialog.dismiss();
                                }
                            });
                        } else {
                            //设为私密
                            choseDialog.showaDialog("设为私密");
                            choseDialog.getSimi_textview().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    obScope = "1";
                                    apiSetMeritObScopePost();

                                    choseDialog.dismiss();
                                }
                            });

                        }
                    } else {
                        choseDialog.getSimi_textview().setVisibility(View.GONE);

                        choseDialog.showDialog("举报");
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The item id goes into the shared bundle, and JuBaoActivity is
                                // started with request code 9.
                                bundle.putString("meritId", meritId);
                                JumpForResult(JuBaoActivity.class, 9, bundle);

                                choseDialog.dismiss();
                            }
                        });

                    }
                    // Share is offered for every item. It builds a web link from the row's share
                    // URL, a fixed title, the app logo as thumbnail and the item text as
                    // description, then opens the share panel with four targets.
                    choseDialog.getTwo_textview().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            UMWeb web = new UMWeb(merModle.getShareUrl());
                            web.setTitle("了凡功过格");//标题
                            web.setThumb(new UMImage(mContext, R.mipmap.logo));  //缩略图
                            web.setDescription(merModle.getMeritInfo());//描述
                            new ShareAction(getActivity()).withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(PublicStatic.shareListener)
                                    .open();

                            choseDialog.dismiss();
                        }
                    });
                    // This button only closes the menu.
                    choseDialog.getChange_button().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            choseDialog.dismiss();
                        }
                    });
                    break;
                //返回资料进入个人界面
                case 30:
                    // Opens the poster's profile: the userId goes into the shared bundle and
                    // PersonActivity is started with request code 40.
                    MeritSummary model = (MeritSummary) msg.obj;
                    bundle.putString("userId", model.getUserId());
                    JumpForResult(PersonActivity.class, 40, bundle);
                    break;

            }

            // Runs after every case that does not return early. After case 300 it also hides the
            // dialog that apiMeritLikePost has just shown.
            customProDialog.dismiss();

        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept for toasts, intents and adapters, so they do not hold
        // the activity.
        if (rootView == null) {
            mContext = getActivity().getApplicationContext();
            rootView = inflater.inflate(R.layout.fragement_home, null);
        }

        // A reused rootView may still sit in the old container. A view can have only one parent,
        // and adding it again while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity().getApplicationContext();
        // The filler view is sized to the status bar height, so the content starts below a status
        // bar drawn over the layout.
        View mStatusBar =rootView. findViewById(R.id.fillStatusBarView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar
                .getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(mContext);
        mStatusBar.setLayoutParams(lp);


        // The more menu dialog is stretched to full width, with its height wrapping its content.
        windowR = choseDialog.getWindow();
        WindowManager.LayoutParams lpR = windowR.getAttributes();
        lpR.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpR.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowR.setAttributes(lpR);

        text = (TextView) rootView.findViewById(R.id.title_textview);
        textb = (TextView) rootView.findViewById(R.id.titleb_tv_zuixin);
        textc = (TextView) rootView.findViewById(R.id.titlec_tv_guanzhu);
        text.setOnClickListener(this);
        textb.setOnClickListener(this);
        textc.setOnClickListener(this);
        value_listview = (PullToRefreshListView) rootView.findViewById(R.id.value_listview);

        right_btn = (LinearLayout) rootView.findViewById(R.id.right_btn);
        right_btn.setOnClickListener(this);


        value_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads the current tab from offset 0. clickStyle selects it: 1 is hot, 2
                // is new, 3 is followed. A request still running does not hold it back.
                reset = true;
                myNet = null;


                if (clickStyle==1){
                    apiGetHotMeritPost(true, "hot");

                }else if (clickStyle==2){
                    apiGetHotMeritPost(true, "new");

                }else if (clickStyle==3){
                    apiGetMeritSummaryListPost(true);

                }
            }
        });
        // Reaching the last row loads the next page of the current tab. It is skipped while the
        // progress dialog shows, and every request method shows it when called.
        value_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reset = false;
                if (clickStyle==1){
                    if(!customProDialog.isShowing()) {

                        apiGetHotMeritPost(false, "hot");
                    }

                }else if (clickStyle==2){
                    if(!customProDialog.isShowing()) {

                        apiGetHotMeritPost(false, "new");
                    }
                }else if (clickStyle==3){
                    if(!customProDialog.isShowing()) {

                        apiGetMeritSummaryListPost(false);
                    }
                }



            }
        });

        // The first load is the hot tab, matching clickStyle's start value of 1.
        apiGetHotMeritPost(true, "hot");
        left_button= (LinearLayout) rootView.findViewById(R.id.left_button);
        // Relies on onAttach having set sendMessage. A host that does not implement
        // SendMessageCommunitor already failed there with ClassCastException.
        sendMessage.sendMessage("start");
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage.sendMessage("open");
            }
        });
        // The load above finishes later, so homeAdapter is non-null here only when the fragment
        // instance kept an adapter from an earlier view.
        if(homeAdapter!=null)
         {homeAdapter.setListView(value_listview);}

    }









    //接口调用 初始化关注数据
    private void apiGetMeritSummaryListPost(final boolean reset) {
        // The dialog is shown even when no worker starts below.
        customProDialog.showProDialog("正在加载");
        // Computed before the thread starts, so the worker reads this offset. For example, reset
        // gives 0, while 15 rows already shown give 15.
        if (reset)
            startIndex = 0;
        else
            startIndex = list.size();

        // Only one request runs at a time: if the previous worker thread is still alive, this call
        // shows the progress dialog but starts nothing, so scrolls made during a load are dropped.
        // A tab switch or a pull clears myNet first, and the replaced load's reply is dropped.
        if (myNet == null || !myNet.isAlive()) {
            // Numbers this load. The handler compares the number to listLoad and ignores any reply
            // but the latest one.
            final int load = ++listLoad;
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritSummaryList results = null;
                    // If the call throws, results stays null and the bundle holds code 1 and the
                    // failure message. The message is still sent, so the handler can dismiss the
                    // progress dialog.
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {

                        // Sends the stored token, the offset and the page size of 5.
                        results = api.apiGetMeritSummaryListPost(spImp.getData(), startIndex, maxNum);
                        Log.d("关注功过列表", results.toString());
                        // The code and message come from the reply's error object. If that object
                        // is missing, the exception path below stores code 1 instead.
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);

                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    // The message taken before the request is replaced by a fresh one; the first
                    // is simply not used.
                    msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = load;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }


    }






    //接口调用 热门功过列表 最新
    private void apiGetHotMeritPost(final boolean reset, final String temp) {
        // The dialog is shown even when no worker starts below.
        customProDialog.showProDialog("正在加载");

        if (reset)
            startIndex = 0;
        else
            startIndex = list.size();

        // Shares the single myNet worker with every other API call, so a pending like, delete or
        // scope change also blocks this list load, unless a tab switch or a pull cleared myNet.
        if (myNet == null || !myNet.isAlive()) {
            // Numbers this load so the handler can ignore replies from loads that were replaced.
            final int load = ++listLoad;
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritSummaryList results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // temp picks the endpoint. Any value other than "hot" or "new" leaves
                        // results null, so the getError call throws and the reply carries code 1.
                        if(temp.equals("hot")){         //如果是热门功过
                            results = api.apiGetHotMeritPost(spImp.getData(), startIndex, maxNum);
                            Log.d("热门功过列表", results.toString());
                        }else if (temp.equals("new")) {   //如果是最新功过
                            results = api.apiGetNewMeritPost(spImp.getData(), startIndex, maxNum);
                            Log.d("最新功过列表", results.toString());
                        }

                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);

                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    // Posted as what 10, with the load number in arg1 for the stale-reply check.
                    msg = handler.obtainMessage();
                    msg.what = 10;
                    msg.arg1 = load;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }


    }

    //接口调用 点赞
    private void apiMeritLikePost(final String meritId) {
        // Unlike the list loads, this shows the dialog without a text.
        customProDialog.show();
        // If any worker is still alive, the like is not sent at all and no reply will arrive.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritLikeResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // The id comes in as a parameter and is copied into meritId300 by the
                        // caller, so the reply can find its row.
                        results = api.apiMeritLikePost(spImp.getData(), meritId);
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
                    // No load number is set, because like replies skip the stale check.
                    msg.what = 1;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }


    }

    //接口调用 删除功过
    private void apiDeleteMeritPost() {
        // Like every request, this is skipped while another worker is alive.
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // meritId is read when the thread runs, not when the delete is tapped. A
                        // menu opened in between would change which item is deleted.
                        results = api.apiDeleteMeritPost(spImp.getData(), meritId);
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
                    // The reply is posted as what 3; its obj is not read by the handler.
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }


    //接口调用 更改功过公开度
    private void apiSetMeritObScopePost() {
        // Like every request, this is skipped while another worker is alive.
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {

                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Both meritId and obScope are read on the worker thread, right after the
                        // menu click set obScope.
                        results = api.apiSetMeritObScopePost(spImp.getData(), meritId, obScope);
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
                    // The reply is posted as what 303; the handler uses clickStyle to decide
                    // whether to remove the row or change it in place.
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
     * Since API 23 the framework calls onAttach(Context) and then onAttach(Activity). The SDK
     * check in the Activity version keeps onAttachToContext from running twice.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);

        }
    }

    protected void onAttachToContext(Context context) {
        // Throws ClassCastException if the host does not implement SendMessageCommunitor.
        sendMessage = (SendMessageCommunitor) context;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }


    //跳转
    private void JumpForResult(Class c, int FORRESULT, Bundle bundle) {
        Intent intent = new Intent(mContext, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, FORRESULT);
    }

    /**
     * Short toast on the application context; it can be called from the handler on the main
     * thread.
     */
    private void ToToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_btn:
                if(spImp.getIs_login()) {
                    JumpForResult(TestActivity.class, 86, bundle);
                }else{
                    JumpForResult(LoginActivity.class, 56, bundle);
                }
                break;
            case R.id.title_textview:
                text.setTextColor(getResources().getColor(R.color.red));
                // The chosen tab's title turns red and the other two take the zhuse color. Each
                // tab branch repeats this pattern.
                textb.setTextColor(getResources().getColor(R.color.zhuse));
                textc.setTextColor(getResources().getColor(R.color.zhuse));
                // Switching tabs drops the old adapter and clears the shared list, so the next
                // reply builds a fresh adapter from offset 0. A request still running does not
                // hold the tab's load back.
                reset=true;
                myNet = null;
                clickStyle=1;
                if (list != null)
                    list.clear();
                homeAdapter = null;
                apiGetHotMeritPost(true, "hot");


                break;
            case R.id.titleb_tv_zuixin:
                textb.setTextColor(getResources().getColor(R.color.red));
                text.setTextColor(getResources().getColor(R.color.zhuse));
                textc.setTextColor(getResources().getColor(R.color.zhuse));

                // Same reset as the hot tab, but it loads the new list.
                reset=true;
                myNet = null;
                clickStyle=2;
                if (list != null)
                    list.clear();
                homeAdapter = null;
                apiGetHotMeritPost(true, "new");
                break;
            case R.id.titlec_tv_guanzhu:
                textc.setTextColor(getResources().getColor(R.color.red));
                text.setTextColor(getResources().getColor(R.color.zhuse));
                textb.setTextColor(getResources().getColor(R.color.zhuse));
                // Followed tab: its replies arrive as what 0, and a success there can force login.
                reset=true;
                myNet = null;
                clickStyle=3;
                if (list != null)
                    list.clear();
                homeAdapter = null;
                apiGetMeritSummaryListPost(true);
                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
