// Stand-in for XPopup's OnCancelListener, which no registry serves: a confirm popup's cancel button.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
