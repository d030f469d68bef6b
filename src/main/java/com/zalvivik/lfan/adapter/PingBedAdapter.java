/*
 * Shows Merit records as rows of name and point, with a multiplier layout visible on one row only:
 * the row whose name equals check_name, or the first row while nothing is picked. Pressing a row
 * selects it, resets the shared multiplier to 1 and redraws. The plus and minus controls then step
 * that multiplier, and each change sends point times multiplier to the Handler under its own
 * message code. Because number is one field for all rows, every row shows the same value, and
 * getNumber returns it to callers.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivik.lfan.R;
import io.swagger.client.model.Merit;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PingBedAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * The adapter's own list: the constructor and save copy elements into it, so later adds or
	 * removals on a caller's list don't reach the rows.
	 */
	private List<Merit> list;
	private Context c;

	private Handler handler;
	private FinalBitmap fb;
	private InnerItemOnclickListener mListener;
	/**
	 * Name of the row last pressed; empty means none. Rows match by name, so two Merits sharing a
	 * name both show the controls.
	 */
	String check_name = "";

	private boolean isfirst = true;
	/**
	 * One multiplier shared by every row, not one per row; the click handlers keep it from 1 to
	 * 98.
	 */
	private int number = 1;

	/**
	 * lists must not be null, since its size is read straight away.
	 */
	public PingBedAdapter(Context c, Handler handler, List<Merit> lists) {
		this.handler = handler;
		fb = FinalBitmap.create(c);
		this.list = new ArrayList<Merit>();
		this.c = c;
		for (int i = 0; i < lists.size(); i++) {
			this.list.add(lists.get(i));
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id names a slot, not a particular Merit.
		return arg0;
	}

	public void clears() {
		list.clear();
		notifyDataSetChanged();
	}

	public void save(List<Merit> addlist) {

		for (int i = 0; i < addlist.size(); i++) {
			this.list.add(addlist.get(i));
		}
		notifyDataSetChanged();
	}

	public void itemclears(String id) {
		for (int i = 0; i < list.size(); i++) {
		}
		notifyDataSetChanged();
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Drops the selection but keeps number, so after the redraw the first row shows the controls
	 * again with the old multiplier.
	 */
	public void clearNumber() {
		check_name = "";
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoledr holedr = null;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back through the tag.
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_pingding, null);
			holedr = new ViewHoledr();
			holedr.name = (TextView) convertView.findViewById(R.id.name);
			holedr.point = (TextView) convertView.findViewById(R.id.point);
			holedr.jiabei_jia_textview = (TextView) convertView
					.findViewById(R.id.jiabei_jia_textview);// +
			holedr.jiabei_jian_textview = (TextView) convertView
					.findViewById(R.id.jiabei_jian_textview);// -
			holedr.jiabei_num_textview = (TextView) convertView
					.findViewById(R.id.jiabei_num_textview);// 1
			holedr.jiabei_layout = (LinearLayout) convertView
					.findViewById(R.id.jiabei_layout);// +-

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		holedr.jiabei_num_textview.setText(number + "倍");

		final Merit model = list.get(position);

		holedr.name.setText(model.getName());// 功过名称
		holedr.point.setText("(" + model.getPoint() + "功过分)");// 功过分

		// Visibility is set in every branch because a recycled row keeps whatever state it had for
		// its last position.
		if (check_name != null && !check_name.equals("")) {
			if (check_name.equals(model.getName())) {
				holedr.jiabei_layout.setVisibility(View.VISIBLE);
			} else {
				holedr.jiabei_layout.setVisibility(View.GONE);
			}
		} else {
			holedr.jiabei_layout.setVisibility(View.GONE);
			if(position == 0){
				holedr.jiabei_layout.setVisibility(View.VISIBLE);
			}
		}

		// Listeners are set anew on each bind so that the captured model is the one now shown in
		// this possibly recycled row.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset before the product, so message 60 carries the plain point: point 5 sends
				// 5.
				number = 1;
				check_name = model.getName();
				notifyDataSetChanged();
				int fenshu = model.getPoint().intValue()*number;
				Message msg = new Message();
				msg.what = 60;
				msg.obj = fenshu;
				handler.sendMessage(msg);
			}
		});

		holedr.jiabei_jia_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter is raised before the range check. The redraw and message 30 only
				// happen while it lies between 1 and 98, e.g. point 5 at 3 times sends 15; a step
				// outside that range is undone.
				number++;
				if (number > 0 && number < 99) {
					notifyDataSetChanged();
					int fenshu = model.getPoint().intValue()*number;
					Message msg = new Message();
					msg.what = 30;
					msg.obj = fenshu;
					handler.sendMessage(msg);
				} else {
					number--;
				}

			}
		});

		holedr.jiabei_jian_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the plus button: lowered first, and message 40 with point times
				// multiplier is sent only while the value stays between 1 and 98, else undone.
				number--;
				if (number > 0 && number < 99) {
					notifyDataSetChanged();
					int fenshu = model.getPoint().intValue()*number;
					Message msg = new Message();
					msg.what = 40;
					msg.obj = fenshu;
					handler.sendMessage(msg);
				} else {
					number++;
				}
			}
		});

		return convertView;
	}

	static class ViewHoledr {
		TextView point;
		TextView name;

		TextView jiabei_jia_textview;
		TextView jiabei_jian_textview;
		TextView jiabei_num_textview;

		LinearLayout jiabei_layout;

	}

	public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Forwards to the listener given by setOnInnerItemOnClickListener, which must be set first or
	 * this throws NullPointerException.
	 */
	@Override
	public void onClick(View v) {

		mListener.itemClick(v);
	}

	/**
	 * interface内部接口 用于对adapter的中控件的点击进行监听，在activity中具体实现
	 * 然后向adapter中去添加该接口的实例
	 */
	public interface InnerItemOnclickListener {
		void itemClick(View v);
	}

}
