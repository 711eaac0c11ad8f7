/*
 * Helpers for reading, checking, saving and deleting the ModelResRoot records stored in
 * preferences, plus the gray-release hash. A stored record counts as usable only when it has a
 * non-empty md5Cur and at least two file paths, all existing and non-empty. equalsModel adds a
 * match against the configured md5 on top of that, and ModelManager uses it to skip downloads.
 * Most failures are reported and turned into null, except in the Gson overload of getModel.
 */
package com.dradenor.voice.audio_model;

import android.text.TextUtils;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.google.gson.Gson;
import com.dradenor.base.ExceptionReporter;

import java.io.File;

public class ModelUtils {

    public static int deal16To10(String data) {
        try {
            // Parses hexadecimal text. Invalid input is reported and returns 0.
            return Integer.parseInt(data, 16);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return 0;
    }

    /**
     * 处理cuid -> 取md5后4位->取模100
     * @param cuid
     * @return
     */
    public static int dealMod(String cuid) {
        String temp = "";
        if (TextUtil.isEmpty(cuid)) {
            return 0;
        }
        temp = TextUtil.md5(cuid);
        // Returns bucket 0 when the hash is empty or has five or fewer characters.
        if (TextUtil.isEmpty(temp) || (temp.length() <= 5)) {
            return 0;
        }
        String hex = temp.substring(temp.length() - 4);

        // For example, if the md5 ends in "00ff", that is 255, and 255 % 100 = 55.
        return deal16To10(hex)%100;
    }

    public static<T extends Enum<T>> ModelResRoot checkModel(T key) {
        try {
            ModelResRoot modelResRoot = getModel(key);
            if (modelResRoot == null || TextUtils.isEmpty(modelResRoot.md5Cur)) {
                return null;
            }
            return checkModel(modelResRoot);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    public static<T extends Enum<T>> ModelResRoot checkModel(ModelResRoot modelResRoot) {
        try {
            if (modelResRoot == null || modelResRoot.filePaths == null) {
                return null;
            }

            int s = modelResRoot.filePaths.size();
            // Fewer than two stored paths counts as an incomplete set.
            if (s < 2) {
                return null;
            }

            for (int i = 0; i < s; i++) {
                File file = new File(modelResRoot.filePaths.get(i));
                // Any single missing or empty file rejects the whole record.
                if (!file.exists() || file.length() <= 0) {
                    return null;
                }
            }
        } catch (Exception e) {
            // An exception inside the loop is reported and the record is still returned.
            ExceptionReporter.report(e);
        }
        return modelResRoot;
    }

    public static<T extends Enum<T>> ModelResRoot equalsModel(T key, String md5) {
        ModelResRoot modelResRoot = getModel(key);
        if (modelResRoot == null || TextUtils.isEmpty(modelResRoot.md5Cur)) {
            return null;
        }

        if (modelResRoot.md5Cur.equals(md5)) {
            return checkModel(modelResRoot);
        }

        return null;
    }

    /**
     * Gson returns null for null or empty JSON, so a missing preference gives null.
     */
    public static<T extends Enum<T>> ModelResRoot getModel(T key) {
        try {
            String json = PreferenceUtils.getString(key);
            Gson gson = GsonBuilderFactory.createBuilder();
            return gson.fromJson(json, ModelResRoot.class);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    public static<T extends Enum<T>> ModelResRoot getModel(Gson gson, T key) {
        try {
            String json = PreferenceUtils.getString(key);
            return gson.fromJson(json, ModelResRoot.class);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        // Unlike the one-argument overload, a failure here returns an empty record instead of
        // null.
        return new ModelResRoot();
    }

    public static<T extends Enum<T>> ModelResRoot setModel(Gson gson, T key, ModelResRoot modelResRoot) {
        try {
            PreferenceUtils.setString(key, gson.toJson(modelResRoot));
            return modelResRoot;
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    /**
     * Deletes the file named fileName that sits in the grandparent directory of filePath. For
     * example, filePath /a/b/c.dat leads to deleting /a/fileName. It returns true only when that
     * file existed.
     */
    public static boolean deleteModel(String fileName, String filePath) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        File parent = file.getParentFile();
        if (parent == null || !parent.exists()) {
            return false;
        }

        File grandParent = parent.getParentFile();
        if (grandParent == null || !grandParent.exists()) {
            return false;
        }

        File delete = new File(grandParent, fileName);
        if (delete.exists()) {
            delete.delete();
            return true;
        }
        return false;
    }

    /**
     * Sets a persistent flag that isNativeEvaluatorUser reads back.
     */
    public static void markNativeEvaluatorUsed() {
        PreferenceUtils.setBoolean(ModelPreference.VOICE_NATIVE_USED, true);
    }

    public static boolean isNativeEvaluatorUser(){
        return PreferenceUtils.getBoolean(ModelPreference.VOICE_NATIVE_USED);
    }
}
