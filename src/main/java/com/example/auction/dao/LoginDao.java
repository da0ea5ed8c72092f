/*
 * Maps each sign-in, SMS-code, profile and identity call to one server path, passing results to
 * the given UIHandler. Every call except getuserinfo and getRealName is a POST whose arguments
 * become a JSON body through DaoRequests; those two are GETs. Requests made before sign-in carry
 * an empty bearer token, since DaoRequests substitutes an empty string for a null token.
 */
package com.example.auction.dao;

import com.example.auction.bean.WxBean;
import com.example.auction.utils.UIHandler;

import java.util.Map;

/** Sign-in, SMS codes and the user's profile. The login calls answer with LoginUserInfo at top level. */
public class LoginDao {

    public static void getValidation(UIHandler handler, String phone, String countryNum) {
        DaoRequests.post("/auth/sms", handler, "phone", phone, "countryNum", countryNum);
    }

    public static void getCheck(String phone, String password, UIHandler handler) {
        DaoRequests.post("/auth/login", handler, "phone", phone, "password", password);
    }

    public static void noPasswordLogin(String phone, String smsCode, UIHandler handler) {
        // The SMS code travels under the JSON key code, not smsCode.
        DaoRequests.post("/auth/login/sms", handler, "phone", phone, "code", smsCode);
    }

    public static void wxLogin(String code, UIHandler handler) {
        DaoRequests.post("/auth/wx", handler, "code", code);
    }

    public static void zfbLogin(String authCode, UIHandler handler) {
        DaoRequests.post("/auth/ali", handler, "authCode", authCode);
    }

    /** type "WX" or "ALI": the kind of openid. */
    public static void login(String openid, String type, UIHandler handler) {
        // Sends only the openid and its kind; WeChat and Alipay accounts share this one path.
        DaoRequests.post("/auth/login/openid", handler, "openid", openid, "type", type);
    }

    public static void bundPhone(String countryNum, String smsCode, WxBean bean, UIHandler handler) {
        // Phone and both openids are read from the bean at call time, so the body carries whatever
        // the bean currently holds for each.
        DaoRequests.post("/auth/bindPhone", handler, "countryNum", countryNum, "code", smsCode,
                "phone", bean.getPhone(), "wxOpenid", bean.getWxOpenid(), "aliOpenid", bean.getAliOpenid());
    }

    public static void getuserinfo(UIHandler handler) {
        // Same path as submituserinfo, told apart only by GET versus POST.
        DaoRequests.get("/customer/user/info", handler);
    }

    /** params: nickname, avatar (an uploaded file's URL, or null to keep the old one). */
    public static void submituserinfo(Map<String, String> params, UIHandler handler) {
        // The map is sent as the whole JSON body, so only the keys the caller puts in are sent.
        DaoRequests.post("/customer/user/info", params, handler);
    }

    public static void LoginOut(UIHandler handler) {
        // With no arguments the body is an empty JSON object, {}, since map() of nothing is an
        // empty map.
        DaoRequests.post("/auth/logout", handler);
    }

    public static void register(String phone, String smsCode, String password, UIHandler handler) {
        DaoRequests.post("/auth/register", handler, "phone", phone, "code", smsCode, "password", password);
    }

    public static void resetPassword(String phone, String smsCode, String password, UIHandler handler) {
        DaoRequests.post("/auth/password/reset", handler, "phone", phone, "code", smsCode, "password", password);
    }

    /** Closes the signed-in user's account. */
    public static void cancelAccount(UIHandler handler) {
        DaoRequests.post("/customer/user/cancel", handler);
    }

    /** cardType: 1 mainland ID card, 2 passport, 3 Hong Kong/Macao/Taiwan pass. */
    public static void submitRealName(int cardType, String name, String idNumber, UIHandler handler) {
        DaoRequests.post("/customer/realName/submit", handler, "cardType", cardType, "name", name, "idNumber", idNumber);
    }

    /** data: {examineStatus, name, idNumber (masked)}. */
    public static void getRealName(UIHandler handler) {
        DaoRequests.get("/customer/realName/info", handler);
    }
}
