/*
 * Shows a profile bean passed in through the starting intent and lets the user change sex, name,
 * signature, birthday, region and avatar, each through its own popup or picker. Every change goes
 * to HttpData.getEditMe with the new value in one of six argument slots (name, sex, signature,
 * birthday, region, avatar URL, judging by the calls below) and empty strings in the others. On
 * success the matching text view is refreshed from the response and setResult(RESULT_OK) marks the
 * result for the calling screen. The avatar takes two steps: the picker result arrives in
 * onActivityResult, the file is uploaded with getUploadImg, and the returned URL is then sent
 * through getEditMe. Region choice runs through a BottomDialog whose callbacks come back to this
 * activity, and the shared dialog field lets the save callback dismiss it.
 */
package com.zf.shuashua.ui.mine;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.vise.xsnow.http.callback.ACallback;
import com.zf.shuashua.R;
import com.zf.shuashua.api.HttpData;
import com.zf.shuashua.base.BaseActivity1;
import com.zf.shuashua.bean.EditMe;
import com.zf.shuashua.bean.Me;
import com.zf.shuashua.bean.UpImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑个人资料
 */
public class EditPersonalActivity extends BaseActivity1 implements OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener {
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private TextView tvSex;
    private TextView tvName;
    private TextView tvSign;
    private TextView tvBirthday;
    private TextView tvAddr;
    private ImageView imgAvatar;
    /**
     * Profile shown and edited; read once from the intent extra and never reassigned, so the name
     * and signature popups prefill from the values at launch rather than from later saved edits.
     */
    private Me.DataBean data;
    /**
     * Region dialog, created anew on each tap of the region row; null until the first tap, which
     * is why dialogclose and showAreaAndJump check it.
     */
    private BottomDialog dialog;
    /**
     * Start date for the DatePickerDialog, with month zero-based as that dialog expects; the date
     * listener's own parameters shadow these names, so picking a date leaves these fields
     * unchanged.
     */
    private int year, month, day;
    /**
     * Pieces of the stored birthday after splitting on '-'; only initView reads them.
     */
    private String[] str;

    private int themeId;//样式选择

    /**
     * Log tag for the picker result traces; it takes PictureSelector's simple class name, not this
     * activity's.
     */
    public static final String TAG = PictureSelector.class.getSimpleName();

    /**
     * Album and preview look handed to the picker; built by getDefaultStyle, which has to run
     * before the avatar picker opens.
     */
    private PictureParameterStyle mPictureParameterStyle;

