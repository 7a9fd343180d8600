/*
 * Shows the users the current user follows as a paged, pull-to-refresh list. initView builds the
 * list, asks FocusFragmVM for page 1 and observes its refresh and more streams: refresh replaces
 * the rows, more appends them and advances page. Tapping a row's button fetches the follow status
 * for that user; status 0 removes the row, 1 or 2 restyles the button, and in every case the host
 * is told through ListenerList and the Activity result is set to OK. initView relies on VM having
 * already been set by initViewModel.
 */
package com.zf.shuashua.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vise.xsnow.http.callback.ACallback;
import com.aliyun.common.utils.ToastUtil;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.bean.FocusList;
import com.zf.shuashua.bean.FocusType;

/**
 * 关注
 *
 */
public class FocusFragment extends BaseFragment implements OnRefreshLoadMoreListener{
    private RecyclerView rv;
    private FocusListAdapter mAdapter;
    /**
     * Number of the last page that arrived, starting at 1; update and onRefresh set it back to 1.
     */
    private int page = 1;
    private SmartRefreshLayout mRefreshLayout;
    private FocusFragmVM VM;
    /**
     * Tab index sent back through ListenerList so the host reloads the matching page. It is kept in
     * the arguments, so a fragment the system recreates reads it back in initView.
     */
    private int refresh;//通知刷新的页面位置
    /**
     * Stays null when the host Activity does not implement ListenerList, and then no reload is
     * signalled.
     */
    private ListenerList listener;
    public FocusFragment() {
    }

    /**
     * Writes refresh to both the field and the arguments, which initView reads back.
     */
    public FocusFragment(int refresh) {
        this.refresh= refresh;
        LogUtil.d(refresh+"FocusFragment");
        Bundle args = new Bundle();
        args.putInt("refresh", refresh);
        setArguments(args);
    }

    @Override
    protected void initView(View rootView) {
        refresh = getArguments().getInt("refresh");
        rv=rootView.findViewById(R.id.rv);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        //准备adapter并设置
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; rows come from the refresh observer. It uses the same fans_item
        // layout as the fans list.
        mAdapter = new FocusListAdapter(R.layout.fans_item,null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //添加刷新,加载更多监听
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Load-more does not fire while the rows do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        rv.setAdapter(mAdapter);//设置adapter
        // Asked for before the observers are attached; LiveData hands its latest value to an
        // observer when it starts observing, so an early reply is still shown.
        VM.getDataRefresh(page);
        //子控件点击
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The clicked item is captured here so the reply can find its row again.
                FocusList.DataBean dataBean = (FocusList.DataBean) adapter.getData().get(position);
                // The status is queried for the followed user's id, taken from getUser.
                HttpData.getInstance().getFocusType(dataBean.getUser().getId(), new ACallback<FocusType>() {
                    @Override
                    public void onSuccess(FocusType data) {
                        // Runs on every reply without checking a status flag; a value other than
                        // 0, 1 or 2 leaves the row as it is, but the host is still notified below.
                        switch (data.getData().getFollow_status()) {
                            case 0://- 未关注
                                // Status 0 means no longer followed, so the row goes. It is looked
                                // up when the reply arrives, as rows may have moved or been reloaded
                                // since the click.
                                int at = mAdapter.getData().indexOf(dataBean);
                                if (at >= 0) {
                                    mAdapter.remove(at);
                                }
                                break;
                            case 1://- 已关注
                            case 2://- 相互关注
                                view.setBackgroundResource(R.drawable.fans_no);
                                ((TextView)view).setText(data.getData().getFollow_status_text());
                                break;
                        }
                        // Passes this tab's refresh index; FocusListActivity forwards it to its
                        // pager adapter, which reloads the matching fragment.
                        if (listener!=null){
                            listener.listener(refresh);
                        }
                        // A reply after the user has left finds no Activity.
                        if (getActivity()!=null){
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Failure only shows the server's message as a toast; the row and the host
                        // are left unchanged.
                        ToastUtil.showToast(ShuaApplication.getContext(), errMsg);
                    }
                });
            }
        });

        //订阅刷新数据
        VM.getRefresh().observe(this, new Observer<CacheResult<FocusList>>() {
            @Override
            public void onChanged(CacheResult<FocusList> focusListCacheResult) {
                // setNewData replaces every row, so a refresh drops any pages loaded earlier.
                mAdapter.setNewData(focusListCacheResult.getCacheData().getData());
                // A short page means the end: with per_page 10 and count 7, the footer switches to
                // no more data. A full page of 10 keeps load-more on, so one more request is made
                // even when that page was the last.
                if (focusListCacheResult.getCacheData().getMeta().getPagination().getCount()<focusListCacheResult.getCacheData().getMeta().getPagination().getPer_page()){
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });

        //加载更多
        VM.getMore().observe(this, new Observer<CacheResult<FocusList>>() {
            @Override
            public void onChanged(CacheResult<FocusList> focusListCacheResult) {
                // page counts only the pages that arrived.
                page++;
                mAdapter.addData(focusListCacheResult.getCacheData().getData());
                if (focusListCacheResult.getCacheData().getMeta().getPagination().getCount()<focusListCacheResult.getCacheData().getMeta().getPagination().getPer_page()){
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ListenerList throws ClassCastException here, which is
            // caught and printed, leaving listener null.
            listener = (ListenerList) context;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called by the host Activity to reload from page 1; the reply replaces the rows through the
     * refresh observer. Unlike onRefresh, it does not clear the no-more-data state.
     */
    public void update(){
        page = 1;
       VM.getDataRefresh(page);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    protected void initViewModel() {
        // Scoped to this fragment, so each tab gets its own ViewModel and streams.
        VM = ViewModelProviders.of(this).get(FocusFragmVM.class);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Asks for the page after the last one received: after pages 1 and 2 have arrived, page is
        // 2, so page 3 is requested.
        VM.getDataMore(page + 1);
        // Closed after 500 ms regardless of the reply; page goes up only when the page arrives.
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        page = 1;

        VM.getDataRefresh(page);
        refreshLayout.finishRefresh(500);
        // Clears an earlier no-more-data state so load-more works again after the refresh.
        refreshLayout.resetNoMoreData();
    }
}
