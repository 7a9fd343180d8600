/*
 * Shows a vertical video feed with a timed reward countdown and a reward icon, and starts the
 * matching network requests through HomeViewModel. initView wires the views, animations and click
 * handlers, sets up the player and observes three LiveData streams: the feed list, the reward
 * result and the config. Feed requests go from the player's refresh listener to fetchHomeData, and
 * the response is converted into player beans. The countdown length comes from the config or
 * reward response in seconds and is stored in milliseconds in tempTimeDefault. The play-status
 * callbacks start, pause and log against that length, and the lifecycle, network and phone-call
 * hooks pause or resume the player. homeViewModel must already be set by initViewModel when
 * initView runs.
 */
package com.zf.shuashua.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.aliyun.apsara.alivclittlevideo.net.NetWatchdog;
import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.sts.OnStsResultListener;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.apsara.alivclittlevideo.sts.StsTokenInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.OnStsInfoExpiredListener;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.AlivcVideoListView;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.IVideoSourceModel;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.svideo.common.utils.ScreenUtils;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.SearchActivity;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.bean.BaseData;
import com.zf.shuashua.bean.BaseListData;
import com.zf.shuashua.bean.ConfigInfo;
import com.zf.shuashua.bean.LogBean;
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.bean.VideoPointInfo;
import com.zf.shuashua.common.PhoneCallManager;
import com.zf.shuashua.ui.custom.CountDownView;
import com.zf.shuashua.ui.mine.LoginActivity;
import com.zf.shuashua.ui.mine.MoneyActivity;
import com.zf.shuashua.video.AlivcVideoPlayView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.samlss.bloom.Bloom;
import me.samlss.bloom.effector.BloomEffector;

public class HomeFragment extends BaseFragment implements PhoneCallManager.CallListener {

    /**
     * Message code the handler uses to cancel the shake animation 2000 ms after a reward is shown.
     */
    private static final int MESSAGE_WHAT_ANIMATION_END = 0x01;
    private HomeViewModel homeViewModel;

    private AlivcVideoPlayView videoPlayView;

    private NetWatchdog netWatchdog;

    /**
     * Not assigned in this class, so it keeps its default of 0 when passed to refreshVideoList.
     */
    private int position;

    /**
     * Static, so one value is shared by every instance; each feed request asks for this many
     * items.
     */
    private static int pageSize = 1;

    /**
     * Static, so shared by every instance; it is reset to 1 on refresh and incremented on
     * load-more.
     */
    private static int page = 1;

    /**
     * Countdown length in milliseconds; any value of 0 or less means the countdown and reward icon
     * are hidden and the countdown is not started. Because it is static, the value outlives the
     * fragment instance.
     */
    private static long tempTimeDefault = -1;

    private ArrayList<LittleMineVideoInfo.VideoListBean> videoList = new ArrayList<>();
    private CountDownView ctdView;
    /**
     * Wall-clock time of the last play start, used by stop() to compute the seconds watched.
     */
    private long currentTime;
    private LogBean mCurrentLogBean;
    private ImageView imgReward;
    private TextView txtReward;
    private TranslateAnimation animation;
    /**
     * Set to false while the fragment is hidden, so onResume does not restart playback behind
     * another screen.
     */
    private boolean isVisiableToUser = true;
    private Animation textAnimation;

