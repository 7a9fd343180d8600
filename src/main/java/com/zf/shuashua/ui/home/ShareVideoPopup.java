/*
 * Shows a bottom sheet of five share targets and shares one video link to the chosen platform.
 * Each target button closes the sheet, wraps the stored title, description and URL in a video item
 * with a fixed thumbnail, and starts a share action on that platform. One shared listener reports
 * the outcome with toasts, and every successful share also reports a forward to the server. The
 * context passed in must be an Activity, because each share action casts it to one.
 */
package com.zf.shuashua.ui.home;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.bean.ForwardIncreaseBean;
import com.zf.shuashua.ui.mine.LogUtil;

public class ShareVideoPopup extends BottomPopupView implements View.OnClickListener {
    private Context mContext;
    private String mTitle;
    private String mDescription;
    private String mShareUrl;

    /**
     * Leaves title, description and share URL null, yet onClick still reads all three when a
     * target is tapped.
     */
    public ShareVideoPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The three values are only stored here; they are read when a share target is clicked.
     */
    public ShareVideoPopup(@NonNull Context context, String title, String description, String shareUrl) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mDescription = description;
        this.mShareUrl = shareUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Cancel only closes the sheet; the five share buttons all route to this class's onClick,
        // which tells them apart by view id.
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.share_to_wechat).setOnClickListener(this);
        findViewById(R.id.share_to_qq).setOnClickListener(this);
        findViewById(R.id.share_to_qqzone).setOnClickListener(this);
        findViewById(R.id.share_to_weibo).setOnClickListener(this);
        findViewById(R.id.share_to_wechat_moment).setOnClickListener(this);
    }


    @Override
    protected void onShow() {
        super.onShow();


    }

    @Override
    protected void onDismiss() {
    }

    private static final int THUMB_SIZE = 150;

    /**
     * One listener instance serves every share started from onClick, and all of its toasts use
     * mContext.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The forward is reported on every successful result, before any platform check, so a
            // WEIXIN_FAVORITE result is counted too.
            forwardIncrease();//分享成功之后掉分享次数接口
            // The platform is matched by its enum name string, and this case gets its own toast
            // instead of the generic success message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // The success toast is left out for the platforms listed here. None of the five
                // buttons uses any of them, so a success from this sheet always shows the toast.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Same exclusion list as onResult. The error message is logged only when the toast is
            // shown and a throwable is present.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike success and error, the cancel toast is shown for every platform, with no
            // exclusion list.
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
            LogUtil.d("分享取消了");
        }
    };

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the window height, for example 2000 px gives 1700.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.share_bottom_popup;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes first; the video item below is then built once, whichever button was
        // tapped.
        dismiss();
        // The thumbnail is always the same bundled drawable, not an image taken from the video.
        UMVideo video = new UMVideo(mShareUrl);
       //视频的标题
        video.setTitle(mTitle);
        //视频的缩略图
        video.setThumb(new UMImage(mContext, R.drawable.changdou));
        //视频的描述
        video.setDescription(mDescription);
        // Each case differs only in its SHARE_MEDIA constant. Only these five ids are registered
        // with this listener, so every click reaches one of the cases.
        switch (v.getId()) {
            case R.id.share_to_qq:
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(video)
                        .setCallback(shareListener).share();
                break;
            case R.id.share_to_qqzone:
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(video)
                        .setCallback(shareListener).share();
                break;
            case R.id.share_to_wechat:
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(video)
                        .setCallback(shareListener).share();
                ;
                break;
            case R.id.share_to_wechat_moment:
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(video)
                        .setCallback(shareListener).share();
                break;
            case R.id.share_to_weibo:
                new ShareAction((Activity)mContext)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(video)
                        .setCallback(shareListener).share();
                break;
        }
    }

    /**
     * Sends a forward-count request with no arguments. On a true status it logs the new count and
     * reads getData() without a null check; failures are ignored.
     */
    private void forwardIncrease() {
        HttpData.getInstance().toForwardIncrease(new ACallback<ForwardIncreaseBean>() {
            @Override
            public void onSuccess(ForwardIncreaseBean data) {
                if (data.isStatus()) {
                    LogUtil.d(data.getData().getForward_count() + "");

                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });

    }
}
