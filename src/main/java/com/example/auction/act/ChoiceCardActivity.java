/*
 * Sends the chosen ID type, the name and the ID number to LoginDao.submitRealName. On success it
 * opens RealNameActivity and closes itself.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.auction.R;
import com.example.auction.dao.LoginDao;

import org.json.JSONObject;

/** Real-name verification: the ID type, the name and the ID number; then the state is shown. */
public class ChoiceCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_card_layout);
        setTitle("实名认证");
        RadioGroup card = findViewById(R.id.rg_card);
        EditText name = findViewById(R.id.edit_name);
        EditText number = findViewById(R.id.edit_number);
        findViewById(R.id.bt_submit).setOnClickListener(v -> {
            int checked = card.getCheckedRadioButtonId();
            // Maps the checked button to a type: rb_card2 gives 2, rb_card3 gives 3, and anything
            // else gives 1, including no selection (-1).
            int type = checked == R.id.rb_card2 ? 2 : checked == R.id.rb_card3 ? 3 : 1;
            LoginDao.submitRealName(type, name.getText().toString(), number.getText().toString(), new MsgHandler(this) {
                @Override
                void onOk(JSONObject body) {
                    startActivity(new Intent(ChoiceCardActivity.this, RealNameActivity.class));
                    // Finishing after the start means going back from RealNameActivity skips this
                    // form.
                    finish();
                }
            });
        });
    }
}
