/*
 * Colors topic ranges inside card text and turns taps on them into a callback carrying the topic's
 * index; it also places the share, "full text" and hot-comment spans. Each getTopicContent variant
 * colors its range(s) on a SpannableStringBuilder and installs an OnTouchListener on the TextView.
 * That listener hit-tests touch offsets against one Section, paints a temporary background span
 * while pressed, and calls back only when the release stays within the touch slop. The slop is a
 * static value filled once from the first TextView's context and then shared by every listener.
 * The share and hot-comment methods place spans whose offsets come from bean objects, after the
 * beans' own bounds checks.
 */
package com.syronix.design.card.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.design.R;
import com.syronix.design.card.data.ItemAllTxtBean;
import com.syronix.design.card.data.ItemHotCommentBean;
import com.syronix.design.card.data.ItemShareBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 流卡 文案内容点击话题标签工具类
 */

public class UxcTopicTextUtil {
    private static final String TAG = "TopicTextUtil";
    /**
     * Only the newer getTopicContent checks this flag before logging timings; the deprecated one
     * always logs.
     */
    private static boolean isLog = false;

    /**
     * Each match includes both '#' signs around one or more non-'#' characters, so "#ab#cd#"
     * yields only "#ab#", because the middle '#' is used up by the first match.
     */
    private static final String Topic = "#([^#]+?)#";

    /**
     * Touch slop in pixels, 0 until the first getTopicContent call that has a context. Movement of
     * slop or more on either axis turns a press into a drag.
     */
    private static int slop;

    /**
     * One clickable range in text offsets plus the index passed back through the callback.
     */
    public static class Section {
        //点击区域的起止位置
        private int start;
        /**
         * Used as an exclusive bound for spans but inclusively in the hit test, so a touch at
         * offset end also counts.
         */
        private int end;
        //话题序号
        private int id;

        public Section() {

        }

        Section(int start, int end, int id) {
            this.start = start;
            this.end = end;
            this.id = id;
        }
    }

    /**
     * Per-TextView tap detector. DOWN starts a press only inside mSection, MOVE beyond the slop
     * abandons it, and UP or CANCEL clears the highlight and fires the callback if the press is
     * still active.
     */
    private static class OnTouchListener implements View.OnTouchListener {
        TextView tv;
        /**
         * The builder shown in the TextView; the highlight span is added to and removed from it,
         * and the text is set again each time so the view redraws.
         */
        SpannableStringBuilder ssb = null;
        /**
         * Pointer id recorded on DOWN, used to find the same finger's index in later events, since
         * indices can shift when other fingers touch down.
         */
        int id;
        int downX;
        int downY;

        /**
         * mTouchSection is non-null only while a press that began on the section is still a
         * possible tap; mSection is the single range this listener checks.
         */
        Section mTouchSection = null;
        Section mSection = null;

        BackgroundColorSpan backgroundColorSpan;

        int color;
        int size;
        Callback<Integer> mCallback;

        //ssb为最外部的ssb对象
        //用于构造的数据
        @Deprecated
        public OnTouchListener(Context context, TextView tv, ArrayList<Section> list, SpannableStringBuilder ssb,
                               int size, int color, Callback<Integer> callback) {
            this.tv = tv;
            this.ssb = ssb;
            this.color = color;
            this.size = size;

            // Only the first list entry becomes the hit-tested section. size is clamped to the
            // list length, e.g. size 5 with 3 entries becomes 3.
            if (list != null) {
                if (size > list.size()) {
                    this.size = list.size();
                }

                if (list.size() > 0) {
                    mSection = list.get(0);
                }
            }

            mCallback = callback;
        }

