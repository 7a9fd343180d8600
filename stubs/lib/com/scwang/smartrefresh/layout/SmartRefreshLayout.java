// Stand-in for SmartRefreshLayout 1.x, which no registry serves: pull to refresh is SwipeRefreshLayout's;
// load more fires when the content is scrolled or pulled up past its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pulls show SwipeRefreshLayout's spinner, not a SmartRefreshLayout header.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout, SwipeRefreshLayout.OnRefreshListener {
    private final int touchSlop;
    // Fully qualified: the simple name means SwipeRefreshLayout.OnRefreshListener in here.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;
    private boolean loadMoreWhenContentNotFull = true;
    private View content;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child comes after SwipeRefreshLayout's own spinner view.
        content = getChildAt(getChildCount() - 1);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** Called by SwipeRefreshLayout when a pull is released past the trigger distance. */
    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A pull up at the end of the content (even one that doesn't fill the screen) loads more.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop
                && content != null && !content.canScrollVertically(1)) {
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (loadMoreListener == null || loading || noMoreData || isRefreshing()) {
            return;
        }
        boolean full = content.canScrollVertically(-1) || content.canScrollVertically(1);
        if (!full && !loadMoreWhenContentNotFull) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
    }

    /**
     * success is ignored here; SmartRefreshLayout's header shows a failed refresh.
     */
    @Override
    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(() -> loading = false, delayed);
    }

    /**
     * success is ignored here; SmartRefreshLayout's footer shows a failed load.
     */
    @Override
    public void finishLoadMore(boolean success) {
        loading = false;
    }

    public void finishRefreshWithNoMoreData() {
        finishRefresh();
        noMoreData = true;
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
    }

    public void setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        // No load-more footer is drawn, so there is nothing to keep under the content.
    }
}
