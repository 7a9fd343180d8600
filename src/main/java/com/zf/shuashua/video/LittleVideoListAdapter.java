/*
 * Binds each short-video item of a vertical pager to its views and actions. onBindViewHolder first
 * draws the item from the model it already has through updateUI, then getVideoInfo asks the server
 * for fresh details, copies them into the same model and calls updateUI again, so a card can
 * change once that reply arrives. Like, share and follow need a logged-in Store user and otherwise
 * open LoginActivity. Liking also ends in getVideoInfo, so the icon and counts come from the
 * server. Holders opt out of recycling, so the asynchronous replies that write into a holder stay
 * with the item that started them.
 */
package com.zf.shuashua.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.BaseVideoListAdapter;
import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.bean.BaseData;
import com.zf.shuashua.bean.FocusType;
import com.zf.shuashua.bean.ToggleLikeBean;
import com.zf.shuashua.bean.VideoInfo;
import com.zf.shuashua.ui.home.ShareVideoPopup;
import com.zf.shuashua.ui.home.TikTokCommentPopup;
import com.zf.shuashua.ui.mine.LoginActivity;

/**
 * 短视频列表适配器
 */
public class LittleVideoListAdapter extends BaseVideoListAdapter<LittleVideoListAdapter.MyHolder, BaseVideoSourceModel> {

    public static final String TAG = LittleVideoListAdapter.class.getSimpleName();
    /**
     * Used to start activities, show toasts and load images; the getVideoInfo callback also checks
     * it for a destroyed Activity before touching any views.
     */
    private Context mContext;
    /**
     * 最近一次绑定的Item数据
     */
    private BaseVideoSourceModel mCurrentModel;

