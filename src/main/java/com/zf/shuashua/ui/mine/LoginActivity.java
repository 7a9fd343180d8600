/*
 * Runs the login screen, where the user either types a phone number to go on to code verification
 * or signs in through WeChat, QQ or Weibo. Typing in the phone field switches the screen between
 * the code button and the quick-login and third-party options. WeChat sign-in sends an
 * authorization request through the application-wide WeChat api. QQ and Weibo go through
 * UMShareAPI with the shared authListener, and onActivityResult passes results back to that SDK. A
 * QQ success posts the openid and token to the backend through toLogInQQ, which either records the
 * open id for phone binding or completes the login and closes the screen.
 */
package com.zf.shuashua.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.qq.tencent.IUiListener;
import com.umeng.qq.tencent.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vise.xsnow.http.callback.ACallback;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.base.BaseActivity1;
import com.zf.shuashua.bean.BaseData;
import com.zf.shuashua.bean.OtherLoginBean;
import com.zf.shuashua.bean.WXLoginBean;

import java.util.Map;

public class LoginActivity extends BaseActivity1 {
    private ImageView imgClose;
    private EditText edtPhone;
    private TextView txtPolicy, quickLogin, txtLogin;
    private LinearLayout llWeixinLogin;
    private LinearLayout llWeiboLogin;
    private LinearLayout llQQLogin;
    /**
     * Holds the latest non-empty text of the phone field, or "" once the field is cleared; it is
     * read only by the code button's click handler.
     */
    private String phoneNUmber;
    private Tencent mTencent;
    private IUiListener mIUiListener;
    /**
     * Obtained in initView and used by the QQ, Weibo and WeChat install checks and by
     * onActivityResult, so it must be set before any of those run.
     */
    private UMShareAPI shareAPI;
    public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WB_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    private View other_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        shareAPI = UMShareAPI.get(this);
        imgClose = findViewById(R.id.close);
        edtPhone = findViewById(R.id.phone_number);
        txtPolicy = findViewById(R.id.user_policy);
        quickLogin = findViewById(R.id.quick_login);
        txtLogin = findViewById(R.id.get_code);
        other_layout = findViewById(R.id.other_layout);
        llWeixinLogin = findViewById(R.id.weixin_login);
        llWeiboLogin = findViewById(R.id.weibo_login);
        llQQLogin = findViewById(R.id.qq_login);
        // Called last because every listener it attaches dereferences a view field found just
        // above.
        initListener();
    }

    private void initListener() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text hides the quick-login and third-party rows and shows the code button,
                // and an empty field reverses this. For example, typing "1" shows get_code, and
                // deleting that character brings the other options back.
                if (!TextUtils.isEmpty(charSequence)) {
                    quickLogin.setVisibility(View.GONE);
                    other_layout.setVisibility(View.GONE);
                    txtLogin.setVisibility(View.VISIBLE);
                    // The whole current text is kept on every change with no length or format
                    // check; validation, if any, happens after the code screen opens.
                    phoneNUmber = charSequence.toString();
                } else {
                    txtLogin.setVisibility(View.GONE);
                    quickLogin.setVisibility(View.VISIBLE);
                    other_layout.setVisibility(View.VISIBLE);
                    phoneNUmber = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llWeixinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs first so the request is not sent when the WeChat client
                // is absent.
                if (!shareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // This request goes through ShuaApplication.api rather than shareAPI, so its
                    // result does not come back through authListener or onActivityResult in this
                    // class.
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope asks for access to the user's profile. The state
                    // value is an OAuth state string that is returned with the response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    ShuaApplication.api.sendReq(req);
                }
            }
        });
        llWeiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                    // Weibo uses the same getPlatformInfo path as QQ. On success, onComplete only
                    // logs for SINA and makes no backend call.
                    shareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                } else {
                    Toast.makeText(LoginActivity.this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llQQLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    // A successful QQ authorization reaches onComplete, which hands the openid and
                    // access token to toLogInQQ.
                    shareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    Toast.makeText(LoginActivity.this, "您的设备未安QQ客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入验证码页面
                if (!TextUtils.isEmpty(phoneNUmber)) {
                    Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
                    // The raw typed text is passed under the extra key "phoneNumber".
                    intent.putExtra("phoneNumber", phoneNUmber);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared by the QQ and Weibo buttons, so onComplete branches on the platform to tell them
     * apart.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (SHARE_MEDIA.QQ == platform) {
                // The "openid" and "accessToken" keys are read from the SDK's result map, and a
                // missing key gives null, which is passed straight to qqLogin. The call is posted
                // to the UI thread because toLogInQQ creates and shows a dialog.
                runOnUiThread(() -> toLogInQQ(data.get("openid"), data.get("accessToken")));
                LogUtil.d("QQ登录");
            } else if (SHARE_MEDIA.SINA == platform) {
                LogUtil.d("微博登录");
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The failure toast shows the throwable's message, so its text depends on the SDK
            // error.
            Toast.makeText(LoginActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不到
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish the authorization started by
        // getPlatformInfo. Without it, the QQ and Weibo flows would not reach authListener.
        shareAPI.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * @desc 微信登录
     */
    private void toLogInWX(String code) {
        // The dialog is shown before the request and closed in both onSuccess and onFail, so it
        // never outlives the call.
        LoadingDialog loadingDialog = new LoadingDialog(LoginActivity.this);
        loadingDialog.setLoadingText("加载中...");
        loadingDialog.show();
        HttpData.getInstance().wxLogin(code, new ACallback<WXLoginBean>() {
            @Override
            public void onSuccess(WXLoginBean data) {
                loadingDialog.close();
                // An open id with no access token means the backend account has no bound phone. In
                // that case the open id and the type "wechat" are saved in Store for a later
                // binding step. Otherwise the returned token type and token complete the login.
                if (data.getData().getOpen_id() != null && data.getData().getAccess_token() == null) {
                    ToastUtil.showToast(LoginActivity.this, "您未绑定手机号，请绑定手机号", Gravity.CENTER, 1000);
                    Store.getInstance().setOpenId(data.getData().getOpen_id());
                    Store.getInstance().setType("wechat");
                } else {
                    Store.getInstance().loginSuccess(LoginActivity.this, data.getData().getToken_type(), data.getData().getAccess_token());
                }
                // This path closes the screen in both branches, including the one where binding is
                // still needed.
                finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loadingDialog.close();
            }
        });
    }

    /**
     * @desc QQ登录
     */
    private void toLogInQQ(String openId, String accessToken) {
        // Mirrors the WeChat flow, but adds null checks on the response and handles the outcomes
        // differently.
        LoadingDialog loadingDialog = new LoadingDialog(LoginActivity.this);
        loadingDialog.setLoadingText("加载中...");
        loadingDialog.show();
        HttpData.getInstance().qqLogin(openId, accessToken, new ACallback<BaseData<OtherLoginBean>>() {
            @Override
            public void onSuccess(BaseData<OtherLoginBean> data) {
                loadingDialog.close();
                // A null body or payload counts as a failure. The user gets a retry toast and the
                // screen stays open.
                if (data == null || data.getData() == null) {
                    ToastUtil.showToast(LoginActivity.this, "登录失败,请重试");
                    return;
                }
                // TextUtils.isEmpty treats "" the same as null here, whereas the WeChat branch
                // checks only for null. For example, open_id "abc" with access_token "" takes the
                // binding branch.
                if (!TextUtils.isEmpty(data.getData().getOpen_id()) && TextUtils.isEmpty(data.getData().getAccess_token())) {
                    ToastUtil.showToast(LoginActivity.this, "您未绑定手机号，请绑定手机号", Gravity.CENTER, 1000);
                    Store.getInstance().setOpenId(data.getData().getOpen_id());
                    // The screen stays open in this branch, since finish is called only after
                    // loginSuccess.
                    Store.getInstance().setType("qq");
                } else {
                    Store.getInstance().loginSuccess(LoginActivity.this, data.getData().getToken_type(), data.getData().getAccess_token());
                    // Closes the screen only after Store has recorded the token.
                    finish();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loadingDialog.close();
                // A failed request closes the dialog and shows a retry toast, leaving the screen
                // usable for another attempt.
                ToastUtil.showToast(LoginActivity.this, "登录失败,请重试");
            }
        });
    }
}
