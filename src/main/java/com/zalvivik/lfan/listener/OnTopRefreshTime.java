/*
 * Declares one boolean query, isTop, that an implementer answers to report a top state.
 */
package com.zalvivik.lfan.listener;

public interface OnTopRefreshTime {

    public boolean isTop();
}
