package com.syronix.page.provider;

import android.app.Activity;

import com.syronix.action.core.CoreShareWebAction;

/**
 * Shares what the page's share button holds.
 */
public interface IShareProvider {
    void share(Activity activity, CoreShareWebAction.CommonShareBean shareBean);
}
