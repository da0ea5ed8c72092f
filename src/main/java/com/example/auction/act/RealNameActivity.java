/*
 * Shows the user's real-name verification result. It asks LoginDao.getRealName for the record and
 * writes the state text into one view. When a name is present, it also writes the name and ID
 * number into two more views. It then stores the status as the cached user's userState and saves
 * that user through LocalKeeperNew.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.LoginDao;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONObject;

/** The real-name verification state (examineStatus 0-3), kept as the local userState too. */
public class RealNameActivity extends BaseActivity {
    private static final String[] STATES = {"未实名认证", "实名认证审核中", "已实名认证", "实名认证失败"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_layout);
        setTitle("实名认证");
        TextView state = findViewById(R.id.tv_state);
        TextView name = findViewById(R.id.tv_name);
        TextView number = findViewById(R.id.tv_number);
        LoginDao.getRealName(new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject body = new JSONObject(result.getData().toString());
                // A non-zero code is a refusal: its msg is shown, and neither the views nor the
                // stored user change.
                if (body.optInt("code") != 0) {
                    showToast(body.optString("msg"));
                    return;
                }
                JSONObject data = body.getJSONObject("data");
                // optInt yields 0 when examineStatus is absent, so a missing status reads as the
                // first entry of STATES; a status of 2, for example, picks the third.
                int status = data.optInt("examineStatus");
                state.setText(STATES[status]);
                // A null or absent name leaves both the name and the ID view as the layout has
                // them.
                if (!data.isNull("name")) {
                    name.setText("姓名：" + data.getString("name"));
                    number.setText("证件号码：" + data.getString("idNumber"));
                }
                // The status is written onto the user object held by LoginManager, and that same
                // object is persisted, so the cached and stored states agree once this screen has
                // loaded.
                LoginUserInfo user = LoginManager.getInstance().getUserEntity();
                user.setUserState(status);
                LocalKeeperNew.writeUserInfo(RealNameActivity.this, user);
            }

            @Override
            public void onError(Result result) {
                showToast(result.getMsg());
            }
        });
    }
}
