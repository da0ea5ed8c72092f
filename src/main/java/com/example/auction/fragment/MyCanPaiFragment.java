/*
 * Lists the lots of one auction that the user took part in, as type 2 of the history query, using
 * the auctionId extra of the hosting activity's intent. The adapter starts with an empty view.
 * FavoriteDao.getHistoryAuction2 then fills it, and the lots are parsed out of the raw response by
 * hand instead of through a typed envelope. Errors leave the empty view in place.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.Adapter.MyAuctionListAdapter;
import com.example.auction.bean.BaseAuctionItem;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.utils.EmptyViewUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我参拍的: the lots of the host's "auctionId" auction that the user bid on and did not win.
 */
public class MyCanPaiFragment extends BaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        MyAuctionListAdapter adapter = new MyAuctionListAdapter();
        adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(inflater.getContext()));
        rv.setAdapter(adapter);

        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        // An intent without an auctionId extra sends 0.
        map.put("auctionId", requireActivity().getIntent().getIntExtra("auctionId", 0));
        FavoriteDao.getHistoryAuction2(map, new UIHandler() {
            @Override
            public void onSuccess(Result result) {
                // The data text is parsed again as JSON, and the array at data.lotListVoList is
                // mapped to a list of BaseAuctionItem. When that key is missing, get returns null
                // and Gson gives back null, which is handed to setList.
                adapter.setList(new Gson().fromJson(JsonParser.parseString(result.getData().toString()).getAsJsonObject()
                        .getAsJsonObject("data").get("lotListVoList"), new TypeToken<List<BaseAuctionItem>>() {
                }.getType()));
            }

            @Override
            public void onError(Result result) {
            }
        });
        return rv;
    }
}
