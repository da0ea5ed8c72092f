package com.example.auction.fragment;

import androidx.fragment.app.Fragment;

// SHELL: to be written
public class NoMailFragment extends Fragment {
    public NoMailFragment() {
    }

    public NoMailFragment(int a, int b) {
    }
}
