/*
 * Inflates or wraps the id-detector layout and exposes twenty-three required child views, plus the
 * root under a second name, as final typed fields. Control passes from the one-argument inflate to
 * the three-argument inflate, then to bind, which can also be called on a view that is already
 * inflated. bind looks up each child by id in a fixed order and throws a NullPointerException
 * naming the first one absent; otherwise it casts the root and hands everything to the private
 * constructor. Every field is assigned once and never reassigned, so one instance stays tied to
 * one inflated tree.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar;
import com.ralnonex.tvcoresdk.external.MaskView;
import com.ralnonex.tvsdk.R;

public final class TvMsbFragmentIdDetectorBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. It holds the same object as rootConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout Barrier helper. Its position follows whichever referenced view edge lies
   * furthest in its direction, so it moves as those views change size.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageButton buttonGallery;

  @NonNull
  public final AppCompatImageButton cameraButton;

  /**
   * CameraView from the otaliastudios camera library. Binding only finds the view; starting and
   * stopping the camera are left to the caller.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final FrameLayout flQrGuidelineBackground;

  @NonNull
  public final FrameLayout groupProgressBar;

  @NonNull
  public final AppCompatImageButton ibFlash;

  @NonNull
  public final ImageView ivCardBlurBottom;

  @NonNull
  public final MaskView maskView;

  @NonNull
  public final BaseLoadingProgressBar progressBar;

  /**
   * Not looked up by id: it is the bind argument itself cast to ConstraintLayout. It therefore
   * refers to the same object as getRoot(), exposed publicly because rootView is private.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final TextView tvCardSide;

  @NonNull
  public final TextView tvCardSideSubtitle;

  @NonNull
  public final TextView tvIdCardDescription;

  @NonNull
  public final TextView tvIdCardError;

  @NonNull
  public final TextView tvModelInfo;

  @NonNull
  public final TextView tvQrGuideline;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTrademark;

  /**
   * Typed as plain View, so whatever view class the layout places under these ids is accepted
   * without a cast failure.
   */
  @NonNull
  public final View viewBackgroundBottom;

  @NonNull
  public final View viewBackgroundLeft;

  @NonNull
  public final View viewBackgroundRight;

  @NonNull
  public final View viewBackgroundTop;

  @NonNull
  public final View viewBackgroundTop2;

  /**
   * Private, so instances come only from bind, which has already checked each looked-up argument
   * for null.
   */
  private TvMsbFragmentIdDetectorBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageButton buttonGallery, @NonNull AppCompatImageButton cameraButton,
      @NonNull CameraView cameraView, @NonNull FrameLayout flQrGuidelineBackground,
      @NonNull FrameLayout groupProgressBar, @NonNull AppCompatImageButton ibFlash,
      @NonNull ImageView ivCardBlurBottom, @NonNull MaskView maskView,
      @NonNull BaseLoadingProgressBar progressBar, @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull TextView tvCardSide, @NonNull TextView tvCardSideSubtitle,
      @NonNull TextView tvIdCardDescription, @NonNull TextView tvIdCardError,
      @NonNull TextView tvModelInfo, @NonNull TextView tvQrGuideline, @NonNull TextView tvTimer,
      @NonNull TextView tvTrademark, @NonNull View viewBackgroundBottom,
      @NonNull View viewBackgroundLeft, @NonNull View viewBackgroundRight,
      @NonNull View viewBackgroundTop, @NonNull View viewBackgroundTop2) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonGallery = buttonGallery;
    this.cameraButton = cameraButton;
    this.cameraView = cameraView;
    this.flQrGuidelineBackground = flQrGuidelineBackground;
    this.groupProgressBar = groupProgressBar;
    this.ibFlash = ibFlash;
    this.ivCardBlurBottom = ivCardBlurBottom;
    this.maskView = maskView;
    this.progressBar = progressBar;
    this.rootConstraintLayout = rootConstraintLayout;
    this.tvCardSide = tvCardSide;
    this.tvCardSideSubtitle = tvCardSideSubtitle;
    this.tvIdCardDescription = tvIdCardDescription;
    this.tvIdCardError = tvIdCardError;
    this.tvModelInfo = tvModelInfo;
    this.tvQrGuideline = tvQrGuideline;
    this.tvTimer = tvTimer;
    this.tvTrademark = tvTrademark;
    this.viewBackgroundBottom = viewBackgroundBottom;
    this.viewBackgroundLeft = viewBackgroundLeft;
    this.viewBackgroundRight = viewBackgroundRight;
    this.viewBackgroundTop = viewBackgroundTop;
    this.viewBackgroundTop2 = viewBackgroundTop2;
  }

  /**
   * Returns the view that was inflated or passed to bind, not a copy or a new view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root and nothing is attached,
   * so the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static TvMsbFragmentIdDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  @NonNull
  public static TvMsbFragmentIdDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for the root. Keeping attach false
    // makes inflate return the inflated view itself instead of the parent, and attaching is done
    // in the next step.
    View root = inflater.inflate(R.layout.tv_msb_fragment_id_detector, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child is reported only after the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static TvMsbFragmentIdDetectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still holds the id
    // of the view that was not found. The lookup order decides which id is named when several are
    // missing.
    missingId: {
      id = R.id.barrier;
      // findChildViewById returns the found view cast to the declared type. If the layout holds a
      // different class under an id, the assignment throws ClassCastException instead of reaching
      // the missing-view error.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_gallery;
      AppCompatImageButton buttonGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonGallery == null) {
        break missingId;
      }

      id = R.id.camera_button;
      AppCompatImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.fl_qr_guideline_background;
      FrameLayout flQrGuidelineBackground = ViewBindings.findChildViewById(rootView, id);
      if (flQrGuidelineBackground == null) {
        break missingId;
      }

      id = R.id.group_progress_bar;
      FrameLayout groupProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupProgressBar == null) {
        break missingId;
      }

      id = R.id.ib_flash;
      AppCompatImageButton ibFlash = ViewBindings.findChildViewById(rootView, id);
      if (ibFlash == null) {
        break missingId;
      }

      id = R.id.iv_card_blur_bottom;
      ImageView ivCardBlurBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBlurBottom == null) {
        break missingId;
      }

      id = R.id.mask_view;
      MaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BaseLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast runs before the tv_ and view_background lookups. For example, a FrameLayout root
      // with tv_card_side also missing fails here with ClassCastException, and the missing-view
      // message is never built.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.tv_card_side;
      TextView tvCardSide = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSide == null) {
        break missingId;
      }

      id = R.id.tv_card_side_subtitle;
      TextView tvCardSideSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSideSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_id_card_description;
      TextView tvIdCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardDescription == null) {
        break missingId;
      }

      id = R.id.tv_id_card_error;
      TextView tvIdCardError = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardError == null) {
        break missingId;
      }

      id = R.id.tv_model_info;
      TextView tvModelInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvModelInfo == null) {
        break missingId;
      }

      id = R.id.tv_qr_guideline;
      TextView tvQrGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tvQrGuideline == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_trademark;
      TextView tvTrademark = ViewBindings.findChildViewById(rootView, id);
      if (tvTrademark == null) {
        break missingId;
      }

      id = R.id.view_background_bottom;
      View viewBackgroundBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundBottom == null) {
        break missingId;
      }

      id = R.id.view_background_left;
      View viewBackgroundLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundLeft == null) {
        break missingId;
      }

      id = R.id.view_background_right;
      View viewBackgroundRight = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundRight == null) {
        break missingId;
      }

      id = R.id.view_background_top;
      View viewBackgroundTop = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundTop == null) {
        break missingId;
      }

      id = R.id.view_background_top_2;
      View viewBackgroundTop2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundTop2 == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field. Both casts yield the same
      // object, so rootView and rootConstraintLayout are always identical.
      return new TvMsbFragmentIdDetectorBinding((ConstraintLayout) rootView, barrier, buttonGallery,
          cameraButton, cameraView, flQrGuidelineBackground, groupProgressBar, ibFlash,
          ivCardBlurBottom, maskView, progressBar, rootConstraintLayout, tvCardSide,
          tvCardSideSubtitle, tvIdCardDescription, tvIdCardError, tvModelInfo, tvQrGuideline,
          tvTimer, tvTrademark, viewBackgroundBottom, viewBackgroundLeft, viewBackgroundRight,
          viewBackgroundTop, viewBackgroundTop2);
    }
    // Reached only through a break. getResourceName converts the numeric id to a
    // package:type/entry name, so a missing tv_timer produces a message ending in id/tv_timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
