/*
 * Shows a swipeable video player that starts at a chosen item, fed by a serialized list of liked
 * videos passed in the launching intent. initView turns each liked entry into a player list bean
 * and hands the whole list, with the start position, to the AlivcVideoPlayView. Lifecycle
 * callbacks forward resume and teardown to that view, and network watching runs between onStart
 * and onStop. When the player reports expired STS credentials, or the watchdog reports a
 * reconnect, a token refresh is requested from StsInfoManager and the new token is pushed back
 * into the player. The static listener classes reach the activity only through weak references, so
 * a pending callback does not keep it alive.
 */
package com.zf.shuashua.video;

import android.util.Log;

import com.aliyun.apsara.alivclittlevideo.net.NetWatchdog;
import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.sts.OnStsResultListener;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.apsara.alivclittlevideo.sts.StsTokenInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.OnStsInfoExpiredListener;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.AlivcVideoListView;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.IVideoSourceModel;
import com.zf.shuashua.R;
import com.zf.shuashua.base.BaseActivity;
import com.zf.shuashua.bean.LikeVideo;
import com.zf.shuashua.bean.VideoList4;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoPlayActivity4 extends BaseActivity {
    private AlivcVideoPlayView videoPlayView;
    private NetWatchdog netWatchdog;
    private ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }


    @Override
    protected void initView() {
        // Both fields are assigned here and are later used by the lifecycle methods below without
        // null checks.
        initNetWatchDog();
        initVideoPlayView();
        // Without a "dataList" extra nothing is loaded and the player gets no list; a missing
        // "position" falls back to 0.
        VideoList4 extra = (VideoList4) getIntent().getSerializableExtra("dataList");
        int position = getIntent().getIntExtra("position", 0);
        if (extra != null) {

            for (LikeVideo.DataBean dataBean : extra.getDataList()) {
                LittleMineVideoInfo.VideoListBean videoListBean = new LittleMineVideoInfo.VideoListBean();
                videoListBean.setVideoId(dataBean.getLikable().getMedia_id());
                videoListBean.setVideoUrl(dataBean.getLikable().getMedia_url());
                // The entry's avatar URL is used as the cover image and is also reused below as
                // the user's avatar.
                videoListBean.setFirstFrameUrl(dataBean.getLikable().getAvatar());
                videoListBean.setDescription(dataBean.getLikable().getDescription());

                BaseVideoSourceModel.UserBean userBean = new BaseVideoSourceModel.UserBean();
                userBean.setAvatarUrl(dataBean.getLikable().getAvatar());
                // The user id is the like record's own id, not the liked item's id, made into text
                // by string concatenation.
                userBean.setUserId(dataBean.getId()+"");
                userBean.setUserName("");
                videoListBean.setUser(userBean);
                // The bean id comes from the liked item and is kept apart from the media id set
                // above.
                videoListBean.setId(dataBean.getLikable().getId());
                videoList.add(videoListBean);
            }

            // One bean is added per entry in order, so position indexes the same item in videoList
            // as in the extra's list.
            videoPlayView.refreshVideoList(videoList, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player's onDestroy is reached from onPause, onStop, onDestroy and onBackPressed, so
        // it can run several times in one exit.
        videoPlayView.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        netWatchdog.startWatch();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayView.onDestroy();
        // Pairs with startWatch in onStart, so network callbacks only arrive while the activity is
        // started.
        netWatchdog.stopWatch();
    }

    @Override
    public void onDestroy() {
        videoPlayView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoPlayView.onDestroy();
    }

    private void initVideoPlayView() {
        videoPlayView = findViewById(R.id.video_play_detail_view);
        videoPlayView.setOnRefreshDataListener(new MyRefreshDataListener(this));
        // The player can ask in two ways: onTimeExpired requests the token asynchronously and
        // delivers it through MyStsResultListener, while refreshSts fetches it and returns it
        // directly.
        videoPlayView.setOnStsInfoExpiredListener(new OnStsInfoExpiredListener() {
            @Override
            public void onTimeExpired() {
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(VideoPlayActivity4.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                return StsInfoManager.getInstance().refreshStsToken();
            }
        });
        videoPlayView.setOnVideoDeleteListener(new AlivcVideoPlayView.OnVideoDeleteListener() {
            @Override
            public void onDeleteClick(LittleMineVideoInfo.VideoListBean videoList) {

            }
        });
        videoPlayView.setOnPlayStatusListener(new AlivcVideoListView.OnPlayStatusListener() {
            @Override
            public void onCompletion() {

            }

            @Override
            public void start() {

            }

            @Override
            public void stop(IVideoSourceModel mSelectVideoSourceModel, int mCurrentPosition) {

            }
        });
    }
    /**
     * 初始化网络监控
     */
    public void initNetWatchDog() {
        netWatchdog = new NetWatchdog(this);
        // Connection changes are reported to MyNetConnectedListener, which refreshes the STS token
        // after a reconnect.
        netWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }
    /**
     * Gets asynchronous STS refresh results; onFail does nothing, so after a failed refresh the
     * player keeps its previous credentials.
     */
    private static class MyStsResultListener implements OnStsResultListener {
        WeakReference<VideoPlayActivity4> weakReference;

        MyStsResultListener(VideoPlayActivity4 activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(StsTokenInfo stsTokenInfo) {
            VideoPlayActivity4 activity = weakReference.get();
            // the activity may already be gone when the token arrives
            if (activity != null) {
                activity.videoPlayView.refreshStsInfo(stsTokenInfo);
            }
        }

        @Override
        public void onFail() {

        }

    }
    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        private WeakReference<VideoPlayActivity4> weakReference;

        MyNetConnectedListener(VideoPlayActivity4 activity) {

            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {

            // Only a reconnect triggers a refresh; a plain connect report with false does nothing.
            if (isReconnect) {
                // If the activity is already gone, get() returns null, and MyStsResultListener's
                // own null check then drops the token.
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(weakReference.get()));
                Log.e("Test", "onReNetConnected......");
            }
        }

        @Override
        public void onNetUnConnected() {
            Log.e("Test", "onNetUnConnected......");

        }
    }
    /**
     * Pull-to-refresh and load-more only log, so the list stays limited to what the intent
     * supplied.
     */
    public static class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {
        WeakReference<VideoPlayActivity4> weakReference;

        MyRefreshDataListener(VideoPlayActivity4 activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRefresh() {
            Log.e("AlivcLittlePlayer", "onRefresh");

        }

        @Override
        public void onLoadMore() {
            Log.e("AlivcLittlePlayer", "onLoadMore");
        }

    }
}
