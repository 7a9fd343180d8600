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
import com.zf.shuashua.bean.FansList;
import com.zf.shuashua.bean.FocusType;

/**
 * 粉丝
 *
 */
public class FansFragment extends BaseFragment implements OnRefreshLoadMoreListener{
    private RecyclerView rv;
    private FansListAdapter mAdapter;
    private int page = 1;
    private SmartRefreshLayout mRefreshLayout;
    private FansFragmVM VM;
    private int refresh ;//更新
    private ListenerList listener;
    /**
     * refresh is the tab index this fragment passes back to the host through ListenerList, so the
     * host knows which page to reload. It is kept in the arguments, so a fragment the system
     * recreates through the no-argument constructor reads it back in initView.
     */
    public FansFragment() {
    }

    public FansFragment(int refresh) {
        this.refresh = refresh;
        LogUtil.d(refresh+"FansFragment");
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
        mAdapter = new FansListAdapter(R.layout.fans_item,null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //添加刷新,加载更多监听
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        rv.setAdapter(mAdapter);//设置adapter
        // The first page is requested before the observers below are attached; LiveData keeps the
        // latest value, so a reply arriving first is still delivered once observe() runs.
        VM.getDataRefresh(page);
        //子控件点击
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The data is read by position at click time, so the position must still match the
                // list when the click arrives.
                FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
                HttpData.getInstance().getFocusType(dataBean.getFans().getId(), new ACallback<FocusType>() {
                    @Override
                    public void onSuccess(FocusType data) {
                        // The button is only redrawn, and the host only told, when the server
                        // reports status true; otherwise nothing changes.
                        if (data.isStatus()){
                            // 0 shows the "follow" style; 1 and 2 both show the server's status
                            // text in the followed style. Any other value leaves the button
                            // unchanged.
                            // The row's item takes the new status too, so a rebound row shows it.
                            dataBean.setFollow_status(data.getData().getFollow_status());
                            dataBean.setFollow_status_text(data.getData().getFollow_status_text());
                            switch (data.getData().getFollow_status()) {
                                case 0://- 未关注
                                    view.setBackgroundResource(R.drawable.fans_off);
                                    ((TextView)view).setText("关注");
                                    break;
                                case 1://- 已关注
                                case 2://- 相互关注
                                    view.setBackgroundResource(R.drawable.fans_no);
                                    ((TextView)view).setText(data.getData().getFollow_status_text());
                                    break;
                            }
                            // listener stays null when the host Activity does not implement
                            // ListenerList.
                            if (listener!=null){
                                listener.listener(refresh);
                            }
                            // Marks the result OK so the Activity that opened this screen can tell
                            // a follow state changed. A reply after the user has left finds no Activity.
                            if (getActivity()!=null){
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        LogUtil.d(errMsg);
                        ToastUtil.showToast(ShuaApplication.getContext(), errMsg);
                    }
                });
            }
        });

        //订阅刷新数据
        VM.getRefresh().observe(this, new Observer<CacheResult<FansList>>() {
            @Override
            public void onChanged(CacheResult<FansList> fansListCacheResult) {
                // A refresh replaces the whole list with page 1.
                mAdapter.setNewData(fansListCacheResult.getCacheData().getData());
                // Fewer rows than per_page means the last page; for example 7 of 10 turns off
                // further load-more.
                if (fansListCacheResult.getCacheData().getMeta().getPagination().getCount()<fansListCacheResult.getCacheData().getMeta().getPagination().getPer_page()){
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });

        //加载更多
        VM.getMore().observe(this, new Observer<CacheResult<FansList>>() {
            @Override
            public void onChanged(CacheResult<FansList> fansListCacheResult) {
                // Load-more appends rather than replaces; page counts only the pages that arrived.
                page++;
                mAdapter.addData(fansListCacheResult.getCacheData().getData());
                if (fansListCacheResult.getCacheData().getMeta().getPagination().getCount()<fansListCacheResult.getCacheData().getMeta().getPagination().getPer_page()){
                    mRefreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a ListenerList throws ClassCastException here; it is caught and
            // listener stays null.
            listener = (ListenerList) context;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void update(){
        // Resetting to page 1 keeps later load-more calls counting from the first page.
        page = 1;
        VM.getDataRefresh(page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    protected void initViewModel() {
        VM = ViewModelProviders.of(this).get(FansFragmVM.class);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        VM.getDataMore(page + 1);
        // The footer is closed after 500 ms whatever the network result; page goes up only when
        // the next page arrives, so a failed page is asked for again.
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        page = 1;
        VM.getDataRefresh(page);
        refreshLayout.finishRefresh(500);
        // Clears a previous no-more-data state so load-more works again after a refresh.
        refreshLayout.resetNoMoreData();
    }
}
