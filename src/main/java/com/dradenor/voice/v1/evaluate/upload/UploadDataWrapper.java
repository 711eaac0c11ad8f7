package com.dradenor.voice.v1.evaluate.upload;

/**
 * One frame waiting to go out: audio bytes, or a text message such as "EOS".
 */
public class UploadDataWrapper {

    private byte[] bytes;
    private boolean textMsg;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getSize() {
        return bytes == null ? 0 : bytes.length;
    }

    public boolean isTextMsg() {
        return textMsg;
    }

    public void setTextMsg(boolean textMsg) {
        this.textMsg = textMsg;
    }
}
