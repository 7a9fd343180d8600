/*
 * Shows the list screen titled "系统小助手". Unlike the other list screens, initView fills the five
 * items first and passes the list straight to the SystemAssistantAdapter constructor instead of
 * calling addData. The activity then attaches the adapter and registers itself for refresh and
 * load-more gestures.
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

public class SystemAssistantActivity extends BaseActivity1 implements OnRefreshLoadMoreListener {
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private  SmartRefreshLayout mRefreshLayout;
    /**
     * Must hold its five items before the adapter is constructed at the end of initView, since no
     * addData call follows.
     */
    List<String> list = new ArrayList<String>();


    @Override
    protected void initView() {
        // Runs before any view lookup; the list does not depend on the views.
        for (int i = 0; i < 5; i++) {
            list .add("1");
        }
        // Lookups come before initToolBar and setText, which use the found views.
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        initToolBar(mToolbar, true, "");
        mTvTitle.setText("系统小助手");

        // Receives the already-filled list, so the adapter starts with five rows at once.
        SystemAssistantAdapter adapter = new SystemAssistantAdapter(R.layout.layout_system_item,list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Each row fades in when it first appears.
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(adapter);
        // Pull gestures on mRefreshLayout now call onRefresh and onLoadMore on this activity.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * The returned layout must define the toolbar, tv_title, recyclerView and refreshLayout ids
     * used in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_assistant;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }
}
