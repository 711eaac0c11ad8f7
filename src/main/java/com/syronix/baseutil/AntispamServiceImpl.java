/*
 * Adapts IAntispamService onto static calls of AntiSpam, forwarding random key, init status,
 * signing and reset requests, and keeps no state of its own. A reset from common params reads its
 * time value under the same key that getSignTimeKey returns.
 */
package com.syronix.baseutil;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.homework.common.utils.SafeNumberUtils;
import com.syronix.baseutil.api.IAntispamService;

import java.util.List;
import java.util.Map;

public class AntispamServiceImpl implements IAntispamService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getRandomKeyFromBaseUtil() {
        return AntiSpam.getRandom();
    }

    @Override
    public boolean isBaseUtilInitSuccess() {
        return AntiSpam.isInitSuccess();
    }

    @Override
    public String getSignFromBaseUtil(List<String> list) {
        return AntiSpam.getSign(list);
    }

    @Override
    public void resetAntispam(Map<String,String> commonParams) {
        long newLoseTime = SystemClock.elapsedRealtime();
        // With a null map or no such key, the current elapsed-since-boot time is passed on
        // instead.
        if (commonParams != null && commonParams.containsKey("kakorrhaphiophobia")) {
            newLoseTime = SafeNumberUtils.toLong(commonParams.get("kakorrhaphiophobia"));
        }
        AntiSpam.resetAntispam(newLoseTime);

    }

    @Override
    public void resetAntispam(long localTimeShift) {
        AntiSpam.resetAntispam(localTimeShift);
    }

    @Override
    public String getSignTimeKey() {
        return "kakorrhaphiophobia";
    }
}
