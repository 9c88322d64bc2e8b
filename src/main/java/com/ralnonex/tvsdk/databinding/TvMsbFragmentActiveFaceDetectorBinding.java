/*
 * Binds the views of the tv_msb_fragment_active_face_detector layout to typed fields. The inflate
 * overloads inflate that layout and delegate to bind, which can also be called on a root inflated
 * elsewhere. bind uses the root itself as activityCamera and resolves each remaining child by ID
 * in field order. If every child is found, it builds the binding through the private constructor;
 * otherwise it throws for the first ID that is absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.ralnonex.tvcoresdk.external.BaseCircleProgressBar;
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar;
import com.ralnonex.tvsdk.R;

/**
 * Instances come only from bind, so each public field refers to a view that was present when
 * binding succeeded.
 */
public final class TvMsbFragmentActiveFaceDetectorBinding implements ViewBinding {
  /**
   * Backing value for getRoot; bind stores the same object in activityCamera.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot return
   * the same instance.
   */
  @NonNull
  public final ConstraintLayout activityCamera;

  @NonNull
  public final ImageButton btnFlip;

  @NonNull
  public final RelativeLayout cameraContainerView;

  @NonNull
  public final ImageView cameraMask;

  @NonNull
  public final ImageView cameraMaskBg;

  /**
   * bind assigns the lookup result to this declared type, so the layout must use CameraView or a
   * subclass of it for this ID.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final RelativeLayout gestureImageGroup;

  @NonNull
  public final LinearLayout groupActiveLiveness;

  @NonNull
  public final FrameLayout groupProgressBar;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final LinearLayout livenessContentView;

  @NonNull
  public final RelativeLayout livenessLayoutGesture;

  /**
   * Both progress widgets come from the core SDK, a circle bar here and a loading bar below, and
   * bind requires both.
   */
  @NonNull
  public final BaseCircleProgressBar livenessProgress;

  @NonNull
  public final BaseLoadingProgressBar progressBar;

  @NonNull
  public final TextView tvCooldown;

  @NonNull
  public final TextView tvFaceTrackingScore;

  @NonNull
  public final TextView tvLivenessError;

  @NonNull
  public final TextView tvSelfieTitle;

  @NonNull
  public final TextView tvStepInstruction;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTrademark;

