/*
 * Implements IDownloader with two operations: copying a local image into the shared DCIM/Camera
 * folder, and starting a system download. saveFileToGalaxy copies at once when both storage
 * permissions are held. Otherwise it requests them, copying through one action or, through the
 * other, offering a dialog that opens the settings page. systemDownload hands the work to
 * DownloadHelper with the public Downloads directory and reports whether a task was created.
 */
package com.quavibex.PaopaoPinyin.hybrid.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.syronix.export.IDownloader;
import com.syronix.export.IDownloaderCallback;
import com.dradenor.permission.PermissionCheck;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GalaxyDownloader implements IDownloader {

    @Override
    public void saveFileToGalaxy(final Activity activity, final String fileUri, final IDownloaderCallback downloaderCallback) {
        // The direct path needs both permissions; otherwise the request covers both.
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (PermissionCheck.hasPermissions(activity, permissions)) {
            copyToGallery(activity, fileUri, downloaderCallback);
        } else {
            // The first Action copies the file; the second shows a dialog whose right button opens
            // the settings page.
            PermissionCheck.checkPermission(activity, new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    copyToGallery(activity, fileUri, downloaderCallback);
                }
            }, new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showOrientDialog(activity, "温馨提示", "取消", "去设置", new DialogUtil.ButtonClickListener() {
                        @Override
                        public void OnLeftButtonClick() {

                        }

                        @Override
                        public void OnRightButtonClick() {
                            // If the settings page cannot be opened, a toast asks the user to
                            // change the permission manually.
                            try {
                                PermissionCheck.launchSettingPage(activity, -1);
                            } catch (Exception e) {
                                DialogUtil.showToast("设置打开失败，请手动到设置页面修改！");
                            }
                        }
                    }, "读写手机存储权限未开启\r\n请去系统设置打开权限", false, false, null);
                }
            }, permissions);
        }
    }

    @Override
    public void systemDownload(Context context, int type, String url, String filename, String notify, IDownloaderCallback downloaderCallback) {
        // No callback string is stored with the record. A result of -1 means no task was created,
        // for example when the destination check fails.
        long taskId = DownloadHelper.enqueueDownload(context, type, filename, notify, null, url, Environment.DIRECTORY_DOWNLOADS);
        if (downloaderCallback != null) {
            // A null callback is allowed here, while copyToGallery calls its callback without a
            // null check.
            downloaderCallback.downloaderCallback(taskId != -1);
        }
    }

    /**
     * The callback argument is the success flag. It is false when the source file is missing or
     * the copy throws IOException, and true on success. Other exception types are not caught here.
     */
    private void copyToGallery(Activity activity, String fileUri, IDownloaderCallback downloaderCallback) {
        Uri uri = Uri.parse(fileUri);
        // Only the path part of the URI is used, so a file URI and a plain absolute path give the
        // same file.
        File file = new File(uri.getPath());
        if (!file.exists()) {
            downloaderCallback.downloaderCallback(false);
            return;
        }
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        // The millisecond timestamp serves as both the .jpg file name and the MediaStore title;
        // the extension is .jpg whatever the source format.
        String imageName = "" + System.currentTimeMillis();
        try {
            File galleryFile = new File(galleryPath, imageName + ".jpg");
            FileUtils.copy(file, galleryFile);
            // insertImage reads the source file's path. A FileNotFoundException from it is an
            // IOException and reports false.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), imageName, null);
            // The scan targets the copied file in DCIM/Camera so that the gallery indexes it.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(galleryFile)));
            downloaderCallback.downloaderCallback(true);
        } catch (IOException e) {
            downloaderCallback.downloaderCallback(false);
            e.printStackTrace();
        }
    }
}
