// Stand-in for the device's input method framework under Robolectric: when input starts for the focused
// view (startInputInner), the view is asked for its InputConnection as Android's InputMethodManager does;
// the rest stays Robolectric's ShadowInputMethodManager.
package shadows.ime;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

@Implements(InputMethodManager.class)
public class ShadowImeHost extends ShadowInputMethodManager {
    @RealObject
    private InputMethodManager realManager;

    @Implementation
    protected boolean startInputInner(int startInputReason, android.os.IBinder windowGainingFocus, int startInputFlags,
            int softInputMode, int windowFlags) {
        View served = ReflectionHelpers.callInstanceMethod(realManager, "getServedViewLocked");
        if (served != null && served.onCheckIsTextEditor()) {
            served.onCreateInputConnection(new EditorInfo());
        }
        return true;
    }

}
