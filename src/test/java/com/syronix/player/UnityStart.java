package com.syronix.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.dradenor.doraemon.tracker.dot.AppCommonStat;
import com.syronix.stub.server.LocalServer;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.base.Config;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The host's part of the start in tests: what AppStart does, step by step. */
public final class UnityStart {
    private UnityStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher named by the manifest, with the given extras (or none). */
    public static ActivityController<PerpUnityActivity> launcher(Intent extras) {
        // Each test is a new process: its application is new, so the once-a-process init runs again.
        ReflectionHelpers.setStaticField(BaseApplication.class, "mIsInit", false);
        ReflectionHelpers.setStaticField(AppCommonStat.class, "launched", false);
        // and the process lifecycle starts anew, from the manifest's startup provider as on a phone
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(process, "startedCounter", 0);
        ReflectionHelpers.setField(process, "resumedCounter", 0);
        ReflectionHelpers.setField(process, "pauseSent", true);
        ReflectionHelpers.setField(process, "stopSent", true);
        Robolectric.setupContentProvider(InitializationProvider.class, app().getPackageName() + ".androidx-startup");
        UnityPlayer.clearSentMessages();
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CrashReport.setServerUrl(LocalServer.get().url("/bugly"));
        Config.Env.ONLINE.host = LocalServer.get().baseUrl();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        return Robolectric.buildActivity(PerpUnityActivity.class, launch).setup();
    }

    /** What the consent page sends on its channel. */
    public static void consent(String method, Object arguments) {
        MethodChannel.getHandler("perp_unity").onMethodCall(new MethodCall(method, arguments), null);
    }

    /** The Unity screen from the intent the app started, then Unity's call once its scene loads. */
    public static PinyinUnityActivity unity(Intent intent) {
        Robolectric.buildActivity(PinyinUnityActivity.class, intent).setup();
        BaseApplication.invokeFromUnit();
        shadowOf(Looper.getMainLooper()).idle();
        return PinyinUnityActivity.activity;
    }

    /** The whole start: launcher, "agree", the Unity screen, invokeFromUnit. */
    public static PinyinUnityActivity start() {
        launcher(null);
        consent("agree", null);
        PinyinUnityActivity unity = unity(shadowOf(app()).getNextStartedActivity());
        sent();
        return unity;
    }

    /** The messages sent to Unity's GameCenter since the last call, as "method json". */
    public static List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            out.add(("GameCenter".equals(m[0]) ? "" : m[0] + ".") + m[1] + " " + m[2]);
        }
        UnityPlayer.clearSentMessages();
        return out;
    }

    /** The status of the System.exit that the action calls, or null if it doesn't exit. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable action) {
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException ignored) {
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
