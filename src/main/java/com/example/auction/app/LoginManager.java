/*
 * Lazily created singleton that hands out the logged-in user kept by LocalKeeperNew. The
 * constructor loads the stored user once, yet getUserEntity reloads from preferences on every call
 * and substitutes an empty LoginUserInfo when that read yields null. The static helpers build on
 * that chain and fall back to defaults on any exception.
 */
package com.example.auction.app;

import com.example.auction.entity.LoginUserInfo;

/**
 * 登录管理类
 */
public class LoginManager {
    private LoginUserInfo userEntity = null;
    private static LoginManager mInstance;

    private String token;
    /**
     * Static, so it is shared process-wide and survives releaseInstance.
     */
    private static boolean isClearAliasAndTags = false;
    private boolean ischange;

    public static boolean isClearAliasAndTags() {
        return isClearAliasAndTags;
    }

    public static void setClearAliasAndTags(boolean clearAliasAndTags) {
        isClearAliasAndTags = clearAliasAndTags;
    }


    /**
     * A value passed to setUserEntity is overwritten here by the stored copy, so callers see only
     * what writeUserInfo saved.
     */
    public LoginUserInfo getUserEntity() {
        userEntity = LocalKeeperNew.readUserInfo(
                CustomApplication.getAppContext());

        if (userEntity == null) {
            userEntity = new LoginUserInfo();
        }
        return userEntity;
    }

    public void setUserEntity(LoginUserInfo userEntity) {
        this.userEntity = userEntity;
    }

    //从本地读取存储的用户信息
    private void init() {
        this.userEntity = LocalKeeperNew.readUserInfo(CustomApplication.getAppContext());
    }

    private LoginManager() {
        init();
    }

    public static synchronized LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /**
     * The next getInstance then builds a new instance that reloads the user from preferences.
     */
    public static void releaseInstance() {
        mInstance = null;
    }

    LoginListener loginListener;

    public void setOnLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public interface LoginListener {
        /**
         * 登录回调
         */
        void onLogin(String rtmpUrl);


    }

    public boolean isChange() {
        return ischange;
    }

    public void setChange(boolean change) {
        this.ischange = change;
    }

    /**
     * Any failure, such as a null user_info, yields "" here, 0 in getUserIdInt and "" in getPhone.
     */
    public static String getUserId() {
        try {
            return String.valueOf(getInstance().getUserEntity().getUser_info().getId());
        } catch (Exception e) {
            return "";
        }
    }

    public static int getUserIdInt() {
        try {
            return getInstance().getUserEntity().getUser_info().getId();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPhone() {
        try {
            return getInstance().getUserEntity().getUser_info().getPhone();
        } catch (Exception e) {
            return "";
        }
    }
}
