// Stand-in for Flutter's old (v1) embedding: the registrar that registerWith receives.
package io.flutter.plugin.common;

import android.app.Activity;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();

        Activity activity();
    }
}