    public LittleVideoListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same pager item layout; attachToRoot is false because the
        // list attaches the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        return new MyHolder(inflate);
    }

    /**
     * Returns whichever item was bound last, which need not be the one on screen if the list binds
     * neighbouring items ahead of display; it is null before the first bind.
     */
    public BaseVideoSourceModel getCurrentModel() {
        return mCurrentModel;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // The base binding runs first; this method then adds listeners and content for the item at
        // the same index of getDataList.
        super.onBindViewHolder(myHolder, i);
        BaseVideoSourceModel data = getDataList().get(i);
        // Overwritten on every bind, so it follows binding order rather than the item being
        // watched.
        mCurrentModel = data;
        // Each bind installs fresh listeners that capture this item's model, replacing any left on
        // the holder by an earlier bind.
        myHolder.mLove.setOnClickListener(view -> {
            if (!Store.getInstance().isLogin()) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                // The icon does not flip here; it changes only after the server reply leads to a
                // fresh getVideoInfo and redraw.
                toToggleLike(data, myHolder);
            }
        });
        myHolder.mShare.setOnClickListener(view -> {
            if (!Store.getInstance().isLogin()) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                // The id of the shared video is put in the shared Store before the popup opens;
                // the popup itself receives only title, description and share URL.
                Store.getInstance().setVideoId(String.valueOf(data.getId()));
                new XPopup.Builder(context)
                        .moveUpToKeyboard(false)
                        .hasShadowBg(false)
                        .asCustom(new ShareVideoPopup(context, data.getTitle(), data.getDescription(), data.getShareUrl()))
                        .show();
            }
        });
        // Comments open without a login check, unlike like, share and follow; the popup gets the
        // video id and the author's avatar.
        myHolder.mComment.setOnClickListener(view -> {
            new XPopup.Builder(context)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(false)
                    .asCustom(new TikTokCommentPopup(context, data.getId(), data.getUser().getAvatarUrl()))
                    .show();
        });
        myHolder.ivFllow.setOnClickListener(view -> {
            if (!Store.getInstance().isLogin()) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                // The user id is kept as a String; ids built in getVideoInfo and VideoPlayActivity
                // come from an int plus "", so they parse, while a non-numeric id would throw
                // NumberFormatException here. The clicked view is passed on so a successful follow
                // can hide it.
                followOrUnFollow(Integer.parseInt(data.getUser().getUserId()), view);
            }
        });
        // Drawing from the existing model first keeps the card filled while the request below is
        // in flight; its reply redraws this same holder.
        updateUI(myHolder, data);
        getVideoInfo(data.getId(), myHolder, data);
    }

    /**
     * Writes every field the card shows from the model into the holder and reads nothing else, so
     * calling it again after the model changes redraws the card. data.getUser() is dereferenced
     * for every type, at least for the avatar.
     */
    private void updateUI(MyHolder myHolder, BaseVideoSourceModel data) {
        if (data.isLove()) {
            myHolder.loveIcon.setImageResource(R.drawable.like_selected);
        } else {
            myHolder.loveIcon.setImageResource(R.drawable.love);
        }
        // Type 3 shows the title in the name slot and the understand button instead of follow.
        // Type 1 adds 创作 to the author line, so an author named abc shows "@abc创作", and other
        // types show "@abc".
        if (data.getType() == 3) {
            myHolder.tvName.setText(data.getTitle());
            myHolder.ivFllow.setVisibility(View.GONE);
            myHolder.btUnderstand.setVisibility(View.VISIBLE);
        } else {
            if (data.getType() == 1) {
                myHolder.tvMusic.setText("@" + data.getUser().getUserName() + "创作");
            } else {
                myHolder.tvMusic.setText("@" + data.getUser().getUserName());
            }
            myHolder.tvName.setText("@" + data.getUser().getUserName());
            myHolder.ivFllow.setVisibility(View.VISIBLE);
            myHolder.btUnderstand.setVisibility(View.GONE);
        }
        //设置头像
        RequestOptions options = RequestOptions.circleCropTransform();
        // The avatar is circle-cropped, with the launcher icon shown until the image arrives.
        Glide.with(mContext).load(data.getUser().getAvatarUrl()).apply(options).placeholder(R.mipmap.ic_launcher).into(myHolder.ivIcon);
        myHolder.tvInform.setText(data.getDescription());
        myHolder.tvCommentNumber.setText(String.valueOf(data.getCommentCount()));
        myHolder.tvPraiseCount.setText(String.valueOf(data.getPraiseCount()));
        myHolder.tvForwardCount.setText(String.valueOf(data.getForwardCount()));
        // Unfollowed authors get the follow icon, except on a type 3 item, which hides it.
        if (data.getType() != 3 && data.getFollow_status() == 0) {
            myHolder.ivFllow.setVisibility(View.VISIBLE);
        } else {
            myHolder.ivFllow.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the like toggle for the item's id. On a reply with data it refetches the full video
     * info rather than changing isLove locally, so icon and counts match the server. A reply
     * without data shows 系统错误 for 1000 ms, and a failed call changes nothing.
     */
    private void toToggleLike(BaseVideoSourceModel bean, MyHolder myHolder) {
        HttpData.getInstance().toToggleLike(bean.getId(), new ACallback<ToggleLikeBean>() {
            @Override
            public void onSuccess(ToggleLikeBean data) {
                if (data != null && data.getData() != null) {
                    getVideoInfo(bean.getId(), myHolder, bean);
                } else {
                    ToastUtil.showToast(mContext, "系统错误", Gravity.CENTER, 1000);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Calls the follow endpoint for the user and reads the follow_status from the reply: 0 means
     * the user is now unfollowed, 1 means followed, and only the followed case hides the clicked
     * icon. Any other status gives no toast.
     */
    private void followOrUnFollow(int userId, View view) {
        HttpData.getInstance().getFocusType(userId, new ACallback<FocusType>() {
            @Override
            public void onSuccess(FocusType data) {
                if (data != null && data.getData() != null) {
                    int follow_status = data.getData().getFollow_status();
                    if (follow_status == 0) {
                        ToastUtil.showToast(mContext, "您已取消关注该用户", Gravity.CENTER, 1000);
                    } else if (follow_status == 1) {
                        ToastUtil.showToast(mContext, "您已成功关注该用户", Gravity.CENTER, 1000);
                        view.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(mContext, "系统错误", Gravity.CENTER, 1000);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Fetches the server's current data for one video. If the model is a
     * LittleMineVideoInfo.VideoListBean, it overwrites that model field by field and redraws the
     * holder; other model types are left as they are.
     */
    private void getVideoInfo(int id, MyHolder myHolder, BaseVideoSourceModel videoModel) {
        HttpData.getInstance().getVideoInfo(id, new ACallback<BaseData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoInfo> data) {
                // Callbacks with a failed status, with null data, through onFail, or after the
                // screen is gone leave the model and the UI untouched.
                if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
                    return;
                }
                // Only a reply with status true and data present is applied.
                if (data != null && data.isStatus() && data.getData() != null) {
                    try {
                        if (videoModel instanceof LittleMineVideoInfo.VideoListBean) {
                            LittleMineVideoInfo.VideoListBean bean = (LittleMineVideoInfo.VideoListBean) videoModel;
                            VideoInfo info = data.getData();
                            bean.setVideoId(info.getMedia_id());
                            bean.setVideoUrl(info.getMedia_url());
                            bean.setFirstFrameUrl(info.getAvatar());
                            bean.setDescription(info.getDescription());
                            BaseVideoSourceModel.UserBean userBean = new BaseVideoSourceModel.UserBean();
                            // A new UserBean replaces the old one instead of being edited in
                            // place.
                            userBean.setAvatarUrl(info.getUser().getAvatar());
                            userBean.setUserId(info.getUser().getId() + "");
                            userBean.setUserName(info.getUser().getName());
                            bean.setUser(userBean);
                            bean.setType(info.getType());
                            bean.setId(info.getId());
                            // The share URL is set to the media URL, which is the same mapping
                            // VideoPlayActivity uses when it builds these models.
                            bean.setShareUrl(info.getMedia_url());
                            bean.setTitle(info.getTitle());
                            bean.setLocation(info.getLocation());
                            bean.setCommentCount(info.getComment_count());
                            bean.setPraiseCount(info.getPraise_count());
                            bean.setForwardCount(info.getForward_count());
                            bean.setFollow_status(info.getFollow_status());
                            // is_praise_user becomes isLove, the flag updateUI uses to choose the
                            // like icon.
                            bean.setLove(info.getIs_praise_user());
                            updateUI(myHolder, videoModel);
                        }
                    } catch (Exception e) {
                        // If a getter throws part way, for example when getUser() returns null,
                        // the setters that already ran stay applied, and the card is redrawn from
                        // that partly updated model.
                        e.printStackTrace();
                        updateUI(myHolder, videoModel);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Holds the views of one pager item. The enclosing adapter reads these private fields directly
     * because the class is nested.
     */
    public final class MyHolder extends BaseVideoListAdapter.BaseHolder {
        private ImageView thumb;
        public FrameLayout playerView;
        /**
         * 整个Item布局的容器
         */
        private ViewGroup mRootView;
        private ImageView loveIcon;
        private FrameLayout mLove;
        private FrameLayout mShare;
        private FrameLayout mComment;
        private TextView tvName;
        private TextView tvFollow;
        private LinearLayout llFollow;
        private TextView tvLocation;
        private TextView tvMusic;
        private Button btUnderstand;
        private TextView tvInform;
        private ImageView ivIcon;
        private ImageView ivFllow;
        private TextView tvPraiseCount;
        private TextView tvForwardCount;
        private TextView tvCommentNumber;

        /**
         * Looks up every view once, when the holder is created; any id missing from
         * item_view_pager leaves its field null.
         */
        MyHolder(View itemView) {
            super(itemView);
            Log.d(TAG, "new PlayerManager");
            thumb = itemView.findViewById(R.id.img_thumb);
            playerView = itemView.findViewById(R.id.player_view);
            mRootView = itemView.findViewById(R.id.root_view);
            mLove = itemView.findViewById(R.id.love);
            loveIcon = itemView.findViewById(R.id.love_icon);
            mShare = itemView.findViewById(R.id.share);
            mComment = itemView.findViewById(R.id.message);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFollow = itemView.findViewById(R.id.tv_follow);
            llFollow = itemView.findViewById(R.id.ll_follow);
            tvInform = itemView.findViewById(R.id.tv_inform);
            btUnderstand = itemView.findViewById(R.id.bt_understand);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvMusic = itemView.findViewById(R.id.tv_music);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvPraiseCount = itemView.findViewById(R.id.tv_praise_count);
            tvForwardCount = itemView.findViewById(R.id.tv_forward_count);
            tvCommentNumber = itemView.findViewById(R.id.tv_comment_number);
            ivFllow = itemView.findViewById(R.id.iv_fllow);
            // Opting out of recycling keeps the listeners and late getVideoInfo replies aimed at
            // this holder from landing on another item's views.
            setIsRecyclable(false);
        }

        /**
         * Gives the thumbnail image to the base holder as its cover view.
         */
        @Override
        public ImageView getCoverView() {
            return thumb;
        }

        /**
         * Gives the item's root layout to the base holder as its container view.
         */
        @Override
        public ViewGroup getContainerView() {
            return mRootView;
        }
    }

    private OnItemBtnClick mItemBtnClick;

    public void setItemBtnClick(OnItemBtnClick btnClick) {
        mItemBtnClick = btnClick;
    }

    /**
     * Callback for a download action on the item at the given adapter position.
     */
    public interface OnItemBtnClick {
        void onDownloadClick(int position);
    }

}