    /**
     * Built with no explicit Looper, so it runs on the thread that creates the fragment. Returning
     * false leaves the message to the Handler's default handling.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_ANIMATION_END) {
                // The shake runs 11 times at 150 ms, about 1650 ms in all, so at 2000 ms this
                // cancel mostly resets a finished animation.
                animation.cancel();
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        initNetWatchDog();
        imgReward = view.findViewById(R.id.reward_view);
        ctdView = view.findViewById(R.id.count_down_view);
        txtReward = view.findViewById(R.id.reward_money);
        //抖动动画
        animation = new TranslateAnimation(0, -5, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(150);
        animation.setRepeatCount(10);
        animation.setRepeatMode(Animation.REVERSE);

        //文本动画
        textAnimation = new TranslateAnimation(0f, 0f, 0f, -50f);
        textAnimation.setInterpolator(new OvershootInterpolator());
        textAnimation.setDuration(1500);
        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation p1) {
                txtReward.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation p1) {
                txtReward.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation p1) {

            }
        });

        view.findViewById(R.id.search).setOnClickListener(view1 -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), SearchActivity.class);
            startActivity(intent);
        });
        // A logged-in user goes to MoneyActivity with the page address and title as extras; anyone
        // else goes to the login screen.
        imgReward.setOnClickListener(view1 -> {
            if (Store.getInstance().isLogin()) {
                startActivity(
                    new Intent(getActivity(), MoneyActivity.class).putExtra(
                        "money", "http://app.example/#/wallet").putExtra(
                        "title", "我的金豆"));
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        initVideoPlayView(view);

        // Each response replaces the whole list, because the list is cleared first, and each
        // VideoInfo is copied field by field into a player bean.
        homeViewModel.getHomeData().observe(this,
            new Observer<BaseListData<VideoInfo>>() {
                @Override
                public void onChanged(BaseListData<VideoInfo> responseData) {
                    videoList.clear();
                    for (VideoInfo videoInfo : responseData.getData()) {
                        LittleMineVideoInfo.VideoListBean
                            videoListBean = new LittleMineVideoInfo.VideoListBean();
                        videoListBean.setVideoId(videoInfo.getMedia_id());
                        videoListBean.setVideoUrl(videoInfo.getMedia_url());
                        videoListBean.setFirstFrameUrl(videoInfo.getAvatar());
                        videoListBean.setDescription(
                            videoInfo.getDescription());
                        BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                        user.setAvatarUrl(
                            videoInfo.getUser().getAvatar());
                        // Appending "" turns the numeric user id into the String the bean expects.
                        user.setUserId(videoInfo.getUser().getId() + "");
                        user.setUserName(videoInfo.getUser().getName());
                        videoListBean.setUser(user);
                        videoListBean.setType(videoInfo.getType());
                        videoListBean.setId(videoInfo.getId());
                        // The share link is the media URL itself.
                        videoListBean.setShareUrl(videoInfo.getMedia_url());
                        videoListBean.setTitle(videoInfo.getTitle());
                        videoListBean.setLocation(videoInfo.getLocation());
                        videoListBean.setCommentCount(videoInfo.getComment_count());
                        videoListBean.setPraiseCount(videoInfo.getPraise_count());
                        videoListBean.setForwardCount(videoInfo.getForward_count());
                        videoListBean.setLove(videoInfo.getIs_praise_user());
                        videoList.add(videoListBean);
                    }
                    videoPlayView.refreshVideoList(videoList, position);
                }
            });
        // Countdown-view callback. When logged out it only shows a toast; otherwise it requests
        // the reward for the current video, using id -1 when the current model is not a
        // VideoListBean.
        ctdView.setCountDownViewListener(() -> {
            if (!Store.getInstance().isLogin()) {
                ToastUtil.showToast(getContext(), "登录后观看视频即可获得金豆哦");
                return;
            }
            BaseVideoSourceModel iVideoSourceModel = videoPlayView.getCurrentModel();

            int videoId = -1;
            if (iVideoSourceModel != null && iVideoSourceModel instanceof LittleMineVideoInfo.VideoListBean) {
                videoId = ((LittleMineVideoInfo.VideoListBean) iVideoSourceModel).getId();
            }
            homeViewModel.fetchVideoPointInfo(videoId);
        });
        // Handles the reward response. On success it shows "+value", shakes the icon, plays the
        // particle burst and schedules the shake cancel, then reads the next countdown length. A
        // null value, which the ViewModel sets on failure, leaves time at -1.
        homeViewModel.getVideoPointInfo().observe(this, busData -> {
            int time = -1;
            if (busData != null && busData.getData() != null) {
                VideoPointInfo videoPointInfo = busData.getData();
                String point_time = videoPointInfo.getVideo_play_get_point_time();
                txtReward.setText("+" + videoPointInfo.getValue() + "金豆");
                imgReward.startAnimation(animation);
                txtReward.startAnimation(textAnimation);
                Bloom.with(getActivity())
                    .setParticleRadius(10)
                    .setEffector(new BloomEffector.Builder()
                        .setDuration(800)
                        .setAnchor(imgReward.getWidth() / 4, imgReward.getHeight() / 4)
                        .build())
                    .boom(imgReward);
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_ANIMATION_END, 2000);
                if (!TextUtils.isEmpty(point_time)) {
                    try {
                        // Converts seconds to milliseconds; for example, "15" becomes 15000.
                        // Non-numeric text is caught and leaves time at -1.
                        time = Integer.parseInt(point_time) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only the stored length and the visibility change here. The next ctdView.start with
            // this length is made by the play-status start callback.
            tempTimeDefault = time;
            if (tempTimeDefault > 0) {
                ctdView.setVisibility(View.VISIBLE);
                imgReward.setVisibility(View.VISIBLE);
            } else {
                ctdView.setVisibility(View.GONE);
                imgReward.setVisibility(View.GONE);
                // With no usable length from the reward, the config is fetched again to get the
                // countdown length back.
                homeViewModel.fetchConfigInfo();
            }
        });
        // Null config, which the ViewModel sets on failure, is ignored, so the current countdown
        // state stays. A positive length can arrive while a video is already playing, so the start
        // callback is run here to begin counting at once.
        homeViewModel.getConfigInfo().observe(this, busData -> {
            if (busData != null && busData.getData() != null) {
                ConfigInfo configInfo = busData.getData();
                String point_time = configInfo.getVideo_play_get_point_time();
                int time = -1;
                if (!TextUtils.isEmpty(point_time)) {
                    try {
                        time = Integer.parseInt(point_time) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tempTimeDefault = time;
                if (tempTimeDefault > 0) {
                    ctdView.setVisibility(View.VISIBLE);
                    imgReward.setVisibility(View.VISIBLE);
                    if (!videoPlayView.isPause() && videoPlayView.getOnPlayStatusListener() != null) {
                        videoPlayView.getOnPlayStatusListener().start();
                    }
                } else {
                    ctdView.setVisibility(View.GONE);
                    imgReward.setVisibility(View.GONE);
                }
            }
        });
        // The first config request; its result decides whether the countdown is shown at all.
        homeViewModel.fetchConfigInfo();
        // Registers for phone-call events; onDestroy removes the registration.
        PhoneCallManager.getInstance().addCallListener(this);
    }

    /**
     * The list arrives later through the getHomeData observer; the loading indicator is shown
     * meanwhile.
     */
    private void fetchHomeData(int page, int size) {
        homeViewModel.fetchHomeData(page, size);
        videoPlayView.showLoading();
    }

