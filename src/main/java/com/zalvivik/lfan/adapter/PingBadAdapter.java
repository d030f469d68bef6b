/*
 * Lists deduction items (Merit) and lets the user pick one and set a multiplier for it. Two fields
 * are shared by every row: check_name, the selected item's name, and number, the multiplier.
 * Tapping a row selects it and resets the multiplier to 1. Only the selected row shows the
 * plus/minus controls, and every change sends the handler a PingDingBean with point, multiplier
 * and total. The owner can read getNumber and clear the selection with clearNumber.
 */
package com.zalvivik.lfan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.axy.PingDingBean;

import io.swagger.client.model.Merit;

import java.util.ArrayList;
import java.util.List;

public class PingBadAdapter extends BaseAdapter {  //【这是扣分】

    private Handler handler;

    private List<Merit> list;


    private Context c;

    /**
     * Empty means no row is selected, so every row hides its multiplier controls. Matching is by
     * name, so two items with the same name would both show them.
     */
    private String check_name = "";
    /**
     * One multiplier for the whole list, not per item. The click handlers keep it between 1 and
     * 98.
     */
    private int number = 1;

    public PingBadAdapter(Context c, Handler handler, List<Merit> list) {
        this.handler = handler;

        this.list = new ArrayList<Merit>();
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

    /**
     * Empties the adapter's own copy; the caller's original list is untouched.
     */
    public void clears() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after existing items without checking for duplicates.
     */
    public void save(List<Merit> addlist) {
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
public  int getNumber(){
    return  number;
}
/**
 * Only the selection is cleared; number keeps its last value until the next row tap sets it back
 * to 1.
 */
public  void clearNumber(){

check_name = "";
    notifyDataSetChanged();
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    ViewHoledr holedr;
    if (convertView == null) {
        convertView = View.inflate(c, R.layout.item_pingding, null);
        holedr = new ViewHoledr();
        holedr.name = (TextView) convertView.findViewById(R.id.name);
        holedr.point = (TextView) convertView.findViewById(R.id.point);
        holedr.jiabei_jia_textview = (TextView) convertView.findViewById(R.id.jiabei_jia_textview);
        holedr.jiabei_jian_textview = (TextView) convertView.findViewById(R.id.jiabei_jian_textview);
        holedr.jiabei_num_textview = (TextView) convertView.findViewById(R.id.jiabei_num_textview);
        holedr.jiabei_layout = (LinearLayout) convertView.findViewById(R.id.jiabei_layout);
        convertView.setTag(holedr);
    } else {
        holedr = (ViewHoledr) convertView.getTag();
    }

    // Every row, visible or not, is given the same multiplier text, e.g. "3倍".
    holedr.jiabei_num_textview.setText(number+ "倍");
    final Merit model = list.get(position);
    holedr.name.setText(model.getName());
    holedr.point.setText("(" + model.getPoint() + "功过分)");
    // Visibility is set in every branch because a recycled row would otherwise keep the controls
    // from its earlier item.
    if (check_name == null || check_name.equals("")) {
        holedr.jiabei_layout.setVisibility(View.GONE);
    } else if (check_name.equals(model.getName())) {
        holedr.jiabei_layout.setVisibility(View.VISIBLE);
    } else {
        holedr.jiabei_layout.setVisibility(View.GONE);

    }
    //点击选中该扣分项
    final PingDingBean bean = new PingDingBean();
    convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap always restarts at ×1: an item with point 5 sends total 5 with what=60.
            number = 1;
            check_name = model.getName();
            notifyDataSetChanged();
            int fenshu = model.getPoint() * number;

            bean.setNumber(number);
            bean.setPoint(model.getPoint());
            bean.setTotalScore(fenshu);
            // "1" is sent here and from both buttons; PingGoodAdapter's buttons send "0".
            bean.setMeritType("1");
            Message msg = new Message();
            msg.what =60;
            msg.obj =bean;
            handler.sendMessage(msg);

        }
    });

//点击加
    holedr.jiabei_jia_textview.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The value is raised first and then checked. If it reaches 99 it is put back to 98
            // and no message is sent. Example: point 5, 2→3 gives total 15 with what=30.
            number = number + 1;
            if (number > 0 && number < 99) {
                notifyDataSetChanged();
                int fenshu = model.getPoint() * number;

                bean.setNumber(number);
                bean.setPoint(model.getPoint());
                bean.setTotalScore(fenshu);
                bean.setMeritType("1");
                Message msg = new Message();
                msg.what = 30;
                msg.obj =bean;
                handler.sendMessage(msg);



            } else {
                number = number - 1;
            }
        }
    });
//点击减
    holedr.jiabei_jian_textview.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Going from 1 to 0 fails the check, so number goes back to 1 and no message is sent.
            // Example: point 5, 3→2 gives total 10 with what=40.
            number = number - 1;
            if (number > 0 && number < 99) {
                notifyDataSetChanged();
                int fenshu = model.getPoint() * number;
                bean.setNumber(number);
                bean.setPoint(model.getPoint());
                bean.setTotalScore(fenshu);
                bean.setMeritType("1");
                Message msg = new Message();
                msg.what =40;
                msg.obj =bean;
                handler.sendMessage(msg);
            } else {
                number = number + 1;
            }
        }
    });


    return convertView;
}

/**
 * Caches the row's views so recycled rows skip findViewById.
 */
static class ViewHoledr {
    TextView name, point, jiabei_jia_textview, jiabei_jian_textview, jiabei_num_textview;

    LinearLayout jiabei_layout;

}
}
