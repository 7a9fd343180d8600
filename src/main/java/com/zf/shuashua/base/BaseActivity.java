/*
 * Template for activities: onCreate sets the subclass's layout and then calls initView, so
 * initView can find that layout's views. initToolBar makes a Toolbar the action bar with a title
 * and an optional back arrow.
 */
package com.zf.shuashua.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initToolBar(Toolbar toolbar, boolean showBack, String title) {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is non-null here.
        getSupportActionBar().setTitle(title);
        if (showBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Set after setSupportActionBar, which installs its own navigation listener.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }
}
