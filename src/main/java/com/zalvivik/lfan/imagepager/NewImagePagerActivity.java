/*
 * Reads the image URLs and optional captions from the starting intent and clamps the start index.
 * Pages are built on demand by an adapter that creates one image view per page and removes it when
 * the pager drops it. The caption line is set for the opening page and again on every page change.
 */
package com.zalvivik.lfan.imagepager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.R;

import java.util.ArrayList;

/**
 * Full-screen photo pager over the "images" extra, opening at "position", each page captioned
 * with its "infos" entry. A tap on a page closes it.
 */
public class NewImagePagerActivity extends Activity {

	private ViewPager pager;
	private TextView info;
	private ArrayList<String> images;
	private ArrayList<String> infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_pager);

		images = getIntent().getStringArrayListExtra("images");
		infos = getIntent().getStringArrayListExtra("infos");
		// A missing list becomes empty, so the pager shows zero pages instead of failing.
		if (images == null) {
			images = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		// An out-of-range start opens the first page; for example, position 7 with 5 images gives
		// 0.
		if (position < 0 || position >= images.size()) {
			position = 0;
		}

		pager = (ViewPager) findViewById(R.id.image_pager);
		info = (TextView) findViewById(R.id.image_info);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showInfo(position);
			}
		});
		// false jumps straight to the page without a scroll animation.
		pager.setCurrentItem(position, false);
		// Captions the opening page; later pages are captioned from onPageSelected.
		showInfo(position);
	}

	private void showInfo(int position) {
		// infos may be missing or shorter than images; those pages get a counter instead, for
		// example "3/5" for index 2 of 5.
		if (infos != null && position < infos.size()) {
			info.setText(infos.get(position));
		} else if (!images.isEmpty()) {
			info.setText((position + 1) + "/" + images.size());
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cast selects the two-argument constructor overload.
			SimpleDraweeView image = new SimpleDraweeView(NewImagePagerActivity.this, (AttributeSet) null);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageURI(images.get(position));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Each page fills the pager.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages the pager drops are detached; they are rebuilt by instantiateItem when needed
			// again.
			container.removeView((View) object);
		}
	}
}
