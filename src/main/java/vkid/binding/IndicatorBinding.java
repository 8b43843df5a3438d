/*
 * Binds a bottom bar with a next button, a dots indicator and a link text.
 * ActivityMainBinding.bind calls bind on the bar's view while binding the main layout. The three
 * children are looked up in order. The first missing one aborts with a NullPointerException
 * carrying its resource name.
 */
package vkid.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.pelladex.R;
import com.caldefen.pelladex.ui.view.VKIDDotsIndicator;
import views.ViewFinder;

public final class IndicatorBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton nextButton;

    /**
     * Must be the app's VKIDDotsIndicator type, found under R.id.indicator.
     */
    @NonNull
    public final VKIDDotsIndicator indicator;

    /**
     * Found under R.id.txt_link and held as a plain TextView.
     */
    @NonNull
    public final TextView linkText;

    private IndicatorBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnNext,
            @NonNull VKIDDotsIndicator indicator,
            @NonNull TextView txtLink,
            @NonNull ConstraintLayout layoutBottom) {
        this.rootView = rootView;
        this.nextButton = btnNext;
        this.indicator = indicator;
        this.linkText = txtLink;
    }

    @NonNull
    public static IndicatorBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup. When the block is left by break, it names the
        // missing view, e.g. R.id.indicator if btn_next was found and the indicator was not.
        int id;
        missingId:
        {
            id = R.id.btn_next;
            AppCompatButton btnNext = ViewFinder.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.indicator;
            VKIDDotsIndicator indicator = ViewFinder.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.txt_link;
            TextView txtLink = ViewFinder.findChildViewById(rootView, id);
            if (txtLink == null) {
                break missingId;
            }

            // The bottom layout is the root view itself rather than a looked-up child, so it is
            // never reported missing.
            ConstraintLayout layoutBottom = (ConstraintLayout) rootView;

            return new IndicatorBinding((ConstraintLayout) rootView, btnNext, indicator, txtLink,
                    layoutBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
