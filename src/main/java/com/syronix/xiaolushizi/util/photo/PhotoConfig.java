/*
 * Holds the area and JPEG quality constants used when recompressing saved photos.
 */
package com.syronix.xiaolushizi.util.photo;

public class PhotoConfig {

    public static final int COMPRESS_MAX_AREA = 2;
    public static final int COMPRESS_QUALITY = 80;
}
