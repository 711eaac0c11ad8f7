/*
 * One mutable set of picker settings. The type is fixed in the constructor, builders write the
 * public fields, and picker views read them. Fields not set by a builder keep the defaults given
 * at their declarations.
 */
package com.syronix.design.picker.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.R;
import com.syronix.design.picker.contrarywind.view.WheelView;
import com.syronix.design.picker.listener.CustomListener;
import com.syronix.design.picker.listener.OnOptionsSelectListener;
import com.syronix.design.picker.listener.OnTimeSelectChangeListener;
import com.syronix.design.picker.listener.OnTimeSelectListener;

/**
 * Every setting of a picker, filled by its builder and read by its view.
 */
public class PickerOptions {

    public static final int TYPE_PICKER_TIME = 2;
    public static final int TYPE_PICKER_REGION = 3;

    /**
     * Final, so an options object never changes type after construction.
     */
    public final int type;

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    public CustomListener customListener;

    public String textContentTitle;
    public boolean isDialog;
    public boolean isCategory;
    public int dialogPeekHeight;
    public int dialogMaxHeight;
    /**
     * True by default, so a picker stays cancelable unless a builder clears it.
     */
    public boolean cancelable = true;
    public ViewGroup decorView;
    public int layoutRes;

    /**
     * Colours are ARGB ints with a full alpha byte, except outSideColor, which is black at alpha
     * 0x99 (semi-transparent).
     */
    public int textColorConfirm = 0xFFFF7A14;
    public int textColorCancel = 0xFF666666;
    public int textColorTitle;
    public int outSideColor = 0x99000000;
    public int bgColorWheel = Color.WHITE;
    public int bgColorTitle = Color.WHITE;
    public int textSizeSubmitCancel = 16;
    public int textSizeTitle = 18;
    public int dividerColor = 0xFFE5E5E5;

    /** time pickers: 1 lunar date, 2 time of day, 3 date */
    public int typeTag = 3;
    public boolean isLunarCalendar;
    /**
     * FILL by default, which WheelView draws across its full width.
     */
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;

    public PickerOptions(int type) {
        this.type = type;
        // Only the region type gets a layout here, and for the time type layoutRes stays 0.
        if (type == TYPE_PICKER_REGION) {
            layoutRes = R.layout.common_ui_picker_region;
        }
    }
}
