package com.baidu.homework.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

public class FileUtils {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the bytes over the file; false when there is nothing to write or writing fails.
     */
    public static boolean writeFile(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(path)) {
            os.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
        os.flush();
    }

    public static void copy(File source, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(target)) {
            copyStream(is, os);
        }
    }

    /**
     * The MD5 of the file's bytes as 32 lowercase hex digits; "" when it can't be read.
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }

    /**
     * Deletes dir with everything inside it.
     */
    public static boolean deleteDir(File dir) {
        clearDir(dir);
        return dir != null && dir.delete();
    }

    public static boolean delFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** The gunzipped bytes, or null when the data is not gzip. */
    public static byte[] gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies a raw resource into the file; false when the resource or the file can't be had.
     */
    public static boolean readRawIntoFile(Context context, int rawId, File file) {
        try (InputStream is = context.getResources().openRawResource(rawId); OutputStream os = new FileOutputStream(file)) {
            copyStream(is, os);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
