/*
 * Binds the main activity layout. inflate builds the view tree from R.layout.vkid_activity_main
 * and passes its root to bind. bind finds the bottom bar and the fragment container by id, and
 * wraps the bottom bar in an IndicatorBinding. If either view is absent, binding stops with a
 * NullPointerException.
 */
package vkid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.caldefen.pelladex.R;
import views.ViewFinder;

public final class ActivityMainBinding {
  /**
   * Root of the layout. bind casts the supplied view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMainBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull IndicatorBinding layoutBottom,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent as a source of layout params only. With true, inflate would
    // return the parent, and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.vkid_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, and the message below reports it.
    int id;
    missingId: {
      id = R.id.vkid_layout_bottom;
      View layoutBottom = ViewFinder.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }
      // The bottom bar is bound as a nested layout, so its own required children are checked here
      // too. A missing one throws from IndicatorBinding.bind before the container lookup runs.
      IndicatorBinding layoutBottomBinding = IndicatorBinding.bind(layoutBottom);
      id = R.id.vkid_nav_host_fragment;
      FragmentContainerView navHostFragment = ViewFinder.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, layoutBottomBinding,
          navHostFragment);
    }
    // getResourceName returns the full name in the form package:id/entry. If the bottom bar is
    // found but the container is not, the message ends in id/vkid_nav_host_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
