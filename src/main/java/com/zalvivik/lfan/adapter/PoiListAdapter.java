/*
 * Lists Baidu map points of interest (PoiInfo) with name and address. The first row is marked with
 * the locationin icon. Tapping any row passes its PoiInfo to the handler as message 30.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.MyBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PoiListAdapter extends MyBaseAdapter {

	private Handler handler;

	private FinalBitmap fb;

	private ArrayList<PoiInfo> list;

	private Context c;

	/**
	 * The entries are copied into a new ArrayList, so the caller can later change its own list
	 * without affecting this one; a null list throws at list.size().
	 */
	public PoiListAdapter(Context c, Handler handler, ArrayList<PoiInfo> list) {
		this.handler = handler;
		fb = FinalBitmap.create(c);
		this.list = new ArrayList<PoiInfo>();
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoledr holedr;
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_location, null);
			holedr = new ViewHoledr();
			holedr.loc_pic=(ImageView)convertView.findViewById(R.id.loc_pic);
			holedr.loc_name=(TextView)convertView.findViewById(R.id.loc_name);
			holedr.loc_address=(TextView)convertView.findViewById(R.id.loc_address);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		final PoiInfo model = list.get(position);
		// Only position 0 shows the locationin icon; the others the layout's plain colour.
		if(position==0){
			holedr.loc_pic.setImageResource(R.mipmap.locationin);
		} else {
			// The else branch must also set an image, or a recycled row that once sat at position
			// 0 would keep the icon.
			holedr.loc_pic.setImageResource(R.color.place);
		}
		holedr.loc_name.setText(model.name);
		holedr.loc_address.setText(model.address);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handler receives the PoiInfo object itself as obj; this adapter does nothing
				// else on a tap.
				Message msg = new Message();
				msg.what = 30;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Caches the icon and text views so recycled rows skip the lookups.
	 */
	static class ViewHoledr {
		
		ImageView loc_pic;
		TextView loc_name;
		TextView loc_address;
	}

}
