package com.android.tu.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for the loading dialog library (com.android.tu.loadingdialog): a spinner with "加载中...". */
public class LoadingDailog extends Dialog {
    public LoadingDailog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // The text is fixed here, whereas the library's Builder lets the message be set or hidden.
        text.setText("加载中...");
        box.addView(text);
        setContentView(box);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDailog create() {
            return new LoadingDailog(context);
        }
    }
}
