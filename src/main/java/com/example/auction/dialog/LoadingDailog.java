/*
 * Builds a borderless dialog whose only content is an indeterminate ProgressBar; create() returns
 * it unshown, so the caller still calls show() and later dismiss().
 */
package com.example.auction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A loading dialog: a spinning ProgressBar on a transparent window.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDailog create() {
            LoadingDailog dialog = new LoadingDailog(context);
            // Must come before setContentView, since Android rejects feature requests once content
            // is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            Window window = dialog.getWindow();
            if (window != null) {
                // Without this the default dialog frame would show behind the spinner.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
