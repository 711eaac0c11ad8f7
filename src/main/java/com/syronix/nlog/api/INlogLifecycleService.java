/*
 * Router-provided hooks that tell the logging library when a screen resumes or pauses, with one
 * overload for a Context and one for a Fragment.
 */
package com.syronix.nlog.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dradenor.router.IServiceProvider;

public interface INlogLifecycleService extends IServiceProvider {

    /**
     * Nlog 生命周期
     */
    void onResume(Context context);

    void onPause(Context context);

    void onResume(Fragment fragment);

    void onPause(Fragment fragment);
}
