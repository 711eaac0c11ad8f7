/*
 * Stand-in for Flutter's activity (the Flutter engine and the Dart consent page can't be had
 * here). onCreate creates an engine and hands it to configureFlutterEngine, so the app's
 * method-channel handlers are registered and a run or test can answer for the page.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine(new FlutterEngine());
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
