// Stand-in for XPopup's OnInputConfirmListener, which no registry serves: an input popup's confirm.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
