/*
 * Plays a swipeable list of videos passed in the launching Intent. initView builds the network
 * watchdog and the player view, then converts each ListVideo.DataBean in the serialized VideoList3
 * into the player SDK's VideoListBean and loads the list with a start index. Lifecycle callbacks
 * are forwarded to the view, and network watching runs from onStart to onStop. STS tokens are
 * refreshed through the StsInfoManager singleton when the view reports expiry or the network
 * reconnects, and successful results reach the view through a weakly held activity.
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
import com.zf.shuashua.bean.ListVideo;
import com.zf.shuashua.bean.VideoList3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoPlayActivity3 extends BaseActivity {
    private NetWatchdog netWatchdog;
    private AlivcVideoPlayView videoPlayView;
    /**
     * Built only in initView and never cleared; this is the list the player receives.
     */
    private ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The layout needs video_play_detail_view, which initVideoPlayView finds and the lifecycle
        // methods all use.
        return R.layout.activity_video_play;

    }

    @Override
    protected void initView() {
        // Setup precedes reading the extras, so videoPlayView is non-null at refreshVideoList.
        initNetWatchDog();
        initVideoPlayView();
        VideoList3 videoList3 = (VideoList3) getIntent().getSerializableExtra("dataList");
        // Defaults to 0, the first video, when no position extra is present.
        int position = getIntent().getIntExtra("position", 0);
        // Without a dataList extra nothing is loaded, though the listeners are still installed.
        if (videoList3 != null) {
            for (ListVideo.DataBean dataBean : videoList3.getDataList()) {
                LittleMineVideoInfo.VideoListBean videoBean = new LittleMineVideoInfo.VideoListBean();
                videoBean.setVideoId(dataBean.getMedia_id());
                videoBean.setVideoUrl(dataBean.getMedia_url());
                videoBean.setFirstFrameUrl(dataBean.getAvatar());
                videoBean.setDescription(dataBean.getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                // The item's avatar URL serves for both the first frame and the user avatar.
                user.setAvatarUrl(dataBean.getAvatar());
                // Concatenation converts the item's user id to text, e.g. 15 becomes "15".
                user.setUserId(dataBean.getUser_id()+"");
                // The user name is left blank, and no type is set on this path.
                user.setUserName("");
                videoBean.setUser(user);
                videoBean.setId(dataBean.getId());
                // The media URL is reused as the share link.
                videoBean.setShareUrl(dataBean.getMedia_url());
                videoBean.setTitle(dataBean.getTitle());
                videoBean.setLocation(dataBean.getLocation());
                videoBean.setCommentCount(dataBean.getComment_count());
                videoBean.setPraiseCount(dataBean.getPraise_count());
                videoBean.setForwardCount(dataBean.getForward_count());

                videoList.add(videoBean);
            }

            // The list and start index are handed over together; position 1 on a four-item list
            // names the second bean.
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
        // Paired with stopWatch in onStop; netWatchdog must already have been assigned by
        // initNetWatchDog.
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
        // The view is released before the framework's own teardown.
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
                // Asynchronous refresh: the token reaches the view later through
                // MyStsResultListener.
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(VideoPlayActivity3.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                // Synchronous refresh: the token is returned straight to the view.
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
        // onStart calls startWatch on this field, so it must exist by then.
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }


    /**
     * 网络连接状态变化监听器
     */
    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * Static and weakly referencing, so the watchdog holding the listener does not keep the
         * activity reachable.
         */
        private WeakReference<VideoPlayActivity3> weakReference;

        MyNetConnectedListener(VideoPlayActivity3 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            // Only a reconnect requests a new token; a false flag does nothing.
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
         * Weak so a pending request's listener cannot keep a finished activity in memory.
         */
        WeakReference<VideoPlayActivity3> weakReference;

        MyStsResultListener(VideoPlayActivity3 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onSuccess(StsTokenInfo stsInfo) {
            //更新stsinfo信息，让view更新信息
            VideoPlayActivity3 activity = weakReference.get();
            // Once the activity has been collected, the token is simply dropped.
            if (activity != null) {
                // The nested class reads the outer private videoPlayView directly to update it.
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

        WeakReference<VideoPlayActivity3> weakReference;

        MyRefreshDataListener(VideoPlayActivity3 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onRefresh() {
            // Only logs; no data is fetched, so the list stays as it came in the Intent.
            Log.e("AlivcLittlePlayer", "onRefresh");
        }

        @Override
        public void onLoadMore() {
            Log.e("AlivcLittlePlayer", "onLoadMore");
        }
    }

}
