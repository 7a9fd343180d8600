/*
 * Adapter for FabulousActivity's list: each String item gets a row inflated from
 * layout_fabulous_item, and convert is called per row as it is bound.
 */
package com.zf.shuashua.ui.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FabulousAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FabulousAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
