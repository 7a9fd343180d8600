/*
 * Loads pages of LikeVideo data through HttpData and publishes them on two LiveData fields, one
 * for refreshes and one for load-more, so the activity can tell replacing from appending. A
 * response whose status is false sets no value. A failed call is only logged. In both cases
 * observers see nothing, and the page counter in the activity stays where it was.
 */
package com.zf.shuashua.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.LikeVideo;

public class LikeVideoFragmVM extends ViewModel {

    /**
     * Both are created on first use by their getters, and each getter then keeps returning the
     * same instance to the activity and to the callbacks.
     */
    private MutableLiveData<CacheResult<LikeVideo>> more,refresh;

    MutableLiveData<CacheResult<LikeVideo>> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    MutableLiveData<CacheResult<LikeVideo>> getMore() {
        if (more == null) {
            more = new MutableLiveData<>();
        }
        return more;
    }
    public void getDataRefresh(int page){
        HttpData.getInstance().getLikeVideo(page, new ACallback<CacheResult<LikeVideo>>() {
            @Override
            public void onSuccess(CacheResult<LikeVideo> likeVideoCacheResult) {
                if(likeVideoCacheResult.getCacheData().isStatus()) {
                    getRefresh().setValue(likeVideoCacheResult);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.d(msg);
            }
        });
    }
    public void getDataMore(int page){
        HttpData.getInstance().getLikeVideo(page, new ACallback<CacheResult<LikeVideo>>() {
            @Override
            public void onSuccess(CacheResult<LikeVideo> likeVideoCacheResult) {
                if(likeVideoCacheResult.getCacheData().isStatus()) {
                    getMore().setValue(likeVideoCacheResult);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.d(msg);
            }
        });
    }
}
