/*
 * Opens WebViewActivity on the usage page under UrlUtils.online, passing a title (a fixed rules
 * title by default) and isrule set to true.
 */
package com.example.auction.helper

import android.app.Activity
import android.content.Intent
import com.example.auction.act.WebViewActivity
import com.example.auction.httpconfig.UrlUtils

object WebViewHelper {
    fun jumpUsage(ac : Activity,title : String = "网络竞投规则") {
        val intent = Intent(ac, WebViewActivity::class.java)
        intent.putExtra("url", UrlUtils.online + "/#/Usage")
        intent.putExtra("title", title)
        intent.putExtra("isrule", true)
        ac.startActivity(intent)
    }

}
