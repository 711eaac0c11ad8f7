package com.syronix.baseutil.api;

import com.dradenor.router.IServiceProvider;

import java.util.List;
import java.util.Map;

/**
 * The anti-spam signature of the requests.
 */
public interface IAntispamService extends IServiceProvider {
    String getRandomKeyFromBaseUtil();

    boolean isBaseUtilInitSuccess();

    String getSignFromBaseUtil(List<String> list);

    void resetAntispam(Map<String, String> commonParams);

    void resetAntispam(long localTimeShift);

    /** The name of the request parameter that carries the signing time. */
    String getSignTimeKey();
}
