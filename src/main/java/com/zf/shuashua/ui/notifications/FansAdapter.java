/*
 * Turns String items into rows inflated from the layout id it receives; FansActivity builds it
 * with null data and adds five items afterwards.
 */
package com.zf.shuashua.ui.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FansAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
