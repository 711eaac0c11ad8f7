package com.dradenor.voice.v1.evaluate.upload;

/**
 * One message received from the evaluation server.
 */
public class UploadResultData {

    public String rawMsg;

    public static UploadResultData socketMsg(String msg) {
        UploadResultData data = new UploadResultData();
        data.rawMsg = msg;
        return data;
    }
}
