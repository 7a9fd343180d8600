// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, which no registry serves: what
// the listeners and the app call on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishRefresh(boolean success);

    void finishLoadMore(int delayed);

    void finishLoadMore(boolean success);

    void resetNoMoreData();
}
