package com.example.auction.utils;

import android.app.Activity;
import android.content.Intent;

import com.example.auction.act.MainActivity;

public class IntentUtils {
    /**
     * Opens the main screen (an existing one and what lies above it are closed first) and
     * finishes the given screen, e.g. the login screen, whose onResume would log out again.
     */
    public static void tomain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
