/*
 * Holds a share tag's data (title, jump link, type, topic, bitmap, spans) plus the offsets of its
 * icon and title within a summary, which DataHelper.getAppendShareContent fills.
 */
package com.syronix.design.card.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class ItemShareBean {
    public int topicId = 0;
    public String blueJumpLink = "";
    public int bType = 0;
    public String title = "";
    public ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF507DAF"));
    public ClickableSpan clickableSpan;
    public Bitmap bmp;
    public int shareTagIconStart;//分享标签
    public int shareTagIconEnd;
    public int shareTagTxtStart;
    public int shareTagTxtEnd;
    public int contentLength;//摘要总长度

    public static final String SHARE_SPACE = " ";
    /**
     * Its leading space is why the icon range starts one past the summary and ends one short of
     * this length.
     */
    public static final String SHARE_ICON_MARK = " mark";//第一个字符 空格
    public static final int SHARE_SPACE_MARK_LENGTH = SHARE_SPACE.length();
    public static final int SHARE_ICON_MARK_LENGTH = SHARE_ICON_MARK.length();

    /**
     * Also checks the title end against total, a length the caller passes apart from
     * contentLength.
     */
    public boolean isSafe(int total) {
        return shareTagIconStart <= contentLength && shareTagIconEnd <= contentLength && shareTagTxtStart <= contentLength && shareTagTxtEnd <= contentLength && shareTagTxtEnd <= total;
    }

    /**
     * An empty title makes getAppendShareContent return the summary unchanged.
     */
    public void clear() {
        shareTagIconStart = 0;
        shareTagIconEnd = 0;
        shareTagTxtStart = 0;
        shareTagTxtEnd = 0;
        title = "";
    }
}
