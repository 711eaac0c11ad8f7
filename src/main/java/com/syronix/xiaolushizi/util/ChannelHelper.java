/*
 * Reads the first line of the bundled asset named "channel" as UTF-8 and returns it as the channel
 * string.
 */
package com.syronix.xiaolushizi.util;

import android.content.res.AssetManager;

import com.syronix.xiaolushizi.base.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ChannelHelper {
    public static String getChannel() {
        String result = "";
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            // A missing asset, an empty file or any Throwable leaves the result as an empty
            // string, so callers never get null.
            inputStream = BaseApplication.getApplication().getAssets().open("channel", AssetManager.ACCESS_BUFFER);
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String str = reader.readLine();
            if (str != null) {
                result = str;
            }
        } catch (Throwable t) {
        } finally {
            // Both streams are closed here; closing the reader also closes the stream it wraps,
            // and a failure is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
