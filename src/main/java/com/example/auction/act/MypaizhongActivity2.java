/*
 * Hosts MyPaiZhongFragment full-screen in a RelativeLayout built in code.
 */
package com.example.auction.act;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.auction.fragment.MyPaiZhongFragment;

/**
 * 我拍中的: the lots the user won, in every auction (no "auctionId" extra).
 */
public class MypaizhongActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout box = new RelativeLayout(this);
        // The fragment transaction needs a container id, and generateViewId supplies one that does
        // not clash with the aapt-generated ids.
        box.setId(View.generateViewId());
        setContentView(box);
        setTitle("我拍中的");
        // The fragment is added with no arguments.
        getSupportFragmentManager().beginTransaction().add(box.getId(), new MyPaiZhongFragment()).commit();
    }
}
