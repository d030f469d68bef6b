package com.zalvivik.lfan.base;

import android.widget.BaseAdapter;

/** 列表适配器的公共父类 */
public abstract class MyBaseAdapter extends BaseAdapter {
}
