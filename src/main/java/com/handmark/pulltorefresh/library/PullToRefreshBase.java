package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header and a scrolling view. Pulling the view down from its top shows
 * the header; letting go once it is fully out starts a refresh, which lasts until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public static interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    // The header follows the finger at half its speed.
    private static final float FRICTION = 2f;

    private final TextView header;
    private final T refreshableView;
    private final int headerHeight;
    private final int touchSlop;


    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downX, downY;
    /**
     * Read only by updateLabel, to choose between the pull and release texts.
     */
    private int pull; // how far the header is pulled out, in px

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The header is 50dp. At density 2 that is 100 px, and because pullDistance halves the
        // movement, the finger must travel 200 px to pull it fully out.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        // Smaller movements stay with the inner view as taps or scrolls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // The header is added first so it sits above the scrolling view. It starts at height 0,
        // and only showHeader changes its height and visibility.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the scrolling view all the space the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the scrolling view; called from the constructor, before subclass fields are set. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its very top, so that a downward drag is a pull. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * This also hides the header when no refresh is running, and calling it again changes nothing.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        showHeader(0);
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
        // Returning true takes the rest of the gesture from the inner view, which then gets
        // ACTION_CANCEL. Later moves come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the inner view did not take the touch.
                downX = ev.getX();
                downY = ev.getY();
                // A touch is refused during a refresh, so no new pull can start.
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    // The distance is measured from the down point, so it includes the slop
                    // travelled before the drag began.
                    showHeader(pullDistance(ev));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // A refresh starts only if the header is fully out at release. The header then
                    // stays at full height until onRefreshComplete().
                    if (pullDistance(ev) >= headerHeight) {
                        refreshing = true;
                        showHeader(headerHeight);
                        if (onRefreshListener != null) {
                            // This runs on the UI thread inside the touch event. The refresh lasts
                            // until someone calls onRefreshComplete().
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        showHeader(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull hides the header, and no refresh starts.
                if (dragging && !refreshing) {
                    showHeader(0);
                }
                dragging = false;
                return true;
        }
        // Other actions, such as a second pointer, are not handled.
        return false;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // A pull needs all of these: no refresh running, movement down past the slop, more
        // vertical than sideways, and the inner view at its top.
        if (!refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isReadyForPull()) {
            dragging = true;
        }
    }

    private int pullDistance(MotionEvent ev) {
        // Upward movement counts as 0. For example, 130 px down gives 65.
        return (int) Math.max(0, (ev.getY() - downY) / FRICTION);
    }

    /** Shows the header at the given height (0 hides it) with the text for the current state. */
    private void showHeader(int height) {
        pull = height;
        // Changing the existing LayoutParams only takes effect after the requestLayout below.
        header.getLayoutParams().height = height;
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        header.requestLayout();
        updateLabel();
    }

    private void updateLabel() {
        // The refreshing text wins. Otherwise the release text shows once the header is fully out.
        header.setText(refreshing ? "正在刷新…" : pull >= headerHeight ? "松开刷新" : "下拉刷新");
    }
}
