/*
 * Binds a layout with a single required country text view under a ConstraintLayout root, and fails
 * with the missing view's resource name if the lookup finds nothing.
 */
package vkid.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;

public final class CountryTextBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView textCountry;

  private CountryTextBinding(ConstraintLayout rootView,
          AppCompatTextView textCountry) {
    this.rootView = rootView;
    this.textCountry = textCountry;
  }

  public static CountryTextBinding bind(View rootView) {
    int id;
    // Breaking out of the block reaches the throw with id still set to R.id.text_country. A root
    // that is not a ConstraintLayout fails the cast below instead.
    missingId:
    {
      id = R.id.text_country;
      AppCompatTextView textCountry = (AppCompatTextView) views.ViewFinder.findChildViewById(rootView, id);
      if (textCountry == null) {
        break missingId;
      }

      return new CountryTextBinding((ConstraintLayout) rootView, textCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
