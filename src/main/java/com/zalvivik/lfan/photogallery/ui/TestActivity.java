/*
 * Collects a merit's fields from three sources: the screen itself, two picker screens that answer
 * through onActivityResult, and the gallery. The location client starts in onCreate, and only its
 * first fix fills the position fields. The list of photos grows as the user picks pictures. 发布
 * reads the EditText on the UI thread, and a background thread then reads the remaining fields at
 * send time. The server's reply returns to the UI thread as handler message 1.
 */
package com.zalvivik.lfan.photogallery.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.activity.ChoseSiMiActivity;
import com.zalvivik.lfan.activity.GongguoPingdingActivity;
import com.zalvivik.lfan.activity.LoginActivity;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.utils.PhotoUtils;
import com.zalvivik.lfan.utils.PublicStatic;
import com.zalvivik.lfan.utils.StringUtils;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The publish screen: the merit's text, its rating (GongguoPingdingActivity, result 82), who may
 * see it (ChoseSiMiActivity, result 73), the place the location client reports, and photos from
 * the gallery. 发布 sends them all; on success it answers RESULT_OK and closes.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the two picker screens and the gallery; the pickers also answer with their
	 * own code as the result code.
	 */
	private static final int CODE_PINGDING = 82;
	private static final int CODE_SIMI = 73;
	private static final int CODE_GALLERY_REQUEST = 0xa0;

	private LinearLayout left_button, right_btn, pingding_btn, simi_btn, photo_container;
	private ImageView image, right_image;
	private TextView title_textview, right_textview, pingding_textview, simi_textview, position_textview, add_photo_btn;
	private EditText merit_edittext;

	/** Null until the rating screen answers; "0" 功, "1" 过. */
	private String meritType;
	/**
	 * The rating's point count as a string; null until the rating screen answers.
	 */
	private String meritPoint;
	/** "0" 公开, "1" 私密. */
	private String meritObscope = "0";
	/**
	 * Filled by the first location fix; it stays null until one arrives and is then sent as null.
	 */
	private String meritPosition;
	private String positionLng;
	private String positionLat;
	/**
	 * Holds one Base64 string per picked picture, in pick order, matching the thumbnails left to
	 * right.
	 */
	private final List<String> photos = new ArrayList<String>();

	private LocationClient mLocationClient;
	/**
	 * Only the first fix is used; later fixes are ignored.
	 */
	private boolean isFirstLoc = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location starts as soon as the screen is created so a position is likely known before
		// 发布.
		startLocate();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_publish);
	}

	@Override
	public void findViewById() {
		// The title uses the font bundled in assets.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		View mStatusBar = findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The filler view takes the status bar's height so the title bar sits below it.
		lp.height = PublicStatic.getStatusBar(this);
		mStatusBar.setLayoutParams(lp);

		title_textview = (TextView) findViewById(R.id.title_textview);
		left_button = (LinearLayout) findViewById(R.id.left_button);
		image = (ImageView) findViewById(R.id.image);
		right_btn = (LinearLayout) findViewById(R.id.right_btn);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_textview = (TextView) findViewById(R.id.right_textview);
		image.setImageResource(R.mipmap.back);
		title_textview.setText("发布功过");
		title_textview.setTypeface(tf);
		right_btn.setVisibility(View.VISIBLE);
		right_image.setVisibility(View.GONE);
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText("发布");

		merit_edittext = (EditText) findViewById(R.id.merit_edittext);
		pingding_btn = (LinearLayout) findViewById(R.id.pingding_btn);
		pingding_textview = (TextView) findViewById(R.id.pingding_textview);
		simi_btn = (LinearLayout) findViewById(R.id.simi_btn);
		simi_textview = (TextView) findViewById(R.id.simi_textview);
		position_textview = (TextView) findViewById(R.id.position_textview);
		add_photo_btn = (TextView) findViewById(R.id.add_photo_btn);
		photo_container = (LinearLayout) findViewById(R.id.photo_container);
	}

	@Override
	public void setListener() {
		left_button.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		pingding_btn.setOnClickListener(this);
		simi_btn.setOnClickListener(this);
		add_photo_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_button:
				finish();
				break;
			case R.id.right_btn:
				apiPublishMeritPost();
				break;
			case R.id.pingding_btn:
				JumpForResult(GongguoPingdingActivity.class, CODE_PINGDING, null);
				break;
			case R.id.simi_btn:
				JumpForResult(ChoseSiMiActivity.class, CODE_SIMI, null);
				break;
			case R.id.add_photo_btn:
				PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code must equal 82; the rating screen answering with RESULT_OK would be
		// ignored.
		if (requestCode == CODE_PINGDING && resultCode == 82 && data != null) {
			meritPoint = data.getStringExtra("meritPoint");
			meritType = data.getStringExtra("meritType");
			// Type "1" shows as, for example, "过 -5分"; any other type, null included, shows as "功
			// +5分".
			if ("1".equals(meritType)) {
				pingding_textview.setText("过 -" + meritPoint + "分");
			} else {
				pingding_textview.setText("功 +" + meritPoint + "分");
			}
		} else if (requestCode == CODE_SIMI && resultCode == 73 && data != null) {
			// Only "1" means private; any other or missing value resets to public.
			if ("1".equals(data.getStringExtra("isOpen"))) {
				meritObscope = "1";
				simi_textview.setText("私密");
			} else {
				meritObscope = "0";
				simi_textview.setText("公开");
			}
		} else if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
			addPhoto(data.getData());
		}
	}

	/**
	 * Shows the picked picture as a thumbnail and keeps it, as Base64, for the publish call.
	 */
	private void addPhoto(Uri uri) {
		// A failed decode leaves photos and thumbnails unchanged.
		Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, this);
		if (bitmap == null) {
			ToToast("图片读取失败");
			return;
		}
		photos.add(PublicStatic.bitmapToBase64(bitmap));
		// The thumbnail is 64 dp square; at density 2.0 that is 128 px, with a 16 px right margin.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		ImageView thumb = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = size / 8;
		thumb.setLayoutParams(lp);
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumb.setImageBitmap(bitmap);
		photo_container.addView(thumb);
	}

	private void startLocate() {
		mLocationClient = PublicStatic.startLocate(getApplicationContext(), new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// 首次定位：记下坐标和地点
				if (location == null || !isFirstLoc) {
					return;
				}
				isFirstLoc = false;
				positionLat = String.valueOf(location.getLatitude());
				positionLng = String.valueOf(location.getLongitude());
				meritPosition = location.getAddrStr();
				// When the address is empty, the location description is used; if that is empty
				// too, the label says so and the value stays empty.
				if (StringUtils.isEmpty(meritPosition)) {
					meritPosition = location.getLocationDescribe();
				}
				position_textview.setText(StringUtils.isEmpty(meritPosition) ? "未获取到地点" : meritPosition);
			}
		});
	}

	private void apiPublishMeritPost() {
		// The text is read on the UI thread before the worker starts; the other fields are read by
		// the worker when it runs.
		final String meritInfo = merit_edittext.getText().toString();
		customProDialog.showProDialog("正在发布");
		// While a publish thread is still alive, no second one starts, and the dialog is dismissed
		// by the first one's reply.
		if (myNet == null || !myNet.isAlive()) {
			myNet = new Thread(new Runnable() {
				@Override
				public void run() {
					ApiError results = null;
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						results = api.apiPublishMeritPost(spImp.getData(), meritType, meritPoint, meritInfo,
								meritPosition, positionLng, positionLat, meritObscope, photos);
						data.putString("errors", results.getMsg());
						data.putInt("code", results.getCode());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A message is always sent, so the dialog is always dismissed.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = results;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
			myNet.start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					ApiError res = (ApiError) msg.obj;
					Bundle errorMsg = msg.getData();
					if (res == null) {
						ToToast("发布失败，请检查网络");
					} else if (errorMsg.getInt("code") == 0) {
						String message = errorMsg.getString("errors");
						ToToast(StringUtils.isEmpty(message) ? "发布成功" : message);
						setResult(RESULT_OK);
						finish();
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
						ToToast(String.valueOf(errorMsg.get("errors")));
					}
					break;
			}
			// The dialog is dismissed after every message.
			customProDialog.dismiss();
		}
	};

	private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	private void ToToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {
	}

	@Override
	public String getJSONObject() throws JSONException {
		// Always null here.
		return null;
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			// Stops the location updates started in onCreate.
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
