/*
 * Shows a bidding-record screen with two pages in a swipeable pager, switched by two tab labels,
 * and a header line filled from the server. onCreate sets the layout, then init wires the tabs and
 * pager, then getlist asks FavoriteDao for history data for the auction id passed in the intent.
 * Clicking a tab moves the pager, swaps which underline view is visible and gives that label the
 * highlight colour. The server reply only sets the bid-paddle number label.
 */
package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.HistoryAuctionEntity2;
import com.example.auction.fragment.MyCanPaiFragment;
import com.example.auction.fragment.MyPaiZhongFragment;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.MyViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*竞投记录*/

public class AuctionRecordActivity2 extends BaseActivity implements View.OnClickListener {
    private MyViewPager my_viewpager;
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;
    private TextView tv_number;//竞投牌号
    /**
     * Index 0 of txt and views belongs to the first pager page and index 1 to the second; onClick
     * relies on this pairing.
     */
    private TextView[] txt = new TextView[2];
    private View[] views = new View[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_record_layout2);
        // init must follow setContentView, because BaseActivity creates its title bar views inside
        // setContentView and setTitle2 uses them.
        init();
        getlist();
    }

    private void init() {
        setTitle2(this, getIntent().getStringExtra("title"));
        my_viewpager = findViewById(R.id.my_viewpager);
        tv_number = findViewById(R.id.tv_number);
        {
            txt[0] = findViewById(R.id.txt1);
            txt[1] = findViewById(R.id.txt2);
            views[0] = findViewById(R.id.view1);
            views[1] = findViewById(R.id.view2);
        }
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MyPaiZhongFragment());
        fragmentList.add(new MyCanPaiFragment());
        // The order of fragmentList fixes the pager indices that onClick uses: 0 for
        // MyPaiZhongFragment, 1 for MyCanPaiFragment.
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                txt[0].setTextColor(Color.parseColor("#A57A43"));
                txt[1].setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                views[1].setVisibility(View.VISIBLE);
                views[0].setVisibility(View.GONE);
                txt[1].setTextColor(Color.parseColor("#A57A43"));
                txt[0].setTextColor(Color.parseColor("#000000"));
                break;
        }

    }

    private void getlist() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        // auctionId falls back to 0 when the intent lacks it, and the request is still sent.
        map.put("auctionId", getIntent().getIntExtra("auctionId", 0));
        FavoriteDao.getHistoryAuction2(map, new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {

                // The reply is applied through runOnUiThread so the label is changed on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            HistoryAuctionEntity2 historyAuctionEntity = gson.fromJson(rs.getData().toString(), HistoryAuctionEntity2.class);
                            tv_number.setText("竞投牌号：" + historyAuctionEntity.getData().getLotNum());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onError(Result result) {

            }
        });

    }
}
