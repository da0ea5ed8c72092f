/*
 * Closes the user's account. The button only opens a confirmation popup, and
 * LoginDao.cancelAccount runs from that popup's confirm action. MsgHandler shows the server's
 * message, and when the code is 0 LoginHelper.reLogin runs.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;
import com.example.auction.popup.CommonDialogPopup;
import com.example.auction.utils.LoginHelper;

import org.json.JSONObject;

/** Closes the account after a confirmation, then back to the login screen. */
public class CancelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_layout);
        setTitle("注销账号");
        findViewById(R.id.bt_cancel).setOnClickListener(v -> CommonDialogPopup.show(this, "注销账号",
                "注销后账号信息将被清除且无法恢复，确定注销吗？", null, () -> LoginDao.cancelAccount(new MsgHandler(this) {
                    @Override
                    void onOk(JSONObject body) {
                        // Runs only for code 0; otherwise the user stays on this screen and only
                        // the message is shown.
                        LoginHelper.INSTANCE.reLogin();
                    }
                })));
    }
}
