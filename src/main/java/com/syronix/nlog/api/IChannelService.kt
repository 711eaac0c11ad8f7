/*
 * Declares a routed service that supplies the URL for ad reports.
 */
package com.syronix.nlog.api

import com.dradenor.router.IServiceProvider

interface IChannelService : IServiceProvider {

    val adReportUrl: String

}