    /**
     * Crop-screen colours for the picker, also built in getDefaultStyle.
     */
    private PictureCropParameterStyle mCropParameterStyle;
    /**
     * Holds the picker's last result; replaced wholesale in onActivityResult, and only its first
     * entry is read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_personal;
    }

    @Override
    protected void initView() {
        // Theme and styles are set up first so they are ready before any click can open the
        // picker.
        themeId = R.style.picture_WeChat_style;
        getDefaultStyle();
        // The extra must be present: the calls below use data without a null check, so a missing
        // extra fails on the first getter.
        data = (Me.DataBean) getIntent().getSerializableExtra("EditPersonalActivity");
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        tvSex = findViewById(R.id.tvSex);
        tvName = findViewById(R.id.tvName);
        tvSign = findViewById(R.id.tvSign);
        tvBirthday = findViewById(R.id.tvBirthday);
        tvAddr = findViewById(R.id.tvAddr);
        imgAvatar = findViewById(R.id.imgAvatar);
        initToolBar(mToolbar, true, "");
        mTvTitle.setText("编辑个人资料");
        tvSex.setText(data.getSex());
        // Circle-cropped avatar loaded from the profile URL, with the placeholder shown while it
        // loads.
        Glide.with(this).load(data.getAvatar()).
                placeholder(R.mipmap.lxd_icon_avatar).
                apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgAvatar);
        tvName.setText(data.getName());
        // The ternary keeps "" + null from producing the text "null" when no sex is stored.
        tvSex.setText("" + (data.getSex() != null ? data.getSex() : ""));
        tvAddr.setText(data.getCity() != null ? data.getCity() : "");
        tvBirthday.setText(data.getBirthday() != null ? data.getBirthday() : "");
        tvSign.setText(data.getSignature());
        // Example: "1995-03-07" splits into three parts giving year 1995, month 2 because
        // DatePickerDialog counts months from 0, and day 7. No birthday, or fewer than three
        // parts, falls back to the fixed date below; non-numeric parts make parseInt throw
        // NumberFormatException.
        if (data.getBirthday() != null && data.getBirthday().split("-").length >= 3) {
            str = data.getBirthday().split("-");
            year = Integer.parseInt(str[0]);
            month = Integer.parseInt(str[1]) - 1;
            day = Integer.parseInt(str[2]);
        } else {
            // Default start date when no usable birthday is stored; month 11 is December in
            // DatePickerDialog's zero-based months.
            year = 1989;
            month = 11;
            day = 25;
        }
        // Sex row: a bottom list of three entries in which index 2 is the cancel entry.
        findViewById(R.id.rl_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //底部选择列表
                new XPopup.Builder(EditPersonalActivity.this).hasShadowBg(false)
                        .asBottomList("", new String[]{"男", "女", "取消"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String s) {
                                        // Only a real choice is sent; the chosen label string
                                        // itself goes in the second slot of getEditMe.
                                        if (position != 2) {
                                            HttpData.getInstance().getEditMe("", s,
                                                    "", "", "", "", new ACallback<EditMe>() {
                                                        @Override
                                                        public void onSuccess(EditMe data) {
                                                            // Inside this callback data is the response,
                                                            // shadowing the profile field; the label shown is
                                                            // the sex the server returns.
                                                            tvSex.setText(data.getData().getSex() + "");
                                                            setResult(RESULT_OK);
                                                        }

                                                        @Override
                                                        public void onFail(int errCode, String errMsg) {
                                                            ToastUtils.show(EditPersonalActivity.this, errMsg);
                                                        }
                                                    });
                                        }

                                    }
                                })
                        .show();
            }
        });

        // Name row: input popup prefilled with the name held since launch.
        findViewById(R.id.rl_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入框
                new XPopup.Builder(EditPersonalActivity.this)
                        .autoOpenSoftInput(true)
                        .isRequestFocus(false)
                        .hasShadowBg(false)
                        .asInputConfirm("", "", data.getName(), "1-10中英文字符",
                                new OnInputConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        // An empty confirm closes silently, and more than 10
                                        // characters only shows a toast. length counts UTF-16
                                        // units, so eleven Chinese characters or eleven letters
                                        // are both rejected, while ten pass.
                                        if (text.equals("")) {
                                            return;
                                        }
                                        if (text.length() > 10) {
                                            ToastUtils.show(EditPersonalActivity.this, "不能超过10个中英文字符");
                                        } else {
                                            // The new name goes in the first slot of getEditMe.
                                            HttpData.getInstance().getEditMe(text, "",
                                                    "", "", "", "", new ACallback<EditMe>() {
                                                        @Override
                                                        public void onSuccess(EditMe data) {
                                                            // The name save checks the response status and shows
                                                            // the server's message when it is false, leaving the
                                                            // old name on screen.
                                                            if (data.isStatus()) {
                                                                tvName.setText(data.getData().getName());
                                                                setResult(RESULT_OK);
                                                            } else {
                                                                ToastUtils.show(EditPersonalActivity.this, data.getMessage());
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(int errCode, String errMsg) {
                                                            ToastUtils.show(EditPersonalActivity.this, errMsg);
                                                        }
                                                    });
                                        }
                                    }
                                })
                        .show();
            }
        });
        // Signature row: same flow as the name with a 30-character limit, and the text goes in the
        // third slot of getEditMe.
        findViewById(R.id.rl_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(EditPersonalActivity.this)
                        .autoOpenSoftInput(true)
                        .hasShadowBg(false) // 去掉半透明背景
                        .isRequestFocus(false)
                        .asInputConfirm("", "", data.getSignature(), "最多30中英文字符",
                                new OnInputConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        if (text.equals("")) {
                                            return;
                                        }
                                        if (text.length() > 30) {
                                            ToastUtils.show(EditPersonalActivity.this, "不能超过30个中英文字符");
                                        } else {
                                            HttpData.getInstance().getEditMe("", "", text, "", "", "", new ACallback<EditMe>() {
                                                @Override
                                                public void onSuccess(EditMe data) {
                                                    tvSign.setText(data.getData().getSignature());
                                                    setResult(RESULT_OK);
                                                }

                                                @Override
                                                public void onFail(int errCode, String errMsg) {
                                                    ToastUtils.show(EditPersonalActivity.this, errMsg);
                                                }
                                            });
                                        }
                                    }
                                }).show();
            }
        });
        // Birthday row: opens a DatePickerDialog starting at the year, month and day fields.
        findViewById(R.id.rl_Birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EditPersonalActivity.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Example: a pick of 2000, month 0, day 5 becomes "2000-1-5", with the
                        // month shifted to one-based and no zero padding. The label is set before
                        // the request, so it shows the new date even if the save then fails.
                        tvBirthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // The same date string goes in the fourth slot of getEditMe.
                        HttpData.getInstance().getEditMe("", "", "", year + "-" + (month + 1) + "-" + dayOfMonth, "", "", new ACallback<EditMe>() {
                            @Override
                            public void onSuccess(EditMe data) {
                                tvSign.setText(data.getData().getSignature());
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                ToastUtils.show(EditPersonalActivity.this, errMsg);
                            }
                        });
                    }
                }, year, month, day).show();
            }
        });
        // Region row: builds a new BottomDialog on each tap and registers this activity for the
        // selection, close and position callbacks, so a choice lands in onAddressSelected.
        findViewById(R.id.rl_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new BottomDialog(EditPersonalActivity.this);
                dialog.setOnAddressSelectedListener(EditPersonalActivity.this);
                dialog.setDialogDismisListener(EditPersonalActivity.this);
                dialog.setTextSize(14);
                dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
                dialog.setTextSelectedColor(android.R.color.holo_orange_light);
                dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
                dialog.setSelectorAreaPositionListener(EditPersonalActivity.this);
                dialog.show();
            }
        });
        // Tapping the avatar opens a single-image picker with a square crop and compression; the
        // result returns through onActivityResult under PictureConfig.CHOOSE_REQUEST.
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(EditPersonalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(themeId)
                        .isWeChatStyle(true)
                        .setPictureStyle(mPictureParameterStyle)
                        .setPictureCropStyle(mCropParameterStyle)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .isOriginalImageControl(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .isSingleDirectReturn(true)
                        .previewImage(true)
                        .isCamera(true)
                        .withAspectRatio(1, 1)//裁剪比例
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .compressQuality(80)
                        .synOrAsy(true)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // The picker cache is cleared right away only when storage permission is already held;
        // otherwise clearing waits for the permission result.
        if (!PermissionChecker
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        } else {
            // Clears all of the picker's cache directories, while the permission callback clears
            // only the image cache.
            PictureFileUtils.deleteAllCacheDirFile(this);
        }
    }

    /**
     * 获得默认样式配置
     */
    private void getDefaultStyle() {
        // The style is a set of public fields filled one by one; colours come from app resources
        // through ContextCompat or from a parsed hex string.
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似和QQ相册式的风格选择
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册列表勾选数字背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册右侧按钮字体默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧按钮字体选中颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册第一版样式背景色
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 相册第一版购物车样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 相册返回箭头 第一版样式
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 预览界面标题文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面 不可选状态时 标题文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面完成按钮文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 预览界面 不可选时 完成按钮文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);
        //外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        //原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);
        //外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 导航栏背景色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // The crop style reuses the album's isChangeStatusBarFontColor, so the crop screen treats
        // the status bar font the same way as the album.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made in initView is handled; any other code gets only the
        // superclass handling.
        switch (requestCode) {
            case PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE:
                // Each entry in grantResults is checked on its own: a granted one clears the
                // picker's image cache, a denied one shows the permission toast. An empty array,
                // as when the request is interrupted, does nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(this,
                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker, is ignored and the
        // current avatar stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    LocalMedia media = selectList.get(0);
                    // 图片路径
                    String path = "";
                    // Nothing is uploaded when the entry is null or its original path is empty.
                    if (media != null) {
                        if (!TextUtils.isEmpty(media.getPath())) {
                            // Path choice, traced: cut and not compressed gives the cut path;
                            // compressed, cut or not, gives the compressed path because cropping
                            // runs before compression; neither gives the original path. With crop
                            // and compress both enabled in the picker call, a cut and compressed
                            // image takes the compressed path.
                            if (media.isCut() && !media.isCompressed()) {
                                // 裁剪过
                                path = media.getCutPath();
                                if (media.isCut()) {
                                    Log.i(TAG, "裁剪地址::" + media.getCutPath());
                                }
                            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                path = media.getCompressPath();
                                if (media.isCompressed()) {
                                    Log.i(TAG, "压缩地址::" + media.getCompressPath());
                                    // Size is logged in whole kilobytes by integer division, so
                                    // 153,600 bytes logs as 150k.
                                    Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
                                }
                            } else {
                                // 原图
                                path = media.getPath();
                                Log.i(TAG, "原图地址::" + media.getPath());
                            }
                            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
                            }
                            // Two-step save: upload the chosen file, and only when the upload
                            // response reports success send its returned URL in the sixth slot of
                            // getEditMe. An upload failure is only logged, with no message to the
                            // user.
                            HttpData.getInstance().getUploadImg(
                                    new File(path),
                                    new ACallback<UpImage>() {
                                        @Override
                                        public void onSuccess(UpImage data) {
                                            if (data.isStatus()) {
                                                HttpData.getInstance().getEditMe("", "", "", "", "", data.getData().getUrl(), new ACallback<EditMe>() {
                                                    @Override
                                                    public void onSuccess(EditMe data) {
                                                        // setResult is called only when the profile save
                                                        // reports success; a false status passes without any
                                                        // message.
                                                        if (data.isStatus()) {
                                                            setResult(RESULT_OK);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(int errCode, String errMsg) {
                                                        ToastUtils.show(EditPersonalActivity.this, errMsg);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFail(int errCode, String errMsg) {
                                            Log.i(TAG, "" + errMsg);
                                        }
                                    }

                            );
                            // The local file is shown right away, before either request returns,
                            // so the avatar changes on screen even if the upload or save later
                            // fails; this load uses centerCrop, not the circle crop from initView.
                            Glide.with(this).load(path)
                                    .centerCrop()
                                    .placeholder(R.color.app_color_f6)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgAvatar);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Close request from the region selector; dismisses the dialog built on the last tap of the
     * region row.
     */
    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Region chosen in the BottomDialog, forwarded with all four levels, any of which may be null.
     */
    @Override
    public void onAddressSelected(Province province, City city, final County county, Street street) {
        showAreaAndJump(province, city, county, street);
    }

    /**
     * Joins the chosen level names into one string and saves it as the region, dismissing the
     * dialog only after the save succeeds.
     */
    private void showAreaAndJump(Province selectProvince,
                                 City selectCity,
                                 County selectCounty,
                                 Street selectStreet) {
        String area = "";
        String province = selectProvince == null ? "" : selectProvince.name;
        String city = selectCity == null ? "" : selectCity.name;
        String county = selectCounty == null ? "" : selectCounty.name;
        String street = selectStreet == null ? "" : selectStreet.name;
        // Names are joined with no separator, and a missing level adds nothing: province A, city
        // B, county null and street null give "AB".
        area = province + city + county + street;
        // The success callback dismisses this dialog, so the save runs only while one exists; the
        // joined area goes in the fifth slot of getEditMe.
        if (dialog != null) {
            HttpData.getInstance().getEditMe("", "", "", "", area, "",
                    new ACallback<EditMe>() {
                        @Override
                        public void onSuccess(EditMe data) {
                            // The label shows the city value the server returns, not the locally
                            // joined string.
                            tvAddr.setText(data.getData().getCity());
                            setResult(RESULT_OK);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // On failure the dialog stays open, so another region can be picked.
                            ToastUtils.show(EditPersonalActivity.this, errMsg);
                        }
                    });
        }
    }

    /**
     * Position callback from the selector; the selected indices are not used here.
     */
    @Override
    public void selectorAreaPosition(int position1, int position2, int position3, int position4) {
    }
}
