/*
 * Screen that only shows the activity_search layout; its initView adds no views, listeners or
 * data.
 */
package com.zf.shuashua;

import com.zf.shuashua.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {

    }
}
