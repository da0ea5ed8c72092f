package com.youth.banner.listener;

/** Stand-in for the banner 1.x click listener (com.youth.banner). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
