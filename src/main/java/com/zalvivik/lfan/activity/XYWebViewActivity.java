/*
 * Shows the user agreement page, built from DefaultApi.base() and a fixed path, in a WebView with
 * a progress bar and a back button. onCreate sets the layout, sizes the status bar filler and sets
 * up the title bar, then calls init, which configures the WebView and loads the page; the
 * inherited setup hooks are left empty. Link clicks stay in the same WebView, and the back key
 * walks its history before closing the activity.
 */
package com.zalvivik.lfan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;

import io.swagger.client.api.DefaultApi;

import org.json.JSONException;

public class XYWebViewActivity extends BaseActivity implements android.view.View.OnClickListener {

	private ProgressBar bar;
	private ImageView image;
	private TextView title_textview;
	private LinearLayout left_button,right_btn;
	private String html;
	
	String TAG = "XYWebViewActivity";
	Context c;
	WebView webview;
	Boolean isselect = false;
	
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		c = this;
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "font/ks.ttf");
		
		View  mStatusBar= (View) findViewById(R.id.fillStatusBarView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.FILL_PARENT;  
		lp.height = getStatusBar();
		mStatusBar.setLayoutParams(lp);
		
		 html = DefaultApi.base() + "/jsp/html/xieyi.html";

		webview = (WebView) findViewById(R.id.webview);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);

		image = (ImageView) findViewById(R.id.image);
		left_button = (LinearLayout) findViewById(R.id.left_button);
		title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText("用户协议");
		title_textview.setTypeface(fontFace);
		right_btn = (LinearLayout)findViewById(R.id.right_btn);
		// The right button is hidden but keeps its space, since INVISIBLE, unlike GONE, still
		// takes part in layout.
		right_btn.setVisibility(View.INVISIBLE);

		image.setImageResource(R.mipmap.back);

		left_button.setOnClickListener(this);
		left_button.setOnClickListener(this);

		init();
	}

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
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public void Jump_intent(Class<?> cla, Bundle bundle) {
		
		
	}

	
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void init() {
		WebSettings settings = webview.getSettings();

		// Scripts may open windows on their own and multiple windows are enabled; LOAD_NO_CACHE
		// makes each load go to the network instead of using cached copies.
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 点击超级链接时始终在当前WebView显示
				view.loadUrl(url);
				// Returning true tells the WebView that the app has handled the URL itself, so
				// only the loadUrl above loads it.
				return true;
			}

			// 加载错误
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On a load error the whole WebView is hidden and the failure is told.
				webview.setVisibility(View.INVISIBLE);
				ToToast("请求失败，请检查网络");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				// The bar is hidden at 100 and shows again when a later load reports progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					// Example: progress 40 makes the bar visible again if it was gone and sets it
					// to 40.
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		
		webview.loadUrl(html);
	}



	/**
	 * Only left_button is handled, and it finishes the activity; any other view falls through.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_button:
			finish();
			break;
		default:
			break;
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; with no history the activity finishes, and
		// the key event still reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()){
				webview.goBack();
				return true;
			}
			else
				finish();

			
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ToToast(String s) {
		Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
	}

	
}
