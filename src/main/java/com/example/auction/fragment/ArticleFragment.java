/*
 * Builds a two-tab page that puts a news page and a focus page in a swipeable pager and places the
 * tab bar just below the status bar. Tapping a tab text moves the pager to that page, shows only
 * that tab's underline and colors its text. Each time the fragment becomes visible, it asks the
 * blacklist presenter to check the user through the host activity.
 */
package com.example.auction.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.persenter.BlackListPersenter;
import com.example.auction.utils.CommonUtil;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻
 */
public class ArticleFragment extends BaseFragment implements View.OnClickListener {
    private MyViewPager my_viewpager;
    /**
     * Parallel arrays: index 0 holds the first tab's text and underline, index 1 the second,
     * matching the pager page indexes.
     */
    private TextView[] txt = new TextView[2];
    private View[] views = new View[2];
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;
    private View rootView;
    private LinearLayout linearLayout1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.article_fragment_layout,null);
        // init must run after inflation because every view lookup searches rootView.
        init();
        return rootView;
    }


    private void init(){
        my_viewpager = (MyViewPager) rootView.findViewById(R.id.my_viewpager);
        txt[0] = (TextView) rootView.findViewById(R.id.txt1);
        txt[1] = (TextView) rootView.findViewById(R.id.txt2);
        views[0] = rootView.findViewById(R.id.view1);
        views[1] = rootView.findViewById(R.id.view2);
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        // Insertion order sets page indexes: 0 is the news page and 1 is the focus page, which
        // onClick relies on.
        fragmentList.add(new NewsFragment());
        fragmentList.add(new FocusFragment());
        // The pages are held by this fragment's child manager, so they follow this fragment's
        // view and come back with it.
        adapter = new NewsFragmentAdapter(getChildFragmentManager(),fragmentList);
        my_viewpager.setAdapter(adapter);
        linearLayout1 = rootView.findViewById(R.id.linearlayout1);
        // A status bar height h gives a top margin of h + 10 pixels, so a height of 24 yields 34.
        int statusHeight = CommonUtil.getStatusHeight(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //这里是设定控件高度为wrap_content 模式
        params.setMargins(0, statusHeight+10, 0, 0); //设定布局显示位置，这里设定与顶部距离
        // This replaces the layout's own parameters for linearLayout1 with match-parent width and
        // wrap-content height.
        linearLayout1.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt1:
                //设置底部线条显示
                //跳到第一页
                my_viewpager.setCurrentItem(0);
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                txt[0].setTextColor(Color.parseColor("#A57A43"));
                txt[1].setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.txt2:
                //设置底部线条显示
                //跳到第二页
                my_viewpager.setCurrentItem(1);
                views[1].setVisibility(View.VISIBLE);
                views[0].setVisibility(View.GONE);
                txt[1].setTextColor(Color.parseColor("#A57A43"));
                txt[0].setTextColor(Color.parseColor("#000000"));
                break;
        }

    }

    @Override
    void onVisible() {
        super.onVisible();
        // The cast needs the host activity to be a BaseActivity, and the check repeats on every
        // visibility change.
        BlackListPersenter.INSTANCE.verifyBlackListAndReLogin((BaseActivity) getActivity());
    }
}
