package com.baidu.homework.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Decodes the file at the largest power-of-two reduction that keeps it within maxArea
     * megapixels (1024 x 1024 pixels each; at least one). Null when the file is no image.
     */
    public static Bitmap getThumbnailBitmapFromFile(File file, int maxArea) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        long limit = (long) Math.max(maxArea, 1) * 1024 * 1024;
        int sample = 1;
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > limit) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) over the file.
     */
    public static void writeToFile(Bitmap bitmap, File file, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap for " + file);
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
    }

    /**
     * The pixel size of the image file, (0, 0) when it is no image.
     */
    public static Point getBitmapSize(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return new Point(Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0));
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers width x height.
     * Null when the file is no image.
     */
    public static Bitmap getThumbnailBitmapFromFile(File file, int width, int height) {
        Point size = getBitmapSize(file.getAbsolutePath());
        if (size.x <= 0 || size.y <= 0) {
            return null;
        }
        int sample = 1;
        while (size.x / (sample * 2) >= width && size.y / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
