package com.alivc.rtc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the live-video engine that app.live.AliRtcPlayer drives: no stream is played;
 * attach() puts a black frame labelled "直播画面" into the given ViewGroup, the mute state is
 * kept, detach()/destroy() take the frame out again.
 */
public class AliRtcEngine {
    private final FrameLayout view;
    private final TextView label;
    private boolean mute;

    private AliRtcEngine(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText("直播画面");
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static AliRtcEngine create(Context context) {
        return new AliRtcEngine(context);
    }

    /** Shows the video frame in the container (moving it from an earlier one). */
    public void attach(ViewGroup container) {
        detach();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detach() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        label.setText(mute ? "直播画面（静音）" : "直播画面");
    }

    public boolean isMute() {
        return mute;
    }

    public void destroy() {
        detach();
    }
}
