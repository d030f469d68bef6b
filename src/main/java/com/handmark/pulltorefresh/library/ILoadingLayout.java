package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and look of a loading indicator; implementations decide when each label is shown.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Two overloads: a single color int, or a ColorStateList for colors that change with view
     * state.
     */
    void setTextColor(int color);

    void setTextColor(ColorStateList colors);

    void setTextTypeface(Typeface typeface);
}
