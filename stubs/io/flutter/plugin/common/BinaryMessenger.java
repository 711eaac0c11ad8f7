/*
 * Stand-in for Flutter's messenger between Dart and the platform: a marker here.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
