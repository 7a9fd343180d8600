/*
 * Shows a video's comments in a bottom sheet and posts a new comment or a reply from the input
 * field. onCreate starts loading the list, then wires the views and the adapter; getComment swaps
 * in the server's list and refreshes the count and the rows. Tapping a comment and picking the
 * first menu entry stores it in dataBean and switches to reply mode. The keyboard action then
 * posts either a comment on mVideoId or a reply to dataBean, and a successful post returns to
 * comment mode, clears the field and reloads. Tapping the field with no login token opens the
 * login screen and closes the sheet.
 */
package com.zf.shuashua.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.api.Store;
import com.zf.shuashua.bean.CommentBean;
import com.zf.shuashua.bean.ReplyStoreBean;
import com.zf.shuashua.bean.StoreBean;
import com.zf.shuashua.ui.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists a video's comments and posts either a new comment or a reply to a tapped
 * comment. type holds the mode: 0 posts a comment and 1 posts a reply.
 */
public class TikTokCommentPopup extends BottomPopupView {
    VerticalRecyclerView recyclerView;
    private EasyAdapter<CommentBean.DataBean> commonAdapter;
    /**
     * getComment replaces this reference with the server's list, so the adapter is pointed at it
     * again through setData after each load.
     */
    private List<CommentBean.DataBean> list = new ArrayList<>();
    private EditText etComment;
    private TextView tvNumber;
    private int mVideoId;
    /**
     * The comment tapped most recently, which is the target of replyStore; a successful reply does
     * not reset it.
     */
    private CommentBean.DataBean dataBean;
    private Context mContext;
    private int type = 0;
    private String mAvatarUrl;


    /**
     * Leaves mContext and mAvatarUrl null and mVideoId at 0.
     */
    public TikTokCommentPopup(@NonNull Context context) {
        super(context);
    }

