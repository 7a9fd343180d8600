// Stand-in for XPopup's ConfirmPopupView, which no registry serves: a centred card (built in code)
// with a title, a message and cancel/confirm buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;

    public ConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    @Override
    protected View createImplView() {
        Context context = getContext();
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, dp(10));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setPadding(0, dp(10), 0, dp(10));
            root.addView(contentView);
        }
        addBody(root);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (!hideCancel) {
            buttons.addView(button(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, v -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }));
        }
        buttons.addView(button(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, v -> onConfirmClick()));
        root.addView(buttons);
        return root;
    }

    /** Room for a subclass's own views between the message and the buttons. */
    protected void addBody(LinearLayout root) {
    }

    protected void onConfirmClick() {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    private TextView button(CharSequence text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xFF1E88E5);
        button.setPadding(dp(15), dp(10), dp(15), dp(10));
        button.setOnClickListener(listener);
        return button;
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
