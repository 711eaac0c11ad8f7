/*
 * Runs the system camera, video recorder or image picker for a caller and hands back the produced
 * file's absolute path as the RESULT_DATA_FILE_PATH extra of its own result. The static factories
 * put a PhotoId name and an action into the intent. onCreate turns them into photoId and launches
 * one external activity, and onActivityResult copies the matching path into the result and
 * finishes. isOpenedSysCamera is kept in the saved state so that a recreated instance does not
 * launch a second time while the external activity is still open. Every branch that handles a
 * launch or a camera, gallery or video result ends in finish(), with or without a result.
 */
package com.syronix.xiaolushizi.chooser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.Target26AdaptatUtil;
import com.yanzhenjie.permission.Action;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.xiaolushizi.util.CameraSetting;
import com.syronix.xiaolushizi.util.photo.ExifUtils;
import com.syronix.xiaolushizi.util.photo.PhotoFileUtils;
import com.syronix.xiaolushizi.util.photo.PhotoUtils;
import com.dradenor.permission.PermissionCheck;

import java.io.File;
import java.util.List;

/**
 * 相机Intent
 *
 */
public class SystemCameraActivity extends ZybBaseActivity {
    
    /**
     * The request codes tell the three launches apart when their results come back to
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    private static final int REQUEST_CODE_GALLERY = 101;

    private static final int REQUEST_CODE_VIDEO = 102;

    /**
     * Bundle key under which isOpenedSysCamera survives recreation.
     */
    private static final String STATE_OPENED_SYSTEM_CAMERA = "STATE_OPENED_SYSTEM_CAMERA";

    public static final String INPUT_PHOTO_ID = "INPUT_PHOTO_ID";

    public static final String INPUT_ACTION = "INPUT_ACTION";

    public static final String CAMERA_ACTION = "camera";

    public static final String GALLERY_ACTION = "gallery";

    public static final String VIDEO_ACTION = "video";

    public static final String CAPTURE_VIDEO_NAME = "_capture_video.mp4";

    /**
     * Parsed from the intent in onCreate. It names the output file both when launching and when
     * reading the result, so both sides resolve to the same file.
     */
    private PhotoUtils.PhotoId photoId = null;

    /**
     * Set just before any external launch. Once it is true, onCreate on a recreated instance skips
     * launching and only waits for onActivityResult.
     */
    private boolean isOpenedSysCamera = false;

    /**
     * photoId must not be null, since name() is called on it; the same holds for the two factories
     * below.
     */
    public static Intent startCameraIntent(Context context, PhotoUtils.PhotoId photoId) {
        final Intent intent = new Intent(context, SystemCameraActivity.class);
        intent.putExtra(INPUT_PHOTO_ID, photoId.name());
        intent.putExtra(INPUT_ACTION, CAMERA_ACTION);
        return intent;
    }

    public static Intent startGalleryIntent(Context context, PhotoUtils.PhotoId photoId) {
        final Intent intent = new Intent(context, SystemCameraActivity.class);
        intent.putExtra(INPUT_PHOTO_ID, photoId.name());
        intent.putExtra(INPUT_ACTION, GALLERY_ACTION);
        return intent;
    }

