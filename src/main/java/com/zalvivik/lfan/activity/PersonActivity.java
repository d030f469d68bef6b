/*
 * Shows one user's profile, loaded by the id passed in the launching intent. The signed-in owner
 * of that profile can change the nickname and head image or log out, while other viewers can
 * follow or unfollow. Every server call runs on a worker thread held in myNet and reports back by
 * posting a Message to handler, whose what value (0 logout, 1 avatar upload, 3 nickname, 7 follow,
 * 10 profile load) picks the branch that updates the views and the stored session data. A result
 * code of 0 is success, and -2 clears the stored session and opens LoginActivity. The head image
 * goes from camera or gallery to a 480 by 480 square crop, then to a base64 upload, then to a
 * fresh profile load.
 */
package com.zalvivik.lfan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.MyApplication;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.EditNickDialog;
import com.zalvivik.lfan.custom.SelectPhotosDialog;
import com.zalvivik.lfan.utils.PhotoUtils;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;
import com.zalvivik.lfan.utils.Tools;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ApiError;
import io.swagger.client.model.PersonalResult;
import io.swagger.client.model.User;
import io.swagger.client.model.UserResult;

import java.io.File;

import org.json.JSONException;

/**
 * The activity is both the click listener for its own views and the owner of handler. myNet,
 * spImp, customProDialog and bundle are inherited from BaseActivity and shared by every request
 * below.
 */
public class PersonActivity extends BaseActivity implements OnClickListener {
    private TextView title_textview;
    private LinearLayout right_btn, left_button, record_btn, edit_btn;
    private Context context;
    /**
     * Where the camera writes its photo. It is set only in the camera path and read back as the
     * crop source when CODE_CAMERA_REQUEST returns.
     */
    private Uri imageUri;
    /**
     * File URI of fileCropUri: the crop writes its output here and the CODE_RESULT_REQUEST branch
     * reads the bitmap back from it.
     */
    private Uri cropImageUri;
    private ImageView image, pen, xunzhang;
    /**
     * Captured when the nickname dialog is confirmed. The worker sends this field and case 3 shows
     * and stores the same field on success, so it must stay unchanged between those two steps.
     */
    private String newNick;
    /**
     * 使用照相机拍照获取图片
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * 使用相册中的图片
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * 裁剪图片的结果，拿到后上传头像
     */
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private SimpleDraweeView user_head;
    /**
     * logout_btn doubles as the follow toggle when the profile is not the signed-in user's; its
     * label is set by the profile load.
     */
    private TextView nick_name, user_id, phone, scour_text, logout_btn;
    /**
     * Set only by a successful profile load in case 10. The follow toggle in case 7 reads and
     * flips its follow flag.
     */
    private User user;
    /**
     * Profile owner's id, parsed from the intent in findViewById. It is compared as text with
     * spImp.getUid() to decide whether the viewer is looking at their own profile.
     */
    private Integer userId;
    /**
     * avatar holds the base64 text of the cropped image between onActivityResult and the upload
     * worker; headUrl tracks the latest thumbnail URL returned by the server.
     */
    private String avatar, headUrl;

