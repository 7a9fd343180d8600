/*
 * Holds fan-list pages as LiveData, fetching them through HttpData.getFansList. Refresh and
 * load-more results go to separate LiveData objects; only responses whose status is true are
 * posted, and failures are only logged.
 */
package com.zf.shuashua.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.FansList;

/**
 * fragment_fansFragm加载数据
 */
public class FansFragmVM extends ViewModel {
    /**
     * Results of getDataRefresh; created lazily by getRefresh.
     */
    private MutableLiveData<CacheResult<FansList>> refresh;
    private MutableLiveData<CacheResult<FansList>> more;

    /**
     * Creates the LiveData on first call, so observers and later fetches share one instance.
     */
    MutableLiveData<CacheResult<FansList>> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }

        return refresh;
    }

    MutableLiveData<CacheResult<FansList>> getMore() {
        if (more == null) {
            more = new MutableLiveData<>();
        }

        return more;
    }

    /**
     * 刷新方法
     *
     * @param pageNum 页码
     */
    public void getDataRefresh(int pageNum) {
        HttpData.getInstance().getFansList(pageNum, new ACallback<CacheResult<FansList>>() {
            @Override
            public void onSuccess(CacheResult<FansList> result) {
                // getCacheData must be non-null; a false status leaves the LiveData unchanged, so
                // observers hear nothing.
                if (result.getCacheData().isStatus()) {
                    getRefresh().setValue(result);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.d(errMsg);
            }
        });
    }
    /**
     * 加载更多方法
     *
     * @param pageNum 页码
     */
    public void getDataMore(int pageNum) {
        // Same request as the refresh; the caller picks pageNum, and this class keeps no page
        // count.
        HttpData.getInstance().getFansList(pageNum, new ACallback<CacheResult<FansList>>() {
            @Override
            public void onSuccess(CacheResult<FansList> result) {
                if (result.getCacheData().isStatus()) {
                    getMore().setValue(result);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.d(errMsg);
            }
        });
    }
}
