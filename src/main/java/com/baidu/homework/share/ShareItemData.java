package com.baidu.homework.share;

/**
 * One item of the share grid: its label, its icon and the channel it shares to.
 */
public interface ShareItemData {
    String getShareItemText();

    int getShareItemDrawableId();

    int getShareChannel();

    void setShareItemText(String text);

    void setShareItemDrawableId(int drawableId);

    void setShareChannel(int code);
}
