/*
 * Exercises LoginDao's SMS login and user-info requests against StandInServer. call turns each
 * asynchronous UIHandler callback into one string the test can parse. getValidation must run
 * first, so that lastSmsCode has a code to return. The successful login is written through
 * LocalKeeperNew, after which LoginManager reports that token and getuserinfo answers with code 0.
 * The failing test stores no token, so the same request is refused.
 */
package com.example.auction.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.auction.TestApp;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.entity.UserInfoEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDaoTest {

    @Before
    public void setUp() {
        TestApp.agree();
    }

    /**
     * Waits until either callback fires. Success yields the data's toString and error yields
     * "error " plus the message, so a caller that parses JSON fails on the error path.
     */
    private static String call(java.util.function.Consumer<UIHandler> request) {
        AtomicReference<String> body = new AtomicReference<>();
        request.accept(new UIHandler() {
            @Override
            public void onSuccess(Result result) {
                body.set(result.getData().toString());
            }

            @Override
            public void onError(Result result) {
                body.set("error " + result.getMsg());
            }
        });
        TestApp.waitUntil(() -> body.get() != null);
        return body.get();
    }

    @Test
    public void smsLoginGivesATokenThatUserInfoAccepts() throws Exception {
        // The send request's data field is a boolean, true when the code went out.
        assertTrue(new JSONObject(call(h -> LoginDao.getValidation(h, TestApp.USER2, "86"))).getBoolean("data"));
        String code = StandInServer.lastSmsCode(TestApp.USER2);
        // Reads the code the server generated for this phone, then logs in with it without a
        // password.
        LoginUserInfo info = new Gson().fromJson(call(h -> LoginDao.noPasswordLogin(TestApp.USER2, code, h)), LoginUserInfo.class);
        assertNotNull(info.getAccess_token());
        // Writing the info is what makes LoginManager hand out this token, as the next assertion
        // checks.
        LocalKeeperNew.writeUserInfo(RuntimeEnvironment.getApplication(), info);
        assertEquals(info.getAccess_token(), LoginManager.getInstance().getUserEntity().getAccess_token());

        UserInfoEntity user = new Gson().fromJson(call(LoginDao::getuserinfo), UserInfoEntity.class);
        assertEquals(0, user.getCode());
        // Expects examine status 2 for USER2 as the server holds it.
        assertEquals(2, user.getData().getExamineStatus());
    }

    @Test
    public void aWrongSmsCodeOrNoTokenIsRefused() throws Exception {
        call(h -> LoginDao.getValidation(h, TestApp.USER2, "86"));
        // The letter keeps this from ever matching a digit code. The refusal still comes through
        // onSuccess, since call's error string would not parse as JSON. It is recognised by an
        // empty access_token and the msg text.
        JSONObject wrong = new JSONObject(call(h -> LoginDao.noPasswordLogin(TestApp.USER2, "000000x", h)));
        assertTrue(wrong.optString("access_token").isEmpty());
        assertEquals("验证码错误", wrong.getString("msg"));

        // No login info was written in this test, so the request goes without a valid token and
        // gets a nonzero code.
        assertTrue(new JSONObject(call(LoginDao::getuserinfo)).getInt("code") != 0);
    }
}
