/*
 * Plays a swipeable list of liked videos passed in the launching Intent. initView creates the
 * network watchdog and the player view, then turns each like record of the serialized VideoList2
 * into the player SDK's VideoListBean, reading the video fields from the record's liked item, and
 * loads the list at the requested index. Lifecycle callbacks are forwarded to the view, and the
 * watchdog is active from onStart to onStop. Token refreshes go through the StsInfoManager
 * singleton on expiry or network reconnect, and successful results return to the view via a weakly
 * held activity.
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
import com.zf.shuashua.bean.Me;
import com.zf.shuashua.bean.VideoList2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoPlayActivity2 extends BaseActivity {
    private NetWatchdog netWatchdog;
    private AlivcVideoPlayView videoPlayView;
    /**
     * Filled only by initView and never cleared; it is the list handed to the player.
     */
    private ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The layout has to provide video_play_detail_view, which initVideoPlayView looks up and
        // every lifecycle method then uses.
        return R.layout.activity_video_play;

    }

    @Override
    protected void initView() {
        // Setup comes before reading extras, so videoPlayView exists when refreshVideoList runs.
        initNetWatchDog();
        initVideoPlayView();
        VideoList2 videoList2 = (VideoList2) getIntent().getSerializableExtra("dataList");
        // Falls back to 0, the first video, when the Intent carries no position.
        int position = getIntent().getIntExtra("position", 0);
        // A missing dataList extra leaves the player with listeners but no list.
        if (videoList2 != null) {
            for (Me.MetaBean.VideoLikeBean videoLikeBean : videoList2.getDataList()) {
                LittleMineVideoInfo.VideoListBean videoBean = new LittleMineVideoInfo.VideoListBean();
                // Every video field comes from the liked item returned by getLikable, not from the
                // like record itself.
                videoBean.setVideoId(videoLikeBean.getLikable().getMedia_id());
                videoBean.setVideoUrl(videoLikeBean.getLikable().getMedia_url());
                videoBean.setFirstFrameUrl(videoLikeBean.getLikable().getAvatar());
                videoBean.setDescription(videoLikeBean.getLikable().getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                // The user avatar reuses the liked item's avatar, the same URL set as the first
                // frame above.
                user.setAvatarUrl(videoLikeBean.getLikable().getAvatar());
                // The user id comes from the like record rather than the liked item; concatenation
                // turns it into text, e.g. 7 becomes "7".
                user.setUserId(videoLikeBean.getUser_id()+"");
                // No name is available on this path, so the user name is left blank, and unlike
                // VideoPlayActivity1 no type is set.
                user.setUserName("");
                videoBean.setUser(user);
                videoBean.setId(videoLikeBean.getLikable().getId());
                videoBean.setShareUrl(videoLikeBean.getLikable().getMedia_url());
                videoBean.setTitle(videoLikeBean.getLikable().getTitle());
                videoBean.setLocation(videoLikeBean.getLikable().getLocation());
                videoBean.setCommentCount(videoLikeBean.getLikable().getComment_count());
                videoBean.setPraiseCount(videoLikeBean.getLikable().getPraise_count());
                videoBean.setForwardCount(videoLikeBean.getLikable().getForward_count());

                videoList.add(videoBean);
            }

            // List and start index go to the view together; position 0 on a three-item list names
            // the first bean.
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
        videoPlayView.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started here and stopped in onStop, so reconnect handling runs only while the activity
        // is started; netWatchdog must be assigned by initNetWatchDog beforehand.
        netWatchdog.startWatch();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayView.onDestroy();
        netWatchdog.stopWatch();
    }

    @Override
    public void onDestroy() {
        // Releases the view before the framework's own teardown.
        videoPlayView.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoPlayView.onDestroy();
    }

    /**
     * 设置视频播放列表控件
     */
    private void initVideoPlayView() {
        videoPlayView = findViewById(R.id.video_play_detail_view);
        /*
         * 列表视频数据的刷新监听
         */
        videoPlayView.setOnRefreshDataListener(new MyRefreshDataListener(this));
        /*
         * STS信息过期状态
         */
        videoPlayView.setOnStsInfoExpiredListener(new OnStsInfoExpiredListener() {
            @Override
            public void onTimeExpired() {
                // Asynchronous refresh: MyStsResultListener later passes the token to the view.
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(VideoPlayActivity2.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                // Synchronous refresh: the token is returned directly to the view.
                return StsInfoManager.getInstance().refreshStsToken();
            }
        });
        /*
         * 点击删除按钮的回调
         */
        videoPlayView.setOnVideoDeleteListener(new AlivcVideoPlayView.OnVideoDeleteListener() {
            @Override
            public void onDeleteClick(LittleMineVideoInfo.VideoListBean videoBean) {

            }
        });

        /*
         * 视频播放状态回调
         */
        videoPlayView.setOnPlayStatusListener(new AlivcVideoListView.OnPlayStatusListener() {
            @Override
            public void onCompletion() {
            }

            @Override
            public void start() {
            }

            @Override
            public void stop(IVideoSourceModel info, int lastTime) {
            }
        });

    }

    /**
     * 初始化网络监听器
     */
    public void initNetWatchDog() {
        // Must be assigned before onStart, which calls startWatch on it.
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }


    /**
     * 网络连接状态变化监听器
     */
    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * A static class with a weak reference keeps the watchdog from holding the activity in
         * memory.
         */
        private WeakReference<VideoPlayActivity2> weakReference;

        MyNetConnectedListener(VideoPlayActivity2 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            // A token refresh is requested only when isReconnect is true.
            if (isReconnect) {
                //重新网络连接时，重新请求sts服务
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
     * sts服务请求结果监听器
     */
    private static class MyStsResultListener implements OnStsResultListener {
        /**
         * Weak so that a listener awaiting a result does not keep a finished activity reachable.
         */
        WeakReference<VideoPlayActivity2> weakReference;

        MyStsResultListener(VideoPlayActivity2 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onSuccess(StsTokenInfo stsInfo) {
            //更新stsinfo信息，让view更新信息
            VideoPlayActivity2 activity = weakReference.get();
            // The activity may have been collected by the time the result arrives; in that case
            // the token is ignored.
            if (activity != null) {
                // Being nested, this class can read the private videoPlayView of the activity
                // directly.
                activity.videoPlayView.refreshStsInfo(stsInfo);
            }
        }

        @Override
        public void onFail() {

        }
    }

    /**
     * 刷新和加载更多时候的监听器
     */
    public static class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {

        WeakReference<VideoPlayActivity2> weakReference;

        MyRefreshDataListener(VideoPlayActivity2 songActivity) {
            weakReference = new WeakReference<>(songActivity);
        }

        @Override
        public void onRefresh() {
            // Logging only; no further videos are fetched, so the list stays as delivered in the
            // Intent.
            Log.e("AlivcLittlePlayer", "onRefresh");
        }

        @Override
        public void onLoadMore() {
            Log.e("AlivcLittlePlayer", "onLoadMore");
        }
    }

}
