/*
 * Loads pages of ListVideo data through HttpData and publishes them on two LiveData fields:
 * refresh for a fresh list, more for pages to append. A response with a false status sets nothing.
 * A failed call is only logged. Either way no observer fires, and the activity's page counter does
 * not move.
 */
package com.zf.shuashua.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.ListVideo;

public class ListVideoFragmVM extends ViewModel {

    /**
     * The getters create these on first use and return that same instance afterwards, both to the
     * activity and to the callbacks.
     */
    private MutableLiveData<CacheResult<ListVideo>> more,refresh;

    MutableLiveData<CacheResult<ListVideo>> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    MutableLiveData<CacheResult<ListVideo>> getMore() {
        if (more == null) {
            more = new MutableLiveData<>();
        }
        return more;
    }
    public void getDataRefresh(int page){
        HttpData.getInstance().getListVideo(page, new ACallback<CacheResult<ListVideo>>() {
            @Override
            public void onSuccess(CacheResult<ListVideo> listVideoCacheResult) {
                if(listVideoCacheResult.getCacheData().isStatus()) {
                    getRefresh().setValue(listVideoCacheResult);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.d(msg);
            }
        });
    }
    public void getDataMore(int page){
        HttpData.getInstance().getListVideo(page, new ACallback<CacheResult<ListVideo>>() {
            @Override
            public void onSuccess(CacheResult<ListVideo> listVideoCacheResult) {
                if(listVideoCacheResult.getCacheData().isStatus()) {
                    getMore().setValue(listVideoCacheResult);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.d(msg);
            }
        });
    }
}
