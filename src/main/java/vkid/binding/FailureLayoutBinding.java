/*
 * Binds a failure panel after checking that its message and title text views exist. Its
 * ConstraintLayout root is also exposed as failureLayout. bind is the only entry point. It throws
 * a NullPointerException naming the first missing child.
 */
package vkid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class FailureLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root in for both.
   */
  @NonNull
  public final ConstraintLayout failureLayout;

  private FailureLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContent,
      @NonNull AppCompatTextView txtFailureMsg,
      @NonNull AppCompatTextView txtFailureTitle) {
    this.rootView = rootView;
    this.failureLayout = layoutContent;
  }

  @NonNull
  public static FailureLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the exception after the block reports the one that was null.
    int id;
    missingId: {
      // The content layout is the root itself, so it needs no lookup and is never reported
      // missing. The cast throws ClassCastException first if the root is another type.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      // The message is checked before the title. If both are absent, the error names
      // txt_failure_msg.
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

      return new FailureLayoutBinding((ConstraintLayout) rootView, layoutContent, txtFailureMsg,
          txtFailureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
