/*
 * Copies the page's text to the system clipboard as plain text. It answers status 1 on success, or
 * the default 0 when the text is empty or no clipboard service is returned.
 */
package com.syronix.action.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_copyToClipboardModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Puts the page's text on the clipboard.
 */
public class CoreCopyToClipboardPluginAction {

    public void onPluginAction(PluginCall call, HYCore_copyToClipboardModel.Param param, Callback<HYCore_copyToClipboardModel.Result> callback) {
        HYCore_copyToClipboardModel.Result result = new HYCore_copyToClipboardModel.Result();
        // This runs before the text check, so the call must have an activity even when the text is
        // empty.
        ClipboardManager clipboard = (ClipboardManager) call.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(param.text) && clipboard != null) {
            // "text" is the clip's label, a description for the system, not its content.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", param.text));
            result.status = 1;
        }
        callback.callback(result);
    }
}
