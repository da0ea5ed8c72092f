/*
 * Shows or hides a bonded marker image and sizes it. When the flag is 1, the image is loaded from
 * the URL kept by SPManager and forced into a square of bondedImageViewHeight pixels. Each
 * supplied text view then gets a top margin that centres it against that square. The size comes
 * from a dimension resource that is read once, when the object is first used.
 */
package com.example.auction.helper

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.auction.R
import com.example.auction.app.CustomApplication
import com.example.auction.utils.GlideUtils
import com.example.auction.utils.SPManager
import java.util.ArrayList

object BondedImageLoadHelper {

    /**
     * Wraps the optional text view in a list; null gives an empty list, so only the image is
     * sized.
     */
    fun setBondedImageViewData(featuresBondedIv: View, featuresBonded: Int, textView: TextView? = null) {
        val tvs = ArrayList<TextView>()
        textView?.let {
            tvs.add(textView)
        }
        setBondedImageViewData(featuresBondedIv, featuresBonded, tvs)
    }

    var bondedImageViewHeight: Int = 0

    /**
     * CustomApplication's instance must already exist when this object is first touched.
     */
    init {
        bondedImageViewHeight = CustomApplication.getInstance().resources.getDimensionPixelOffset(R.dimen.bonded_img_height)
    }

    fun setBondedImageViewData(featuresBondedIv: View, featuresBonded: Int, textViews: ArrayList<TextView>) {
        // Any exception, such as a view that is not an ImageView or layout params that are neither
        // Linear nor Relative, is caught and dropped, leaving the visibility already set.
        try {
            // Only the value 1 shows the image; any other value hides it with GONE.
            if (featuresBonded == 1) {
                featuresBondedIv.visibility = View.VISIBLE
                val featuresBondImgUrl = SPManager.getBondedImageUrl()
                GlideUtils.loadImageNoRadis(featuresBondedIv.context, featuresBondedIv as ImageView, featuresBondImgUrl, R.drawable.ic_features_bonded)
                setBondedImageViewHeight(featuresBondedIv, textViews)
            } else {
                featuresBondedIv.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    // Makes the image square and vertically centres each text view against it
    private fun setBondedImageViewHeight(bondedImageView: ImageView, textViews: ArrayList<TextView>?) {
        val layoutParams = if (bondedImageView.layoutParams is LinearLayout.LayoutParams) {
            bondedImageView.layoutParams as LinearLayout.LayoutParams
        } else {
            bondedImageView.layoutParams as RelativeLayout.LayoutParams
        }
        layoutParams.width = bondedImageViewHeight
        layoutParams.height = bondedImageViewHeight
        bondedImageView.layoutParams = layoutParams

        textViews?.forEach {
            // Measuring with 0 specs (UNSPECIFIED) gives the text view's natural height before it
            // is laid out.
            it.measure(0, 0)
            val tvHeight = it.measuredHeight
            // Example: a 60 px image and 40 px text give 30 − 20 = 10; text taller than the image
            // gives a negative margin.
            val paddingTop = (bondedImageViewHeight / 2f - tvHeight / 2f).toInt()

            val tvLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            tvLayoutParams.setMargins(tvLayoutParams.leftMargin, paddingTop, tvLayoutParams.rightMargin, tvLayoutParams.bottomMargin)
            Log.i("TAG","--->>>tvHeight:$tvHeight,bondedImageViewHeight:$bondedImageViewHeight,paddingTop:$paddingTop")
        }
    }

}
