package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Stand-in for the ToastUtils library (com.hjq.toast): plain android.widget.Toast, posted to the main thread. */
public final class ToastUtils {
    private static Application app;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static void show(CharSequence text) {
        // Before init this stub silently shows nothing, whereas ToastUtils throws an
        // IllegalStateException.
        if (app == null || text == null) {
            return;
        }
        Runnable r = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(int resId) {
        if (app != null) {
            show(app.getText(resId));
        }
    }
}
