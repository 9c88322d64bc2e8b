package com.altavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    // Must equal the name the JavaScript side registers with AppRegistry, or there is no root
    // component to render.
    return "AltaVik";
  }
  
  /**
   * Called instead of onCreate when the already running activity receives a new intent.
   * Updating the stored intent here lets later getIntent() calls see the new data.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  /**
   * Pad the content view by the bottom system-bars inset so the app content is
   * not drawn behind the navigation bar / gesture area.
   */
  private WindowInsets padContentForBottomInset(View view, WindowInsets insets) {
    WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
    Insets bottomInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars());
    // A zero bottom inset is applied too, so padding set on an earlier pass is cleared.
    if (bottomInsets.bottom >= 0) {
      View content = getWindow().getDecorView().findViewById(android.R.id.content);
      if (content != null) {
        // Left, top and right are forced to zero, so only the bottom inset is ever applied; the
        // top system-bar inset is left for the content itself.
        content.setPadding(0, 0, 0, bottomInsets.bottom);
      }
    }
    // The insets go on unconsumed, so child views still receive them.
    return insets;
  }

  /**
   * Edge-to-edge: stop the window from fitting the system bars and install an insets
   * listener that pads the content by the bottom system-bars inset.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Edge-to-edge content handled via insets listener
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

    // This listener replaces the decor view's own insets handling, so content padding comes only
    // from applyWindowInsets.
    getWindow().getDecorView().setOnApplyWindowInsetsListener(new ActivityInsetsListener(this));
  }

  /**
   * Entry point for the decor view's insets listener; returns the insets unchanged.
   */
  public WindowInsets applyWindowInsets(View v, WindowInsets insets) {
    return padContentForBottomInset(v, insets);
  }
}
