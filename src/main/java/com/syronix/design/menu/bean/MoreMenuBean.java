/*
 * Holds a titled group whose MenuBean children a grouped menu lays out under the title. The list
 * starts empty, and setMenuBeans stores the caller's list itself rather than a copy.
 */
package com.syronix.design.menu.bean;

import com.syronix.design.menu.listener.IItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of menu items.
 */
public class MoreMenuBean implements IItemData {
    private int id;
    private String title;
    private List<MenuBean> menuBeans = new ArrayList<>();

    public MoreMenuBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public void setMenuBeans(List<MenuBean> menuBeans) {
        this.menuBeans = menuBeans;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getItemText() {
        return title;
    }

    @Override
    public List<MenuBean> getIItemData() {
        return menuBeans;
    }
}
