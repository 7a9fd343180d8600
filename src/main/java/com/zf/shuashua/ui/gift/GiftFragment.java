/*
 * Hosts an embedded H5Fragment page and a shoot button that opens AlivcRecordSettingActivity with
 * an entrance extra. The page URL carries an access token read from the H5Fragment. Each time the
 * fragment is shown or hidden, the URL is reset only when the stored token is empty or no longer
 * matches, so an unchanged token does not reload the page.
 */
package com.zf.shuashua.ui.gift;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import com.zf.shuashua.AlivcRecordSettingActivity;
import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.base.BaseFragment;
import com.zf.shuashua.common.ScreenUtils;
import com.zf.shuashua.ui.custom.H5Fragment;

public class GiftFragment extends BaseFragment {

    private GiftViewModel giftViewModel;
    private Button mShotButton;
    private String mAccessToken;
    /**
     * Value sent under the "entrance" extra when the recording screen is opened.
     */
    private static final String INTENT_PARAM_KEY_VALUE = "svideo";

    private H5Fragment mH5Fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }

    @Override
    protected void initViewModel() {
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
    }

    @Override
    protected void initView(View view) {
        view.setPadding(0, ScreenUtils.getStatusBarHeight(ShuaApplication.getContext()), 0, 0);
        mShotButton = view.findViewById(R.id.shot);
        mShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AlivcRecordSettingActivity.class);
                intent.putExtra("entrance", INTENT_PARAM_KEY_VALUE);
                startActivity(intent);
            }
        });

        mH5Fragment = new H5Fragment();

        // The H5Fragment is added as a child into the frame layout, and onHiddenChanged needs it
        // to exist.
        getChildFragmentManager().beginTransaction()
                .add(R.id.framelayout, mH5Fragment)
                .commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On the first call mAccessToken is null, so isEmpty is true and the URL is built with the
        // current token.
        if (TextUtils.isEmpty(mAccessToken) || (!mAccessToken.equals(mH5Fragment.getAccessToken()))) {
            mAccessToken = mH5Fragment.getAccessToken();
            mH5Fragment.setUrl("https://h5.example/#/?token=" + mAccessToken);
        }
    }
}
