/*
 * Binds each liked-video entry to a row that shows the video's praise count, title and avatar
 * image, all read from the entry's likable object.
 */
package com.zf.shuashua.ui.mine;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.LikeVideo;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<LikeVideo.DataBean, BaseViewHolder> {

    public LikeAdapter(int layoutResId, List<LikeVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeVideo.DataBean item) {
        // Prefixing "" makes the count text, so setText does not treat the number as a string
        // resource id.
        helper.setText(R.id.tvNumber,""+item.getLikable().getPraise_count());
        helper.setText(R.id.tvTitle,""+item.getLikable().getTitle());
        // The launcher icon shows while the avatar loads.
        Glide.with(mContext).load(item.getLikable().getAvatar()).placeholder(R.mipmap.ic_launcher)
                .into((ImageView)helper.getView(R.id.imgAvatar));
    }
}
