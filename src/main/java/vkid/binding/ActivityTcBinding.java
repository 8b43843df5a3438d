/*
 * Binds a screen with a back image, a progress bar and a web view. inflate builds
 * R.layout.vkid_activity_tc and hands its root to bind. bind resolves the three children in order
 * and returns them as public fields. The first child that cannot be found stops binding with a
 * NullPointerException naming its resource id.
 */
package vkid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class ActivityTcBinding {
  /**
   * Root of the layout. It must be a ConstraintLayout, because bind casts to that type once every
   * lookup succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private ActivityTcBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack,
      @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityTcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind always receives the layout's own root. When asked, the view
    // is attached afterwards by hand.
    View root = inflater.inflate(R.layout.vkid_activity_tc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTcBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception after the labelled block can name the
    // view that was null.
    int id;
    missingId: {
      // Lookups run in a fixed order: img_back, pbTC, then wvTC. If several are missing, only the
      // first in this order is reported.
      id = R.id.img_back;
      AppCompatImageView imgBack = ViewFinder.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.pbTC;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.wvTC;
      WebView webView = ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null.
      return new ActivityTcBinding((ConstraintLayout) rootView, imgBack, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