    public static Intent startVideoIntent(Context context, PhotoUtils.PhotoId photoId) {
        final Intent intent = new Intent(context, SystemCameraActivity.class);
        intent.putExtra(INPUT_PHOTO_ID, photoId.name());
        intent.putExtra(INPUT_ACTION, VIDEO_ACTION);
        return intent;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the launch flag so onCreate can restore it after the system recreates this
        // activity.
        outState.putBoolean(STATE_OPENED_SYSTEM_CAMERA, isOpenedSysCamera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isOpenedSysCamera = savedInstanceState.getBoolean(STATE_OPENED_SYSTEM_CAMERA);
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        final String action = intent.getStringExtra(INPUT_ACTION);
        String photoIdStr = intent.getStringExtra(INPUT_PHOTO_ID);
        if (TextUtils.isEmpty(photoIdStr)) {
            finish();
            return;
        } else {
            // valueOf throws for a string that is not a constant name. The factories always store
            // photoId.name(), so their intents parse back.
            photoId = PhotoUtils.PhotoId.valueOf(photoIdStr);
        }

        // A missing or unknown action falls back to the camera.
        if (action != null) {
            switch (action) {
                case CAMERA_ACTION:
                    singleOpenCamera();
                    break;
                case GALLERY_ACTION:
                    // The same once-only guard as singleOpenCamera, written inline for the
                    // gallery.
                    if (!isOpenedSysCamera) {
                        isOpenedSysCamera = true;
                        startGallery();
                    }
                    break;
                case VIDEO_ACTION:
                    singleOpenVideo();
                    break;
                default:
                    singleOpenCamera();
                    break;
            }
        } else {
            singleOpenCamera();
        }
    }

    /**
     * Launches the camera at most once per activity, including across recreation, by checking and
     * then setting isOpenedSysCamera.
     */
    private void singleOpenCamera() {
        if (!isOpenedSysCamera) {
            isOpenedSysCamera = true;
            startCamera(photoId);
        }
    }

    private void singleOpenVideo() {
        if (!isOpenedSysCamera) {
            isOpenedSysCamera = true;
            startCaptureVideo(photoId);
        }
    }

    /**
     * Records video into the file from getVideoFile. When storage is not writable, or the launch
     * throws (for example because no app handles the intent), the activity finishes without a
     * result.
     */
    private void startCaptureVideo(PhotoUtils.PhotoId photoId) {
        if (!FileUtils.isExternalStorageWritable()) {
            finish();
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Target26AdaptatUtil.fileProviderUri(this, getVideoFile(photoId), intent));
            startActivityForResult(intent, REQUEST_CODE_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 开启摄像头
     *
     * @param photoId ID
     */
    private void startCamera(PhotoUtils.PhotoId photoId) {

        // The CAMERA_SYS_CREATE and CAMERA_SYS_FAIL events are logged only when
        // CameraSetting.isLandscape() is true.
        if (CameraSetting.isLandscape()) {
            StatisticsBase.onNlogStatEvent("CAMERA_SYS_CREATE");	
        }

        if (!FileUtils.isExternalStorageWritable()) {
            // finish() does not return, so the failure event below is still logged before the
            // return.
            finish();
            if (CameraSetting.isLandscape()) {
                StatisticsBase.onNlogStatEvent("CAMERA_SYS_FAIL");
            }
            return;
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The system camera writes the photo to PhotoFileUtils.getPhotoFile(photoId) through
            // the URI from fileProviderUri, and onActivityResult reads the same file back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Target26AdaptatUtil.fileProviderUri(this, PhotoFileUtils.getPhotoFile(photoId), intent));
            if (photoId == PhotoUtils.PhotoId.HEADER) {
                // For HEADER photos the CAMERA_FACING extra is added with the value 1.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA);

        } catch (Exception e) {
            e.printStackTrace();
            if (CameraSetting.isLandscape()) {
                StatisticsBase.onNlogStatEvent("CAMERA_SYS_FAIL");
            }
            finish();
        }
    }

    /**
     * 打开相册
     */
    private void startGallery() {
        try {
            if (!FileUtils.isExternalStorageWritable()) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } else {
                final Intent finalIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                finalIntent.setType("image/*");
                if (finalIntent.resolveActivity(getPackageManager()) != null) {
                    // The fallback is gated on READ_EXTERNAL_STORAGE. When it is granted the
                    // picker starts; when it is denied, a toast asks the user to enable storage
                    // access and the activity finishes.
                    PermissionCheck.checkPermission(this,
                            new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    startActivityForResult(finalIntent, REQUEST_CODE_GALLERY);
                                }
                            }, new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    DialogUtil.showToast("请开启SD卡读写权限后重试！");
                                    finish();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera, gallery and video branches finish without setResult on a non-OK result,
        // which leaves the caller with RESULT_CANCELED and no data.
        if (requestCode == REQUEST_CODE_CAMERA) {
            // 拍照完成
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.setPackage(getPackageName());
                String resultPath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
                try {
                    // The rotation works on the file in place. A failure is only printed, so the
                    // path is still returned.
                    ExifUtils.rotateImage90DegreeAndReplace(this, resultPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("RESULT_DATA_FILE_PATH", resultPath);
                setResult(resultCode, intent);
            }
            finish();
        } else if (requestCode == REQUEST_CODE_GALLERY) {

            // 选取完成
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without data finishes with no result set.
                if (data == null) {
                    finish();
                    return;
                }

                Intent intent = new Intent();
                intent.setPackage(getPackageName());

                Uri imageUri = data.getData();
                // savePhotoFile turns the picked URI into a file path for photoId. An empty path
                // is reported as PhotoUtils.RESULT_CODE_ERROR with no data.
                String realPath = PhotoFileUtils.savePhotoFile(this, photoId, imageUri);
                if (TextUtils.isEmpty(realPath)) {
                    setResult(PhotoUtils.RESULT_CODE_ERROR, null);
                } else {
                    intent.putExtra("RESULT_DATA_FILE_PATH", realPath);
                    setResult(resultCode, intent);
                }
                finish();
            } else {
                finish();
            }
        } else if (requestCode == 1002) {
            // For request code 1002, an OK, error or cancelled result all return the photo path.
            // When data is present, its RESULT_DATA_IMAGE_DATA bytes are first written into that
            // file.
            if (resultCode == Activity.RESULT_OK || resultCode == PhotoUtils.RESULT_CODE_ERROR
                    || resultCode == Activity.RESULT_CANCELED) {
                File photo = PhotoFileUtils.getPhotoFile(photoId);
                if (data != null) {
                    byte[] imageData = data.getByteArrayExtra("RESULT_DATA_IMAGE_DATA");
                    FileUtils.writeFile(photo.getAbsolutePath(), imageData);
                }
                Intent intent = new Intent();
                intent.setPackage(getPackageName());
                intent.putExtra("RESULT_DATA_FILE_PATH", photo.getAbsolutePath());
                setResult(resultCode, intent);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            // 拍摄完成
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.setPackage(getPackageName());
                // The path is rebuilt from photoId, so it matches the file given to the recorder
                // in startCaptureVideo.
                intent.putExtra("RESULT_DATA_FILE_PATH", getVideoFile(photoId).getAbsolutePath());
                setResult(resultCode, intent);
            }
            finish();
        }
    }

    /**
     * For PhotoId HEADER this yields HEADER_capture_video.mp4 in the IMAGE directory, so each
     * PhotoId maps to one fixed video file name.
     */
    private File getVideoFile(PhotoUtils.PhotoId photoId) {
        return new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), photoId.name() + CAPTURE_VIDEO_NAME);
    }
}
