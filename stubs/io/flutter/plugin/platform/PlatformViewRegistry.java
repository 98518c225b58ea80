// Stand-in for Flutter's PlatformViewRegistry and the engine side that creates views from it.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    public boolean isRegistered(String viewTypeId) {
        return factories.containsKey(viewTypeId);
    }

    /** What the engine does when Dart builds a widget of viewTypeId: the registered factory creates the view. */
    public PlatformView createView(Context context, String viewTypeId, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) throw new IllegalStateException("no factory for " + viewTypeId);
        return factory.create(context, viewId, args);
    }
}
