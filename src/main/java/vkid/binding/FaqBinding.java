/*
 * Binds the FAQ layout. bind checks for a title text view and a RecyclerView under a
 * ConstraintLayout root, and exposes the list as recyclerViewFAQ. A missing child stops binding
 * with a NullPointerException that names its resource id.
 */
package vkid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class FaqBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.recyclerViewFAQ, and only after faqTitle has been confirmed present.
   */
  @NonNull
  public final RecyclerView recyclerViewFAQ;

  private FaqBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView faqTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerViewFAQ = recyclerView;
  }

  @NonNull
  public static FaqBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error message names the view that came back
    // null.
    int id;
    missingId: {
      // The title is looked up first, so if both views are missing, the error names faqTitle.
      id = R.id.faqTitle;
      AppCompatTextView faqTitle = ViewFinder.findChildViewById(rootView, id);
      if (faqTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewFAQ;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FaqBinding((ConstraintLayout) rootView, faqTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
