/*
 * Binds each followed-user entry to a fans_item row with the user's name, signature and avatar,
 * plus a follow button styled from the entry's follow status. The button is registered as a child
 * click, so taps go to the item-child listener that FocusFragment sets, which updates or removes
 * the row.
 */
package com.zf.shuashua.ui.mine;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zf.shuashua.R;
import com.zf.shuashua.bean.FocusList;

import java.util.List;

/**
 * 关注
 *
 */
public class FocusListAdapter extends BaseQuickAdapter<FocusList.DataBean, BaseViewHolder> {
    private TextView btFans;

    public FocusListAdapter(int layoutResId, List<FocusList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FocusList.DataBean item) {
        helper.setText(R.id.tvName,item.getUser().getName())
                .setText(R.id.tvSign,item.getUser().getSignature())
                .addOnClickListener(R.id.tvFans);
        Glide.with(mContext).load(item.getUser().getAvatar()).placeholder(R.mipmap.ic_launcher)
                .into((ImageView)helper.getView(R.id.imgAvatar));
        // Only the button of the row bound most recently stays in this field.
        btFans = helper.getView(R.id.tvFans);

        // Status 0 gets the fixed follow text and off style; any other value shows the server's
        // text in the followed style. Both branches set text and background because rows are
        // reused.
        if (item.getFollow_status()==0){
            btFans.setText("关注");
            btFans.setBackgroundResource(R.drawable.fans_off);
        }else {
            btFans.setText(item.getFollow_status_text());
            btFans.setBackgroundResource(R.drawable.fans_no);
        }

    }
}
