/*
 * Builds a hot-comment line from the name, then a space and marker when lz is 1, then " : " and
 * the comment, and records each part's offset for later spans. isSafe then requires every offset
 * to lie within the text length and the bitmap and both spans to be set.
 */
package com.syronix.design.card.data;

import android.graphics.Bitmap;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class ItemHotCommentBean {
    public static final String CONTENT_SEE = " : ";//冒号字符
    public int nameLen;//名字的长度
    public Bitmap bitmap;
    public int allLen;

    public int lzStart;
    public int lzEnd;
    public ForegroundColorSpan foregroundColorSpan;
    public ClickableSpan clickableSpan;
    public int contentStart;//热评内容起始位置

    public static final int LZ_ICON_LENGTH = 12;//"LZ ICON 的长度"
    public static final String SPACE = " ";//一个空格
    public static final String LZ_ICON_MARK = "LZ_ICON_MARK";
    /**
     * Shared by every instance; dealContent empties it before and after use.
     */
    static StringBuilder sb = new StringBuilder();


    public boolean isSafe() {
        return lzStart <= allLen && lzEnd <= allLen && nameLen <= allLen && contentStart <= allLen && bitmap != null && clickableSpan != null && foregroundColorSpan != null;
    }

    /**
     * Example: name "Al", lz 1, comment "hi" gives nameLen 2, lzStart 3, lzEnd 15, contentStart
     * 18, allLen 20. Any other lz leaves lzStart and lzEnd unchanged.
     */
    public String dealContent(String name, String comment, int lz) {
        sb.setLength(0);
        sb.append(name);
        nameLen = sb.length();
        if (lz == 1) {
            sb.append(SPACE);
            lzStart = sb.length();
            sb.append(LZ_ICON_MARK);
            lzEnd = sb.length();
        }
        sb.append(CONTENT_SEE);
        contentStart = sb.length();
        sb.append(comment);
        String txt = sb.toString();
        allLen = txt.length();
        sb.setLength(0);
        return txt;
    }

    public void clear() {
        nameLen = 0;
        allLen = 0;
        lzStart = 0;
        lzEnd = 0;
        clickableSpan = null;
        foregroundColorSpan = null;
        bitmap = null;
    }
}
