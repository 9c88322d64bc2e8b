/*
 * Gives typed access to the views of the scanning screen layout built from
 * R.layout.tv_msb_fragment_scanning. The inflate overloads create the layout and delegate to bind,
 * which looks up eight child views by id. bind stops at the first one that is absent and reports
 * it, and otherwise hands all eight with the root to the private constructor. Unlike the face
 * detector binding, no field here aliases the root; only getRoot returns it.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar;
import com.ralnonex.tvsdk.R;

public final class TvMsbFragmentScanningBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintImageView;

  @NonNull
  public final ConstraintLayout groupImage;

  @NonNull
  public final ImageView ivIdCard;

  @NonNull
  public final ImageView ivSelfie;

  @NonNull
  public final BaseLoadingProgressBar progressBar;

  @NonNull
  public final ImageView scanningBar;

  @NonNull
  public final LinearLayout scanningRange;

  @NonNull
  public final TextView tvScanning;

  private TvMsbFragmentScanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintImageView, @NonNull ConstraintLayout groupImage,
      @NonNull ImageView ivIdCard, @NonNull ImageView ivSelfie,
      @NonNull BaseLoadingProgressBar progressBar, @NonNull ImageView scanningBar,
      @NonNull LinearLayout scanningRange, @NonNull TextView tvScanning) {
    this.rootView = rootView;
    this.constraintImageView = constraintImageView;
    this.groupImage = groupImage;
    this.ivIdCard = ivIdCard;
    this.ivSelfie = ivSelfie;
    this.progressBar = progressBar;
    this.scanningBar = scanningBar;
    this.scanningRange = scanningRange;
    this.tvScanning = tvScanning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvMsbFragmentScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes do not become LayoutParams during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMsbFragmentScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root LayoutParams suited to that
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.tv_msb_fragment_scanning, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvMsbFragmentScanningBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was missing.
    int id;
    missingId: {
      // Each lookup follows the same pattern: search under rootView, and on null leave the block
      // with id unchanged. The first absent id, in this order, is the one reported.
      id = R.id.constraint_image_view;
      ConstraintLayout constraintImageView = ViewBindings.findChildViewById(rootView, id);
      if (constraintImageView == null) {
        break missingId;
      }

      id = R.id.group_image;
      ConstraintLayout groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.iv_id_card;
      ImageView ivIdCard = ViewBindings.findChildViewById(rootView, id);
      if (ivIdCard == null) {
        break missingId;
      }

      id = R.id.iv_selfie;
      ImageView ivSelfie = ViewBindings.findChildViewById(rootView, id);
      if (ivSelfie == null) {
        break missingId;
      }

      // Uses the same R.id.progress_bar as the face detector layout; lookups stay within
      // rootView's tree, so each binding finds the view in its own layout.
      id = R.id.progress_bar;
      BaseLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scanning_bar;
      ImageView scanningBar = ViewBindings.findChildViewById(rootView, id);
      if (scanningBar == null) {
        break missingId;
      }

      id = R.id.scanning_range;
      LinearLayout scanningRange = ViewBindings.findChildViewById(rootView, id);
      if (scanningRange == null) {
        break missingId;
      }

      id = R.id.tv_scanning;
      TextView tvScanning = ViewBindings.findChildViewById(rootView, id);
      if (tvScanning == null) {
        break missingId;
      }

      // Reached only after all eight views were found.
      return new TvMsbFragmentScanningBinding((ConstraintLayout) rootView, constraintImageView,
          groupImage, ivIdCard, ivSelfie, progressBar, scanningBar, scanningRange, tvScanning);
    }
    // getResourceName turns the failing id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
