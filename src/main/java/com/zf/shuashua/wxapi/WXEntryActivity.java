/*
 * Receives WeChat SDK callbacks for this app on top of Umeng's callback activity and turns a
 * successful login authorization into a server login. onCreate and onNewIntent pass the incoming
 * intent to a shared IWXAPI kept on ShuaApplication, which reports back through onReq and onResp.
 * onResp looks at the error code: a denial or a cancel shows a toast and finishes, and success on
 * a login response takes the auth code and sends it to the backend through HttpData.wxLogin. The
 * server reply either stores the open id for phone binding or completes login through Store, and
 * the activity finishes in both cases.
 */
package com.zf.shuashua.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.aliyun.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.umeng.weixin.umengwx.b;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.ShuaApplication;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.bean.WXLoginBean;
import com.zf.shuashua.ui.mine.LogUtil;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static String TAG = "MicroMsg.WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new API object replaces the shared one each time this activity is created, and toLogIn
        // later unregisters that same instance.
        ShuaApplication.api = WXAPIFactory.createWXAPI(this, ShuaApplication.WX_APP_ID, false);
        ShuaApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the newest callback intent rather
        // than the one that started the activity.
        setIntent(intent);
        ShuaApplication.api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void a(b baseResp) {
    }

    @Override
    protected void a(Intent intent) {
        super.a(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes itself on first resume, so it never remains as a visible screen.
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                // falls through to the cancel toast
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    ToastUtil.showToast(this, "取消了微信登录", Gravity.CENTER, 1000);
                } else {
                    ToastUtil.showToast(this, "", Gravity.CENTER, 1000);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (type) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到了微信返回的code,立马再去请求access_token
                        String code = ((SendAuth.Resp) baseResp).code;
                        // Only whether the code is null is logged; the code value itself is
                        // masked.
                        LogUtil.d("code的值----------" + (code == null ? "null" : "***"));
                        toLogIn(code);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void toLogIn(String code) {
        HttpData.getInstance().wxLogin(code, new ACallback<WXLoginBean>() {
            @Override
            public void onSuccess(WXLoginBean object) {
                // An open id with no access token means the account has no bound phone, so the
                // open id and login type are saved for that binding step.
                if (object.getData().getOpen_id() != null && object.getData().getAccess_token() == null) {
                    ToastUtil.showToast(WXEntryActivity.this, "您未绑定手机号，请绑定手机号", Gravity.CENTER, 1000);
                    Store.getInstance().setOpenId(object.getData().getOpen_id());
                    Store.getInstance().setType("wechat");
                } else {
                    // Otherwise the returned token type and access token complete the login, and
                    // the shared WeChat API is unregistered.
                    Store.getInstance().loginSuccess(WXEntryActivity.this, object.getData().getToken_type(), object.getData().getAccess_token());
                    ShuaApplication.api.unregisterApp();
                }
                finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The request failed, so the error message passed to onFail is shown and the
                // activity closes.
                ToastUtil.showToast(WXEntryActivity.this, errMsg);
                finish();
            }
        });
    }

}
