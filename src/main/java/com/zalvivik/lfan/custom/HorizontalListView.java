/*
 * An AdapterView that builds every adapter view at once, without recycling, and lays them side by
 * side. Adapter changes set dataChanged through the observer; the next onMeasure rebuilds all
 * children and measures them at unlimited width to get contentWidth, and onLayout places them and
 * clamps the scroll. onInterceptTouchEvent decides when a move becomes a horizontal drag, after
 * which onTouchEvent scrolls by the finger's movement.
 */
package com.zalvivik.lfan.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows all of its adapter's views in one row, left to right, each measured with the height
 * available. When they are wider than the view, a sideways drag scrolls them; taps go to the
 * views themselves.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by setAdapter and the observer, cleared by fillChildren; the rebuild itself waits for
     * the next measure pass.
     */
    private boolean dataChanged;
    private boolean filling; // getView is running: a change it reports is the one being shown
    /**
     * Sum of all children's widths plus horizontal padding from the last onMeasure; scrolling and
     * dragging happen only while it exceeds getWidth().
     */
    private int contentWidth;
    private final int touchSlop;
    private boolean dragging;
    /**
     * downX and downY hold the touch start for the slop test; lastX holds the x of the previous
     * scroll step.
     */
    private float downX, downY, lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Skipping the flag here keeps a notification from inside getView from requesting yet
            // another rebuild.
            if (!filling) {
                dataChanged = true;
                requestLayout();
                invalidate();
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter, so the old one can no longer trigger rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Old children go now and the scroll resets to 0; the new children appear in the next
        // measure pass.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the view at the position to the left edge, as far as the row allows. */
    @Override
    public void setSelection(int position) {
        // Positions match child indexes because fillChildren adds one child per position in order;
        // with no children yet, nothing happens. E.g. child lefts 0, 100, 200, width 250 and
        // contentWidth 300 make setSelection(2) scroll to 50, not 200.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(clampScroll(child.getLeft() - getPaddingLeft()), 0);
        }
    }

    private void fillChildren() {
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            filling = true;
            View child;
            try {
                // convertView is always null, so the adapter makes a fresh view for every position
                // on every rebuild.
                child = adapter.getView(i, null, this);
            } finally {
                // The finally clears the flag even if getView throws.
                filling = false;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // addViewInLayout adds the child without requesting another layout while this one is
            // running.
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // An unbounded width lets each child take its natural width; its height follows this
        // view's height spec minus vertical padding.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unbounded, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        contentWidth = width;
        // resolveSize caps the reported width at the parent's limit while contentWidth keeps the
        // full sum; e.g. three 120 px children, no padding and an AT_MOST 300 spec give a 300 px
        // view and contentWidth 360.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are top-aligned; a shorter child leaves empty space below it.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-clamps after a rebuild or resize so the scroll never passes the end; e.g. scroll 80
        // with contentWidth 360 and a new width of 320 becomes 40.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // When the content fits, the upper bound is zero or below and the result is 0.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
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
                startDragIfSwiped(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child that received the down
        // event.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture only when there is something to scroll.
                return contentWidth > getWidth();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfSwiped(ev);
                }
                if (dragging) {
                    // Moving the finger left raises scrollX; e.g. lastX 200 to x 170 scrolls 30 px
                    // right, clamped to the row.
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            default:
                // UP, CANCEL and any other action end the drag.
                dragging = false;
                return true;
        }
    }

    private void startDragIfSwiped(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (contentWidth > getWidth() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // lastX starts where the slop was crossed, so the slop distance itself does not
            // scroll.
            lastX = ev.getX();
            // A list around this row must not take the sideways drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
