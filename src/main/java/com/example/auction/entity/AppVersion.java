/*
 * Mutable holder for a version-check response: an int code and one DataBean with the newest
 * version's number, release notes, download address and force flag, each with a getter and setter
 * and no logic.
 */
package com.example.auction.entity;

/**
 * The app version check: the newest version and where to download it.
 */
public class AppVersion {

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
     * The newest version; isForce 1 means the update may not be skipped.
     */
    public static class DataBean {

        /**
         * Held as text, so ordering versions needs a numeric compare part by part: as strings,
         * 1.10.0 sorts before 1.9.0.
         */
        private String versionNum;//版本号，如1.2.3
        private String versionExplain;//更新说明
        /**
         * A link to fetch the update from; nothing here checks that it is present or well formed.
         */
        private String downloadUrl;
        private int isForce;//1为强制更新

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public String getVersionExplain() {
            return versionExplain;
        }

        public void setVersionExplain(String versionExplain) {
            this.versionExplain = versionExplain;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getIsForce() {
            return isForce;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }
    }
}
