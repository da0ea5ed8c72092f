/*
 * An activity with no behaviour beyond BaseActivity that exposes one static Activity field, login.
 */
package com.example.auction.act;

import android.app.Activity;

public class NoPasswordLoginActivity extends BaseActivity {
    public static Activity login;
}