  /**
   * Typed as a plain View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View viewCameraPlaceHolder;

  /**
   * Plain field assignment; all validation happens in bind, which is the only caller.
   */
  private TvMsbFragmentActiveFaceDetectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityCamera, @NonNull ImageButton btnFlip,
      @NonNull RelativeLayout cameraContainerView, @NonNull ImageView cameraMask,
      @NonNull ImageView cameraMaskBg, @NonNull CameraView cameraView,
      @NonNull RelativeLayout gestureImageGroup, @NonNull LinearLayout groupActiveLiveness,
      @NonNull FrameLayout groupProgressBar, @NonNull ImageView ivSelected,
      @NonNull LinearLayout livenessContentView, @NonNull RelativeLayout livenessLayoutGesture,
      @NonNull BaseCircleProgressBar livenessProgress, @NonNull BaseLoadingProgressBar progressBar,
      @NonNull TextView tvCooldown, @NonNull TextView tvFaceTrackingScore,
      @NonNull TextView tvLivenessError, @NonNull TextView tvSelfieTitle,
      @NonNull TextView tvStepInstruction, @NonNull TextView tvTimer, @NonNull TextView tvTrademark,
      @NonNull View viewCameraPlaceHolder) {
    this.rootView = rootView;
    this.activityCamera = activityCamera;
    this.btnFlip = btnFlip;
    this.cameraContainerView = cameraContainerView;
    this.cameraMask = cameraMask;
    this.cameraMaskBg = cameraMaskBg;
    this.cameraView = cameraView;
    this.gestureImageGroup = gestureImageGroup;
    this.groupActiveLiveness = groupActiveLiveness;
    this.groupProgressBar = groupProgressBar;
    this.ivSelected = ivSelected;
    this.livenessContentView = livenessContentView;
    this.livenessLayoutGesture = livenessLayoutGesture;
    this.livenessProgress = livenessProgress;
    this.progressBar = progressBar;
    this.tvCooldown = tvCooldown;
    this.tvFaceTrackingScore = tvFaceTrackingScore;
    this.tvLivenessError = tvLivenessError;
    this.tvSelfieTitle = tvSelfieTitle;
    this.tvStepInstruction = tvStepInstruction;
    this.tvTimer = tvTimer;
    this.tvTrademark = tvTrademark;
    this.viewCameraPlaceHolder = viewCameraPlaceHolder;
  }

  /**
   * Returns the ConstraintLayout that was passed as rootView to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment, so layout_ attributes on the root tag
   * have no parent to produce layout params from and are not applied.
   */
  @NonNull
  public static TvMsbFragmentActiveFaceDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMsbFragmentActiveFaceDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives layout params suited to the parent
    // while leaving the view detached.
    View root = inflater.inflate(R.layout.tv_msb_fragment_active_face_detector, parent, false);
    // When attachToParent is true, the view is added here, and parent must then be non-null, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view below rootView. It returns a binding when all are present and
   * throws NullPointerException naming the first absent ID otherwise.
   */
  @NonNull
  public static TvMsbFragmentActiveFaceDetectorBinding bind(@NonNull View rootView) {
    // Always set to the ID about to be looked up, so after a failed lookup it identifies the
    // missing view for the message.
    int id;
    // Each break leaves this block and skips the return, landing on the error path; the only way
    // to return normally is to pass every check.
    missingId: {
      // The root is taken directly rather than looked up, because findChildViewById searches only
      // descendants and could not return the root itself. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      ConstraintLayout activityCamera = (ConstraintLayout) rootView;

      // Lookups follow field order; when several IDs are missing, only the first one in this
      // sequence reaches the exception.
      id = R.id.btn_flip;
      // Returns null when no descendant of rootView has this ID, which triggers the break.
      ImageButton btnFlip = ViewBindings.findChildViewById(rootView, id);
      if (btnFlip == null) {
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

      id = R.id.gesture_image_group;
      RelativeLayout gestureImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (gestureImageGroup == null) {
        break missingId;
      }

      id = R.id.group_active_liveness;
      LinearLayout groupActiveLiveness = ViewBindings.findChildViewById(rootView, id);
      if (groupActiveLiveness == null) {
        break missingId;
      }

      id = R.id.group_progress_bar;
      FrameLayout groupProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.liveness_content_view;
      LinearLayout livenessContentView = ViewBindings.findChildViewById(rootView, id);
      if (livenessContentView == null) {
        break missingId;
      }

      id = R.id.liveness_layout_gesture;
      RelativeLayout livenessLayoutGesture = ViewBindings.findChildViewById(rootView, id);
      if (livenessLayoutGesture == null) {
        break missingId;
      }

      id = R.id.liveness_progress;
      BaseCircleProgressBar livenessProgress = ViewBindings.findChildViewById(rootView, id);
      if (livenessProgress == null) {
        break missingId;
      }

      // progress_bar and camera_view are also used by the flash layout's binding; each lookup is
      // scoped to this rootView, so the shared IDs do not collide.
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

      id = R.id.tv_face_tracking_score;
      TextView tvFaceTrackingScore = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceTrackingScore == null) {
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

      id = R.id.tv_step_instruction;
      TextView tvStepInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvStepInstruction == null) {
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

      id = R.id.view_camera_place_holder;
      View viewCameraPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraPlaceHolder == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as activityCamera. Arguments are positional, so
      // the fields, the constructor parameters and this call must change together.
      return new TvMsbFragmentActiveFaceDetectorBinding((ConstraintLayout) rootView, activityCamera,
          btnFlip, cameraContainerView, cameraMask, cameraMaskBg, cameraView, gestureImageGroup,
          groupActiveLiveness, groupProgressBar, ivSelected, livenessContentView,
          livenessLayoutGesture, livenessProgress, progressBar, tvCooldown, tvFaceTrackingScore,
          tvLivenessError, tvSelfieTitle, tvStepInstruction, tvTimer, tvTrademark,
          viewCameraPlaceHolder);
    }
    // getResourceName yields a string of the form package:id/entry; for example, it ends in
    // id/tv_timer when the timer text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, a layout that lacks any required ID fails at bind time rather than on
    // a later use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
