/*
 * Sends an image through shareImgToQQ and a link through shareUrlToQzone on QQShareUtils and
 * checks that each ends in the same onError text, with no complete or cancel heard. A second test
 * checks how addParam joins a query parameter onto a URL.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.base.InitApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: a QQ or QZone share goes to the QQ SDK, whose stand-in answers "not shared". */
@RunWith(RobolectricTestRunner.class)
public class QQShareTest {
    @Test
    public void qqAndQzoneSharesReportNotShared() throws Exception {
        // Only constructed, with no callback and no onCreate, unlike TestHost.start.
        new InitApplication(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        QQShareUtils.ShareCallback callback = new QQShareUtils.ShareCallback() {
            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onError(String errorMsg) {
                heard.add("error " + errorMsg);
            }
        };

        // WxShareTest.png(10, 10) supplies the image bytes for the share.
        QQShareUtils.shareImgToQQ(activity, WxShareTest.png(10, 10), callback);
        QQShareUtils.shareUrlToQzone(activity, "t", "c", "https://p.test/i.png", "https://p.test/", callback);
        // Idling delivers any callbacks posted to the main thread before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Two shares give exactly two callbacks, both onError with the same fixed text.
        assertEquals(2, heard.size());
        assertEquals("error QQ不可用，分享未完成", heard.get(0));
        assertEquals(heard.get(0), heard.get(1));
    }

    @Test
    public void addParamJoinsWithQuestionMarkOrAmpersand() {
        // addParam uses "?" when the URL has no query, "&" when it has one, and leaves the URL
        // unchanged for an empty value.
        assertEquals("https://p.test/a?sharePath=2", QQShareUtils.addParam("https://p.test/a", "sharePath", "2"));
        assertEquals("https://p.test/a?b=1&sharePath=3", QQShareUtils.addParam("https://p.test/a?b=1", "sharePath", "3"));
        assertEquals("https://p.test/a", QQShareUtils.addParam("https://p.test/a", "sharePath", ""));
    }
}
