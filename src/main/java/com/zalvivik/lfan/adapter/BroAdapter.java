/*
 * Backs a scrolling list of Radio items. The constructor copies the given items into the adapter's
 * own list. getView binds each item's title, time and thumbnail into a recycled row. Tapping a row
 * posts a message carrying that item to the supplied Handler, while clears and save empty or
 * extend the list and then ask the list view to redraw.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivik.lfan.R;

import io.swagger.client.model.Radio;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BroAdapter extends BaseAdapter {


    private Context c;
    private List<Radio> list;
    private Handler handler;
    private FinalBitmap fb;

    /**
     * The caller's list must be non-null; its elements are added one by one to a new ArrayList, so
     * later adds or removes on the caller's list do not change what this adapter shows.
     */
    public BroAdapter(Context c, Handler handler, List<Radio> list) {
        this.handler = handler;
        fb = FinalBitmap.create(c);
        this.list = new ArrayList<Radio>();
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

        // The id is simply the position, so it shifts whenever an earlier item is removed.
        return position;
    }

    public void clears() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items, and one notify covers the whole batch.
     */
    public void save(List<Radio> addlist) {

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
    // Child views are looked up and cached in a holder only when a new row is inflated; a recycled
    // row gets its holder back from the tag.
    if (convertView == null) {
        convertView = View.inflate(c, R.layout.item_new_pro, null);
        holedr = new ViewHoledr();

        holedr.title_bro = (TextView)convertView.findViewById(R.id.title_bro);
        holedr.content_bro = (TextView)convertView.findViewById(R.id.content_bro);
        holedr.bro_image = (ImageView)convertView.findViewById(R.id.bro_image);
        convertView.setTag(holedr);


    } else {
        holedr = (ViewHoledr) convertView.getTag();
    }
    final Radio model = list.get(position);


    holedr.title_bro.setText(model.getTitle());
    holedr.content_bro.setText(model.getTime());
    // FinalBitmap is given the image view and the thumbnail address and loads the picture into
    // that view.
    fb.display(holedr.bro_image,model.getPicThumb());

    // The listener is set again on every bind, so a recycled row sends the item now at this
    // position; the handler receives what=30 with the Radio as obj.
    convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message message = new Message();
            message.what =30;
            message.obj = model;
            handler.sendMessage(message);
        }
    });



    return convertView;


    }

    static class ViewHoledr {
     TextView title_bro;
        TextView content_bro;
        ImageView bro_image;
    }

}
