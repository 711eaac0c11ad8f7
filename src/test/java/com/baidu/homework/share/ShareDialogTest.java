/*
 * Feeds CommonShareBean values to ShareHandler.INSTANCE.commonShare inside a Robolectric activity,
 * then inspects what results: the channel dialog, the clipboard and toast, the started intents, or
 * the result callback. The bean helper builds one base share in which directChannel -1 opens the
 * grid and other values share straight to that channel, while typeArr lists the channels offered.
 * setUp marks external storage as mounted and registers the activity with DesignTestApp before any
 * share runs.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.quavibex.PaopaoPinyin.hybrid.share.ShareHandler;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.design.DesignTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs: a web page's share call opens the channel dialog (copy puts the link on the clipboard), or shares to its one channel. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Activity activity;
    /**
     * Collects "ok type" from the result callback; only the direct-share test checks it.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The top activity is set before install is called.
        DesignTestApp.top = activity;
        DesignTestApp.install();
    }

    private CoreShareWebAction.CommonShareBean bean(int directChannel, Integer... types) {
        CoreShareWebAction.CommonShareBean bean = new CoreShareWebAction.CommonShareBean();
        bean.directChannel = directChannel;
        bean.typeArr = Arrays.asList(types);
        bean.shareUrl = "https://p.test/u";
        bean.shareImg = "";
        bean.shareTitle = "t";
        bean.shareContent = "c";
        return bean;
    }

    @Test
    public void pageShareOpensTheGridAndCopyPutsTheLinkOnTheClipboard() {
        // Types 0, 2 and 5 give a grid of three items.
        ShareHandler.INSTANCE.commonShare(activity, bean(-1, 0, 2, 5), (ok, type) -> heard.add(ok + " " + type));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_list01);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the third channel, type 5 in this bean, and clicking it copies the share
        // URL.
        grid.performItemClick(null, 2, 2);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://p.test/u", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast must show this exact text after the copy.
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStyleDecidesTheShareType() {
        List<String> types = new ArrayList<>();
        // Each style is shared to direct channel 4, which starts an activity whose
        // INPUT_PARAM_SHARE_TYPE extra records the share type.
        for (int style : new int[]{0, 1, 4}) {
            CoreShareWebAction.CommonShareBean bean = bean(4, 4);
            bean.shareStyle = style;
            ShareHandler.INSTANCE.commonShare(activity, bean, (ok, type) -> heard.add(ok + " " + type));
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own share started.
            types.add(shadowOf(activity).getNextStartedActivity().getStringExtra("INPUT_PARAM_SHARE_TYPE"));
        }
        assertEquals(Arrays.asList("SHARE_NG", "SHARE_URL2IMG", "SHARE_MINIPROGRAM"), types);
    }

    @Test
    public void directShareToQQReportsNotShared() {
        CoreShareWebAction.CommonShareBean bean = bean(0, 0);
        // Style 1 with a base64 image shares straight to channel 0; the callback is then heard
        // once, as false with type 0.
        bean.shareStyle = 1;
        // NO_WRAP keeps line breaks out of the base64 text, so the data URL stays one string.
        bean.imgBase64 = "data:image/png;base64," + android.util.Base64.encodeToString(png(), android.util.Base64.NO_WRAP);
        ShareHandler.INSTANCE.commonShare(activity, bean, (ok, type) -> heard.add(ok + " " + type));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("false 0"), heard);
    }

    private static byte[] png() {
        // A blank 8x8 ARGB bitmap encoded as PNG; PNG is lossless, so the quality of 100 does not
        // change the output.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
