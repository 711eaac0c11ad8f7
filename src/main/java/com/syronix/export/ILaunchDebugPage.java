/*
 * Contract for opening the app's debug page from an Activity.
 */
package com.syronix.export;

import android.app.Activity;

public interface ILaunchDebugPage {
    /**
     * 启动debug页
     */
    public void startDebugPage(Activity activity);
}
