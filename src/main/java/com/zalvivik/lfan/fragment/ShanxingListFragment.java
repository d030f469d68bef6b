/*
 * Shows a pull-to-refresh list of nearby merit entries and handles the actions on each entry. On
 * activity creation it starts the Baidu location client, and the first fix stores the coordinates
 * in spImp and starts a list request. The like, delete, scope and list requests each run on a
 * worker thread held in myNet. Each posts its outcome to the main-thread handler, keyed by
 * msg.what, with the result in obj and "code" and "errors" in the data bundle. The same handler
 * receives item taps carrying a MeritSummary, opens the profile, like or menu flow for them, and
 * sends the user to login whenever a request returns code -2.
 */
package com.zalvivik.lfan.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.activity.JuBaoActivity;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.adapter.HomeAdapter;
import com.zalvivik.lfan.base.BaseFragment;
import com.zalvivik.lfan.clusterutil.clustering.ClusterManager;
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
 * Also a sensor listener and a map-load callback, but those callbacks only rebuild locData and ms,
 * which nothing here puts on a map or list.
 */
public class ShanxingListFragment extends BaseFragment implements SensorEventListener, BaiduMap.OnMapLoadedCallback {

    private PullToRefreshListView value_listview;
    private HomeAdapter homeAdapter;
    /**
     * Msid of the entry whose like request is in flight, so the like result refreshes the right
     * row.
     */
    String meritId300;
    private Context mContext;
    LinearLayout nodata;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private View rootView;
    private Window windowR;
    private Integer maxNum = 5;
    private Integer startIndex;
    private String lon;
    private String lat;
    private String range;
    private boolean reset;
    /**
     * Msid of the entry whose action menu was opened last; delete, scope change and report all act
     * on it.
     */
    private String meritId;
    /**
     * The entry whose menu was opened last; the share button reads it when clicked, not when the
     * menu is built.
     */
    MeritSummary merModle;
    /**
     * Scope value sent by apiSetMeritObScopePost; the menu click listeners set it just before
     * calling that method.
     */
    private String obScope;
    /**
     * Created on the thread that builds the fragment, so messages from the request threads run on
     * the main thread. It is also handed to every HomeAdapter, and what 30, 300 and 400 each carry
     * a MeritSummary in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //点赞接口
                    MeritLikeResult res = (MeritLikeResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (res != null) {
                        // Code 0 from the server counts as success; the new like count and like
                        // flag are stored and pushed to the row with meritId300.
                        if (errorMsg.getInt("code") == 0 || "" + errorMsg.getInt("code") == null) {
                            likeNum = res.getLikeNum();
                            isLike = res.getIsLike();
                            Log.i("点赞接口返回的数据", isLike + likeNum);
                            homeAdapter.refreshCur(likeNum, isLike, meritId300);
                        } else {
                            // Code -2 clears every stored login field and opens the login screen
                            // with request code 5; the same steps appear in the other request
                            // branches.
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
                        // A null result only happens when the request thread's catch block ran, so
                        // "errors" holds the network-failure text written there.
                        PublicStatic.showToast(mContext, errorMsg.getString("errors"));
                    }
                    break;
                case 3:
                    //删除
                    Bundle delMsg = msg.getData();
                    // On success the menu's meritId is passed to itemclears so the adapter drops
                    // that entry.
                    if (delMsg.getInt("code") == 0 || "" + delMsg.getInt("code") == null) {
                        homeAdapter.itemclears(meritId);
                    } else {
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
                case 12:
                    //列表接口
                    MeritSummaryList sumres = (MeritSummaryList) msg.obj;
                    Bundle sumMsg = msg.getData();
                    if (sumres != null) {
                        if (sumMsg.getInt("code") == 0 || "" + sumMsg.getInt("code") == null) {
                            Loger.e("sumMsg.getInt(\"code\")", "" + sumMsg.getInt("code"));
                            List<MeritSummary> newList = sumres.getResult();
                            // A non-empty result replaces the adapter with a new one, so each load
                            // shows only the latest page rather than appending to the old rows.
                            if (newList.size() > 0) {
                                homeAdapter = new HomeAdapter(spImp, mContext, handler, newList);
                                value_listview.setAdapter(homeAdapter);
                                homeAdapter.notifyDataSetChanged();
                            } else {
                                ToToast("附近暂时没有功过哦");
                            }
                        } else {
                            // The server message is shown before the -2 check, so on an expired
                            // login the toast appears and the login screen opens.
                            ToToast(sumMsg.get("errors").toString());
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
                        ToToast(sumMsg.getString("errors"));
                    }
                    // The progress dialog is dismissed here and again after the switch; dismissing
                    // twice has no extra effect.
                    customProDialog.dismiss();
                    break;
                case 30:
                    MeritSummary model = (MeritSummary) msg.obj;
                    // The tapped entry's userId goes into the shared bundle, which is then sent to
                    // the profile screen with request code 40.
                    bundle.putString("userId", model.getUserId());
                    JumpForResult(PersonActivity.class, 40, bundle);
                    break;
                case 300:
                    // A non-empty spImp.getData(), the value sent with every API call, is treated
                    // as a login; without it the like is not sent and login opens with request
                    // code 30.
                    if (!StringUtils.isEmpty(spImp.getData())) {
                        // This local shadows the merModle field, so a like never changes the entry
                        // the action menu works on.
                        MeritSummary merModle = (MeritSummary) msg.obj;
                        meritId300 = merModle.getMsid();
                        apiMeritLikePost(meritId300);
                    } else {
                        JumpForResult(LoginActivity.class, 30, bundle);
                    }
                    break;
                case 303:
                    //设置公开私密接口
                    Bundle scopeMsg = msg.getData();
                    if (scopeMsg.getInt("code") == 0 || "" + scopeMsg.getInt("code") == null) {
                        // A successful scope change removes the entry from the adapter just as a
                        // delete does, then shows the server's message.
                        homeAdapter.itemclears(meritId);
                        ToToast(scopeMsg.get("errors").toString());
                    } else {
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
                case 400:
                    // Stored in the field so that the share listener and the request methods can
                    // read this entry later.
                    merModle = (MeritSummary) msg.obj;
                    meritId = merModle.getMsid();
                    String userId = merModle.getUserId();
                    merModle.getIsDeleted();
                    // Taps outside the menu do not close it; only its buttons do.
                    choseDialog.setCanceledOnTouchOutside(false);
                    // If the entry belongs to the logged-in user, the menu offers delete and a
                    // scope toggle; otherwise it offers report.
                    if (userId.equals(spImp.getUid())) {
                        choseDialog.showDialog("删除");
                        // The listeners are replaced each time the menu opens, so a click always
                        // acts on the entry of the latest what 400 message.
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiDeleteMeritPost();
                                choseDialog.dismiss();
                            }
                        });
                        Loger.e("merModle.getMeritObscope()", merModle.getMeritObscope());
                        choseDialog.getSimi_textview().setVisibility(View.VISIBLE);
                        // The scope label decides the toggle: an entry labelled "私密" gets the
                        // "设为公开" button, which sends "0", and any other label gets "设为私密", which
                        // sends "1".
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
                        choseDialog.getSimi_textview().setVisibility(View.GONE);
                        choseDialog.showDialog("举报");
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry id goes into the shared bundle for the report screen,
                                // started with request code 9.
                                bundle.putString("meritId", meritId);
                                JumpForResult(JuBaoActivity.class, 9, bundle);
                                choseDialog.dismiss();
                            }
                        });
                    }
                    choseDialog.getTwo_textview().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a web share card from the entry's share URL and text, with
                            // the app logo as thumbnail, limited to four targets.
                            UMWeb web = new UMWeb(merModle.getShareUrl());
                            web.setTitle("了凡功过格");
                            web.setThumb(new UMImage(mContext, R.mipmap.logo));
                            web.setDescription(merModle.getMeritInfo());
                            new ShareAction(getActivity()).withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(PublicStatic.shareListener).open();
                            choseDialog.dismiss();
                        }
                    });
                    choseDialog.getChange_button().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choseDialog.dismiss();
                        }
                    });
                    break;
            }
            // Runs for every message, including those that showed no dialog.
            customProDialog.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the fragment, so later onCreateView calls return the same
        // view and its state instead of inflating again.
        if (rootView == null) {
            mContext = getActivity().getApplicationContext();
            rootView = inflater.inflate(R.layout.fragement_shanxing_list, null);
        }
        // A reused view may still be attached to its old container, and a view with a parent
        // cannot be added again, so it is detached first.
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
        // Stretches the action menu's window to the full screen width and lets its height follow
        // its content.
        windowR = choseDialog.getWindow();
        WindowManager.LayoutParams lpR = windowR.getAttributes();
        lpR.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpR.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowR.setAttributes(lpR);
        // Only starts the location client; the list request starts later, from the first location
        // callback.
        startLocate();//定位，刷新列表
        // homeAdapter is null here unless this fragment instance has already loaded a list.
        if (homeAdapter != null) {
            homeAdapter.setListView(value_listview);
        }
        value_listview = (PullToRefreshListView) rootView.findViewById(R.id.value_listview);
        nodata = (LinearLayout) rootView.findViewById(R.id.nodata);
        // A pull starts a fresh list request; onRefreshComplete is called right away, so the pull
        // header closes before the data arrives.
        value_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reset = true;
                apiGetMeritNearListPost();
                refreshView.onRefreshComplete();
            }
        });
    }

    /**
     * One thread slot shared by all four request methods, so at most one of them runs at a time.
     */
    private Thread myNet;


