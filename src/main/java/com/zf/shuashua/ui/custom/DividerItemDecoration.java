package com.zf.shuashua.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zf.shuashua.common.ScreenUtils;

/**
 * Even gaps around and between the cells of a GridLayoutManager grid.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public DividerItemDecoration(Context context) {
        mSpace = ScreenUtils.dip2px(context, 2f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only works under a GridLayoutManager; any other layout manager throws a
        // ClassCastException here.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Each cell gives up a share of the inner gaps, so all columns end up the same width.
        outRect.left = mSpace - column * mSpace / spanCount;
        // With a space of 6 and 3 columns, left/right are 6/2, 4/4 and 2/6; every cell loses 8,
        // and each inner gap is 6.
        outRect.right = (column + 1) * mSpace / spanCount;
        // Positions below spanCount form the first row only when every item takes one span; lower
        // rows rely on the row above's bottom gap.
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
