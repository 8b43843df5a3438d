/*
 * Binds a retry panel. bind requires a retry button plus the failure title and message texts under
 * a ConstraintLayout root, and exposes that root again as retryLayout. It shares the
 * txt_failure_msg and txt_failure_title ids with FailureLayoutBinding and adds the button.
 */
package vkid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class RetryLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout retryLayout;

  private RetryLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRetry,
      @NonNull ConstraintLayout retryLayout,
      @NonNull AppCompatTextView txtFailureMsg,
      @NonNull AppCompatTextView txtFailureTitle) {
    this.rootView = rootView;
    this.retryLayout = retryLayout;
  }

  @NonNull
  public static RetryLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the thrown message names the child that was null.
    int id;
    missingId: {
      // The button is checked first, so a layout with none of the children reports btn_retry.
      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewFinder.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // A cast, not a lookup. The root is the retry layout, so it cannot be missing, but a root of
      // another type throws ClassCastException here.
      ConstraintLayout retryLayout = (ConstraintLayout) rootView;

      id = R.id.txt_failure_msg;
      AppCompatTextView txtFailureMsg = ViewFinder.findChildViewById(rootView, id);
      if (txtFailureMsg == null) {
        break missingId;
      }

      id = R.id.txt_failure_title;
      AppCompatTextView txtFailureTitle = ViewFinder.findChildViewById(rootView, id);
      if (txtFailureTitle == null) {
        break missingId;
      }

      return new RetryLayoutBinding((ConstraintLayout) rootView, btnRetry, retryLayout,
          txtFailureMsg, txtFailureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
