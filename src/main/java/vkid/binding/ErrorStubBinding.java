/*
 * Binds a layout that holds one ViewStub for an error view under a ConstraintLayout root. bind is
 * the only entry point and needs an already inflated view.
 */
package vkid.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class ErrorStubBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under view_stub_layout_error, the same id that several other bindings in this package
   * use for their error stubs.
   */
  @NonNull
  public final ViewStub viewStubLayoutError;

  private ErrorStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub viewStubLayoutError) {
    this.rootView = rootView;
    this.viewStubLayoutError = viewStubLayoutError;
  }

  
  @NonNull
  public static ErrorStubBinding bind(@NonNull View rootView) {
    
    {
      // This is the only lookup, so any failure names view_stub_layout_error. A root that is not a
      // ConstraintLayout fails at the cast below instead.
      int id = R.id.view_stub_layout_error;
      ViewStub viewStubLayoutError = ViewFinder.findChildViewById(rootView, id);
      if (viewStubLayoutError == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new ErrorStubBinding((ConstraintLayout) rootView, viewStubLayoutError);
    }
  }
}
