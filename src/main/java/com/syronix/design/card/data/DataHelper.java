/*
 * Static helpers for card summaries. They map a numeric source code to a label and parse integers
 * leniently. They also append a trailing marker text or a share tag to a summary, and write the
 * character offsets of the appended part into the given bean so spans can be placed later. Both
 * append methods reuse one static StringBuilder, emptying it before and after use. They take
 * offsets from the trimmed summary so the offsets line up with the returned string.
 */
package com.syronix.design.card.data;

import android.text.TextUtils;

public class DataHelper {
    static StringBuilder mStringBuilder = new StringBuilder();

    /**
     * Codes 900, 901 and 902 map to fixed labels; any other code gives an empty string.
     */
    public static String getFromTitle(int from) {
        if (from == 900) {
            return "同步练习";
        } else if (from == 901) {
            return "试卷练习";
        } else if (from == 902) {
            return "专项练习";
        }
        return "";
    }

    /**
     * Null, empty or non-numeric input gives 0; a parse failure is printed, not thrown.
     */
    public static int getInt(String data) {
        try {
            if (TextUtils.isEmpty(data)) return 0;
            return Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppendAllTxtContent(ItemAllTxtBean itemAllTxtBean, String summaryContent) {
        if (summaryContent == null) return summaryContent;
        // A summary that already ends with the marker is returned as is and the bean's offsets are
        // left untouched, so repeated calls don't stack markers.
        if (summaryContent != null && summaryContent.endsWith(ItemAllTxtBean.MARK_TXT)) return summaryContent;
        // Trimmed first so the offsets below, which are based on this length, match the built
        // string.
        summaryContent = summaryContent.trim();
        mStringBuilder.setLength(0);
        mStringBuilder.append(summaryContent);
        mStringBuilder.append(ItemAllTxtBean.SPACE);
        mStringBuilder.append(ItemAllTxtBean.MARK_TXT);
        if (itemAllTxtBean == null) {
            itemAllTxtBean = new ItemAllTxtBean();
        }
        // Example: summary "abc" gives "abc 全文"; start = 3 + 1 = 4, end = 4 + 2 = 6, contentLength
        // 6.
        itemAllTxtBean.allTxtStart = summaryContent.length() + ItemAllTxtBean.SPACE_LENGTH;
        itemAllTxtBean.allTxtEnd = itemAllTxtBean.allTxtStart + ItemAllTxtBean.MARK_TXT.length();
        summaryContent = mStringBuilder.toString();
        itemAllTxtBean.contentLength = summaryContent.length();
        mStringBuilder.setLength(0);
        return summaryContent;
    }

    public static String getAppendShareContent(ItemShareBean shareBean, String summaryContent) {
        if (summaryContent == null || shareBean == null) return summaryContent;
        if (TextUtils.isEmpty(shareBean.title)) return summaryContent;
        // Ending with the title means the tag was already appended, so the summary returns without
        // the offsets being touched.
        if (summaryContent != null && summaryContent.endsWith(shareBean.title)) return summaryContent;
        summaryContent = summaryContent.trim();
        mStringBuilder.setLength(0);
        mStringBuilder.append(summaryContent);
        mStringBuilder.append(ItemShareBean.SHARE_ICON_MARK);
        mStringBuilder.append(shareBean.title);
        if (shareBean == null) {
            shareBean = new ItemShareBean();
        }
        // Example: "abc" with title "xy" gives "abc markxy" (length 10); the icon range 4 to 8
        // covers "mark" and the title range is 8 to 10.
        shareBean.shareTagIconStart = summaryContent.length() + ItemShareBean.SHARE_SPACE_MARK_LENGTH;//+1代表" " mark
        shareBean.shareTagIconEnd = shareBean.shareTagIconStart + ItemShareBean.SHARE_ICON_MARK_LENGTH - ItemShareBean.SHARE_SPACE_MARK_LENGTH;//减去 前面" "的长度
        shareBean.shareTagTxtStart = shareBean.shareTagIconEnd;
        shareBean.shareTagTxtEnd = shareBean.shareTagTxtStart + shareBean.title.length();
        summaryContent = mStringBuilder.toString();
        shareBean.contentLength = summaryContent.length();
        mStringBuilder.setLength(0);
        return summaryContent;
    }
}
