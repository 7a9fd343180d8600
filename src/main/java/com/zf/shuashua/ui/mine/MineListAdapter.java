package com.zf.shuashua.ui.mine;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.Me;

import java.util.List;

/**
 * Same binding as MineLikeAdapter, but the count and avatar are read straight from the item
 * instead of through a nested object.
 */
public class MineListAdapter extends BaseQuickAdapter<Me.MetaBean.VideoListBean.DataBeanX, BaseViewHolder> {
    public MineListAdapter(int layoutResId, List<Me.MetaBean.VideoListBean.DataBeanX> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Me.MetaBean.VideoListBean.DataBeanX item) {
        // Converted to a String so setText does not treat the int as a resource id.
        helper.setText(R.id.tvNumber,item.getPraise_count()+"");
        Glide.with(mContext).load(item.getAvatar())
                .placeholder(R.mipmap.ic_launcher)
                .into(((ImageView) helper.getView(R.id.imgAvatar)));
    }
}
