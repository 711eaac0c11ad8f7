/*
 * Channel service returning a fixed ad report URL, with an init that needs no setup;
 * ServiceFactory maps the channel interface to this class.
 */
package com.dradenor.util;

import android.content.Context;

import com.syronix.nlog.api.IChannelService;

public class ChannelServiceImpl implements IChannelService {

    private static final String ADREPORTURL = "https://report.example/nlogtj/tf_app";

    @Override
    public void init(Context context) {
    }

    @Override
    public String getAdReportUrl() {
        return ADREPORTURL;
    }
}
