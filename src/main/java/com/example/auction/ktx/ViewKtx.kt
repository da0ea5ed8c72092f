/*
 * View helpers declared as member extensions of an object, so callers bring them into scope by
 * importing them or using with(ViewKtx). GONE frees layout space, while INVISIBLE keeps it.
 */
package com.example.auction.ktx

import android.view.View
import androidx.annotation.IdRes

object ViewKtx {
    fun View.setVisibility(show: Boolean) {
        if (show) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun View.setVisibleOrInvisible(show: Boolean) {
        if (show) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * Unchecked cast: a wrong T fails only where the result is used as that type.
     */
    fun <T> View.findView(@IdRes resId: Int): T {
        return findViewById<View>(resId) as T
    }
}
