/*
 * Fetches the bids of one lot, taken from the lotid extra, and shows each bid as a text row in a
 * ListView built in code. Rows keep the order in which the response lists them; no sorting happens
 * here.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.httpconfig.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/** The bids on a lot (extra lotid), highest first. */
public class ChuJiaHistoryActivity extends BaseActivity {

    /**
     * Each item of the response's data is read into these fields by name, so signNo and price must
     * match the item keys.
     */
    static class Row {
        String signNo;
        int price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setTitle("出价记录");
        // Defaults to 0 when the extra is missing, and that value still goes into the query.
        int lotId = getIntent().getIntExtra("lotid", 0);
        EasyHttp.get(this).api(() -> "/customer/lot/priceHistory?lotId=" + lotId)
                .request(new HttpCallback<HttpData<ArrayList<Row>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<Row>> result) {
                        List<String> rows = new ArrayList<>();
                        for (Row row : result.getData()) {
                            // The price is formatted by StringUtils.num2thousand; the full-width
                            // spaces separate the bid number from the price.
                            rows.add("竞买号 " + row.signNo + "　　RMB " + StringUtils.num2thousand(row.price));
                        }
                        // An empty answer gets one placeholder row, so the list never shows blank.
                        if (rows.isEmpty()) {
                            rows.add("暂无出价记录");
                        }
                        listView.setAdapter(new ArrayAdapter<>(ChuJiaHistoryActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                });
    }
}
