package com.example.auction.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context access; getActivity() unwraps the context to its Activity, null when there is none.
 */
public interface ActivityAction {
    Context getContext();

    default Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
