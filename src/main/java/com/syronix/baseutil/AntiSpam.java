package com.syronix.baseutil;

import android.text.TextUtils;

import com.baidu.homework.base.InitApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The anti-spam state, worked out locally: a random token kept in the process's antispam
 * preferences (sign A), the server time shift (sign B), an MD5 request sign and the RC4 key of
 * each version. A key that starts with "error" means the state is not set up.
 */
public class AntiSpam {
    private static final String KEY_SALT = "zyb-antispam";
    private static final List<UpdateListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean sInitSuccess = false;

    public static synchronized void init() {
        if (TextUtils.isEmpty(AntispamUtil.getString(AntispamUtil.KEY_ANTISPAM_SIGN_A))) {
            byte[] token = new byte[16];
            new SecureRandom().nextBytes(token);
            AntispamUtil.setString(AntispamUtil.KEY_ANTISPAM_SIGN_A, String.format("%032x", new BigInteger(1, token)));
        }
        sInitSuccess = true;
        String key = getRc4Key(String.valueOf(InitApplication.getVersionCode()));
        for (UpdateListener listener : sListeners) {
            listener.onUpdate(key);
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static String getRandom() {
        return AntispamUtil.getString(AntispamUtil.KEY_ANTISPAM_SIGN_A);
    }

    /** MD5 of the parameters in their order, then the token and the time shift. */
    public static String getSign(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                builder.append(item);
            }
        }
        builder.append(getRandom()).append(AntispamUtil.getString(AntispamUtil.KEY_ANTISPAM_SIGN_B));
        return md5(builder.toString());
    }

    /** Keeps the server's time shift and sets the state up again with a new token. */
    public static void resetAntispam(long localTimeShift) {
        AntispamUtil.setString(AntispamUtil.KEY_ANTISPAM_SIGN_A, "");
        AntispamUtil.setString(AntispamUtil.KEY_ANTISPAM_SIGN_B, String.valueOf(localTimeShift));
        init();
    }

    public static void addUpdateListener(UpdateListener listener) {
        sListeners.add(listener);
    }

    public static String getRc4Key(String versionCode) {
        return getRc4Key(versionCode, false);
    }

    /** The key of the version; waitInit sets the state up first when it is not yet. */
    public static String getRc4Key(String versionCode, boolean waitInit) {
        if (!sInitSuccess && waitInit) {
            init();
        }
        if (TextUtils.isEmpty(versionCode)) {
            return "error: no version";
        }
        return md5(KEY_SALT + versionCode);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "error: " + e.getMessage();
        }
    }
}
