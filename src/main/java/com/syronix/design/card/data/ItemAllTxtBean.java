/*
 * Holds where the appended marker text sits in a summary; DataHelper.getAppendAllTxtContent fills
 * it.
 */
package com.syronix.design.card.data;

public class ItemAllTxtBean {
    public int allTxtStart;
    public int allTxtEnd;
    public int contentLength;//摘要总长度
    public static final String SPACE = " ";
    public static final int SPACE_LENGTH = SPACE.length();
    public static final String MARK_TXT = "全文";

    /**
     * True when both ends fit within contentLength, which also holds after clear.
     */
    public boolean isSafe() {
        return allTxtStart <= contentLength && allTxtEnd <= contentLength;
    }

    public void clear() {
        allTxtStart = 0;
        allTxtEnd = 0;
        contentLength = 0;
    }
}