    @Override
    protected void initViewModel() {
        // Scoped to this fragment, so the same ViewModel and its LiveData survive configuration
        // changes.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    /**
     * 初始化视频播放页面
     */
    private void initVideoPlayView(View view) {
        videoPlayView = view.findViewById(R.id.video_play_detail_view);
        // The listener holds the fragment only weakly, so the player does not keep a destroyed
        // fragment alive.
        videoPlayView.setOnRefreshDataListener(new MyRefreshDataListener(this));


        // Two refresh paths: onTimeExpired refreshes asynchronously and pushes the token through
        // MyStsResultListener, while refreshSts returns a token directly to the caller.
        videoPlayView.setOnStsInfoExpiredListener(new OnStsInfoExpiredListener() {

            @Override
            public void onTimeExpired() {
                /**
                 * Sts过期回调，重新获取sts，传给播放器
                 */
                StsInfoManager.getInstance().refreshStsToken(
                    new MyStsResultListener(HomeFragment.this));
            }

            @Override
            public StsTokenInfo refreshSts() {
                return StsInfoManager.getInstance().refreshStsToken();
            }
        });

        videoPlayView.setOnVideoDeleteListener(new AlivcVideoPlayView.OnVideoDeleteListener() {
            @Override
            public void onDeleteClick(LittleMineVideoInfo.VideoListBean video) {

            }
        });

        videoPlayView.setOnPlayStatusListener(new AlivcVideoListView.OnPlayStatusListener() {
            @Override
            public void start() {
                // Resumes a countdown paused mid-way, otherwise starts a full one. With a length
                // of 0 or less the countdown is left alone, but the start time is still recorded.
                if (tempTimeDefault > 0) {
                    if (ctdView.isAnimationRun()) {
                        ctdView.resume();
                    } else {
                        ctdView.start(tempTimeDefault);
                    }
                }
                currentTime = System.currentTimeMillis();
            }

            @Override
            public void stop(IVideoSourceModel iVideoSourceModel, int percent) {
                // The countdown is paused before the null check, so it stops even when no model is
                // reported.
                ctdView.pause();
                if (iVideoSourceModel == null) return;
                LittleMineVideoInfo.VideoListBean videoInfo = null;
                if (iVideoSourceModel instanceof LittleMineVideoInfo.VideoListBean) {
                    videoInfo = ((LittleMineVideoInfo.VideoListBean) iVideoSourceModel);
                }
                // Integer division drops the fraction; for example, 12999 ms watched logs as 12 s.
                long time = (System.currentTimeMillis() - currentTime) / 1000;
                // Stays empty when the model is not a VideoListBean, and the log is still uploaded
                // with it.
                String id = "";
                if (videoInfo != null) {
                    id = videoInfo.getVideoId();
                }
                // Sends the video id, the seconds watched and the percent played. A success
                // response with data stores the returned LogBean, and a failure is ignored.
                HttpData.getInstance().uploadLog(
                    new ACallback<BaseData<LogBean>>() {
                        @Override
                        public void onSuccess(BaseData<LogBean> data) {
                            if (data != null) {
                                mCurrentLogBean = data.getData();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {

                        }
                    }, id, time, percent);

            }

            @Override
            public void onCompletion() {
                // Only pauses the countdown; no log is uploaded from here.
                ctdView.pause();
            }
        });

        // Tall screens are detected by the height-to-width ratio. For example, 2340/1080 ≈ 2.17 >
        // 2, so the player height becomes the real height minus the navigation bar height.
        float width = ScreenUtils.getWidth(getActivity());
        // 新刘海屏手机的适配
        // Adaptation of new bangs screen phones
        float realHeight = ScreenUtils.getRealHeight(getActivity());
        if (realHeight / width > 2f) {
            int height = (int) (realHeight - ScreenUtils.getNavigationHeight(getActivity()));
            ViewGroup.LayoutParams params = videoPlayView.getLayoutParams();
            params.height = height;
            videoPlayView.setLayoutParams(params);
        }

        // Triggers the player's own refresh at the end of setup.
        videoPlayView.onRefresh();
    }


    // 网络链接
    // network link
    public void initNetWatchDog() {
        // Watching starts in onStart and stops in onStop.
        netWatchdog = new NetWatchdog(getActivity());
        netWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }

    /**
     * Delivers an asynchronously refreshed STS token to the player, but only while the fragment is
     * still reachable; a failure is ignored.
     */
    private static class MyStsResultListener implements OnStsResultListener {
        WeakReference<HomeFragment> weakReference = null;

        MyStsResultListener(HomeFragment fragment) {

            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(StsTokenInfo info) {

            HomeFragment fragment = weakReference.get();

            if (fragment != null) {
                fragment.videoPlayView.refreshStsInfo(info);
            }

        }

        @Override
        public void onFail() {

        }

    }


    /**
     * On reconnect it re-triggers the feed refresh and requests a new STS token. Each step has its
     * own try, so an exception in the first does not skip the second. A disconnect is only logged.
     */
    public static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {

        private WeakReference<HomeFragment> weakReference;

        MyNetConnectedListener(HomeFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (isReconnect) {
                try {
                    if(weakReference!=null){
                        weakReference.get().onReNetConnected();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    StsInfoManager.getInstance().refreshStsToken(new MyStsResultListener(weakReference.get()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("Test", "onReNetConnected......");
            }

        }

        @Override
        public void onNetUnConnected() {
            Log.e("Test", "onNetUnConnected......");
        }
    }

    /**
     * Handles the hide and show calls of fragment transactions. On show, the countdown resumes
     * only when a positive length is stored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            isVisiableToUser = false;
            videoPlayView.onPause();
            ctdView.pause();
        } else {
            isVisiableToUser = true;
            videoPlayView.onResume();
            if (tempTimeDefault > 0) {
                ctdView.resume();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips resuming playback while the fragment is hidden.
        if (isVisiableToUser)
            videoPlayView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayView.onPause();
        ctdView.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        netWatchdog.startWatch();
    }

    @Override
    public void onStop() {
        super.onStop();
        netWatchdog.stopWatch();
    }

    @Override
    public void onDestroy() {
        // The player is destroyed before super.onDestroy, and the call listener is removed
        // afterwards.
        videoPlayView.onDestroy();
        super.onDestroy();
        PhoneCallManager.getInstance().deleteCallListener(this);
    }

    /**
     * Acts only while the player still reports that it is refreshing, so a reconnect during normal
     * playback does not reload the list.
     */
    public void onReNetConnected() {
        if (videoPlayView != null && videoPlayView.isRefreshing()) {
            videoPlayView.onRefresh();
        }
    }

    /**
     * Turns the player's pull-to-refresh and load-more events into feed requests using the static
     * page and pageSize. It holds the fragment weakly and does nothing once the fragment is gone.
     */
    public static class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {
        WeakReference<HomeFragment> weakReference = null;

        MyRefreshDataListener(HomeFragment fragment) {

            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            Log.e("AlivcLittlePlayer", "onRefresh");
            if (weakReference == null) {
                return;
            }
            // The page is reset before the fragment check, so it returns to 1 even when no request
            // follows.
            page = 1;
            HomeFragment fragment = weakReference.get();

            if (fragment == null) {
                return;
            }
            fragment.fetchHomeData(page, pageSize);
        }

        @Override
        public void onLoadMore() {
            Log.e("AlivcLittlePlayer", "onLoadMore");
            // The page is incremented before the checks; for example, page 1 becomes 2 and page 2
            // is requested with size 1.
            page++;
            if (weakReference == null) {
                return;
            }
            HomeFragment fragment = weakReference.get();

            if (fragment == null) {
                return;
            }
            fragment.fetchHomeData(page, pageSize);
        }
    }

    @Override
    public void onCallIdle() {

    }

    @Override
    public void onCallOffHook() {


    }

    /**
     * Only a ringing call pauses the player. The idle and off-hook callbacks are empty, so this
     * class never resumes playback after a call.
     */
    @Override
    public void onCallRinging() {
        if (videoPlayView != null) {
            videoPlayView.onPause();
        }
    }
}
