/*
 * Stand-in for Flutter's Dart executor: it only hands out the messenger.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger mMessenger = new BinaryMessenger() {
    };

    public BinaryMessenger getBinaryMessenger() {
        return mMessenger;
    }
}
