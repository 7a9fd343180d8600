/*
 * Binds each liked-video entry to a row, taking the praise count and the avatar from the entry's
 * nested likable object. Glide shows the launcher icon while the avatar loads.
 */
package com.zf.shuashua.ui.mine;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.Me;

import java.util.List;

public class MineLikeAdapter extends BaseQuickAdapter<Me.MetaBean.VideoLikeBean, BaseViewHolder> {

    public MineLikeAdapter(int layoutResId, List<Me.MetaBean.VideoLikeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Me.MetaBean.VideoLikeBean item) {
        // Appending "" turns the count into text, because an int argument would select the setText
        // overload that takes a string resource id.
        helper.setText(R.id.tvNumber,item.getLikable().getPraise_count()+"");
        Glide.with(mContext).load(item.getLikable().getAvatar())
                .placeholder(R.mipmap.ic_launcher)
                .into(((ImageView) helper.getView(R.id.imgAvatar)));
    }
}
