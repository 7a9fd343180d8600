/*
 * Shows the followed-video feed as a two-column grid with pull-to-refresh and load-more paging.
 * Requests go through FollowViewModel, and the fragment observes its two LiveData streams: refresh
 * results replace the list and load-more results are appended. currentPage is the paging state
 * they share; every refresh path sets it to 1 before fetching, and load-more moves it forward, or
 * back on failure. Tapping a cell opens the player with the whole loaded list, and an empty list
 * shows a view with a search shortcut.
 */
package com.zf.shuashua.ui.follow;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zf.shuashua.R;
import com.zf.shuashua.SearchActivity;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.bean.BaseListData;
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.bean.VideoList;
import com.zf.shuashua.common.ScreenUtils;
import com.zf.shuashua.video.VideoPlayActivity;

import java.util.Objects;

public class FollowFragment extends BaseFragment {

    private FollowViewModel followViewModel;

    /**
     * Page last requested; it starts at 1 and is shared by the refresh, load-more and visibility
     * paths.
     */
    private int currentPage = 1;
    FollowAdapter adapter;
    RefreshLayout refreshLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initViewModel() {
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel.class);
    }


    @Override
    protected void initView(View view) {

        // Top padding equal to the status bar height keeps the content below the status bar.
        view.findViewById(R.id.parentLayout).setPadding(0, ScreenUtils.getStatusBarHeight(ShuaApplication.getContext()), 0, 0);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FollowAdapter(Objects.requireNonNull(getContext()), R.layout.follow_item);

        adapter.bindToRecyclerView(recyclerView);


        // The player gets every loaded item plus the tapped position, so it can start at that cell
        // and move through the rest. If the first item has no user, only a toast is shown and
        // nothing opens.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            VideoList videoList = new VideoList();
            videoList.setDataList(adapter.getData());
            if (adapter.getData().get(0).getUser() == null) {
                ToastUtil.showToast(getContext(), "数据为空！");
                return;
            }
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);

            intent.putExtra("position", position);
            intent.putExtra("dataList", videoList);
            startActivity(intent);
        });
        // The adapter shows this view whenever its list is empty, for example after a failed
        // refresh; its search button opens SearchActivity.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_follow_empty, null);

        emptyView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        adapter.setEmptyView(emptyView);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always starts again from page 1.
                currentPage = 1;
                followViewModel.fetchFollowDataRefresh(currentPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request and is rolled back if it fails, so a
                // retry asks for the same page.
                currentPage++;
                followViewModel.fetchFollowDataLoadMore(currentPage);
            }
        });
        /**
         * 获取是否关注视频数据
         */
        followViewModel.getFollowVideoDataRefresh().observe(this, new Observer<BaseListData<VideoInfo>>() {
            @Override
            public void onChanged(BaseListData<VideoInfo> videoInfoBaseListData) {
                // A null value means the request failed, and a response whose status is false is
                // handled the same way.
                if (videoInfoBaseListData != null && videoInfoBaseListData.getStatus()) {
                    adapter.setNewData(videoInfoBaseListData.getData());
                    refreshLayout.finishRefresh(true);
                } else {
                    // Failure clears the list, so the empty view appears, and the header is told
                    // the refresh did not succeed.
                    adapter.setNewData(null);
                    refreshLayout.finishRefresh(false);
                }
            }
        });
        followViewModel.getFollowVideoDataLoadMore().observe(this, new Observer<BaseListData<VideoInfo>>() {
            @Override
            public void onChanged(BaseListData<VideoInfo> videoInfoBaseListData) {
                // Load-more appends on success; on failure the list is kept, the page number goes
                // back and the footer is told to stop.
                if (videoInfoBaseListData != null && videoInfoBaseListData.getStatus()) {
                    adapter.addData(videoInfoBaseListData.getData());
                    refreshLayout.finishLoadMore(true);
                } else {
                    // Example: with page 3 loaded, load-more asks for page 4; if that fails,
                    // currentPage goes back to 3, so the next pull asks for 4 again.
                    currentPage--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The feed reloads from page 1 each time the fragment becomes visible again; hiding it
        // sends no request.
        if (!hidden) {
            currentPage = 1;
            followViewModel.fetchFollowDataRefresh(currentPage);
        }
        super.onHiddenChanged(hidden);
    }
}
