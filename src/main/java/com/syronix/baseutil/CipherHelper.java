/*
 * Supplies a cached cipher key obtained from AntiSpam through one eagerly created instance.
 * Construction registers for AntiSpam updates and runs AntiSpam.init on a background worker. The
 * key stays cached until resetKey clears it or onUpdate replaces it with a different non-empty
 * token.
 */
package com.syronix.baseutil;

import android.text.TextUtils;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.dradenor.tp.ThreadUtils;

public class CipherHelper implements UpdateListener {
    private volatile String cipherKey = null;
    /**
     * Created when the class loads, so listener registration and async init happen once.
     */
    private static CipherHelper instance = new CipherHelper();

    private CipherHelper() {
        AntiSpam.addUpdateListener(this);
        asyncInitAntiSpam();
    }

    public static CipherHelper getInstance() {
        return instance;
    }

    private void asyncInitAntiSpam() {
        TaskUtils.doRapidWork(new Worker() {
            @Override
            public void work() {
                AntiSpam.init();
            }
        });
    }

    public String getCipherKey() {
        if (TextUtils.isEmpty(cipherKey)) {
            // An empty result is not cached, so the next call asks AntiSpam again; the flag is
            // true only off the UI thread.
            cipherKey = AntiSpam.getRc4Key(String.valueOf(InitApplication.getVersionCode()), !ThreadUtils.runningOnUiThread());
        }
        return cipherKey;
    }


    /**
     * Looks only at the cached value and never fetches a key.
     */
    public boolean isKeyValid() {
        return !TextUtils.isEmpty(cipherKey);
    }

    public void resetKey() {
        cipherKey = null;
    }

    @Override
    public void onUpdate(String token) {
        // Empty tokens leave the current key unchanged.
        if (!TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(cipherKey) || !token.equals(cipherKey)) {
                cipherKey = token;
            }
        }
    }

}
