package com.baidu.homework.uba.api;

import com.dradenor.router.IServiceProvider;

/**
 * User-behaviour records (type, key, value). Looked up through ServiceFactory; the app has no
 * implementation, so callers get null and skip it.
 */
public interface IUBAService extends IServiceProvider {
    void recordBehavior(String type, int key, String value);
}
