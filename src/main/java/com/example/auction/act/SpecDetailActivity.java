/*
 * Loads one session from /customer/spec/detail and lists its lots with MyAuctionListAdapter, which
 * shows an empty view when there are none. The response is kept in spec, which sets the title and
 * decides whether the live button shows. A click on that button reads the same spec to fill the
 * extras for BroadZYTSActivity, so the detail request must have succeeded before the button is
 * used. The title extra is shown until the session's own name arrives.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.Adapter.MyAuctionListAdapter;
import com.example.auction.R;
import com.example.auction.bean.SpecBean;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.EmptyViewUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

/**
 * A session (extra specId): its lots, each opening the lot page; while the session is live, the
 * entry to its live room through the notice and corrigendum screen.
 */
public class SpecDetailActivity extends BaseActivity {
    /**
     * Null until the detail request succeeds; it is replaced on each successful load and read by
     * the live button.
     */
    private SpecBean spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec_detail);
        String title = getIntent().getStringExtra("title");
        // A missing title extra shows an empty title rather than null.
        setTitle(title == null ? "" : title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MyAuctionListAdapter adapter = new MyAuctionListAdapter();
        adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(this));
        recyclerView.setAdapter(adapter);
        View live = findViewById(R.id.bt_live);
        // The extras are read from spec at click time, not when the listener is set, so they
        // reflect the latest load.
        live.setOnClickListener(v -> startActivity(new Intent(this, BroadZYTSActivity.class)
                .putExtra("title", spec.getSpecName())
                .putExtra("specNum", spec.getSpecNum())
                .putExtra("auctionId", spec.getAuctionId())
                .putExtra("islot", false)
                .putExtra("islive", true)
                .putExtra("specId", spec.getSpecId())));
        // 0 when the intent carries no specId.
        int id = getIntent().getIntExtra("specId", 0);
        EasyHttp.get(this).api(new IRequestApi() {
            // The id is copied into a field of the request object; getApi() returns a fixed path,
            // so the path itself carries no id.
            private final int specId = id;

            @Override
            public String getApi() {
                return "/customer/spec/detail";
            }
        }).request(new OnHttpListener<HttpData<SpecBean>>() {
            @Override
            public void onSucceed(HttpData<SpecBean> result) {
                spec = result.getData();
                setTitle(spec.getSpecName());
                // Visibility follows isLive() on every successful load, so a session that is not
                // live hides the entry.
                live.setVisibility(spec.isLive() ? View.VISIBLE : View.GONE);
                adapter.setList(spec.getLots());
            }

            @Override
            public void onFail(Exception e) {
                // A failure only shows the exception message; the list keeps its empty view.
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
