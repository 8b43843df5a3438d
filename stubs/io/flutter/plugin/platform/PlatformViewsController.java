// Stand-in for the Flutter embedding: keeps the view factories and shows the views that Dart creates.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private ViewGroup host;

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.put(viewTypeId, factory) == null;
    }

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    public void attach(ViewGroup host) {
        this.host = host;
    }

    /** What Dart's "create" asks for: the factory's view, added to the screen. */
    public View createView(Context context, String viewType, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("No platform view factory for " + viewType);
        }
        PlatformView view = factory.create(context, viewId, args);
        views.put(viewId, view);
        if (host != null) {
            host.addView(view.getView());
        }
        return view.getView();
    }

    public void disposeView(int viewId) {
        PlatformView view = views.remove(viewId);
        if (view != null) {
            if (host != null) {
                host.removeView(view.getView());
            }
            view.dispose();
        }
    }
}
