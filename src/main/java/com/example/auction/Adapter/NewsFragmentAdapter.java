/*
 * Serves a caller-built list of fragments to a pager: page i is the fragment at index i, and the
 * page count is the list size.
 */
package com.example.auction.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments. Pages get setUserVisibleHint, which BaseFragment.onVisible
 * relies on.
 */
public class NewsFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Created by the caller; getItem and getCount read this list directly on each call.
     */
    private final List<Fragment> fragments;

    public NewsFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
