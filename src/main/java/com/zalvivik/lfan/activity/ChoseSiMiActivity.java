/*
 * Shows a two-option choice of who can see something and returns that choice to the caller.
 * Tapping the open row or the close row swaps which check image is visible and sets isOpen to null
 * or "1". The back button puts isOpen into the result intent under "isOpen", sets result code 73
 * and finishes. If neither row was tapped, the returned value is null.
 */
package com.zalvivik.lfan.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;
import com.zalvivik.lfan.utils.PublicStatic;

import org.json.JSONException;

public class ChoseSiMiActivity extends BaseActivity implements View.OnClickListener {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_whocan);
	}

	private TextView  title_textview;
	private ImageView image ;
	private LinearLayout right_btn;
	private LinearLayout left_button;
	private LinearLayout open_btn;
	private LinearLayout close_btn;
	private ImageView open_image;
	private ImageView close_image;
	
	@Override
	public void findViewById() {
		
		// The custom font is loaded from the app's assets and is applied only to the title text.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		//--状态栏高度的填充View
		View mStatusBar = (View) findViewById(R.id.fillStatusBarView);
		// The cast requires the filler view's parent to be a RelativeLayout; its height is set to
		// the status bar height so the title bar sits below the status bar.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.height = PublicStatic.getStatusBar(this);
		mStatusBar.setLayoutParams(lp);
		
		title_textview=(TextView) findViewById(R.id.title_textview);
		right_btn=(LinearLayout) findViewById(R.id.right_btn);
		open_btn=(LinearLayout) findViewById(R.id.open_btn);
		close_btn=(LinearLayout) findViewById(R.id.close_btn);
		open_image=(ImageView) findViewById(R.id.open_image);
		close_image=(ImageView) findViewById(R.id.close_image);
		image=(ImageView) findViewById(R.id.image);
		image.setImageResource(R.mipmap.back);
		right_btn.setVisibility(View.GONE);
		title_textview.setText("谁可以看");
		title_textview.setTypeface(tf);
		
		left_button=(LinearLayout) findViewById(R.id.left_button);
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("isOpen", isOpen);
					// The caller tells this result apart by code 73 and reads the choice from the
					// "isOpen" extra.
					setResult(73, intent);
					finish();
			}
		});
	}

	@Override
	public void setListener() {
		open_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
	}
	/**
	 * Null stands for public content and "1" for the closed option; it starts as null, so leaving
	 * without a tap reports public.
	 */
	private String isOpen=null;

	@Override
	public void onClick(View v) {
		// Each branch sets one check image VISIBLE and the other INVISIBLE, so after any tap
		// exactly one option is marked.
		switch (v.getId()) {
		case R.id.open_btn:
			//此处为公开内容
			open_image.setVisibility(View.VISIBLE);
			close_image.setVisibility(View.INVISIBLE);
			isOpen=null;
			break;
		case R.id.close_btn:
			open_image.setVisibility(View.INVISIBLE);
			close_image.setVisibility(View.VISIBLE);
			isOpen="1";
			break;

		default:
			break;
		}

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {
	
	}

}
