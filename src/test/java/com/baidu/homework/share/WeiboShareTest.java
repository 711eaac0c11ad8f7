package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.base.InitApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a Weibo post. Without a stored token it asks the Weibo app to authorize (the stand-in
 * refuses); with one it posts through StatusesAPI, whose server can't be reached, and the API's
 * error code becomes the failure message. A named image that is missing fails before posting.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        new InitApplication(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboShareUtils.AccessTokenKeeper.clear(activity);
    }

    private void send(File img) {
        new WeiboShareUtils().sendToWeibo(activity, "hello", img,
                status -> heard.add(status.getStatus() + " " + status.getMessage()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutTokenAuthorizationIsRefused() {
        send(null);
        assertEquals(List.of("FAIL "), heard);
    }

    @Test
    public void withStoredTokenThePostFailsWithTheApiMessage() throws Exception {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("t");
        token.setExpiresTime(System.currentTimeMillis() + 3_600_000L);
        WeiboShareUtils.AccessTokenKeeper.writeAccessToken(activity, token);

        send(null);
        send(WxShareTest.png(20, 20));
        send(new File(activity.getCacheDir(), "gone.png"));

        assertEquals(List.of("FAIL 远程服务错误", "FAIL 远程服务错误", "FAIL "), heard);
    }
}
