/*
 * Keeps one process-wide helper holding a pool of four RC4 ciphers built from a key that AntiSpam
 * derives from the app version code. encryptString and decryptString first rebuild the key and the
 * pool under keyLock when the key is null or starts with "error". They then take a cipher from the
 * blocking queue, apply RC4 with Base64, and offer the cipher back in finally, so at most four
 * calls run at once while the rest wait. resetKey only clears the key, so the next call rebuilds
 * the pool. On failure the input string comes back unchanged.
 */
package com.syronix.xiaolushizi.common;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.security.RC4;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.FileUtils;
import com.syronix.baseutil.AntiSpam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class RC4Helper {
    private static final String HTML_START_STR = "<!DOCTYPE html>";

    private static final RC4Helper ourInstance = new RC4Helper();

    public static RC4Helper getInstance() {
        return ourInstance;
    }

    /**
     * Instance field initializers run before this body, so updateKey already finds the queue and
     * the lock. If the key lookup throws, key stays null and a later call retries it.
     */
    private RC4Helper() {
        try {
            updateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The capacity of four matches the four ciphers added in updateKey. offer on a full queue
     * returns false and drops the cipher.
     */
    private final BlockingQueue<RC4> rc4Queue = new ArrayBlockingQueue<>(4);
    private String key = null;
    /**
     * A zero-length array serves as the monitor. updateKey re-enters it when called from blocks
     * that already hold it, which Java monitors allow.
     */
    private final Object[] keyLock = new Object[0];

    private void updateKey() {
        synchronized (keyLock) {
            key = AntiSpam.getRc4Key("" + InitApplication.getVersionCode());
            // Clearing before refilling keeps the queue at no more than four ciphers, all built on
            // the new key.
            rc4Queue.clear();
            for (int i = 0; i < 4; i++) {
                rc4Queue.add(new RC4(key));
            }
        }
    }

    public <T>T encrypt(T rcModel) {
        return encrypt(rcModel, false);
    }

    public <T> T encrypt(T rcModel, boolean isDummyEncrypt) {
        // Reads key once into a local so the null and prefix checks see one value. The model
        // itself is returned as given.
        String currentKey = key;
        if (currentKey == null || currentKey.startsWith("error")) {
            updateKey();
        }
        return rcModel;
    }

    /**
     * 重置rc4key
     */
    public void resetKey() {
        key = null;
    }

    public String encryptString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        RC4 rc4 = null;
        synchronized (keyLock) {
            if (key == null || key.startsWith("error")) {
                updateKey();
            }
        }
        try {
            // take() blocks until one of the pooled ciphers is free.
            rc4 = rc4Queue.take();
            return encryptString(str, rc4);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rc4 != null) {
                synchronized (keyLock) {
                    try {
                        rc4Queue.offer(rc4);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after an exception, returning the input unchanged.
        return str;
    }

    public <T>T decrypt(T model) {
        return decrypt(model, false);
    }
    public <T>T decrypt(T model, boolean isDummyEncrypt) {
        return model;
    }

    private void decryptStringList(List<String> list, RC4 rc4) {
        decryptStringList(list, rc4, false);
    }

    private void decryptStringList(List<String> list, RC4 rc4, boolean unzip) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int i = list.size() - 1;
        for (; i > -1; i--){
            list.set(i, decryptString(list.get(i), rc4, unzip));
        }
    }

    private byte[] base64decrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] decode;
        try {
            decode = Base64.decode(str, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Input that is not valid Base64 makes decode throw, and the string's raw bytes in the
            // platform charset are used instead.
            decode = str.getBytes();
        }
        return decode;
    }

    /**
     * 测试用的复制对象方法
     * 通过序列化实现深复制
     */
    @SuppressWarnings("unchecked")
    public <T> T copyModel(T decodeModel) {
        // Serialization copies the whole object graph. A non-Serializable part throws, which is
        // printed and yields null.
        try{
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOutputStream);
            out.writeObject(decodeModel);
            out.flush();

            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
                    byteOutputStream.toByteArray());
            ObjectInputStream inputStream = new ObjectInputStream(byteInputStream);
            Object copyModel = inputStream.readObject();
            inputStream.close();
            return (T) copyModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decryptString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        RC4 rc4 = null;
        synchronized (keyLock) {
            if (key == null || key.startsWith("error")) {
                updateKey();
            }
        }
        try {
            rc4 = rc4Queue.take();
            return decryptString(str, rc4, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rc4 != null) {
                synchronized (keyLock) {
                    try {
                        rc4Queue.offer(rc4);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    /**
     * With unzip set, the RC4 output is gunzipped before becoming a String. Empty input gives an
     * empty string.
     */
    private String decryptString(String input, RC4 rc4, boolean unzip) {
        if (!TextUtils.isEmpty(input)) {
            if (!unzip) {
                return new String(rc4.decrypt(base64decrypt(input)));
            } else {
                return new String(FileUtils.gunzip(rc4.decrypt(base64decrypt(input))));
            }
        }
        return "";
    }

    /**
     * getBytes here and new String in decryptString both use the platform default charset, and
     * NO_WRAP keeps the Base64 output on one line. A null input throws here, which the public
     * wrapper avoids by returning empty input early.
     */
    public static String encryptString(String input, RC4 rc4) {
        return Base64.encodeToString(rc4.encrypt(input.getBytes()), Base64.NO_WRAP);
    }

    private void statDecryptHtmlError(List<String> res) {
        if (res.isEmpty()) {
            return;
        }
        String htmlTmp = res.get(0);
        if (!TextUtils.isEmpty(htmlTmp) && !htmlTmp.startsWith(HTML_START_STR)){
            StatisticsBase.onNlogStatEvent("RC4_DECRYPT_HTML_ERROR");
        }
    }
}
