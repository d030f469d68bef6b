package com.brabevio.pulltorefresh;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and look of a loading indicator; implementations decide when each label is shown.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence charSequence);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence charSequence);

    void setRefreshingLabel(CharSequence charSequence);

    void setReleaseLabel(CharSequence charSequence);

    /**
     * Two overloads: a single colour int, or a ColorStateList for colours that change with view
     * state.
     */
    void setTextColour(int i);

    void setTextColour(ColorStateList colorStateList);

    void setTextTypeface(Typeface typeface);
}
