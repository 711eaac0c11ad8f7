/*
 * Supplies the shared network layer with its app-specific settings. These are base and per-service
 * hosts built on Config.getHost, RC4Helper encryption and decryption, AntiSpam signing, recovery
 * from signature errors, and the login and tips cookies. Request cookie headers are extended in
 * place. processLoginCookie writes the same cookies into the web CookieManager for the request
 * domain and for a fixed list of top domains. Cookies for the logged-out or switched-off case are
 * still written, but with an expiry in the past, so they are removed.
 */
package com.syronix.xiaolushizi.base;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.base.AbsNetConfig;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.core.HWNetwork;
import com.baidu.homework.common.utils.CookieHelper;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.SafeNumberUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.baseutil.AntiSpam;
import com.syronix.common.web.CookieManager;
import com.syronix.debug.DebugHelper;
import com.syronix.xiaolushizi.CommonPreference;
import com.syronix.xiaolushizi.common.RC4Helper;
import com.syronix.xiaolushizi.user.UserManager;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.fmp.sdk.ZLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetConfigImpl extends AbsNetConfig {
    public static final String TAG = NetConfigImpl.class.getSimpleName();
    public static final String ONLINE_SASS = "passport.portal.example";
    public static final String DEBUG_SASS = "base-docker.staging.example";
    /**
     * Rebuilt from scratch on each processLoginCookie call, so entries from an earlier call never
     * carry over.
     */
    private final List<String> FE_COOKIES = new ArrayList<>();
    /**
     * An expiry in the past; appending it to a cookie makes writing that cookie delete the stored
     * one.
     */
    public static final String SET_COOKIE_EXPIRES = "expires=Thu, 01-Jan-1970 00:00:10 GMT";

    @Override
    public String getHost() {
        return Config.getHost();
    }

    @Override
    public String getHost(String hostKey) {
        final String baseHost = getHost();
        Map<String, String> map = CHANGE_HOST_MAP;
        if (map.containsKey(hostKey)) {
            return baseHost.replace(Config.ONLINE_HOST, map.get(hostKey));
        }
        return baseHost;
    }

    @Override
    public String getOnlineHost() {
        return Config.ONLINE_HOST;
    }

    @Override
    public String decryptString(String input) {
        return RC4Helper.getInstance().decryptString(input);
    }

    @Override
    public <T> T decrypt(T respBody) {
        return RC4Helper.getInstance().decrypt(respBody);
    }

    /**
     * Same as encrypt(respBody, false), asking for no signature.
     */
    public <T> T encrypt(T respBody) {
        return encrypt(respBody, false);
    }

    @Override
    public <T> T encrypt(T respBody, boolean getSign) {
        return RC4Helper.getInstance().encrypt(respBody, getSign);
    }

    @Override
    public String getSignFromBaseUtil(List<String> params) {
        return AntiSpam.getSign(params);
    }

    @Override
    public boolean isBaseUtilInitSuccess() {
        return AntiSpam.isInitSuccess();
    }

    @Override
    public void processErrorCode(Request request, ErrorCode errorCode) {
        super.processErrorCode(request, errorCode);
        ZLog.d(TAG, "processErrorCode() called with: request = [" + request + "], errorCode = [" + errorCode + "]");
        // On a signature error, the timestamp comes from the request's "kakorrhaphiophobia" param
        // when present, else from elapsedRealtime, and AntiSpam and the RC4 key are reset with it.
        if (errorCode == ErrorCode.ANTISPAM_SIGNERR) {
            try {
                long serverMills = SystemClock.elapsedRealtime();
                // The cast fails for requests that are not Net.ApiRequest; the catch below reports
                // that, like any other failure, instead of throwing.
                Map<String, String> postParam = ((Net.ApiRequest<?>) request).getParams();
                if (postParam.containsKey("kakorrhaphiophobia")) {
                    String ts = postParam.get("kakorrhaphiophobia");
                    serverMills = SafeNumberUtils.toLong(ts);
                }
                AntiSpam.resetAntispam(serverMills);
                RC4Helper.getInstance().resetKey();
            } catch (Throwable t) {
                ExceptionReporter.report(t);
            }
        }
    }

    @Override
    public void processCookieHeader(Type type, List<String> cookieHeaderValueList) {
        ZLog.d(TAG, "processCookieHeader() called with: inputClass = [" + type + "], cookies = [" + cookieHeaderValueList + "]");

        if (UserManager.getInstance().isLogin()) {
            // 添加uss
            String uss = UserManager.getInstance().getZybUss();
            if (!TextUtils.isEmpty(uss)) {
                // Only for a logged-in user with a non-empty USS, which TextUtil encodes before it
                // is sent.
                cookieHeaderValueList.add("ZYBUSS=" + TextUtil.encode(uss));
            }
        }
        if (PreferenceUtils.getBoolean(CommonPreference.KEY_TIPS2)) {
            cookieHeaderValueList.add("__tips__=2");
        }
        int tipsNo = PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO);
        // A tip number of zero or less sends no cookie.
        if (tipsNo > 0) {
            cookieHeaderValueList.add("__tipsno__=" + tipsNo);
        }
    }

    /**
     * The static block below fills this when the class loads, before any instance can call
     * getHost(String); saas-passport points at staging in debug builds.
     */
    private static final Map<String, String> CHANGE_HOST_MAP = new HashMap<>();

    static {
        CHANGE_HOST_MAP.put("adx", "syh.portal.example");
        CHANGE_HOST_MAP.put("saas-msg", "msg.portal.example");
        CHANGE_HOST_MAP.put("userinfra", "pluto.service.example");

        if (DebugHelper.isDebugBuild()) {
            CHANGE_HOST_MAP.put("saas-passport", DEBUG_SASS);
        } else {
            CHANGE_HOST_MAP.put("saas-passport", ONLINE_SASS);
        }
        CHANGE_HOST_MAP.put("resource", "resourceserver.portal.example");
        CHANGE_HOST_MAP.put("antispam", "pluto.service.example");
    }

    @Override
    public void processLoginCookie(String cookieDomain) {
        super.processLoginCookie(cookieDomain);
        // When logged out, the ZYBUSS cookie gets the past expiry, so writing it removes the login
        // cookie.
        String zybUss = "ZYBUSS=" + UserManager.getInstance().getZybUss() + ";path=/;";
        if (!UserManager.getInstance().isLogin()) {
            zybUss += SET_COOKIE_EXPIRES + ";";
        }
        List<String> topDomainList = Arrays.asList("staging-cc.example", "service-cc.example", "site-a.example",
                "portal.example", "staging.example", "service.example", "site-b.example", "site-c.example");
        try {
            // Each top domain is written under cookieDomain and under the domain itself, so eight
            // domains give sixteen writes; a NullPointerException from CookieManager stops the
            // loop and is ignored.
            for (String domain : topDomainList) {
                CookieManager.getInstance().setCookie(cookieDomain, zybUss + "domain=" + domain + ";");
                CookieManager.getInstance().setCookie(domain, zybUss + "domain=" + domain + ";");
            }
        } catch (NullPointerException e) {
            //ignore
        }


        FE_COOKIES.clear();
        FE_COOKIES.addAll(Arrays.asList(CookieHelper.COMMON_COOKIES));
        FE_COOKIES.add("feSkinName=skin-gray");

        String tips = "__tips__=1";
        // Three cases: QA or debug keeps "__tips__=1"; release with the tips preference on sends
        // "__tips__=2"; release with it off sends "__tips__=1" with the past expiry, which deletes
        // it.
        boolean isQaOrDebug = HWNetwork.isEnableTips();
        boolean isOpenTips = PreferenceUtils.getBoolean(CommonPreference.KEY_TIPS2);
        //线上且关闭，设置expire删除cookie
        if (!isQaOrDebug && isOpenTips) {
            tips = "__tips__=2";
        } else if (!isQaOrDebug) {
            tips += ";" + SET_COOKIE_EXPIRES;
        }
        FE_COOKIES.add(tips);

        int tipsno = PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO);
        String tipsnoStr = "__tipsno__=" + tipsno;
        // A count of 0 or less is written already expired, which removes any earlier value.
        if (tipsno <= 0) {
            tipsnoStr += ";" + SET_COOKIE_EXPIRES;
        }
        FE_COOKIES.add(tipsnoStr);
        try {
            for (String data : FE_COOKIES) {
                for (String domain : topDomainList) {
                    // Each entry becomes, for example,
                    // "__tipsno__=3;path=/;domain=portal.example;" and is written to cookieDomain
                    // and to the domain itself.
                    CookieManager.getInstance().setCookie(cookieDomain, String.format("%s;path=/;domain=" + domain + ";", data));
                    CookieManager.getInstance().setCookie(domain, String.format("%s;path=/;domain=" + domain + ";", data));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    @Override
    public Map<String, String> getExtraNetCommonParams() {
        return null;
    }
}
