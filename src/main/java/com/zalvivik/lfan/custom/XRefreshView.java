/*
 * A vertical layout that adopts the first AbsListView among its inflated children and adds a
 * header above it and a footer below it. A downward drag at the list's top becomes a pull whose
 * header follows the finger at half speed; releasing past headerHeight starts a refresh that lasts
 * until stopRefresh. The list's scroll callback is taken over to forward events to an optional
 * outer listener and to start load-more once per arrival at the last row. The refreshing, loading,
 * loadComplete and dragging flags are shared by touch handling, both loaders and the header and
 * footer texts.
 */
package com.zalvivik.lfan.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivik.lfan.listener.OnBottomLoadMoreTime;
import com.zalvivik.lfan.listener.OnTopRefreshTime;

/**
 * Wraps the list declared inside it in XML: pulling the list down from its top refreshes, and
 * reaching its last row loads more. A header above the list and a footer below it show the state.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        /**
         * isPullDown is true for a user pull and false for the posted auto refresh.
         */
        void onRefresh(boolean isPullDown);

        /**
         * This class only ever passes false.
         */
        void onLoadMore(boolean isSilence);

        /** The finger left the screen after a pull; direction is how far the header was out, px. */
        void onRelease(float direction);
    }

    /**
     * Empty implementation, so callers override only the callbacks they need.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }
    }

    // The header follows the finger at half its speed.
    private static final float FRICTION = 2f;

    private final TextView header;
    private final TextView footer;
    /**
     * 50 dp in pixels: the pull that arms a refresh, the header height while refreshing, and the
     * footer's minimum height.
     */
    private final int headerHeight;
    private final int touchSlop;
    /**
     * Null until onFinishInflate, so the top and bottom checks and load-more need the view to come
     * from XML.
     */
    private AbsListView content;

    private XRefreshViewListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean moveHeadWhenDisablePullRefresh;
    private boolean refreshing, loading, loadComplete, dragging;
    private float downX, downY;
    // The item count when load-more last started at the end; -1 while the last row is out of view.
    private int loadedAtCount = -1;

    private final OnTopRefreshTime top = new OnTopRefreshTime() {
        @Override
        public boolean isTop() {
            // An empty list counts as at the top, so it can always be pulled.
            return content.getChildCount() == 0
                    || content.getFirstVisiblePosition() == 0 && content.getChildAt(0).getTop() >= content.getPaddingTop();
        }
    };

    private final OnBottomLoadMoreTime bottom = new OnBottomLoadMoreTime() {
        @Override
        public boolean isBottom() {
            // An empty list never counts as at the bottom, so load-more never starts on it.
            return content.getCount() > 0 && content.getLastVisiblePosition() == content.getCount() - 1;
        }
    };

    private final Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            // Skipped if a pull already started a refresh before the posted run.
            if (!refreshing) {
                startRefresh(false);
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(headerHeight);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The loop stops at the first AbsListView; any later one stays an ordinary child.
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i) instanceof AbsListView) {
                content = (AbsListView) getChildAt(i);
            }
        }
        if (content == null) {
            throw new IllegalStateException("XRefreshView needs a list inside it");
        }
        // The list takes the room left between the header and the footer.
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Height 0 with weight 1 lets the list fill what the header and footer leave; the cast
        // needs LinearLayout params, which the list gets by being inflated inside this layout.
        lp.height = 0;
        lp.weight = 1;
        // The header goes in at index 0 with height 0 and grows with the pull; the footer goes
        // last.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This replaces any scroll listener set on the list directly;
        // setOnAbsListViewScrollListener is how outside code still gets scroll events.
        content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Every scroll callback rechecks load-more, so reaching the last row by any kind
                // of scroll can start it.
                checkLoadMore();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Updates the footer at once, since its visibility depends on this flag.
        updateFooter();
    }

    /** With pull-refresh off, the header may still be pulled out; it then springs back. */
    public void setMoveHeadWhenDisablePullRefresh(boolean move) {
        moveHeadWhenDisablePullRefresh = move;
    }

    /** True: refresh (onRefresh(false)) once the view is attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        // Any pending auto refresh is removed first, so repeated calls leave at most one queued.
        removeCallbacks(this.autoRefresh);
        if (autoRefresh) {
            // The post runs from the message queue, after the view is attached, even when called
            // before attachment.
            post(this.autoRefresh);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /** Ends the refresh; a failed one shows 刷新失败 for a second. */
    public void stopRefresh(boolean success) {
        // A stop with no refresh running does nothing, so a late or repeated call cannot hide a
        // header that is being pulled.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (success) {
            showHeader(0, null);
        } else {
            header.setText("刷新失败");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a new pull or refresh began within that second, the header is left as it
                    // is.
                    if (!refreshing && !dragging) {
                        showHeader(0, null);
                    }
                }
            }, 1000);
        }
    }

    public void stopLoadMore() {
        // loadedAtCount is kept, so load-more does not fire again at the same item count until the
        // list grows or the last row leaves view.
        loading = false;
        updateFooter();
    }

    /** True: there is no more to load, so load-more stops; false: it works again. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        // Also ends a running load; while complete, the footer shows 没有更多了.
        loading = false;
        updateFooter();
    }

    private void checkLoadMore() {
        // Leaving the end resets the marker; e.g. at 20 items one load starts, and after new rows
        // make 30 the next arrival at the last row starts another.
        if (!bottom.isBottom()) {
            loadedAtCount = -1;
        } else if (pullLoadEnable && !loadComplete && !loading && !refreshing
                && loadedAtCount != content.getCount()) {
            loadedAtCount = content.getCount();
            // loading is set before the listener runs, so a scroll during the callback cannot
            // start a second load.
            loading = true;
            updateFooter();
            if (listener != null) {
                listener.onLoadMore(false);
            }
        }
    }

    private void startRefresh(boolean isPullDown) {
        // Shared by pull release and auto refresh; the header stays at full height until
        // stopRefresh.
        refreshing = true;
        showHeader(headerHeight, "正在刷新…");
        if (listener != null) {
            listener.onRefresh(isPullDown);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once dragging, the list loses the gesture and onTouchEvent receives the moves.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the list did not take the touch.
                downX = ev.getX();
                downY = ev.getY();
                // Claims the touch when not refreshing, so a pull can also start from an area the
                // list did not take.
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    int pull = pullDistance(ev);
                    // With pull refresh off, the header moves without text and never arms a
                    // refresh. E.g. at density 1.5 headerHeight is 75, so a 160 px finger move
                    // gives an 80 px header labelled 松开刷新.
                    showHeader(pull, !pullRefreshEnable ? null : pull >= headerHeight ? "松开刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    int pull = pullDistance(ev);
                    if (listener != null) {
                        // onRelease gets the pull even when it is too short to refresh or pull
                        // refresh is off.
                        listener.onRelease(pull);
                    }
                    if (pullRefreshEnable && pull >= headerHeight) {
                        startRefresh(true);
                    } else {
                        showHeader(0, null);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull hides the header unless a refresh is running.
                if (dragging && !refreshing) {
                    showHeader(0, null);
                }
                dragging = false;
                return true;
        }
        return false;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // No pull starts during a refresh, or while pull refresh is off and the header may not
        // move.
        if (!refreshing && (pullRefreshEnable || moveHeadWhenDisablePullRefresh)
                && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && top.isTop()) {
            dragging = true;
        }
    }

    private int pullDistance(MotionEvent ev) {
        // Moves above the start point clamp to 0, so dragging back up hides the header.
        return (int) Math.max(0, (ev.getY() - downY) / FRICTION);
    }

    /** Shows the header at the given height (0 hides it) with the given text. */
    private void showHeader(int height, CharSequence text) {
        header.getLayoutParams().height = height;
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        // A null text leaves the label empty.
        header.setText(text);
        header.requestLayout();
    }

    private void updateFooter() {
        // The footer shows only with load-more on and either a load running or nothing left to
        // load.
        boolean show = pullLoadEnable && (loading || loadComplete);
        footer.setVisibility(show ? VISIBLE : GONE);
        footer.setText(loading ? "正在加载…" : "没有更多了");
    }
}