    public TikTokCommentPopup(@NonNull Context context, int videoId, String avatarUrl) {
        super(context);
        this.mContext = context;
        this.mVideoId = videoId;
        this.mAvatarUrl = avatarUrl;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.lxd_custom_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The request starts here, but its callback writes tvNumber and commonAdapter, which are
        // assigned further down in this method.
        getComment();
        recyclerView = findViewById(R.id.recyclerView);
        tvNumber = findViewById(R.id.tv_number);
        ImageView avatar = findViewById(R.id.avatar);
        // A null or empty URL falls back to the bundled default avatar; otherwise the launcher
        // icon is shown while Glide loads.
        if(!TextUtils.isEmpty(mAvatarUrl)&&mAvatarUrl!=null){
            Glide.with(mContext)
                    .load(mAvatarUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(avatar);
        }else {
            avatar.setImageDrawable(mContext.getDrawable(R.mipmap.lxd_icon_avatar));
        }
        findViewById(R.id.img_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etComment = findViewById(R.id.et_comment);
        // With a token present, a tap does nothing beyond the normal focus; without one, the user
        // goes to login and the sheet closes.
        etComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登录
                if (TextUtils.isEmpty(Store.getInstance().getToken())) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    dismiss();
                }
            }

        });
        // Only IME_NULL (the Enter key) posts anything. Returning false lets the default editor
        // handling run as well, and a type other than 0 or 1 posts nothing.
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //TYPE  0评论 1回复
                if (actionId == EditorInfo.IME_NULL) {
                    if (type == 0) {
                        toStore();
                    } else {
                        if (type == 1) {
                            replyStore();
                        }
                    }
                }
                return false;
            }
        });
        commonAdapter = new EasyAdapter<CommentBean.DataBean>(list, R.layout.lxd_adapter_tiktok_comment) {
            @Override
            protected void bind(@NonNull ViewHolder holder, CommentBean.DataBean dataBean, int position) {
                // getReplys() is used without a null check, so each comment is expected to carry a
                // list, possibly empty.
                List replys = dataBean.getReplys();
                List moreReplys = new ArrayList<>();

                Glide.with(mContext)
                        .load(dataBean.getUser().getAvatar())
                        .placeholder(R.mipmap.ic_launcher)
                        .into((ImageView) holder.getView(R.id.avatar));
                holder.setText(R.id.name, dataBean.getUser().getName())
                        .setText(R.id.comment, dataBean.getContent())
                        .setText(R.id.tv_time, dataBean.getCreated_time())
                        .setText(R.id.tv_comment_number, String.valueOf(dataBean.getPraise_count()));
                //先隐藏回复更多
                holder.getView(R.id.tv_more).setVisibility(GONE);
                //有回复的一级评论
                if (replys.size() > 0) {
                    if (replys.size() > 1) {
                        holder.getView(R.id.tv_more).setVisibility(VISIBLE);
                    }
                    moreReplys.add(replys.get(0));
                    RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
                    // A new nested adapter is built on each bind, so rebinding a row collapses it
                    // to one reply again.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    CommentReturnAdapter commentReturnAdapter = new CommentReturnAdapter(R.layout.layout_adapter_score_comment, moreReplys);
                    mRecyclerView.setAdapter(commentReturnAdapter);
                    commentReturnAdapter.notifyDataSetChanged();
                    holder.getView(R.id.tv_more).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empties the one-item list before handing the adapter the full reply
                            // list.
                            commentReturnAdapter.getData().clear();
                            commentReturnAdapter.setNewData(replys);
                            holder.getView(R.id.tv_more).setVisibility(GONE);
                        }
                    });
                }

            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // The tapped comment is stored before the menu opens, so picking "report" or
                // "cancel" still changes dataBean but leaves type as it was.
                dataBean = commonAdapter.getData().get(pos);
                new XPopup.Builder(getContext()).hasShadowBg(false)
                        .asBottomList("",
                                new String[]{"回复", "举报", "取消"},
                                null, -1,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Only the first entry acts: it switches to reply mode and
                                        // focuses the field, without showing the keyboard itself.
                                        if (position == 0) {
                                            type = 1;
                                            etComment.setFocusable(true);
                                            etComment.setFocusableInTouchMode(true);
                                            etComment.requestFocus();
                                        }
                                    }
                                }).show();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Trims the input and rejects blank text with a centered toast. If no comment was ever tapped,
     * the reply is sent with id 0.
     */
    private void replyStore() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "回复不能为空", Gravity.CENTER, 1000);
            return;
        }
        int Id = 0;
        if (dataBean != null) {
            Id = dataBean.getId();
        }
        //TYPE  0评论 1回复
        KeyboardUtils.hideSoftInput(etComment);
        HttpData.getInstance().replyStore(Id, content, new ACallback<ReplyStoreBean>() {
            @Override
            public void onSuccess(ReplyStoreBean data) {
                if (data.isStatus()) {
                    // Only a true status leaves reply mode and reloads; on a false status the text
                    // and type stay as they were.
                    type = 0;
                    //清空评论内容
                    etComment.getText().clear();
                    getComment();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Server errors for replies are shown to the user; toStore ignores its failures.
                ToastUtil.showToast(mContext, errMsg);
            }
        });
    }

    /**
     * Posts a new top-level comment on mVideoId under the same trim and blank-input rule as
     * replyStore.
     */
    private void toStore() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "评论不能为空", Gravity.CENTER, 1000);
            return;
        }
        KeyboardUtils.hideSoftInput(etComment);
        HttpData.getInstance().toStore(mVideoId, content, new ACallback<StoreBean>() {
            @Override
            public void onSuccess(StoreBean data) {
                if (data.isStatus()) {
                    type = 0;
                    //清空评论内容
                    etComment.getText().clear();
                    getComment();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /***
     * 获取评论列表
     */
    private void getComment() {
        // Loads the comments for mVideoId; failures leave the current list and count on screen.
        HttpData.getInstance().getComment(mVideoId, new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean data) {
                // Clearing first means a response with null data leaves an empty list, so the
                // count reads 0.
                list.clear();
                if (data.getData() != null) {
                    list = data.getData();
                }
                // The count shows top-level comments only, for example 3 comments with 5 replies
                // shows 3. The adapter is refreshed either way, so an empty list clears the rows.
                if (list.size() > 0) {
                    tvNumber.setText(list.size() + "条评论");
                } else {
                    tvNumber.setText("0条评论");
                }
                // setData is needed because list may now point at the response's own list instead
                // of the one the adapter was built with.
                commonAdapter.setData(list);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });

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
        // Same 85% window-height cap as the share sheet, for example 1700 px on a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }
}
