/*
 * Holds a response made of a result code, a message and a DataBean describing one auction lot, and
 * turns that lot's state into what the bid buttons should show. DataBean combines its own fields
 * with the logged-in user's id from LoginManager. canPushPrice checks the lot state, the lock
 * flag, the seller rule and whether this user made the last bid. Both button builders use it, and
 * the half-price builder also checks halfPriceUserIds and a positive nextHalfPrice. Each builder
 * returns a PushPriceButtonShowBean carrying the label, price, enabled flag, background drawable
 * and an optional insufficient-balance message.
 */
package com.example.auction.entity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LoginManager;
import com.example.auction.bean.PushPriceButtonShowBean;
import com.example.auction.calendar.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Outer holder for a response; the lot itself lives in data, which may be null until set.
 */
public class ZBEntity {

    private int code;
    private String msg;
    /**
     * Payload for this response; all button and permission logic is on DataBean, not on the outer
     * class.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Lot state as fields plus derived checks; every check that involves "the current user" reads
     * LoginManager at call time rather than caching it, so results follow whoever is logged in
     * when the method runs.
     */
    public static class DataBean {

        private int id;
        private int specId;
        private int lotId;
        private int userId;
        private Object dealPrice;
        private Object dealTime;
        private int state;
        private String createTime;
        private String updateTime;
        private int horizontalOrVertical;//横版0(为空也显示横版)竖版1
        private Object auctSpecTitle;
        private String lotImageUrl;
        private String lotName;//商品名称
        private int lotNum;//商品编号
        private int startPrice;//起拍价
        private Object signNum;//标示签号
        private String assessValue;//评估价值
        private String assessEndValue;
        /**
         * Integer price read by getShowCurrentPrice; values of zero or below are shown as the
         * prefix alone.
         */
        private int currentPrice;//当前价
        private int userPrice;
        private Object msgFrom;
        /**
         * Price offered by the regular bid button; getPriceButtonShowStyleBean uses it without a
         * positivity check.
         */
        private int nextPrice;//下一跳价格
        private List<LotInfoListBean> lotInfoList;
        private List<LotAuctMsgListBean> lotAuctMsgList;
        private int auctNum;
        /**
         * Display strings for the prices; when one is empty the matching button shows its label
         * without a price line.
         */
        private String currentPriceStr;
        private String nextPriceStr;
        private String nextHalfPriceStr;
        private boolean showHalfPrice;//是否显示半口价
        /**
         * Compared with the logged-in user's numeric id in oneselfPushPrice; a match blocks both
         * bid buttons.
         */
        private int tempUserId;//提示拍字人
        /**
         * Half-price amount; zero or negative makes getHalfPriceButtonShowStyleBean return null,
         * so no half-price button is built.
         */
        private int nextHalfPrice;

        /**
         * Starts as an empty string so pushHalfPrice can split it even when the field was never
         * set.
         */
        private String halfPriceUserIds = "";
        private int assessInquiry;
        /**
         * Only the value 0 matters to notAllowPrice, and only when the current user is also listed
         * in sellerUserId.
         */
        private int allowPrice;//是否可以举牌
        /**
         * Comma-separated ids compared as exact strings against LoginManager.getUserId().
         */
        private String sellerUserId;
        private int featuresBonded;//是否是保税区
        private int lockFlag;//翻牌状态：0：翻牌，1：显示成交价

        public int getFeaturesBonded() {
            return featuresBonded;
        }

        public void setFeaturesBonded(int featuresBonded) {
            this.featuresBonded = featuresBonded;
        }

        public int getHorizontalOrVertical() {
            return horizontalOrVertical;
        }

        public void setHorizontalOrVertical(int horizontalOrVertical) {
            this.horizontalOrVertical = horizontalOrVertical;
        }

