/*
 * Mutable holder for one share option's label, drawable id and channel code, exposed through
 * ShareItemData.
 */
package com.baidu.homework.share;

public class ShareCommItemBean implements ShareItemData {
    private String itemText = "";//分享Item的文字
    /**
     * The text starts empty, the drawable id starts at -1, and the channel starts at 0 until the
     * setters change them.
     */
    private int itemDrawableId = -1;//分享Item的drawableresId
    private int shareChannel;//分享到的渠道

    @Override
    public String getShareItemText() {
        return itemText;
    }

    @Override
    public int getShareItemDrawableId() {
        return itemDrawableId;
    }

    @Override
    public int getShareChannel() {
        return shareChannel;
    }

    @Override
    public void setShareItemText(String text) {
        itemText = text;
    }

    @Override
    public void setShareItemDrawableId(int drawableId) {
        itemDrawableId = drawableId;
    }

    @Override
    public void setShareChannel(int code) {
        shareChannel = code;
    }
}
