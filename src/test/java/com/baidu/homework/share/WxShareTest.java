/*
 * Checks WxShareUtil's failure reporting, WXAPIEntryActivity's forwarding of WeChat responses, and
 * the thumbnail size cap, each after InitApplication is built around the Robolectric application.
 * Every result passes through one OnShareStatusListener that appends "success" or "fail <code>" to
 * heard, so each test compares an ordered list. The entry test sets the listener on a fresh
 * WxShareUtil and then feeds responses only to the entry activity, so it passes only if that
 * listener is reachable from there. png() is shared with the other tests in the package and writes
 * solid-blue images into the cache directory.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs: a WeChat share with WeChat missing reports the failure; WeChat's answer reaches the share's listener. */
@RunWith(RobolectricTestRunner.class)
public class WxShareTest {
    /**
     * Filled in call order by the listener below and compared whole at the end of each test.
     */
    private final List<String> heard = new ArrayList<>();
    private final WxShareUtil.OnShareStatusListener listener = new WxShareUtil.OnShareStatusListener() {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFail(int errorCode) {
            heard.add("fail " + errorCode);
        }
    };

    @Before
    public void setUp() {
        new InitApplication(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void shareWithoutWeChatReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File img = png(40, 40);
        WxShareUtil util = new WxShareUtil();
        util.setOnShareStatusListener(listener);

        // With WeChat absent, a url share is expected to report ERR_UNSUPPORT.
        util.sendUrlToWx(activity, WxShareUtil.ShareType.SESSION, "t", "d", img, "https://p.test/");
        // An image file that does not exist is expected to report ERR_COMM, a different code from
        // the url share above.
        util.sendImgToWx(activity, WxShareUtil.ShareType.TIMELINE, new File(img.getParent(), "missing.png"));

        List<String> expected = new ArrayList<>();
        expected.add("fail " + BaseResp.ErrCode.ERR_UNSUPPORT);
        expected.add("fail " + BaseResp.ErrCode.ERR_COMM);
        assertEquals(expected, heard);
    }

    @Test
    public void entryScreenHandsWeChatsAnswerToTheShareAndCloses() {
        new WxShareUtil().setOnShareStatusListener(listener);
        WXAPIEntryActivity entry = Robolectric.buildActivity(WXAPIEntryActivity.class).setup().get();

        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        // ERR_OK becomes onSuccess.
        entry.onResp(ok);
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // ERR_USER_CANCEL is passed through unchanged as the fail code, -2.
        entry.onResp(cancel);

        List<String> expected = new ArrayList<>();
        expected.add("success");
        expected.add("fail -2");
        assertEquals(expected, heard);
        // The entry screen finishes itself after handling the responses.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void thumbnailStaysWithinWeChatsLimit() {
        // Random noise with the fixed seed 7 compresses poorly but identically on every run,
        // making the size limit hard to meet and the result repeatable.
        Bitmap noisy = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < 1200; x++) {
            for (int y = 0; y < 900; y++) {
                noisy.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        // The returned bytes must be non-empty and no longer than
        // WXMediaMessage.THUMB_LENGTH_LIMIT.
        byte[] thumb = WxShareUtil.thumb(noisy, WXMediaMessage.THUMB_LENGTH_LIMIT);
        assertTrue(thumb.length > 0 && thumb.length <= WXMediaMessage.THUMB_LENGTH_LIMIT);
    }

    /**
     * Writes a w by h solid-blue PNG at quality 100; System.nanoTime in the name gives each call
     * its own file.
     */
    static File png(int w, int h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "img" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream so the file is complete before it is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
