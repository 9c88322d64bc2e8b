/*
 * Inflates or wraps the face-confirmation layout and exposes its thirteen required child views as
 * final typed fields, so callers reach each view without their own lookups. The one-argument
 * inflate delegates to the three-argument inflate, which inflates the layout resource and hands
 * the root to bind. bind can also be called directly on a view that is already inflated. bind
 * resolves every child by id, throws a NullPointerException naming the first absent one, and
 * otherwise passes all views to the private constructor, which assigns each reference once.
 */
package com.ralnonex.tvsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar;
import com.ralnonex.tvsdk.R;

public final class TvMsbFragmentFaceConfirmationBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. It is the same object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout Group helpers. Setting visibility on a Group applies it to every view the
   * Group references, so each set can be shown or hidden as a unit.
   */
  @NonNull
  public final Group groupConfirmAction;

  @NonNull
  public final Group groupError;

  @NonNull
  public final ImageButton ibConfirm;

  @NonNull
  public final ImageButton ibTryAgain;

  @NonNull
  public final ImageButton ibTryAgainError;

  @NonNull
  public final ImageView ivCameraBg;

  @NonNull
  public final ImageView ivSelfie;

  @NonNull
  public final BaseLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView rvErrors;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTryAgain;

  @NonNull
  public final TextView tvTryAgainError;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private TvMsbFragmentFaceConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupConfirmAction, @NonNull Group groupError,
      @NonNull ImageButton ibConfirm, @NonNull ImageButton ibTryAgain,
      @NonNull ImageButton ibTryAgainError, @NonNull ImageView ivCameraBg, @NonNull ImageView ivSelfie,
      @NonNull BaseLoadingProgressBar progressBar, @NonNull RecyclerView rvErrors,
      @NonNull TextView tvConfirm, @NonNull TextView tvDescription, @NonNull TextView tvTryAgain,
      @NonNull TextView tvTryAgainError) {
    this.rootView = rootView;
    this.groupConfirmAction = groupConfirmAction;
    this.groupError = groupError;
    this.ibConfirm = ibConfirm;
    this.ibTryAgain = ibTryAgain;
    this.ibTryAgainError = ibTryAgainError;
    this.ivCameraBg = ivCameraBg;
    this.ivSelfie = ivSelfie;
    this.progressBar = progressBar;
    this.rvErrors = rvErrors;
    this.tvConfirm = tvConfirm;
    this.tvDescription = tvDescription;
    this.tvTryAgain = tvTryAgain;
    this.tvTryAgainError = tvTryAgainError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, and nothing is attached.
   * The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TvMsbFragmentFaceConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  @NonNull
  public static TvMsbFragmentFaceConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attaching stays
    // false so that inflate returns the inflated view rather than the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.tv_msb_fragment_face_confirmation, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static TvMsbFragmentFaceConfirmationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it identifies the missing view. If
    // several are missing, the earliest in this order is reported.
    missingId: {
      id = R.id.group_confirm_action;
      Group groupConfirmAction = ViewBindings.findChildViewById(rootView, id);
      if (groupConfirmAction == null) {
        break missingId;
      }

      id = R.id.group_error;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }

      id = R.id.ib_confirm;
      ImageButton ibConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ibConfirm == null) {
        break missingId;
      }

      id = R.id.ib_try_again;
      ImageButton ibTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (ibTryAgain == null) {
        break missingId;
      }

      id = R.id.ib_try_again_error;
      ImageButton ibTryAgainError = ViewBindings.findChildViewById(rootView, id);
      if (ibTryAgainError == null) {
        break missingId;
      }

      id = R.id.iv_camera_bg;
      ImageView ivCameraBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBg == null) {
        break missingId;
      }

      id = R.id.iv_selfie;
      ImageView ivSelfie = ViewBindings.findChildViewById(rootView, id);
      if (ivSelfie == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BaseLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_errors;
      RecyclerView rvErrors = ViewBindings.findChildViewById(rootView, id);
      if (rvErrors == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.tv_try_again_error;
      TextView tvTryAgainError = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgainError == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new TvMsbFragmentFaceConfirmationBinding((ConstraintLayout) rootView,
          groupConfirmAction, groupError, ibConfirm, ibTryAgain, ibTryAgainError, ivCameraBg,
          ivSelfie, progressBar, rvErrors, tvConfirm, tvDescription, tvTryAgain, tvTryAgainError);
    }
    // getResourceName turns the numeric id into a package:type/entry string. For example, a
    // missing ib_try_again yields a message ending in id/ib_try_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
