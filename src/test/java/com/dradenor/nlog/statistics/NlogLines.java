/*
 * Parses the "NLog" logcat lines that Robolectric captured and that start with a brace into
 * JSONObjects, so tests can poll for the line of one event id or check whether a line already
 * exists. Every call re-reads the whole captured log, so lines are never consumed and the same
 * line can be found again.
 */
package com.dradenor.nlog.statistics;

import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads the nlog sink's logcat lines (tag "NLog"), waiting for its background thread. */
public class NlogLines {

    /**
     * Lines that don't begin with "{" are skipped, so plain text under the tag never reaches the
     * parser; a brace-led line that isn't valid JSON makes the JSONObject constructor throw.
     */
    public static List<JSONObject> all() throws Exception {
        List<JSONObject> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NLog")) {
            if (item.msg.startsWith("{")) {
                lines.add(new JSONObject(item.msg));
            }
        }
        return lines;
    }

    /** The first line whose bId (or, for page records, dp[0].pid) is {@code id}. */
    public static JSONObject await(String id) throws Exception {
        // Polls at most 100 times with a 50 ms sleep after each miss, so a missing line fails the
        // test after about 5 seconds.
        for (int i = 0; i < 100; i++) {
            for (JSONObject line : all()) {
                // optString gives "" when bId is absent, and only the first element of dp is
                // checked for a matching pid.
                if (id.equals(line.optString("bId"))
                        || (line.has("dp") && id.equals(line.getJSONArray("dp").getJSONObject(0).optString("pid")))) {
                    return line;
                }
            }
            Thread.sleep(50);
        }
        fail("no nlog line for " + id);
        return null;
    }

    /**
     * Doesn't wait, so it sees only lines already logged; callers first await a later event to be
     * sure an earlier one had its chance to be written.
     */
    public static boolean has(String bId) throws Exception {
        for (JSONObject line : all()) {
            if (bId.equals(line.optString("bId"))) {
                return true;
            }
        }
        return false;
    }
}
