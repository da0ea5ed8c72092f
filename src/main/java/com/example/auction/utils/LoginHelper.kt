/*
 * Logs the user out locally and returns them to the login screen. reLogin wipes the stored user,
 * asks ActivityManager to remove all activities, then starts LoginActivity.
 */
package com.example.auction.utils

import android.content.Intent

import com.example.auction.act.LoginActivity
import com.example.auction.app.ActivityManager
import com.example.auction.app.CustomApplication
import com.example.auction.app.LocalKeeperNew
import com.example.auction.app.LoginManager

object LoginHelper {

    /**
     * 重新登录
     */
    fun reLogin(){
        clearLoginUserInfo()
        ActivityManager.getInstance().removeAllActivity()
        val intent = Intent(CustomApplication.getAppContext(), LoginActivity::class.java)
        // The application context is not an activity, so NEW_TASK is needed; CLEAR_TASK leaves
        // LoginActivity as the task root.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        CustomApplication.getAppContext().startActivity(intent)
    }

    /**
     * 清除登录信息
     */
    fun clearLoginUserInfo() {
        val userEntity = LoginManager.getInstance().userEntity
        val userInfo = userEntity.user_info
        userEntity.access_token = ""
        userEntity.setLogin(false)
        if (userInfo != null) {
            userInfo.avatar = ""
            userInfo.username = ""
            // The alias is cleared with the old id, so this must run before id becomes 0.
            MessageUtils.clearAlias(userInfo.id)
            userInfo.id = 0
        }
        // Saving the cleared entity keeps the logged-out state after restart.
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity)
    }

}
