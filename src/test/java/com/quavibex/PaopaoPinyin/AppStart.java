/*
 * Boots the app under Robolectric the way a phone would and logs what happens, each line prefixed
 * with [start]. start prepares the environment, points crash reporting and the online host at the
 * local server, then launches the first activity. launch and follow call each other, so every
 * in-app activity the app starts is built and printed in turn, and messages to Unity are flushed
 * after each step. After the consent step, the Unity step and any scripted bridge calls, it prints
 * the final screen and every request the local server received.
 */
package com.quavibex.PaopaoPinyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.startup.InitializationProvider;

import com.syronix.bridge.UnityBridge;
import com.syronix.player.PinyinUnityActivity;
import com.syronix.stub.server.LocalServer;
import com.syronix.xiaolushizi.base.BaseApplication;
import com.syronix.xiaolushizi.base.Config;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * The app's start, with Robolectric as the host: the application from the manifest, the launcher
 * (or -Dstart.activity, with -Dstart.data and -Dstart.extras as a JSON object), the consent page
 * answered "agree", the Unity screen, then what Unity does: invokeFromUnit() once its scene has
 * loaded, and the bridge calls of the file -Dstart.calls ("callNative method json" or
 * "callNativeReturn method json", one a line; "<port>" stands for the local server's port).
 * Prints each screen, each activity started and each message sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Application app;
    /**
     * The activity launched last; its view tree is printed at the end.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the manifest's startup provider, which a phone creates as the process starts (Robolectric doesn't)
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        // Crash reports and the ONLINE environment host are aimed at this server, so the app's
        // requests land locally and are listed at the end.
        LocalServer server = LocalServer.get();
        say("application " + app.getClass().getName() + "; local server " + server.baseUrl());
        CrashReport.setServerUrl(server.url("/bugly"));
        Config.Env.ONLINE.host = server.baseUrl();
        String name = System.getProperty("start.activity");
        // A missing or empty start.activity means the launcher intent from the package manager;
        // otherwise an explicit intent for the named class.
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (System.getProperty("start.data") != null) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        if (System.getProperty("start.extras") != null) {
            JSONObject extras = new JSONObject(System.getProperty("start.extras"));
            for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                String key = it.next();
                // Every extra is put as a string, whatever its JSON type.
                intent.putExtra(key, extras.getString(key));
            }
        }
        launch(intent);
        MethodChannel.MethodCallHandler consent = MethodChannel.getHandler("perp_unity");
        // The consent handler is answered only while the Unity activity has not come up, and it is
        // passed null as its result.
        if (consent != null && PinyinUnityActivity.activity == null) {
            say("consent page answers: agree");
            consent.onMethodCall(new MethodCall("agree", null), null);
            follow();
        }
        if (PinyinUnityActivity.activity != null) {
            say("Unity scene loaded: BaseApplication.invokeFromUnit()");
            BaseApplication.invokeFromUnit();
            follow();
        }
        String calls = System.getProperty("start.calls");
        if (calls != null && !calls.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                // Each line is trimmed, <port> becomes the local server's port, and the line is
                // split into at most three parts so the JSON may hold spaces: callNative play
                // {"a": 1} gives callNative, play and {"a": 1}.
                String[] part = line.trim().replace("<port>", String.valueOf(Uri.parse(server.baseUrl()).getPort()))
                        .split(" ", 3);
                // A blank line splits to one empty part and is skipped, as is a line with a single
                // word.
                if (part.length < 2) {
                    continue;
                }
                String json = part.length > 2 ? part[2] : "{}";
                say("Unity: " + part[0] + " " + part[1] + " " + json);
                if ("callNativeReturn".equals(part[0])) {
                    say("  returns \"" + UnityBridge.callNativeReturn(part[1], json) + "\"");
                } else {
                    // Any first word other than callNativeReturn is sent as callNative.
                    UnityBridge.callNative(part[1], json);
                }
                follow();
            }
            Thread.sleep(2000); // the calls' background jobs (downloads) go on, as on a phone
            follow();
        }
        if (current != null) {
            say("screen now, " + current.getClass().getSimpleName() + ":");
            print(current.getWindow().getDecorView(), "  ");
        }
        for (LocalServer.Request r : server.requests()) {
            say("local server got " + r.method + " " + r.path + (r.query == null ? "" : "?" + r.query));
        }
    }

    private void launch(Intent intent) throws Exception {
        say("launch " + intent);
        // The intent must name a component; the class is loaded from it and must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and the idle that follows
        // runs the work those steps posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        current = activity;
        shadowOf(Looper.getMainLooper()).idle();
        say("screen " + cls.getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + ":");
        print(activity.getWindow().getDecorView(), "  ");
        sent();
        // follow may call launch again, so a chain of started activities is walked depth first.
        follow();
    }

    /** Messages to Unity, then the activities the app started (those of the app are launched). */
    private void follow() throws Exception {
        // Idling first lets posted work start activities and send messages before either is read.
        shadowOf(Looper.getMainLooper()).idle();
        sent();
        Intent next;
        // Drains the queue of started intents; intents for this package are launched, and all
        // others are only logged with their extras.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            } else {
                say("started " + next + (next.getExtras() != null ? " extras " + next.getExtras() : ""));
            }
        }
    }

    private void sent() {
        for (String[] m : UnityPlayer.getSentMessages()) {
            say("to Unity: " + m[0] + " " + m[1] + " " + m[2]);
        }
        // Clearing after printing keeps a message from being printed twice.
        UnityPlayer.clearSentMessages();
    }

    private void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // An id not defined as a resource, such as a generated one, makes the name lookup
            // throw, and the line then shows no id.
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof WebView) {
            line += " url " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof VideoView) {
            line += " video " + shadowOf((VideoView) view).getVideoPath();
        }
        say(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are printed two spaces deeper than their parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void say(String text) {
        System.out.println("[start] " + text);
    }
}
