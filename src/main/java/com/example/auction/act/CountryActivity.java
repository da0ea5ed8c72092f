/*
 * Offers a fixed list of regions with their dialling codes and returns the tapped one to the
 * caller as an activity result, then closes.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/** Picks the area code: RESULT_OK with countryName and countryNumber ("+86"). */
public class CountryActivity extends BaseActivity {
    /**
     * NAMES and NUMBERS are parallel: index i of one belongs to index i of the other, so both must
     * keep the same length and order.
     */
    private static final String[] NAMES = {"中国大陆", "中国香港", "中国澳门", "中国台湾", "美国", "加拿大", "英国", "日本", "韩国", "新加坡", "澳大利亚"};
    /**
     * A code can repeat, for example +1 for two regions. The result also carries the name, so the
     * caller can tell such regions apart.
     */
    private static final String[] NUMBERS = {"+86", "+852", "+853", "+886", "+1", "+1", "+44", "+81", "+82", "+65", "+61"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(list);
        setTitle("选择国家和地区");
        String[] rows = new String[NAMES.length];
        for (int i = 0; i < rows.length; i++) {
            // Each row text is the name, two spaces, then the code.
            rows[i] = NAMES[i] + "  " + NUMBERS[i];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes both arrays, because row i was built from NAMES[i] and NUMBERS[i].
            setResult(RESULT_OK, new Intent().putExtra("countryName", NAMES[position]).putExtra("countryNumber", NUMBERS[position]));
            finish();
        });
    }
}
