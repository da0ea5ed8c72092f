/*
 * Pairs a jump type code with a name and an int resId for one service entry. The constructor sets
 * all three, and the constants give the six codes a caller can store in jumpType.
 */
package com.example.auction.bean;

public class OtherServiceBean {

    /**
     * Codes run from 1 to 6; nothing here checks that jumpType holds one of them.
     */
    public static final int OTHER_SERVICE_JUMP_TYPE_XEBZJ = 0x01;
    public static final int OTHER_SERVICE_JUMP_TYPE_YCJ = 0x02;
    public static final int OTHER_SERVICE_JUMP_TYPE_WPZD = 0x03;
    public static final int OTHER_SERVICE_JUMP_TYPE_LSJP = 0x04;   //历史拍品
    public static final int OTHER_SERVICE_JUMP_TYPE_WDSC = 0x05;   //我的收藏
    public static final int OTHER_SERVICE_JUMP_TYPE_WDCP = 0x06;   //我的出品

    private int jumpType;
    private String name;
    private int resId;

    public OtherServiceBean(int jumpType, String name, int resId) {
        this.jumpType = jumpType;
        this.name = name;
        this.resId = resId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
