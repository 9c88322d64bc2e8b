// Stand-in for React Native's ReactApplicationContext (React Native can't run on this JVM): the application
// context, the current activity and the activity-event listeners the modules add.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactApplicationContext(Context context) {
        // Uses the context itself when getApplicationContext() is null, unlike React Native.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * Only stores the activity; React Native also notifies lifecycle listeners.
     */
    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