        public OnTouchListener(TextView tv, Section section, SpannableStringBuilder ssb,
                               int size, int color, Callback<Integer> callback) {
            this.tv = tv;
            mSection = section;
            this.ssb = ssb;
            this.color = color;
            this.size = size;

            mCallback = callback;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            try {
                // Without a view, section or text it returns false, so the TextView's own touch
                // handling gets the event.
                if (tv != null && mSection != null && ssb != null) {
                    int index = MotionEventCompat.getActionMasked(event);
                    Layout layout = tv.getLayout();
                    // The layout is null until the TextView is first laid out, and offsets cannot
                    // be computed without it.
                    if (layout == null) {
                        UxcLogUtils.d(TAG, "layout is null");
                        return false;
                    }


                    switch (index) {
                        case MotionEvent.ACTION_DOWN: {
                            int pointerId = event.getActionIndex();
                            id = event.getPointerId(pointerId);
                            downX = (int) event.getX(pointerId);
                            downY = (int) event.getY(pointerId);

                            // Adding the scroll puts y in content coordinates. getLineForVertical
                            // then picks the line, and getOffsetForHorizontal gives the nearest
                            // character offset on it.
                            int line = layout.getLineForVertical(tv.getScrollY() + (int) event.getY());
                            int off = layout.getOffsetForHorizontal(line, (int) event.getX());
                            float rigt = layout.getLineRight(line);

                            // getOffsetForHorizontal clamps to the line end, so a tap in the blank
                            // area right of a short line would otherwise map to its last
                            // character.
                            if ((int) rigt < event.getX()) {
                                return false;
                            }

                            // For a section [0,5), a tap resolving to offset 5 is still accepted
                            // because both bounds are inclusive here.
                            if (off >= mSection.start
                                    && off <= mSection.end) {
                                backgroundColorSpan = new BackgroundColorSpan(color);

                                //设置要改变颜色的文字的起始位置，结束位置，及背景色的格式
                                ssb.setSpan(backgroundColorSpan, mSection.start, mSection.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                mTouchSection = mSection;

                                tv.setText(ssb);
                                // Without this, a scrolling parent could intercept the following
                                // MOVE events, and this listener would then receive CANCEL instead
                                // of UP.
                                tv.getParent().requestDisallowInterceptTouchEvent(true);//通知父控件保留点击事件
                                return true;
                            }
                            return false;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            // Reads the coordinates of the finger recorded on DOWN, not the
                            // event's first pointer.
                            int pointerIndex = event.findPointerIndex(id);
                            int x = (int) event.getX(pointerIndex);
                            int y = (int) event.getY(pointerIndex);

                            if (Math.abs(x - downX) < UxcTopicTextUtil.slop
                                    && Math.abs(y - downY) < UxcTopicTextUtil.slop) {
                                // If no press is active, interception goes back to the parent and
                                // false lets the view handle the move.
                                if (mTouchSection == null) {
                                    tv.getParent().requestDisallowInterceptTouchEvent(false);
                                    return false;
                                }
                                return true;
                            }

                            // Movement of slop or more on either axis ends the press, so the later
                            // UP fires no callback and the parent may intercept again.
                            mTouchSection = null;
                            tv.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                        // CANCEL takes the same path as UP: the highlight is always removed, and
                        // the callback is decided by the same slop test.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            int pointerIndex = event.findPointerIndex(id);

                            int x = (int) event.getX(pointerIndex);
                            int y = (int) event.getY(pointerIndex);

                            // The highlight is removed before anything else is decided, so press
                            // feedback disappears whether or not the callback runs.
                            if (backgroundColorSpan != null) {
                                ssb.removeSpan(backgroundColorSpan);
                                tv.setText(ssb);
                            }
                            backgroundColorSpan = null;

                            if (Math.abs(x - downX) < UxcTopicTextUtil.slop
                                    && Math.abs(y - downY) < UxcTopicTextUtil.slop) {
                                if (mTouchSection != null) {
                                    if (mCallback != null) {
                                        // Passes the section's index, e.g. 0 for the first topic
                                        // matched.
                                        mCallback.callback(mTouchSection.id);
                                    }
                                    mTouchSection = null;
                                    return true;
                                }
                                return false;
                            }

                            mTouchSection = null;
                            return false;
                        }
                    }
                    // Any other action, such as a second finger going down, is consumed.
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }


    /**
     * Finds every topic match in topic, colors the same offsets in a new builder made from
     * content, records them as Sections in the caller's list and installs a listener on tv that
     * checks only the first Section.
     */
    @Deprecated
    public static SpannableStringBuilder getTopicContent(String topic, String content, final int color,
                                                         final int colorSelected, TextView tv, final ArrayList<Section> list,
                                                         Callback<Integer> mCallback) {
        UxcLogUtils.d(TAG, "System.currentTimeMillis(): start" + System.currentTimeMillis());
        // If either string is null, content becomes empty and the empty builder is returned on the
        // next check.
        if (content == null || topic == null) {
            content = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // In these cases no listener is installed, so any listener set earlier on tv stays in
        // place.
        if (tv == null || TextUtil.isEmpty(topic) || TextUtil.isEmpty(content)) {
            return ssb;
        }

        final Context context = tv.getContext();
        final int size;

        // Match offsets are taken from topic but applied to a builder made from content, so they
        // line up only where the topic text sits at the same offsets in content.
        Pattern pattern = Pattern.compile(Topic);
        Matcher matcher = pattern.matcher(topic);

        //循环取到所有的#*#
        int index = 0;
        while (matcher.find()) {
            String topicValue = matcher.group();
            UxcLogUtils.d(TAG, topicValue);

            if (topicValue != null) {
                //匹配项的起始索引
                int start = matcher.start();
                //获取点击区域的长度
                int length = topicValue.length();
                // For "#abc# and #de#", the matches give [0,5) with id 0 and [10,14) with id 1.
                int end = start + length;

                // Section objects already in the list are reused and overwritten; new ones are
                // appended. Entries past the last match keep their old values.
                if (index < list.size()) {
                    Section section = list.get(index);
                    section.start = start;
                    section.end = end;
                    section.id = index;
                } else {
                    list.add(new Section(start, end, index));
                }

                index++;

                //# 号也要, 为了点击能点到
                ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        size = index;
        // The slop is computed once and shared by all later listeners, because the field is
        // static.
        if (slop == 0 && context != null) {
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        // size is the match count; the constructor clamps it to the list length.
        tv.setOnTouchListener(new OnTouchListener(context, tv, list, ssb, size, colorSelected, mCallback));

        UxcLogUtils.d(TAG, "System.currentTimeMillis(): end  " + System.currentTimeMillis());
        return ssb;

    }


    /**
     * 新增加文案
     */
    public static SpannableStringBuilder getTopicContent(SpannableStringBuilder ssb, String topic,
                                                         String content, final int color,
                                                         final int colorSelected, TextView tv,
                                                         Section section,
                                                         Callback<Integer> mCallback) {
        if (isLog) {
            UxcLogUtils.d(TAG, "System.currentTimeMillis(): start" + System.currentTimeMillis());
        }
        if (content == null || topic == null) {
            content = "";
        }
        // clear() drops the text and clearSpans() drops spans left from an earlier bind, including
        // a leftover highlight.
        ssb.clear();
        ssb.clearSpans();
        ssb.append(content);

        if (tv == null || TextUtil.isEmpty(topic) || TextUtil.isEmpty(content)) {
            return ssb;
        }

        final Context context = tv.getContext();
        final int size;

        // section.end is overwritten on every call, so only section.start needs to be set by the
        // caller.
        section.end = topic.length();
        ssb.setSpan(new ForegroundColorSpan(color), section.start, section.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        size = 1;
        if (slop == 0 && context != null) {
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        // A new listener replaces the previous one on each call; it holds this builder and
        // section.
        tv.setOnTouchListener(new OnTouchListener(tv, section, ssb, size, colorSelected, mCallback));

        if (isLog) {
            UxcLogUtils.d(TAG, "System.currentTimeMillis(): end  " + System.currentTimeMillis());
        }
        return ssb;
    }


    /**
     * Returns ssb unchanged when the bean is null or reports the current length as unsafe.
     * Otherwise it colors the share tag, makes it clickable and puts the link icon over the icon
     * range.
     */
    public static SpannableStringBuilder getShareFromSsb(TextView tv, SpannableStringBuilder ssb,
                                                         ItemShareBean itemShareBean) {
        if (itemShareBean == null) {
            return ssb;
        }

        if (!itemShareBean.isSafe(ssb.length())) {
            return ssb;
        }

        ssb.setSpan(itemShareBean.foregroundColorSpan, itemShareBean.shareTagTxtStart,
                itemShareBean.shareTagTxtEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(itemShareBean.clickableSpan, itemShareBean.shareTagTxtStart,
                itemShareBean.shareTagTxtEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A ClickableSpan receives taps only when the TextView uses a LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The icon is decoded and resized on first use and cached on the bean, so later binds
        // reuse the same bitmap.
        if (itemShareBean.bmp == null) {
            itemShareBean.bmp = BitmapFactory.decodeResource(tv.getContext().getResources(), R.drawable.uxc_card_share_lianjie);
            itemShareBean.bmp = UxcSizeUtil.resizeImage(itemShareBean.bmp, UxcSizeUtil.getShareIconSize(tv.getContext()),
                    UxcSizeUtil.getShareIconSize(tv.getContext()));
        }

        ssb.setSpan(new CenterAlignImageSpan(itemShareBean.bmp), itemShareBean.shareTagIconStart,
                itemShareBean.shareTagIconEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }


    /**
     * 全文标签
     */
    public static void getAllTxtSsb(SpannableStringBuilder ssb, ItemAllTxtBean itemAllTxtBean, int color) {
        // Does nothing on null inputs, an inverted range, or an end past the text length.
        if (itemAllTxtBean == null || ssb == null) {
            return;
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        if (itemAllTxtBean.allTxtStart > itemAllTxtBean.allTxtEnd || itemAllTxtBean.allTxtEnd > ssb.length()) {
            return;
        }

        ssb.setSpan(foregroundColorSpan, itemAllTxtBean.allTxtStart,
                itemAllTxtBean.allTxtEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }


    /**
     * 热门跟帖-楼主
     */
    public static SpannableStringBuilder getIsLandlordSpannable(Context context, TextView tv,
                                                                String name,
                                                                String txt,
                                                                int isLandlord,
                                                                ItemHotCommentBean itemHotCommentBean) {
        // A null name, text or view gives an empty builder with no spans.
        if (name == null || txt == null || tv == null) {
            return new SpannableStringBuilder();
        }

        // nameLen, lzStart and lzEnd are read from the bean after dealContent has produced the
        // string the spans are placed on.
        String str = itemHotCommentBean.dealContent(name, txt, isLandlord);
        SpannableStringBuilder itemSsb = new SpannableStringBuilder(str);

        if (itemHotCommentBean.isSafe()) {
            itemSsb.setSpan(itemHotCommentBean.foregroundColorSpan, 0,
                    itemHotCommentBean.nameLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            itemSsb.setSpan(itemHotCommentBean.clickableSpan, 0,
                    itemHotCommentBean.nameLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemSsb.setSpan(new StyleSpan(Typeface.BOLD), 0, itemHotCommentBean.nameLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            // The badge image is added only when isLandlord is 1; any other value leaves the name
            // spans alone.
            if (isLandlord == 1) {
                itemSsb.setSpan(new CenterAlignImageSpan(itemHotCommentBean.bitmap), itemHotCommentBean.lzStart,
                        itemHotCommentBean.lzEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return itemSsb;
    }

    //外部已是#txt这种形式的不再添加#号,直接返回
    public static String getTopicTitle(String topic) {
        // "math" becomes "#math#"; "#math#" and "#math" come back unchanged; empty input gives an
        // empty string.
        if (TextUtil.isEmpty(topic)) {
            return "";
        }

        if (topic != null && topic.startsWith("#")) {
            return topic;
        }
        return "#" + topic + "#";
    }
}
