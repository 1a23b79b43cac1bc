// Stand-in for Android-PullToRefresh's loading-layout interface: the three labels the app sets.
package com.handmark.pulltorefresh.library;

/**
 * The library's interface also has setLastUpdatedLabel, setLoadingDrawable and setTextTypeface.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
