/*
 * Full-screen image viewer: it reads a list of image URLs and a start index from the intent, pages
 * through them in a ViewPager, and keeps an n/total counter in sync. Glide loads each page into a
 * ZoomImageView. The shared index flag makes the progress overlay appear only while no image has
 * finished loading yet. If the URL list is missing or empty, or no start position was given, the
 * pager gets no adapter and the screen shows no images.
 */
package com.example.auction.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.auction.R;
import com.example.auction.dialog.LoadingDailog;

import java.util.ArrayList;

@Deprecated
public class BigImgActivity extends AppCompatActivity {
    private ArrayList<String> imageUrls;

    private int position;

    private TextView image_scale_text;

    private ViewPager iamge_scale_pager;
    private FrameLayout progressbar;

    private LoadingDailog loadingDailog;
    /**
     * Stays 0 until any image has loaded and is then 1; onLoadStarted shows the overlay only while
     * it is 0.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_img_activity);
        initView();
        index = 0;
    }

    private void initView() {
        progressbar = findViewById(R.id.progressbar);
        iamge_scale_pager = findViewById(R.id.iamge_scale_pager);
        image_scale_text = findViewById(R.id.image_scale_text);

        loadingDailog = new LoadingDailog.Builder(BigImgActivity.this)
                .create();
        loadingDailog.setCancelable(false);
        loadingDailog.setCanceledOnTouchOutside(false);

        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("imageUrls");
        // -1 marks a missing position and disables the pager setup below.
        position = intent.getIntExtra("position", -1);

        if (imageUrls != null && imageUrls.size() > 0 && position != -1) {
            // The counter is 1-based: position 2 in a list of 5 shows 3/5.
            image_scale_text.setText((position + 1) + "/" + imageUrls.size());

            ImageScaleAdapter imageScaleAdapter = new ImageScaleAdapter();
            iamge_scale_pager.setAdapter(imageScaleAdapter);

            // The jump to the start page has no animation and happens before the listener is
            // attached, so onPageSelected does not see it; the counter was already set above.
            iamge_scale_pager.setCurrentItem(position, false);
            iamge_scale_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    image_scale_text.setText((position + 1) + "/" + imageUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private class ImageScaleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 初始化每个页卡
            final ZoomImageView zoomImageView = new ZoomImageView(BigImgActivity.this);
            // Glide delivers into a custom target rather than straight into the view, so the
            // overlay can be toggled around each load.
            Glide.with(BigImgActivity.this).load(imageUrls.get(position)).into(new ImageViewTarget<Drawable>(zoomImageView) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    if (index == 0) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    Log.d("info", "图片开始加载");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Log.d("info", "图片加载失败");
                    // A failed load hides the overlay but leaves index at 0, so the next page load
                    // shows it again.
                    progressbar.setVisibility(View.GONE);
                }

                @Override
                protected void setResource(@Nullable Drawable resource) {
                    Log.d("info", "图片设置资源");
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    // Marks that one image has loaded, which keeps the overlay hidden for pages
                    // loaded later.
                    index = 1;
                    progressbar.setVisibility(View.GONE);
                    zoomImageView.setImageDrawable(resource);
                    Log.d("info", "图片加载完成");
                }
            });
            // 添加到容器中
            container.addView(zoomImageView);
            return zoomImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return (view == object);
        }
    }

}
