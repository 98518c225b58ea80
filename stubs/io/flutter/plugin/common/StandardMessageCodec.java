// Stand-in for Flutter's codec: values pass between Dart and the plugin as objects here, with no byte encoding.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
