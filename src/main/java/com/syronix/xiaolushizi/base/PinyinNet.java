/*
 * Builds a header map and passes it with the context to Net.init. The location headers start
 * empty, and the map holds screen density, app id, and the Android release string under both
 * androidVersion and sv.
 */
package com.syronix.xiaolushizi.base;

import android.content.Context;
import android.os.Build;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.net.Net;
import com.syronix.xiaolushizi.CommonData;

import java.util.HashMap;
import java.util.Map;

public class PinyinNet {

    public static void init(Context context) {
        Map<String, String> allHeader = new HashMap<>();
        allHeader.put("province", "");
        allHeader.put("city", "");
        allHeader.put("area", "");
        // Density becomes text through string concatenation, e.g. 3.0f becomes "3.0".
        allHeader.put("screenscale", InitApplication.getApplication().getResources().getDisplayMetrics().density + "");
        allHeader.put("appId", CommonData.getAppID());
        String localSv = Build.VERSION.RELEASE;
        allHeader.put("androidVersion", localSv);
        allHeader.put("sv", localSv);
        Net.init(context, allHeader);
    }
}
