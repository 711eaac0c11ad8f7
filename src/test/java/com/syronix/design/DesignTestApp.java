/*
 * Sets up the app's base for tests and gives them view helpers. install hands InitApplication a
 * callback with fixed values, runs its onCreate and then empties FileProvider's static cache of
 * roots. The callback reads the top field on every call, so a test may set it after install.
 * findAll and findText walk a view tree, and drag sends one down, move and up gesture.
 */
package com.syronix.design;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.base.InitApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's start gives these jobs: InitApplication with the app and its top activity.
 * Plus view lookups for the tests.
 */
public final class DesignTestApp {

    /**
     * Read by getTopActivity on each call, and null until a test sets it.
     */
    public static Activity top;

    public static Application install() {
        Application app = RuntimeEnvironment.getApplication();
        // Fixed answers for the app's start: a released build that is neither QA nor debug, with
        // empty ids and channel.
        new InitApplication(app, new InitApplication.AbsAppCallback() {
            @Override public String getVersionName() { return "3.24.0"; }
            @Override public int getVersionCode() { return 530; }
            @Override public boolean isReleased() { return true; }
            @Override public boolean isQaOrDebug() { return false; }
            @Override public String getCuid() { return ""; }
            @Override public String getChannel() { return ""; }
            @Override public Activity getTopActivity() { return top; }
            @Override public String getAppId() { return "pinyin"; }
            @Override public String getDid() { return ""; }
            @Override public String getAdid() { return ""; }
        }).onCreate();
        // FileProvider caches its roots statically, but each Robolectric test has its own files dirs
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is missing, the test fails at once instead of carrying on with roots
            // cached by an earlier test.
            throw new AssertionError(e);
        }
        return app;
    }

    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Walks depth-first, parent before children, so found lists views in tree order, with the root
     * first when it matches.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    public static TextView findText(View root, String text) {
        for (TextView tv : findAll(root, TextView.class)) {
            // Requires an exact text match; the first TextView in tree order wins, and null comes
            // back when none matches.
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /** A finger drag on a view from its middle by dy pixels. */
    public static void drag(View view, float dy) {
        // Starts at mid-height. For a 200 px tall view and dy 50, the finger moves from y 100 to y
        // 150 at x 10, at times 0, 10 and 20 ms. A view not yet laid out has height 0, so its drag
        // starts at the top.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