        /**
         * 获取到拍人的Id，多个以逗号分隔
         *
         * @return
         */
        public String getSellerUserId() {
            // Null is mapped to an empty string so convToList never receives null from
            // notAllowPrice.
            return sellerUserId == null ? "" : sellerUserId;
        }

        public void setSellerUserId(String sellerUserId) {
            this.sellerUserId = sellerUserId;
        }

        public int getAllowPrice() {
            return allowPrice;
        }

        public void setAllowPrice(int allowPrice) {
            this.allowPrice = allowPrice;
        }

        public int getAssessInquiry() {
            return assessInquiry;
        }

        public void setAssessInquiry(int assessInquiry) {
            this.assessInquiry = assessInquiry;
        }

        /**
         * 已出过半口价的用户，多个以逗号分隔
         *
         * @return
         */
        public String getHalfPriceUserIds() {
            // Same null guard as getSellerUserId, needed because the setter accepts null and
            // overwrites the empty-string default.
            return halfPriceUserIds == null ? "" : halfPriceUserIds;
        }

        public void setHalfPriceUserIds(String halfPriceUserIds) {
            this.halfPriceUserIds = halfPriceUserIds;
        }

        /**
         * 翻牌状态：0：翻牌，1：显示成交价
         *
         * @return
         */
        public int getLockFlag() {
            return lockFlag;
        }

