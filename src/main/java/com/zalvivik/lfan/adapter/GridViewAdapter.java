/*
 * Shows Merit names in a grid and keeps a single-name selection. check_name holds the chosen name,
 * and getView gives matching cells a rounded background. A tap stores the tapped name, redraws,
 * then posts what=50 with the Merit to the Handler. Before any choice the first cell is
 * highlighted by default; clearNumber removes every highlight and also turns that default off.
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

public class GridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Handler handler;
    private Context c;
    /**
     * Empty means nothing is chosen; it is package-visible, so classes in the same package can
     * read or set it.
     */
    String check_name = "";
    private List<Merit> list;
    /**
     * False until clearNumber runs, and no method here sets it back; while false and nothing is
     * chosen, cell 0 gets the default highlight.
     */
    private boolean isclick = false;
    private InnerItemOnclickListener mListener;
    /**
     * The caller's list must be non-null; its elements are copied into a new list owned by this
     * adapter.
     */
    public GridViewAdapter(Context c, Handler handler, List<Merit> list) {
        this.handler = handler;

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
     * With check_name empty and isclick true, the next redraw resets the background of every cell,
     * cell 0 included.
     */
    public void clearNumber(){
        check_name = "";
        isclick = true;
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
        // Example: on a fresh adapter cell 0 is rounded and the rest are plain; after tapping "A",
        // only cells named "A" are rounded, and that can be several if names repeat; after
        // clearNumber, none are. The explicit null backgrounds keep a recycled cell from carrying
        // an old highlight.
        String str = check_name;
        if (str == null || str.equals("")){
            holedr.grid_item.setBackground(null);
            if(position == 0 && !isclick){
                holedr.grid_item.setBackgroundResource(R.drawable.bg_gridview_round);
            }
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
                // The selection is stored and the grid redrawn before the message goes out, so the
                // highlight moves whatever the handler does.
                check_name = model.getName();
                notifyDataSetChanged();
                    Message message = new Message();
                    message.what =50;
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
     * Register a listener through setOnInnerItemOnClickListener before this runs; it receives the
     * clicked view.
     */
    @Override
    public void onClick(View v) {
        mListener.itemClick(v); //这里利用回调来响应点击事件
    }

}
