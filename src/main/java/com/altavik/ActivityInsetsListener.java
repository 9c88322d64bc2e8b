/*
 * Forwards each insets dispatch from the view it is installed on to the held activity's
 * applyWindowInsets, returning that method's result unchanged.
 */
package com.altavik;

import android.view.View;
import android.view.WindowInsets;

public final class ActivityInsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;
    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return activity.applyWindowInsets(v, insets);
    }
    public ActivityInsetsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