        public void setLockFlag(int lockFlag) {
            this.lockFlag = lockFlag;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public int getLotId() {
            return lotId;
        }

        public void setLotId(int lotId) {
            this.lotId = lotId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public Object getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(Object dealPrice) {
            this.dealPrice = dealPrice;
        }

        public Object getDealTime() {
            return dealTime;
        }

        public void setDealTime(Object dealTime) {
            this.dealTime = dealTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getAuctSpecTitle() {
            return auctSpecTitle;
        }

        public void setAuctSpecTitle(Object auctSpecTitle) {
            this.auctSpecTitle = auctSpecTitle;
        }

        public String getLotImageUrl() {
            return lotImageUrl;
        }

        public void setLotImageUrl(String lotImageUrl) {
            this.lotImageUrl = lotImageUrl;
        }

        public String getLotName() {
            // Leading and trailing whitespace is stripped on each read; the stored field keeps its
            // original value.
            return lotName.trim();
        }

        public void setLotName(String lotName) {
            this.lotName = lotName;
        }

        public int getLotNum() {
            return lotNum;
        }

        public void setLotNum(int lotNum) {
            this.lotNum = lotNum;
        }

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        public Object getSignNum() {
            return signNum;
        }

        public void setSignNum(Object signNum) {
            this.signNum = signNum;
        }

        public String getAssessValue() {
            return assessValue;
        }

        public void setAssessValue(String assessValue) {
            this.assessValue = assessValue;
        }

        public String getAssessEndValue() {
            return assessEndValue;
        }

        public void setAssessEndValue(String assessEndValue) {
            this.assessEndValue = assessEndValue;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public int getUserPrice() {
            return userPrice;
        }

        public void setUserPrice(int userPrice) {
            this.userPrice = userPrice;
        }

        public Object getMsgFrom() {
            return msgFrom;
        }

        public void setMsgFrom(Object msgFrom) {
            this.msgFrom = msgFrom;
        }

        public int getNextPrice() {
            return nextPrice;
        }

        public void setNextPrice(int nextPrice) {
            this.nextPrice = nextPrice;
        }

        public int getNextHalfPrice() {
            return nextHalfPrice;
        }

        public void setNextHalfPrice(int nextHalfPrice) {
            this.nextHalfPrice = nextHalfPrice;
        }

        public int getAuctNum() {
            return auctNum;
        }

        public void setAuctNum(int auctNum) {
            this.auctNum = auctNum;
        }

        public String getCurrentPriceStr() {
            return currentPriceStr;
        }

        public void setCurrentPriceStr(String currentPriceStr) {
            this.currentPriceStr = currentPriceStr;
        }

        public String getNextPriceStr() {
            return nextPriceStr;
        }

        public void setNextPriceStr(String nextPriceStr) {
            this.nextPriceStr = nextPriceStr;
        }

        public String getNextHalfPriceStr() {
            return nextHalfPriceStr;
        }

        public void setNextHalfPriceStr(String nextHalfPriceStr) {
            this.nextHalfPriceStr = nextHalfPriceStr;
        }

        public boolean isShowHalfPrice() {
            return showHalfPrice;
        }

        public void setShowHalfPrice(boolean showHalfPrice) {
            this.showHalfPrice = showHalfPrice;
        }

        public int getTempUserId() {
            return tempUserId;
        }

        public void setTempUserId(int tempUserId) {
            this.tempUserId = tempUserId;
        }

        public List<LotInfoListBean> getLotInfoList() {
            return lotInfoList;
        }

        public void setLotInfoList(List<LotInfoListBean> lotInfoList) {
            this.lotInfoList = lotInfoList;
        }

        public List<LotAuctMsgListBean> getLotAuctMsgList() {
            // A null field yields a fresh empty list that is not stored, so anything added to the
            // returned list is lost when the field is null.
            return lotAuctMsgList == null ? new ArrayList<>() : lotAuctMsgList;
        }

        public void setLotAuctMsgList(List<LotAuctMsgListBean> lotAuctMsgList) {
            this.lotAuctMsgList = lotAuctMsgList;
        }

        /**
         * 是否不允许加价
         *
         * @return
         */
        public boolean notAllowPrice() {
            // The id is taken as a string because sellerUserId holds ids as comma-separated text.
            String userId = LoginManager.getUserId();
            // Splitting does not trim, so "12, 34" gives " 34" and a user with id "34" would not
            // be found.
            List<String> list = convToList(this.getSellerUserId());
            boolean isAucter = list.contains(userId);//是不是拍卖者
            // Both conditions must hold: for sellerUserId "12,34", user "34" and allowPrice 0 this
            // returns true; with allowPrice 1 or user "56" it returns false.
            return this.allowPrice == 0 && isAucter;
        }

        /**
         * 转化成list
         *
         * @param sellerUserId
         * @return
         */
        public List<String> convToList(String sellerUserId) {
            // The result is a fixed-size list backed by the split array, so callers can test
            // membership but cannot add or remove entries; an empty input gives one empty element.
            return Arrays.asList(sellerUserId.split(","));

        }

        /**
         * One entry of the lot's message list, holding plain fields only; none of the DataBean
         * checks read these entries.
         */
        public static class LotAuctMsgListBean {

            private int priUserId;
            private String msgFrom;
            private String priMsg;
            /**
             * Shortened form of the message, kept alongside pubMsg, which holds the raw bid
             * message.
             */
            private String price;//精简之后的消息
            private String pubMsg;//举牌的消息

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPubMsg() {
                return pubMsg;
            }

            public void setPubMsg(String pubMsg) {
                this.pubMsg = pubMsg;
            }

            public int getPriUserId() {
                return priUserId;
            }

            public void setPriUserId(int priUserId) {
                this.priUserId = priUserId;
            }

            public String getPriMsg() {
                return priMsg;
            }

            public void setPriMsg(String priMsg) {
                this.priMsg = priMsg;
            }

            public String getMsgFrom() {
                return msgFrom;
            }

            public void setMsgFrom(String msgFrom) {
                this.msgFrom = msgFrom;
            }
        }

        /**
         * One row of the lot's bid info, holding plain fields only; the button-building methods do
         * not read it.
         */
        public static class LotInfoListBean {

            private Object id;
            private int userId;
            private String username;
            private String signNum;
            private Object auctBaseId;
            private int lotId;
            /**
             * Numeric bid amount; priceStr holds its display form.
             */
            private int price;
            private int type;//0没出牌,1出牌
            private int auctFrom;
            private int state;
            private Object delFlag;
            private String createTime;
            private String updateTime;
            private int acceptState;
            private String specNum;//签号
            private int auctionId;
            private Object depositRollBack;
            private String priceStr;
            /**
             * Marks whether this bid was a half-price bid.
             */
            private boolean pushPriceIsHalf;//出价是否半口价

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getSignNum() {
                return signNum;
            }

            public void setSignNum(String signNum) {
                this.signNum = signNum;
            }

            public Object getAuctBaseId() {
                return auctBaseId;
            }

            public void setAuctBaseId(Object auctBaseId) {
                this.auctBaseId = auctBaseId;
            }

            public int getLotId() {
                return lotId;
            }

            public void setLotId(int lotId) {
                this.lotId = lotId;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getAuctFrom() {
                return auctFrom;
            }

            public void setAuctFrom(int auctFrom) {
                this.auctFrom = auctFrom;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public Object getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(Object delFlag) {
                this.delFlag = delFlag;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getAcceptState() {
                return acceptState;
            }

            public void setAcceptState(int acceptState) {
                this.acceptState = acceptState;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public int getAuctionId() {
                return auctionId;
            }

            public void setAuctionId(int auctionId) {
                this.auctionId = auctionId;
            }

            public Object getDepositRollBack() {
                return depositRollBack;
            }

            public void setDepositRollBack(Object depositRollBack) {
                this.depositRollBack = depositRollBack;
            }

            public String getPriceStr() {
                return priceStr;
            }

            public void setPriceStr(String priceStr) {
                this.priceStr = priceStr;
            }

            public boolean isPushPriceIsHalf() {
                return pushPriceIsHalf;
            }

            public void setPushPriceIsHalf(boolean pushPriceIsHalf) {
                this.pushPriceIsHalf = pushPriceIsHalf;
            }
        }

        /**
         * 当前用户是否已出过半口价
         *
         * @return
         */
        public boolean pushHalfPrice() {
            // Read fresh so the answer reflects the user logged in at call time.
            String userId = LoginManager.getUserId();
            List<String> list = convToList(this.getHalfPriceUserIds());
            // True when the user's id string appears exactly in the comma-separated
            // halfPriceUserIds, meaning that user already used the half-price bid.
            return list.contains(userId) ? true : false;
        }

        /**
         * 获取到半口价显示Style
         *
         * @return
         */
        public PushPriceButtonShowBean getHalfPriceButtonShowStyleBean(int balance) {
            // The half-price button uses nextHalfPrice and nextHalfPriceStr, while the regular
            // button uses nextPrice and nextPriceStr.
            int price = this.getNextHalfPrice();
            String showPrice;
            String showStr = this.getNextHalfPriceStr();
            // A non-empty display string is put on a second line under the label; an empty or null
            // one leaves the label alone.
            if (!TextUtils.isEmpty(showStr)) {
                showPrice = "半口价" + "\n" + showStr;
            } else {
                //如果下一跳价格返回空的处理
                showPrice = "半口价";
            }
            // A half-price amount of zero or below means there is no half-price option, so callers
            // must handle a null return and skip the button.
            if (price <= 0) {
                return null;
            }
            boolean enable;
            // Drawables and strings come from the application singleton, so this method needs the
            // application instance to exist.
            Resources res = CustomApplication.getInstance().getResources();
            Drawable unableBackground = res.getDrawable(R.drawable.bg_common_button_rect_gray);
            Drawable enableBackground = res.getDrawable(R.drawable.bg_common_button_rect);
            String errorMsg = null;
            // Besides the general bid rules, a user who already placed a half-price bid cannot
            // place another on this lot.
            if (canPushPrice() && !pushHalfPrice()) {
                enable = true;
                //判断用户余额是否充足
                if (isInsufficientBalance(balance, price)) {
                    // The button stays enabled but gets the gray background and an error message,
                    // so a tap can show why the bid cannot be covered instead of doing nothing.
                    enableBackground = unableBackground;
                    errorMsg = res.getString(R.string.string_is_insufficient_balance);
                }
            } else {
                // When bidding is not allowed, the button is disabled and gray with no error
                // message, which separates "not allowed" from "not enough balance".
                enable = false;
                enableBackground = unableBackground;
            }
            PushPriceButtonShowBean bean = new PushPriceButtonShowBean();
            bean.setShowPrice(showPrice);
            bean.setPrice(price);
            bean.setEnable(enable);
            bean.setBgDrawable(enableBackground);
            bean.setErrorMsg(errorMsg);
            return bean;
        }

        /**
         * 获取到出价显示Style
         *
         * @return
         */
        public PushPriceButtonShowBean getPriceButtonShowStyleBean(int balance) {
            // There is no price guard here, unlike the half-price builder, so a bean is always
            // returned even when nextPrice is zero.
            int price = this.getNextPrice();
            String showPrice;
            String showStr = this.getNextPriceStr();
            if (!TextUtils.isEmpty(showStr)) {
                showPrice = "出价" + "\n" + showStr;
            } else {
                //如果下一跳价格返回空的处理
                showPrice = "出价";
            }
            boolean enable;
            Resources res = CustomApplication.getInstance().getResources();
            Drawable unableBackground = res.getDrawable(R.drawable.bg_common_button_rect_gray);
            Drawable enableBackground = res.getDrawable(R.drawable.bg_common_button_rect);
            String errorMsg = null;
            // Uses only the shared bid rules; the half-price history does not affect the regular
            // bid button.
            if (canPushPrice()) {
                enable = true;
                //判断用户余额是否充足
                if (isInsufficientBalance(balance, price)) {
                    enableBackground = unableBackground;
                    errorMsg = res.getString(R.string.string_is_insufficient_balance);
                }
            } else {
                enable = false;
                enableBackground = unableBackground;
            }
            PushPriceButtonShowBean bean = new PushPriceButtonShowBean();
            bean.setShowPrice(showPrice);
            bean.setPrice(price);
            bean.setEnable(enable);
            bean.setBgDrawable(enableBackground);
            bean.setErrorMsg(errorMsg);
            return bean;
        }

        /**
         * 是否可以出价
         *
         * @return
         */
        private boolean canPushPrice() {
            // Bidding requires state 2 and lockFlag 0, the seller rule in notAllowPrice not
            // blocking, and the user not being the last bidder; the user lookups run only once the
            // first two checks pass.
            return state == 2 && lockFlag == 0 && !notAllowPrice() && !oneselfPushPrice();
        }

        /**
         * 是否是自己出的牌
         *
         * @return
         */
        public boolean oneselfPushPrice() {
            int tempUserId = this.getTempUserId();
            // Uses the numeric id from the stored user entity, unlike notAllowPrice and
            // pushHalfPrice, which compare the string from LoginManager.getUserId().
            return LoginManager.getInstance().getUserEntity().getUser_info().getId() == tempUserId;
        }

        /**
         * 余额是否不足以出该价格
         *
         * @param balance
         * @param price
         * @return
         */
        private boolean isInsufficientBalance(int balance, int price) {

            // Division is done in double, so the integer balance is not truncated: balance 1150
            // gives 1000.0, so price 1000 is affordable and price 1001 is not.
            return price > balance / 1.15;
        }

        /**
         * 获取到当前价格
         *
         * @return
         */
        public String getShowCurrentPrice() {
            // The prefix is always present, so a zero or negative current price yields just "RMB "
            // with its trailing space.
            String price = "RMB ";
            int tempPrice = this.getCurrentPrice();
            if (tempPrice > 0) {
                // The int is turned into its decimal string before being formatted by
                // StringUtils.num2thousand and appended after the prefix.
                price += StringUtils.num2thousand(tempPrice + "");
            }
            return price;
        }
    }
}
