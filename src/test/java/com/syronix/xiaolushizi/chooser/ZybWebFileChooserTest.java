/*
 * Host puts a HybridWebView in an activity and passes activity results on to it. fileInput plays a
 * page's file input by calling the web view's chrome client with fixed chooser parameters, idles
 * the main looper, and returns the dialog that shows. Answers given to the page's callback collect
 * in a list, and rows reports which chooser rows are visible. The tests click rows and check what
 * the page gets: a null for cancel, a file uri for a camera photo, or which rows a set of accept
 * types shows.
 */
package com.syronix.xiaolushizi.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.hybrid.HybridWebViewSdk;
import com.syronix.xiaolushizi.base.HybridSdkImpl;
import com.syronix.xiaolushizi.util.photo.PhotoUtils;
import com.unity3d.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J10: a page's file input opens the chooser dialog, and its answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ZybWebFileChooserTest {

    /** Hosts the web view and hands its results to it, as the web screen does. */
    public static class Host extends Activity {
        /**
         * Set in onCreate; the tests read it to reach the web view's chrome client.
         */
        HybridWebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new HybridWebView(this);
            setContentView(webView);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this, results from the camera screen would never reach the web view, and the
            // page's callback would stay silent.
            webView.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    private Host host;
    /**
     * One entry for each time the page's callback is called; a null entry means nothing was
     * chosen.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before the host is built, so the web view is created after the SDK setup it depends
        // on.
        HybridWebViewSdk.init(new HybridSdkImpl()); // what the app's start does
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private Dialog pageAsks(String... accept) {
        return fileInput(host.webView, answers::add, accept);
    }

    /** A page's {@code <input type=file accept=...>} on the web view: returns the chooser dialog that shows. */
    public static Dialog fileInput(HybridWebView webView, ValueCallback<Uri[]> answer, final String... accept) {
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        // A single-file request with capture off and only the accept types varying; the other
        // values are null.
        client.onShowFileChooser(webView, answer, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return accept; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // Idled so that the dialog is shown before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Names of the visible rows, comma-joined in the fixed order camera, video, picture, document;
     * with only the camera and picture rows visible it gives "camera,picture".
     */
    public static String rows(Dialog d) {
        // Parallel to names: index i pairs a row's id with its label.
        int[] ids = {R.id.web_select_camera, R.id.web_select_video, R.id.web_select_picture, R.id.web_select_document};
        String[] names = {"camera", "video", "picture", "document"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (d.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                sb.append(sb.length() == 0 ? "" : ",").append(names[i]);
            }
        }
        return sb.toString();
    }

    @Test
    public void cancelTellsThePageNothingWasChosen() {
        Dialog dialog = pageAsks("image/*");
        dialog.findViewById(R.id.web_select_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancel answers the page exactly once, and with null rather than an empty array.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void cameraPhotoReachesThePage() {
        // With the camera permission already granted, the camera row is expected to open the
        // camera screen right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dialog dialog = pageAsks("image/*");
        dialog.findViewById(R.id.web_select_camera).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SystemCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is the web view's own, so the web view will recognise the result when
        // Host passes it on.
        assertEquals(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, started.requestCode);
        assertEquals(PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO.name(),
                started.intent.getStringExtra(SystemCameraActivity.INPUT_PHOTO_ID));

        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoUtils.RESULT_DATA_FILE_PATH, "/data/x/photo.jpg"));
        assertEquals(1, answers.size());
        assertEquals(Uri.parse("file:///data/x/photo.jpg"), answers.get(0)[0]);
    }

    @Test
    public void acceptTypesChooseTheRows() {
        // Maps the png extension so that an accept of ".png" resolves to image/png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        assertEquals("camera,picture", rows(pageAsks("image/*")));
        assertEquals("camera,picture", rows(pageAsks(".png")));
        // A video type alone shows only the video row.
        assertEquals("video", rows(pageAsks("video/mp4")));
        // Mixing an image type with a video type still leaves out the video row.
        assertEquals("camera,picture", rows(pageAsks("image/png", "video/mp4")));
        assertEquals("camera,video,picture", rows(pageAsks("image/png", "*/*")));
        // With no accept types the chooser falls back to the image rows; the document row shows in
        // none of these cases.
        assertEquals("camera,picture", rows(pageAsks()));
    }
}
