/*
 * Binds a layout whose root is a LinearLayoutCompat holding one required text view, exposed as
 * txtCongrats. There is no inflate helper, so callers pass an already inflated view to bind.
 */
package vkid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class CongratsBinding {
  @NonNull
  private final LinearLayoutCompat rootView;
  
  @NonNull
  public final AppCompatTextView txtCongrats;
  
  private CongratsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView txtCongrats) {
    this.rootView = rootView;
    this.txtCongrats = txtCongrats;
    
  }
  
  
  @NonNull
  public static CongratsBinding bind(@NonNull View rootView) {
    
    {
      // With a single required child, no label is needed. A missing view is reported straight from
      // this block, naming txt_congrats.
      int id = R.id.txt_congrats;
      AppCompatTextView txtCongrats = ViewFinder.findChildViewById(rootView, id);
      if (txtCongrats == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new CongratsBinding((LinearLayoutCompat) rootView, txtCongrats);
    }
  }
}
