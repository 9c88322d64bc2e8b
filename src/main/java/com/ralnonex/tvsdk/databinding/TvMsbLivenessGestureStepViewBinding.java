/*
 * Binds the gesture step view layout, a RelativeLayout root holding two ImageViews, into one
 * object with typed fields. inflate builds R.layout.tv_msb_liveness_gesture_step_view and calls
 * bind, which finds icon_view and then iv_liveness, and throws if either is absent.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnonex.tvsdk.R;

public final class TvMsbLivenessGestureStepViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView ivLiveness;

  private TvMsbLivenessGestureStepViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconView, @NonNull ImageView ivLiveness) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.ivLiveness = ivLiveness;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvMsbLivenessGestureStepViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMsbLivenessGestureStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams during inflation, but attaching happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.tv_msb_liveness_gesture_step_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvMsbLivenessGestureStepViewBinding bind(@NonNull View rootView) {
    int id;
    // If icon_view is missing, iv_liveness is never checked, and the message names icon_view.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.iv_liveness;
      ImageView ivLiveness = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveness == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new TvMsbLivenessGestureStepViewBinding((RelativeLayout) rootView, iconView,
          ivLiveness);
    }
    // Resolves the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
