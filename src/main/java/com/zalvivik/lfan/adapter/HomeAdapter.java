/*
 * Backs the main feed of MeritSummary rows. Each row shows the author's avatar, nickname and
 * medal, the scope and tag, points, text, place and time, a type label, a horizontal strip of
 * photos and a like or egg counter. Taps on the like button, the down button and the author area
 * each post a message carrying the row's model to the shared Handler. itemclears, change and
 * refreshCur find rows by the string form of their msid, edit the adapter's own list, and redraw
 * once.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvivik.lfan.R;
import com.zalvivik.lfan.custom.HorizontalListView;
import com.zalvivik.lfan.sp.SpImp;
import com.zalvivik.lfan.utils.Loger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.swagger.client.model.MeritSummary;
import io.swagger.client.model.PhotoResult;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter{


    private Context c;
    private List<MeritSummary> list;
    private Handler handler;
    private HomeHorizontalListAdapter homeHorizontalListAdapter;
    private SpImp spImp;
    PullToRefreshListView listView;
    /**
     * The caller's list must be non-null; its elements are copied into a new list, while the model
     * objects themselves are shared.
     */
    public HomeAdapter(SpImp spimp,Context c, Handler handler, List<MeritSummary> list) {
        this.handler = handler;
        this.spImp = spimp;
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

    public void save(List<MeritSummary> addlist) {

        for (int i = 0; i < addlist.size(); i++) {
            list.add(addlist.get(i));
        }
        notifyDataSetChanged();
    }


    /**
     * Removes every row whose msid matches, not just the first. Example: rows [A, B, B] with id B:
     * B at index 1 is removed, i-- brings the loop back to index 1, and the second B, which has
     * shifted there, is removed too.
     */
    public void itemclears( String id){
        for (int i = 0; i <list.size(); i++) {
            if (list.get(i).getMsid().toString().equals(id)) {
                list.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every matching row's scope is flipped: "私密" becomes "公开", and any other value becomes "私密".
     * The scope must be non-null.
     */
    public void change( String id){
        for (int i = 0; i <list.size(); i++) {
            if (list.get(i).getMsid().toString().equals(id)) {
                if (list.get(i).getMeritObscope().equals("私密")){
                    list.get(i).setMeritObscope("公开");
                } else {
                    list.get(i).setMeritObscope("私密");
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holder of the row currently being bound; getView reassigns it on every call before use.
     */
    ViewHoledr holedr = null;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


    // Only new rows are inflated and have their child views looked up; recycled rows get their
    // holder from the tag.
    if (convertView == null) {
        convertView = View.inflate(c, R.layout.item_home, null);
        holedr = new ViewHoledr();

        holedr.nick_name = (TextView)convertView.findViewById(R.id.nick_name);
        holedr.zan_number = (TextView)convertView.findViewById(R.id.zan_number);
        holedr.scor_textview = (TextView)convertView.findViewById(R.id.scor_textview);
        holedr.content_textview = (TextView)convertView.findViewById(R.id.content_textview);
        holedr.pic_number = (TextView)convertView.findViewById(R.id.pic_number);
        holedr.type_textview = (TextView)convertView.findViewById(R.id.type_textview);
        holedr.address_textview = (TextView)convertView.findViewById(R.id.address_textview);
        holedr.address_icon = (ImageView)convertView.findViewById(R.id.address_icon);
        holedr.yinsi_textview = (TextView)convertView.findViewById(R.id.yinsi_textview);
        holedr.zan_btn = (LinearLayout)convertView.findViewById(R.id.zan_btn);
        holedr.person = (LinearLayout)convertView.findViewById(R.id.person);
        holedr.head_pr = (SimpleDraweeView)convertView.findViewById(R.id.head_pr);
        holedr.zan_pic = (ImageView)convertView.findViewById(R.id.zan_pic);
        holedr.xunzhang = (ImageView)convertView.findViewById(R.id.xunzhang);
        holedr.down_btn = (ImageView)convertView.findViewById(R.id.down_btn);
        holedr.horizontal_listview = (HorizontalListView)convertView.findViewById(R.id.horizontal_listview);

        convertView.setTag(holedr);


    } else {
        holedr = (ViewHoledr) convertView.getTag();
    }
    final MeritSummary model = list.get(position);

        holedr.head_pr.setImageURI(model.getUserPic());
        holedr.yinsi_textview.setText(model.getMeritObscope() + "—" + model.getTagName());
        holedr.nick_name.setText(model.getUserNickname());
        holedr.scor_textview.setText(model.getMeritPoint());
        holedr.content_textview.setText(model.getMeritInfo());
        // The pin icon is hidden when there is no place, but the place, date and time line is
        // still written.
        if (model.getMeritPosition() == null || model.getMeritPosition().length() == 0) {
            holedr.address_icon.setVisibility(View.GONE);
        } else {
            holedr.address_icon.setVisibility(View.VISIBLE);
        }
        holedr.address_textview.setText(model.getMeritPosition() + " " + model.getMeritDate() + " " + model.getMeritTime());
        Loger.e("21",model.getMeritDate());
        // Type "0" selects the first label; any other value selects the second.
        if (model.getMeritType().equals("0")) {
            holedr.type_textview.setText("善行：");
        } else {
            holedr.type_textview.setText("过举：");
        }

        // The photo list must be non-null; an empty list hides the strip.
        List<PhotoResult> photoList = model.getPhotoList();
        if (photoList.size() == 0){
            holedr.horizontal_listview.setVisibility(View.GONE);
        } else {
            holedr.horizontal_listview.setVisibility(View.VISIBLE);
        }
        // Each bind builds a new adapter for this row's photos, so a recycled row never shows
        // another item's pictures. It is given the same Handler.
        homeHorizontalListAdapter = new HomeHorizontalListAdapter(c,handler,photoList);
        holedr.horizontal_listview.setAdapter(homeHorizontalListAdapter);
        // A count of "0" shows a word instead of a number, chosen by type; otherwise the count
        // string is shown as it is.
        if (model.getEvaluateNumber().equals("0")) {
            if(model.getMeritType().equals("0")){
                holedr.zan_number.setText("点赞");
            } else {
                holedr.zan_number.setText("包容");
            }
        } else {

            holedr.zan_number.setText(model.getEvaluateNumber());
        }

    // A row counts as liked only when isLiked is exactly the string "true"; null or any other
    // value shows the plain icon and grey text. Type "0" uses the thumb icons and type "1" the egg
    // icons. Other types leave the icon and color as the row already had them.
    if (model.getMeritType().equals("0")){
        if (model.getIsLiked() == null || !model.getIsLiked().equals("true")){
            holedr.zan_pic.setImageResource(R.mipmap.zan);
            holedr.zan_number.setTextColor(Color.parseColor("#333333"));
        } else {
            holedr.zan_pic.setImageResource(R.mipmap.zansel);
            holedr.zan_number.setTextColor(Color.parseColor("#FF8140"));
        }
    } else  if (model.getMeritType().equals("1")){
        if (model.getIsLiked() == null  || !model.getIsLiked().equals("true")){
            holedr.zan_pic.setImageResource(R.mipmap.egg);
            holedr.zan_number.setTextColor(Color.parseColor("#333333"));
        } else {
            holedr.zan_pic.setImageResource(R.mipmap.eggsel);
            holedr.zan_number.setTextColor(Color.parseColor("#FF8140"));
        }
    }

    // Medal codes "1" to "5" each pick their own image. Any other non-null value keeps the view
    // visible without setting a new image, and null hides it.
    if (model.getMedal() != null){
        holedr.xunzhang.setVisibility(View.VISIBLE);
        switch (model.getMedal()){
            case "1":
                holedr.xunzhang.setImageResource(R.mipmap.haoren);
                break;
            case "2":
                holedr.xunzhang.setImageResource(R.mipmap.shanren);
                break;
            case "3":
                holedr.xunzhang.setImageResource(R.mipmap.mofan);
                break;
            case "4":
                holedr.xunzhang.setImageResource(R.mipmap.wenming);
                break;
            case "5":
                holedr.xunzhang.setImageResource(R.mipmap.xianzhe);
                break;
        }
    } else {
        holedr.xunzhang.setVisibility(View.GONE);
    }

    // The like button sends what=300, the down button what=400 and the author area what=30, each
    // with this row's model as obj. Listeners are reset on every bind so they carry the current
    // model.
    holedr.zan_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Message message = new Message();
            message.what =300;
            message.obj = model;
            handler.sendMessage(message);

        }
    });

        holedr.down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message message = new Message();
                message.what =400;
                message.obj = model;
                handler.sendMessage(message);

            }
        });
        holedr.person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what =30;
                message.obj = model;
                handler.sendMessage(message);
            }
        });

        return convertView;


    }

    /**
     * Writes the new like state and count into the rows whose msid equals meritId.
     */
    public void refreshCur(String zanNum, String isgood,String meritId){
        // Every row whose msid string equals meritId gets the new state and count, and a single
        // notify then redraws the list.
        for (int i = 0; i <list.size(); i++) {
            if (list.get(i).getMsid().toString().equals(meritId)) {
                list.get(i).setIsLiked(isgood);
                list.get(i).setEvaluateNumber(zanNum);
            }
        }
        notifyDataSetChanged();

    }

    public void setListView(PullToRefreshListView lv){
        listView = lv;
    }


    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    static class ViewHoledr {
     TextView nick_name,zan_number,scor_textview,content_textview,pic_number,type_textview,address_textview,yinsi_textview;
        ImageView address_icon;
        LinearLayout zan_btn,person;
        SimpleDraweeView head_pr;
        ImageView zan_pic,xunzhang,down_btn;
        HorizontalListView horizontal_listview;
    }

}
