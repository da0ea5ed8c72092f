package com.example.auction.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.auction.R;
import com.example.auction.TestApp;
import com.example.auction.act.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test helper: what a screen shows, and tapping a row by its text. */
final class Screens {
    private Screens() {
    }

    /** MainActivity started, once its tabs are set up (after the settings request). */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> ((ViewPager) main.findViewById(R.id.vp)).getAdapter() != null);
        return main;
    }

    /** Waits for the next start of the class (null: an implicit intent), dropping other starts. */
    static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        TestApp.waitUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (cls == null ? i.getComponent() == null : i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The visible TextViews (buttons too) of the activity's window in order: on the screen, or also on pager pages off it. */
    static List<TextView> views(Activity activity, boolean onScreen) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views, onScreen);
        return views;
    }

    static TextView find(Activity activity, String part) {
        return views(activity, false).stream().filter(v -> v.getText().toString().contains(part)).findFirst().orElse(null);
    }

    /** Waits until the activity shows part. */
    static Activity shows(Activity activity, String part) {
        TestApp.waitUntil(() -> find(activity, part) != null);
        return activity;
    }

    /** Once part shows, taps the nearest view that listens for taps, from the one showing part up. */
    static void tap(Activity activity, String part) {
        View v = find(shows(activity, part), part);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void collect(View v, List<TextView> out, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, onScreen);
            }
        }
    }
}
