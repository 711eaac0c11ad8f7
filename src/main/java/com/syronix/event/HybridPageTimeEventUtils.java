/*
 * Sends one page timing statistics event through NlogUtils, using the fields of the builder that
 * HybridPageTimeEventBuilder.build() stored on the shared instance from getDefault().
 * sendNlogStatEvent keeps the caller's provider weakly and turns the builder's page id, duration
 * and URL or URI into name/value pairs. onNlogStatEvent then appends common pairs holding the
 * joined log path, the source fields, the channel and the provider's extra entries. build() must
 * run before sendNlogStatEvent, because the stored builder is read outside any try block, and all
 * callers share one builder slot.
 */
package com.syronix.event;

import com.baidu.homework.common.utils.TextUtil;
import com.syronix.export.HybridCommon;
import com.syronix.hybrid.util.NlogUtils;
import com.syronix.page.provider.INlogProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HybridPageTimeEventUtils {
    public static HybridPageTimeEventBuilder builder() {
        return new HybridPageTimeEventBuilder();
    }
    /**
     * Null until some builder's build() sets it, and replaced by each later build().
     */
    public HybridPageTimeEventBuilder mBuilder;
    public static final String pageId = "pageId";
    public static final String DURATION = "duration";
    public static final String URI = "uri";
    public static final String URL = "url";
    public static final String FE = "FE";
    /**
     * Weak, so this instance does not keep the provider alive; it is replaced on every send, and a
     * collected provider just adds no extra pairs.
     */
    private WeakReference<INlogProvider> nlogProviderWeakReference;
    public static final String LASTFROM = "lastfrom";
    public static final String LOGPATH = "logpath";
    public static final String ORIFROM = "orifrom";
    public static final String CHANNEL = "channel";
    static volatile HybridPageTimeEventUtils defaultInstance;
    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * threads that skip the lock.
     */
    public static HybridPageTimeEventUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (HybridPageTimeEventUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new HybridPageTimeEventUtils();
                }
            }
        }
        return defaultInstance;
    }
    public void sendNlogStatEvent(INlogProvider iNlogProvider) {
        nlogProviderWeakReference = new WeakReference<>(iNlogProvider);
        this.onNlogStatEvent(mBuilder.getEventName(), mBuilder.getFrom(),mBuilder.getLastFrom(),mBuilder.getPreLogPath(),mBuilder.getLogPath(), getParams());
    }
    public String[] getParams() {
        // The URL wins whenever TextUtil.isEmpty reports it non-empty; otherwise the URI is sent
        // under the uri key. Example: an empty url, uri "a/b" and duration 1500 give pageId, id,
        // duration, "1500", uri, "a/b".
        String key = TextUtil.isEmpty(mBuilder.getUrl()) ? URI : URL;
        String value = TextUtil.isEmpty(mBuilder.getUrl()) ? mBuilder.getUri() : mBuilder.getUrl();
        return new String[]{pageId, mBuilder.getPageId(), DURATION, mBuilder.getDuration()+"", key, value};
    }
    public void onNlogStatEvent(String eventId, String from, String lastFrom, String preLog, String logPath, String... params) {
        try {
            String lastLogPath = generateLogPath(preLog, logPath);
            String[] commonParams = getCommonParams(lastLogPath, lastFrom, from);
            // sendNlogStatEvent always passes six params, but direct callers may pass none, and
            // then only the common pairs are sent. Any exception here, including one from
            // NlogUtils, is swallowed, so a failed statistic never reaches the caller.
            if (params == null || params.length == 0) {
                NlogUtils.INSTANCE.statDeprecated(eventId, 100, commonParams);
            } else {
                // Event pairs come first, then common pairs: six params plus eight fixed common
                // entries and no provider entries give a 14-element array.
                String[] pushParams = new String[params.length + commonParams.length];
                System.arraycopy(params, 0, pushParams, 0, params.length);
                System.arraycopy(commonParams, 0, pushParams, params.length, commonParams.length);
                NlogUtils.INSTANCE.statDeprecated(eventId, 100, pushParams);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Callers here pass no params, so only the first branch runs. An empty logPath becomes "." and
     * a non-empty preLog is joined with "__", so "home" and "" give "home__.".
     */
    private String generateLogPath(String preLog, String logPath, String... params) {
        if (params == null || params.length == 0) {
            if (TextUtil.isEmpty(logPath)) {
                logPath = ".";
            }

            if (!TextUtil.isEmpty(preLog)) {
                return preLog + "__" + logPath;
            } else {
                return logPath;
            }
        } else {
            if (TextUtil.isEmpty(logPath)) {
                logPath = ".";
            }

            StringBuilder penntyStringBuilder = new StringBuilder();
            // Reads params as name/value pairs, so the count must be even; ("a","1","b","2")
            // appends "(a!1)(b!2)".
            for (int i = 0; i < params.length; i = i + 2) {
                String name = params[i];
                String value = params[i + 1];
                penntyStringBuilder.append("(");
                penntyStringBuilder.append(name + "!" + value);
                penntyStringBuilder.append(")");
            }

            if (!TextUtil.isEmpty(preLog)) {
                return preLog + "__" + logPath + penntyStringBuilder.toString();
            } else {
                return logPath + penntyStringBuilder.toString();
            }

        }
    }
    private String[] getCommonParams(String logPath, String lastfrom, String orifrom) {
        HashMap<String, String> map = new HashMap<>();
        if (nlogProviderWeakReference != null && nlogProviderWeakReference.get() != null) {
            nlogProviderWeakReference.get().addCommonParams(map);
        }
        // Eight slots hold the four fixed pairs, plus two per provider entry, so two entries give
        // a 12-element array.
        int count = map.size();
        String[] p = new String[count * 2 + 8];
        p[0] = LASTFROM;
        p[1] = lastfrom;
        p[2] = LOGPATH;
        p[3] = logPath;
        p[4] = ORIFROM;
        p[5] = orifrom;
        p[6] = CHANNEL;
        p[7] = HybridCommon.getChannel();
        if (count > 0) {
            int index = 0;
            // Provider entries follow the fixed pairs in HashMap iteration order, which is not
            // fixed.
            for (String key : map.keySet()) {
                p[index + 8] = key;
                index ++;
                p[index + 8] = map.get(key);
                index ++;
            }
        }
        return p;
    }
}
