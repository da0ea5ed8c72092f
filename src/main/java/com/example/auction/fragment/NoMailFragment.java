package com.example.auction.fragment;

import android.os.Bundle;

/**
 * 待发货: the paid orders not yet sent for mailing (pay state 2), listed as MyOrderFragment lists.
 */
public class NoMailFragment extends MyOrderFragment {
    public NoMailFragment() {
    }

    public NoMailFragment(int type, int payState) {
        Bundle args = new Bundle();
        args.putInt("payState", payState);
        setArguments(args);
    }
}
