/*
 * Binds the views of the tv_msb_flash_fragment layout to typed fields. A caller either inflates
 * through one of the inflate overloads, which end in bind, or passes an already inflated root
 * straight to bind. bind resolves every required child by ID in a fixed order and hands them to
 * the private constructor only when all are present; the first missing ID aborts with an exception
 * naming it. getRoot exposes the ConstraintLayout that the layout's root must be.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar;
import com.ralnonex.tvcoresdk.external.selfie.flash.FaceShapeCameraMaskView;
import com.ralnonex.tvsdk.R;

/**
 * Instances are created only through bind, so every field is non-null once an instance exists.
 */
public final class TvMsbFlashFragmentBinding implements ViewBinding {
  /**
   * Backing value for getRoot; bind casts it to ConstraintLayout, so a layout whose root has
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final FrameLayout cameraContainer;

  /**
   * The assignment in bind casts the lookup result to this declared type, so the layout element
   * with this ID must be a CameraView or a subclass of it.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final Guideline centerMaskGuideline;

  @NonNull
  public final FrameLayout contentPlaceholder;

  @NonNull
  public final ImageView debugBitmap;

  @NonNull
  public final TextView debugInfo;

  @NonNull
  public final SwitchCompat debugSwitch;

  @NonNull
  public final View flashView;

  @NonNull
  public final ProgressBar hintProgressBar;

  @NonNull
  public final TextView hintTitle;

  @NonNull
  public final FaceShapeCameraMaskView mask;

  @NonNull
  public final BaseLoadingProgressBar progressBar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Declared as a plain View rather than a Guideline, so any view class carrying this ID satisfies
   * bind.
   */
  @NonNull
  public final View replacedTopGuideline;

  @NonNull
  public final TextView secondHint;

  @NonNull
  public final ImageButton temporarySettings;

  @NonNull
  public final TextView thirdHint;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Only stores the references; all presence checks happen in bind before this runs.
   */
  private TvMsbFlashFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull AppCompatImageButton btnClose,
      @NonNull FrameLayout cameraContainer, @NonNull CameraView cameraView,
      @NonNull Guideline centerMaskGuideline, @NonNull FrameLayout contentPlaceholder,
      @NonNull ImageView debugBitmap, @NonNull TextView debugInfo,
      @NonNull SwitchCompat debugSwitch, @NonNull View flashView,
      @NonNull ProgressBar hintProgressBar, @NonNull TextView hintTitle,
      @NonNull FaceShapeCameraMaskView mask, @NonNull BaseLoadingProgressBar progressBar,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull View replacedTopGuideline, @NonNull TextView secondHint,
      @NonNull ImageButton temporarySettings, @NonNull TextView thirdHint,
      @NonNull TextView title, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.cameraContainer = cameraContainer;
    this.cameraView = cameraView;
    this.centerMaskGuideline = centerMaskGuideline;
    this.contentPlaceholder = contentPlaceholder;
    this.debugBitmap = debugBitmap;
    this.debugInfo = debugInfo;
    this.debugSwitch = debugSwitch;
    this.flashView = flashView;
    this.hintProgressBar = hintProgressBar;
    this.hintTitle = hintTitle;
    this.mask = mask;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.replacedTopGuideline = replacedTopGuideline;
    this.secondHint = secondHint;
    this.temporarySettings = temporarySettings;
    this.thirdHint = thirdHint;
    this.title = title;
    this.topGuideline = topGuideline;
  }

  /**
   * Returns the root that was passed to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater cannot build layout params for the root and any
   * layout_ attributes on the root tag are not applied.
   */
  @NonNull
  public static TvMsbFlashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMsbFlashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater create layout params that match
    // the parent type without adding the view, which leaves attachment to the flag below.
    View root = inflater.inflate(R.layout.tv_msb_flash_fragment, parent, false);
    // The view is attached only on request; parent must then be non-null, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Collects every required child of rootView. On success it returns a new binding; otherwise it
   * throws NullPointerException for the first ID that has no matching view.
   */
  @NonNull
  public static TvMsbFlashFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still holds the ID that was missing, for
    // the error message.
    int id;
    // Any break jumps past the return straight to the error path below, so reaching that path
    // always means some lookup returned null.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so when several views are
      // missing, only the earliest in this sequence is reported.
      id = R.id.btn_back;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when nothing matches.
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.camera_container;
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.center_mask_guideline;
      Guideline centerMaskGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerMaskGuideline == null) {
        break missingId;
      }

      id = R.id.content_placeholder;
      FrameLayout contentPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (contentPlaceholder == null) {
        break missingId;
      }

      id = R.id.debug_bitmap;
      ImageView debugBitmap = ViewBindings.findChildViewById(rootView, id);
      if (debugBitmap == null) {
        break missingId;
      }

      id = R.id.debug_info;
      TextView debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.debug_switch;
      SwitchCompat debugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugSwitch == null) {
        break missingId;
      }

      id = R.id.flash_view;
      View flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.hint_progress_bar;
      ProgressBar hintProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (hintProgressBar == null) {
        break missingId;
      }

      id = R.id.hint_title;
      TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
      if (hintTitle == null) {
        break missingId;
      }

      id = R.id.mask;
      FaceShapeCameraMaskView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BaseLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.replaced_top_guideline;
      View replacedTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (replacedTopGuideline == null) {
        break missingId;
      }

      id = R.id.second_hint;
      TextView secondHint = ViewBindings.findChildViewById(rootView, id);
      if (secondHint == null) {
        break missingId;
      }

      id = R.id.temporary_settings;
      ImageButton temporarySettings = ViewBindings.findChildViewById(rootView, id);
      if (temporarySettings == null) {
        break missingId;
      }

      id = R.id.third_hint;
      TextView thirdHint = ViewBindings.findChildViewById(rootView, id);
      if (thirdHint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments are positional, so adding a view means
      // updating the fields, the constructor signature and this call together while keeping their
      // order aligned.
      return new TvMsbFlashFragmentBinding((ConstraintLayout) rootView, btnBack, btnClose,
          cameraContainer, cameraView, centerMaskGuideline, contentPlaceholder, debugBitmap,
          debugInfo, debugSwitch, flashView, hintProgressBar, hintTitle, mask, progressBar,
          progressContainer, progressText, replacedTopGuideline, secondHint, temporarySettings,
          thirdHint, title, topGuideline);
    }
    // getResourceName turns the numeric ID into a readable string of the form package:id/entry;
    // for example, it ends in id/btn_back when the back button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout supplied to bind must contain every ID checked above, or binding fails here instead
    // of on a later use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
