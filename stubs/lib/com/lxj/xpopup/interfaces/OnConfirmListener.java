// Stand-in for XPopup's OnConfirmListener, which no registry serves: a confirm popup's confirm button.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
