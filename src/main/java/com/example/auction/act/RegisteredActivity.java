package com.example.auction.act;

import com.example.auction.dao.LoginDao;
import com.example.auction.utils.UIHandler;

/** Registers with phone, SMS code and password; the form is FindPasswordActivity's. */
public class RegisteredActivity extends FindPasswordActivity {

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected void send(String phone, String code, String password, UIHandler handler) {
        LoginDao.register(phone, code, password, handler);
    }
}
