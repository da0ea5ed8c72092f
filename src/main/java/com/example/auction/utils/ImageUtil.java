package com.example.auction.utils;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {
    /**
     * Options that show the given drawable while loading, for an empty url and on failure, and
     * cache in memory and on disk.
     */
    public static DisplayImageOptions getDisplayImageOptions(@DrawableRes int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
