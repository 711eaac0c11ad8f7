package com.syronix.xiaolushizi.base;

import android.content.Context;
import android.content.Intent;

/**
 * The base of the native SDKs that Unity calls: each keeps the context it was set up with.
 */
public class BaseSdk {
    protected Context mContext;

    public void pubInit(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
