/*
 * Makes the header and footer rows of a BaseRecyclerAdapter span the whole grid width, while
 * ordinary items take one span.
 */
package com.zalvivik.lfan.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private BaseRecyclerAdapter adapter;
    private int mSpanSize = 1;

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize){
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // For example, with spanSize 3 a header or footer row gets 3 spans and every other row
        // gets 1.
        boolean isFullItem = adapter.isFooter(position) || adapter.isHeader(position);
        return isFullItem ? mSpanSize : 1;
    }
}
