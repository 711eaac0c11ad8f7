package com.syronix.export;

import android.app.Activity;

/**
 * targets lists the images to preview; pos is expected to index into it.
 */
public interface IImageBrowser {
    /**
     * 跳转到imagebrowser预览图片
     * @param targets
     * @param pos
     * @param scale
     */
    public void JumpToImageBrowser(Activity activity, String[] targets, int pos, int scale);
}
