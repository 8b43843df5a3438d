/*
 * Binds a header layout that must contain a back image and a logo image, exposing the back image.
 * Lookups run in order, back first, so a missing back image is reported even when the logo is also
 * absent.
 */
package vkid.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.caldefen.pelladex.R;

public final class HeaderBinding {
  private final View rootView;

  public final AppCompatImageView imgBack;

  private HeaderBinding(
          View rootView,
          AppCompatImageView imgBack,
          AppCompatImageView imgVkidLogo) {
    this.rootView = rootView;
    this.imgBack = imgBack;
  }

  /**
   * Unlike the country bindings, the root is never cast, so any View type works as long as both
   * children are found. On failure, getResourceName turns the numeric ID into its resource name
   * for the exception message.
   */
  public static HeaderBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.img_back;
      AppCompatImageView imgBack = (AppCompatImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_vkid_logo;
      AppCompatImageView imgVkidLogo = (AppCompatImageView) views.ViewFinder.findChildViewById(rootView, id);
      if (imgVkidLogo == null) {
        break missingId;
      }

      return new HeaderBinding(rootView, imgBack, imgVkidLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
