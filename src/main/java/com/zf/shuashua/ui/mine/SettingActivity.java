/*
 * Settings screen showing the app version and the user's login id from the Me.DataBean passed in
 * the intent. The cache row only shows a toast. The logout row opens a confirm dialog; confirming
 * logs out through Store and closes the screen.
 */
package com.zf.shuashua.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zf.shuashua.R;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.base.BaseActivity1;
import com.zf.shuashua.bean.Me;

public class SettingActivity extends BaseActivity1 {
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private Me.DataBean data;
    private TextView tvUid;
    private TextView tvVersion;
    private TextView tvCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // The caller has to supply a Me.DataBean under this key; it is read below without a null
        // check.
        data = (Me.DataBean) getIntent().getSerializableExtra("EditPersonalActivity");
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        tvUid = findViewById(R.id.tvUid);
        tvVersion = findViewById(R.id.tvVersion);
        initToolBar(mToolbar, true, "");
        mTvTitle.setText("设置");
        tvCache = findViewById(R.id.tvCache);
        // getVersionName is inherited from BaseActivity1, and its result follows the version
        // label.
        tvVersion.setText("版本号："+getVersionName());
        tvUid.setText("我的UID："+data.getLogin_user_id());
        findViewById(R.id.llCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtils.show(SettingActivity.this,"已成功清理0MB");
            }
        });

        //点击退出登录
        findViewById(R.id.llKill).setOnClickListener(new View.OnClickListener() {
            // Touching outside does not close the dialog, so only its two buttons do; the cancel
            // listener is null, so cancel just dismisses it and the user stays logged in.
            @Override
            public void onClick(View view) {
                //退出登录
                new XPopup.Builder(SettingActivity.this).dismissOnTouchOutside(false).asConfirm("", "确认退出?", "取消","确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Logout runs before finish, so the screen closes only after Store has
                        // handled it.
                        Store.getInstance().logout(SettingActivity.this);
                        finish();
                    }
                }, null, false).show();
            }
        });
    }

}
