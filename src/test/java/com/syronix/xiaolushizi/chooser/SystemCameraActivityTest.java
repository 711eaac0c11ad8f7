/*
 * Each test starts SystemCameraActivity with one of its factory intents, takes the intent it
 * launched for a result, feeds a result back through receiveResult, and then checks the activity's
 * result code and the file path extra it returns. setUp installs the test application and mounts
 * external storage so photo files can be written. The two JPEG helpers make real image bytes for
 * the camera and gallery paths. For the gallery cases startGallery registers a picker first;
 * without one, the activity starts nothing.
 */
package com.syronix.xiaolushizi.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.syronix.design.DesignTestApp;
import com.syronix.xiaolushizi.util.photo.PhotoFileUtils;
import com.syronix.xiaolushizi.util.photo.PhotoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Jobs J7-J9: SystemCameraActivity returns a file path for camera, gallery and video results. */
@RunWith(RobolectricTestRunner.class)
public class SystemCameraActivityTest {

    /**
     * Set fresh by setUp for each test and used to build intents and reach the shadowed package
     * manager and content resolver.
     */
    private Application app;

    @Before
    public void setUp() {
        app = DesignTestApp.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Encodes a solid red bitmap of the given size as JPEG at quality 90, so decoders see a valid
     * image of known dimensions.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Writes a 40x20 JPEG, then marks it with the EXIF tag for a 90 degree turn; an activity that
     * honours the tag must produce a 20x40 image.
     */
    private static void writeRotatedJpeg(File file) throws Exception {
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(jpeg(40, 20));
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    @Test
    public void cameraResultIsStraightenedAndReturnedAsPath() throws Exception {
        Activity activity = Robolectric.buildActivity(SystemCameraActivity.class,
                SystemCameraActivity.startCameraIntent(app, PhotoUtils.PhotoId.HEADER)).setup().get();
        // The activity launches the camera itself while it is being set up, so the launch is
        // already recorded here.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // Request codes seen in these tests: 100 for camera, 101 for gallery, 102 for video.
        assertEquals(100, started.requestCode);
        // The camera is given a content uri to write into, not a file uri.
        assertEquals("content", ((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        assertEquals(1, started.intent.getIntExtra("android.intent.extras.CAMERA_FACING", 0));

        // The file the activity reads back once the camera reports success; the test puts a
        // rotated picture there.
        File photo = PhotoFileUtils.getPhotoFile(PhotoUtils.PhotoId.HEADER);
        writeRotatedJpeg(photo);
        // The camera result carries no data intent, so the activity has to find the picture from
        // the photo id alone.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra(PhotoUtils.RESULT_DATA_FILE_PATH));
        // Reads only the header's size, without decoding pixels, to check the rotation.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), bounds);
        // 40x20 with a 90 degree EXIF turn becomes 20 wide and 40 high, so the file was rewritten
        // upright.
        assertEquals(20, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
    }

    @Test
    public void cancelledCameraFinishesWithoutData() {
        Activity activity = Robolectric.buildActivity(SystemCameraActivity.class,
                SystemCameraActivity.startCameraIntent(app, PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cancel gives RESULT_CANCELED and no result intent at all.
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * Registers a picker for ACTION_PICK on images, so the activity finds an app that can handle
     * its gallery intent.
     */
    private Activity startGallery() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, info);
        return Robolectric.buildActivity(SystemCameraActivity.class,
                SystemCameraActivity.startGalleryIntent(app, PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO)).setup().get();
    }

    @Test
    public void galleryPickIsCopiedCompressedAndReturnedAsPath() {
        Activity activity = startGallery();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(101, started.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves a 64x48 JPEG for this uri, so the activity can read the
        // pick.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(64, 48)));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(PhotoUtils.RESULT_DATA_FILE_PATH);
        // The result is a new file named from the photo id, not the picked uri.
        assertTrue(path, path.endsWith("WEB_VIEW_UPLOAD_PHOTO_capture_photo.jpg"));
        // The width stays 64, so an image this small keeps its size.
        assertEquals(64, BitmapFactory.decodeFile(path).getWidth());
        // A second, non-empty copy named from the id and COPY_CAPTURE_PHOTO_NAME sits in the same
        // directory.
        File copy = new File(new File(path).getParentFile(), "WEB_VIEW_UPLOAD_PHOTO" + PhotoFileUtils.COPY_CAPTURE_PHOTO_NAME);
        assertTrue(copy.length() > 0);
    }

    @Test
    public void unreadableGalleryPickGivesErrorCode() {
        Activity activity = startGallery();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // No stream is registered for this uri, so reading the pick fails.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        // The failed read is expected to give RESULT_CODE_ERROR and finish, with no path.
        assertEquals(PhotoUtils.RESULT_CODE_ERROR, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoResultReturnsTheVideoPath() {
        Activity activity = Robolectric.buildActivity(SystemCameraActivity.class,
                SystemCameraActivity.startVideoIntent(app, PhotoUtils.PhotoId.WEB_VIEW_UPLOAD_PHOTO)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.intent.getAction());
        assertEquals(102, started.requestCode);
        // As with the camera, the video result carries no data; the path is built from the id and
        // CAPTURE_VIDEO_NAME.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra(PhotoUtils.RESULT_DATA_FILE_PATH)
                .endsWith("WEB_VIEW_UPLOAD_PHOTO" + SystemCameraActivity.CAPTURE_VIDEO_NAME));
    }

    @Test
    public void galleryWithoutAnyPickerFinishes() {
        // No picker is registered this time, so nothing can handle the gallery intent.
        Activity activity = Robolectric.buildActivity(SystemCameraActivity.class,
                SystemCameraActivity.startGalleryIntent(app, PhotoUtils.PhotoId.AVATAR)).setup().get();
        // Nothing is started and the activity closes at once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }
}
