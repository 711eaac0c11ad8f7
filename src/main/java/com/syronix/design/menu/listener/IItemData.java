package com.syronix.design.menu.listener;

import java.util.List;

/**
 * An entry of a menu, list or picker: its text and its children (null when it has none).
 */
public interface IItemData {
    String getItemText();

    List<? extends IItemData> getIItemData();
}
