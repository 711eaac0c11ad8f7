package com.baidu.homework.common.log;

import android.content.Context;
import android.util.Base64;

import com.baidu.homework.base.InitApplication;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * A tagged log over the dradenor loggers, which write only once logging is enabled.
 */
public class CommonLog {
    /** The switch file in the app's external files directory: a signature of the package name. */
    static final String LOG_SWITCH_FILE = "log_enable.sig";

    private final Logger mLogger;

    private CommonLog(String tag) {
        mLogger = LoggerFactory.getLogger(tag);
    }

    public static CommonLog getLog(String tag) {
        return new CommonLog(tag);
    }

    public void d(String message) {
        mLogger.d("%s", message);
    }

    public void i(String message) {
        mLogger.i("%s", message);
    }

    public void e(String message) {
        mLogger.e("%s", message);
    }

    /**
     * True when the switch file holds a base64 SHA1withRSA signature of the package name that the
     * given public key (base64 X.509) verifies.
     */
    public static boolean isLogEnable(String publicKey) {
        try {
            Context context = InitApplication.getApplication();
            File file = new File(context.getExternalFilesDir(null), LOG_SWITCH_FILE);
            if (!file.isFile()) {
                return false;
            }
            byte[] sign = Base64.decode(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim(), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
