/*
 * Serializable record, stored as JSON in preferences, of a downloaded model set: its directory,
 * the md5 of the verified model file, and each saved file path.
 */
package com.dradenor.voice.audio_model;

import com.baidu.homework.common.utils.INoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelResRoot implements INoProguard, Serializable {

    public String dirPath = "";

    public String md5Cur = "";

    public List<String> filePaths = new ArrayList<>();

    @Override
    public String toString() {
        return "ModelResRoot{" +
                "dirPath='" + dirPath + '\'' +
                ", md5Cur='" + md5Cur + '\'' +
                ", filePaths=" + filePaths +
                '}';
    }
}
