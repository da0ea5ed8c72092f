/*
 * Base activity that pins the font scale to 1.0 on creation, so sp-sized text ignores the system
 * font-size setting. It also offers a helper that pads a view down by the status bar height.
 */
package com.example.auction.act

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import com.example.auction.utils.CommonUtil

open class BaseFullScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFontScale()
    }

    /**
     * 设置状态栏高度的view
     */
    protected fun setStatusBarPadding(view: View) {
        val statusBarHeight = CommonUtil.getStatusHeight(this)
        // Only top padding is kept; any existing left, right or bottom padding on the view is
        // replaced with 0.
        view.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * 修改系统设置前后对比布局界面
     */
    protected fun initFontScale() {
        //设置成 1.0f
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        val metrics  =  DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // scaledDensity becomes density times 1.0. For example, density 3.0 gives scaledDensity
        // 3.0, so sp units render the same as dp.
        metrics.scaledDensity = configuration.fontScale*metrics.density
        resources.updateConfiguration(configuration, metrics)
    }
}
