/*
 * Finds the merits near the user and shows them on a map. The first location fix saves the
 * coordinates, centres the map and starts a background request. The reply comes back to the UI
 * thread as handler message 12, where showMarkers groups the merits into spots. items and the
 * markers share indices: each marker stores its spot's index, and the click listener reads it back
 * to pick the screen to open. Both are rebuilt together on every reply. The location client starts
 * once per fragment instance and stops in onDestroy.
 */
package com.zalvivik.lfan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.activity.ShanXActivity;
import com.zalvivik.lfan.activity.ZhouBianListActivity;
import com.zalvivik.lfan.base.BaseFragment;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.MeritSummary;
import io.swagger.client.model.MeritSummaryList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The map tab of 周边善行: the merits near the user's position as markers, one per spot. A marker
 * with one merit opens ShanXActivity, one with several opens ZhouBianListActivity.
 */
public class ShanxingMapFragment extends BaseFragment {

    /**
     * One spot on the map: its position and the merits posted there.
     */
    public static class MyItem {
        private final LatLng mPosition;
        /**
         * Filled only by showMarkers, one entry per merit at this position, so it is never empty
         * once a marker exists.
         */
        private final ArrayList<MeritSummary> list = new ArrayList<MeritSummary>();

        public MyItem(LatLng position) {
            mPosition = position;
        }

        public LatLng getPosition() {
            return mPosition;
        }

        public ArrayList<MeritSummary> getList() {
            return list;
        }
    }

    /**
     * Survives view recreation, so onCreateView inflates only once per fragment instance.
     */
    private View rootView;
    private Context mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The running request thread, if any; checked so at most one nearby request runs at a time.
     */
    private Thread myNet;
    /**
     * Stays null until startLocate runs; a non-null value means location updates have already been
     * started.
     */
    public LocationClient mLocationClient = null;
    /**
     * Cleared by the first fix, so the map is centred and the list requested only once.
     */
    private boolean isFirstLoc = true;
    /**
     * Position i here matches the "index" extra of the i-th marker added to the map.
     */
    private final List<MyItem> items = new ArrayList<MyItem>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 12 is the reply of apiGetMeritNearListPost.
                case 12:
                    //周边功过
                    MeritSummaryList sumres = (MeritSummaryList) msg.obj;
                    Bundle sumMsg = msg.getData();
                    // sumres is null when the request threw; then nothing is shown and only the
                    // dialog is dismissed.
                    if (sumres != null) {
                        if (sumMsg.getInt("code") == 0) {
                            showMarkers(sumres.getResult());
                        } else if (sumMsg.getInt("code") == -2) {
                            ToToast(sumMsg.get("errors").toString());
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(sumMsg.get("errors").toString());
                        }
                    }
                    break;
            }
            // The loading dialog is dismissed after every message, whatever the outcome.
            customProDialog.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mContext = getActivity().getApplicationContext();
            rootView = inflater.inflate(R.layout.fragment_shanxing_map, null);
        }
        // A reused rootView may still be attached to the previous container; adding a view that
        // already has a parent throws IllegalStateException.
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
        mMapView = (MapView) rootView.findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        // Without this, the MyLocationData set in the listener is not drawn.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extra = marker.getExtraInfo();
                // Markers without extras are not consumed, so the map's default handling applies.
                if (extra == null) {
                    return false;
                }
                int index = extra.getInt("index", -1);
                // The index is -1 when the key is missing; the bounds check also rejects an index
                // left over from an earlier marker set.
                if (index < 0 || index >= items.size()) {
                    return false;
                }
                ArrayList<MeritSummary> list = items.get(index).getList();
                Intent intent;
                // A spot with one merit opens its detail directly, passing that single
                // MeritSummary as "item"; a spot with several opens the list screen with all of
                // them under "list".
                if (list.size() == 1) {
                    intent = new Intent(mContext, ShanXActivity.class);
                    intent.putExtra("item", list.get(0));
                } else {
                    intent = new Intent(mContext, ZhouBianListActivity.class);
                    intent.putExtra("list", list);
                }
                // Request code 6.
                startActivityForResult(intent, 6);
                return true;
            }
        });
        // onActivityCreated can run again when the view is recreated; this guard keeps a second
        // client from starting.
        if (mLocationClient == null) {
            startLocate();
        }
    }

    /**
     * Groups the merits by their position, one MyItem per spot, and puts one marker on each.
     */
    private void showMarkers(List<MeritSummary> list) {
        // Old markers and old items are removed together so no stale marker points into the new
        // list.
        mBaiduMap.clear();
        items.clear();
        // LinkedHashMap keeps the order in which spots are first seen, so marker indices follow
        // the server's order.
        Map<String, MyItem> spots = new LinkedHashMap<String, MyItem>();
        if (list != null) {
            for (MeritSummary merit : list) {
                double lat, lng;
                // A null or non-numeric coordinate throws here, and that merit is skipped.
                try {
                    lat = Double.parseDouble(merit.getPositionLat());
                    lng = Double.parseDouble(merit.getPositionLng());
                } catch (Exception e) {
                    continue; // no usable position: nowhere to show it
                }
                // The key is built from the parsed doubles. For example, "39.90" and "39.9" both
                // give the key "39.9,116.4", so those merits share one spot.
                String key = lat + "," + lng;
                MyItem item = spots.get(key);
                if (item == null) {
                    item = new MyItem(new LatLng(lat, lng));
                    spots.put(key, item);
                }
                item.getList().add(merit);
            }
        }
        items.addAll(spots.values());
        // With no usable merit the map stays cleared and only a toast is shown.
        if (items.isEmpty()) {
            ToToast("附近暂时没有功过哦");
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Bundle extra = new Bundle();
            // This index is read back by the marker click listener to find the spot.
            extra.putInt("index", i);
            mBaiduMap.addOverlay(new MarkerOptions().position(items.get(i).getPosition())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.locationin))
                    .extraInfo(extra));
        }
    }

    private void apiGetMeritNearListPost() {
        customProDialog.showProDialog("正在加载");
        // If a request is still running, no second thread starts; the dialog shown above is
        // dismissed when the running request replies.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeritSummaryList results = null;
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Uses the coordinates the first location fix stored in spImp.
                        results = api.apiGetMeritNearListPost(spImp.getLon(), spImp.getLat(), spImp.getData(), null);
                        // If reading the error fields throws, results is already set but the
                        // bundle keeps no code.
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A message is sent even after a failure, so the handler always dismisses the
                    // dialog.
                    Message msg = handler.obtainMessage();
                    msg.what = 12;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    private void startLocate() {
        mLocationClient = PublicStatic.startLocate(mContext, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that arrive before the map exists are dropped.
                if (location == null || mBaiduMap == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .direction(0).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // 首次定位：保存坐标，地图移到当前位置，加载附近功过
                if (isFirstLoc) {
                    isFirstLoc = false;
                    spImp.setLon(String.valueOf(location.getLongitude()));
                    spImp.setLat(String.valueOf(location.getLatitude()));
                    Loger.e("map lat++lon", spImp.getLat() + "--" + spImp.getLon());
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    // Zoom level 15 centred on the first fix.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().target(ll).zoom(15).build()));
                    apiGetMeritNearListPost();
                }
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Always null here.
        return null;
    }

    private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The activity's result comes back to this fragment under requestCode.
        startActivityForResult(intent, requestCode);
    }

    private void ToToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Location updates keep running until the fragment is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
