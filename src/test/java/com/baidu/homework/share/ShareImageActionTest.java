/*
 * Drives CommonShareImageAction.onAction twice with the same data-URI PNG built from
 * WxShareTest.png, and collects each JSON answer as "status message" through a ReturnCallback
 * subclass. Answers can arrive from another thread and through main-looper posts, so they go into
 * a CopyOnWriteArrayList, and awaitAnswers pumps the main looper until the expected count is
 * reached. Storage is mounted first so the action has somewhere to write the decoded image.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.quavibex.PaopaoPinyin.hybrid.actions.CommonShareImageAction;
import com.syronix.design.DesignTestApp;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Job: the page's commonShareImage saves its base64 image and shares it, answering {"status","message"}. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageActionTest {
    @Test
    public void base64ImageIsSavedThenSharedOrReported() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DesignTestApp.top = activity;
        DesignTestApp.install();
        List<String> answers = new CopyOnWriteArrayList<>();
        // Built with a null first argument and the name "cb"; overriding call captures the JSON
        // instead of sending it on.
        HybridWebView.ReturnCallback recorder = new HybridWebView.ReturnCallback(null, "cb") {
            @Override
            public void call(JSONObject json) {
                // optInt and optString yield 0 and "" for missing keys, so an answer without a
                // message still records as "0 ".
                answers.add(json.optInt("status") + " " + json.optString("message"));
            }
        };
        // The data: URI prefix is kept as a page would send it; NO_WRAP keeps the base64 on a
        // single line.
        String png = "data:image/png;base64," + Base64.encodeToString(
                Files.readAllBytes(WxShareTest.png(8, 8).toPath()), Base64.NO_WRAP);
        CommonShareImageAction action = new CommonShareImageAction();

        // share_type -1 is expected to answer status 0 with an empty message.
        action.onAction(activity, new JSONObject().put("share_type", -1).put("share_base64_file", png), recorder);
        awaitAnswers(answers, 1);
        // share_type 0 is expected to answer status 0 as well, but with the QQ-unavailable
        // message.
        action.onAction(activity, new JSONObject().put("share_type", 0).put("share_base64_file", png), recorder);
        awaitAnswers(answers, 2);

        // Each call waits for its own answer before the next one starts, so the list order matches
        // the call order.
        assertEquals(List.of("0 ", "0 QQ不可用，分享未完成"), answers);
    }

    /**
     * Polls for up to 10 seconds; on timeout it returns without failing, leaving the caller's
     * assertEquals to show what is missing.
     */
    private static void awaitAnswers(List<String> answers, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            // Idling the main looper runs posted work such as the callback delivery, and the 10 ms
            // sleep gives background work time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
