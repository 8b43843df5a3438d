/*
 * Binds a verification prompt under a ConstraintLayout root. bind looks up, in order, a verify
 * button, an icon, a body text, two link texts and an error ViewStub. The button, the first link
 * and the stub are exposed as fields. The first null lookup ends binding with a
 * NullPointerException that names the missing id.
 */
package vkid.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class VerifyMeLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.btn_verify_me. It is checked first, so it is the id reported when none of the
   * children exist.
   */
  @NonNull
  public final AppCompatButton btnVerifyMe;

  /**
   * Found under R.id.txt_link, the same id IndicatorBinding uses for its link text.
   */
  @NonNull
  public final TextView txtLink;

  @NonNull
  public final ViewStub viewStubLayoutError;

  private VerifyMeLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnVerifyMe,
      @NonNull AppCompatImageView icon1,
      @NonNull ConstraintLayout layoutContent,
      @NonNull AppCompatTextView text1,
      @NonNull TextView txtLink,
      @NonNull TextView txtLink2,
      @NonNull ViewStub viewStubLayoutError) {
    this.rootView = rootView;
    this.btnVerifyMe = btnVerifyMe;
    this.txtLink = txtLink;
    this.viewStubLayoutError = viewStubLayoutError;
  }

  @NonNull
  public static VerifyMeLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the exception after the block can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.btn_verify_me;
      AppCompatButton btnVerifyMe = ViewFinder.findChildViewById(rootView, id);
      if (btnVerifyMe == null) {
        break missingId;
      }

      // Uses the same icon1 and text1 ids that TextIconLayoutBinding checks.
      id = R.id.icon1;
      AppCompatImageView icon1 = ViewFinder.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      // The content layout is the root itself, cast here and passed as both rootView and
      // layoutContent.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = R.id.text1;
      AppCompatTextView text1 = ViewFinder.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.txt_link;
      TextView txtLink = ViewFinder.findChildViewById(rootView, id);
      if (txtLink == null) {
        break missingId;
      }

      // The second link text is required as well. Binding fails if it is absent even when the
      // first is present.
      id = R.id.txt_link2;
      TextView txtLink2 = ViewFinder.findChildViewById(rootView, id);
      if (txtLink2 == null) {
        break missingId;
      }

      id = R.id.view_stub_layout_error;
      ViewStub viewStubLayoutError = ViewFinder.findChildViewById(rootView, id);
      if (viewStubLayoutError == null) {
        break missingId;
      }
      
      return new VerifyMeLayoutBinding(layoutContent, btnVerifyMe, icon1, layoutContent, text1,
          txtLink, txtLink2, viewStubLayoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
