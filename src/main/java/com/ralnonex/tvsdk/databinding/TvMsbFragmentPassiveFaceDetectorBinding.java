/*
 * Holds typed references to the views of the passive face detector layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds
 * R.layout.tv_msb_fragment_passive_face_detector and hands the root to bind. bind resolves sixteen
 * child views by id and passes them, with the root, to the private constructor. bind also accepts
 * a root inflated elsewhere, as long as it is a ConstraintLayout containing all of those ids.
 * Every field is final and set once, and activityCamera refers to the same object that getRoot
 * returns.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.ralnonex.tvcoresdk.external.BaseCircleProgressBar;
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar;
import com.ralnonex.tvsdk.R;

public final class TvMsbFragmentPassiveFaceDetectorBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind stores the same view in activityCamera.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself to this field, so it and getRoot always
   * return one view.
   */
  @NonNull
  public final ConstraintLayout activityCamera;

  @NonNull
  public final ImageButton btnFlip;

  @NonNull
  public final AppCompatImageButton cameraButton;

  @NonNull
  public final RelativeLayout cameraContainerView;

  @NonNull
  public final ImageView cameraMask;

  @NonNull
  public final ImageView cameraMaskBg;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final LinearLayout groupPassiveLiveness;

  @NonNull
  public final FrameLayout groupProgressBar;

  @NonNull
  public final TextView livenessLayoutPromptText;

  @NonNull
  public final BaseCircleProgressBar livenessProgress;

  @NonNull
  public final BaseLoadingProgressBar progressBar;

  @NonNull
  public final TextView tvCooldown;

  @NonNull
  public final TextView tvLivenessError;

  @NonNull
  public final TextView tvSelfieTitle;

  @NonNull
  public final TextView tvTrademark;

  @NonNull
  public final View viewCameraPlaceHolder;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument really is
   * non-null as annotated.
   */
  private TvMsbFragmentPassiveFaceDetectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityCamera, @NonNull ImageButton btnFlip,
      @NonNull AppCompatImageButton cameraButton, @NonNull RelativeLayout cameraContainerView,
      @NonNull ImageView cameraMask, @NonNull ImageView cameraMaskBg, @NonNull CameraView cameraView,
      @NonNull LinearLayout groupPassiveLiveness, @NonNull FrameLayout groupProgressBar,
      @NonNull TextView livenessLayoutPromptText, @NonNull BaseCircleProgressBar livenessProgress,
      @NonNull BaseLoadingProgressBar progressBar, @NonNull TextView tvCooldown,
      @NonNull TextView tvLivenessError, @NonNull TextView tvSelfieTitle,
      @NonNull TextView tvTrademark, @NonNull View viewCameraPlaceHolder) {
    this.rootView = rootView;
    this.activityCamera = activityCamera;
    this.btnFlip = btnFlip;
    this.cameraButton = cameraButton;
    this.cameraContainerView = cameraContainerView;
    this.cameraMask = cameraMask;
    this.cameraMaskBg = cameraMaskBg;
    this.cameraView = cameraView;
    this.groupPassiveLiveness = groupPassiveLiveness;
    this.groupProgressBar = groupProgressBar;
    this.livenessLayoutPromptText = livenessLayoutPromptText;
    this.livenessProgress = livenessProgress;
    this.progressBar = progressBar;
    this.tvCooldown = tvCooldown;
    this.tvLivenessError = tvLivenessError;
    this.tvSelfieTitle = tvSelfieTitle;
    this.tvTrademark = tvTrademark;
    this.viewCameraPlaceHolder = viewCameraPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvMsbFragmentPassiveFaceDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into LayoutParams until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMsbFragmentPassiveFaceDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent create LayoutParams from the
    // root's layout attributes, while the add step is left to the check below.
    View root = inflater.inflate(R.layout.tv_msb_fragment_passive_face_detector, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvMsbFragmentPassiveFaceDetectorBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so when a lookup fails and control leaves the
    // labeled block, the message after it names that exact view.
    int id;
    missingId: {
      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout;
      // no id lookup is needed because this is the root itself.
      ConstraintLayout activityCamera = (ConstraintLayout) rootView;

      id = R.id.btn_flip;
      // findChildViewById searches the views under rootView, and a null result breaks out of
      // missingId with id still set to btn_flip. The same pattern repeats below in this fixed
      // order, so only the first absent id is ever reported.
      ImageButton btnFlip = ViewBindings.findChildViewById(rootView, id);
      if (btnFlip == null) {
        break missingId;
      }

      id = R.id.camera_button;
      AppCompatImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.camera_container_view;
      RelativeLayout cameraContainerView = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainerView == null) {
        break missingId;
      }

      id = R.id.camera_mask;
      ImageView cameraMask = ViewBindings.findChildViewById(rootView, id);
      if (cameraMask == null) {
        break missingId;
      }

      id = R.id.camera_mask_bg;
      ImageView cameraMaskBg = ViewBindings.findChildViewById(rootView, id);
      if (cameraMaskBg == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.group_passive_liveness;
      LinearLayout groupPassiveLiveness = ViewBindings.findChildViewById(rootView, id);
      if (groupPassiveLiveness == null) {
        break missingId;
      }

      id = R.id.group_progress_bar;
      FrameLayout groupProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupProgressBar == null) {
        break missingId;
      }

      id = R.id.liveness_layout_promptText;
      TextView livenessLayoutPromptText = ViewBindings.findChildViewById(rootView, id);
      if (livenessLayoutPromptText == null) {
        break missingId;
      }

      id = R.id.liveness_progress;
      // The generic lookup result is cast to the declared local type on assignment, so a view of
      // another class under this id fails with ClassCastException rather than the missing-view
      // message.
      BaseCircleProgressBar livenessProgress = ViewBindings.findChildViewById(rootView, id);
      if (livenessProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BaseLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cooldown;
      TextView tvCooldown = ViewBindings.findChildViewById(rootView, id);
      if (tvCooldown == null) {
        break missingId;
      }

      id = R.id.tv_liveness_error;
      TextView tvLivenessError = ViewBindings.findChildViewById(rootView, id);
      if (tvLivenessError == null) {
        break missingId;
      }

      id = R.id.tv_selfie_title;
      TextView tvSelfieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfieTitle == null) {
        break missingId;
      }

      id = R.id.tv_trademark;
      TextView tvTrademark = ViewBindings.findChildViewById(rootView, id);
      if (tvTrademark == null) {
        break missingId;
      }

      id = R.id.view_camera_place_holder;
      View viewCameraPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraPlaceHolder == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is passed twice, once as
      // rootView and once as activityCamera.
      return new TvMsbFragmentPassiveFaceDetectorBinding((ConstraintLayout) rootView, activityCamera,
          btnFlip, cameraButton, cameraContainerView, cameraMask, cameraMaskBg, cameraView,
          groupPassiveLiveness, groupProgressBar, livenessLayoutPromptText, livenessProgress,
          progressBar, tvCooldown, tvLivenessError, tvSelfieTitle, tvTrademark,
          viewCameraPlaceHolder);
    }
    // Turns the numeric id of the first missing view into its resource name in package:id/name
    // form; for example, a layout without tv_cooldown yields a message ending in :id/tv_cooldown.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource exception, when the layout lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
