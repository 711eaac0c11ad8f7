/*
 * Stand-in for Flutter's engine: it only holds the Dart executor and its messenger.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor mDartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return mDartExecutor;
    }
}
