// Stand-in for Flutter's PlatformViewFactory: creates a view for each widget of a registered view type.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    /** The codec goes unused here: creation arguments reach create as objects. */
    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
