package com.zf.shuashua.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.sts.StsTokenInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.OnStsInfoExpiredListener;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.AlivcVideoListView;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.IVideoSourceModel;

import java.util.List;

/**
 * Full-screen video feed: an AlivcVideoListView over a LittleVideoListAdapter. The adapter gets
 * the host Activity, because its popups and ShareVideoPopup need one.
 */
public class AlivcVideoPlayView extends FrameLayout {

    private final AlivcVideoListView videoListView;
    private final LittleVideoListAdapter adapter;
    private AlivcVideoListView.OnPlayStatusListener onPlayStatusListener;
    private OnStsInfoExpiredListener onStsInfoExpiredListener;
    private OnVideoDeleteListener onVideoDeleteListener;
    private StsTokenInfo stsInfo;

    public AlivcVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoListView = new AlivcVideoListView(context);
        // The adapter needs the Activity, which hostContext digs out of any wrapping contexts.
        adapter = new LittleVideoListAdapter(hostContext(context));
        videoListView.setAdapter(adapter);
        // This forwarder reads onPlayStatusListener at event time, so the host may set or replace
        // it later.
        videoListView.setOnPlayStatusListener(new AlivcVideoListView.OnPlayStatusListener() {
            @Override
            public void start() {
                // The token is checked before the host's start listener runs.
                checkStsInfo();
                if (onPlayStatusListener != null) {
                    onPlayStatusListener.start();
                }
            }

            @Override
            public void stop(IVideoSourceModel model, int percent) {
                if (onPlayStatusListener != null) {
                    onPlayStatusListener.stop(model, percent);
                }
            }

            @Override
            public void onCompletion() {
                if (onPlayStatusListener != null) {
                    onPlayStatusListener.onCompletion();
                }
            }
        });
        addView(videoListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Context hostContext(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity appears; if none does, the original
        // context is passed on.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? c : context;
    }

    /**
     * A playback start needs a valid token: the first one is fetched at once, an expired one is
     * refreshed through the host, which hands it back with refreshStsInfo.
     */
    private void checkStsInfo() {
        // Without a listener, no token check is done and playback goes on.
        if (onStsInfoExpiredListener == null) {
            return;
        }
        if (stsInfo == null) {
            // refreshSts returns the first token right away, and it is stored.
            stsInfo = onStsInfoExpiredListener.refreshSts();
        } else if (stsInfo.getExpiration() <= System.currentTimeMillis()) {
            // The stale token stays, so every start calls onTimeExpired again until refreshStsInfo
            // replaces it.
            onStsInfoExpiredListener.onTimeExpired();
        }
    }

    public void setOnRefreshDataListener(AlivcVideoListView.OnRefreshDataListener listener) {
        videoListView.setOnRefreshDataListener(listener);
    }

    public void setOnStsInfoExpiredListener(OnStsInfoExpiredListener listener) {
        onStsInfoExpiredListener = listener;
    }

    /** Kept for a delete action; the feed items offer none. */
    public void setOnVideoDeleteListener(OnVideoDeleteListener listener) {
        onVideoDeleteListener = listener;
    }

    public void setOnPlayStatusListener(AlivcVideoListView.OnPlayStatusListener listener) {
        onPlayStatusListener = listener;
    }

    public AlivcVideoListView.OnPlayStatusListener getOnPlayStatusListener() {
        return onPlayStatusListener;
    }

    /** True unless the item on screen is playing. */
    public boolean isPause() {
        return videoListView.isPause();
    }

    /** Replaces the whole list with the given items and plays the one at position. */
    public void refreshVideoList(List<LittleMineVideoInfo.VideoListBean> videos, int position) {
        videoListView.refreshVideoList(videos, position);
    }

    /** Shows the refresh spinner until the next refreshVideoList or closeRefresh. */
    public void showLoading() {
        videoListView.setRefreshing(true);
    }

    /** The model of the item on screen (the adapter's last bound one may be a neighbour). */
    public BaseVideoSourceModel getCurrentModel() {
        return (BaseVideoSourceModel) videoListView.getCurrentModel();
    }

    public void refreshStsInfo(StsTokenInfo info) {
        // A null here makes the next start fetch a token with refreshSts.
        stsInfo = info;
    }

    /** Starts a refresh: shows the spinner and asks the OnRefreshDataListener for data. */
    public void onRefresh() {
        videoListView.refresh();
    }

    public boolean isRefreshing() {
        return videoListView.isRefreshing();
    }

    public void closeRefresh() {
        videoListView.setRefreshing(false);
    }

    public void onResume() {
        videoListView.resume();
    }

    public void onPause() {
        videoListView.pause();
    }

    public void onStop() {
        // Stopping only pauses; the player is released only in onDestroy.
        videoListView.pause();
    }

    /** Frees the player; the list is kept, so a later onResume plays the current item again. */
    public void onDestroy() {
        videoListView.release();
    }

    public interface OnVideoDeleteListener {
        void onDeleteClick(LittleMineVideoInfo.VideoListBean video);
    }
}
