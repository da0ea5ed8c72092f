/*
 * Holds the logged-in user's profile response: code plus a DataBean with nickname, avatar, paddle
 * number, role, two int flags and the real-name status. Values are stored as given, and int fields
 * read 0 when absent.
 */
package com.example.auction.entity;

/**
 * The logged-in user's profile.
 */
public class UserInfoEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile and real-name status.
     */
    public static class DataBean {

        private String nickname;
        private String avatar;
        /**
         * Null marks the absence of a number, so check for null before showing or sending it.
         */
        private String signNo;//竞投牌号，null为没有
        private String roleCode;
        /**
         * Any nonzero value counts, not only 1, so test with != 0.
         */
        private int tagInfo;//非0为内部用户
        /**
         * Only 1 marks a seller; the default 0 does not.
         */
        private int isSeller;//1为卖家
        /**
         * Int status. 0 is also the default when the field is missing, so an absent value reads as
         * not yet verified.
         */
        private int examineStatus;//实名认证 0未认证 1审核中 2已认证 3失败

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public int getTagInfo() {
            return tagInfo;
        }

        public void setTagInfo(int tagInfo) {
            this.tagInfo = tagInfo;
        }

        public int getIsSeller() {
            return isSeller;
        }

        public void setIsSeller(int isSeller) {
            this.isSeller = isSeller;
        }

        public int getExamineStatus() {
            return examineStatus;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }
    }
}
