package com.js.floatingwindow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.auction.other.OnFullScreenListener;

/**
 * Stand-in for the in-house floating video widget (com.js.floatingwindow.view.SVideoView): a
 * black frame whose inner mVideoView hosts the player, under a row of buttons
 * 静音/取消静音, 放大/缩小, 全屏 and 关闭.
 */
public class SVideoView extends FrameLayout {
    public interface OnMuteListener {
        void onMute(boolean mute);
    }

    public final FrameLayout mVideoView;
    private final TextView muteBtn;
    private final TextView zoomBtn;
    private final TextView fullBtn;
    private final TextView closeBtn;
    private boolean mute;
    private OnMuteListener onMuteListener;
    private OnFullScreenListener onFullScreenListener;

    public SVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        mVideoView = new FrameLayout(context);
        addView(mVideoView);
        LinearLayout bar = new LinearLayout(context);
        muteBtn = button(bar, "静音");
        zoomBtn = button(bar, "放大");
        fullBtn = button(bar, "全屏");
        closeBtn = button(bar, "关闭");
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        muteBtn.setOnClickListener(v -> {
            mute = !mute;
            muteBtn.setText(mute ? "取消静音" : "静音");
            if (onMuteListener != null) {
                onMuteListener.onMute(mute);
            }
        });
        fullBtn.setOnClickListener(v -> {
            if (onFullScreenListener != null) {
                onFullScreenListener.onFullScreen();
            }
        });
    }

    private static TextView button(LinearLayout bar, String text) {
        TextView b = new TextView(bar.getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setPadding(12, 8, 12, 8);
        bar.addView(b);
        return b;
    }

    public void setOnMuteListener(OnMuteListener listener) {
        onMuteListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    public void setZoomListener(View.OnClickListener listener) {
        zoomBtn.setOnClickListener(listener);
    }

    public void setZoomStatusBig(boolean big) {
        zoomBtn.setText(big ? "缩小" : "放大");
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        onFullScreenListener = listener;
    }

    /** Clears the player's surface. */
    public void stop() {
        mVideoView.removeAllViews();
    }
}
