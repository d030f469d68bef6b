package com.zalvivik.lfan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvivik.lfan.R;

/**
 * Shows the page of the "weburl" extra under the title of the "webtitle" extra, on the screen of
 * XYWebViewActivity (progress bar, back button, back walks the page history).
 */
public class AllWebViewActivity extends XYWebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run first, because it sets the layout and creates webview, both used below.
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("webtitle");
		String url = getIntent().getStringExtra("weburl");
		// A missing extra keeps whatever XYWebViewActivity set up.
		if (title != null) {
			((TextView) findViewById(R.id.title_textview)).setText(title);
		}
		if (url != null) {
			// Replaces the agreement page that XYWebViewActivity started, and drops it from the
			// history so that back does not lead to it.
			webview.stopLoading();
			webview.loadUrl(url);
			webview.clearHistory();
		}
	}
}
