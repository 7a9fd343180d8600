/*
 * Renders each reply to a comment as a row. Glide loads the replying user's avatar with the
 * launcher icon as placeholder, and the row also shows the user's name prefixed with "@", the
 * reply content and its created time. The reply list comes in through the constructor.
 */
package com.zf.shuashua.ui.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.CommentBean;

import java.util.List;

public class CommentReturnAdapter extends BaseQuickAdapter<CommentBean.DataBean.ReplysBean, BaseViewHolder> {

    public CommentReturnAdapter(int layoutResId, List<CommentBean.DataBean.ReplysBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.DataBean.ReplysBean item) {
        Glide.with(mContext)
                .load(item.getUser().getAvatar())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, "@" + item.getUser().getName())
                .setText(R.id.comment, item.getContent())
                .setText(R.id.tv_time, item.getCreated_time());
    }
}
