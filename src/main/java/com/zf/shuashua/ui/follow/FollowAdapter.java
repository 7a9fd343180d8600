/*
 * Binds each followed VideoInfo into a grid cell. The item's avatar URL goes into the picture
 * view, and the uploader's avatar is drawn circle-cropped in the user photo view. The uploader's
 * name and created time fill the two text views, and Glide shows the launcher icon until each
 * image loads.
 */
package com.zf.shuashua.ui.follow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.VideoInfo;

public class FollowAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    private Context context;

    public FollowAdapter(Context context, int layout) {
        super(layout);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        Glide.with(context)
                .load(item.getAvatar())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.getView(R.id.video_pic));
        // Only the uploader's photo gets the circle crop; the cell picture keeps its own shape.
        RequestOptions options = RequestOptions.circleCropTransform();

        Glide.with(mContext)
                .load(item.getUser().getAvatar())
                .apply(options)
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.getView(R.id.user_photo));
        helper.setText(R.id.user_name, item.getUser().getName());
        helper.setText(R.id.time, item.getCreated_time());
    }
}
