/*
 * Inflates an empty-state view, either the base empty layout with optional replacement text or any
 * layout the caller names by resource id.
 */
package com.example.auction.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.example.auction.R

object EmptyViewUtils {
    @JvmOverloads
    fun getEmptyView(ctx: Context, msg: String? = null): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.base_layout_empty, null)
        if (msg != null) {
            view.findViewById<TextView>(R.id.tv_empty).text = msg
        }
        return view
    }

    fun getEmptyView(ctx: Context,@LayoutRes layoutResId: Int): View {
        return LayoutInflater.from(ctx).inflate(layoutResId, null)
    }
}
