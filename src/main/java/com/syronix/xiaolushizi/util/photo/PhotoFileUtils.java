/*
 * Saves a picked or captured photo to a per-id file in the image directory and prepares it for
 * use. savePhotoFile copies the content Uri into that file and rewrites it upright through
 * ExifUtils. It then recompresses the file in place to a thumbnail at the configured quality and
 * copies the result to a second per-id file. Each PhotoId maps to fixed file names, so saving
 * again for the same id overwrites the previous photo.
 */
package com.syronix.xiaolushizi.util.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoFileUtils {

    public final static String CAPTURE_PHOTO_NAME = "_capture_photo.jpg";
    public final static String COPY_CAPTURE_PHOTO_NAME = "_copy_capture_photo.jpg";



    /**
     * Decodes a reduced bitmap using COMPRESS_MAX_AREA and retries with 1 after an
     * OutOfMemoryError; a second failure is thrown as a plain Exception.
     */
    public Bitmap getCompressedBitmap(String filePath) throws Exception {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(filePath), PhotoConfig.COMPRESS_MAX_AREA);
        } catch (OutOfMemoryError e1) {
            try {
                bitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(filePath), 1);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                throw new Exception();
            }
        }
        return bitmap;
    }


    /**
     * Uses the same fallback with a caller-chosen area, retrying with half of it by integer
     * division: 3 retries with 1, and 1 retries with 0.
     */
    public Bitmap getCompressedBitmap(String filePath, int maxArea) throws Exception {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(filePath), maxArea);
        } catch (OutOfMemoryError e1) {
            try {
                bitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(filePath), (maxArea / 2));
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                throw new Exception();
            }
        }
        return bitmap;
    }

    /**
     * Overwrites the file with its own compressed version, so the original pixels at that path are
     * lost.
     */
    public void compressedBitmapToFile(String filePath, int quality) throws Exception {
        BitmapUtil.writeToFile(getCompressedBitmap(filePath), new File(filePath), quality);
    }

    /**
     * Returns the fixed copy file for photoId, creating it if it is absent and trying creation
     * twice. The File is returned even if both attempts fail.
     */
    public File getCopyPhotoFile(PhotoUtils.PhotoId photoId) {
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), photoId.name() + COPY_CAPTURE_PHOTO_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * Same as getCopyPhotoFile, but static and for the primary capture file that savePhotoFile
     * writes.
     */
    public static File getPhotoFile(PhotoUtils.PhotoId photoId) {
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), photoId.name() + CAPTURE_PHOTO_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns the path of the saved primary file. Returns null if the Uri is null, the copy fails,
     * or compression or the backup copy throws. A failed upright rewrite is only logged, and the
     * unrotated copy is still compressed.
     */
    public static String savePhotoFile(Activity activity, PhotoUtils.PhotoId photoId, Uri photoUri) {
        if (photoUri == null) return null;
        File photoFile = PhotoFileUtils.getPhotoFile(photoId);
        InputStream is = null;
        OutputStream os = null;
        try {
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            is = activity.getContentResolver().openInputStream(photoUri);
            os = new FileOutputStream(photoFile);
            FileUtils.copyStream(is, os);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The returned Uri is ignored; only the in-place rewrite of the file matters here.
            ExifUtils.rotateImage90DegreeAndReplace(activity, photoFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //压缩到指定大小
        String filePath = photoFile.getAbsolutePath();
        PhotoFileUtils photoFileUtils = new PhotoFileUtils();
        try {
            photoFileUtils.compressedBitmapToFile(filePath, PhotoConfig.COMPRESS_QUALITY);
            //复制到其他目录中保存图片
            FileUtils utils = new FileUtils();
            utils.copy(new File(filePath), photoFileUtils.getCopyPhotoFile(photoId));
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
