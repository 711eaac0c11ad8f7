package com.syronix.hybrid.util

import com.dradenor.router.ServiceFactory
import com.syronix.nlog.api.IDeprecatedNlogService

object NlogUtils {
    /** Sends through the deprecated nlog service; dropped when none is registered. */
    fun statDeprecated(name: String?, pri: Int, vararg kv: String?) {
        ServiceFactory.getService<IDeprecatedNlogService>(IDeprecatedNlogService::class.java)
            ?.onNlogStatEvent(name, pri, *kv)
    }
}
