/*
 * Holds one menu entry's text, selection flag and id. The menu views read the flag to colour the
 * entry and flip it on taps, and getIItemData returns null because the entry has no children.
 */
package com.syronix.design.menu.bean;

import com.syronix.design.menu.listener.IItemData;

import java.util.List;

public class MenuBean implements IItemData {
    private String text;
    private boolean selected;
    private int id;

    public MenuBean(String text, boolean selected, int id) {
        this.text = text;
        this.selected = selected;
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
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
