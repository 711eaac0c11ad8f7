package com.syronix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    /**
     * The base64 part of an image text: what follows the comma of a data URL
     * ("data:image/png;base64,...."), or the whole text when there is none.
     */
    public static String split64Str(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        return base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
    }

    /**
     * The image that the base64 text encodes; null when it is none.
     */
    public static Bitmap decode64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
