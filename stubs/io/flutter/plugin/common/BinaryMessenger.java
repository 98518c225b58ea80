// Stand-in for Flutter's BinaryMessenger and the engine behind it: Dart's side of every channel, in the same JVM.
// The host sends method calls to a channel's handler and reads the replies and the calls the plugin made to Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Each call the plugin made to Dart, in order. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void toDart(String channel, String method, Object arguments) {
        calls.add(new Call(channel, method, arguments));
    }

    /** Dart invokes method on channel; a channel without a handler answers not implemented, as Flutter does. */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    public static final class Call {
        public final String channel;
        public final String method;
        public final Object arguments;

        Call(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            Object shown = arguments instanceof int[] ? java.util.Arrays.toString((int[]) arguments) : arguments;
            return channel + " " + method + " " + shown;
        }
    }

    /** The answer to one call: success with a value, error, or not implemented; none while unanswered. */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String errorCode;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            this.errorCode = errorCode;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return kind == null ? "no reply" : kind.equals("success") ? "success " + value
                    : kind.equals("error") ? "error " + errorCode : kind;
        }
    }
}
