/*
 * Holds the follow-feed state for FollowFragment and fetches pages of followed videos from
 * HttpData. Refresh and load-more report through separate LiveData, so the fragment can tell a
 * replacement from an append. Each fetch posts the response on success and null on failure, and
 * the fragment decides what failure means. The getters create the LiveData lazily, so the fetch
 * callbacks and the fragment's observers share one instance.
 */
package com.zf.shuashua.ui.follow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.BaseListData;
import com.zf.shuashua.bean.VideoInfo;

public class FollowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public FollowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    /**
     * Carries page results that replace the list; null signals a failed request.
     */
    private MutableLiveData<BaseListData<VideoInfo>> mVideoDataRefresh; //更新视频数据

    private MutableLiveData<BaseListData<VideoInfo>> mVideoDataLoadMore; //加载视频数据


    public MutableLiveData<BaseListData<VideoInfo>> getFollowVideoDataRefresh() {
        if (mVideoDataRefresh == null) {
            mVideoDataRefresh = new MutableLiveData<>();
        }
        return mVideoDataRefresh;
    }

    public MutableLiveData<BaseListData<VideoInfo>> getFollowVideoDataLoadMore() {
        if (mVideoDataLoadMore == null) {
            mVideoDataLoadMore = new MutableLiveData<>();
        }
        return mVideoDataLoadMore;
    }

    public void fetchFollowDataRefresh(int page) {

        HttpData.getInstance().getFollowVideo(page, new ACallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> data) {
                getFollowVideoDataRefresh().setValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getFollowVideoDataRefresh().setValue(null);
            }
        });
    }

    /**
     * Sends the same request as the refresh fetch; only the LiveData it reports to is different.
     */
    public void fetchFollowDataLoadMore(int page) {

        HttpData.getInstance().getFollowVideo(page, new ACallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> data) {
                getFollowVideoDataLoadMore().setValue(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getFollowVideoDataLoadMore().setValue(null);
            }
        });
    }

}
