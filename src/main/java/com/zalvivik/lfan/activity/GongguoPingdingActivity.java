/*
 * Loads the list of merit rating entries on a background thread and splits them into two lists by
 * type, "0" and "1", each shown through its own adapter. The same Handler receives the load result
 * (message 10) and the score updates that the adapters post (30 to 60). Those updates keep fenshu
 * and meritType current and rewrite the total label. The confirm button returns both values as
 * extras with result code 82. A reply code of -2 clears the stored login fields and opens the
 * login screen.
 */
package com.zalvivik.lfan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.NewMainTabActivity;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.adapter.PingBadAdapter;
import com.zalvivik.lfan.adapter.PingGoodAdapter;
import com.zalvivik.lfan.axy.PingDingBean;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.custom.AnimDialog;
import com.zalvivik.lfan.custom.BnimDialog;
import com.zalvivik.lfan.custom.EListView;
import com.zalvivik.lfan.utils.PublicStatic;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritRatingResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GongguoPingdingActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_textview;
	private ImageView image;
	private EListView good_list, bed_list;
	private LinearLayout right_btn;
	private TextView tv_confirm;
	private Context c;
	private BnimDialog bnimDialog;
	private AnimDialog animDialog;
	private ImageView image_good;
	private ImageView image_bad;
	private ImageView right_image;
	/**
	 * True means the section is hidden and the next tap on its header will show it; both start
	 * true.
	 */
	private boolean isVisibleGood = true;
	private boolean isVisibleBad = true;
	private PingGoodAdapter pingGoodAdapter;
	private PingBadAdapter pingBadAdapter;
	RelativeLayout rl_good;
	RelativeLayout rl_bad;
	private LinearLayout ll_good;
	private LinearLayout ll_bad;
	private List<Merit> goddList = new ArrayList<Merit>();
	private List<Merit> beddList = new ArrayList<Merit>();
	private LinearLayout left_button;
	private TextView total_fenshu;
	/**
	 * Starts at 1, so before any adapter message the label reads "合计: 1分".
	 */
	private int fenshu = 1;
	private String meritPoint;
	/**
	 * Stays "0" until an adapter message supplies a type or case 50/60 forces one.
	 */
	private String meritType = "0";
	private int meritShow = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiGetMeritRatingPost();
		// Both dialogs use the "SMyDialog" style, looked up by name in the package held in
		// pkgName.
		animDialog = new AnimDialog(c, getResources().getIdentifier("SMyDialog", "style", pkgName));
		bnimDialog = new BnimDialog(c, getResources().getIdentifier("SMyDialog", "style", pkgName));
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_pingding);
	}

	@Override
	public void findViewById() {
		c = this;
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		// --状态栏高度的填充View
		View mStatusBar = (View) findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = PublicStatic.getStatusBar(this);
		mStatusBar.setLayoutParams(lp);

		title_textview = (TextView) findViewById(R.id.title_textview);
		total_fenshu = (TextView) findViewById(R.id.tottle_textview);
		good_list = (EListView) findViewById(R.id.good_list);
		bed_list = (EListView) findViewById(R.id.bed_list);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		right_btn = (LinearLayout) findViewById(R.id.right_btn);
		left_button = (LinearLayout) findViewById(R.id.left_button);
		image = (ImageView) findViewById(R.id.image);
		right_image = (ImageView) findViewById(R.id.right_image);
		image.setImageResource(R.mipmap.back);
		right_image.setImageResource(R.mipmap.helpa);
		right_btn.setVisibility(View.VISIBLE);
		title_textview.setText("功过评定");
		title_textview.setTypeface(tf);
		tv_confirm.setTypeface(tf);
		image_good = (ImageView) findViewById(R.id.img_pingding_good);
		image_bad = (ImageView) findViewById(R.id.img_pingding_bad);
		rl_bad = (RelativeLayout) findViewById(R.id.rl_pingding_bad);
		rl_good = (RelativeLayout) findViewById(R.id.rl_pingding_good);
		ll_good=(LinearLayout) findViewById(R.id.ll_pingding_good);
		ll_bad=(LinearLayout) findViewById(R.id.ll_pingding_bad);

		rl_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each tap flips the flag, shows or hides the section body and swaps the header
				// icon to match.
				if (isVisibleGood) {
					isVisibleGood = false;
					ll_good.setVisibility(View.VISIBLE);
					image_good.setBackgroundResource(R.drawable.icon_show);
				} else {
					isVisibleGood = true;
					ll_good.setVisibility(View.GONE);
					image_good.setBackgroundResource(R.drawable.icon_hide);
				}
			}
		});
		rl_bad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isVisibleBad) {
					isVisibleBad = false;
					ll_bad.setVisibility(View.VISIBLE);
					image_bad.setBackgroundResource(R.drawable.icon_show);
				} else {
					isVisibleBad = true;
					ll_bad.setVisibility(View.GONE);
					image_bad.setBackgroundResource(R.drawable.icon_hide);
				}
			}
		});
		// 列表消费所有触摸事件
		good_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning true for every action means the list itself never gets the touch
				// events to act on, whatever the action.
				return true;

			}
		});
		total_fenshu.setText("合计: "+fenshu+"分");
	}

	private void apiGetMeritRatingPost() {
		customProDialog.showProDialog("正在加载");
		// A new request starts only when the myNet field is null or no longer running.
		if (myNet == null || !myNet.isAlive()) {
			Thread myNet = new Thread(new Runnable() {
				public void run() {
					MeritRatingResult results = null;
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					DefaultApi apiInstance = new DefaultApi();
					try {
						// If this throws, the bundle gets code 1 and its message, which case 10
						// shows before it hides the progress dialog.
						results = apiInstance
						.apiGetMeritRatingPost(spImp.getData());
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
					msg.what = 10;
					// results is still null when the call threw, which case 10 uses to pick the
					// toast branch.
					msg.obj = results;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
			myNet.start();
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main thread, where touching views is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PingDingBean bean;
			switch (msg.what) {
			
			// Code 0 starts run(), which after three seconds closes both dialogs and opens the
			// main tab screen; any other code shows the error text.
			case 0:
				Bundle Msg=msg.getData();
				if(Msg.getInt("code")==0||""+Msg.getInt("code")==null){
					run();
				}else{
					ToToast(Msg.get("errors").toString());
				}
				break;

			case 10:
				MeritRatingResult personres = (MeritRatingResult) msg.obj;
				Bundle errorMsg = msg.getData();
				if (personres != null) {
					// A failed request leaves code 1 in the bundle, so only a reply with code 0
					// counts as success.
					if (errorMsg.getInt("code") == 0 || "" + errorMsg.getInt("code") == null) {
						List<Merit> list=personres.getMeritGradeResults();
						// Entries whose type is neither "0" nor "1" go into neither list and are
						// not shown.
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).getType().equals("0")){
								goddList.add(list.get(i));
							}
							if(list.get(i).getType().equals("1")){
								beddList.add(list.get(i));
							}
						}
						// The adapters are given this handler, which is how their messages 30 to
						// 60 reach this screen.
						pingGoodAdapter = new PingGoodAdapter(c,handler,goddList);
						pingBadAdapter = new PingBadAdapter(c,handler,beddList);
						good_list.setAdapter(pingGoodAdapter);
						bed_list.setAdapter(pingBadAdapter);
					} else if (errorMsg.getInt("code") == -2) {
						spImp.setIs_login(false);
						spImp.setintegral("");
						spImp.setheadImg("");
						spImp.setUid("");
						spImp.setheadImgThumb("");
						spImp.setData("");
						spImp.setnickName("");
						// The stored session fields are emptied before the login screen is opened
						// with request code 5.
						JumpForResult(LoginActivity.class, 5, bundle);
					} else {
						ToToast(errorMsg.get("errors").toString());
					}
				} else {
					ToToast(errorMsg.getString("errors"));
				}
				// Reached from every branch of case 10, so the loading dialog closes whatever the
				// outcome.
				customProDialog.dismiss();
				break;
			case 30:
				bean = (PingDingBean) msg.obj;
				fenshu=bean.getTotalScore();
				// With a bean whose point is 5, number 3 and total 15, the label becomes "合计:
				// 5*3=15分".
				total_fenshu.setText("合计: "+bean.getPoint()+"*"+bean.getNumber()+"="+fenshu+"分");
				meritType=bean.getMeritType();
				break;
			case 40: 
				bean = (PingDingBean) msg.obj;
				fenshu=bean.getTotalScore();
				total_fenshu.setText("合计: "+bean.getPoint()+"*"+bean.getNumber()+"="+fenshu+"分");
				meritType=bean.getMeritType();
				break;
			case 50: 
				bean = (PingDingBean) msg.obj;
				fenshu=bean.getTotalScore();
				// A choice on the type "0" side resets the counts in the type "1" adapter and
				// forces meritType to "0"; case 60 is the mirror image. Only one side's score
				// counts at a time.
				pingBadAdapter.clearNumber();
				total_fenshu.setText("合计: "+bean.getPoint()+"*"+bean.getNumber()+"="+fenshu+"分");
				meritType="0";
				break;
			case 60:
				bean = (PingDingBean) msg.obj;
				fenshu=bean.getTotalScore();
				pingGoodAdapter.clearNumber();
				total_fenshu.setText("合计: "+bean.getPoint()+"*"+bean.getNumber()+"="+fenshu+"分");
				meritType="1";
				break;
			default:
				break;
			}
		}
	};

	private void ToToast(String s) {
		Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setListener() {
		tv_confirm.setOnClickListener(this);
		right_image.setOnClickListener(this);
		left_button.setOnClickListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {
	}

	/**
	 * Extras are added only when a bundle is given; the result comes back under requestCode.
	 */
	private void JumpForResult(Class clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	private void JumpForMainTabResult(Class clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			// FLAG_ACTIVITY_CLEAR_TOP is set only when a bundle is passed, together with its
			// extras.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	private void run() {
		new Thread() {
			public void run() {
				try {
					// The wait, the dialog dismissals and the jump to the main tab all run on this
					// background thread; any exception is only printed.
					sleep(3000);
					animDialog.dismiss();
					bnimDialog.dismiss();
					JumpForMainTabResult(NewMainTabActivity.class, 0, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_image:
			// Opens the help screen with request code 59.
			JumpForResult(GonguoHelpActivity.class, 59, bundle);
			break;
		case R.id.tv_confirm:  //确定按钮
			Log.i("总评定分数+类型是-",fenshu+meritType);
			// The caller receives the score as text; for fenshu 15 and meritType "1" the extras
			// are "15" and "1", and the log line shows them run together as "151".
			meritPoint=String.valueOf(fenshu);
			Intent intent = new Intent();
			intent.putExtra("meritPoint", meritPoint);
			intent.putExtra("meritType",meritType);
			setResult(82, intent);
			finish();
			break;
		}
	}

}
