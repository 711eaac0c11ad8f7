/*
 * Shortens a TextView's text to a given number of lines and appends an ellipsis, reporting the
 * result through callbacks instead of a return value. lineSub and lineSub2 each register a
 * one-shot observer, wait until the view has a layout, read the offsets of the last allowed line
 * and build the cut string; lineSub2 hands the cut to subImpl, which picks the cut point from that
 * line's length and can drop a dangling emoji tag via getRemoveEmoTagChar. Results therefore
 * arrive only after the next layout or draw pass. removeUnameIsLandlordHead separately strips a
 * fixed-length prefix from content.
 */
package com.syronix.design.card.helper;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.homework.base.Callback;

public class UxcLineUtil {
    static String TAG = "LineUtil";
    public static int LINE_TXT_COUNT = 18;
    public static String POINTS_STR = "...";

    /**
     * 获取省略号
     *
     * @param tv
     * @param line
     */
    public static void lineSub(final TextView tv, final int line, final Callback<String> emptyCallback, final Callback<String> callback) {
        if (tv == null)
            return;
        ViewTreeObserver vto = tv.getViewTreeObserver();
        if (vto == null)
            return;
        // The listener removes itself on its first run, so the cut is computed once; emptyCallback
        // gets "" before any check, even when no truncation follows.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (emptyCallback != null) {
                    emptyCallback.callback("");
                }
                if (tv == null)
                    return;

                ViewTreeObserver vto2 = tv.getViewTreeObserver();
                if (vto2 != null) {
                    vto2.removeGlobalOnLayoutListener(this);
                }

                UxcLogUtils.d(TAG, "tv.getLineCount():" + tv.getLineCount());
                // Text that fits within line lines produces no callback call, only the
                // emptyCallback one.
                if (tv.getLineCount() <= line) {
                    return;
                }
                if (tv.getLayout() != null) {
                    // Line index line - 1 is the last allowed line; if it ends at offset 40, the
                    // first 30 characters are kept and "..." added, leaving room for the dots.
                    // Math.max keeps the end at 0 when fewer than 10 characters precede it.
                    int lastCharShown = tv.getLayout().getLineEnd(line - 1);
                    CharSequence text = tv.getText();
                    if (text != null) {
                        text = text.subSequence(0, Math.max(0, lastCharShown - 10)) + "...";
                        if (callback != null) {
                            callback.callback(text.toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取省略号
     *
     * @param tv
     * @param line
     */
    public static void lineSub2(final TextView tv, final int line, final int subOffest, final boolean removeEmoTag, final Callback<String> emptyCallback, final Callback<String> callback) {
        if (tv == null) {
            return;
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        if (vto == null) {
            return;
        }
        // Returning true lets the current draw proceed; the listener is removed on its first call.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (emptyCallback != null) {
                    emptyCallback.callback("");
                }
                if (tv == null) {
                    return true;
                }

                final ViewTreeObserver vto = tv.getViewTreeObserver();
                if (vto != null) {
                    vto.removeOnPreDrawListener(this);
                }
                // Here text with exactly line lines is still cut, whereas lineSub needs more than
                // line lines.
                if (tv.getLineCount() < line) {//行数不够不需要处理
                    return true;
                }
                if (tv.getLayout() != null) {
                    final CharSequence text = tv.getText();
                    if (text == null) {
                        return true;
                    }
                    // begin and end bound the last allowed line and are passed on so subImpl can
                    // measure its length.
                    final int begin = tv.getLayout().getLineStart(line - 1);
                    final int end = tv.getLayout().getLineEnd(line - 1);
                    subImpl(text.toString(), begin, end, subOffest, removeEmoTag, callback);
                }
                return true;
            }
        });
    }

    /**
     * Cuts at begin plus an offset chosen from the last line's length, then delivers the prefix
     * plus POINTS_STR. Example: begin 40, end 58 (18 characters) gives offset 11; with subOffest 0
     * the first 51 characters plus "..." are returned.
     */
    public static void subImpl(final String sourceText, int begin, int end, int subOffest, boolean removeEmoTag, final Callback<String> callback) {
        //按最后一行字符数确定截取偏移
        int offest = 0;
        // Lines of 6-10 characters add 3, 11-15 add 7, 16-20 add 11 and over 20 add 13; 5 or fewer
        // add nothing, so the cut falls at the line start.
        if (end - begin > 20) {
            offest += 13;
        } else if (end - begin > 15) {
            offest += 11;
        } else if (end - begin > 10) {
            offest += 7;
        } else if (end - begin > 5) {
            offest += 3;
        }
        // A positive subOffest moves the cut earlier by that many characters, e.g. offset 11 with
        // subOffest 4 becomes 7, and may go negative.
        if (subOffest > 0) {
            offest = offest - subOffest;
        }
        //开始位置
        begin += offest;
        // When the cut index is 0, negative or past the text end, no callback is made at all.
        if (begin > 0 && begin <= sourceText.length()) {
            String text = sourceText.toString();
            // Scans the subOffest characters after the cut; a newline found there after the first
            // position moves the cut onto it if another newline follows or subOffest is under 20.
            // Example: begin 50, subOffest 10, newline at window index 3 gives begin 53.
            if (subOffest > 0 && begin > 0 && begin < text.length() && begin + subOffest < text.length()) {
                String cutBottomStr = text.subSequence(begin, begin + subOffest).toString();
                int cutPosition = cutBottomStr.indexOf("\n");
                if (cutPosition > 0) {
                    boolean hasRealData = false;
                    if (cutPosition + 1 < cutBottomStr.length()) {
                        CharSequence sequence = cutBottomStr.subSequence(cutPosition + 1, cutBottomStr.length());
                        if (sequence != null)
                            hasRealData = sequence.toString().contains("\n");
                    }
                    if (hasRealData || subOffest < 20) {
                        begin += cutPosition;
                    }
                }
            }
            CharSequence cutText = text.subSequence(0, begin);
            // Keeps a partly cut "[...]" tag from showing as stray characters before the dots.
            if (removeEmoTag)
                cutText = getRemoveEmoTagChar(cutText);
            if (callback != null) {
                callback.callback(cutText + POINTS_STR);
            }
        }
    }

    /**
     * Drops the last '[' found among the final three characters together with what follows,
     * checking from the end: "abc[sm" becomes "abc". Text shorter than 3 characters is returned
     * unchanged.
     */
    public static CharSequence getRemoveEmoTagChar(CharSequence text) {
        if (text != null) {
            int length = text.length();
            if (length >= 3) {
                int cutEmoTagLength = 0;
                if (text.charAt(length - 1) == '[') {
                    cutEmoTagLength = 1;
                } else if (text.charAt(length - 2) == '[') {
                    cutEmoTagLength = 2;
                } else if (text.charAt(length - 3) == '[') {
                    cutEmoTagLength = 3;
                }
                if (cutEmoTagLength > 0) {
                    return text.subSequence(0, length - cutEmoTagLength);
                }
            }
        }
        return text;
    }

    /**
     * 去掉内容开头的用户名前缀
     *
     * @param subString
     */
    public static String removeUnameIsLandlordHead(String content, String subString, int subOff) {
        if (subString != null && content != null) {
            // Prefix length is 3 plus subString's length, plus 7 more when subOff is 1; a
            // 4-character subString gives 7, or 14. Content not longer than that is returned
            // unchanged.
            int cutLength = 3 + (subString == null ? 0 : subString.length());
            if (subOff == 1) {
                cutLength += 7;
            }
            if (cutLength > 0 && cutLength < content.length()) {
                return content.substring(cutLength);
            }
        }
        return content;
    }
}
