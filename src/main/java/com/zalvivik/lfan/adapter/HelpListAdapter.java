/*
 * Shows GoodOrBadInfo items as a plain text list, with each row showing one explainDetail string.
 * clears and save empty or extend the adapter's own copy of the items and then redraw. Rows set no
 * click listeners. The adapter itself can serve as a click listener that forwards to an
 * InnerItemOnclickListener.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivik.lfan.R;

import io.swagger.client.model.GoodOrBadInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpListAdapter extends BaseAdapter implements View.OnClickListener {


    private Handler handler;
    private Context c;
    private List<GoodOrBadInfo> list;
    private InnerItemOnclickListener mListener;
    /**
     * The caller's list must be non-null; its elements are copied into a new list, so later
     * changes to the caller's list do not reach the adapter.
     */
    public HelpListAdapter(Context c, Handler handler, List<GoodOrBadInfo> list) {
        this.handler = handler;

        this.list = new ArrayList<GoodOrBadInfo>();

        this.c = c;

        for (int i = 0; i < list.size(); i++) {

            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void clears() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the new items after the current ones and redraws once.
     */
    public void save(List<GoodOrBadInfo> addlist) {

        for (int i = 0; i < addlist.size(); i++) {
            list.add(addlist.get(i));
        }
        notifyDataSetChanged();
    }

    public void itemclears( String id){
        for (int i = 0; i <list.size(); i++) {

        }
        notifyDataSetChanged();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


    final ViewHoledr holedr;
    // A fresh row is inflated and its text view cached in the holder; recycled rows reuse the
    // holder stored as the tag.
    if (convertView == null) {
        convertView = View.inflate(c, R.layout.item_help_listview, null);
        holedr = new ViewHoledr();

        holedr.merinfo_textview = (TextView)convertView.findViewById(R.id.merinfo_textview);

        convertView.setTag(holedr);


    } else {
        holedr = (ViewHoledr) convertView.getTag();
    }
    GoodOrBadInfo model = list.get(position);

        holedr.merinfo_textview.setText(model.getExplainDetail());



    return convertView;

    }



    static class ViewHoledr {
      TextView merinfo_textview;
    }
    /**
     * Callback the adapter's onClick forwards to.
     */
    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }

    /**
     * setOnInnerItemOnClickListener must have been called before this runs.
     */
    @Override
    public void onClick(View v) {
        mListener.itemClick(v); //这里利用回调来响应点击事件
    }

}
