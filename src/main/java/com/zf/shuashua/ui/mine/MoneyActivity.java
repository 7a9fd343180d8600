/*
 * Shows a web page in an H5Fragment under a toolbar. The heading comes from the intent's "title"
 * extra, and the fragment is built from the "money" and "title" extras.
 */
package com.zf.shuashua.ui.mine;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zf.shuashua.R;
import com.zf.shuashua.base.BaseActivity1;
import com.zf.shuashua.ui.custom.H5Fragment;

public class MoneyActivity extends BaseActivity1 {
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private H5Fragment mH5Fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        // The toolbar gets an empty title, so tv_title is the only heading shown.
        initToolBar(mToolbar, true, "");
        mTvTitle.setText(getIntent().getStringExtra("title"));
        // getStringExtra gives null when the caller leaves this extra out, and that value goes to
        // the fragment as is.
        String money = getIntent().getStringExtra("money");
        // A recreated activity keeps the restored page instead of adding another copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) == null) {
            mH5Fragment = new H5Fragment(money,getIntent().getStringExtra("title"));
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout,mH5Fragment).commit();
        }
    }    }
