/*
 * Sets up a screen that pads its top bar by the status bar height, applies a bundled font to the
 * title and loads a remote picture into a Fresco image view. All of this happens in onCreate,
 * which sets the layout directly. The base-class hooks it must override are left empty or return
 * null.
 */
package com.zalvivik.lfan;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.base.BaseActivity;

import org.json.JSONException;

public class MainActivity extends BaseActivity {
	private SimpleDraweeView head;
	private Uri imageUri;
	@Override
	public void setContentView() {
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresco has to be initialized before the layout holding the SimpleDraweeView is inflated
		// on the next line.
		Fresco.initialize(this);
		setContentView(R.layout.activity_main);

		/**
		 * 标题栏
		 */
		View mStatusBar = findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar
				.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// Makes the filler view exactly as tall as the status bar, so the title bar below it is
		// not covered.
		lp.height = getStatusBar();
		mStatusBar.setLayoutParams(lp);

		Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		TextView titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setTypeface(fontFace);
		head = (SimpleDraweeView) findViewById(R.id.head);
		imageUri = Uri.parse("http://a1.att.hudong.com/88/52/01300544317249151789523435942.jpg");
		head.setImageURI(imageUri);
	}
}
