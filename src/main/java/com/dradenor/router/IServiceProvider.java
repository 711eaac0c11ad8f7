package com.dradenor.router;

import android.content.Context;

/**
 * The base of every service interface that ServiceFactory hands out.
 */
public interface IServiceProvider {
    void init(Context context);
}
