/*
 * A bottom popup that shares a web link to a WeChat chat. The four-argument constructor stores the
 * title, description and link. Tapping the share button builds a web-page message with a fixed
 * thumbnail and sends it through the application's shared WeChat API object, and the cancel button
 * dismisses the popup.
 */
package com.zf.shuashua.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zf.shuashua.R;
import com.zf.shuashua.ShuaApplication;

public class SharePopup extends BottomPopupView implements View.OnClickListener {
    /**
     * Side length in pixels of the square thumbnail sent with the share.
     */
    private static final int THUMB_SIZE = 150;
    private Context mContext;
    private String mShareUrl;
    private String mDescription;
    private String mTitle;

    /**
     * Leaves the title, description and link null.
     */
    public SharePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    public SharePopup(Context context, String title, String description, String shareUrl) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mDescription = description;
        this.mShareUrl = shareUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.share_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.share_to_wechat).setOnClickListener(this);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height; for example, a 2000 px window gives 1700.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_to_wechat) {
            toShareWX();
        }
    }

    private String buildTransaction(final String type) {
        // Makes the request's transaction id the type followed by the current milliseconds, or the
        // milliseconds alone when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void toShareWX() {
        // A web page card in a WeChat chat: title, description, link and a small thumbnail.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTitle;
        msg.description = mDescription;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.changdou);
        // The drawable is scaled to 150×150 with filtering before it is set as the thumbnail.
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends to a chat rather than to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ShuaApplication.api.sendReq(req);
    }
}
