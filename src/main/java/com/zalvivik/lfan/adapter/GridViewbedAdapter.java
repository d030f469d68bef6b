/*
 * Shows Merit names in a grid with a single-name selection and no default highlight. check_name
 * holds the chosen name, and getView gives the rounded background only to cells whose name equals
 * it. A tap stores the tapped name, redraws and posts what=51 with the Merit to the Handler.
 * clearNumber empties the choice, so every cell goes back to plain.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivik.lfan.R;

import io.swagger.client.model.Merit;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GridViewbedAdapter extends BaseAdapter implements View.OnClickListener {

    private Handler handler;
    private Context c;
    String check_name = "";
    private List<Merit> list;
    private InnerItemOnclickListener mListener;
    private FinalBitmap fb;
    /**
     * The caller's list must be non-null; its elements are copied into a new list. FinalBitmap is
     * created from the same context.
     */
    public GridViewbedAdapter(Context c, Handler handler, List<Merit> list) {
        this.handler = handler;

        fb = FinalBitmap.create(c);
        this.list = new ArrayList<>();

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

    public void save(List<Merit> addlist) {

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

    /**
     * Only the chosen name is cleared; since this grid has no default cell, the next redraw shows
     * no highlight at all.
     */
    public void clearNumber(){
        check_name = "";
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final ViewHoledr holedr;
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.itemgridview_help, null);
            holedr = new ViewHoledr();

            holedr.grid_item = (TextView)convertView.findViewById(R.id.grid_item);


            convertView.setTag(holedr);


        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        final Merit model = list.get(position);

        holedr.grid_item.setText(model.getName());
        String str = check_name;
        // Example: with check_name "B", cells named "B" are rounded and all others are reset to no
        // background; with it empty, every cell is reset. The reset matters because rows are
        // recycled.
        if (str == null || str.equals("")){
            holedr.grid_item.setBackground(null);

        } else {
            if(check_name.equals(model.getName())) {
                holedr.grid_item.setBackgroundResource(R.drawable.bg_gridview_round);
            }else{
                holedr.grid_item.setBackground(null);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored and the grid redrawn before the Handler is told, so the
                // highlight follows the tap immediately.
                check_name = model.getName();
                notifyDataSetChanged();
                Message message = new Message();
                message.what =51;
                message.obj = model;
                handler.sendMessage(message);


            }
        });


        return convertView;

    }



    static class ViewHoledr {
        TextView grid_item;
    }
    /**
     * Callback that the adapter's own onClick forwards to.
     */
    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }

    /**
     * A listener must already be set with setOnInnerItemOnClickListener, since the clicked view is
     * passed straight to it.
     */
    @Override
    public void onClick(View v) {
        mListener.itemClick(v); //这里利用回调来响应点击事件
    }

}
