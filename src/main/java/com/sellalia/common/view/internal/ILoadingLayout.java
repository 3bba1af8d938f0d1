/*
 * Setters for the texts and icon of a pull strip, implemented by LoadingLayout and by the proxy
 * that forwards to one or both strips.
 */
package com.sellalia.common.view.internal;

import android.graphics.drawable.Drawable;

/**
 * The texts and the icon of the strip shown while pulling.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
