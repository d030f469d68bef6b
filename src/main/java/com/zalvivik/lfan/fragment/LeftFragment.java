/*
 * Shows a user panel with avatar, nickname, ID and points read from spImp, plus a row of buttons
 * that open other screens, share an app link or check for updates. Network calls run on plain
 * background threads and post Messages to the fragment's handler, which updates views and stored
 * values. The version check shows the loading dialog, and its handler branch is the one that
 * dismisses it. When an update is newer than the installed version, it either reveals a red-dot
 * label or, for a button press, opens a download dialog. Screens that need a login open
 * LoginActivity instead while spImp reports the user as logged out.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.activity.AllWebViewActivity;
import com.zalvivik.lfan.activity.HeadShowAcitvity;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.activity.PersonAccountActivity;
import com.zalvivik.lfan.activity.PersonActivity;
import com.zalvivik.lfan.activity.ResetActivity;
import com.zalvivik.lfan.activity.UserListActivity;
import com.zalvivik.lfan.base.BaseFragment;
import com.zalvivik.lfan.download.DownloadInstaller;
import com.zalvivik.lfan.download.DownloadProgressCallBack;
import com.zalvivik.lfan.utils.Loger;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.AboutResult;
import io.swagger.client.model.AppVersionResult;

import org.json.JSONException;

public class LeftFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the host activity, cast in onAttachToContext; the host must implement
     * SendMessageCommunitor.
     */
    private SendMessageCommunitor sendMessage;
    private View rootView;
    private SimpleDraweeView head;
    private TextView nic_name;
    private TextView userid;
    private TextView scour;
    private LinearLayout remenber_btn,myfocous_btn,editpass_btn,about_btn,update_btn,share_btn,user_btn,shanxingb_btn;
    private Context mContext;
    private String headBig;
    /**
     * Fields from the latest version-check result, filled in by the handler; versionCode holds the
     * installed app version read in onViewCreated.
     */
    String version;
    String vername;
    String verlog;
    String apkurl;
    private int newVersionCode;
    private int oldVersionCode;
    private String versionCode;
    private TextView updateIcon;
    /**
     * Last version-check thread, kept so a second check is not started while one is still running.
     */
    Thread myNet;
    /**
     * Built once when the fragment is constructed, from the API base address at that moment.
     */
    String shanxingUrl=DefaultApi.base() + "/beneficence_html/beneficence_goodList.html";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept across view recreations, and mContext is the
        // application context taken at that first inflate.
        if (rootView == null) {
            mContext = getActivity().getApplicationContext();
            rootView = inflater.inflate(R.layout.fragement_left, null);
        }
        // A cached view may still be attached to the container of an earlier view; it has to be
        // detached before it is returned, because a view that already has a parent cannot be added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The installed version string is needed later, both to compare against the server version
        // and to add to the about URL.
        versionCode = PublicStatic.getVersion(mContext);
        Log.e("leftfragment-",versionCode);
        head= (SimpleDraweeView) rootView.findViewById(R.id.head);
        nic_name= (TextView) rootView.findViewById(R.id.nic_name);
        userid= (TextView) rootView.findViewById(R.id.userid);
        scour= (TextView) rootView.findViewById(R.id.scour);
        remenber_btn= (LinearLayout) rootView.findViewById(R.id.remenber_btn);
        myfocous_btn= (LinearLayout) rootView.findViewById(R.id.myfocous_btn);
        editpass_btn= (LinearLayout) rootView.findViewById(R.id.editpass_btn);
        about_btn= (LinearLayout) rootView.findViewById(R.id.about_btn);
        update_btn= (LinearLayout) rootView.findViewById(R.id.update_btn);
        share_btn= (LinearLayout) rootView.findViewById(R.id.share_btn);
        user_btn= (LinearLayout) rootView.findViewById(R.id.user_btn);
        shanxingb_btn= (LinearLayout) rootView.findViewById(R.id.shanxingb_btn);
        updateIcon= (TextView) rootView.findViewById(R.id.tvupdate_icon);
        // Fills the header once from stored values; onResume fills it again each time the fragment
        // resumes, so changes made on other screens show up.
        head.setImageURI(spImp.getheadImgThumb());
        nic_name.setText(spImp.getnickName());
        userid.setText("ID:"+spImp.getUid());
        scour.setText("功过积分："+spImp.getintegral()+"分");
        Loger.e("功过积分",spImp.getintegral());
        headBig=spImp.getheadImg();
        // "reddot" makes the result arrive as message 2, which only toggles the update label and
        // never opens the download dialog.
        apiAppVersionCheckPost("reddot");
        apiAboutPost();
        head.setOnClickListener(this);
        about_btn.setOnClickListener(this);
        user_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        editpass_btn.setOnClickListener(this);
        update_btn.setOnClickListener(this);
        remenber_btn.setOnClickListener(this);
        myfocous_btn.setOnClickListener(this);
        shanxingb_btn.setOnClickListener(this);
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The SDK check means that on M and above only the Context overload does the cast, so it
        // runs once there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }
    protected void onAttachToContext(Context context) {
        // Throws ClassCastException if the host does not implement SendMessageCommunitor.
        sendMessage = (SendMessageCommunitor) context;
    }
    private void apiAppVersionCheckPost(final String type) {
        // The dialog is shown before the thread check, so it also appears when a running check
        // makes this call skip starting a new thread.
        customProDialog.showProDialog("正在加载");
        // A new thread is started only if none exists yet or the previous one has finished.
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    AppVersionResult results=null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    // On failure results stays null and the bundle carries code 1 and an error
                    // text; the handler uses the null result to pick the error toast.
                    try {
                         results = api.apiAppVersionCheckPost(1);
                        Log.e("leftfragment_Version",results.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    msg = handler.obtainMessage();
                    // "reddot" maps to message 2 and "dianji" to message 3; any other type leaves
                    // what at 0, which matches no case, so the handler only dismisses the dialog.
                    if(type.equals("reddot"))
                    {
                        msg.what = 2;
                    } else if(type.equals("dianji")){
                        msg.what = 3;
                    }
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }
    private void apiAboutPost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 4 carries the about result; if the request throws, obj stays null and
                // the handler keeps the old stored URL.
                Message msg = handler.obtainMessage(4);
                try {
                    msg.obj = new DefaultApi().apiAboutPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there and can touch views, unlike the worker threads that
     * send to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4://关于我们的地址
                    AboutResult about = (AboutResult) msg.obj;
                    if (about != null && about.getAboutUrl() != null) {
                        spImp.setAbouturl(about.getAboutUrl());
                    }
                    return;//加载框由版本检查关闭
                case 2://进入页面时检查更新
                    // Entry check: a newer server version only shows the red-dot label; an equal
                    // or older one hides it and shows the up-to-date toast.
                    AppVersionResult mresults= (AppVersionResult) msg.obj;
                    if(mresults!=null) {
                        version = mresults.getVersion();
                        newVersionCode = versionNumber(version);
                        oldVersionCode = versionNumber(versionCode);
                        // Versions are compared as numbers from versionNumber; for example a
                        // server "1.10" (1010000) beats an installed "1.9" (1009000), which a
                        // plain string comparison would get wrong.
                        if (newVersionCode - oldVersionCode > 0) {
                            updateIcon.setVisibility(View.VISIBLE);
                        } else {
                            updateIcon.setVisibility(View.GONE);
                            PublicStatic.showToast(getActivity(), "当前已经是最新版本");
                        }
                    } else {
                        PublicStatic.showToast(getActivity(), msg.getData().getString("errors"));
                    }
                    break;
                case 3://按钮点击检查更新
                    // Button check: the same comparison, but a newer version also opens the update
                    // dialog with its name, change log and download URL.
                    AppVersionResult results= (AppVersionResult) msg.obj;
                    if(results!=null) {
                        version = results.getVersion();
                        vername = results.getVername();
                        verlog = results.getVerlog();
                        apkurl = results.getUrl();
                        newVersionCode = versionNumber(version);
                        oldVersionCode = versionNumber(versionCode);
                        if (newVersionCode - oldVersionCode > 0) {
                            updateIcon.setVisibility(View.VISIBLE);
                            showUpdateDialog(vername,verlog,apkurl);
                        } else {
                            updateIcon.setVisibility(View.GONE);
                            PublicStatic.showToast(getActivity(), "当前已经是最新版本");
                        }
                        // This break is reached only with a non-null result; a null result falls
                        // through to the error toast taken from the bundle.
                        break;
                    }
                    PublicStatic.showToast(getActivity(), msg.getData().getString("errors"));
            }
            // Reached for messages 2, 3 and any unmatched code, but not for 4, which returns
            // before this point.
            customProDialog.dismiss();
        }
    };
    //版本号逐段计数，如 1.2.10 记为 1002010（至多三段，每段至多三位），可直接比大小
    private static int versionNumber(String version) {
        // Missing parts count as zero, e.g. "2.1" gives 2, then 2001, then 2001000; parts after
        // the third are ignored, and a non-numeric part makes parseInt throw
        // NumberFormatException.
        String[] parts = version.split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return number;
    }
    private void showUpdateDialog(String vername, String verlog, final String apkurl) {
        // The dialog's listeners are set again on every call, so each call replaces the handlers
        // of the one before.
        updateApkDialog.show();
        updateApkDialog.getTv_version().setText(vername);
        updateApkDialog.getTv_content().setText(verlog);
        updateApkDialog.getTv_sure().setText("立即更新");
        updateApkDialog.getTv_sure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download progress is reported off the UI thread, so each update is posted back
                // with runOnUiThread before the button label is changed.
                new DownloadInstaller(getActivity(), apkurl, true, new DownloadProgressCallBack() {
                    @Override
                    public void downloadProgress(final int progress) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateApkDialog.getTv_sure().setText("下载了" + progress + "%");
                                // At 100% the dialog is closed and its label set to the finished
                                // text, in case it is shown again.
                                if (progress == 100) {
                                    updateApkDialog.dismiss();
                                    updateApkDialog.getTv_sure().setText("下载完成");
                                }
                            }
                        });
                    }
                    @Override
                    public void downloadException(Exception e) {

                    }
                    @Override
                    public void onInstallStart() {
                        // The dialog is also closed when installation starts, whatever progress
                        // was last reported.
                        updateApkDialog.dismiss();
                    }
                }).start();
            }
        });
        updateApkDialog.getIv_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateApkDialog.dismiss();
            }
        });
    }
    private void JumpForResult(Class clazz,int requstCode, Bundle bundle) {
        // The intent is built from the application context, but it is started through the
        // fragment, so the result comes back to this fragment's onActivityResult; a null bundle
        // just sends no extras.
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,requstCode);
    }
    @Override
    public void onClick(View v) {
        // bundle is one shared object, so extras put for an earlier click, such as headBig or
        // weburl, are still present when a later screen is opened. Request code 2 is used for the
        // avatar viewer and 3 for all other screens.
        switch (v.getId()) {
            case R.id.remenber_btn:
               if (spImp.getIs_login()) {
                    bundle.putString("userId", spImp.getUid());
                   bundle.putString("userName",spImp.getnickName());
                    JumpForResult(PersonAccountActivity.class, 3, bundle);
                } else {
                    JumpForResult(LoginActivity.class, 3, bundle);
                }
                break;
            case R.id.myfocous_btn:
                if (spImp.getIs_login()) {
                    JumpForResult(UserListActivity.class, 3, bundle);
                } else {
                    JumpForResult(LoginActivity.class, 3, bundle);
                }
                break;
            case R.id.editpass_btn:
                if (spImp.getIs_login()) {
                    JumpForResult(ResetActivity.class, 3, bundle);
                } else {
                    JumpForResult(LoginActivity.class, 3, bundle);
                }
                break;
            case R.id.head:
                // The avatar opens the full-size image only when a large image URL was stored;
                // with none, the tap does nothing.
                if (!StringUtils.isEmpty(headBig)) {
                    bundle.putString("headBig", headBig);
                    JumpForResult(HeadShowAcitvity.class, 2, bundle);
                }
                break;
            case R.id.about_btn:
                // The about URL is the one saved by message 4 (or saved earlier), with the
                // installed version added as the v query parameter.
                String aboutUrl=spImp.getAbouturl()+"?v="+versionCode;
               Log.e("关于url--",aboutUrl);
                bundle.putString("weburl",aboutUrl);
                bundle.putString("webtitle","关于我们");
                JumpForResult(AllWebViewActivity.class, 3, bundle);
                break;
            case R.id.update_btn://检测更新
                apiAppVersionCheckPost("dianji");
                break;
            case R.id.share_btn:
                // Shares a web link with a title, the app logo as thumbnail and a description,
                // offering QQ, Qzone, WeChat and WeChat Moments as targets.
                UMWeb web = new UMWeb(DefaultApi.base() + "/jsp/share/appShare.jsp");
                web.setTitle("了凡功过格");//标题
                web.setThumb(new UMImage(mContext, R.mipmap.logo));  //缩略图
                web.setDescription("积善之家，必有余庆");//描述
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(PublicStatic.shareListener)
                        .open();
                break;
            case R.id.user_btn://用户信息
                if (spImp.getIs_login()) {
                    bundle.putString("userId", spImp.getUid());
                    JumpForResult(PersonActivity.class, 3, bundle);
                } else {
                    JumpForResult(LoginActivity.class, 3, bundle);
                }
                break;
            case R.id.shanxingb_btn://善行榜
                bundle.putString("weburl",shanxingUrl);
                bundle.putString("webtitle","善行榜");
                JumpForResult(AllWebViewActivity.class, 3, bundle);
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out, the header switches to guest text, a blank avatar and no ID; logged in, it
        // shows the stored avatar, nickname, ID and points again.
        if (!spImp.getIs_login()) {
            head.setImageURI("");
            nic_name.setText("游客您好！");
            userid.setText("");
            scour.setText("点击登录");
            scour.setText("功过积分：");
        } else {
            Loger.e("22","22");
            head.setImageURI(spImp.getheadImgThumb());
            nic_name.setText(spImp.getnickName());
            Loger.e("33",spImp.getnickName());
            userid.setText("ID:"+spImp.getUid());
            scour.setText("功过积分:"+spImp.getintegral()+"分");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
