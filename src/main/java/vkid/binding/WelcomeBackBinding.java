/*
 * Binds a welcome-back screen under a ConstraintLayout root. bind requires a LinearLayoutCompat
 * content block, two welcome texts and an error ViewStub, checking them in that order. The stub is
 * the one public field. A missing child aborts with a NullPointerException that names its resource
 * id.
 */
package vkid.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class WelcomeBackBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub viewStubLayoutError;

  private WelcomeBackBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat layoutContent,
      @NonNull AppCompatTextView txtWelcomeBack1,
      @NonNull AppCompatTextView txtWelcomeBack2,
      @NonNull ViewStub viewStubLayoutError) {
    this.rootView = rootView;
    this.viewStubLayoutError = viewStubLayoutError;
  }

  @NonNull
  public static WelcomeBackBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. If layout_content is found but txt_welcome_back1 is not,
    // the message names txt_welcome_back1.
    int id;
    missingId: {
      // In the other panels, layoutContent is the root itself. Here it is a child looked up by
      // R.id.layout_content, and it must be a LinearLayoutCompat.
      id = R.id.layout_content;
      LinearLayoutCompat layoutContent = ViewFinder.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.txt_welcome_back1;
      AppCompatTextView txtWelcomeBack1 = ViewFinder.findChildViewById(rootView, id);
      if (txtWelcomeBack1 == null) {
        break missingId;
      }

      id = R.id.txt_welcome_back2;
      AppCompatTextView txtWelcomeBack2 = ViewFinder.findChildViewById(rootView, id);
      if (txtWelcomeBack2 == null) {
        break missingId;
      }

      // The stub is checked last, so it is reported only when the content block and both texts
      // exist.
      id = R.id.view_stub_layout_error;
      ViewStub viewStubLayoutError = ViewFinder.findChildViewById(rootView, id);
      if (viewStubLayoutError == null) {
        break missingId;
      }

      return new WelcomeBackBinding((ConstraintLayout) rootView, layoutContent, txtWelcomeBack1,
          txtWelcomeBack2, viewStubLayoutError);
    }
    // getResourceName gives the name in the form package:id/entry, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
