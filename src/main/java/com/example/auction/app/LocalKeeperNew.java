/*
 * Persists the logged-in user as Gson JSON under key json_user in the private preferences file
 * auction_userinfo_new, and reads it back. Writing also hands the object to LoginManager, whose
 * getUserEntity reads through readUserInfo again.
 */
package com.example.auction.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.auction.entity.LoginUserInfo;
import com.google.gson.Gson;

public class LocalKeeperNew {

    private static LoginManager mLoginManager = null;

    public static void writeUserInfo(Context context,
                                     LoginUserInfo info) {
        try {
            if (mLoginManager == null) {
                mLoginManager = LoginManager.getInstance();
            }
            mLoginManager.setUserEntity(info);
            SharedPreferences shared = context.getSharedPreferences(
                    "auction_userinfo_new", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();

            Gson gson = new Gson();
            String json_user = gson.toJson(info);
            edit.putString("json_user", json_user);
            // commit writes synchronously, so a read right after sees the new JSON; exceptions are
            // only printed, leaving earlier data in place.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LoginUserInfo readUserInfo(
            Context context) {
        try {
            SharedPreferences shared = context.getSharedPreferences(
                    "auction_userinfo_new", Context.MODE_PRIVATE);

            String jsonUser = shared.getString("json_user", "");
            // With nothing stored an empty LoginUserInfo is returned; null comes only from an
            // exception such as malformed JSON, or from the literal null that a null info is saved
            // as.
            LoginUserInfo entity = new LoginUserInfo();
            if (!TextUtils.isEmpty(jsonUser)) {
                entity = new Gson().fromJson(jsonUser,
                        LoginUserInfo.class);

            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
