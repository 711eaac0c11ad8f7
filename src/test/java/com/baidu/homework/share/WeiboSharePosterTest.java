/*
 * Checks the Weibo share screen and the poster dialog on an activity that setUp hands to
 * DesignTestApp. The Weibo tests launch WeiboShareActivity with an intent from createIntent, find
 * the publish button by its label through the recursive findText helper, click it, and idle the
 * main looper so the outcome is posted before the assertions. The poster test shows
 * SharePosterDialog without an image and polls the main looper until the failure toast appears.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.share.views.WeiboShareActivity;
import com.syronix.design.DesignTestApp;
import com.syronix.design.title.CommonTitleBar;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs: the Weibo share screen posts and reports the stand-in's refusal; the poster dialog shares its image. */
@RunWith(RobolectricTestRunner.class)
public class WeiboSharePosterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DesignTestApp.top = activity;
        DesignTestApp.install();
    }

    @Test
    public void weiboScreenShowsTheTextAndReportsTheRefusedPost() {
        WeiboShareActivity weibo = Robolectric.buildActivity(WeiboShareActivity.class,
                WeiboShareActivity.createIntent(activity, "SHARE", "hello", null, "u", "")).setup().get();
        CommonTitleBar titleBar = weibo.findViewById(R.id.title_bar);
        assertEquals("分享到微博", titleBar.getTitleTextView().getText().toString());
        assertEquals("hello", ((TextView) weibo.findViewById(R.id.common_weibo_share_tv)).getText().toString());

        // The button is found by its label, so the title bar's inner view ids need not be known;
        // findText returns null when the label is absent, and this click would then throw.
        findText(titleBar, "发布").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast must be the Weibo failure message.
        assertEquals("分享到新浪微博失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedWeiboScreenStillReportsToTheCaller() {
        List<String> reported = new ArrayList<>();
        // Set statically before the activity exists, and the proxy records the name of every
        // listener method invoked, so the test sees which callback fired without implementing the
        // interface.
        WeiboShareActivity.setStatusListener((ShareUtils.ShareStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShareUtils.ShareStatusListener.class}, (proxy, method, args) -> reported.add(method.getName())));
        ActivityController<WeiboShareActivity> controller = Robolectric.buildActivity(WeiboShareActivity.class,
                WeiboShareActivity.createIntent(activity, "SHARE", "hello", null, "u", "")).setup();
        // recreate() destroys and rebuilds the activity; the click below goes to the new instance
        // from controller.get(), and the listener must still be reached.
        controller.recreate();

        findText(controller.get().findViewById(R.id.title_bar), "发布").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback, onShareFail, and no other listener method, is expected.
        assertEquals(List.of("onShareFail"), reported);
    }

    @Test
    public void posterWithoutItsImageFailsToShare() throws Exception {
        List<Integer> clicked = new ArrayList<>();
        SharePosterDialog dialog = new SharePosterDialog(activity, new ShareUtils_Impl());
        // No image, only a url; clicked::add collects whatever the dialog reports through that
        // callback.
        dialog.showShareDialog(null, "https://p.test", clicked::add, "share_else");
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_wx).performClick();
        long end = System.currentTimeMillis() + 10_000;
        // Polls up to 10 seconds for the failure toast, idling the main looper each round; the
        // assertion after the loop reports a timeout.
        while (!"分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed share must not reach the click callback.
        assertEquals(0, clicked.size());
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * if there is none; contentEquals compares against any CharSequence, including styled text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
