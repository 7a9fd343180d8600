/*
 * Binds each fan entry to a row of the fans_item layout: the fan's name, signature and avatar,
 * plus a follow button styled from the entry's follow status. The button is registered as a child
 * click, so taps reach the item-child listener set by FansFragment and not a whole-row listener.
 */
package com.zf.shuashua.ui.mine;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.FansList;

import java.util.List;

/**
 * 粉丝
 *
 */
public class FansListAdapter extends BaseQuickAdapter<FansList.DataBean, BaseViewHolder> {
    /**
     * Holds only the button of the row bound most recently, since each convert call overwrites it.
     */
    private TextView btFans;

    public FansListAdapter(int layoutResId, List<FansList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FansList.DataBean item) {
        helper.setText(R.id.tvName,""+item.getFans().getName())
                .setText(R.id.tvSign,item.getFans().getSignature())
                .addOnClickListener(R.id.tvFans);
        Glide.with(mContext).load(item.getFans().getAvatar()).placeholder(R.mipmap.ic_launcher)
                .into((ImageView)helper.getView(R.id.imgAvatar));
        btFans = helper.getView(R.id.tvFans);
        // Status 0 gets the fixed follow text and off style; any other value shows the server's
        // text in the followed style. Both branches set text and background, so a reused row never
        // keeps another entry's look.
        if (item.getFollow_status()==0){
            btFans.setText("关注");
            btFans.setBackgroundResource(R.drawable.fans_off);
        }else {
            btFans.setText(item.getFollow_status_text());
            btFans.setBackgroundResource(R.drawable.fans_no);
        }
    }
}
