/*
 * Builds one sampled statistic from a name, a sampling percent and ordered key-value pairs, then
 * sends it through an ISimpleStatDelegate that defaults to DefaultSimpleStatDelegateImpl. Factory
 * methods fix the percent, put calls chain, and send flattens the pairs into a varargs array.
 */
package com.syronix.nlog.api;

import java.util.ArrayList;
import java.util.List;

public class SimpleStat implements Cloneable {

    String name;

    int percent = 1;

    /**
     * Alternating keys and values, so even indexes hold keys.
     */
    List<String> map = new ArrayList<>();

    ISimpleStatDelegate simpleStatDelegate;

    private SimpleStat(String name, int percent) {
        this.name = name;
        this.percent = percent;
    }

    /**
     * 100%采样
     */
    public static SimpleStat hundredPercentStat(String name) {
        return new SimpleStat(name, 100);
    }

    /**
     * 1%采样
     */
    public static SimpleStat onePercentStat(String name) {
        return new SimpleStat(name, 1);
    }

    /**
     * 自定义采样
     */
    public static SimpleStat customPercentStat(String name, int percent) {
        return new SimpleStat(name, percent);
    }

    private void putImpl(String key, String value) {
        // Only even positions are scanned, so put a=1, b=3, a=2 leaves [a, 2, b, 3] with the value
        // replaced in place.
        for (int i = 0; i < map.size(); i += 2) {
            if (key.equals(map.get(i))) {
                map.set(i + 1, value);
                return;
            }
        }
        map.add(key);
        map.add(value);

    }

    public SimpleStat put(String key, String value) {
        // Empty keys and null values are skipped silently.
        if (key == null || key.length() == 0 || value == null) {
            return this;
        }
        putImpl(key, value);
        return this;
    }

    public SimpleStat setSimpleStatDelegate(ISimpleStatDelegate simpleStatDelegate) {
        this.simpleStatDelegate = simpleStatDelegate;
        return this;
    }

    public void send() {
        if (simpleStatDelegate == null) {
            simpleStatDelegate = DefaultSimpleStatDelegateImpl.getInstance();
        }
        simpleStatDelegate.stat(name, percent, map.toArray(new String[0]));
    }

    /**
     * 快捷打点接口
     */
    public SimpleStat cloneWithName(String name) {
        SimpleStat simpleStat = null;
        try {
            // super.clone is shallow, so the copy shares this instance's map, as the fallback
            // does, and a later put on either one changes both.
            simpleStat = (SimpleStat) super.clone();
            simpleStat.name = name;
        } catch (Throwable throwable) {
            simpleStat = new SimpleStat(name, percent);
            simpleStat.map = this.map;
            simpleStat.simpleStatDelegate = this.simpleStatDelegate;
        }
        return simpleStat;
    }
}
