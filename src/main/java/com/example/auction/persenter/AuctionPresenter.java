package com.example.auction.persenter;

import com.example.auction.act.BaseActivity;
import com.example.auction.dao.AuctionDao;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.view_mvp.AuctionView;
import com.hjq.http.listener.HttpCallback;

public class AuctionPresenter {

    /** Tells the view whether the user already holds a network entrust on the lot; a failure is shown by the activity. */
    public void checkNetworkEntrust(BaseActivity activity, int lotId, AuctionView view) {
        AuctionDao.checkNetworkEntrust(activity, lotId, new HttpCallback<HttpData<Boolean>>(activity) {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                view.alreadyNetworkEntrust(Boolean.TRUE.equals(result.getData()));
            }
        });
    }
}
