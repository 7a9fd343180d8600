/*
 * Shows a full-screen list of videos passed in the starting Intent and plays them in an
 * AlivcVideoPlayView. initView converts the serialized VideoList or VideoList2 extra into
 * LittleMineVideoInfo.VideoListBean models and hands them, with a start position, to the play
 * view. The lifecycle callbacks then pass resume, pause, stop and destroy on to it. A NetWatchdog
 * runs between onStart and onStop and requests a new STS token on reconnection, as the play view
 * does when its token expires. The static listener classes reach the activity only through a
 * WeakReference.
 */
package com.zf.shuashua.video;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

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
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.bean.VideoList;
import com.zf.shuashua.bean.VideoList2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends BaseActivity {

    private AlivcVideoPlayView videoPlayView;

    /**
     * Shared by both extras: models from dataList2 are appended after those from dataList.
     */
    private ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();

    private NetWatchdog netWatchdog;

    /**
     * Created on the thread that builds the activity, so the delayed task posted by
     * MyRefreshDataListener runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The watchdog and play view are set up before the extras are read, because the loops
        // below call videoPlayView.refreshVideoList and onStart uses netWatchdog.
        initToolBar(toolbar, true, "");
        // 初始化网络监听器
        initNetWatchDog();
        // 初始化短视频播放器对象
        initVideoPlayView();
        // 接收数据
        VideoList dataList = (VideoList) getIntent().getSerializableExtra("dataList");
        // Defaults to 0, the first video, when the extra is absent; it indexes the combined list.
        int position = getIntent().getIntExtra("position", 0);
        VideoList2 dataList2 = (VideoList2) getIntent().getSerializableExtra("dataList2");
        // Each VideoInfo becomes a VideoListBean with the same field mapping as getVideoInfo in
        // LittleVideoListAdapter; the author id is turned into a String with + "".
        if (dataList != null) {
            for (VideoInfo dataListBean : dataList.getDataList()) {
                LittleMineVideoInfo.VideoListBean bean = new LittleMineVideoInfo.VideoListBean();
                bean.setVideoId(dataListBean.getMedia_id());
                bean.setVideoUrl(dataListBean.getMedia_url());
                bean.setFirstFrameUrl(dataListBean.getAvatar());
                bean.setDescription(dataListBean.getDescription());
                BaseVideoSourceModel.UserBean userBean = new BaseVideoSourceModel.UserBean();
                userBean.setAvatarUrl(dataListBean.getUser().getAvatar());
                userBean.setUserId(dataListBean.getUser().getId() + "");
                userBean.setUserName(dataListBean.getUser().getName());
                bean.setUser(userBean);
                bean.setType(dataListBean.getType());
                bean.setId(dataListBean.getId());
                bean.setShareUrl(dataListBean.getMedia_url());
                bean.setTitle(dataListBean.getTitle());
                bean.setLocation(dataListBean.getLocation());
                bean.setCommentCount(dataListBean.getComment_count());
                bean.setPraiseCount(dataListBean.getPraise_count());
                bean.setForwardCount(dataListBean.getForward_count());
                bean.setFollow_status(dataListBean.getFollow_status());
                videoList.add(bean);
            }
            // Runs once for each extra that is present. If both were sent, the second call passes
            // the combined list, for example 3 items from dataList followed by 2 from dataList2
            // makes 5, and position still counts from the start.
            videoPlayView.refreshVideoList(videoList, position);
        }
        if (dataList2 != null) {
            // Liked-video entries have no author name, type or follow status. The avatar field is
            // used both as the cover and as the author avatar.
            for (Me.MetaBean.VideoLikeBean videoLikeBean : dataList2.getDataList()) {
                LittleMineVideoInfo.VideoListBean bean = new LittleMineVideoInfo.VideoListBean();
                bean.setVideoId(videoLikeBean.getLikable().getMedia_id());
                bean.setVideoUrl(videoLikeBean.getLikable().getMedia_url());
                bean.setFirstFrameUrl(videoLikeBean.getLikable().getAvatar());
                bean.setDescription(videoLikeBean.getLikable().getDescription());
                BaseVideoSourceModel.UserBean userBean = new BaseVideoSourceModel.UserBean();
                userBean.setAvatarUrl(videoLikeBean.getLikable().getAvatar());
                // The user id comes from the like record itself rather than from the liked video.
                userBean.setUserId(videoLikeBean.getUser_id() + "");
                userBean.setUserName("");
                bean.setUser(userBean);
                bean.setId(videoLikeBean.getLikable().getId());
                bean.setShareUrl(videoLikeBean.getLikable().getMedia_url());
                bean.setTitle(videoLikeBean.getLikable().getTitle());
                bean.setLocation(videoLikeBean.getLikable().getLocation());
                bean.setCommentCount(videoLikeBean.getLikable().getComment_count());
                bean.setPraiseCount(videoLikeBean.getLikable().getPraise_count());
                bean.setForwardCount(videoLikeBean.getLikable().getForward_count());
                videoList.add(bean);
            }
            videoPlayView.refreshVideoList(videoList, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The play view tracks the activity's foreground state, resuming and pausing with it.
        videoPlayView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayView.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The network is watched only while the activity is started; onStop stops the watch.
        netWatchdog.startWatch();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayView.onStop();
        netWatchdog.stopWatch();
    }

    @Override
    public void onDestroy() {
        // The player is released before the activity's own destroy steps run.
        videoPlayView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with the back key releases the player straight after the activity starts
        // finishing.
        videoPlayView.onDestroy();
    }

    /**
     * Registers the play view's callbacks; the delete and play-status events are accepted but do
     * nothing here.
     */
    private void initVideoPlayView() {
        videoPlayView = findViewById(R.id.video_play_detail_view);
        // 刷新数据
        videoPlayView.setOnRefreshDataListener(new MyRefreshDataListener(this));
        // 获取最新的STS信息,接口回调
        videoPlayView.setOnStsInfoExpiredListener(new OnStsInfoExpiredListener() {
            @Override
            public void onTimeExpired() {
                // Asynchronous path: the new token reaches the play view later, through
                // MyStsResultListener.onSuccess.
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(VideoPlayActivity.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                // Synchronous path: the play view receives the new token as the return value.
                return StsInfoManager.getInstance().refreshStsToken();
            }
        });

        videoPlayView.setOnVideoDeleteListener(new AlivcVideoPlayView.OnVideoDeleteListener() {
            @Override
            public void onDeleteClick(LittleMineVideoInfo.VideoListBean videoInfo) {
            }
        });
        videoPlayView.setOnPlayStatusListener(new AlivcVideoListView.OnPlayStatusListener() {

            @Override
            public void start() {
            }

            @Override
            public void stop(IVideoSourceModel videoModel, int flag) {
            }

            @Override
            public void onCompletion() {
            }
        });
    }


    public void initNetWatchDog() {
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }

    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        private WeakReference<VideoPlayActivity> weakReference;

        MyNetConnectedListener(VideoPlayActivity videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            // Only a reconnection triggers a token refresh. If the activity has already been
            // collected, get() yields null, and the result listener's null check then drops the
            // token.
            if (isReconnect) {
                StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(weakReference.get()));
                Log.e("Test", "onReNetConnected......");
            }
        }

        @Override
        public void onNetUnConnected() {
            Log.e("Test", "onNetUnConnected......");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * Neither gesture loads data: refresh only closes its indicator after 2000 ms, and load-more
     * stops playback.
     */
    public static class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {

        WeakReference<VideoPlayActivity> weakReference;

        MyRefreshDataListener(VideoPlayActivity videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onRefresh() {
            Log.e("AlivcLittlePlayer", "onRefresh");
            if (weakReference == null) {
                return;
            }
            VideoPlayActivity videoPlayActivity = this.weakReference.get();
            if (videoPlayActivity != null) {
                // Posted on the activity's Handler, so closeRefresh runs on the UI thread two
                // seconds after the refresh started.
                videoPlayActivity.handler.postDelayed(() -> videoPlayActivity.videoPlayView.closeRefresh(), 2000L);
            }
        }

        @Override
        public void onLoadMore() {
            Log.e("AlivcLittlePlayer", "onLoadMore");
            if (weakReference == null) {
                return;
            }
            VideoPlayActivity videoPlayActivity = this.weakReference.get();
            if (videoPlayActivity != null) {
                // Load-more stops the play view and adds no videos.
                videoPlayActivity.videoPlayView.onStop();
            }
        }
    }

    /**
     * Passes a refreshed STS token to the play view if the activity is still alive; a failed
     * refresh does nothing here.
     */
    private static class MyStsResultListener implements OnStsResultListener {
        WeakReference<VideoPlayActivity> weakReference;

        MyStsResultListener(VideoPlayActivity videoPlayActivity) {
            weakReference = new WeakReference<>(videoPlayActivity);
        }

        @Override
        public void onSuccess(StsTokenInfo info) {
            VideoPlayActivity videoPlayActivity = weakReference.get();
            // 界面可能已被回收
            if (videoPlayActivity != null) {
                videoPlayActivity.videoPlayView.refreshStsInfo(info);
            }
        }

        @Override
        public void onFail() {
        }
    }
}
