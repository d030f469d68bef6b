/*
 * Lists users with avatar thumbnail, nickname and score. A tap sends the tapped User to the
 * owner's handler as message 30. clears and save let the owner replace or extend the rows.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.R;

import io.swagger.client.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {

	private Handler handler;

	private List<User> list;
	private Context c;

	/**
	 * The given users are copied into a new list; a null argument throws at list.size().
	 */
	public UserAdapter(Context c, Handler handler, List<User> list) {
		this.handler = handler;
		this.list = new ArrayList<User>();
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

	/**
	 * Clears only the adapter's copy and redraws the list empty.
	 */
	public void clears() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows; duplicates are kept and nothing is re-sorted.
	 */
	public void save(List<User> addlist) {
		for (int i = 0; i < addlist.size(); i++) {
			list.add(addlist.get(i));
		}
		notifyDataSetChanged();

	}

	public void itemclears(String id) {
		for (int i = 0; i < list.size(); i++) {
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoledr holedr;
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_userlist, null);
			holedr = new ViewHoledr();

			holedr.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			holedr.scor_textview = (TextView) convertView .findViewById(R.id.scor_textview);
			holedr.head_pr=(SimpleDraweeView)convertView.findViewById(R.id.head_pr);
			
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		final User model = list.get(position);
		// The avatar is loaded from getHeadImgThumb through Fresco's SimpleDraweeView.
		holedr.head_pr.setImageURI(model.getHeadImgThumb());
		holedr.nick_name.setText(model.getNickName());

		// The integral is concatenated as is, e.g. 120 shows "功过积分：120分".
		holedr.scor_textview.setText("功过积分：" + model.getIntegral() + "分");

		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The User object itself goes out as obj, so the receiving handler gets the full
				// model, not just an id.
				Message msg = new Message();
				msg.what = 30;
				msg.obj = model;
				handler.sendMessage(msg);


			}
		});

		return convertView;
	}

	/**
	 * Keeps the avatar and both text views so a recycled row does not look them up again.
	 */
	static class ViewHoledr {
		SimpleDraweeView head_pr;
		TextView nick_name, scor_textview;
	}

}
