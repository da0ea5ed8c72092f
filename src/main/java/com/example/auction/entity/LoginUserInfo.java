/*
 * Holds the access token and basic user info from login, next to four fields the app keeps for
 * itself: login, oneOpen, homeShow and userState. All values are stored as given, with booleans
 * false and ints 0 until set.
 */
package com.example.auction.entity;

/**
 * The logged-in user as the login calls return it, plus the flags the app keeps with it.
 */
public class LoginUserInfo {

    /**
     * Token string as given; null until set.
     */
    private String access_token;
    /**
     * Null until set; check it before reading id, phone, name or avatar.
     */
    private UserInfoBean user_info;
    private boolean login;//本地：已登录
    private boolean oneOpen;//本地：刚登录
    private boolean homeShow;//本地：首页显示委托
    /**
     * Examine status copied as an int. A fresh object reads 0, the same int that marks an
     * unverified status in UserInfoEntity's note.
     */
    private int userState;//本地：实名认证状态examineStatus

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setOneOpen(boolean oneOpen) {
        this.oneOpen = oneOpen;
    }

    public boolean isHomeShow() {
        return homeShow;
    }

    public void setHomeShow(boolean homeShow) {
        this.homeShow = homeShow;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    /**
     * The user's id, phone, name and avatar.
     */
    public static class UserInfoBean {

        /**
         * User id as an int; 0 when unset.
         */
        private int id;
        private String phone;
        private String username;
        private String avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
