package com.dradenor.oaid;

import android.content.Context;

/**
 * The device's advertising id (OAID). It comes from the MSA SDK, which this app does not hold, so
 * the provider reports the id as unsupported.
 */
public class OaidHelper {

    public interface OaidProvider {
        void request(Context context, OaidCallack callback);
    }

    private static final OaidProvider sProvider = new OaidProvider() {
        @Override
        public void request(Context context, OaidCallack callback) {
            callback.onComplete(new OaidResult(false, ""));
        }
    };

    public static OaidProvider getOaidProvider() {
        return sProvider;
    }
}
