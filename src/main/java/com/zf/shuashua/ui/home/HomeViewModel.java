/*
 * Holds the home screen's LiveData streams and fills them from HttpData callbacks: the feed page,
 * the reward result for a video and the config. Each getter creates its MutableLiveData on first
 * use, so each ViewModel instance keeps a single instance per stream.
 */
package com.zf.shuashua.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.BaseData;
import com.zf.shuashua.bean.BaseListData;
import com.zf.shuashua.bean.ConfigInfo;
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.bean.VideoPointInfo;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> mText;
    private MutableLiveData<BaseListData<VideoInfo>> mHomeData;
    private MutableLiveData<BaseData<VideoPointInfo>> mVideoPointInfo;
    private MutableLiveData<BaseData<ConfigInfo>> mConfigInfo;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        // Set once to a fixed string and exposed read-only through getText.
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    public MutableLiveData<BaseListData<VideoInfo>> getHomeData() {
        if (mHomeData == null) {
            mHomeData = new MutableLiveData<>();
        }
        return mHomeData;
    }

    public void fetchHomeData(int page, int size) {
        HttpData.getInstance().getHomeData(page, size, new ACallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> data) {
                // An empty page is not posted, and a failure posts nothing, so observers keep the
                // list they already have.
                if (data.getData().size() > 0) {
                    getHomeData().setValue(data);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    public MutableLiveData<BaseData<VideoPointInfo>> getVideoPointInfo() {
        if (mVideoPointInfo == null) {
            mVideoPointInfo = new MutableLiveData<>();
        }
        return mVideoPointInfo;
    }

    public void fetchVideoPointInfo(int videoId) {
        HttpData.getInstance().getVideoPoint(videoId, new ACallback<BaseData<VideoPointInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoPointInfo> data) {
                getVideoPointInfo().setValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Posts null on failure so the observer still runs and can treat the reward as
                // unavailable.
                getVideoPointInfo().setValue(null);
            }


        });
    }

    public MutableLiveData<BaseData<ConfigInfo>> getConfigInfo() {
        if (mConfigInfo == null) {
            mConfigInfo = new MutableLiveData<>();
        }
        return mConfigInfo;
    }

    public void fetchConfigInfo() {
        HttpData.getInstance().getConfigInfo(new ACallback<BaseData<ConfigInfo>>() {
            @Override
            public void onSuccess(BaseData<ConfigInfo> data) {
                getConfigInfo().setValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Posts null on failure; observers get a change event with no data.
                getConfigInfo().setValue(null);
            }


        });
    }

}
