// Stand-in for the Baidu map SDK's MapView (the SDK is not served by Maven Central).
// A renderer that draws no map: a plain grey view holding one BaiduMap, which keeps the overlays
// and map status it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    public BaiduMap getMap() {
        return map;
    }
}
