/*
 * Binds an inflated country-picker layout whose root is a ConstraintLayout. The drop-down icon and
 * country text must both be present, and only the text view is exposed. bind either returns a
 * complete binding or throws, naming the first ID it could not find.
 */
package vkid.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;

public final class CountryPickerBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView textCountry;

  private CountryPickerBinding(
          ConstraintLayout rootView,
          AppCompatImageView iconDropDown,
          AppCompatTextView textCountry) {
    this.rootView = rootView;
    this.textCountry = textCountry;
  }

  public static CountryPickerBinding bind(View rootView) {
    int id;
    // The labeled block gives both failed lookups one shared error path. id always holds the last
    // ID tried, so if the icon is found but the text is not, the message names text_country.
    missingId:
    {
      id = R.id.icon_drop_down;
      AppCompatImageView iconDropDown = (AppCompatImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (iconDropDown == null) {
        break missingId;
      }

      id = R.id.text_country;
      AppCompatTextView textCountry = (AppCompatTextView) views.ViewFinder.findChildViewById(rootView, id);
      if (textCountry == null) {
        break missingId;
      }

      return new CountryPickerBinding((ConstraintLayout) rootView, iconDropDown, textCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
