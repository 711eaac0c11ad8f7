/*
 * Fluent builder for a time picker. The constructor creates a PickerOptions of the time type
 * holding the context and the selection listener. Each setter writes one field and returns the
 * builder for chaining, and build() hands the options to a new TimePickerView.
 */
package com.syronix.design.picker.builder;

import android.content.Context;
import android.view.View;

import com.syronix.design.picker.configure.PickerOptions;
import com.syronix.design.picker.contrarywind.view.WheelView;
import com.syronix.design.picker.listener.OnTimeSelectChangeListener;
import com.syronix.design.picker.listener.OnTimeSelectListener;
import com.syronix.design.picker.view.TimePickerView;


/**
 * Collects a time picker's settings; build() creates the picker.
 */
public class TimePickerBuilder {

    private PickerOptions mPickerOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // The type is fixed here, so every picker from this builder is a time picker, and fields
        // left unset keep PickerOptions' defaults, such as typeTag 3 (date).
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        mPickerOptions.timeSelectChangeListener = listener;
        return this;
    }

    /**
     * 1 lunar date, 2 time of day, 3 date.
     */
    public TimePickerBuilder setTypeTag(int typeTag) {
        // No range check is made, so values outside 1 to 3 are stored as given.
        mPickerOptions.typeTag = typeTag;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        mPickerOptions.dividerType = dividerType;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        mPickerOptions.cancelListener = cancelListener;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        mPickerOptions.textContentTitle = title;
        return this;
    }

    public TimePickerBuilder setLunarCalendar(boolean lunarCalendar) {
        // Stored separately from typeTag, so setting it does not change typeTag to 1.
        mPickerOptions.isLunarCalendar = lunarCalendar;
        return this;
    }

    public TimePickerView build() {
        // build() can be called more than once, and each call passes this same options object.
        return new TimePickerView(mPickerOptions);
    }
}
