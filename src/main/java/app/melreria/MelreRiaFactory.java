/*
 * Flutter factory that builds a MelreRiaView for each platform view request, decoding creation
 * arguments with the standard codec, and keeps the latest view so native code can reach it.
 */
package app.melreria;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MelreRiaFactory extends PlatformViewFactory {

    /** The most recently created keyboard view. */
    private MelreRiaView view;
    public MelreRiaFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    /**
     * Returns null until create has run; after several creates only the last view is reachable.
     */
    public MelreRiaView getView() {
        return view;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String, Object> creationParams = (Map<String, Object>) args;
        view = new MelreRiaView(context, viewId, creationParams);
        return view;
    }
}
