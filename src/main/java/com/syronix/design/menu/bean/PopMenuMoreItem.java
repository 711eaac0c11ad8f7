/*
 * Holds the text and icon resource of a hint-menu entry, both set after construction. A resId of
 * 0, the field's default, means the entry shows no icon.
 */
package com.syronix.design.menu.bean;

import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * An icon item of the hint menu.
 */
public class PopMenuMoreItem implements IItemData {
    private int resId;
    private String text;

    public PopMenuMoreItem() {
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getItemText() {
        return text;
    }

    @Override
    public List<? extends IItemData> getIItemData() {
        return null;
    }
}
