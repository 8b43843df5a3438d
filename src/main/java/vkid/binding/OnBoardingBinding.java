/*
 * Binds the onboarding screen. bind finds, in order, a consent checkbox, a scrollable welcome
 * block, the consent and welcome texts, and an error ViewStub, all under a ConstraintLayout root.
 * Public fields give callers the checkbox, the consent text and the stub. A missing child aborts
 * with a NullPointerException naming the first absent id.
 */
package vkid.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class OnBoardingBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CheckedTextView, which holds its own checked state. It is the first lookup, so it is the id
   * reported when none of the children are present.
   */
  @NonNull
  public final CheckedTextView consentCheckbox;

  @NonNull
  public final AppCompatTextView consentText;

  /**
   * Error stub found by view_stub_layout_error, the id shared with the other screen bindings that
   * carry an error stub.
   */
  @NonNull
  public final ViewStub viewStubLayoutError;

  private OnBoardingBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView consentCheckbox,
      @NonNull ConstraintLayout layoutContent,
      @NonNull NestedScrollView layoutBoardingWelcomeText,
      @NonNull AppCompatTextView txtConsent,
      @NonNull AppCompatTextView txtOnBoardingWelcome,
      @NonNull ViewStub viewStubLayoutError) {
    this.rootView = rootView;
    this.consentCheckbox = consentCheckbox;
    this.consentText = txtConsent;
    this.viewStubLayoutError = viewStubLayoutError;
  }

  @NonNull
  public static OnBoardingBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the exception below names whichever child was null.
    int id;
    missingId: {
      id = R.id.consent_checkbox;
      CheckedTextView consentCheckbox = ViewFinder.findChildViewById(rootView, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      // The content layout is the root itself. The cast needs no lookup, but it throws
      // ClassCastException before the remaining lookups if the root is not a ConstraintLayout.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = R.id.layout_boarding_welcome_text;
      // The welcome block must exist as a NestedScrollView somewhere under the root.
      NestedScrollView layoutBoardingWelcomeText = ViewFinder.findChildViewById(rootView, id);
      if (layoutBoardingWelcomeText == null) {
        break missingId;
      }

      id = R.id.txt_consent;
      AppCompatTextView txtConsent = ViewFinder.findChildViewById(rootView, id);
      if (txtConsent == null) {
        break missingId;
      }

      id = R.id.txt_on_boarding_welcome;
      AppCompatTextView txtOnBoardingWelcome = ViewFinder.findChildViewById(rootView, id);
      if (txtOnBoardingWelcome == null) {
        break missingId;
      }

      // Checked last. A layout with every other child but no stub still fails here, naming
      // view_stub_layout_error.
      id = R.id.view_stub_layout_error;
      ViewStub viewStubLayoutError = ViewFinder.findChildViewById(rootView, id);
      if (viewStubLayoutError == null) {
        break missingId;
      }

      return new OnBoardingBinding((ConstraintLayout) rootView, consentCheckbox, layoutContent,
          layoutBoardingWelcomeText, txtConsent, txtOnBoardingWelcome, viewStubLayoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
