package com.baidu.homework.share;

import android.view.View;

/**
 * Click on an item of the share grid; position is the item's position in its grid.
 */
public interface ShareCallBack {
    void onItemClick(View view, int position);
}
