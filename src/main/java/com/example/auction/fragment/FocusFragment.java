package com.example.auction.fragment;

import androidx.fragment.app.Fragment;

// SHELL: to be written
public class FocusFragment extends Fragment {
}
