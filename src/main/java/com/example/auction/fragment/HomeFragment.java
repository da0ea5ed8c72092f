/*
 * Builds the home page as a vertical column inside a ScrollView and fills it once from
 * /customer/home. On success the whole HomeEntity goes to a HomeHotAuctionLayout. On failure an
 * empty view with the error message takes its place.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.CommonUtil;
import com.example.auction.utils.EmptyViewUtils;
import com.example.auction.view.layout.HomeHotAuctionLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * 首页: the hot lots.
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The status bar height as top padding keeps the content below the bar.
        content.setPadding(0, CommonUtil.getStatusHeight(getActivity()), 0, 0);
        scrollView.addView(content);
        EasyHttp.get(this).api(() -> "/customer/home").request(new OnHttpListener<HomeEntity>() {
            @Override
            public void onSucceed(HomeEntity result) {
                // The child is added after the view has been returned, so the page stays blank
                // until the response arrives.
                content.addView(new HomeHotAuctionLayout(getActivity(), result));
            }

            @Override
            public void onFail(Exception e) {
                content.addView(EmptyViewUtils.INSTANCE.getEmptyView(getContext(), e.getMessage()));
            }
        });
        return scrollView;
    }
}
