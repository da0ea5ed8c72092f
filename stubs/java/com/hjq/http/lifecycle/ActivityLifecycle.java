package com.hjq.http.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** Stand-in for EasyHttp's lifecycle owner of a plain Activity (which may be null). */
public final class ActivityLifecycle implements LifecycleOwner {
    private final Lifecycle mLifecycle;

    public ActivityLifecycle(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            mLifecycle = ((LifecycleOwner) activity).getLifecycle();
        } else {
            // This lifecycle is fixed at RESUMED and never destroyed here, whereas EasyHttp
            // follows the activity's own lifecycle.
            LifecycleRegistry registry = new LifecycleRegistry(this);
            registry.setCurrentState(Lifecycle.State.RESUMED);
            mLifecycle = registry;
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
