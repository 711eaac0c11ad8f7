package com.quavibex.PaopaoPinyin.hybrid.util;

import android.util.Base64;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes an image that a page hands over as base64 (a data URL or the bare base64) into a new
 * temporary file.
 */
public class Base64FileWriter {

    /** The written file, or null when the text is empty, no base64, or can't be written. */
    public static File saveBase64ToTempFile(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP),
                "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
