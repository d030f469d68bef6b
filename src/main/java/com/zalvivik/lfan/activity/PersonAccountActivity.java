/*
 * Shows one user's merit records, chosen by the userId and userName intent extras, in a
 * pull-to-refresh list that loads five at a time. It also lets the viewer like, share, delete,
 * report or change the visibility of a record. Each network call runs on the single myNet thread
 * and posts its reply to handler, whose what value picks the branch: 0 for a list page, 1 for a
 * like, 3 for a delete and 303 for a visibility change. handler is also given to HomeAdapter, and
 * what values 300, 30 and 400 carry a MeritSummary for a like tap, a jump to a profile and the
 * record menu. A new request starts only when myNet is null or has finished, and any reply with
 * code -2 clears the stored login fields and opens LoginActivity.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import io.swagger.client.model.UserMeritSummaryList;

import java.util.List;

import org.json.JSONException;

public class PersonAccountActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_button,right_btn;
    private ImageView image;
    private Context mContext;
    /**
     * userId selects whose records are requested, and it is compared with spImp.getUid() to decide
     * whether the viewer gets the owner menu or the report menu.
     */
    private String userId,userName;
    private PullToRefreshListView value_listview;
    private List<MeritSummary> list;//赛选后ListView的集合
    private HomeAdapter homeAdapter;
    /**
     * Offset of the first record in the next page. It is written on the main thread just before
     * the request thread reads it.
     */
    private Integer startIndex;
    /**
     * Page size, sent as the record count of every list request.
     */
    private Integer maxNum = 5;
    private Window windowR;
    /**
     * Read by handler case 0 once an adapter exists: true replaces the list contents, false
     * appends. The first load in onCreate leaves it false, which is harmless because with no
     * adapter yet the page becomes the list directly.
     */
    private boolean reset;
    /**
     * One Bundle is reused for every JumpForResult, so keys put earlier, such as userId or
     * meritId, still travel with later intents.
     */
    Bundle bundle = new Bundle();
    /**
     * meritId is set when the record menu opens (what 400) and is used by delete, visibility and
     * report, and by cases 3 and 303 to update that row. obScope is "0" to make a record public
     * and "1" to make it private.
     */
    private String meritId,obScope;//功成记录id
    String likeNum,isLike;//喜欢数，是否喜欢
    /**
     * Id of the record last liked; set in case 300 and used in case 1 to find the row to update.
     */
    String meritId300;
    /**
     * Record whose menu was last opened; the share listener reads it when clicked. Case 300
     * declares a local of the same name, so it leaves this field unchanged.
     */
    MeritSummary merModle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mStatusBar=findViewById(R.id.fillStatusBarView);
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)mStatusBar.getLayoutParams();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        // Sizes the filler view to the status bar height, so content below starts under the status
        // bar.
        lp.height= PublicStatic.getStatusBar(this);
        mStatusBar.setLayoutParams(lp);
        /**
         * 获取对话框当前的参 赋值给lpR
         */
        windowR = choseDialog.getWindow();

        // Makes the reused choice dialog span the full width, with its height fitted to its
        // content.
        WindowManager.LayoutParams lpR= windowR.getAttributes();
        lpR.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpR.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowR.setAttributes(lpR);
        // Loads the first page; since no adapter exists yet, the loading dialog is shown.
        apiGetMeritSummaryListPost(true);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_zhoubian);
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

    @Override
    public void findViewById() {
        mContext=PersonAccountActivity.this;
        userId=getIntent().getStringExtra("userId");
        userName=getIntent().getStringExtra("userName");
        // The font is loaded from assets and applied to the title at the end of this method.
        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(),"font/ks.ttf");
        TextView text= (TextView) findViewById(R.id.title_textview);
        text.setText(userName);
        value_listview= (PullToRefreshListView) findViewById(R.id.value_listview);
        image= (ImageView) findViewById(R.id.image);
        image.setImageResource(R.mipmap.back);
        value_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The reset flag tells the handler whether to replace the list or append to it. It
                // must be set before the request is posted, and only when the request runs; a
                // refresh while another request runs ends at once.
                if(myNet==null||!myNet.isAlive()){
                    reset=true;
                    apiGetMeritSummaryListPost(true);
                }else{
                    value_listview.onRefreshComplete();
                }
            }
        });
        value_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // Load-more is skipped while the progress dialog is showing or another request
                // runs. This keeps reaching the bottom of the list from starting a request, or
                // changing the reset flag, during a load already in progress.
                if(!customProDialog.isShowing()&&(myNet==null||!myNet.isAlive())){
                    reset=false;
                    apiGetMeritSummaryListPost(false);
                }
            }
        });
        left_button= (LinearLayout) findViewById(R.id.left_button);
        right_btn= (LinearLayout) findViewById(R.id.right_btn);
        /**
         * 隐藏筛选按钮
         */
        right_btn.setVisibility(View.INVISIBLE);
        left_button.setOnClickListener(this);
        text.setTypeface(fontFace);
    }

    @Override
    public void setListener() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
    /**
     * Created on the main thread as a field initializer, so handleMessage runs there and may touch
     * views with the results posted by the request threads.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    UserMeritSummaryList sumres= ( UserMeritSummaryList) msg.obj;
                    Bundle sumMsg= msg.getData();
                    if(sumres!=null){
                        // Code 0 is success; the errors string then holds the server's message.
                        if(sumMsg.getInt("code")==0||""+sumMsg.getInt("code")==null){
                            List<MeritSummary> newList=sumres.getResult();
                            if(newList!=null){
                                // First page: the returned list becomes the backing list and a new
                                // adapter is attached.
                                if(homeAdapter==null){
                                    list=newList;
                                    homeAdapter=new HomeAdapter(spImp,mContext,handler,list);
                                    value_listview.setAdapter(homeAdapter);
                                    homeAdapter.notifyDataSetChanged();
                                }else{
                                    // Pull-to-refresh: the contents are replaced in place. After
                                    // 1000 ms a fresh adapter is built over the same list and the
                                    // refresh indicator is closed.
                                    if(reset){
                                        list.clear();
                                        list.addAll(newList);
                                        homeAdapter.notifyDataSetChanged();
                                        value_listview.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                homeAdapter=new HomeAdapter(spImp,mContext,handler,list);
                                                value_listview.setAdapter(homeAdapter);
                                                homeAdapter.notifyDataSetChanged();
                                                value_listview.onRefreshComplete();
                                            }
                                        },1000);
                                    }else{
                                        // Load-more: the page is appended to list and also passed
                                        // to the adapter through save.
                                        list.addAll(newList); 
                                        homeAdapter.save(newList);
                                        if(newList.size()<maxNum){
                                        }
                                    }
                                }
                                // Runs after either branch, so an empty first page or an empty
                                // list after a refresh shows the no-records toast.
                                if(list.size()==0){
                                    ToToast("该用户没有已发布的功过记录");
                                }
                            }
                        }else if(sumMsg.getInt("code")==-2){
                            // Code -2 clears every stored login field and opens the login screen
                            // with request code 5; cases 1, 3 and 303 do the same.
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class,5,bundle);
                        }else{
                            ToToast(sumMsg.get("errors").toString());
                            Loger.e("code",""+sumMsg.getInt("code"));
                        }
                    }else{
                        // results is null only when the request threw before returning, so errors
                        // holds the network-failure text.
                        ToToast(sumMsg.get("errors").toString());
                    }
                    // Ends the refresh indicator on any failure. On a successful refresh it is
                    // ended by the delayed runnable above instead.
                    if(sumres==null||sumMsg.getInt("code")!=0){
                        value_listview.onRefreshComplete();
                    }
                    if(customProDialog.isShowing()){
                        customProDialog.dismiss();
                    }
                    break;
                case 1:
                    MeritLikeResult res= (MeritLikeResult) msg.obj;
                    Bundle errorMsg= msg.getData();
                    if(res!=null){
                        if(errorMsg.getInt("code")==0||""+errorMsg.getInt("code")==null){
                            // Success updates the like count and like state of the row whose id is
                            // meritId300.
                            likeNum=res.getLikeNum();
                            isLike=res.getIsLike();
                            homeAdapter.refreshCur(likeNum,isLike,meritId300);
                        }else if(errorMsg.getInt("code")==-2){
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class,5,bundle);
                        }else{
                            PublicStatic.showToast(mContext,errorMsg.get("errors").toString());
                        }
                    }
                    break;

                case 3:
                    Bundle delMsg= msg.getData();
                    // On success the server message is shown and the row for meritId is removed
                    // from the adapter.
                    if(delMsg.getInt("code")==0||""+delMsg.getInt("code")==null){
                        ToToast(delMsg.get("errors").toString());
                        homeAdapter.itemclears(meritId);
                    }else if(delMsg.getInt("code")==-2){
                        spImp.setIs_login(false);
                        spImp.setintegral("");
                        spImp.setheadImg("");
                        spImp.setUid("");
                        spImp.setheadImgThumb("");
                        spImp.setData("");
                        spImp.setnickName("");
                        JumpForResult(LoginActivity.class,5,bundle);
                    }else {
                        ToToast(delMsg.get("errors").toString());
                        Loger.e("提示",delMsg.get("errors").toString());
                    }
                    customProDialog.dismiss();
                    break;
                case 303:
                    Bundle ooMsg= msg.getData();
                    if(ooMsg.getInt("code")==0||""+ooMsg.getInt("code")==null){
                        // On success the adapter is told to update the row for meritId after its
                        // visibility changed.
                        homeAdapter.change(meritId);
                        ToToast(ooMsg.get("errors").toString());
                    }else if(ooMsg.getInt("code")==-2){
                        spImp.setIs_login(false);
                        spImp.setintegral("");
                        spImp.setheadImg("");
                        spImp.setUid("");
                        spImp.setheadImgThumb("");
                        spImp.setData("");
                        spImp.setnickName("");
                        JumpForResult(LoginActivity.class,5,bundle);
                    }else {
                        ToToast(ooMsg.get("errors").toString());
                        Loger.e("提示",ooMsg.get("errors").toString());
                    }

                    break;
                case 300://喜欢
                    // A non-empty stored value in spImp.getData() counts as logged in. That value
                    // is sent with every request here.
                    if(!StringUtils.isEmpty(spImp.getData())){
                        MeritSummary merModle= (MeritSummary) msg.obj;
                        meritId300=merModle.getMsid();
                        apiMeritLikePost(meritId300);
                    }else{
                        // Not logged in: opens the login screen with request code 30 instead of
                        // liking.
                        JumpForResult(LoginActivity.class,30,bundle);
                    }
                    break;
                case 30:
                    MeritSummary model= (MeritSummary) msg.obj;
                    // Puts the record owner's id into the shared bundle and opens PersonActivity
                    // with request code 40.
                    bundle.putString("userId",model.getUserId());
                    JumpForResult(PersonActivity.class,40,bundle);
                    break;
                case 400:
                    //点击弹出编辑对话框
                    merModle= (MeritSummary) msg.obj;
                    meritId=merModle.getMsid();
                    merModle.getIsDeleted();
                    choseDialog.setCanceledOnTouchOutside(false);
                    // Only the viewed user's own records get delete and the visibility toggle;
                    // others get report.
                    if (userId.equals(spImp.getUid())) {
                        choseDialog.showDialog("删除");
                        // The dialog is reused, so each opening replaces the click listeners and
                        // binds them to the current meritId and obScope.
                        choseDialog.getOne_textview().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                apiDeleteMeritPost();
                                choseDialog.dismiss();
                            }
                        });
                        Loger.e("merModle.getMeritObscope()",merModle.getMeritObscope());
                        choseDialog.getSimi_textview().setVisibility(View.VISIBLE);
                        // A record shown as "私密" offers "设为公开", which sends obScope "0"; any other
                        // value offers "设为私密" and sends "1".
                        if(merModle.getMeritObscope().equals("私密")){
                            choseDialog.showaDialog("设为公开");
                            choseDialog.getSimi_textview().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    obScope="0";
                                    apiSetMeritObScopePost();
                                    choseDialog.dismiss();
                                }
                            });
                        }else {
                            choseDialog.showaDialog("设为私密");
                            choseDialog.getSimi_textview().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    obScope="1";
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
                                bundle.putString("meritId",meritId);
                                JumpForResult(JuBaoActivity.class,9,bundle);
                                choseDialog.dismiss();
                            }
                        });
                    }

                    choseDialog.getTwo_textview().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares the record's URL and text through the Umeng panel, limited to
                            // QQ, QZone, WeChat and WeChat Moments.
                            UMWeb web = new UMWeb(merModle.getShareUrl());
                            web.setTitle("了凡功过格");
                            web.setThumb(new UMImage(mContext, R.mipmap.logo));
                            web.setDescription(merModle.getMeritInfo());
                            new ShareAction(PersonAccountActivity.this).withMedia(web).setDisplayList(SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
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
            // Every message, including like taps and menu opens, ends by dismissing the progress
            // dialog.
            customProDialog.dismiss();
        }
    };

    /**
     * Starts the target activity for a result, attaching bundle when it is not null.
     */
    private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
        Intent intent =new Intent(mContext,clazz);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,requestCode);
    }

    /**
     * The parameter picks the offset. For example, after two pages of five, list.size() is 10, so
     * a load-more asks for records from index 10 and a refresh asks from 0.
     */
    private void apiGetMeritSummaryListPost(boolean reset) {

        if(homeAdapter==null){
            customProDialog.showProDialog("正在加载");
        }
        startIndex = reset ? 0: list.size();
        // If a request is still running, nothing is sent and no message will arrive.
        if(myNet==null||!myNet.isAlive()){
            myNet=new Thread(new Runnable() {
                public void run() {
                    UserMeritSummaryList results=null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        // Sends the viewed user's id, the offset, the page size and the stored
                        // login value.
                        results=api.apiGetUserMeritSummaryListPost(userId,startIndex,maxNum,spImp.getData());
                        String errors=results.getError().getMsg();
                        Integer code=results.getError().getCode();
                        // If the reply has no error object, the exception branch below overwrites
                        // code with 1 while results stays non-null. The handler then shows the
                        // network message through its non-zero code branch.
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e){
                        e.printStackTrace();
                        data.putInt("code", 1);
                        data.putString("errors", "请求失败，请检查网络");
                    }
                    // A message is always posted, even after an exception. In that case obj stays
                    // null and the handler shows the failure and ends the refresh.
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
     * Deletes the record in meritId, which the menu (what 400) must have set first. The reply
     * arrives as what 3.
     */
    private void apiDeleteMeritPost() {
        customProDialog.show();
        if(myNet==null||!myNet.isAlive()){
            myNet=new Thread(new Runnable() {
                public void run() {
                    ApiError results=null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiDeleteMeritPost(spImp.getData(),meritId);
                        String errors=results.getMsg();
                        Integer code=results.getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    }catch (Exception e)
                    {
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
     * 功过公开操作
     */
    private void apiSetMeritObScopePost() {
        // Sends meritId with the obScope chosen by the menu's click listener just before this
        // call. The reply arrives as what 303.
        customProDialog.show();
        if(myNet==null||!myNet.isAlive()){
            myNet=new Thread(new Runnable() {
                public void run() {
                    ApiError results=null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiSetMeritObScopePost(spImp.getData(),meritId,obScope);
                        String errors=results.getMsg();
                        Integer code=results.getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    }catch (Exception e)
                    {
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
     * 喜欢
     */
    private void apiMeritLikePost(final String meritId) {
        customProDialog.show();
        if(myNet==null||!myNet.isAlive()){
            myNet=new Thread(new Runnable() {
                public void run() {
                    MeritLikeResult results=null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiMeritLikePost(spImp.getData(),meritId);
                        String errors=results.getError().getMsg();
                        Integer code=results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    }catch (Exception e)
                    {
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
     * Short toast in this activity's context; used for server messages and failures.
     */
    private void ToToast(String string){
        Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // The left title button closes this screen.
                finish();
                break;
        }
    }
}
