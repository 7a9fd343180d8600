// Stand-in for the Aliyun short-video list module's AlivcVideoListView, which no registry serves:
// a vertical one-item-per-screen pager whose current item plays on the framework's MediaPlayer.
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.List;

public class AlivcVideoListView extends FrameLayout {

    private static final String TAG = "AlivcVideoListView";

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextureView textureView;
    private final int touchSlop;
    private BaseVideoListAdapter<?, ?> adapter;
    private OnRefreshDataListener refreshDataListener;
    private OnPlayStatusListener playStatusListener;
    private float downX;
    private float downY;

    /** Index of the item on screen, -1 when the list is empty. */
    private int current = -1;
    private MediaPlayer player;
    private Surface surface;
    /** The model loaded into the player and the holder showing it; null when nothing is loaded. */
    private IVideoSourceModel playing;
    private BaseVideoListAdapter.BaseHolder holder;
    private boolean prepared;
    /** The source could not be decoded: start and stop are still reported, with 0 percent watched. */
    private boolean clock;
    private boolean completed;
    /** start() was reported and stop() not yet. */
    private boolean active;
    /** Paused or released by the host. */
    private boolean paused;
    /** The event being dispatched ended a swipe. */
    private boolean swiped;

    public AlivcVideoListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Paging is done by this view's own gesture handling, so the list never scrolls by drag.
        recyclerView = new RecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return false;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                showCurrent();
            }
        });
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The pull to refresh is only offered on the first item.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> current > 0);
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture st) {
            }
        });
    }

    public void setAdapter(BaseVideoListAdapter<?, ?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        refreshDataListener = listener;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        playStatusListener = listener;
    }

    /** Replaces the items, ends the refresh and moves to position. */
    @SuppressWarnings("unchecked")
    public void refreshVideoList(List<? extends IVideoSourceModel> list, int position) {
        stopPlayback();
        List<IVideoSourceModel> data = (List<IVideoSourceModel>) adapter.getDataList();
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        current = data.isEmpty() ? -1 : Math.max(0, Math.min(position, data.size() - 1));
        if (current >= 0) {
            recyclerView.scrollToPosition(current);
        }
    }

    /** Shows the refresh spinner and asks the listener for fresh data. */
    public void refresh() {
        refreshLayout.setRefreshing(true);
        if (refreshDataListener != null) {
            refreshDataListener.onRefresh();
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public IVideoSourceModel getCurrentModel() {
        return adapter != null && current >= 0 && current < adapter.getItemCount() ? model(current) : null;
    }

    /** True unless the current item is playing. */
    public boolean isPause() {
        return paused || !active || completed;
    }

    public void pause() {
        paused = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        reportStop();
    }

    public void resume() {
        boolean wasPaused = paused;
        paused = false;
        if (playing == null) {
            showCurrent();
            return;
        }
        if (!wasPaused || completed) {
            return;
        }
        if (clock) {
            reportStart();
        } else if (prepared) {
            player.start();
            setCoverVisible(false);
            reportStart();
        }
    }

    /** Stops and frees the player; a later resume() builds a new one and plays the current item. */
    public void release() {
        paused = true;
        stopPlayback();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = refreshLayout.isRefreshing();
        swiped = false;
        boolean handled = super.dispatchTouchEvent(ev);
        // A pull that set the refresh layout refreshing is reported here rather than through its
        // listener, which waits for the end of the spinner animation. A swipe's load-more spinner is no pull.
        if (!wasRefreshing && !swiped && refreshLayout.isRefreshing() && refreshDataListener != null) {
            refreshDataListener.onRefresh();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Downward drags on the first item are left to the refresh layout.
            return isVerticalSwipe(ev) && (dy < 0 || current > 0);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isVerticalSwipe(ev)) {
            swiped = true;
            if (ev.getY() < downY) {
                next();
            } else {
                moveTo(current - 1);
            }
        }
        return true;
    }

    private boolean isVerticalSwipe(MotionEvent ev) {
        float dy = Math.abs(ev.getY() - downY);
        return dy > touchSlop && dy > Math.abs(ev.getX() - downX);
    }

    /** A swipe up on the last item asks for more. */
    private void next() {
        if (current >= 0 && current == adapter.getItemCount() - 1) {
            if (refreshDataListener != null) {
                refreshDataListener.onLoadMore();
            }
        } else {
            moveTo(current + 1);
        }
    }

    private void moveTo(int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || position == current) {
            return;
        }
        stopPlayback();
        current = position;
        recyclerView.smoothScrollToPosition(position);
        showCurrent();
        if (position == adapter.getItemCount() - 1 && refreshDataListener != null) {
            refreshDataListener.onLoadMore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        showCurrent();
    }

    /** Puts the picture into the current item's holder once it is laid out, and plays the item. */
    private void showCurrent() {
        if (paused || adapter == null || current < 0 || current >= adapter.getItemCount()) {
            return;
        }
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(current);
        if (!(vh instanceof BaseVideoListAdapter.BaseHolder) || vh == holder) {
            return;
        }
        holder = (BaseVideoListAdapter.BaseHolder) vh;
        detachPicture();
        IVideoSourceModel model = model(current);
        if (model != playing) {
            play(model);
        } else if (prepared) {
            attachPicture();
        }
    }

    /** The picture goes over the item's background only once there is one to show. */
    private void attachPicture() {
        ViewGroup container = holder == null ? null : holder.getContainerView();
        if (container != null && textureView.getParent() == null) {
            container.addView(textureView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setCoverVisible(false);
    }

    private void play(IVideoSourceModel model) {
        playing = model;
        prepared = false;
        clock = false;
        completed = false;
        String url = model.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                if (player == null) {
                    player = newPlayer();
                }
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
                return;
            } catch (IOException | RuntimeException e) {
                // e.g. Robolectric's MediaPlayer without a registered data source
                Log.w(TAG, "cannot play " + url + ": " + e);
            }
        }
        clock = true;
        reportStart();
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (!paused) {
                p.start();
                attachPicture();
                reportStart();
            }
        });
        mp.setOnCompletionListener(p -> {
            completed = true;
            if (playStatusListener != null) {
                playStatusListener.onCompletion();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Log.w(TAG, "player error " + what + "/" + extra);
            prepared = false;
            clock = true;
            if (!paused) {
                reportStart();
            }
            return true;
        });
        if (surface != null) {
            mp.setSurface(surface);
        }
        return mp;
    }

    /** Reports the stop of the loaded model, unloads it and shows its cover again. */
    private void stopPlayback() {
        if (playing == null) {
            return;
        }
        reportStop();
        if (player != null) {
            player.reset();
        }
        setCoverVisible(true);
        detachPicture();
        playing = null;
        holder = null;
        prepared = false;
        clock = false;
        completed = false;
    }

    private void reportStart() {
        if (!active) {
            active = true;
            if (playStatusListener != null) {
                playStatusListener.start();
            }
        }
    }

    private void reportStop() {
        if (active) {
            active = false;
            if (playStatusListener != null) {
                playStatusListener.stop(playing, percentWatched());
            }
        }
    }

    private int percentWatched() {
        if (completed) {
            return 100;
        }
        if (clock || !prepared || player == null) {
            return 0;
        }
        int duration = player.getDuration();
        return duration <= 0 ? 0 : (int) Math.min(100, player.getCurrentPosition() * 100L / duration);
    }

    private void setCoverVisible(boolean visible) {
        ImageView cover = holder == null ? null : holder.getCoverView();
        if (cover != null) {
            cover.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void detachPicture() {
        ViewParent parent = textureView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(textureView);
        }
    }

    private IVideoSourceModel model(int position) {
        return adapter.getDataList().get(position);
    }

    public interface OnRefreshDataListener {

        void onRefresh();

        void onLoadMore();
    }

    public interface OnPlayStatusListener {

        void start();

        void stop(IVideoSourceModel model, int percent);

        void onCompletion();
    }
}
