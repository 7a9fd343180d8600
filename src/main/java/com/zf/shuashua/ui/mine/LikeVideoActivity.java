/*
 * Shows LikeVideo items from HttpData.getLikeVideo in a two-column grid with pull-to-refresh and
 * load-more. initView asks LikeVideoFragmVM for page 1 and observes its two LiveData streams:
 * refresh results replace the adapter's list, and load-more results are appended to it. The page
 * field is shared by the listener callbacks and the load-more observer, which together track the
 * last page added to the grid. Tapping an item sends every loaded item and the tapped position to
 * VideoPlayActivity4.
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
import com.zf.shuashua.bean.LikeVideo;
import com.zf.shuashua.bean.VideoList4;
import com.zf.shuashua.ui.custom.DividerItemDecoration;
import com.zf.shuashua.video.VideoPlayActivity4;

public class LikeVideoActivity extends BaseActivity1 implements OnRefreshLoadMoreListener {

    private RecyclerView rv;
    private SmartRefreshLayout mRefreshLayout;
    private LikeAdapter mAdapter;
    /**
     * Last page in the grid: set to 1 by a refresh and raised by one each time a load-more result
     * arrives.
     */
    private int page = 1;
    private LikeVideoFragmVM VM;
    private Toolbar mToolbar;
    private TextView mTvTitle;

    @Override

    protected void initView() {
        VM = ViewModelProviders.of(this).get(LikeVideoFragmVM.class);
        // The request goes out before the observers below are registered, but LiveData keeps its
        // latest value, so a result that arrives first still reaches the observer.
        VM.getDataRefresh(page);
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        initToolBar(mToolbar, true, "");
        mTvTitle.setText("我的喜欢");

        rv.setLayoutManager(new GridLayoutManager(this,2));
        rv.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new LikeAdapter(R.layout.lxd_minevideo_item1, null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Once no data is left, the footer stays under the last item, and load-more is not
        // triggered while the items do not fill the screen.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoList4 list = new VideoList4();
                // The player receives the whole loaded list plus the tapped index, not only the
                // tapped video.
                list.setDataList(adapter.getData());
                Intent intent = new Intent(LikeVideoActivity.this, VideoPlayActivity4.class);
                intent.putExtra("position", position);
                intent.putExtra("dataList", list);
                startActivity(intent);
            }
        });
        VM.getRefresh().observe(this, new Observer<CacheResult<LikeVideo>>() {
            @Override
            public void onChanged(CacheResult<LikeVideo> likeVideoCacheResult) {
                // A refresh replaces the whole list, so pages loaded earlier are dropped.
                mAdapter.setNewData(likeVideoCacheResult.getCacheData().getData());
                // A short page marks the end: with per_page 10 and count 7, load-more is switched
                // off until a refresh resets it.
                if(likeVideoCacheResult.getCacheData().getMeta().getPagination().getCount()<likeVideoCacheResult.getCacheData().getMeta().getPagination().getPer_page()){
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });
        VM.getMore().observe(this, new Observer<CacheResult<LikeVideo>>() {
            @Override
            public void onChanged(CacheResult<LikeVideo> likeVideoCacheResult) {
                // A load-more appends to the list, and page counts it only now. The same
                // short-page check marks that no more data is left.
                page++;
                mAdapter.addData(likeVideoCacheResult.getCacheData().getData());
                if(likeVideoCacheResult.getCacheData().getMeta().getPagination().getCount()<likeVideoCacheResult.getCacheData().getMeta().getPagination().getPer_page()){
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
        // The footer closes after 500 ms whatever the request does; the items are added later by
        // the observer.
        refreshLayout.finishLoadMore(500);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 before the request means the next load-more asks for page 2 again.
        // resetNoMoreData re-enables load-more after a short page switched it off.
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