    private SelectPhotosDialog selectphotosDialog;
    private EditNickDialog editNickDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    public void findViewById() {
        // context must be set here, because ToToast and the dialogs built in onCreate both use it.
        context = this;
        // Integer.valueOf throws NumberFormatException if the extra is missing or is not decimal
        // integer text, so the launching intent must carry it, for example "42".
        userId = Integer.valueOf(this.getIntent().getStringExtra("userId"));

        Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
        View mStatusBar = findViewById(R.id.fillStatusBarView);
        // The filler view is sized to the status bar height so that the title row sits below it.
        // Its parent must be a RelativeLayout or this cast fails.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = PublicStatic.getStatusBar(PersonActivity.this);
        mStatusBar.setLayoutParams(lp);
        title_textview = (TextView) findViewById(R.id.title_textview);
        right_btn = (LinearLayout) findViewById(R.id.right_btn);
        image = (ImageView) findViewById(R.id.image);
        pen = (ImageView) findViewById(R.id.pen);
        // The pen icon marks the profile as editable and is hidden for someone else's profile, for
        // example userId 42 while the stored uid is "7".
        if (!userId.toString().equals(spImp.getUid())) {
            pen.setVisibility(View.GONE);
        }
        image.setImageResource(R.mipmap.back);
        title_textview.setText("用户信息");
        title_textview.setTypeface(fontFace);
        left_button = (LinearLayout) findViewById(R.id.left_button);
        record_btn = (LinearLayout) findViewById(R.id.record_btn);
        // INVISIBLE hides the right button but keeps its space in the title row.
        right_btn.setVisibility(View.INVISIBLE);
        user_head = (SimpleDraweeView) findViewById(R.id.user_head);
        xunzhang = (ImageView) findViewById(R.id.xunzhang);
        nick_name = (TextView) findViewById(R.id.nick_name);
        user_id = (TextView) findViewById(R.id.user_id);
        phone = (TextView) findViewById(R.id.phone);
        scour_text = (TextView) findViewById(R.id.scour_text);
        record_btn = (LinearLayout) findViewById(R.id.record_btn);
        logout_btn = (TextView) findViewById(R.id.logout_btn);
        edit_btn = (LinearLayout) findViewById(R.id.edit_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only findViewById assigns userId, so the profile load starts only once that has run.
        if (userId != null) {
            apiUserInfoPost();
        }
        // getIdentifier looks the style up by name at run time and returns 0 if no MyDialog style
        // exists.
        selectphotosDialog = new SelectPhotosDialog(context, getResources().getIdentifier("MyDialog", "style", getPackageName()));
        editNickDialog = new EditNickDialog(context, getResources().getIdentifier("MyDialog", "style", getPackageName()));
    }

    @Override
    public void setListener() {
        // right_btn gets no listener because it is hidden above.
        left_button.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        user_head.setOnClickListener(this);
        edit_btn.setOnClickListener(this);
        record_btn.setOnClickListener(this);
    }

    private void apiUserInfoPost() {
        // One worker at a time: if the previous request's thread is still alive, no new request
        // starts.
        customProDialog.show();
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    UserResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    // On any exception, results stays null and the bundle holds the failure, which
                    // the handler shows.
                    try {
                        // The session token from spImp.getData() goes with the requested userId.
                        // The error part of the reply carries both the message and the code that
                        // the handler branches on.
                        results = api.apiUserInfoPost(userId, spImp.getData());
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
                    // what 10 routes the result to the profile-load branch; results is null after
                    // a failed request.
                    msg.what = 10;
                    msg.obj = results;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
            myNet.start();
        }
    }

    private String TAG = "PersonActivity";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Logout result. On success every stored session field is cleared before finish,
                // so other screens that read spImp see the user as signed out.
                case 0: {
                    ApiError configs = (ApiError) msg.obj;
                    Bundle cregMsg = msg.getData();
                    if (configs != null) {
                        //这里的code 0是成功
                        if (cregMsg.getInt("code") == 0 || ("" + cregMsg.getInt("code") == null)) {
                            spImp.setData("");
                            spImp.setnickName("");
                            spImp.setheadImgThumb("");
                            spImp.setUid("");
                            spImp.setheadImg("");
                            spImp.setintegral("");
                            spImp.setIs_login(false);
                            finish();
                        } else if (cregMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(cregMsg.get("errors").toString());
                        }
                    } else {
                        ToToast("请重试");
                    }
                    // The progress dialog is dismissed on every path of this case.
                    customProDialog.dismiss();
                }
                break;
                // Profile load result. Success fills every field from getAccountInfo() and sets
                // the button label for whoever is viewing.
                case 10: {
                    UserResult personres = (UserResult) msg.obj;
                    Bundle errorMsg = msg.getData();
                    if (personres != null) {
                        //这里的code 0是成功
                        if (errorMsg.getInt("code") == 0 || ("" + errorMsg.getInt("code") == null)) {
                            user = personres.getAccountInfo();
                            nick_name.setText(user.getNickName());
                            user_id.setText("" + user.getUserId());
                            scour_text.setText(user.getIntegral());
                            phone.setText(user.getTelephone());
                            user_head.setImageURI(user.getHeadImgThumb());
                            headUrl = user.getHeadImgThumb();
                            // On one's own profile the button logs out and the fresh thumbnail URL
                            // is saved into the stored session. Otherwise the label follows the
                            // server's "true" or "false" text.
                            if (user.getUserId().toString().equals(spImp.getUid())) {
                                logout_btn.setText("退出登录");
                                spImp.setheadImgThumb(headUrl);
                            } else {
                                if (user.getIsFollowed().equals("true")) {
                                    logout_btn.setText("取消关注");
                                } else {
                                    logout_btn.setText("关注");
                                }
                            }
                            // memo picks a medal image, for example "3" shows mofan. A value
                            // outside "1" to "5" leaves the view visible with whatever image it
                            // already had.
                            if (user.getMemo() != null) {
                                xunzhang.setVisibility(View.VISIBLE);
                                switch (user.getMemo()) {
                                    case "1"://好人
                                        xunzhang.setImageResource(R.mipmap.haoren);
                                        break;
                                    case "2"://善人
                                        xunzhang.setImageResource(R.mipmap.shanren);
                                        break;
                                    case "3"://模范
                                        xunzhang.setImageResource(R.mipmap.mofan);
                                        break;
                                    case "4"://文明
                                        xunzhang.setImageResource(R.mipmap.wenming);
                                        break;
                                    case "5":
                                        xunzhang.setImageResource(R.mipmap.xianzhe);
                                        break;
                                }
                            } else {
                                xunzhang.setVisibility(View.GONE);
                            }

                        } else if (errorMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(errorMsg.get("errors").toString());
                        }
                    } else {
                        // Reached after a failed request, where the worker put its network-failure
                        // text under errors.
                        ToToast(errorMsg.get("errors").toString());
                    }

                    customProDialog.dismiss();
                }
                break;
                // Avatar upload result. It is handled before the reload below starts a new
                // request.
                case 1: {

                    UserResult userModel = (UserResult) msg.obj;
                    Bundle userMsg = msg.getData();
                    if (userModel != null) {
                        if (userMsg.getInt("code") == 0 || ("" + userMsg.getInt("code") == null)) {
                            // On success headUrl takes the new thumbnail, and the server's message
                            // is still shown as a toast.
                            headUrl = userModel.getAccountInfo().getHeadImgThumb();
                            ToToast(userMsg.get("errors").toString());
                        } else if (userMsg.getInt("code") == -2) {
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
                    }
                    // The profile is always reloaded after an upload, whatever the outcome. This
                    // refreshes the displayed head image from the server. The progress dialog
                    // stays up until that load's result dismisses it. The upload's worker has
                    // posted this message, its last step, so the load need not wait for it to end.
                    if (userId != null) {
                        myNet = null;
                        apiUserInfoPost();
                    }
                }
                break;
                // Nickname change result. On failure nothing is shown but a toast, and the old
                // name stays.
                case 3: {

                    PersonalResult editModel = (PersonalResult) msg.obj;
                    Bundle editMsg = msg.getData();
                    if (editModel != null) {
                        //这里的code 0是成功
                        if (editMsg.getInt("code") == 0 || ("" + editMsg.getInt("code") == null)) {
                            // newNick is the same field the worker sent. It is stored so that
                            // other screens reading spImp get the new name.
                            nick_name.setText(newNick);
                            spImp.setnickName(newNick);
                        } else if (editMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(editMsg.get("errors").toString());
                        }
                    }
                    customProDialog.dismiss();
                }
                break;

                // This is the follow toggle result. The label and user.getIsFollowed() flip
                // together, so a second tap toggles back.
                case 7: {
                    // ferror is null only when the request failed, in which case the label and
                    // follow state stay as they were.
                    ApiError ferror = (ApiError) msg.obj;
                    Bundle fMsg = msg.getData();
                    if (ferror != null) {
                        //这里的code 0是成功
                        if (fMsg.getInt("code") == 0 || ("" + fMsg.getInt("code") == null)) {
                            if (user.getIsFollowed().equals("true")) {
                                logout_btn.setText("关注");
                                user.setIsFollowed("false");
                            } else {
                                logout_btn.setText("取消关注");
                                user.setIsFollowed("true");
                            }
                        } else if (fMsg.getInt("code") == -2) {
                            spImp.setIs_login(false);
                            spImp.setintegral("");
                            spImp.setheadImg("");
                            spImp.setUid("");
                            spImp.setheadImgThumb("");
                            spImp.setData("");
                            spImp.setnickName("");
                            JumpForResult(LoginActivity.class, 5, bundle);
                        } else {
                            ToToast(fMsg.get("errors").toString());
                        }
                    } else {
                        ToToast("请重试");
                    }
                    customProDialog.dismiss();
                }
                break;
            }
        }
    };

    /**
     * Both photo files use fixed names at the root of external storage, so each new shot or crop
     * overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * 保存剪裁照片
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Empty: this screen navigates through JumpForResult instead.
     */
    @Override
    public void Jump_intent(Class<?> activity, Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_btn:
                // Only the owner can rename; for anyone else this tap does nothing.
                if (userId.toString().equals(spImp.getUid())) {
                    editNickDialog.show();
                    // The listeners are set again each time the dialog opens, replacing the
                    // previous ones, and they read the dialog's text at the moment of the tap.
                    editNickDialog.getSure_textview().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newNick = editNickDialog.getMain().getText().toString();
                            if (!StringUtils.isEmpty(newNick)) {
                                apiModifyNamePost();
                            } else {
                                ToToast("请输入新昵称");
                            }
                            // The dialog closes whether or not a request was sent.
                            editNickDialog.dismiss();
                        }
                    });
                    editNickDialog.getCancel_textview().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editNickDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.logout_btn:
                if (spImp.getIs_login()) {

                }
                // For another user's profile this button follows or unfollows, and with no session
                // it opens login first. On one's own profile it logs out.
                if (!userId.toString().equals(spImp.getUid())) {
                    if (spImp.getIs_login()) {
                        // The toggle's result flips the loaded user's follow state, so it waits
                        // for the profile.
                        if (user != null) {
                            apiUserFollowPost();
                        }
                    } else {
                        // Request code 13 reaches only the default branch of onActivityResult, so
                        // after signing in the user taps again to follow.
                        JumpForResult(LoginActivity.class, 13, bundle);
                    }
                } else {
                    apiLogoutPost();
                }
                break;
            // user is set only by a successful profile load. The id and nickname (empty until the
            // profile loads) are passed to PersonAccountActivity with request code 20.
            case R.id.record_btn:
                // The keys go into the shared inherited bundle, so they stay in it for later
                // JumpForResult calls that pass bundle.
                bundle.putString("userId", userId.toString());
                bundle.putString("userName", user == null ? "" : user.getNickName());
                JumpForResult(PersonAccountActivity.class, 20, bundle);
                break;
            case R.id.user_head:
                // Changing the head image is offered only on one's own profile.
                if (userId.toString().equals(spImp.getUid())) {
                    selectphotosDialog.showDialog();
                    selectphotosDialog.getAlbumBtn().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The gallery needs only storage read permission. The chooser closes
                            // right after the request, without waiting for the answer.
                            requestPermissions(PersonActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                                @Override
                                public void granted() {
                                    PhotoUtils.openPic(PersonActivity.this, CODE_GALLERY_REQUEST);
                                }

                                @Override
                                public void denied() {
                                    ToToast("部分权限获取失败，正常功能受到影响");
                                }
                            });
                            selectphotosDialog.dismiss();
                        }
                    });
                    selectphotosDialog.getCameraBtn().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            requestPermissions(PersonActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                                @Override
                                public void granted() {
                                    if (Tools.hasSdcard()) {
                                        // Before Android N a file URI is handed to the camera.
                                        // From N on, a content URI from FileProvider is used
                                        // instead, and its authority must match a provider
                                        // declared for the app.
                                        imageUri = Uri.fromFile(fileUri);

                                        //通过FileProvider创建一个content类型的Uri
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                            imageUri = FileProvider.getUriForFile(PersonActivity.this, "com.donkor.demo.takephoto.fileprovider", fileUri);
                                        PhotoUtils.takePicture(PersonActivity.this, imageUri, CODE_CAMERA_REQUEST);
                                    } else {
                                        ToToast("设备没有SD卡！");
                                    }
                                }

                                @Override
                                public void denied() {
                                    ToToast("部分权限获取失败，正常功能受到影响");
                                }
                            });
                            selectphotosDialog.dismiss();
                        }
                    });
                    selectphotosDialog.getCancelBtn().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectphotosDialog.cancel();
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop is asked for a 1:1 aspect with a 480 by 480 pixel output.
        int output_X = 480, output_Y = 480;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    // The crop reads the photo from imageUri, which was set when the camera was
                    // started.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST:
                    if (Tools.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The gallery's URI is turned into a file path and rebuilt as a URI. From
                        // N on it is wrapped by FileProvider with the same authority as the camera
                        // path.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.donkor.demo.takephoto.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToToast("设备没有SD卡!");
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    Log.e("cropImageUri--", cropImageUri.toString());
                    // The cropped image is read back from cropImageUri; if no bitmap comes back,
                    // nothing is shown or uploaded.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        user_head.setImageBitmap(bitmap);
                        // The base64 text is kept in the avatar field because the upload worker
                        // reads it from there.
                        avatar = PublicStatic.bitmapToBase64(bitmap);
                        apiUploadAvatarPost();
                        Log.e("avatar--", avatar.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the session token with 1 and the app's version name. The reply's own code and message
     * go into the bundle for case 0.
     */
    private void apiLogoutPost() {
        customProDialog.showProDialog("正在退出");
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiLogoutPost(spImp.getData(), 1, MyApplication.Version_Name);
                        String errors = results.getMsg();
                        Integer code = results.getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        // On failure results stays null, so case 0 shows its retry toast.
                        e.printStackTrace();
                    }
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
     * Sends the base64 avatar with the session token. Case 1 then reloads the profile whatever the
     * outcome.
     */
    private void apiUploadAvatarPost() {
        customProDialog.showProDialog("正在加载");
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {

                @Override
                public void run() {
                    UserResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiUploadAvatarPost(spImp.getData(), avatar);
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        // On failure results stays null: case 1 skips its toasts but still reloads
                        // the profile.
                        e.printStackTrace();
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
     * Sends the session token and newNick; the reply's error part gives case 3 its code and
     * message.
     */
    private void apiModifyNamePost() {
        customProDialog.showProDialog("正在加载");
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    PersonalResult results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiModifyNamePost(spImp.getData(), newNick);
                        String errors = results.getError().getMsg();
                        Integer code = results.getError().getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        // On failure case 3 only dismisses the progress dialog, leaving the old
                        // name shown.
                        e.printStackTrace();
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
     * The same call is made for both follow and unfollow. Case 7 decides the new state from what
     * user held before the call.
     */
    private void apiUserFollowPost() {
        customProDialog.showProDialog("正在加载");
        if (myNet == null || !myNet.isAlive()) {
            myNet = new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiError results = null;
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    DefaultApi api = new DefaultApi();
                    try {
                        results = api.apiUserFollowPost(spImp.getData(), String.valueOf(userId));
                        String errors = results.getMsg();
                        Integer code = results.getCode();
                        data.putString("errors", errors);
                        data.putInt("code", code);
                    } catch (Exception e) {
                        // On failure case 7 shows the retry toast and keeps the current label.
                        e.printStackTrace();
                    }
                    msg = handler.obtainMessage();
                    msg.what = 7;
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

    private void ToToast(String message) {
        // Uses the context set in findViewById to show a short toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The bundle parameter hides the inherited field of the same name. A null bundle starts the
     * activity with no extras, and the request code comes back through onActivityResult.
     */
    private void JumpForResult(Class<?> next_activity, int requestcode, Bundle bundle) {
        Intent intent = new Intent(this, next_activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestcode);
    }

    /**
     * Adds nothing to the base behaviour, so returning from another screen does not reload the
     * profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
