/*
 * Hosts the app's five bottom tabs: a RadioGroup picks which of five fragments is visible, while
 * the others stay hidden in the same container. initView wires the listener, builds the fragments,
 * selects the home tab and starts the phone-call service that onDestroy stops. Choosing any tab
 * other than home while logged out opens LoginActivity and switches back to home. On resume, a
 * LoginBean.DataBean carried by the launch intent can show a one-time new-user dialog that leads
 * to MoneyActivity.
 */
package com.zf.shuashua;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.socialize.UMShareAPI;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.base.BaseActivity;
import com.zf.shuashua.bean.LoginBean;
import com.zf.shuashua.common.PhoneCallManager;
import com.zf.shuashua.common.ScreenUtils;
import com.zf.shuashua.ui.follow.FollowFragment;
import com.zf.shuashua.ui.gift.GiftFragment;
import com.zf.shuashua.ui.home.HomeFragment;
import com.zf.shuashua.ui.mine.LoginActivity;
import com.zf.shuashua.ui.mine.MineFragment;
import com.zf.shuashua.ui.mine.MoneyActivity;
import com.zf.shuashua.ui.notifications.NotificationsFragment;

import java.io.Serializable;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Each index is also the position of that tab's RadioButton among mBottomBar's children, which
     * changeFragmemt relies on when restyling buttons.
     */
    public static final int HOME_INDEX = 0;      //首页
    private static final int FOLLOW_INDEX = 1;   //社区
    private static final int GIFT_INDEX = 2;     //签到
    private static final int NOTICE_INDEX = 3;   //消息
    private static final int MINE_INDEX = 4;     //我的

    /**
     * Assigned in initView before initFragments runs, because initFragments calls changeFragmemt,
     * which reads this group's children.
     */
    RadioGroup mBottomBar;

    //fragment
    HomeFragment homeFragment;
    GiftFragment giftFragment;
    MineFragment mineFragment;
    FollowFragment followFragment;
    NotificationsFragment notificationsFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mBottomBar = findViewById(R.id.bottom_tab);
        mBottomBar.setOnCheckedChangeListener(this);

        initFragments();

        // Paired with the stopService call in onDestroy, so the service runs only while this
        // activity exists.
        PhoneCallManager.getInstance().startService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhoneCallManager.getInstance().stopService(this);
    }

    private void initFragments() {
        homeFragment = new HomeFragment();
        followFragment = new FollowFragment();
        giftFragment = new GiftFragment();
        notificationsFragment = new NotificationsFragment();
        mineFragment = new MineFragment();

        // All five fragments are added once and then only shown or hidden, so each keeps its state
        // across tab switches. Tabs restored into a recreated activity are removed first, so they
        // do not stay under the new ones.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container are dropped; fragments held elsewhere by the
            // manager are left alone.
            if (fragment.getId() == R.id.container) {
                transaction.remove(fragment);
            }
        }
        transaction.add(R.id.container, homeFragment);
        transaction.add(R.id.container, followFragment);
        transaction.add(R.id.container, giftFragment);
        transaction.add(R.id.container, notificationsFragment);
        transaction.add(R.id.container, mineFragment);
        transaction.commit();

        // Called directly rather than through the RadioGroup so the first tab's styling and
        // visibility are applied at start; the home tab needs no login, so this never opens
        // LoginActivity.
        changeFragmemt(HOME_INDEX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so its share and auth flows, which return through
        // this activity, get their callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null){

            Serializable serializable = intent.getSerializableExtra("loginDataBean");
            if (serializable instanceof LoginBean.DataBean){
                // Overwriting the extra with a String makes later getSerializableExtra calls fail
                // the instanceof check, so the dialog appears once per intent even though onResume
                // runs again after each return to this screen.
                intent.putExtra("loginDataBean", "null");
                LoginBean.DataBean dataBean = (LoginBean.DataBean) serializable;

                if (dataBean.isIs_new_user()){
                    showNewUserDialog(dataBean.getAlert());
                }
            }
        }
    }

    public void openHome(){
        // Posting to the UI thread lets callers on other threads switch tabs; check() fires
        // onCheckedChanged, which calls changeFragmemt(HOME_INDEX).
        runOnUiThread(()->{
            mBottomBar.check(R.id.home);
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button id to a tab index; for example R.id.message gives 3
        // (NOTICE_INDEX).
        int index = -1;
        if (checkedId == R.id.home) {
            index = HOME_INDEX;
        } else if (checkedId == R.id.follow) {
            index = FOLLOW_INDEX;
        } else if (checkedId == R.id.gift) {
            index = GIFT_INDEX;
        } else if (checkedId == R.id.message) {
            index = NOTICE_INDEX;
        } else if (checkedId == R.id.mine) {
            index = MINE_INDEX;
        }
        changeFragmemt(index);
    }

    public void changeFragmemt(int index){
        // The selected tab gets 16sp white text with an underline and every other tab gets 14sp
        // grey text, except the child at GIFT_INDEX, which is never restyled. For index 3, child 3
        // is highlighted, children 0, 1 and 4 are reset and child 2 keeps its own look; for index
        // 2 no button is highlighted.
        for (int i = 0; i < mBottomBar.getChildCount(); i++) {
            if (index != GIFT_INDEX && i == index) {
                RadioButton curButton = (RadioButton) mBottomBar.getChildAt(i);
                curButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
                curButton.setTextColor(Color.parseColor("#ffffff"));
                Drawable drawable = getDrawable(R.drawable.bottom_down_drawable);
                // setCompoundDrawables draws with the drawable's own bounds, so the 25dp by 2dp
                // size must be set here or the underline would not appear.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(this, 25f), ScreenUtils.dip2px(this, 2f));
                curButton.setCompoundDrawables(null, null, null, drawable);

            } else if (i != GIFT_INDEX) {
                RadioButton otherButton = (RadioButton) mBottomBar.getChildAt(i);
                otherButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
                otherButton.setTextColor(Color.parseColor("#cccccc"));
                otherButton.setCompoundDrawables(null, null, null, null);
            }
        }


        // Example: a logged-out user taps the mine tab (index 4). LoginActivity starts, then
        // check(R.id.home) fires onCheckedChanged again with HOME_INDEX, which restyles the home
        // button over the styling applied above and shows homeFragment.
        if (index != HOME_INDEX && !Store.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            //取消选中
            mBottomBar.check(R.id.home);
        } else {
            // Each case shows exactly one fragment and hides the other four, matching the
            // add-once, show-or-hide scheme from initFragments.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (index) {
                case HOME_INDEX:
                    transaction.show(homeFragment);
                    transaction.hide(followFragment);
                    transaction.hide(giftFragment);
                    transaction.hide(notificationsFragment);
                    transaction.hide(mineFragment);
                    break;

                case FOLLOW_INDEX:
                    transaction.hide(homeFragment);
                    transaction.show(followFragment);
                    transaction.hide(giftFragment);
                    transaction.hide(notificationsFragment);
                    transaction.hide(mineFragment);
                    break;

                case GIFT_INDEX:
                    transaction.hide(homeFragment);
                    transaction.hide(followFragment);
                    transaction.show(giftFragment);
                    transaction.hide(notificationsFragment);
                    transaction.hide(mineFragment);
                    break;

                case NOTICE_INDEX:
                    transaction.hide(homeFragment);
                    transaction.hide(followFragment);
                    transaction.hide(giftFragment);
                    transaction.show(notificationsFragment);
                    transaction.hide(mineFragment);
                    break;

                case MINE_INDEX:
                    transaction.hide(homeFragment);
                    transaction.hide(followFragment);
                    transaction.hide(giftFragment);
                    transaction.hide(notificationsFragment);
                    transaction.show(mineFragment);
                    break;
            }

            transaction.commit();
        }
    }

    private void showNewUserDialog(LoginBean.AlertBean alertBean){
        // Without alert content the new-user dialog is skipped entirely.
        if (alertBean == null){
            return;
        }

        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View rootView = getLayoutInflater().inflate(R.layout.new_user_dialog, null);

        TextView title = rootView.findViewById(R.id.title);
        title.setText(alertBean.getTitle());

        TextView valet = rootView.findViewById(R.id.valet);
        valet.setText(alertBean.getValet());

        View cancel = rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(v->dialog.dismiss());

        View button = rootView.findViewById(R.id.button);
        // Opens MoneyActivity with a page address under "money" and a title under "title", then
        // closes the dialog.
        button.setOnClickListener(v->{
            Intent intent = new Intent(this, MoneyActivity.class);
            intent.putExtra("money", "http://invite.example/#/friend");
            intent.putExtra("title", "邀请好友");
            startActivity(intent);
            dialog.dismiss();
        });

        dialog.setContentView(rootView);
        // With back and outside touches disabled, the cancel view and the button are the only ways
        // to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

}
