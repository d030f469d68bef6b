/*
 * Shows a row of photo thumbnails and opens a full-screen pager when one is tapped. The
 * constructor copies the given PhotoResult items into the adapter's own list. getView loads each
 * thumbnail from getPhotoUrl2 with FinalBitmap and shows a photo-count label on some rows. A tap
 * collects the full-size getPhotoUrl of every item, builds one caption per photo, and starts
 * NewImagePagerActivity at the tapped position.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.MyBaseAdapter;
import com.zalvivik.lfan.imagepager.NewImagePagerActivity;
import com.zalvivik.lfan.utils.Loger;

import io.swagger.client.model.PhotoResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeHorizontalListAdapter extends MyBaseAdapter {

	private Handler handler;

	private FinalBitmap fb;

	private List<PhotoResult> list;

	private List<String> bigimagelist;

	private Context c;

	/**
	 * Elements are copied into a new ArrayList, so later adds or removes on the caller's list do
	 * not reach this adapter; a null list throws at list.size().
	 */
	public HomeHorizontalListAdapter(Context c, Handler handler, List<PhotoResult> list) {
		this.handler = handler;
		fb = FinalBitmap.create(c);
		this.list = new ArrayList<PhotoResult>();
		this.c = c;
		for (int i = 0; i < list.size(); i++) {
			this.list.add(list.get(i));
		}
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoledr holedr;
		// A new row is inflated only when there is no view to recycle; a recycled row gets its
		// views back from the tag instead of looking them up again.
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_image, null);
			holedr = new ViewHoledr();
			holedr.image_cont = (ImageView) convertView.findViewById(R.id.image_cont);
			holedr.pic_number=(TextView)convertView.findViewById(R.id.pic_number);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		final PhotoResult model = list.get(position);

		fb.display(holedr.image_cont, model.getPhotoUrl2());
		// With 5 photos, positions 0 and 1 hide the label and positions 2–4 show "共5张" on
		// translucent black (alpha 0x50). With 2 or fewer photos it is always hidden. Each branch
		// sets visibility because recycled rows keep their old state.
		if(list.size()>2){
			if( position>1){
				holedr.pic_number.setVisibility(View.VISIBLE);
				holedr.pic_number.setText("共"+list.size()+"张");
				holedr.pic_number.setBackgroundColor(Color.parseColor("#50000000"));
			} else {
				holedr.pic_number.setVisibility(View.GONE);
			}
		}else {
			holedr.pic_number.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Loger.e("1111", "1111111");			
					bigimagelist = new ArrayList<String>();
					bigimagelist.clear();
					// URLs are added in list order, so the index in the pager matches the position
					// passed with the intent.
					for (int i = 0; i < list.size(); i++) {
						bigimagelist.add(list.get(i).getPhotoUrl());
					}
					List<String> horPath_list = new ArrayList<String>();
				    List<String> horinfo_list = new ArrayList<String>();
				    horPath_list.addAll(bigimagelist);
					Loger.e("bigimagelist", bigimagelist.size() + "");
					Loger.e("horPath_list", horPath_list.size() + "");
					Loger.e("1111", horPath_list.size()+"");
					// One caption per path: 3 photos give "第1张", "第2张", "第3张".
					for (int i = 0; i < horPath_list.size(); i++) {
						horinfo_list.add("第" + (i + 1) + "张");

					}
					Intent i = new Intent(c, NewImagePagerActivity.class);
					// Both lists were created as ArrayList, which putStringArrayListExtra needs,
					// so the casts hold.
					i.putStringArrayListExtra("images",(ArrayList<String>) horPath_list);
					i.putStringArrayListExtra("infos", (ArrayList<String>) horinfo_list);
					i.putExtra("position", position);
					// Starting an activity from a Context that is not an Activity needs
					// FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(i);			
			}
		});
		return convertView;
	}

	static class ViewHoledr {
		ImageView image_cont;
		TextView pic_number;
	}

}
