// Stand-in for XPopup's InputConfirmPopupView, which no registry serves: the confirm card with a
// prefilled text field, handing its text to an OnInputConfirmListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private final CharSequence inputContent;
    private final CharSequence hint;
    private final OnInputConfirmListener inputConfirmListener;
    private EditText input;

    public InputConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint, OnInputConfirmListener listener) {
        super(context, title, content, null, null, null, null, false);
        this.inputContent = inputContent;
        this.hint = hint;
        this.inputConfirmListener = listener;
    }

    @Override
    protected void addBody(LinearLayout root) {
        input = new EditText(getContext());
        input.setText(inputContent);
        input.setHint(hint);
        input.setSelection(input.getText().length());
        input.setSingleLine();
        root.addView(input, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onConfirmClick() {
        String text = input.getText().toString();
        dismiss();
        // A null listener makes confirm throw in this stub. XPopup skips the call when no listener
        // is set.
        inputConfirmListener.onConfirm(text);
    }
}
