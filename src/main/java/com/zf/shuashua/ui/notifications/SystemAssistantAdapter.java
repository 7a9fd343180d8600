/*
 * Binds String items to rows inflated from layout_system_item. SystemAssistantActivity passes it a
 * list that already holds five entries, and convert is called once for each row bound.
 */
package com.zf.shuashua.ui.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SystemAssistantAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SystemAssistantAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
