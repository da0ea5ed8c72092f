/*
 * Shows the limit-deposit screen: a ViewPager of fragments under three tab labels, each with its
 * own underline view. Tapping a label moves the pager to the matching index, and setColor resets
 * every label before the chosen one is highlighted. The fragment list built in init holds one
 * MyxeFragment.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.fragment.MyxeFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyMarginActivity extends BaseActivity implements View.OnClickListener{

    private MyViewPager my_viewpager;
    private TextView[] txts = new TextView[3];
    private View[] views = new View[3];
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter;

    /**
     * Starts this screen from any context. No extras are needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyMarginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_margin_layout);
        init();
    }

    private void init() {
        setTitle2(this,"限额保证金");
        my_viewpager = (MyViewPager) findViewById(R.id.my_viewpager);
        txts[0] = (TextView) findViewById(R.id.txt1);
        txts[1] = (TextView) findViewById(R.id.txt2);
        txts[2] = (TextView) findViewById(R.id.txt3);
        views[0] = findViewById(R.id.view1);
        views[1] = findViewById(R.id.view2);
        views[2] = findViewById(R.id.view3);

        txts[0].setOnClickListener(this);
        txts[1].setOnClickListener(this);
        txts[2].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MyxeFragment());
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        my_viewpager.setAdapter(adapter);

    }

    /**
     * Each case first moves the pager, then calls setColor to clear every tab, and only then marks
     * the tapped tab red with its underline shown. Reversing the last two steps would clear the
     * new highlight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                setColor();
                txts[0].setTextColor(Color.parseColor("#BE0D23"));
                views[0].setVisibility(View.VISIBLE);
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                setColor();
                txts[1].setTextColor(Color.parseColor("#BE0D23"));
                views[1].setVisibility(View.VISIBLE);
                break;
            case R.id.txt3:
                my_viewpager.setCurrentItem(2);
                setColor();
                txts[2].setTextColor(Color.parseColor("#BE0D23"));
                views[2].setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Sets all three labels to black and hides all three underlines, so that exactly one tab can
     * be highlighted afterwards.
     */
    private void setColor() {
        txts[0].setTextColor(Color.parseColor("#000000"));
        txts[1].setTextColor(Color.parseColor("#000000"));
        txts[2].setTextColor(Color.parseColor("#000000"));
        views[0].setVisibility(View.GONE);
        views[1].setVisibility(View.GONE);
        views[2].setVisibility(View.GONE);
    }

}