    /**
     * Requests the nearby list using the coordinates stored at the first fix, not the lat/lon
     * fields. It always posts what 12, with a null result and code 1 if the call threw.
     */
    private void apiGetMeritNearListPost() {
        customProDialog.showProDialog("正在加载");
        // If an earlier request is still running, this call shows the dialog and returns without
        // sending anything; the running request's message later dismisses the dialog.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritSummaryList results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        Log.d("周边善行--", lon + "----" + lat);
                        // Any exception, including a null result or a null error object, jumps to
                        // the catch block, which sends code 1 and a network-failure text.
                        results = api.apiGetMeritNearListPost(spImp.getLon(), spImp.getLat(), spImp.getData(), range);
                        Log.d("周边善行list--result", results.toString());
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    // A fresh message carries the result and the code bundle to the main thread as
                    // what 12.
                    msg = handler.obtainMessage();
                    msg.what = 12;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * Last like count and like flag returned by the server, stored for the row refresh.
     */
    String likeNum;
    String isLike;

    /**
     * Sends a like toggle for the given entry and posts what 1 with the MeritLikeResult. The code
     * and message come from the result's nested error object, or code 1 if the call threw.
     */
    private void apiMeritLikePost(final String meritId) {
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
                        // The parameter, not the meritId field, is sent, so a like never changes
                        // the entry the menu works on.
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
     * Deletes the entry in the meritId field, set when its menu opened, and posts what 3. The
     * returned ApiError itself holds the code and message.
     */
    private void apiDeleteMeritPost() {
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
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    /**
     * Sends the meritId field with obScope, both set just before the call by the menu, and posts
     * what 303 with the returned ApiError.
     */
    private void apiSetMeritObScopePost() {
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
     * No JSON body is built by this fragment; it returns null.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Starts the target activity for a result with the given request code, copying the bundle's
     * extras into the intent when it is not null.
     */
    private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Short toast shown through the application context.
     */
    private void ToToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client that startLocate started; without this it would keep delivering fixes
        // every second after the fragment is gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private ClusterManager<ShanxingMapFragment.MyItem> mClusterManager;
    public LocationClient mLocationClient = null;
    private float mCurrentAccracy;
    private MyLocationData locData;
    /**
     * Stay 0.0 until the first fix arrives.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    boolean isFirstLoc = true;// 是否首次定位
    MapStatus ms;
    MapStatusUpdate u;
    private int mCurrentDirection = 0;
    /**
     * Last reading from the direction sensor, compared with each new reading to skip small
     * changes.
     */
    private Double lastX = 0.0;
    /**
     * A single listener instance is registered with the location client in startLocate.
     */
    public BDLocationListener myListener = new MyLocationListenner();

    /**
     * Sets up the location client. It requests a fix every 1000 ms with address and POI data in
     * bd09ll coordinates. Only the first fix triggers a list load, and later fixes only update the
     * position fields. onDestroy stops the client.
     */
    private void startLocate() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Built before any fix, so it targets (0.0, 0.0) at zoom 11.
        ms = new MapStatus.Builder().target(new LatLng(mCurrentLat, mCurrentLon)).zoom(11).build();
        mLocationClient = new LocationClient(mContext); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
        option.setCoorType("bd09ll");
        int span = 1000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);// 可选，设置是否需要设置POI结果
        option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程。
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored; every non-null fix updates the position fields and locData.
            if (location != null) {
                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();
                mCurrentAccracy = location.getRadius();
                locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 首次定位时保存坐标并加载附近列表
                if (isFirstLoc) {
                    // Cleared before the request starts, so later fixes, arriving every 1000 ms,
                    // never reload the list; only a new fragment instance loads again.
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(11);
                    // Stored as strings; for example, a latitude of 39.9 becomes "39.9", and these
                    // are the values the list request reads back from spImp.
                    lat = String.valueOf(mCurrentLat);
                    lon = String.valueOf(mCurrentLon);
                    spImp.setLon(lon);
                    spImp.setLat(lat);
                    Log.e("lat++lon", lat + "--" + lon);
                    apiGetMeritNearListPost();
                }
            }
        }

        /**
         * Not annotated as an override and empty; POI results are not used here.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Takes the first sensor value as the heading and rebuilds locData with it and the last known
     * position.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Only changes larger than 1.0 count. Since lastX takes every reading, consecutive
        // readings are compared: 10.0 then 11.5 sets the direction to 11, but 10.0, 10.6, 11.2
        // never update it.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Replaces ms with a zoom-11 status that has no target.
     */
    @Override
    public void onMapLoaded() {
        ms = new MapStatus.Builder()
                .zoom(11).build();
    }
}
