/*
 * Plays a swipeable list of videos passed in the launching Intent. initView sets up the network
 * watchdog and the player view first, then converts each entry of the serialized VideoList1 into
 * the player SDK's VideoListBean and hands the list to the view with a start index. Lifecycle
 * callbacks are forwarded to the player view, and the watchdog runs between onStart and onStop.
 * STS tokens are refreshed through the StsInfoManager singleton when the view reports expiry or
 * the network reconnects; a successful result reaches the view through a weakly held activity.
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
import com.zf.shuashua.bean.VideoList1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoPlayActivity1 extends BaseActivity {
    private NetWatchdog netWatchdog;
    private AlivcVideoPlayView videoPlayView;
    /**
     * Holds the converted beans given to the player; only initView adds to it and nothing clears
     * it, so each entry of the extra appears once.
     */
    private ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The layout must contain video_play_detail_view, because initVideoPlayView looks the
        // player up by that id and every lifecycle method dereferences it.
        return R.layout.activity_video_play;

    }

    @Override
    protected void initView() {
        // Both init calls run before the extras are read, so videoPlayView is already assigned
        // when refreshVideoList is called below.
        initNetWatchDog();
        initVideoPlayView();
        VideoList1 videoList1 = (VideoList1) getIntent().getSerializableExtra("dataList");
        // Index of the video to open; when the extra is absent it falls back to 0, the first
        // entry.
        int position = getIntent().getIntExtra("position", 0);
        // Without a dataList extra no list is loaded, and only the listeners are in place.
        if (videoList1 != null) {
            for (Me.MetaBean.VideoListBean.DataBeanX dataBeanX : videoList1.getDataList()) {
                LittleMineVideoInfo.VideoListBean videoBean = new LittleMineVideoInfo.VideoListBean();
                videoBean.setVideoId(dataBeanX.getMedia_id());
                videoBean.setVideoUrl(dataBeanX.getMedia_url());
                // The entry's avatar URL doubles as the first-frame URL.
                videoBean.setFirstFrameUrl(dataBeanX.getAvatar());
                videoBean.setDescription(dataBeanX.getDescription());
                BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                user.setAvatarUrl(dataBeanX.getUser().getAvatar());
                // String concatenation turns the id into text, so an id of 42 becomes "42".
                user.setUserId(dataBeanX.getUser().getId() + "");
                user.setUserName(dataBeanX.getUser().getName());
                videoBean.setUser(user);
                videoBean.setType(dataBeanX.getType());
                videoBean.setId(dataBeanX.getId());
                // The media URL itself is reused as the share link.
                videoBean.setShareUrl(dataBeanX.getMedia_url());
                videoBean.setTitle(dataBeanX.getTitle());
                videoBean.setLocation(dataBeanX.getLocation());
                videoBean.setCommentCount(dataBeanX.getComment_count());
                videoBean.setPraiseCount(dataBeanX.getPraise_count());
                videoBean.setForwardCount(dataBeanX.getForward_count());

                videoList.add(videoBean);
            }

            // The whole list goes over in one call together with the index from the extras; for
            // example, position 2 on a five-item list points at the third bean.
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
        // Paired with stopWatch in onStop, so network callbacks are watched only while the
        // activity is started; this relies on initNetWatchDog having assigned netWatchdog first.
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
        // The view is released before the framework tears the activity down.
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
                // Asynchronous path: the new token arrives later through MyStsResultListener,
                // which passes it to the view's refreshStsInfo.
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(VideoPlayActivity1.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                // Synchronous path: the token is returned straight to the view, with no listener
                // involved.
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
        // onStart calls startWatch on this field, so it has to be assigned before then.
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }


    /**
     * 网络连接状态变化监听器
     */
    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        /**
         * The class is static and holds the activity only weakly, so the watchdog keeping this
         * listener does not keep the activity reachable.
         */
        private WeakReference<VideoPlayActivity1> weakReference;

        MyNetConnectedListener(VideoPlayActivity1 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            // Only a reconnect triggers a token refresh; when isReconnect is false nothing is
            // requested.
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
         * Held weakly so that a listener waiting on a request does not keep a finished activity
         * reachable.
         */
        WeakReference<VideoPlayActivity1> weakReference;

        MyStsResultListener(VideoPlayActivity1 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onSuccess(StsTokenInfo stsInfo) {
            //更新stsinfo信息，让view更新信息
            VideoPlayActivity1 activity = weakReference.get();
            // The activity may already have been collected when the request completes; the token
            // is then dropped.
            if (activity != null) {
                // A nested class may read the outer class's private videoPlayView, so the token
                // goes straight to the view.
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

        WeakReference<VideoPlayActivity1> weakReference;

        MyRefreshDataListener(VideoPlayActivity1 videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onRefresh() {
            // Only logs; neither refresh nor load-more fetches data, so the list stays as it came
            // in the Intent.
            Log.e("AlivcLittlePlayer", "onRefresh");
        }

        @Override
        public void onLoadMore() {
            Log.e("AlivcLittlePlayer", "onLoadMore");
        }
    }

}
