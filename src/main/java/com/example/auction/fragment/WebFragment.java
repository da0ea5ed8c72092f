package com.example.auction.fragment;

import androidx.fragment.app.Fragment;

// SHELL: to be written
public class WebFragment extends Fragment {
    public static WebFragment getInstance(String content, boolean isUrl) {
        return new WebFragment();
    }
}
