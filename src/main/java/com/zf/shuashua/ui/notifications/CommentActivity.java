/*
 * Shows a screen of comment entries. initView finds the toolbar, title, list and refresh views in
 * the layout that getLayoutId names, then fills a vertical list through CommentAdapter with five
 * rows. The activity registers itself as the pull-to-refresh and load-more listener, and neither
 * callback changes the list.
 */
package com.zf.shuashua.ui.notifications;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zf.shuashua.R;
import com.zf.shuashua.base.BaseActivity1;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity1 implements OnRefreshLoadMoreListener {
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private  SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the row items; it is filled once in initView and then appended to the adapter.
     */
    List<String> list = new ArrayList<String>();


    /**
     * Every later step uses the views found at the top, so the lookups must come first;
     * initToolBar gets an empty title while the visible title is set on mTvTitle.
     */
    @Override
    protected void initView() {

        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        initToolBar(mToolbar, true, "");
        mTvTitle.setText("评论");

        // Built with null data, so it starts with no rows; rows arrive later through addData.
        CommentAdapter adapter = new CommentAdapter(R.layout.layout_comment_item,null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // ALPHAIN makes each row fade in when it first appears.
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(adapter);
        // Five entries, each the string "1"; the adapter binds nothing from the item, so only the
        // count of five shapes the screen.
        for (int i = 0; i < 5; i++) {
            list .add("1");
        }
        adapter.addData(list);
        // Registered after the adapter holds data; pull-down and pull-up gestures then call
        // onRefresh and onLoadMore on this activity.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);



    }

    /**
     * The layout must contain toolbar, tv_title, recyclerView and refreshLayout, or findViewById
     * returns null and initView fails on first use.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Called by mRefreshLayout on pull-down; the rows stay as they are.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
}
