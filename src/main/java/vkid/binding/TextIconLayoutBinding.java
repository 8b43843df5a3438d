/*
 * Binds a content panel with a title text, an icon, a body text and an error ViewStub under a
 * ConstraintLayout root. bind checks all four children in order and exposes the title and the
 * stub. The first child that is absent ends binding with a NullPointerException carrying its
 * resource name.
 */
package vkid.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class TextIconLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Title text found under R.id.appCompatTextView.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewStub viewStubLayoutError;

  private TextIconLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView,
      @NonNull AppCompatImageView icon1,
      @NonNull ConstraintLayout layoutContent,
      @NonNull AppCompatTextView text1,
      @NonNull ViewStub viewStubLayoutError) {
    this.rootView = rootView;
    this.titleText = appCompatTextView;
    this.viewStubLayoutError = viewStubLayoutError;
  }

  @NonNull
  public static TextIconLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id. For example, if the title and icon are found but text1 is
    // not, the message names text1.
    int id;
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewFinder.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.icon1;
      AppCompatImageView icon1 = ViewFinder.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      // The content layout is the root, cast once here. The same object is passed as both rootView
      // and layoutContent.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = R.id.text1;
      AppCompatTextView text1 = ViewFinder.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.view_stub_layout_error;
      ViewStub viewStubLayoutError = ViewFinder.findChildViewById(rootView, id);
      if (viewStubLayoutError == null) {
        break missingId;
      }

      // Here the root argument is the already cast layoutContent rather than a fresh cast of
      // rootView. Both are the same object.
      return new TextIconLayoutBinding(layoutContent, appCompatTextView, icon1, layoutContent,
          text1, viewStubLayoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
