/*
 * Starts the local test host and routes the share-success endpoint to a handler that records each
 * posted url parameter and replies with a successful API answer. It then calls
 * ShareActionNlog.shareSuccess once with an empty url and once with a page url. After waiting for
 * a post, comparing the whole list checks that only the second call reached the server.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.homework.common.net.TestHost;
import com.baidu.homework.share.models.ActivityShareSuccess;
import com.baidu.homework.share.utils.ShareActionNlog;
import com.syronix.stub.server.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: a share's success is reported to the server with the shared page's url (none without a url). */
@RunWith(RobolectricTestRunner.class)
public class ShareSuccessReportTest {
    @Test
    public void successOfAPageShareIsPostedToTheServer() {
        TestHost.start();
        List<String> posted = new CopyOnWriteArrayList<>();
        LocalServer.get().route(ActivityShareSuccess.Input.URL, req -> {
            posted.add(req.params().get("url"));
            return LocalServer.Response.api(0, "", "{}");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Empty url: no request is expected from this call.
        ShareActionNlog.shareSuccess(activity, 2, "", "", "", "");
        ShareActionNlog.shareSuccess(activity, 2, "https://p.test/page", "", "poster", "");
        TestHost.await(() -> !posted.isEmpty());

        assertEquals(List.of("https://p.test/page"), posted);
    }
}
