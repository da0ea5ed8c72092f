package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnCancelListener (com.lxj.xpopup). */
public interface OnCancelListener {
    void onCancel();
}
