// Stand-in for PullToRefresh's ILoadingLayout: the texts of the refresh labels (see PullToRefreshBase).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setLastUpdatedLabel(CharSequence label);
}
