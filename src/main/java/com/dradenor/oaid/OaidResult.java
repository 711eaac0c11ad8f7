package com.dradenor.oaid;

/**
 * An OAID request's result: whether the device supports the id, and the id.
 */
public class OaidResult {
    private final boolean mSupported;
    private final String mOaid;

    public OaidResult(boolean supported, String oaid) {
        mSupported = supported;
        mOaid = oaid;
    }

    public boolean isSupported() {
        return mSupported;
    }

    public String getOAID() {
        return mOaid;
    }
}
