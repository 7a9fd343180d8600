// Stand-in for XPopup's BasePopupView, which no registry serves: a full-window overlay added to
// the activity's content view, holding the popup's own view (centred here, at the bottom in
// BottomPopupView) over a dim or clear backdrop.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The popup's own view; the built-in popups build theirs in code. */
    protected View createImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Where the popup's view sits in the window. */
    protected void placeImplView(FrameLayout.LayoutParams lp) {
        lp.width = (int) (XPopupUtils.getWindowWidth(getContext()) * .8f);
        lp.gravity = Gravity.CENTER;
    }

    /** Caps the popup's view height; 0 leaves it as laid out. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        ViewGroup content = findActivity(getContext()).findViewById(android.R.id.content);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        // The popup appears at once, and dismiss removes it at once, with none of the show and
        // dismiss animations that XPopup plays.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (implView == null) {
            implView = createImplView();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) implView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            placeImplView(lp);
            addView(implView, lp);
            onCreate();
        }
        if (popupInfo.moveUpToKeyboard) {
            // Keeps the popup above the soft keyboard.
            setOnApplyWindowInsetsListener((v, insets) -> {
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsets.Type.ime()).bottom);
                return insets;
            });
            requestApplyInsets();
        }
        if (popupInfo.isRequestFocus) {
            // Focus lets the popup take the back key (see dispatchKeyEvent).
            setFocusableInTouchMode(true);
            requestFocus();
        }
        onShow();
        if (popupInfo.autoOpenSoftInput) {
            EditText input = findEditText(this);
            if (input != null) {
                input.requestFocus();
                input.post(() -> KeyboardUtils.showSoftInput(input));
            }
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        KeyboardUtils.hideSoftInput(this);
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = getMaxHeight();
        if (implView != null && max > 0 && implView.getMeasuredHeight() > max) {
            implView.measure(MeasureSpec.makeMeasureSpec(implView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the backdrop never pass to the screen below; a tap outside the
        // popup's view closes it unless dismissOnTouchOutside(false).
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            Rect rect = new Rect();
            implView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Here the back key always closes the popup once it has focus. XPopup instead lets
        // dismissOnBackPressed(false) keep the popup open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            if (!(context instanceof ContextWrapper)) {
                throw new IllegalStateException("A popup needs an Activity context");
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
