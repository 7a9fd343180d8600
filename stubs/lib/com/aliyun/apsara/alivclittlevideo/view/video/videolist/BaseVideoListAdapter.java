// Stand-in for the Aliyun short-video list module's BaseVideoListAdapter, which no registry
// serves: a RecyclerView adapter over the video items that shows each item's cover.
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoListAdapter<VH extends BaseVideoListAdapter.BaseHolder, T extends IVideoSourceModel>
        extends RecyclerView.Adapter<VH> {

    protected Context context;
    private final List<T> list = new ArrayList<>();

    public BaseVideoListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Shows the item's cover; the list hides it once the item's playback starts. */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ImageView cover = holder.getCoverView();
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getFirstFrameUrl()).into(cover);
        }
    }

    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract ImageView getCoverView();

        /** The item's container; the player's picture is placed at the back of it. */
        public abstract ViewGroup getContainerView();
    }
}
