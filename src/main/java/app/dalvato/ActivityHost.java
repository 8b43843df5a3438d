/*
 * Wraps an activity as a plain object and hands it back typed as Activity or FragmentActivity,
 * with instanceof checks to test which cast will succeed.
 */
package app.dalvato;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

public class ActivityHost {
    private final Object host;

    public ActivityHost(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.host = activity;
    }

    public final Activity getActivity() {
        return (Activity) this.host;
    }

    /**
     * Throws ClassCastException unless isFragmentActivity is true.
     */
    public final FragmentActivity getFragmentActivity() {
        return (FragmentActivity) this.host;
    }

    public final boolean isActivity() {
        return this.host instanceof Activity;
    }

    public final boolean isFragmentActivity () {
        return this.host instanceof FragmentActivity;
    }
}
