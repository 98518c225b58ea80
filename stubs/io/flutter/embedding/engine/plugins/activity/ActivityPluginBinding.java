// Stand-in for Flutter's embedding: gives an ActivityAware plugin the host Activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
