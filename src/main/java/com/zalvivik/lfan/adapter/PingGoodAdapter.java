/*
 * Lists merit items (Merit) and lets the user pick one and set a multiplier for it. check_name and
 * number are shared by every row. The row whose name equals check_name is the only one showing the
 * plus/minus controls, and it starts as "一功", so a row with that name is selected before any tap.
 * A row tap resets the multiplier to 1 and sends what=50 with show set to 1. The buttons change
 * the multiplier within 1–98 and send 30 or 40 with merit type "0".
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

public class PingGoodAdapter extends BaseAdapter { //【这是加分】

    private Handler handler;

    private List<Merit> list;


    private Context c;


    /**
     * Selection is matched by name only, so every row named "一功" shows its controls until another
     * tap or clearNumber changes this.
     */
    private String check_name = "一功";
    /**
     * Shared by all rows, not kept per item.
     */
    private int number = 1;

    public PingGoodAdapter(Context c, Handler handler, List<Merit> list) {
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
     * Empties the adapter's own copy and redraws the list as empty.
     */
    public void clears() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in order and keeps duplicates.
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

    return number;
}
/**
 * Hides the controls on every row; number is left as is until the next row tap resets it to 1.
 */
public  void  clearNumber()
{

    check_name="";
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
            holedr.jiabei_layout = (LinearLayout) convertView.findViewById(R.id.jiabei_layout);
            holedr.jiabei_jia_textview = (TextView) convertView.findViewById(R.id.jiabei_jia_textview);
            holedr.jiabei_jian_textview = (TextView) convertView.findViewById(R.id.jiabei_jian_textview);
            holedr.jiabei_num_textview = (TextView) convertView.findViewById(R.id.jiabei_num_textview);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }


        // Every row gets the same multiplier text, whether or not its controls are visible.
        holedr.jiabei_num_textview.setText(number+ "倍");
        final Merit model = list.get(position);
        holedr.name.setText(model.getName());
        holedr.point.setText("(" + model.getPoint() + "功过分)");


        // All three branches set visibility so a recycled row never keeps controls from its
        // earlier item.
        if (check_name == null || check_name.equals("")) {
            holedr.jiabei_layout.setVisibility(View.GONE);
        } else if (check_name.equals(model.getName())) {
            holedr.jiabei_layout.setVisibility(View.VISIBLE);
        } else {
            holedr.jiabei_layout.setVisibility(View.GONE);

        }
        // One bean per getView call, shared by this row's three listeners, so every message from
        // this row carries that same instance.
        final  PingDingBean bean = new PingDingBean();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap always restarts at ×1, so an item with point 3 sends total 3. Unlike the
                // buttons, this listener calls setShow(1) and does not set a merit type.
                number = 1;
                check_name = model.getName();
                notifyDataSetChanged();
                int fenshu = model.getPoint() * number;
                bean.setNumber(number);
                bean.setPoint(model.getPoint());
                bean.setTotalScore(fenshu);
                bean.setShow(1);
                Message msg = new Message();
                msg.what =50;
                msg.obj =bean;
                handler.sendMessage(msg);

            }
        });


        holedr.jiabei_jia_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised before the check, so reaching 99 is undone back to 98 with no message.
                // Example: point 3, 1→2 gives total 6 with what=30.
                number = number + 1;
                if (number > 0 && number < 99) {
                    notifyDataSetChanged();
                    int fenshu = model.getPoint() * number;

                    bean.setNumber(number);
                    bean.setPoint(model.getPoint());
                    bean.setTotalScore(fenshu);
                    // "0" is sent by both buttons here, while PingBadAdapter sends "1".
                    bean.setMeritType("0");
                    Message msg = new Message();
                    msg.what = 30;
                    msg.obj =bean;
                    handler.sendMessage(msg);



                } else {
                    number = number - 1;
                }
            }
        });

        holedr.jiabei_jian_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowering from 1 gives 0, which fails the check and is undone, so the multiplier
                // never drops below 1. Example: point 3, 4→3 gives total 9 with what=40.
                number = number - 1;
                if (number > 0 && number < 99) {
                    notifyDataSetChanged();
                    int fenshu = model.getPoint() * number;

                    bean.setNumber(number);
                    bean.setPoint(model.getPoint());
                    bean.setTotalScore(fenshu);
                    bean.setMeritType("0");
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
     * Holds the views found once per inflated row so recycled rows reuse them.
     */
    static class ViewHoledr {
        TextView name, point, jiabei_jia_textview, jiabei_jian_textview, jiabei_num_textview;

        LinearLayout jiabei_layout;

    }
}
