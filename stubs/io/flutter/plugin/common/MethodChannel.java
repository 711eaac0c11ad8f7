/*
 * Stand-in for Flutter's method channel. Handlers are kept by channel name, so that what the
 * Dart page would call can be called from a run or a test: getHandler(name).onMethodCall(...).
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class MethodChannel {
    private static final Map<String, MethodCallHandler> sHandlers = new HashMap<>();
    private final String mName;

    public MethodChannel(BinaryMessenger messenger, String name) {
        mName = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        synchronized (sHandlers) {
            sHandlers.put(mName, handler);
        }
    }

    public static MethodCallHandler getHandler(String name) {
        synchronized (sHandlers) {
            return sHandlers.get(name);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
