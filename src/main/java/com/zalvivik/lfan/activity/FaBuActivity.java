/*
 * Loads merit grades on a worker thread, sorts them by type into a good list and a bad list, and
 * hands the chosen score back to the calling activity. onCreate starts the request, and the thread
 * posts message 10 to handler. That message either fills the two adapters, shows the error text,
 * or on code -2 clears the stored login and opens LoginActivity. Both adapters get the same
 * handler and report score changes as messages 30 to 60, which update fenshu, the total text and
 * meritType. Tapping fabu_text finishes with result 82 carrying meritPoint and meritType.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.NewMainTabActivity;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.PingBedAdapter;
import com.zalvivik.lfan.adapter.PingGoodAdapter;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.AnimDialog;
import com.zalvivik.lfan.custom.BnimDialog;
import com.zalvivik.lfan.custom.EListView;
import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritRatingResult;
import com.zalvivik.lfan.utils.Loger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description 评定
 */
public class FaBuActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout left_button;
	private GridView gridview_one;
	private TextView fabu_text, title_textview, tottle_textview;
	private EListView bed_list, good_list;
	private ImageView image, right_image;
	private LinearLayout right_btn;
	/**
	 * Type sent back with the result: "0" after a message 50, "1" after a message 60, and "0" if
	 * neither arrived.
	 */
	private String meritType = "0";
	private String meriAcatar = "";
	private String obPermissions = null;
	private PingBedAdapter pingBedAdapter;
	private PingGoodAdapter pingGoodAdapter;
	private AnimDialog animDialog;
	private BnimDialog bnimDialog;
	private String lng, lat;
	private Context c;
	private Thread myNet;
	private List<Merit> goddList = new ArrayList<Merit>();
	private List<Merit> beddList = new ArrayList<Merit>();
	private String meritPosition, meritRecord, meritPoint;
	/**
	 * Score shown in the total and returned to the caller; it starts at 1, so finishing before any
	 * adapter message returns "1".
	 */
	private int fenshu = 1;
	private String[] one = { "功过格", "周边善行", "资料馆", "小广播" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiGetMeritRatingPost();
		// Both dialogs take c as their context, and c is only assigned in findViewById, so it is
		// still null here unless that method has already run.
		animDialog = new AnimDialog(c, getResources().getIdentifier(
				"SMyDialog", "style", pkgName));
		bnimDialog = new BnimDialog(c, getResources().getIdentifier("SMyDialog",
				"style", pkgName));
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_pingding);
	}

	@Override
	public void findViewById() {
		c = this;
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		/** 标题栏填充 */
		View mStatusBar = findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar
				.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = getStatusBar();
		mStatusBar.setLayoutParams(lp);
		/** 更改返回键样式 */
		title_textview = (TextView) findViewById(R.id.title_textview);
		tottle_textview = (TextView) findViewById(R.id.tottle_textview);
		good_list = (EListView) findViewById(R.id.good_list);
		bed_list = (EListView) findViewById(R.id.bed_list);
		fabu_text = (TextView) findViewById(R.id.fabu_text);
		right_btn = (LinearLayout) findViewById(R.id.right_btn);
		image = (ImageView) findViewById(R.id.image);
		right_image = (ImageView) findViewById(R.id.right_image);
		image.setImageResource(R.mipmap.back);
		right_image.setImageResource(R.mipmap.helpa);
		right_btn.setVisibility(View.VISIBLE);
		title_textview.setText("功过评定");
		title_textview.setTypeface(fontFace);
		fabu_text.setTypeface(fontFace);
		/**
		 * 返回键
		 */
		left_button = (LinearLayout) this.findViewById(R.id.left_button);
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaBuActivity.this.finish();
			}
		});

		// Returning true keeps touches from reaching the list's own handling, so the good list
		// neither scrolls nor takes item clicks by itself.
		good_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// consume every touch event on the list
				return true;
			}
		});
		// Shows the starting total, "合计1分" while fenshu is still 1.
		tottle_textview.setText("合计" + fenshu + "分");
	}

	private void apiGetMeritRatingPost() {
		// The dialog is shown before the thread starts, and only the message 10 branch of handler
		// dismisses it.
		customProDialog.showProDialog("正在加载");
		if (myNet == null || !myNet.isAlive()) {

			final Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					MeritRatingResult results = null;
					Message m = handler.obtainMessage();
					Bundle data = new Bundle();
					DefaultApi api = new DefaultApi();
					try {
						// spImp.getData() supplies the request argument; the network call runs off
						// the UI thread, and its outcome reaches the views only through the
						// message sent below.
						results = api.apiGetMeritRatingPost(spImp.getData());
						// If the call or getError() throws, data gets code 1 and its message and
						// results may be null; message 10 still goes out, so the progress dialog is
						// always dismissed.
						String errors = results.getError().getMsg();
						Integer code = results.getError().getCode();
						data.putString("errors", errors);
						data.putInt("code", code);
					} catch (Exception e) {
						e.printStackTrace();
						data.putInt("code", 1);
						data.putString("errors", "请求失败，请检查网络");
					}
					m = handler.obtainMessage();
					m.what = 10;
					// obj carries the result, or null when the call threw; handler case 10 uses
					// that null to pick the failure branch.
					m.obj = results;
					m.setData(data);
					handler.sendMessage(m);
				}
			});
			thread.start();
		}
	}

	private void ToToast(String s) {
		Toast.makeText(this.c, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setListener() {
		fabu_text.setOnClickListener(this);
		right_image.setOnClickListener(this);
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	/**
	 * @param clazz
	 *            用于回调传值
	 */
	private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	private void JumpForMainTabResult(Class clazz, int requestCode,
			Bundle bundle) {
		// Unlike JumpForResult, CLEAR_TOP is set only when a bundle is given; with a null bundle
		// the target starts with neither extras nor the flag.
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Waits 4 seconds off the UI thread, then closes both dialogs and opens NewMainTabActivity.
	 */
	private void run() {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(4000);
					// An interrupt during sleep jumps to the catch, so neither dialog is dismissed
					// and NewMainTabActivity is not opened.
					animDialog.dismiss();
					bnimDialog.dismiss();
					JumpForMainTabResult(NewMainTabActivity.class, 0, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabu_text:
			// The score becomes a string, e.g. fenshu 3 gives meritPoint "3"; 82 is the result
			// code the caller receives.
			meritPoint = String.valueOf(fenshu);
			Intent intent = new Intent();
			intent.putExtra("meritPoint", meritPoint);
			intent.putExtra("meritType", meritType);
			this.setResult(82, intent);
			this.finish();
			break;
		case R.id.right_image:
			// Opens HelpActivity with request code 59, passing the base-class bundle.
			JumpForResult(HelpActivity.class, 59, bundle);
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so the worker's result and the adapters' score
	 * messages touch views only from here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				Bundle Msg = message.getData();
				// Code 0 starts the delayed dismiss-and-open sequence in run(); any other code
				// shows the errors text from the Bundle.
				if (Msg.getInt("code") == 0 || "" + Msg.getInt("code") == null) {
					run();
				} else {
					// 根据错误码提示
					ToToast(Msg.get("errors").toString());
				}
				break;
			case 10:
				// 加载UI
				MeritRatingResult personres = (MeritRatingResult) message.obj; // 取得返回的信息
				// A failed request leaves code 1 and its message in the Bundle; a null result shows
				// that message.
				Bundle error_Msg = message.getData();
				if (personres != null) {
					if (error_Msg.getInt("code") == 0
							|| "" + error_Msg.getInt("code") == null) {
						List<Merit> list = personres.getMeritGradeResults();
						Loger.e("list", list.toString());
						// Each load appends to goddList and beddList: type "0" goes to the good
						// list, "1" to the bad list, and any other type is dropped.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getType().equals("0")) {
								goddList.add(list.get(i));
							}
							if (list.get(i).getType().equals("1")) {
								beddList.add(list.get(i));
							}
						}
						// New adapters are built over the filled lists and receive handler, which
						// they use to send messages 30 to 60.
						pingGoodAdapter = new PingGoodAdapter(c, handler,
								goddList);
						pingBedAdapter = new PingBedAdapter(c, handler,
								beddList);
						good_list.setAdapter(pingGoodAdapter);
						bed_list.setAdapter(pingBedAdapter);
					} else if (error_Msg.getInt("code") == -2) {
						// Code -2 wipes the stored login fields before opening LoginActivity with
						// request code 5.
						spImp.setIs_login(false);
						spImp.setintegral("");
						spImp.setheadImg("");
						spImp.setUid("");
						spImp.setheadImgThumb("");
						spImp.setData("");
						spImp.setnickName("");
						JumpForResult(LoginActivity.class, 5, bundle);
					} else {
						// 根据错误码提示
						ToToast(error_Msg.get("errors").toString());
					}
				} else {
					// A null result means the call threw, so this shows the network failure text
					// set in the worker's catch block.
					ToToast(error_Msg.getString("errors"));
				}
				// Reached on every path of case 10, closing the dialog opened in
				// apiGetMeritRatingPost.
				customProDialog.dismiss();
				break;
			case 30:
				// Cases 30 and 40 only replace the total; obj must be an Integer or the cast
				// throws.
				fenshu = (Integer) message.obj;
				tottle_textview.setText("合计" + fenshu + "分");
				break;
			case 40:
				fenshu = (Integer) message.obj;
				tottle_textview.setText("合计" + fenshu + "分");
				break;
			case 50:
				fenshu = (Integer) message.obj;
				// Message 50 clears the bad-list adapter's numbers and sets type "0"; case 60
				// clears the good-list adapter instead and sets "1".
				pingBedAdapter.clearNumber();
				tottle_textview.setText("合计" + fenshu + "分");
				meritType = "0";
				break;
			case 60:
				fenshu = (Integer) message.obj;
				pingGoodAdapter.clearNumber();
				tottle_textview.setText("合计" + fenshu + "分");
				meritType = "1";
				break;
			default:
				break;
			}
		}
	};
}
