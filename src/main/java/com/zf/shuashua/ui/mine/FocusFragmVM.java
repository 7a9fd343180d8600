/*
 * Keeps two lazily created LiveData streams for the followed-users list and fills them from
 * HttpData.getFocusList. getDataRefresh posts to refresh, which FocusFragment uses to replace its
 * rows, and getDataMore posts to more, which it appends. Only replies whose status flag is true
 * are posted; failures are only logged, so observers hear nothing on error.
 */
package com.zf.shuashua.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.CacheResult;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.FocusList;

/**
 * 关注
 */
public class FocusFragmVM extends ViewModel {
    private MutableLiveData<CacheResult<FocusList>> refresh;
    private MutableLiveData<CacheResult<FocusList>> more;

    /**
     * Created on first use, so the fragment's observer and the network callback share one
     * instance.
     */
    MutableLiveData<CacheResult<FocusList>> getRefresh() {
        if (refresh==null){
            refresh=new MutableLiveData<>();
        }
        return refresh;
    }

    MutableLiveData<CacheResult<FocusList>> getMore(){
        if (more==null){
            more=new MutableLiveData<>();
        }
        return more;
    }

    /**
     * 初始化加载数据
     */
    public void getDataRefresh(int page){
        HttpData.getInstance().getFocusList(page, new ACallback<CacheResult<FocusList>>() {
            @Override
            public void onSuccess(CacheResult<FocusList> data) {
                // A reply with a false status is dropped here and never reaches the observer.
                if (data.getCacheData().isStatus()){
                    getRefresh().setValue(data);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.d(errMsg);
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void getDataMore(int page){
        // Same request as getDataRefresh, but the result goes to the more stream, so the fragment
        // adds it after the rows it already has.
        HttpData.getInstance().getFocusList(page, new ACallback<CacheResult<FocusList>>() {
            @Override
            public void onSuccess(CacheResult<FocusList> data) {
                if (data.getCacheData().isStatus()){
                    getMore().setValue(data);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.d(errMsg);
            }
        });
    }
}
