package com.dradenor.oaid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device's advertising-id (OAID) SDK: the device supports the id, a UUID from
 * the MD5 of the device's ANDROID_ID, so it is the same on every call.
 */
public class OaidHelper {

    public interface OaidProvider {
        void request(Context context, OaidCallack callback);
    }

    private static final OaidProvider sProvider = new OaidProvider() {
        @Override
        public void request(Context context, OaidCallack callback) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            callback.onComplete(new OaidResult(true,
                    UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString()));
        }
    };

    public static OaidProvider getOaidProvider() {
        return sProvider;
    }
}
