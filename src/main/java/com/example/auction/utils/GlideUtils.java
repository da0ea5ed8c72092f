/*
 * Wraps Glide loads into an ImageView in three forms. One loads the image plainly. One adds a
 * single drawable shown as placeholder and on error. One centre-crops the image and rounds its
 * corners by 4 dp.
 */
package com.example.auction.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading; a null url leaves the view empty (or shows the given drawable).
 */
public class GlideUtils {
    private static final int RADIUS_DP = 4;

    public static void loadImageNoRadis(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageNoRadis(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        // The same drawable shows while loading and when the load fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Centre-cropped, with rounded corners.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // The 4 dp radius is converted to pixels by screen density and rounded, so density 2.75
        // gives 11 px.
        int radius = Math.round(RADIUS_DP * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
