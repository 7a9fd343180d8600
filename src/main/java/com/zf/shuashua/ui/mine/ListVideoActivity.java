/*
 * Shows ListVideo items from HttpData.getListVideo in a two-column grid with pull-to-refresh and
 * load-more. initView asks ListVideoFragmVM for page 1, then observes its refresh stream, which
 * replaces the list, and its more stream, which appends to it. The page field is shared by
 * onRefresh, onLoadMore and the load-more observer, which together track the last page added.
 * Tapping an item hands the full loaded list and the tapped position to VideoPlayActivity3.
 */
package com.zf.shuashua.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.R;
import com.zf.shuashua.base.BaseActivity1;
import com.zf.shuashua.bean.ListVideo;
import com.zf.shuashua.bean.VideoList3;
import com.zf.shuashua.ui.custom.DividerItemDecoration;
import com.zf.shuashua.video.VideoPlayActivity3;

public class ListVideoActivity extends BaseActivity1 implements OnRefreshLoadMoreListener {

    private RecyclerView rv;
    private SmartRefreshLayout mRefreshLayout;
    private ListAdapter mAdapter;
    /**
     * Last page in the grid: 1 after a refresh, raised by one when each load-more result arrives.
     */
    private int page = 1;
    private ListVideoFragmVM VM;
    private Toolbar mToolbar;
    private TextView mTvTitle;

    @Override
    protected void initView() {
        VM = ViewModelProviders.of(this).get(ListVideoFragmVM.class);
        // This request is sent before the observers are attached, but LiveData holds its latest
        // value, so the refresh observer still gets an early result.
        VM.getDataRefresh(page);
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        initToolBar(mToolbar, true, "");
        mTvTitle.setText("我的发布");
        rv = findViewById(R.id.rv);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new ListAdapter(R.layout.lxd_minevideo_item1, null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With no data left, the footer follows the last item, and load-more stays off while the
        // items do not fill the screen.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoList3 list = new VideoList3();
                // Every loaded item goes to the player together with the tapped index, not just
                // the tapped video.
                list.setDataList(adapter.getData());
                Intent intent = new Intent(ListVideoActivity.this, VideoPlayActivity3.class);
                intent.putExtra("position", position);
                intent.putExtra("dataList", list);
                startActivity(intent);
            }
        });
        VM.getRefresh().observe(this, new Observer<CacheResult<ListVideo>>() {
            @Override
            public void onChanged(CacheResult<ListVideo> listVideoCacheResult) {
                // Replaces the whole list, so pages appended before are discarded.
                mAdapter.setNewData(listVideoCacheResult.getCacheData().getData());
                // When count is below per_page, for example 7 against 10, load-more is turned off
                // until the next refresh.
                if (listVideoCacheResult.getCacheData().getMeta().getPagination().getCount() < listVideoCacheResult.getCacheData().getMeta().getPagination().getPer_page()) {
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });
        VM.getMore().observe(this, new Observer<CacheResult<ListVideo>>() {
            @Override
            public void onChanged(CacheResult<ListVideo> listVideoCacheResult) {
                // A load-more appends to the list, and page counts it only now. The same
                // short-page check marks that no more data is left.
                page++;
                mAdapter.addData(listVideoCacheResult.getCacheData().getData());
                if (listVideoCacheResult.getCacheData().getMeta().getPagination().getCount() < listVideoCacheResult.getCacheData().getMeta().getPagination().getPer_page()) {
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page is asked for, so the first load-more asks for page 2; page is raised only
        // when it arrives, so a failed page is asked for again.
        VM.getDataMore(page + 1);
        // The footer is dismissed after 500 ms regardless of the response; the observer adds the
        // items when they arrive.
        refreshLayout.finishLoadMore(500);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // page is reset before the request, so a following load-more asks for page 2.
        // resetNoMoreData lifts the no-more state a short page may have set.
        page = 1;
        VM.getDataRefresh(page);
        refreshLayout.finishRefresh(500);
        refreshLayout.resetNoMoreData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_video;
    }

}
