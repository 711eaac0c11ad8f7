/*
 * Robolectric tests for the permission flows. A granted audio permission answers success at once;
 * an ungranted camera permission starts PermissionActivity, and a denied result fed to that screen
 * ends in fail; PermissionProcessRequireActivity calls its listener once on a result and then
 * finishes. The shared callback appends "success" or "fail" to results, so one string check such
 * as "[success]" proves both the answer and that it came exactly once.
 */
package com.dradenor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.syronix.xiaolushizi.util.PermissionUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs: a permission check through PermissionUtil, PermissionCheck, the apply service and
 * AndPermission (J8), and the plain request screen (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private Application app;
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail() {
            results.add("fail");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void grantedAudioPermissionAnswersSuccess() {
        // Granting through the shadow lets the check pass without any request screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionUtil.checkAudioPermission(app, callback);
        // Runs the work posted to the main looper, which is how the callback's answer arrives
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success]", results.toString());
    }

    @Test
    public void deniedCameraRequestAnswersFail() {
        PermissionUtil.checkCameraPermission(app, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With camera not granted, the check must have started a request screen; its intent is
        // used to build that screen below.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());

        // Building the screen from the captured intent hands it the pending request, and the
        // denied result is then delivered to it directly, as the system would.
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // AndPermission answers 100 ms after the result
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[fail]", results.toString());
    }

    @Test
    public void requestScreenCallsTheListenerOnceAndFinishes() {
        // A one-element array holds the count so the lambda can change it.
        final int[] calls = {0};
        PermissionProcessRequireActivity.requestPermission(app, new String[]{Manifest.permission.CAMERA},
                () -> calls[0]++);
        Intent request = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PermissionProcessRequireActivity.class, request).setup().get();
        // The screen stays open until a result arrives.
        assertFalse(screen.isFinishing());
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Called exactly once for the one result.
        assertEquals(1, calls[0]);
        assertTrue(screen.isFinishing());
    }
}
