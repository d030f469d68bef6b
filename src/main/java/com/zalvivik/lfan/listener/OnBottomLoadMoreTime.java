/*
 * Declares one boolean query, isBottom, that an implementer answers to report a bottom state.
 */
package com.zalvivik.lfan.listener;

public interface OnBottomLoadMoreTime {
    public boolean isBottom();
}
