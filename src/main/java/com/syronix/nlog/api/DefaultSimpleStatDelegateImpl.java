/*
 * Default ISimpleStatDelegate that SimpleStat.send falls back to. It is a lazily created singleton
 * that passes each stat to the INlogService looked up once from ServiceFactory, and drops the stat
 * when no service was found.
 */
package com.syronix.nlog.api;

import com.dradenor.router.ServiceFactory;

class DefaultSimpleStatDelegateImpl implements ISimpleStatDelegate {

    private INlogService nlogService = ServiceFactory.getService(INlogService.class);

    private static class SingletonInstance {
        private static final DefaultSimpleStatDelegateImpl INSTANCE
                = new DefaultSimpleStatDelegateImpl();
    }

    public static ISimpleStatDelegate getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public void stat(String name, int percent, String... kv) {
        if (nlogService != null) {
            nlogService.onNlogStatEvent(name, percent, kv);
        }
    }
}
