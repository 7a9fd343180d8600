// Stand-in for XPopup's PopupInfo, which no registry serves: the options XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean moveUpToKeyboard = true;
    public boolean autoOpenSoftInput = false;
    public boolean isRequestFocus = true;
}
