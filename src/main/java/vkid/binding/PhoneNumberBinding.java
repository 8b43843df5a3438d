/*
 * Binds a phone number list screen under a ConstraintLayout root. bind looks up add and remove
 * image buttons, a RecyclerView, two link texts and an error ViewStub. Callers get the list, the
 * second link text and the stub through public fields. The lookups run in a fixed order, and the
 * first null result ends binding with a NullPointerException naming that id.
 */
package vkid.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class PhoneNumberBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RecyclerView found under R.id.recyclerViewPhoneNum.
   */
  @NonNull
  public final RecyclerView recyclerViewPhoneNum;

  /**
   * Found under R.id.text_link_identity2. text_link_identity1 is checked just before it, so if
   * both are missing, the first is reported.
   */
  @NonNull
  public final AppCompatTextView textLinkIdentity2;

  /**
   * Error stub under the shared view_stub_layout_error id. It is checked last.
   */
  @NonNull
  public final ViewStub viewStubLayoutError;

  private PhoneNumberBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnAdd,
      @NonNull AppCompatImageButton btnRemove,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textLinkIdentity1,
      @NonNull AppCompatTextView textLinkIdentity2,
      @NonNull ViewStub viewStubLayoutError) {
    this.rootView = rootView;
    this.recyclerViewPhoneNum = recyclerView;
    this.textLinkIdentity2 = textLinkIdentity2;
    this.viewStubLayoutError = viewStubLayoutError;
  }

  @NonNull
  public static PhoneNumberBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress. After a break, it tells the exception which child
    // came back null.
    int id;
    missingId: {
      // Both buttons must exist before the list is looked up. With no children at all, the error
      // names btn_add.
      id = R.id.btn_add;
      AppCompatImageButton btnAdd = ViewFinder.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      AppCompatImageButton btnRemove = ViewFinder.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.recyclerViewPhoneNum;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_link_identity1;
      AppCompatTextView textLinkIdentity1 = ViewFinder.findChildViewById(rootView, id);
      if (textLinkIdentity1 == null) {
        break missingId;
      }

      id = R.id.text_link_identity2;
      AppCompatTextView textLinkIdentity2 = ViewFinder.findChildViewById(rootView, id);
      if (textLinkIdentity2 == null) {
        break missingId;
      }

      id = R.id.view_stub_layout_error;
      ViewStub viewStubLayoutError = ViewFinder.findChildViewById(rootView, id);
      if (viewStubLayoutError == null) {
        break missingId;
      }

      // Every lookup returned non-null. The cast requires the root to be a ConstraintLayout.
      return new PhoneNumberBinding((ConstraintLayout) rootView, btnAdd, btnRemove, recyclerView,
          textLinkIdentity1, textLinkIdentity2, viewStubLayoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
