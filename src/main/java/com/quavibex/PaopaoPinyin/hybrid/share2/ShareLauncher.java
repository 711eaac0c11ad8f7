package com.quavibex.PaopaoPinyin.hybrid.share2;

import com.baidu.homework.share.ShareUtils;

/**
 * Starts the shares of the web pages: the channel dialog, or the share to the one channel of the
 * builder's type list.
 */
public class ShareLauncher {

    public static void showShareDialog(ShareUtils.ShareBuilder builder) {
        new ShareUtils().showShareDialog(builder);
    }

    public static void directShare(ShareUtils.ShareBuilder builder) {
        new ShareUtils().directShare(builder);
    }
}
