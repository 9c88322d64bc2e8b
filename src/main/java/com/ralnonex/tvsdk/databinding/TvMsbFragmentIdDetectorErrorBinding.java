/*
 * Inflates or wraps the id-detector error layout and exposes its five required child views, plus
 * the root under a public name, as final typed fields. inflate passes the inflated root to bind,
 * which checks each child by id in turn and throws a NullPointerException naming the first one
 * absent. Otherwise bind builds the instance through the private constructor.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnonex.tvcoresdk.external.MaskView;
import com.ralnonex.tvsdk.R;

public final class TvMsbFragmentIdDetectorErrorBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It holds the same object as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageButton ibTryAgain;

  @NonNull
  public final MaskView maskView;

  @NonNull
  public final ImageButton progressBar;

  /**
   * Not looked up by id: bind assigns it the root itself cast to ConstraintLayout, so it equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvErrors;

  @NonNull
  public final TextView tvTryAgain;

  private TvMsbFragmentIdDetectorErrorBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageButton ibTryAgain, @NonNull MaskView maskView, @NonNull ImageButton progressBar,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvErrors,
      @NonNull TextView tvTryAgain) {
    this.rootView_ = rootView_;
    this.ibTryAgain = ibTryAgain;
    this.maskView = maskView;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.rvErrors = rvErrors;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static TvMsbFragmentIdDetectorErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  @NonNull
  public static TvMsbFragmentIdDetectorErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent while still
    // returning the inflated view. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.tv_msb_fragment_id_detector_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvMsbFragmentIdDetectorErrorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ib_try_again;
      ImageButton ibTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (ibTryAgain == null) {
        break missingId;
      }

      id = R.id.mask_view;
      MaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ImageButton progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast happens before the rv_errors and tv_try_again lookups, so a root that is not a
      // ConstraintLayout fails here with ClassCastException, even if those children are missing.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.rv_errors;
      RecyclerView rvErrors = ViewBindings.findChildViewById(rootView, id);
      if (rvErrors == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      return new TvMsbFragmentIdDetectorErrorBinding((ConstraintLayout) rootView, ibTryAgain,
          maskView, progressBar, rootView_, rvErrors, tvTryAgain);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // package:type/entry string, for example one ending in id/rv_errors.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
