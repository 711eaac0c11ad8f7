/*
 * Wraps an IAntispamService found through ServiceFactory in static methods that work whether or
 * not the service is present. Each public method looks the service up again, delegates to it when
 * found, and otherwise logs an error and returns an empty string or false. resetAntispam only
 * logs. The only shared state is the support flag.
 */
package com.dradenor.service;

import com.dradenor.router.ServiceFactory;
import com.baidu.homework.common.log.CommonLog;
import com.syronix.baseutil.api.IAntispamService;

import java.util.List;

public class AntispamService {

    private static CommonLog log = CommonLog.getLog("AntispamService");
    /**
     * Caches only a positive result. Once true it stays true, while false is rechecked by a fresh
     * lookup on every isSupportAntispam call.
     */
    private static boolean isSupportAntispam = false;

    private static void logNotFound() {
        log.e("not found IAntispamService");
    }

    public static boolean isSupportAntispam() {
        if (isSupportAntispam) {
            return true;
        }
        isSupportAntispam = getAntispamServiceSafe() != null;
        return isSupportAntispam;
    }

    public static String getRandomKeyFromBaseUtil() {
        IAntispamService antispamService = getAntispamServiceSafe();
        if (antispamService != null) {
            return antispamService.getRandomKeyFromBaseUtil();
        }
        logNotFound();
        // Returns an empty string rather than null, so callers of the string methods never receive
        // null from this fallback.
        return "";
    }

    public static boolean isBaseUtilInitSuccess() {
        IAntispamService antispamService = getAntispamServiceSafe();
        if (antispamService != null) {
            return antispamService.isBaseUtilInitSuccess();
        }
        logNotFound();
        return false;
    }

    public static String getSignFromBaseUtil(List<String> list) {
        IAntispamService antispamService = getAntispamServiceSafe();
        if (antispamService != null) {
            return antispamService.getSignFromBaseUtil(list);
        }
        logNotFound();
        return "";
    }

    public static void resetAntispam(long localTimeShift) {
        IAntispamService antispamService = getAntispamServiceSafe();
        if (antispamService != null) {
            antispamService.resetAntispam(localTimeShift);
        }else {
            logNotFound();
        }
    }


    public static String getSignTimeKey(){
        IAntispamService antispamService = getAntispamServiceSafe();
        if (antispamService != null) {
            return antispamService.getSignTimeKey();
        }
        logNotFound();
        return "";
    }

    // Returns null when the service is not available
    private static IAntispamService getAntispamServiceSafe(){
        // Any Throwable from the lookup, including an Error such as a missing class, is swallowed
        // here, so the public methods only ever see null.
        try{
            return ServiceFactory.getService(IAntispamService.class);
        }catch (Throwable e){
        }
        return null;
    }
}
