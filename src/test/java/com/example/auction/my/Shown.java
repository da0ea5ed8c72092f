/*
 * Collects the text of every visible TextView under a view, depth first and one per line, so tests
 * can check with contains what a screen shows.
 */
package com.example.auction.my;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: the texts a screen (or a view) shows, one per line. */
final class Shown {
    private Shown() {
    }

    static String of(Activity a) {
        // Starting at the decor view also takes in dialogs' parent window content and the action
        // bar, not only the content view.
        return of(a.getWindow().getDecorView());
    }

    static String of(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden parent hides its whole subtree, so nothing under a GONE or INVISIBLE view is
        // collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Subclasses such as buttons and edit texts count as text too.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
