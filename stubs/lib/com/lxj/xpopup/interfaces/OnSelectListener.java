// Stand-in for XPopup's OnSelectListener, which no registry serves: a bottom list's item choice.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
