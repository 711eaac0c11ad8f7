package com.dradenor.voice.v1.evaluate.upload;

/**
 * One frame waiting to go out: audio bytes, or a text message such as "EOS".
 */
public class UploadDataWrapper {

    private byte[] bytes;
    private int size;
    private boolean textMsg;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * How many of the bytes are data.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isTextMsg() {
        return textMsg;
    }

    public void setTextMsg(boolean textMsg) {
        this.textMsg = textMsg;
    }
}
