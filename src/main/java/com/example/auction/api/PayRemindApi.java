/*
 * Requests the payment reminder for one order at a fixed path, with the order id set through a
 * setter that returns this; the nested PayRemindApiResult holds the reply.
 */
package com.example.auction.api;

import com.hjq.http.config.IRequestApi;

public class PayRemindApi implements IRequestApi {

    /**
     * 订单id
     */
    private String orderId;

    public PayRemindApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "/customer/orderresult/getPayRemind";
    }

    /**
     * Plain holder for the reply: a mailing status number and tip text, each with its own getter
     * and setter; nothing here interprets the status value.
     */
    public static class PayRemindApiResult {
        private int mailingStatus;
        private String tipContent;

        public int getMailingStatus() {
            return mailingStatus;
        }

        public void setMailingStatus(int mailingStatus) {
            this.mailingStatus = mailingStatus;
        }

        public String getTipContent() {
            return tipContent;
        }

        public void setTipContent(String tipContent) {
            this.tipContent = tipContent;
        }
    }
}
