package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/** Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup): loads one image of the viewer. */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
