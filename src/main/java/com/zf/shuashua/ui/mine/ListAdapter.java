/*
 * Binds each ListVideo.DataBean in the grid. The praise count and title are shown as text. The
 * avatar is loaded by Glide, with the launcher icon shown until it arrives.
 */
package com.zf.shuashua.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.ListVideo;

import java.util.List;

public class ListAdapter extends BaseQuickAdapter<ListVideo.DataBean, BaseViewHolder> {

    public ListAdapter(int layoutResId, @Nullable List<ListVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListVideo.DataBean item) {
        // Appending "" turns the values into strings, so a null title shows as the text null.
        helper.setText(R.id.tvNumber,item.getPraise_count()+"");
        helper.setText(R.id.tvTitle,item.getTitle()+"");
        Glide.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.getView(R.id.imgAvatar));

    }
}
