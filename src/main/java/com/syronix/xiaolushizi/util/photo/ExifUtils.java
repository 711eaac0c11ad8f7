/*
 * Straightens photos whose EXIF orientation marks them as rotated, and reads, copies and writes
 * EXIF tags between image files. For a rotated file, rotateImage90DegreeAndReplace first reads the
 * display size. It then reads the image bounds without decoding pixels and picks a sample size
 * from the two. Next it decodes the bitmap at that reduced size, rotates it and writes it back
 * over the same path as JPEG. Decoding and rotating retry on OutOfMemoryError with a coarser
 * sample or a halved scale. The orientation helpers map between EXIF orientation values and a
 * count of quarter turns, 0 to 3.
 */
package com.syronix.xiaolushizi.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.utils.Target26AdaptatUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ExifUtils {
    /**
     * Fills screenRect with the default display size in pixels. When no WindowManager is returned,
     * the rect is left as it was, so a fresh Rect stays empty and later yields a sample size of 1.
     */
    private static void getScreenRect(Context context, Rect screenRect) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(metrics);
            screenRect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
    }


    /**
     * Returns a rotated copy of bitmap, or null if memory runs out on all four attempts. Each
     * retry adds another 0.5 scale to the same matrix, so the copy shrinks to 1/2, 1/4 and then
     * 1/8 of the width and height. For a 4000x3000 source rotated 90 degrees, the last attempt
     * makes a 375x500 bitmap. The source bitmap is not recycled here.
     */
    public static Bitmap rotationExifPic(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap createdBitmap = null;
        try {
            createdBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            try {
                matrix.postScale(0.5f, 0.5f);
                createdBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError oome2) {
                oome2.printStackTrace();
                try {
                    matrix.postScale(0.5f, 0.5f);
                    createdBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError oome3) {
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        createdBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError oome4) {
                        oome4.printStackTrace();
                    }
                }
            }
        }
        return createdBitmap;
    }


    /**
     * Returns the integer reduction that fits the image to the screen in either orientation. Each
     * pairing divides the image sides by the screen sides with integer division and keeps the
     * larger ratio, and the smaller of the two pairings wins. For a 1080x1920 screen and a
     * 4000x3000 image, the upright pairing gives max(3, 1) = 3 and the swapped one gives max(2, 2)
     * = 2, so 2 is returned. An image no larger than the screen gives 0, which callers treat as 1.
     * A zero screen side returns 1 to avoid division by zero.
     */
    private static int getSampleSizeAutoFitToScreen(int screenWidth, int screenHeight, int targetWidth, int targetHeight) {
        if (screenHeight == 0 || screenWidth == 0) {
            return 1;
        }
        int firstDeg = Math.max(
                targetWidth / screenWidth, targetHeight / screenHeight);
        int secondDeg = Math.max(
                targetHeight / screenWidth, targetWidth / screenHeight);
        return Math.min(firstDeg, secondDeg);
    }

    /**
     * Wraps the stream in a 512 KB buffer; createZoomOutBitmap relies on this wrapper for mark and
     * reset.
     */
    private static InputStream makeInputBuffered(InputStream inputStream) {
        return new BufferedInputStream(inputStream, 512 * 1024);
    }


    /**
     * Reads only the image header (inJustDecodeBounds) and stores the reported width and height in
     * contentSize, reduced by any sample size above 1. Returns true only when both are positive;
     * otherwise contentSize is left untouched. The stream is closed before returning.
     */
    private static boolean getZoomOutBitmapBound(InputStream inputStream, int zoomSampleSize, Rect contentSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream buffer = makeInputBuffered(inputStream);
        opts.inJustDecodeBounds = true;
        if (zoomSampleSize > 1) {
            opts.inSampleSize = zoomSampleSize;
        }
        try {
            BitmapFactory.decodeStream(buffer, null, opts);
        } catch (OutOfMemoryError error) {
            opts.inSampleSize *= 2;
            try {
                BitmapFactory.decodeStream(buffer, null, opts);
            } catch (OutOfMemoryError e) {
                opts.inSampleSize *= 2;
                try {
                    BitmapFactory.decodeStream(buffer, null, opts);
                } catch (OutOfMemoryError e1) {
                    e.printStackTrace();
                }
            }
        }
        try {
            buffer.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            contentSize.set(0, 0, opts.outWidth, opts.outHeight);
            return true;
        }
        return false;
    }

    /**
     * Opens the file through a buffer and delegates to the stream version.
     * rotateImage90DegreeAndReplace calls it with sample size 1 to get the full image size.
     */
    private static boolean getZoomOutBitmapBound(File file, int zoomSampleSize, Rect contentSize) {
        InputStream is = null;
        try {
            is = makeInputBuffered(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return getZoomOutBitmapBound(is, zoomSampleSize, contentSize);
    }


    /**
     * Decodes the full bitmap at the given sample size, treating 0 or 1 as no reduction. On
     * OutOfMemoryError it doubles the sample size and decodes again from the marked start, up to
     * two retries, so a request for 2 can end at 4 or 8. Returns null when every attempt fails,
     * and closes the stream.
     */
    private static Bitmap createZoomOutBitmap(InputStream inputStream, int zoomSampleSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream buffer = makeInputBuffered(inputStream);
        if (zoomSampleSize > 1) {
            opts.inSampleSize = zoomSampleSize;
        } else {
            opts.inSampleSize = 1;
        }
        // Marks the start with an unlimited read limit so that decodeFromMark can rewind after the
        // first decode has consumed bytes.
        buffer.mark(Integer.MAX_VALUE);
        try {
            bitmap = BitmapFactory.decodeStream(buffer, null, opts);
        } catch (OutOfMemoryError error) {
            opts.inSampleSize *= 2;
            try {
                bitmap = decodeFromMark(buffer, opts);
            } catch (OutOfMemoryError e) {
                opts.inSampleSize *= 2;
                try {
                    bitmap = decodeFromMark(buffer, opts);
                } catch (OutOfMemoryError e1) {
                    error.printStackTrace();
                }
            }
        }
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Rewinds to the mark set in createZoomOutBitmap and decodes again; returns null if the rewind
     * fails.
     */
    private static Bitmap decodeFromMark(InputStream buffer, BitmapFactory.Options opts) {
        try {
            buffer.reset();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeStream(buffer, null, opts);
    }

    /**
     * Opens the file and decodes it; a missing file yields null.
     */
    private static Bitmap createZoomOutBitmap(File file, int zoomSampleSize) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            bitmap = createZoomOutBitmap(is, zoomSampleSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rewrites the image at filePath with upright pixels when its EXIF orientation is a 90, 180 or
     * 270 degree rotation, and returns the Uri that Target26AdaptatUtil.fileProviderUri gives for
     * the rewritten file. Returns null for an empty path, for any other orientation value
     * including normal, undefined and mirrored ones, and for a failed decode or rotation. It also
     * returns null on an IOException or ExceptionInInitializerError. The saved image is reduced
     * toward screen size by the sample size, so it can be smaller than the original.
     */
    public static Uri rotateImage90DegreeAndReplace(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            final ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if(orientation != ExifInterface.ORIENTATION_ROTATE_90
                    && orientation != ExifInterface.ORIENTATION_ROTATE_180
                    && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                return null;
            }

            FileOutputStream fo = null;
            File exifFile = new File(filePath);
            Rect targetRect = new Rect();
            getScreenRect(context, targetRect);
            Rect sourceRect = new Rect();
            getZoomOutBitmapBound(exifFile, 1, sourceRect);
            // Comparing the display size with the header-only bounds lets a single already-reduced
            // bitmap be decoded into memory.
            int sampleSize = getSampleSizeAutoFitToScreen(targetRect.width(), targetRect.height(),
                    sourceRect.width(), sourceRect.height());
            Bitmap bitmap = createZoomOutBitmap(exifFile, sampleSize);
            if (bitmap == null) {
                return null;
            }
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotationExifPic(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotationExifPic(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotationExifPic(bitmap, 270);
                    break;
            }
            if (bitmap == null) {
                return null;
            }
            //将纠正方向后的bitmap回写到file中
            if (exifFile.exists()) {
                exifFile.delete();
            }
            // The old file is removed and recreated empty, then filled with the rotated JPEG at
            // quality 100. A failure while writing is only logged, and the Uri below is still
            // returned.
            exifFile.createNewFile();
            try {
                fo = new FileOutputStream(exifFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fo != null) {
                    fo.close();
                }
            }
            return Target26AdaptatUtil.fileProviderUri(context, exifFile);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * Copies ten tags from the original image to the new one and saves them into the new file:
     * time, flash, camera make and model, white balance, GPS position and orientation. Returns
     * silently when either path is empty or either file does not exist, and logs any exception.
     */
    public static void copyExif(String orignalPath, String newImagePath) {
        try {
            if (TextUtils.isEmpty(orignalPath) || TextUtils.isEmpty(newImagePath)) {
                return;
            }
            File orignalImageFile = new File(orignalPath);
            File newImageFile = new File(newImagePath);
            if (!orignalImageFile.exists() || !newImageFile.exists()) {
                return;
            }

            ExifInterface oldexif = new ExifInterface(orignalPath);
            ExifInterface newexif = new ExifInterface(newImagePath);

            newexif.setAttribute(ExifInterface.TAG_DATETIME, oldexif.getAttribute(ExifInterface.TAG_DATETIME));
            newexif.setAttribute(ExifInterface.TAG_FLASH, oldexif.getAttribute(ExifInterface.TAG_FLASH));
            newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, oldexif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, oldexif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            newexif.setAttribute(ExifInterface.TAG_MAKE, oldexif.getAttribute(ExifInterface.TAG_MAKE));
            newexif.setAttribute(ExifInterface.TAG_MODEL, oldexif.getAttribute(ExifInterface.TAG_MODEL));
            newexif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, oldexif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
            newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, oldexif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, oldexif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            newexif.setAttribute(ExifInterface.TAG_ORIENTATION, oldexif.getAttribute(ExifInterface.TAG_ORIENTATION));
            newexif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the EXIF rotation as a count of quarter turns: 1 for 90, 2 for 180 and 3 for 270
     * degrees. Normal, mirrored or missing orientation gives 0. A read failure or null path also
     * gives 0, because orientation then keeps -1 and falls to the default case.
     */
    public static int getExifOrientation(String imagePath) {
        int degree = 0;
        int orientation = -1;
        try {
            ExifInterface exifinterface = new ExifInterface(imagePath);
            orientation = exifinterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 1;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 2;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 3;
                break;
            default:
                degree = 0;
                break;
        }
        return degree;
    }

    /**
     * Copies the raw orientation number from the original file to the new one, using normal when
     * the original has none. Returns true once both files open, even if the save then fails,
     * because that IOException is only logged. Returns false when either file cannot be opened.
     */
    public static boolean copyExifOritation(String orignalPath, String newPath) {
        try {
            ExifInterface orignalExif = new ExifInterface(orignalPath);
            ExifInterface newExif = new ExifInterface(newPath);
            int ori = orignalExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ori + ""));
            try {
                newExif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes and saves the orientation for a number of quarter turns. Java's remainder keeps the
     * sign of a negative count, so 4 is added: -1 gives 4 + (-1) = 3, which means 270 degrees, and
     * -4 gives 4 + 0 = 4, which falls to normal. For positive counts, 5 % 4 = 1 gives 90 degrees.
     * Return values follow the same rule as copyExifOritation.
     */
    public static boolean setExifOrientation(String newPath, int degree) {
        try {
            ExifInterface newExif = new ExifInterface(newPath);
            // Exif provides 4 states: 0, 90, 180 and 270.
            // Degree could be any integer, counted in quarter turns.
            if(degree < 0){
                switch (4 + degree % 4) {
                    case 1:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_ROTATE_90 + ""));
                        break;
                    case 2:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_ROTATE_180+ ""));
                        break;
                    case 3:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_ROTATE_270 + ""));
                        break;
                    default:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_NORMAL+ ""));
                }
            } else {
                switch (degree % 4) {
                    case 1:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_ROTATE_90 + ""));
                        break;
                    case 2:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_ROTATE_180+ ""));
                        break;
                    case 3:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_ROTATE_270 + ""));
                        break;
                    default:
                        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, (ExifInterface.ORIENTATION_NORMAL+ ""));
                }
            }
            try {
                newExif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores Base64-encoded JSON with the network name, device model and app version in the image
     * description tag of exif. The tag is only set on the object; the caller must call
     * saveAttributes to write it to the file. The network name comes from the Wi-Fi connection.
     * When that is empty or contains "unknown", it comes from the extra info of the connected
     * active network, and a null result is stored as an empty string.
     */
    public static void setExifInfo(Context context, ExifInterface exif){
        String ssid = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            ssid = wifiManager.getConnectionInfo().getSSID();
        }
        if(TextUtils.isEmpty(ssid) || ssid.contains("unknown")){
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null){
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if(activeNetInfo != null && activeNetInfo.isConnected()) {
                    ssid = activeNetInfo.getExtraInfo();
                }
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("ssid", ssid != null ? ssid : "");
            object.put("phoneModel", Build.MODEL);
            object.put("appVersion", String.valueOf(InitApplication.getVersionName()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, Base64.encodeToString(object.toString().getBytes(), 0));
    }

}
